/*
 * Runs a guided lesson. Once the keyboard reports it is ready, the song is loaded off the main
 * thread, the keyboard is fitted to the song's range and an end marker is appended to the notes.
 * The start button launches LearningTask on its own thread, which walks the note events in time
 * order and posts key highlights to the main thread through h. At each new time step it waits
 * until onMatchingPressed() sets wasMatched. At the end it shows LessonCompletedDialog, whose
 * buttons restart the lesson or switch to PlayModeActivity.
 */
package natan.piano.classic.lessons.bach.mozart.activities.modes.learningmode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.modes.playmode.PlayModeActivity;
import natan.piano.classic.lessons.bach.mozart.admob.AdMobLoader;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.PianoModule;
import natan.piano.classic.lessons.bach.mozart.dagger.di.activities.DaggerLearningModeActivityComponent;
import natan.piano.classic.lessons.bach.mozart.dagger.di.activities.LearningModeActivityComponent;
import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.instruments.midi.MidiInstrument;
import natan.piano.classic.lessons.bach.mozart.instruments.midi.MidiNotes;
import natan.piano.classic.lessons.bach.mozart.keyboard.Keyboard;
import natan.piano.classic.lessons.bach.mozart.keyboard.LearningModeKeyboard;
import natan.piano.classic.lessons.bach.mozart.keyboard.utils.RangeDeterminerForMidiSynth;
import natan.piano.classic.lessons.bach.mozart.preferences.Cash;
import natan.piano.classic.lessons.bach.mozart.utils.songloader.Song;
import natan.piano.classic.lessons.bach.mozart.utils.songloader.SongLoader;

public class LearningModeActivity extends AppCompatActivity implements Keyboard.KeyboardListener, LearningModeKeyboard.LearningKeyboardListener, LessonCompletedDialog.Listener {

    /**
     * Pause in milliseconds between polls of the flags in LearningTask, so the loop does not spin
     * at full speed while waiting for the player.
     */
    private static final int THREAD_SLEEP_TIME      = 10;
    private LearningModeActivityComponent component;
    @Inject Context         ctx;
    @Inject FragmentManager mFragmentManager;
    @Inject ProgressDialog  progressDialog;

    @Bind(R.id.learning_mode_activity_admob_rl          ) RelativeLayout     mADMOB;
    @Bind(R.id.learning_mode_activity_keyboard          ) LearningModeKeyboard mKeyboard;
    @Bind(R.id.learning_mode_activity_start_refresh_btn ) Button             startRefreshBtn;

    private String  filePath;
    private int     trackId;
    private Song    mSong;
    private Thread  learningThread;
    /**
     * Volatile because the main thread clears it to stop the learning thread, and the learning
     * thread clears it at the end of the song.
     */
    private volatile boolean isLearning;
    /**
     * Created with the activity on the main thread, so everything posted to it runs on the main
     * thread, where the keyboard is touched.
     */
    private Handler h = new Handler();

