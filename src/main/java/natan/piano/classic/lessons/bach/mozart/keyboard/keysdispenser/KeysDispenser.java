/*
 * Turns a list of note-on and note-off events into coloured rectangles that fall down a
 * transparent overlay above a keyboard. It tells a listener when each key should be pressed and
 * released, and finally reports the fraction of correct presses. The view is configured with
 * setKeysCountAndPosition, setTempo, setNotes and optionally setBackgroundMusic; start then runs a
 * Timer every REFRESH_TIME_MILLIS that advances TIME and posts doWork to the handler. Each square
 * moves from remainingSquares (filled by a background thread) to squaresToDraw when it appears,
 * then to squaresToDrawAndPlay when it reaches the bottom. It leaves that list when its end has
 * passed. HEIGHT and RATIO come from the first layout pass, so the setters that use them must run
 * after it.
 */
package natan.piano.classic.lessons.bach.mozart.keyboard.keysdispenser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.globals.GPXSet;
import natan.piano.classic.lessons.bach.mozart.instruments.midi.MidiNotes;
import natan.piano.classic.lessons.bach.mozart.utils.BitmapProcessor;

public class KeysDispenser extends SurfaceView{
	
	/**
	 * Every call reaches the listener through a runnable posted to h, so it runs on the looper
	 * thread that created the view.
	 */
	public static interface KeysDispenserListener {
		/**
		 * Method called when something needs to be refreshed each time the surface is refreshed
		 */
		void onCheckCorrectness();
		/**
		 * Method called when the squares are prepared and ready to be displayed
		 */
		void onSquaresPrepared();
		/**
		 * Method called to tell it is time to press a key or unpress it
		 */
		void onKeyTimeToBePressed(int notePosition);
		void onKeyTimeToBeUnpressed(int notePosition);
		void onSongFinished(double score);
	}
	
	private KeysDispenserListener callback;
	
	private int WHITE_KEYS_COUNT_TO_SHOW;
	
	/**
	 * Pixels per unit of TIME, set so that HEIGHT_IN_MILLIS units span HEIGHT pixels; a HEIGHT of
	 * 800 gives 0.8.
	 */
	private double RATIO = 0;
	private int HEIGHT;
	private int WHITE_KEY_WIDTH;
	private int BLACK_KEY_HEIGHT;
	private int BLACK_KEY_WIDTH;
	private int REFRESH_TIME_MILLIS = 10;
	private double TEMPO = 1;
	private double DIFFICULTY = 1;
	/**
	 * The view height stands for this many TIME units: a square needs 1000 units to move its
	 * bottom edge from the top of the view to the bottom.
	 */
	private static final int HEIGHT_IN_MILLIS = 1000;
	private static final float BACKGROUND_VOLUME = 0.4F;

	/**
	 * Index of the leftmost visible white key; key positions are shifted by it to get x offsets.
	 */
	private int CURRENT_POSITION;
	
	public static final double DIFFICULTY_VERYLOW = 2;
	public static final double DIFFICULTY_LOW = 4.0/3;
	public static final double DIFFICULTY_NORMAL = 1;
	public static final double DIFFICULTY_HIGH = 2.0/3;
	
	/**
	 * This padding is removed each time a square is resized
	 */
	private int KEYS_PADDING = 0;
	private static final int AFTER_FINISH_PAUSE = 3000;
	
	private Context ctx;
		
	private Paint linePaint;
	
	private Handler h = new Handler();
	
	private FileInputStream fis;
	private MediaPlayer mBackgroundMusicPlayer;
	/**
	 * True until the first square is built, so onSquaresPrepared is posted once per setNotes call.
	 */
	private boolean hasNotStarted;
	/**
	 * Written on the handler thread and read by the timer thread.
	 */
	volatile boolean isBackgroundStarted;
	/**
	 * Guards the finish report: many end runnables can be queued, but only the first one that
	 * still sees true calls onSongFinished.
	 */
	boolean shouldCallEnd;
	private Square sqr;
	private int BLACK_KEY_X_BASE;
	// remainingSquares is filled by the generation thread while the song plays
	private List<Square> remainingSquares;
	/**
	 * squaresToDraw holds squares falling on screen; squaresToDrawAndPlay holds those whose bottom
	 * has reached the keyboard edge while their key is held.
	 */
	private ArrayList<Square> squaresToDraw, squaresToDrawAndPlay;
	/**
	 * These will update user score
	 */
	private int userMatches, allMatches;
	private Thread squaresGenerationThread;
	
	public KeysDispenser(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		init();
	}
	
