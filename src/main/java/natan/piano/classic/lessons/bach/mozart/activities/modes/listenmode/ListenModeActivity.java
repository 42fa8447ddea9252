package natan.piano.classic.lessons.bach.mozart.activities.modes.listenmode;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
import natan.piano.classic.lessons.bach.mozart.dagger.di.activities.DaggerListenModeActivityComponent;
import natan.piano.classic.lessons.bach.mozart.dagger.di.activities.ListenModeActivityComponent;
import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.instruments.midi.MidiInstrument;
import natan.piano.classic.lessons.bach.mozart.keyboard.Keyboard;
import natan.piano.classic.lessons.bach.mozart.keyboard.ListenModeKeyboard;
import natan.piano.classic.lessons.bach.mozart.keyboard.keysdispenser.KeysDispenser;
import natan.piano.classic.lessons.bach.mozart.keyboard.utils.RangeDeterminerForMidiSynth;
import natan.piano.classic.lessons.bach.mozart.utils.songloader.Song;
import natan.piano.classic.lessons.bach.mozart.utils.songloader.SongLoader;

/**
 * This class is an activity that is started in listen mode. It holds instances of ListenModeKeyboard
 * and KeysDispenser, which are the main view classes for this mode. Except for those, this activity holds
 * two RelativeLayouts: mButtonLayout and mADMOB.
 * Once the screen is loaded, the activity and keyboard initialize, and user can start listening. On that moment
 * the start button layout hides and KeysDispenser starts dispensing squares, which indicate what keys need to be pressed.
 * Those keys are passed to this activity through the listener methods and then sent
 * to the keyboard, which draws them on its screen. At the same time background music and instruments are played. After
 * the song ends, onSongFinished listener is invoked and activity is closed.
 */

public class ListenModeActivity extends AppCompatActivity implements Keyboard.KeyboardListener, ListenModeKeyboard.ListenKeyboardListener, KeysDispenser.KeysDispenserListener {
    // Dagger2 objects
    private ListenModeActivityComponent component;
    @Inject
    Context ctx;
    @Inject
    ProgressDialog progressDialog;

    // UI references
    @Bind(R.id.listen_mode_activity_keyboard)
    ListenModeKeyboard mKeyboard;
    @Bind(R.id.listen_mode_activity_keys_dispenser)
    KeysDispenser mKeysDispenser;
    @Bind(R.id.listen_mode_activity_start_rl)
    RelativeLayout mButtonLayout;
    @Bind(R.id.listen_mode_activity_start_btn)
    Button mStartButton;
    @Bind(R.id.listen_mode_activity_admob_rl)
    RelativeLayout mADMOB;

    // Song data
    private String filePath;
    private double difficulty;
    private int trackId;
    private Song mSong;

    // Loading Song background thread
    AsyncTask mLoadingATask;

    /**
     * Implementing start button click listener method from ButterKnife library
     */
    @OnClick(R.id.listen_mode_activity_start_btn)
    public void onStartButtonClick(){
        // Hides the whole start overlay before dispensing begins. From then on the dispenser
        // drives the keyboard through the listener callbacks.
        mButtonLayout.setVisibility(View.GONE);
        mKeysDispenser.start();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_mode);
        // Views must be bound first, because the listener setup below dereferences mKeyboard and
        // mKeysDispenser.
        ButterKnife.bind(this); // Binding UI with ButterKnife framework
        // Keeps the screen on while the song plays, since listening involves no touch input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        readBundle();
        // ctx must be injected before onKeyboardCreated runs, because the loading task builds its
        // dialog and the song from it.
        initializeInjections(); // Initializing Dagger2 injections