    /**
     * Each note event is an int array of time, on flag (1 means press, anything else release) and
     * note; events sharing a time are applied together, and count tracks how many keys are held.
     * Example: for events {0,1,60},{0,1,64},{480,0,60}, both keys at time 0 are added (count 2).
     * Then 480 differs, so time becomes 480, and because count is 2, wasMatched is cleared and the
     * loop waits. After a match, the release at 480 is applied and count drops to 1.
     */
    public class LearningTask implements Runnable {
        @Override
        public void run () {
            mKeyboard.clearKeysToBePressed();
            int count = 0;
            int pos = 0;
            // The clock starts at the first event's time; if the list holds only the end marker,
            // this is -1 and the loop ends on its first pass.
            int time = mSong.notes.get(pos)[0];
            isLearning = true;
            // Starts true so the first group of events is applied without waiting for a key press.
            wasMatched = true;
            while (isLearning) {
                try { Thread.sleep(THREAD_SLEEP_TIME); } catch (Exception e) {}
                // While wasMatched is false the loop only sleeps, holding the lesson at the
                // current time step.
                if (wasMatched) {
                    // -1 marks the end of the song
                    if (mSong.notes.get(pos)[0] != -1) {
                        // The end marker is a one-element array, so note[1] and note[2] are read
                        // only after the check above.
                        final int[] note = mSong.notes.get(pos);
                        if (note[0] == time) {
                            if (note[1] == 1) {
                                // note is final and is not changed here, so the posted runnable
                                // reads the same values later on the main thread.
                                h.post(new Runnable() {
                                    @Override public void run () {
                                        mKeyboard.addKeyToBePressed(MidiNotes.getPositionForNote(note[2], ctx));
                                    }
                                });
                                count++;
                            } else {
                                h.post(new Runnable() {
                                    @Override public void run () {
                                        mKeyboard.removeKeyToBePressed(MidiNotes.getPositionForNote(note[2], ctx));
                                    }
                                });
                                count--;
                            }
                            pos++;
                        } else {
                            // pos is not advanced here, so the same event is read again on the
                            // next pass, where it now matches the new time.
                            time = note[0];
                            // With no keys held (count 0, for example after only releases), the
                            // lesson moves to the next time step without waiting.
                            if (count > 0) {
                                wasMatched = false;
                                h.post(new Runnable() {
                                    @Override public void run () {
                                        mKeyboard.called = false;
                                        // firstTime is set by startLearning(), so the keyboard is
                                        // redrawn only at the first wait of each run.
                                        if (firstTime) {
                                            mKeyboard.invalidate();
                                            firstTime = false;
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        isLearning = false;
                        // After one second, on the main thread, the instrument is stopped, the
                        // completion dialog is shown and Global.CASH_FOR_LESSON is added. The cast
                        // requires the injected ctx to be this activity, and onDestroy() removes
                        // this callback if the activity is destroyed first.
                        h.postDelayed(new Runnable() {
                            @Override public void run () {
                                mKeyboard.stopInstrument();
                                LessonCompletedDialog.newInstance()
                                        .show(((LearningModeActivity) ctx).getSupportFragmentManager(), Global.LEARN_COMPLETED_TAG);
                                Cash.getInstance(ctx).addCash(Global.CASH_FOR_LESSON);
                            }
                        }, 1000);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_mode);

        // Order matters: the layout must be set before ButterKnife.bind finds the views, injection
        // supplies the ctx used later, and the listeners are set last because the keyboard's
        // onKeyboardCreated() callback loads the song that readBundle() names.
        initializeInjections();
        ButterKnife.bind(this);
        readBundle();

        mKeyboard.setKeyboardListener(this);
        mKeyboard.setLearningKeyboardListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The banner is loaded into mADMOB on every resume.
        AdMobLoader.getInstance().loadAdBanner(mADMOB);
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (mKeyboard != null) mKeyboard.clearInstrument();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared before stopLearningThread() because join() waits for the loop to see
        // it false.
        if (isLearning) {
            isLearning = false;
            stopLearningThread();
        }
        // Drops pending posts, including the delayed completion dialog, so none of them run after
        // destruction.
        h.removeCallbacksAndMessages(null);
    }

    /*************************************************************************************************************
     * Reads the song file path and track id from the intent extras
     */
    private void readBundle () {
        // Missing extras leave filePath null and trackId 0, which are passed to SongLoader as they
        // are.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("song_file_name")) filePath = b.getString("song_file_name");
            if (b.containsKey("song_melody")) trackId = b.getInt("song_melody");
        }
    }

    /*************************************************************************************************************
     * Dagger 2 - initializing injector and initializing injections
     */
    private void initializeInjections() {
        // The component is built with PianoModule(this) and fills the @Inject fields; it must run
        // before any of them is read.
        this.component = DaggerLearningModeActivityComponent.builder()
                .pianoModule(new PianoModule(this))
                .build();
        this.component.inject(this);
    }

    /*************************************************************************************************************
     * Loading the melody and the instrument for the current song
     */
    private void loadSong () {
        // Runs on the AsyncTask's background thread. An instrument set by an earlier load is kept,
        // so restarts reuse it; a new one is sized from the lowest and highest notes of the song.
        mSong = SongLoader.loadSong(ctx, filePath, null, trackId);
        if (mKeyboard.getInstrument() == null) {
            mKeyboard.setInstrument(new MidiInstrument(ctx, mSong.instrumentTag,
                    RangeDeterminerForMidiSynth.getNotesMinAndMax(mSong.notes, this)));
        }
        mKeyboard.startInstrument();
    }

    /*************************************************************************************************************
     * Start/refresh button: restarts the learning thread
     */

    @OnClick(R.id.learning_mode_activity_start_refresh_btn)
    public void onStartRefreshBtnClick() {
        // After the first press the label switches to the refresh text. A running thread is
        // stopped and joined before the new one starts, so the old LearningTask has exited by
        // then.
        startRefreshBtn.setText(getString(R.string.lesson_mode_refresh));
        if (isLearning) {
            isLearning = false;
            stopLearningThread();
        }
        startLearning();
    }

    /*************************************************************************************************************
     * Keyboard listeners implementations
     */

    @Override public void onKeyPressed (int pointer, int key) {

    }
    @Override public void onKeyUnpressed(int pointer, int key) {

    }
    /**
     * Pops the back stack, resets the label to the start text and reloads the song through
     * onKeyboardCreated(), which appends a fresh end marker to the newly loaded notes.
     */
    @Override public void onLessonRestartAfterFinished () {
        mFragmentManager.popBackStack();
        startRefreshBtn.setText(getString(R.string.lesson_mode_start));
        onKeyboardCreated();
    }
    @Override public void onPlayModeAfterFinished () {
        // Passes the same file path and track under the keys readBundle() uses, switches with no
        // animation and closes this activity.
        Intent playIntent = new Intent(ctx, PlayModeActivity.class);
        Bundle b = new Bundle();
        b.putString("song_file_name", filePath);
        b.putInt("song_melody", trackId);
        playIntent.putExtras(b);
        startActivity(playIntent);
        overridePendingTransition(0, 0);
        finish();
    }
    /*************************************************************************************************************
     * Keyboard listener - on keyboard created
     */
    @Override
    public void onKeyboardCreated() {
        // The progress dialog is shown and dismissed on the main thread, around the background
        // load.
        new AsyncTask<Void, Void, Void>() {
            @Override protected void onPreExecute() {
                progressDialog.show();
                super.onPreExecute();
            }
            @Override
            protected Void doInBackground(Void... params) {
                loadSong();
                return null;
            }
            @Override protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The range is computed before the {-1} marker is appended, so the marker is not
                // counted as a note; LearningTask stops when it reaches the marker.
                setKeyboardRange();
                mSong.notes.add(new int[]{-1});
                mKeyboard.invalidate();
                progressDialog.dismiss();
            }
        }.execute();
    }

    /*************************************************************************************************************
     * Starting learning thread
     */
    volatile boolean wasMatched;
    /**
     * Touched only on the main thread, in startLearning() and in runnables posted to h.
     */
    boolean firstTime;
    public void startLearning () {
        firstTime = true;
        learningThread = new Thread(new LearningTask());
        learningThread.start();
    }
    /**
     * Releases the wait in LearningTask so it applies the next time step.
     */
    @Override public void onMatchingPressed () {
        wasMatched = true;
    }
    private void stopLearningThread() {
        // Callers clear isLearning first, so join() blocks the main thread only until the loop
        // notices, about one sleep interval plus one pass.
        try { learningThread.join(); } catch (Exception e) { e.printStackTrace(); }
        learningThread.interrupt();
        learningThread = null;
    }

    /*************************************************************************************************************
     * Determine key number and initial position
     */
    private void setKeyboardRange() {
        // Index 0 is the keyboard's starting position and index 1 the number of keys to show.
        int[] posAndCount = RangeDeterminerForMidiSynth.getKeysPositionAndCount(mSong.notes, this);
        mKeyboard.changePosition(posAndCount[0]);
        mKeyboard.changeKeysCount(posAndCount[1]);
    }

    /*************************************************************************************************************
     * Back button listener
     */
    @Override
    public void onBackPressed () {
        // While Global.BACK_BUTTON_BLOCKED is set, back does nothing.
        if (!Global.BACK_BUTTON_BLOCKED) {
            if (isLearning) {
                isLearning = false;
                stopLearningThread();
            }
            // The instrument is cleared before finish(), so it is stopped before the activity
            // closes.
            if (mKeyboard != null) mKeyboard.clearInstrument();
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