	private void init() {
		
		// Needed to make the surfaceView transparent
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		
		setWillNotDraw(false);
		
		final ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// Only the first layout pass is needed, so remove the listener
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				// The smaller side becomes HEIGHT, so a 1920x600 view gives 600.
				if(getHeight()>getWidth())
					HEIGHT = getWidth();
				else
					HEIGHT = getHeight();
				
				RATIO = HEIGHT / (double) HEIGHT_IN_MILLIS;
			}
		});
		
		linePaint = new Paint();
		linePaint.setColor(Color.GRAY);
	}
	
	public void setKeysDispenserListener(KeysDispenserListener listener) {
		callback = listener;
	}
	
	/**
	 * The keys to show on screen and the first one
	 * @param nrOfKeys
	 * @param position
	 */
	public void setKeysCountAndPosition(int nrOfKeys, int position) {
		WHITE_KEYS_COUNT_TO_SHOW = nrOfKeys;
		// With a screen width of 1080 and 14 keys, each white key is 77 px wide.
		WHITE_KEY_WIDTH = GPXSet.SCREEN_WIDTH / nrOfKeys;
		BLACK_KEY_WIDTH = (int)(WHITE_KEY_WIDTH * GPXSet.BLACK_TO_WHITE_RATIO);
		BLACK_KEY_HEIGHT = HEIGHT / 2;
		// Centres a black key on the right edge of its white key: with a ratio of 0.6 and a width
		// of 77, the base is 53, so the 46 px black key spans 53..99 around the boundary at 77.
		BLACK_KEY_X_BASE = (int) (WHITE_KEY_WIDTH * (1 - GPXSet.BLACK_TO_WHITE_RATIO / 2));
		CURRENT_POSITION = position;
	}
	
	/**
	 * 
	 * @param tempo microseconds per quarter note
	 * @param resolution ticks per quarter note
	 */
	public void setTempo(long tempo, int resolution) {
		// Gives ticks per millisecond: a resolution of 480 with 500000 µs per quarter gives 0.96,
		// so each 10 ms timer step adds 9.6 ticks to TIME.
		TEMPO = resolution * 1000.0 / tempo;
	}
	
	public void setDifficulty(double difficulty) {
		DIFFICULTY = difficulty;
	}
	
	/**
	 * Each element of the list is in the format {startTime, 1, note, volume}
	 * or {endTime, 0, note}
	 * @param notes
	 */
	public void setNotes(final ArrayList<int[]> notes) {
		hasNotStarted = true;
		remainingSquares = Collections.synchronizedList(new ArrayList<Square>());
		squaresToDraw = new ArrayList<Square>();
		squaresToDrawAndPlay = new ArrayList<Square>();
		final Bitmap blueSquare = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.blue_square);
		final Bitmap greenSquare = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.green_square);
		squaresGenerationThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				int[] nota_in, nota_out;
				int startTime, durata, positionInX, positionOfNote;
				
				// Each note-on is paired with the first later note-off of the same pitch;
				// note-offs are skipped as starting points.
				for(int i=0; i<notes.size(); i++) {
					nota_in = notes.get(i);
					if(nota_in[1]==1) {
						for(int j=i; j<notes.size(); j++) {
							nota_out = notes.get(j);
							if(nota_out[1]==0 && nota_out[2]==nota_in[2]) {
								startTime = nota_in[0];
								durata = nota_out[0] - nota_in[0];
								positionInX = 0;
								if(MidiNotes.isNoteBlack(nota_in[2], ctx)) {
									// A black note takes its x from the white key below it (note -
									// 1), stepping one white width from the base for each visible
									// key before it.
									int offset = BLACK_KEY_X_BASE;
									positionOfNote=MidiNotes.getPositionForNote(nota_in[2]-1, ctx);
									// Stays off screen, as a white key's does, if the key is not among the visible ones
									positionInX = -BLACK_KEY_WIDTH;
									for(int k=CURRENT_POSITION; k<CURRENT_POSITION+WHITE_KEYS_COUNT_TO_SHOW; k++) {
										if(k == positionOfNote) {
											positionInX = offset;
											break;
										}
										offset += WHITE_KEY_WIDTH;
									}
									remainingSquares.add(new Square(startTime, nota_out[0], positionInX, BitmapProcessor.resizeBlackKey(greenSquare, BLACK_KEY_WIDTH, (int)(durata*RATIO)-KEYS_PADDING, ctx), MidiNotes.getPositionForNote(nota_in[2], ctx), nota_in[3]));
								}
								else {
									// White keys left of CURRENT_POSITION or beyond the visible
									// count get negative or off-screen x offsets.
									positionInX = (MidiNotes.getPositionForNote(nota_in[2], ctx) - CURRENT_POSITION) * WHITE_KEY_WIDTH;
									remainingSquares.add(new Square(startTime, nota_out[0], positionInX, BitmapProcessor.resizeWhiteKey(blueSquare, WHITE_KEY_WIDTH, (int)(durata*RATIO)-KEYS_PADDING, ctx), MidiNotes.getPositionForNote(nota_in[2], ctx), nota_in[3]));
								}
								// Once the first square exists, the listener is told on the
								// handler thread that playback can begin while the rest are still
								// generated.
								if(hasNotStarted) {
									hasNotStarted = false;
									h.post(new Runnable() {
										
										@Override
										public void run() {
											squaresGenerationThread.interrupt();
											callback.onSquaresPrepared();
										}
									});
								}
								// Stops at the first matching note-off, so later events of the
								// same pitch stay free for later note-ons.
								break;
							}
								
						}
					}
				}
			}
		});
		squaresGenerationThread.start();
	}
	
	public void setBackgroundMusic(File file) {
		if(file!=null) {
			// Any earlier player is released before a new one is built, so only one exists at a
			// time.
			if(mBackgroundMusicPlayer!=null) {
				if(mBackgroundMusicPlayer.isPlaying())
					mBackgroundMusicPlayer.stop();
				mBackgroundMusicPlayer.release();
				mBackgroundMusicPlayer = null;
			}
			try {
				fis = new FileInputStream(file);
				mBackgroundMusicPlayer = new MediaPlayer();
				mBackgroundMusicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Waits AFTER_FINISH_PAUSE after the music ends, then reports
						// userMatches/allMatches; with no matches recorded, that division gives
						// NaN.
						h.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if(shouldCallEnd) {
									timer.cancel();
									shouldCallEnd = false;
									callback.onSongFinished(userMatches/((double)allMatches));
								}
							}
						}, AFTER_FINISH_PAUSE);
					}
				});
				mBackgroundMusicPlayer.setDataSource(fis.getFD());
				mBackgroundMusicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mBackgroundMusicPlayer.setVolume(BACKGROUND_VOLUME, BACKGROUND_VOLUME);
				mBackgroundMusicPlayer.setLooping(false);
				mBackgroundMusicPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				if(mBackgroundMusicPlayer!=null) {
					mBackgroundMusicPlayer.release();
					mBackgroundMusicPlayer = null;
				}
			} finally {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
			
	}
	
	private volatile double TIME;
	private Timer timer;
	public void start() {
		isBackgroundStarted = false;
		shouldCallEnd = true;
		// Starting at -1000 gives one full screen span of lead-in before a square starting at time
		// 0 appears.
		TIME = -1 * HEIGHT_IN_MILLIS;
		userMatches = 0;
		allMatches = 0;
		final int delay = HEIGHT_IN_MILLIS;
		timer = new Timer();
		// With usable music, TIME follows the player; otherwise it advances on the timer alone.
		if(mBackgroundMusicPlayer!=null && mBackgroundMusicPlayer.getDuration() != 0) {
			TimerTask tt = new TimerTask() {
				
				@Override
				public void run() {
					if(!isBackgroundStarted) {
						// TIME counts up to the delay, then the player is started on the handler
						// thread.
						if(TIME<delay)
							TIME += REFRESH_TIME_MILLIS*TEMPO;
						else {
							try {
								h.post(new Runnable() {
									
									@Override
									public void run() {
										if(mBackgroundMusicPlayer!=null) {
											mBackgroundMusicPlayer.start();
											isBackgroundStarted = true;
										}
									}
								});
							} catch(NullPointerException e) {}
						}
					} else {
						// stop() releases the player while holding the same lock
						synchronized(KeysDispenser.this) {
							if(mBackgroundMusicPlayer!=null)
								TIME = mBackgroundMusicPlayer.getCurrentPosition() * TEMPO + delay;
						}
					}
					// The timer thread only computes TIME; view and list updates happen on the
					// handler thread.
					h.post(new Runnable() {
						
						@Override
						public void run() {
							doWork();
						}
					});
				}
			};
			timer.schedule(tt, 0, REFRESH_TIME_MILLIS);
		} else {
			TimerTask tt = new TimerTask() {
				
				@Override
				public void run() {
					TIME += REFRESH_TIME_MILLIS*TEMPO;
					h.post(new Runnable() {
						
						@Override
						public void run() {
							doWork();
							// The end is detected when every list is empty and generation has
							// finished.
							if(remainingSquares.size() + squaresToDraw.size() + squaresToDrawAndPlay.size() == 0
									&& !squaresGenerationThread.isAlive()) {
								h.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										if(shouldCallEnd) {
											timer.cancel();
											shouldCallEnd = false;
											callback.onSongFinished(userMatches/((double)allMatches));
										}
									}
								}, AFTER_FINISH_PAUSE);
							}
						}
					});
				}
			};
			timer.schedule(tt, 0, REFRESH_TIME_MILLIS);
		}
	}
	
	/**
	 * Runs once per timer step and moves squares along remainingSquares → squaresToDraw →
	 * squaresToDrawAndPlay by comparing their times with TIME.
	 */
	private void doWork() {
		try {
			for(int i=0; i<remainingSquares.size(); i++) {
				sqr = remainingSquares.get(i);
				if(sqr.startTime<=TIME) {
					squaresToDraw.add(sqr);
					remainingSquares.remove(sqr);
					// Stepping back after a removal keeps the element that shifted into index i
					// from being skipped.
					i--;
				}
			}
			// Releases run before presses, so when one note on a key ends in the same step that
			// the next one starts, the unpress is sent first and the key ends up pressed.
			for(int i=0; i<squaresToDrawAndPlay.size(); i++) {
				sqr = squaresToDrawAndPlay.get(i);
				// A square is released once its top edge has passed the bottom, 1000 units after
				// its end time.
				if(sqr.endTime<=TIME - HEIGHT_IN_MILLIS) {
					squaresToDrawAndPlay.remove(sqr);
					callback.onKeyTimeToBeUnpressed(sqr.notePosition);
					i--;
				}
			}
			for(int i=0; i<squaresToDraw.size(); i++) {
				sqr = squaresToDraw.get(i);
				// A square is pressed when its bottom edge reaches the bottom, 1000 units after
				// its start.
				if(sqr.startTime<=TIME - HEIGHT_IN_MILLIS) {
					squaresToDrawAndPlay.add(sqr);
					squaresToDraw.remove(sqr);
					callback.onKeyTimeToBePressed(sqr.notePosition);
					i--;
				}
			}
			invalidate();
			callback.onCheckCorrectness();
		} catch(NullPointerException e) {}
	}
	
	/**
	 * Shares its lock with the timer task's position read, so the player is not released during
	 * getCurrentPosition; clearing shouldCallEnd discards any queued finish reports.
	 */
	public synchronized void stop() {
		if(timer!=null) {
			timer.cancel();
			timer=null;
		}
		if(mBackgroundMusicPlayer!=null) {
			if(mBackgroundMusicPlayer.isPlaying())
				mBackgroundMusicPlayer.stop();
			mBackgroundMusicPlayer.release();
			mBackgroundMusicPlayer=null;
		}
		shouldCallEnd = false;
		if(squaresGenerationThread!=null)
			if(squaresGenerationThread.isAlive())
				squaresGenerationThread.interrupt();
	}
	
	/**
	 * This will increment all matches, and user matches if it was correct
	 * @param wasCorrect
	 */
	public void updateCorrectness(boolean wasCorrect) {
		// Feeds the score that is passed to onSongFinished.
		allMatches ++;
		if(wasCorrect)
			userMatches++;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		drawGrid(canvas);
		drawSquares(canvas);
	}
	
	private void drawGrid(Canvas canvas) {
		// Draws WHITE_KEYS_COUNT_TO_SHOW-1 vertical lines at the white key boundaries.
		for(int i=1; i<WHITE_KEYS_COUNT_TO_SHOW; i++) {
			canvas.drawLine(WHITE_KEY_WIDTH*i, 0, WHITE_KEY_WIDTH*i, HEIGHT, linePaint);
		}
	}
	
	private void drawSquares(Canvas canvas) {
		if(squaresToDraw!=null && squaresToDrawAndPlay!=null) {
			Square s;
			for(int i=0; i<squaresToDraw.size(); i++) {
				s = squaresToDraw.get(i);
				// The top is at (TIME-start-duration)*RATIO: with RATIO 0.8, start 2000, duration
				// 500 and TIME 2600, the top lies at 80 and the bottom near 480.
				canvas.drawBitmap(s.bmp, s.xPosition, (long)((TIME - s.startTime) * RATIO) - (long)(s.duration * RATIO), null);
			}
			for(int i=0; i<squaresToDrawAndPlay.size(); i++) {
				s = squaresToDrawAndPlay.get(i);
				canvas.drawBitmap(s.bmp, s.xPosition, (long)((TIME - s.startTime) * RATIO) - (long)(s.duration * RATIO), null);
			}
		}
	}
	
}
