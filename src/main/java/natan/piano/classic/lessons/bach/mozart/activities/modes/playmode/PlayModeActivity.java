/*
 * Runs a play session for one song. It reads the song file, difficulty and track from the
 * launching intent. Once the keyboard reports it is created, a background task loads the song and
 * a MIDI instrument, and the activity then sizes the keyboard to the song's notes and hands tempo,
 * notes and background music to the keys dispenser. After the start button is pressed, the
 * dispenser drives play by telling the activity when keys must be pressed or released and when to
 * check correctness, and the activity relays these calls to the keyboard. When the song ends, cash
 * scaled by correctness is added and a completion dialog offers a restart or an exit; pausing
 * tears everything down and closes the activity.
 */
package natan.piano.classic.lessons.bach.mozart.activities.modes.playmode;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.admob.AdMobLoader;
import natan.piano.classic.lessons.bach.mozart.dagger.di.Others.PianoModule;
import natan.piano.classic.lessons.bach.mozart.dagger.di.activities.DaggerPlayModeActivityComponent;
import natan.piano.classic.lessons.bach.mozart.dagger.di.activities.PlayModeActivityComponent;
import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.instruments.midi.MidiInstrument;
import natan.piano.classic.lessons.bach.mozart.keyboard.Keyboard;
import natan.piano.classic.lessons.bach.mozart.keyboard.PlayModeKeyboard;
import natan.piano.classic.lessons.bach.mozart.keyboard.keysdispenser.KeysDispenser;
import natan.piano.classic.lessons.bach.mozart.keyboard.utils.RangeDeterminerForMidiSynth;
import natan.piano.classic.lessons.bach.mozart.preferences.Cash;
import natan.piano.classic.lessons.bach.mozart.utils.songloader.Song;
import natan.piano.classic.lessons.bach.mozart.utils.songloader.SongLoader;

