/*
 * Runs the main piano screen: it builds its dependencies, binds the views, shows a keyboard whose
 * key presses and releases go to the recorder, and opens menu screens (song, instrument,
 * background music, playback, credits, ad, rating dialog) in one container. Every menu opens
 * through switchFragment, which first stops the instrument, any recording and any background
 * music. Closing paths (back press, picker callbacks, onAdClosed) pop the back stack, clear
 * buttonClicked and restart the instrument. buttonClicked is a shared lock: while it is true, menu
 * taps and further switches are ignored. A repeating timer watches idle time and, on the main
 * thread, offers the rating dialog or an interstitial ad.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.plus.PlusOneButton;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.commercial.CommercialFragment;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.credits.CreditsFragment;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickbackgroundmusic.PickBackgroundMusicFragment;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.pickinstrument.PickInstrumentFragment;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.PickSongFragment;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.playbackplayer.PlaybackPlayerFragment;
import natan.piano.classic.lessons.bach.mozart.activities.piano.rating.RateUsDialog;
import natan.piano.classic.lessons.bach.mozart.admob.AdMobLoader;
import natan.piano.classic.lessons.bach.mozart.dagger.di.activities.DaggerPianoActivityComponent;
import natan.piano.classic.lessons.bach.mozart.dagger.di.activities.PianoActivityComponent;
import natan.piano.classic.lessons.bach.mozart.dagger.di.activities.PianoActivityModule;
import natan.piano.classic.lessons.bach.mozart.globals.FragmentsIds;
import natan.piano.classic.lessons.bach.mozart.globals.Global;
import natan.piano.classic.lessons.bach.mozart.instruments.midi.MidiInstrument;
import natan.piano.classic.lessons.bach.mozart.keyboard.DefaultKeyboard;
import natan.piano.classic.lessons.bach.mozart.keyboard.Keyboard;
import natan.piano.classic.lessons.bach.mozart.keyboard.utils.KeyboardUtil;
import natan.piano.classic.lessons.bach.mozart.preferences.Session;
import natan.piano.classic.lessons.bach.mozart.recording.Recorder;
import natan.piano.classic.lessons.bach.mozart.utils.notification.NotifyReceiver;
import natan.piano.classic.lessons.bach.mozart.views.InfoTextView;

public class PianoActivity extends FragmentActivity implements Keyboard.KeyboardListener, PickInstrumentFragment.Listener,
        PickBackgroundMusicFragment.Listener, RateUsDialog.Listener  {

    /**
     * Request code passed to the +1 button's initialize call in onResume.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    /**
     * Store page address that the +1 button is initialized with on every resume.
     */
    private static final String URL = "https://play.google.com/store/apps/details?id=natan.piano.classic.lessons.bach.mozart";
    private PianoActivityComponent component;

    /**
     * Stream for the chosen background file; it is only needed to hand its descriptor to the
     * MediaPlayer, and the finally block in onBackgroundMusicPicked closes it.
     */
    private FileInputStream fis;

    @Bind(R.id.piano_activity_admob_rl)
    RelativeLayout mADMOB;

    @Bind(R.id.piano_activity_rating_promo_tv)
    InfoTextView promoTv;

    @Bind(R.id.piano_activity_keyboard)
    DefaultKeyboard mKeyboard;

    @Bind(R.id.toolbar_menu_btn)
    ImageButton mMenuBtn;

    @Bind(R.id.toolbar_pause_record_btn)
    ImageButton mPauseRecordingBtn;

    @Bind(R.id.toolbar_toogle_record_btn)
    ImageButton mToggleRecordingBtn;

    @Bind(R.id.toolbar_background_music_btn)
    ImageButton backgroundMusic;

    @Inject
    Context ctx;

    @Inject
    Calendar calendar;

    @Inject
    Session mSession;

    @Inject
    Recorder mRecorder;

    @Inject
    SimpleDateFormat formatter;

    @Inject
    FragmentManager mFragmentManager;

    @Bind(R.id.piano_activity_size_seekbar)
    SeekBar mSizeSeekBar;

    /**
     * Nullable because the inflated layout may lack this button; onResume checks for null before
     * initializing it.
     */
    @Nullable
    @Bind(R.id.plus_one_button)
    PlusOneButton mPlusOneButton;

    @Bind(R.id.piano_activity_position_seekbar)
    SeekBar mPositionSeekBar;

    @Inject
    AudioManager mVOLUME;

    /**
     * Set by onResume and onPause; onBackgroundMusicPicked ignores a pick that arrives while the
     * activity is paused, so music never starts behind a hidden screen.
     */
    private boolean isPaused;
    private ProgressDialog progressDialog;

    /**
     * Lock shared by the menu buttons, switchFragment and every closing path: true from the moment
     * a menu opens until a callback, onAdClosed or a back press clears it.
     */
    public boolean buttonClicked;

    /**
     * pauseClickable is true only between starting and stopping a recording; pauseClicked mirrors
     * the recorder's paused state so the pause icon can flip between its two images.
     */
    boolean pauseClickable = false;
    boolean pauseClicked = false;

    /**
     * Left and right volume for the background player on MediaPlayer's 0.0 to 1.0 scale, so the
     * track sits below the instrument.
     */
    private final float BACKGROUND_VOLUME = 0.6f;
    private MediaPlayer backgroundMP;
    /**
     * Set when a background track starts, cleared on a button tap or when starting the track
     * fails.
     */
    private boolean isBackgroundMusicPlaying = false;

    /**
     * Timer and last-input timestamp together drive the idle prompts; lastActivityTime is updated
     * on every user interaction.
     */
    private Timer inactivityTimer;
    private long lastActivityTime;

    /**
     * mFragment is the menu screen currently shown (null when only the keyboard shows);
     * mTempFragment keeps the screen an ad or rating prompt interrupted, so onAdClosed can restore
     * it.
     */
    private Fragment mTempFragment, mFragment;
    /**
     * Dialog registered through setActiveDialog; switchToFragment dismisses it before swapping
     * screens.
     */
    private DialogFragment activeDialog = null;

    /**
     * Created with the activity on the main thread; the inactivity TimerTask posts through it
     * because Timer runs its tasks on its own thread.
     */
    Handler mHandler = new Handler();

    @OnClick(R.id.toolbar_rating_btn)
    public void openRate() {
        // No buttonClicked check here, but switchFragment checks the lock itself, so a tap while a
        // menu is open does nothing.
        switchFragment(FragmentsIds.FRAG_RATE_US);
    }

    @OnClick(R.id.piano_activity_find_songs_btn)
    public void openPickSongFragment() {
        if (!buttonClicked)
            switchFragment(FragmentsIds.FRAG_PICK_SONG);
    }

    @OnClick(R.id.piano_activity_choose_instrument_btn)
    public void onPickInstrumentButtonClick() {
        if (!buttonClicked)
            switchFragment(FragmentsIds.FRAG_PICK_INSTRUMENT);
    }

    @OnClick(R.id.toolbar_toogle_record_btn)
    public void toggleRecording() {
        // Recording starts only when an instrument is loaded, because its tag is passed to the
        // recorder; before that a tap does nothing.
        if (!mRecorder.isRecording()) {
            if (mKeyboard.getInstrument() != null) {
                Picasso.with(getApplicationContext()).load(R.drawable.pause_button).placeholder(R.drawable.pause_button).into(mPauseRecordingBtn);
                mRecorder.startRecording(mKeyboard.getInstrument().getTag());
                pauseClickable = true;
            }
        } else {
            // Stopping also clears both pause flags, so the next recording starts unpaused and the
            // pause button stays inactive until then.
            Picasso.with(getApplicationContext()).load(R.drawable.pause_not_active).placeholder(R.drawable.pause_not_active).into(mPauseRecordingBtn);
            mRecorder.stopRecording();
            pauseClicked = false;
            pauseClickable = false;
        }
    }

    @OnClick(R.id.toolbar_pause_record_btn)
    public void pauseRecording() {
        // Ignored unless a recording is running; the icon shows pause_true while paused and
        // pause_button while recording, and the recorder is toggled in step.
        if (pauseClickable) {
            if (pauseClicked) {
                pauseClicked = false;
                Picasso.with(getApplicationContext()).load(R.drawable.pause_button)
                        .placeholder(R.drawable.pause_button).into(mPauseRecordingBtn);
            } else {
                pauseClicked = true;
                Picasso.with(getApplicationContext()).load(R.drawable.pause_true)
                        .placeholder(R.drawable.pause_true).into(mPauseRecordingBtn);
            }
            mRecorder.togglePause();
        }
    }

    @OnClick(R.id.toolbar_playback_btn)
    public void openPlaybackFragment() {
        if (!buttonClicked)
            switchFragment(FragmentsIds.FRAG_PLAYBACK_PLAYER);
    }

    @OnClick(R.id.toolbar_background_music_btn)
    public void onBackgroundMusicBtnClick() {
        if (!buttonClicked) {
            // Has the same effect as setting the flag to false: after this tap the music is either
            // stopped or about to be picked again.
            if (isBackgroundMusicPlaying)
                isBackgroundMusicPlaying = false;
            // A tap while music plays stops and resets the player, keeping the object for reuse,
            // rather than opening the picker; a stopped or absent player opens the picker.
            if (backgroundMP != null)
                if (backgroundMP.isPlaying()) {
                    backgroundMP.stop();
                    backgroundMP.reset();
                } else {
                    switchFragment(FragmentsIds.FRAG_PICK_BACKGROUND_MUSIC);
                }
            else
                switchFragment(FragmentsIds.FRAG_PICK_BACKGROUND_MUSIC);
            // In both branches the icon goes back to the plain background-music image.
            Picasso.with(ctx).load(R.drawable.backgroundmusic)
                    .placeholder(R.drawable.backgroundmusic).into(backgroundMusic);
        }
    }

    @OnClick(R.id.toolbar_credits_btn)
    public void onCreditsBtnClick() {
        if (!buttonClicked)
            if (mFragment != null) {
                // Credits is not opened again while it is already the current screen.
                if (mFragment.getClass() != CreditsFragment.class)
                    switchFragment(FragmentsIds.FRAG_CREDITS);
            } else
                switchFragment(FragmentsIds.FRAG_CREDITS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: ctx, mSession, mRecorder and the other @Inject fields are used below and
        // in fillTV.
        initializeInjections();
        try {
            setContentView(R.layout.activity_piano);
        } catch (InflateException e) {
            setContentView(R.layout.activity_piano_without_google);
        }
        // Binding has to follow setContentView so the @Bind fields resolve against the inflated
        // views.
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prepareButtons();
        // The keyboard reports back through onKeyboardCreated, which loads the instrument, and
        // through the press and release callbacks that feed the recorder.
        mKeyboard.setKeyboardListener(this);
        startNotificationService();
        fillTV();
    }

    private void fillTV() {
        // Builds the promo text with a note icon at its end: two spaces are appended and the first
        // of them is replaced by the drawable, scaled to one text line. For a 10-character promo
        // the builder is 12 long and the span covers index 10 up to 11.
        Drawable note = ctx.getResources().getDrawable(R.drawable.cash_note);
        note.setBounds(0, 0, promoTv.getLineHeight(), promoTv.getLineHeight());
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getResources().getString(R.string.promo));
        ssb.append("  ");
        ssb.setSpan(new ImageSpan(note, ImageSpan.ALIGN_BASELINE), ssb.length() - 2,
                ssb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        promoTv.setText(ssb);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        if (mPlusOneButton != null)
            mPlusOneButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
        AdMobLoader.getInstance().loadAdBanner(mADMOB);
        startInactivityTimer();
        // The instrument is restarted only when no menu screen is on the back stack, since an open
        // menu keeps it stopped.
        if (mKeyboard != null && mKeyboard.getInstrument() != null && mFragmentManager.getBackStackEntryCount() == 0)
            mKeyboard.startInstrument();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // If the user comes back while the ad screen is still tracked, the ad is treated as
        // closed; with any other menu screen open, an interstitial is offered if one is loaded.
        if (mFragment != null) {
            if (mFragment.getClass() == CommercialFragment.class) {
                onAdClosed();
            } else
                openInterstitialAdIfAvailable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        // Leaving the screen resets the music icon, silences the instrument, ends any recording
        // through toggleRecording (which also resets the pause state), stops the music, and
        // cancels the timer so no prompt fires in the background.
        Picasso.with(ctx).load(R.drawable.backgroundmusic)
                .placeholder(R.drawable.backgroundmusic).into(backgroundMusic);
        if (mKeyboard != null)
            mKeyboard.stopInstrument();
        if (mRecorder.isRecording())
            toggleRecording();
        if (backgroundMP != null)
            if (backgroundMP.isPlaying()) {
                backgroundMP.stop();
                backgroundMP.reset();
            }
        stopInactivityTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only here; elsewhere stop and reset keep it reusable.
        if (backgroundMP != null)
            backgroundMP.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys always adjust the music stream with the system volume UI and are consumed.
        // Back on the ad screen first runs its open-ad handler, then the default handling. A
        // SecurityException falls back to default handling.
        boolean sucess;
        try {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    mVOLUME.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    sucess = true;
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    mVOLUME.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    sucess = true;
                    break;
                case KeyEvent.KEYCODE_BACK:
                    if (mFragment != null)
                        if (mFragment.getClass() == CommercialFragment.class) {
                            ((CommercialFragment) mFragment).onOpenAdBtnClick();
                            sucess = super.onKeyDown(keyCode, event);
                        } else
                            sucess = super.onKeyDown(keyCode, event);
                    else
                        sucess = super.onKeyDown(keyCode, event);
                    break;
                default:
                    sucess = super.onKeyDown(keyCode, event);
            }
        } catch (SecurityException se) {
            Log.e("SE", se.toString());
            sucess = super.onKeyDown(keyCode, event);
        }
        return sucess;
    }

    @Override
    public void onKeyboardCreated() {
        // The instrument can only be loaded once the keyboard exists, since loadInstrument
        // configures it and its seek bars.
        loadInstrument();
    }

    @Override
    public void onKeyPressed(int pointer, int key) {
        // The pointer id is passed along with the key, so each finger's press and release can be
        // paired in the recording.
        mRecorder.recordPressed(pointer, key);
    }

    @Override
    public void onKeyUnpressed(int pointer, int key) {
        mRecorder.recordUnpressed(pointer, key);
    }

    private void loadInstrument() {
        // A non-cancelable progress dialog is shown on the main thread, the instrument is built
        // and started on a worker thread, and then the dialog is dismissed, the keyboard is
        // redrawn and the seek bars are set up for the new instrument.
        new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(ctx, R.style.ThemeProgressDialog);
                progressDialog.setCancelable(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                startInstrument();
                // The result is not used; onPostExecute receives null.
                return null;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                try {
                    progressDialog.dismiss();
                    mKeyboard.invalidate();
                    prepareSeekBars();
                    super.onPostExecute(aBoolean);
                } catch (IllegalArgumentException e) {
                    Log.e("IAE", e.toString());
                }
            }
        }.execute();
    }

    private void startInstrument() {
        // The MIDI program stored in the session selects which instrument sound is built.
        mKeyboard.setInstrument(new MidiInstrument(ctx, mSession.getInstrumentProgram()));
        mKeyboard.startInstrument();
    }

    private void prepareSeekBars() {
        // Listeners are removed first so that setting max and progress below does not fire the
        // previous listeners part-way through setup.
        mSizeSeekBar.setOnSeekBarChangeListener(null);
        mPositionSeekBar.setOnSeekBarChangeListener(null);

        // The size seek bar counts white keys above the minimum of 8
        mSizeSeekBar.setMax(mKeyboard.getKeysCountRange());
        // With a default of 14 white keys, the progress becomes 14 minus the minimum, and
        // changeKeysCount gets that progress plus the minimum, 14 again.
        mSizeSeekBar.setProgress(mKeyboard.getInstrument().getDefaultWhiteKeysCountToShow() - Keyboard.WHITE_KEYS_MIN_COUNT_SHOW);
        mKeyboard.changeKeysCount(mSizeSeekBar.getProgress() + Keyboard.WHITE_KEYS_MIN_COUNT_SHOW);
        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mKeyboard.changeKeysCount(progress + Keyboard.WHITE_KEYS_MIN_COUNT_SHOW);
                // The position range depends on how many keys are shown, so each size change
                // recomputes the position bar's maximum.
                mPositionSeekBar.setMax(mKeyboard.getKeysPositionRange());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Set up after the size bar because the position range is only valid once changeKeysCount
        // has run.
        mPositionSeekBar.setMax(mKeyboard.getKeysPositionRange());
        mPositionSeekBar.setProgress(mKeyboard.getInstrument().getDefaultPosition());
        mKeyboard.changePosition(mPositionSeekBar.getProgress());
        mPositionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mKeyboard.changePosition(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onInstrumentPicked() {
        // A new instrument was chosen: unlock, close the picker and reload through loadInstrument,
        // which also resets both seek bars.
        buttonClicked = false;
        mFragmentManager.popBackStack();
        loadInstrument();
    }

    @Override
    public void onInstrumentPickedAgain() {
        // The same instrument was chosen again, so the loaded one is simply restarted without a
        // reload.
        buttonClicked = false;
        mFragmentManager.popBackStack();
        mKeyboard.startInstrument();
    }

    @Override
    public void onBackgroundMusicPicked(File backgroundFile) {
        // Ignored while paused. Otherwise the picker is closed, the keyboard restarted, the lock
        // cleared, and the file played in a loop at BACKGROUND_VOLUME.
        if (!isPaused) {
            isBackgroundMusicPlaying = true;
            Picasso.with(ctx).load(R.drawable.backgroundmusic_crossed)
                    .placeholder(R.drawable.backgroundmusic_crossed).into(backgroundMusic);
            mFragmentManager.popBackStack();
            mKeyboard.startInstrument();
            buttonClicked = false;
            try {
                fis = new FileInputStream(backgroundFile);
                // Any earlier player is released before a new one replaces it, so only one player
                // exists at a time.
                if (backgroundMP != null)
                    backgroundMP.release();
                backgroundMP = new MediaPlayer();
                backgroundMP.setDataSource(fis.getFD());
                backgroundMP.setAudioStreamType(AudioManager.STREAM_MUSIC);
                backgroundMP.setVolume(BACKGROUND_VOLUME, BACKGROUND_VOLUME);
                backgroundMP.setLooping(true);
                // prepare is synchronous, so start runs only once the file is ready; any failure
                // along the way resets the flag and the icon.
                backgroundMP.prepare();
                backgroundMP.start();
            } catch (Exception e) {
                e.printStackTrace();
                isBackgroundMusicPlaying = false;
                Picasso.with(ctx).load(R.drawable.backgroundmusic)
                        .placeholder(R.drawable.backgroundmusic).into(backgroundMusic);
            } finally {
                // The stream is closed whether or not playback started.
                if (fis != null)
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key event resets the idle clock the inactivity timer compares against.
        refreshInactivity();
    }

    private void prepareButtons() {
        // On this screen the record controls are shown and the menu button hidden.
        mPauseRecordingBtn.setVisibility(View.VISIBLE);
        mToggleRecordingBtn.setVisibility(View.VISIBLE);
        mMenuBtn.setVisibility(View.GONE);
    }


    private void startNotificationService() {
        // Schedules a daily repeating broadcast to NotifyReceiver, starting at the injected
        // calendar's time. With request code 0 and FLAG_UPDATE_CURRENT each launch reuses the same
        // PendingIntent, so setRepeating replaces the earlier alarm rather than adding another.
        Intent alarmIntent = new Intent(this, NotifyReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public void refreshInactivity() {
        lastActivityTime = System.currentTimeMillis();
    }

    public void startInactivityTimer() {
        // Any earlier timer is cancelled so only one runs, even when onResume repeats.
        if (inactivityTimer != null) {
            inactivityTimer.cancel();
            inactivityTimer = null;
        }
        inactivityTimer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The work runs on the main thread and is skipped while Global.IS_LOADING
                        // is set; otherwise, once the user has been idle longer than the
                        // threshold, the rating dialog takes priority over an ad.
                        if (!Global.IS_LOADING) {

                            if (System.currentTimeMillis() - lastActivityTime > AdMobLoader.INTERSTITIAL_INACTIVITY_MINIMUM) {
                                if (checkIfRateUsDialogPossible()) {
                                    openRateUsDialogIfPossible();
                                } else {
                                    openInterstitialAdIfAvailable();
                                }
                            }
                        }
                    }
                });
            }
        };
        // The first check runs one threshold after start and then repeats at that same interval.
        inactivityTimer.schedule(task, AdMobLoader.INTERSTITIAL_INACTIVITY_MINIMUM, AdMobLoader.INTERSTITIAL_INACTIVITY_MINIMUM);
    }

    private void initializeInjections() {
        // The module receives this activity; inject then fills every @Inject field.
        component = DaggerPianoActivityComponent.builder()
                .pianoActivityModule(new PianoActivityModule(this))
                .build();
        component.inject(this);
    }

    private boolean checkIfRateUsDialogPossible() {
        // Counts days, not calls. On a check whose formatted date differs from the stored one the
        // count goes up and today is stored; a later check at 2 resets the count to 0 and returns
        // true. Trace: 0 with yesterday stored gives 1 and false; the next day gives 2 and false;
        // the next idle check gives true and 0.
        int ratingNumber = Session.getInstance(ctx).getRatingNumber();
        boolean returnVal = false;
        if (ratingNumber < 2) {
            String lastRatingDate = Session.getInstance(ctx).getRatingDate();
            Date currentDate = Calendar.getInstance().getTime();
            String currentDateString = formatter.format(currentDate);
            if (!lastRatingDate.equals(currentDateString)) {
                ratingNumber++;
                Session.getInstance(ctx).setRatingNumber(ratingNumber);
                Session.getInstance(ctx).setRatingDate(formatter.format(Calendar.getInstance().getTime()));
            }
        } else
        if (ratingNumber >= 2) {
            Session.getInstance(ctx).setRatingNumber(0);
            returnVal = true;
        }

        return returnVal;
    }

    public void stopInactivityTimer() {
        if (inactivityTimer != null) {
            inactivityTimer.cancel();
            inactivityTimer = null;
        }
    }

    public void openRateUsDialogIfPossible() {
        // Runs only while the session still allows the rating prompt, and does nothing if the
        // rating dialog is already current.
        if (Session.getInstance(ctx).getShowRating()) {
            if (mFragment != null) {
                if (mFragment.getClass() == RateUsDialog.class)
                    return;
                // The interrupted screen is saved so onAdClosed can restore it, and the song and
                // music pickers close their own dialogs first.
                mTempFragment = mFragment;
                if (mFragment.getClass() == PickSongFragment.class)
                    ((PickSongFragment) mFragment).dismissDialog();
                if (mFragment.getClass() == PickBackgroundMusicFragment.class)
                    ((PickBackgroundMusicFragment) mFragment).dismissDialog();
            }
            switchFragment(FragmentsIds.FRAG_RATE_US);
        }
    }

    public void openInterstitialAdIfAvailable() {
        // Same pattern as the rating prompt, but gated on a loaded interstitial and skipped while
        // the ad screen is already shown.
        if (AdMobLoader.getInstance().isInterstitialLoaded()) {
            if (mFragment != null) {
                if (mFragment.getClass() == CommercialFragment.class)
                    return;
                mTempFragment = mFragment;
                if (mFragment.getClass() == PickSongFragment.class)
                    ((PickSongFragment) mFragment).dismissDialog();
                if (mFragment.getClass() == PickBackgroundMusicFragment.class)
                    ((PickBackgroundMusicFragment) mFragment).dismissDialog();
            }
            switchFragment(FragmentsIds.FRAG_COMMERCIAL);
        }
    }

    public void onAdClosed() {
        // REMEMBER_SEARCH means the ad screen was added on top of whatever was shown, so popping
        // its entry uncovers the interrupted screen. The instrument restarts only if nothing was
        // underneath.
        if (Global.REMEMBER_SEARCH) {
            mFragmentManager.popBackStack();
            Global.REMEMBER_SEARCH = false;
            if (mTempFragment == null && mKeyboard != null)
                mKeyboard.startInstrument();
            mFragment = mTempFragment;
            mTempFragment = null;
        } else {
            // Otherwise a saved screen is put back: the current entry is popped immediately and
            // the saved fragment is added again with its own back stack entry. With nothing saved,
            // the keyboard view is restored.
            if (mTempFragment != null) {
                mFragment = mTempFragment;
                mTempFragment = null;
                if (mKeyboard != null)
                    mKeyboard.startInstrument();
                mFragmentManager.popBackStackImmediate();
                mFragmentManager.beginTransaction().replace(R.id.piano_activity_fragment_container, mFragment)
                        .addToBackStack(null).commit();
            } else {
                if (mKeyboard != null)
                    mKeyboard.startInstrument();
                mFragment = null;
                mFragmentManager.popBackStack();
            }
        }
        // Every path ends by releasing the lock, including the call made right after the rating
        // dialog is shown.
        buttonClicked = false;
    }

    public void switchFragment(final int fragmentID) {
        // A second call while a menu is open is ignored. Before switching, the instrument, any
        // recording and any background music are stopped, and the music icon is reset.
        if (!buttonClicked) {
            buttonClicked = true;
            mKeyboard.stopInstrument();
            if (mRecorder.isRecording())
                toggleRecording();
            if (backgroundMP != null) {
                if (backgroundMP.isPlaying()) {
                    backgroundMP.stop();
                    backgroundMP.reset();
                }
            }
            Picasso.with(ctx).load(R.drawable.backgroundmusic)
                    .placeholder(R.drawable.backgroundmusic).into(backgroundMusic);
            switchToFragment(fragmentID);
        }
    }

    public void switchToFragment(final int fragmentID) {
        // Hides the soft keyboard for the focused view before swapping screens.
        KeyboardUtil.hideKeyboard(this, getCurrentFocus());
        switch (fragmentID) {
            case FragmentsIds.FRAG_PLAYBACK_PLAYER:
                mFragment = new PlaybackPlayerFragment();
                break;
            case FragmentsIds.FRAG_PICK_INSTRUMENT:
                mFragment = new PickInstrumentFragment();
                break;
            case FragmentsIds.FRAG_PICK_SONG:
                mFragment = new PickSongFragment();
                break;
            case FragmentsIds.FRAG_PICK_BACKGROUND_MUSIC:
                mFragment = new PickBackgroundMusicFragment();
                break;
            case FragmentsIds.FRAG_CREDITS:
                mFragment = new CreditsFragment();
                break;
            case FragmentsIds.FRAG_COMMERCIAL:
                mFragment = new CommercialFragment();
                break;
            case FragmentsIds.FRAG_RATE_US:
                // Relies on the injected Context being this activity. The rating dialog is shown
                // and recorded in the session, then onAdClosed restores any interrupted screen and
                // releases the lock; the method returns before the fragment transaction.
                RateUsDialog.newInstance().show(((PianoActivity) ctx).getSupportFragmentManager(), Global.RATE_US_TAG);
                Session.getInstance(ctx).setRatingWasShown(true);
                onAdClosed();
                return;
        }
        try {
            if (activeDialog != null)
                activeDialog.dismiss();
            // Regular screens replace the container after one earlier entry is popped, so menus do
            // not pile up. The ad screen is added over the current one and sets REMEMBER_SEARCH so
            // onAdClosed only needs to pop it. The fragment id, as a string, is used as the tag.
            if (!(mFragment instanceof CommercialFragment)) {
                if (mFragmentManager.getBackStackEntryCount() > 0)
                    mFragmentManager.popBackStack();
                mFragmentManager.beginTransaction()
                        .replace(R.id.piano_activity_fragment_container, mFragment, "" + fragmentID)
                        .addToBackStack(null)
                        .commit();
            } else {
                Global.REMEMBER_SEARCH = true;
                mFragmentManager.beginTransaction()
                        .add(R.id.piano_activity_fragment_container, mFragment, "" + fragmentID)
                        .addToBackStack(null)
                        .commit();
            }
        } catch (IllegalStateException e) {
            // A transaction that cannot be committed in the current state is logged instead of
            // crashing.
            Log.e("ISE", e.toString());
        }
    }

    /**
     * Callers register their dialog here so the next screen switch can dismiss it.
     */
    public DialogFragment getActiveDialog() {
        return activeDialog;
    }

    public void setActiveDialog(DialogFragment activeDialog) {
        this.activeDialog = activeDialog;
    }

    @Override
    public void onBackPressed() {
        // The back key does nothing while Global.BACK_BUTTON_BLOCKED is set.
        if (!Global.BACK_BUTTON_BLOCKED) {
            if (mFragmentManager != null && mFragmentManager.getBackStackEntryCount() > 0) {
                // With a screen open, back is ignored while the music picker is still processing.
                // Otherwise the instrument restarts, the lock is cleared and the screen is popped.
                if (mFragment != null && mFragment.getClass() == PickBackgroundMusicFragment.class)
                    if (((PickBackgroundMusicFragment) mFragment).isProcessing())
                        return;
                if (mKeyboard != null)
                    mKeyboard.startInstrument();
                buttonClicked = false;
                try {
                    mFragmentManager.popBackStack();
                } catch (IllegalStateException e) {
                    Log.e("ISE", e.toString());
                }
            } else {
                // With nothing on the back stack, the instrument is cleared before the default
                // handling closes the activity.
                if (mFragmentManager.getBackStackEntryCount() == 0) {
                    if (mKeyboard != null)
                        mKeyboard.clearInstrument();
                    super.onBackPressed();
                } else {
                    super.onBackPressed();
                }
            }
            // Both paths leave no menu screen tracked.
            mFragment = null;
        }
    }
}
