package com.zennorio.strobe.gee;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface view that runs the strobe: a thread flashes the screen and the
 * camera torch on and off, and touches change the strobe speed.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Opened in surfaceCreated and set to null in surfaceDestroyed. The strobe thread reaches it
	 * as GameView.camera, not through its own camera field.
	 */
	static Camera camera;

	static Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

		public void onShutter() {

		}
	};
	static Camera.PictureCallback rawCallback = new Camera.PictureCallback() {

		public void onPictureTaken(byte[] data, Camera camera) {

		}
	};

	/**
	 * The preview stops once a picture is taken, so it is restarted here to keep the camera
	 * usable.
	 */
	static Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			camera.startPreview();
		}

	};

	/**
	 * Drives the strobe one step per frame. The counter x climbs each frame, the torch and screen
	 * switch against onspeed and offspeed, and x wraps at speedreset.
	 */
	class GameThread extends Thread {

		private int click;
		private static final int SPEED = 100;

		
		private static final String TAG = "GameView";
		private boolean dDown;
		private boolean dLeft;
		private boolean dRight;
		private boolean dUp;
		private int mCanvasHeight;
		private int mCanvasWidth;
		private long mLastTime;
		private int mMode;
		private boolean mRun = false;
		private SoundPool snd;
		private SurfaceHolder mSurfaceHolder;
		private Handler mHandler;
		private int sound_x;
		private int sound_y;
		private float x;
		private float y;
		private float xx;
		private float yy;

		float torchlight = 1;

		public TorchLight2 parent;

		float changex;
		float changey;
		float changez;

		float csensorx;
		float csensory;
		float csensorz;

		float sensorx;
		float sensory;
		float sensorz;

		float accuracyx;
		float accuracyy;
		float accuracyz;

		private Bitmap bm;

		private Bitmap table;

		public Camera camera;

		protected final Paint blackTextPaint = new Paint();
		protected final Paint yellowTextPaint = new Paint();
		protected final Paint smallYellowTextPaint = new Paint();
		


		/**
		 * The starting values overlap (offspeed 5 < onspeed 10). After the first touch step,
		 * offspeed and speedreset are always 2x and 3x onspeed.
		 */
		int offspeed=5; 
		int onspeed=10;
		
		int speedreset=15;
		/**
		 * speed + onspeed always stays 13. The speed limits of -12..12 keep onspeed between 1 and
		 * 25.
		 */
		int speed = 3;

		public GameThread(SurfaceHolder surfaceHolder, Context context,
				Handler handler) {

			

			// get handles to some important objects
			mSurfaceHolder = surfaceHolder;
			mHandler = handler;
			mContext = context;

			x = 10;
			y = 10;

			blackTextPaint.setARGB(255, 0, 0, 0);
			blackTextPaint.setTextSize(20);
			blackTextPaint.setFakeBoldText(true);

			yellowTextPaint.setARGB(255, 255, 255, 0);
			yellowTextPaint.setTextSize(30);
			yellowTextPaint.setFakeBoldText(true);

			smallYellowTextPaint.setARGB(255, 255, 255, 0);
			smallYellowTextPaint.setTextSize(10);
			smallYellowTextPaint.setFakeBoldText(true);

			// initialize the image
			table = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.table);

		}

		/**
		 * Starts the game.
		 */
		public void doStart() {
			synchronized (mSurfaceHolder) {
				 x = 10; y = 10;
				 // updateGame does nothing until this time passes, so stepping starts about 100 ms
				 // later.
				 mLastTime = System.currentTimeMillis() + 100;
				 setState(STATE_RUNNING);
			}
		}

		/**
		 * Pauses the physics update & animation.
		 */
		public void pause() {
			synchronized (mSurfaceHolder) {
				// Only a running strobe is paused, so any other mode is left as it is.
				if (mMode == STATE_RUNNING)
					setState(STATE_PAUSE);
			}
		}

		/*
		 * Callback invoked when the surface dimensions change.
		 */
		public void setSurfaceSize(int width, int height) {
			// synchronized to make sure these all change atomically
			synchronized (mSurfaceHolder) {
				mCanvasWidth = width;
				mCanvasHeight = height;
			}

		}

		/**
		 * Resumes from a pause.
		 */
		public void unpause() {
			// Move the real time clock up to now
			synchronized (mSurfaceHolder) {
				mLastTime = System.currentTimeMillis() + 100;
			}

			// setState takes the holder lock itself, so calling it outside the block is fine.
			setState(STATE_RUNNING);

		}
		public boolean onTouchEvent(MotionEvent e) {
			// Any action other than down, move or up leaves these at 0, which fails the
			// touchX >= 1 test and changes nothing.
			int touchX = 0;
			int touchY = 0;

			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				touchX = (int) e.getX();
				touchY = (int) e.getY();
			}

			if (e.getAction() == MotionEvent.ACTION_MOVE) {
				touchX = (int) e.getX();
				touchY = (int) e.getY();
			}

			if (e.getAction() == MotionEvent.ACTION_UP) {
				touchX = (int) e.getX();
				touchY = (int) e.getY();

			}

			if (mMode == STATE_RUNNING) {
				// Every iteration tests the same values. The first step to fire resets timer, so
				// at most one step happens per touch event.
				for (int i = 1; i < 80; i++) { 
					
					//Speed + Up
					if (touchX >= i && touchY <= 300 && timer>10  && speed<12) {
						
						speed++;
						onspeed=onspeed-1;
						offspeed=onspeed*2;
						speedreset=onspeed*3;
						timer=0;
					} 
					
					//Speed + Down
					if (touchX >= i && touchY >= 301 && timer>10 && speed>-12) {
						
						speed--;
						onspeed=onspeed+1;
						offspeed=onspeed*2;
						speedreset=onspeed*3;
						timer=0;

					}
				
				}

				return true;
			}
		
			return true;

			
		}
		@Override
		public void run() {

			while (mRun) {
				Canvas c = null;
				// The canvas is posted in finally, so the surface is unlocked even if drawing
				// throws.
				try {

					c = mSurfaceHolder.lockCanvas(null);
					synchronized (mSurfaceHolder) {

						// The counter only advances while running, but frames are still drawn when
						// paused.
						if (mMode == STATE_RUNNING)
							updateGame();

						doDraw(c);

					}
				} finally {
					if (c != null) {
						mSurfaceHolder.unlockCanvasAndPost(c);
					}

				}

			}

		}

		/**
		 * Used to signal the thread whether it should be running or not.
		 * Passing true allows the thread to run; passing false will shut it
		 * down if it's already running. Calling start() after this was most
		 * recently called with false will result in an immediate shutdown.
		 * 
		 * @param b
		 *            true to run, false to shut down
		 */
		public void setRunning(boolean b) {
			mRun = b;
		}
		
		
		public static final int STATE_LOSE = 1;
		public static final int STATE_PAUSE = 2;
		public static final int STATE_READY = 3;
		public static final int STATE_RUNNING = 4;
		public static final int STATE_WIN = 5;

		public void setState(int mode) {
			synchronized (mSurfaceHolder) {
				setState(mode, null);
			}
		}

		/**
		 * Sets the game mode. That is, whether we are running, paused, in the
		 * failure state, in the victory state, etc.
		 * 
		 * @see #setState(int, CharSequence)
		 * @param mode
		 *            one of the STATE_* constants
		 */
		public void setState(int mode, CharSequence message) {
			synchronized (mSurfaceHolder) {

				mMode = mode;
			}
		}

		/**
		 * Draws the current state of the game Canvas.
		 */

		private void doDraw(Canvas canvas) {

			// White while in the on part of the cycle and black in the off part. Between the two
			// nothing fills, so the last color stays.
			if (x <= onspeed) {
				canvas.drawARGB(255, 255, 255, 255);
			}

			if (x >= offspeed) {
				canvas.drawARGB(255, 0, 0, 0);
			}

			// This counts drawn frames. It is the pacing for touch steps.
			timer++;

			canvas.drawBitmap(table, 0, 0, new Paint());

		}

		float timer;

		private void updateGame() {
			long now = System.currentTimeMillis();

			// x moves one step per frame, not per elapsed time.
			if (mLastTime <= now) {

				mLastTime = now;

				x += 1;

				// The torch keeps its last setting between onspeed and offspeed. With onspeed 9 it
				// stays on for x 1..17, is off for 18..26, and x wraps at 27.
				if (x <= onspeed) {				
					
					Camera.Parameters parameters = GameView.camera.getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					GameView.camera.setParameters(parameters);

				} 
				
				if (x >= offspeed) {					
					
					Camera.Parameters parameters = GameView.camera.getParameters();
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					GameView.camera.setParameters(parameters);

				} 

				if (x >= speedreset) {
					x = 0;
				}

			}

		} 

		
	} /* GameThread */

	

	/** Handle to the application context, used to e.g. fetch Drawables. */
	private Context mContext;

	/** The thread that actually draws the animation */
	private GameThread thread;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);

		SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		thread = new GameThread(holder, context, new Handler() {
			@Override
			public void handleMessage(Message m) {
			}

		});

		setFocusable(true);

	}

	/**
	 * @return the animation thread
	 */
	public GameThread getThread() {
		return thread;
	}

	/**
	 * Set focus state, PAUSE when this window loses focus and resume when it regains it
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (!hasWindowFocus) {
			thread.pause();
		} else {
			thread.unpause();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		// The torch is switched on and the preview started before the thread is given the surface
		// size.
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(parameters);

		camera.startPreview();
		thread.setSurfaceSize(width, height);
	}

	/**
	 * a callback called by the surfaceview when it's created
	 */
	public void surfaceCreated(SurfaceHolder holder) {

		// The camera must be open before the thread starts, because updateGame uses it on every
		// step.
		camera = Camera.open();

		// The wake lock is created in the activity's onCreate, which must run before the surface
		// exists.
		TorchLight2.wl.acquire();

		thread.setRunning(true);
		thread.start();

	}

	public void surfaceDestroyed(SurfaceHolder holder) {

		// The strobe is paused first, so its thread no longer steps on the camera. The torch is
		// turned off and the preview stopped before the camera is released. The field is then
		// cleared.
		thread.pause();
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);

		camera.stopPreview();
		camera.release();

		camera = null;

		// we have to tell thread to shut down & wait for it to finish // or
		// else it might touch the Surface after we return and explode
		boolean retry = true;
		thread.setRunning(false);
		System.exit(1);
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		// Every touch is passed to the thread. It always returns true, so the view consumes all
		// touch events.
		return thread.onTouchEvent(e);

	}

	

}