        mKeyboard.setKeyboardListener(this);
        mKeyboard.setListenKeyboardListener(this);
        mKeysDispenser.setKeysDispenserListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobLoader.getInstance().loadAdBanner(mADMOB); // Loading AdMob banner if necessary
    }

    @Override
    protected void onPause() {
        // Pausing ends the session: the method finishes the activity at the end. mKeysDispenser is
        // nulled so that a second call skips stop(). A second call happens when onSongFinished or
        // onBackPressed calls this method directly and the system then pauses the finishing
        // activity.
        super.onPause();
        if(mKeyboard != null)
            mKeyboard.clearInstrument();
        if(mKeysDispenser != null){
            mKeysDispenser.stop();
            mKeysDispenser = null;
        }
        if(mLoadingATask != null){
            // cancel(true) interrupts the background load, and AsyncTask then calls onCancelled
            // instead of onPostExecute. mLoadingATask stays set after a completed load, so this
            // branch runs whenever a load was ever started.
            mLoadingATask.cancel(true);
            progressDialog.dismiss();
            Global.IS_LOADING = false;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /**
     * Method to read data from intent and fill up variables
     */
    private void readBundle(){
        // Missing extras keep the field defaults: a null filePath, a difficulty of 0 and track 0.
        Bundle b = getIntent().getExtras();
        if(b != null){
            if(b.containsKey("song_file_name")){
                filePath = b.getString("song_file_name");
            }
            if(b.containsKey("song_difficulty")){
                difficulty = b.getDouble("song_difficulty"); // Song difficulty
            }
            if(b.containsKey("song_melody")){
                trackId = b.getInt("song_melody"); // Id of music file sub track with particular melody
            }
        }
    }

    /**
     * Method to initialize Dagger2 injections
     */
    private void initializeInjections(){
        component = DaggerListenModeActivityComponent.builder()
                .pianoModule(new PianoModule(this))
                .build();
        component.inject(this);
    }



    /**
     * Implementing onKeyboardCreated() method from KeyboardListener
     */
    @Override
    public void onKeyboardCreated() {
        // Song loading runs off the UI thread. Global.IS_LOADING is raised for its duration and
        // lowered in onPostExecute or in onPause.
        mLoadingATask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                Global.IS_LOADING = true;
                mStartButton.setVisibility(View.GONE);
                // Replaces the injected dialog with a themed one. onPause dismisses whichever
                // instance the field holds at that moment.
                progressDialog = new ProgressDialog(ctx, R.style.ThemeProgressDialog);
                // Not cancelable, so back cannot dismiss the dialog while the song loads.
                progressDialog.setCancelable(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Runs on the background thread, including setInstrument and startInstrument on
                // the keyboard.
                loadSong();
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
                // If onPause already finished the activity during loading, the views are left
                // untouched and the dialog is not dismissed here.
                if(!isFinishing()) {
                    // Setting keys position and count for both keyboard and keysDispenser
                    setKeyboardRange();

                    // Setting song attributes for keysDispenser
                    mKeysDispenser.setDifficulty(difficulty);
                    // mSong was assigned by loadSong on the background thread and is read here
                    // only after that work completed.
                    mKeysDispenser.setTempo(mSong.tempo, mSong.resolution);
                    mKeysDispenser.setNotes(mSong.notes);
                    mKeysDispenser.setBackgroundMusic(mSong.background);

                    mKeyboard.invalidate();

                    mStartButton.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                    Global.IS_LOADING = false;
                }
            }
        }.execute();
    }

    /**
     * Implementing onKeyPressed() method from KeyboardListener
     * @param pointer which finger
     * @param key which key
     */
    @Override
    public void onKeyPressed(int pointer, int key) {
        // ignored
    }

    /**
     * Implementing onKeyUnpressed() method from KeyboardListener
     * @param pointer which finger
     * @param key which key
     */
    @Override
    public void onKeyUnpressed(int pointer, int key) {
        // ignored
    }

    /**
     * Implementing onSquaresPrepared() listener method
     */
    @Override
    public void onSquaresPrepared() {
        // Starts playback as soon as the squares are ready, without waiting for the start button.
        // Hiding mButtonLayout keeps the button shown here off screen.
        if(!isFinishing()) {
            mStartButton.setVisibility(View.VISIBLE);
            mButtonLayout.setVisibility(View.GONE);
            mKeysDispenser.start();
        }
    }

    /**
     * Implementing onKeyTimeToBePressed() listener method
     * @param keyPos key's position in range of all the keys on keyboard
     */
    @Override
    public void onKeyTimeToBePressed(int keyPos) {
        mKeyboard.addKeyToBePressed(keyPos);
    }

    /**
     * Implementing onKeyTimeToBeUnpressed() listener method
     * @param keyPos key's position in range of all the keys on keyboard
     */
    @Override
    public void onKeyTimeToBeUnpressed(int keyPos) {
        mKeyboard.removeKeyToBePressed(keyPos);
    }

    /**
     * Implementing onCheckCorrectness() listener method - ignored
     */
    @Override
    public void onCheckCorrectness() {
        // ignored
    }

    /**
     * Implementing onSongFinished() listener method
     */
    @Override
    public void onSongFinished(double correctness) {
        try {
            // Reuses onPause to stop playback and finish. An exception is only printed, so the
            // transition override below still runs.
            onPause();
        } catch (Exception e){
            e.printStackTrace();
        }
        // Zero for both animations removes the exit transition.
        overridePendingTransition(0, 0);
    }



    /**
     * Load the song and set up the keyboard instrument for its notes range.
     */
    private void loadSong(){
        mSong = SongLoader.loadSong(ctx, filePath, difficulty, trackId);
        // The instrument covers only the range between the song's lowest and highest notes.
        mKeyboard.setInstrument(new MidiInstrument(ctx, mSong.instrumentTag, RangeDeterminerForMidiSynth.getNotesMinAndMax(mSong.notes,ListenModeActivity.this)));
        mKeyboard.startInstrument();
    }

    /**
     * Set keys position and count of keyboard and keys dispenser to fit the song's notes
     */
    private void setKeyboardRange(){
        // posAndCount[0] is the first key position and posAndCount[1] the key count. The dispenser
        // takes them in the reverse order: count first, then position.
        int[] posAndCount = RangeDeterminerForMidiSynth.getKeysPositionAndCount(mSong.notes, ListenModeActivity.this);
        mKeyboard.changePosition(posAndCount[0]);
        mKeyboard.changeKeysCount(posAndCount[1]);
        mKeysDispenser.setKeysCountAndPosition(posAndCount[1], posAndCount[0]);
    }


    @Override
    public void onBackPressed() {
        // While BACK_BUTTON_BLOCKED is set, back does nothing.
        if(!Global.BACK_BUTTON_BLOCKED){
            onPause();
            overridePendingTransition(0, 0);
        }
    }
}