public class PlayModeActivity extends AppCompatActivity
        implements Keyboard.KeyboardListener, PlayModeKeyboard.PlayKeyboardListener, KeysDispenser.KeysDispenserListener, PlayCompletedDialog.Listener {

    @Bind(R.id.play_mode_activity_admob_rl)
    RelativeLayout mADMOB;
    @Bind(R.id.play_mode_activity_keyboard)
    PlayModeKeyboard mKeyboard;
    @Bind(R.id.play_mode_activity_keys_dispenser)
    KeysDispenser mKeysDispenser;
    @Bind(R.id.play_mode_activity_start_rl)
    RelativeLayout mButtonLayout;
    @Bind(R.id.play_mode_activity_start_btn)
    Button mStartButton;

    private Song mSong;
    private String filePath;
    private double difficulty;
    private int trackId;
    /**
     * Set when the completion dialog is shown and cleared on restart, so repeated onSongFinished
     * calls show the dialog only once.
     */
    private boolean dialogCreated = false;

    PlayModeActivityComponent component;

    @Inject
    Context ctx;
    @Inject
    FragmentManager mFragmentManager;
    @Inject
    ProgressDialog progressDialog;

    /**
     * Kept so onPause can cancel a load still in progress; it stays non-null after the task
     * completes, so onPause also cancels it and dismisses the dialog then.
     */
    AsyncTask mLoadingATask;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * doInBackground run on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_mode);
        // Binding must come before the listener setup below, which uses the bound keyboard and
        // dispenser.
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        readBundle();
        // Injection fills ctx, mFragmentManager and progressDialog before the keyboard gets its
        // listener, so onKeyboardCreated, which starts loadSong, finds them set.
        initializeInjections();

        mKeyboard.setKeyboardListener(this);
        mKeyboard.setPlayKeyboardListener(this);
        mKeysDispenser.setKeysDispenserListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdMobLoader.getInstance().loadAdBanner(mADMOB);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mKeyboard != null)
            mKeyboard.clearInstrument();
        if (mKeysDispenser != null)
            mKeysDispenser.stop();
        if (mLoadingATask != null) {
            mLoadingATask.cancel(true);
            progressDialog.dismiss();
        }

        // The activity always closes on pause, so a session is never resumed after leaving the
        // screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initializeInjections(){
        component = DaggerPlayModeActivityComponent.builder()
                .pianoModule(new PianoModule(this))
                .build();

        component.inject(this);
    }

    private void readBundle(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            if (bundle.containsKey("song_file_name")){
                filePath = bundle.getString("song_file_name");
            }
            if (bundle.containsKey("song_difficulty")) {
                difficulty = bundle.getDouble("song_difficulty");
            }
            else{
                // A missing difficulty defaults to 1.0, but with no extras at all difficulty stays
                // 0.0, filePath stays null and trackId stays 0.
                difficulty = 1.0;
            }
            if (bundle.containsKey("song_melody")){
                trackId = bundle.getInt("song_melody");
            }
        }
    }

    //KeyboardListener!
    @Override
    public void onKeyboardCreated() {
        // Loading waits for this callback, so the keyboard exists before an instrument is attached
        // to it.
        loadSong();
    }

    @Override
    public void onKeyPressed(int pointer, int key) {
    }

    @Override
    public void onKeyUnpressed(int pointer, int key) {
    }

    @Override
    public void onSquaresPrepared() {
        mStartButton.setVisibility(View.VISIBLE);
    }

    //KeysDispenserListener!
    @Override
    public void onKeyTimeToBePressed(int keyPos) {
        mKeyboard.addKeyToBePressed(keyPos);
    }

    @Override
    public void onKeyTimeToBeUnpressed(int keyPos) {
        mKeyboard.removeKeyToBePressed(keyPos);
    }

    @Override
    public void onCheckCorrectness() {
        // Passes the keyboard's isCorrect answer back to the dispenser that asked for the check.
        mKeysDispenser.updateCorrectness(mKeyboard.isCorrect());
    }

    @Override
    public void onSongFinished(double correctness) {

        if (mKeyboard != null)
            mKeyboard.stopInstrument();

        // The cast truncates toward zero: if the constant times correctness is 85.7, the player
        // gets 85.
        int cash = (int)(Global.CASH_FOR_PERFECT_PLAY * correctness);
        // Cash is added on every call, whether or not the dialog below is shown.
        Cash.getInstance(ctx).addCash(cash);

        if (!dialogCreated) {
            PlayCompletedDialog.newInstance(correctness, cash)
                    .show(((PlayModeActivity)ctx).getSupportFragmentManager() , Global.PLAY_COMPLETED_TAG);
            dialogCreated = true;
        }
    }

    @Override
    public void onPlayRestartAfterFinished() {
        dialogCreated = false;

        // Restarts the instrument that onSongFinished stopped.
        if (mKeyboard != null)
            mKeyboard.startInstrument();

        mFragmentManager.popBackStack();
        mButtonLayout.setVisibility(View.VISIBLE);
        // The layout holding the start button is shown, but the button itself stays hidden until
        // onSquaresPrepared makes it visible again.
        mStartButton.setVisibility(View.GONE);

        // Tempo, difficulty and notes are reloaded from the song kept from the first load; the
        // keyboard range and background music set then are not touched.
        mKeysDispenser.setTempo(mSong.tempo, mSong.resolution);
        mKeysDispenser.setDifficulty(difficulty);
        mKeysDispenser.setNotes(mSong.notes);
    }

    @Override
    public void onFinishAfterFinished() {
        finish();
        // Passing zero for both animations closes the activity with no transition.
        overridePendingTransition(0, 0);
    }

    private void loadSong(){

        mLoadingATask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {

                // The start button stays hidden until onPostExecute shows it, so play cannot start
                // before loading ends.
                mStartButton.setVisibility(View.GONE);
                progressDialog.show();

                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    loadSongAndInstrument();

                    // Dialogs may only be changed on the UI thread, so the dismiss is posted to
                    // the main-thread handler; if the load throws, this step is skipped and the
                    // exception is only printed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    });
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onCancelled() {
                // the instrument made after onPause had cleared the keyboard's
                mKeyboard.clearInstrument();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Skips setup when the activity is already closing, for example after onPause
                // called finish while the load was still running.
                if (!isFinishing()) {

                    mKeyboard.invalidate();

                    setKeyboardRange();

                    mKeysDispenser.setDifficulty(difficulty);
                    mKeysDispenser.setTempo(mSong.tempo, mSong.resolution);
                    mKeysDispenser.setNotes(mSong.notes);
                    mKeysDispenser.setBackgroundMusic(mSong.background);

                    progressDialog.dismiss();
                    mStartButton.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    private void loadSongAndInstrument(){

        mSong = SongLoader.loadSong(ctx, filePath, difficulty, trackId);
        // The instrument is given the lowest and highest notes of the song, as found by
        // RangeDeterminerForMidiSynth.
        mKeyboard.setInstrument(new MidiInstrument(ctx, mSong.instrumentTag, RangeDeterminerForMidiSynth.getNotesMinAndMax(mSong.notes, this)));
        mKeyboard.startInstrument();
    }

    private void setKeyboardRange(){

        // Index 0 holds the keyboard's first key position and index 1 its key count; the dispenser
        // takes the two in the opposite order, count first.
        int[] posAndCount = RangeDeterminerForMidiSynth.getKeysPositionAndCount(mSong.notes, this);

        mKeyboard.changePosition(posAndCount[0]);
        mKeyboard.changeKeysCount(posAndCount[1]);
        mKeysDispenser.setKeysCountAndPosition(posAndCount[1], posAndCount[0]);
    }

    //OnClickListener!
    @OnClick(R.id.play_mode_activity_start_btn)
    public void onStartButtonClick(){

        mButtonLayout.setVisibility(View.GONE);

        // Starting the dispenser begins the press, release and correctness callbacks that drive
        // the keyboard.
        mKeysDispenser.start();
    }

    @Override
    public void onBackPressed() {

        // While Global.BACK_BUTTON_BLOCKED is set, back presses are ignored; otherwise onPause is
        // called directly for its teardown and its finish(), and any exception is printed rather
        // than thrown.
        if (!Global.BACK_BUTTON_BLOCKED){
            try {
                onPause();
            }
            catch (Exception e){
                e.printStackTrace();
            }

            overridePendingTransition(0, 0);
        }
    }
}
