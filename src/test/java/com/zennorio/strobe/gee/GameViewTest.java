/*
 * These Robolectric tests run the strobe's GameView on a surface whose canvas draws into a 320×470
 * bitmap, and they check the torch, screen pixels, touch speed steps and teardown. Phone launches
 * the app through its launch intent and reaches its GameThread. The camera is read from the static
 * GameView.camera only after create(). Each test that lets the thread run stops it through
 * Phone.stop before asserting on fields the thread writes, so no thread outlives its test.
 */
package com.zennorio.strobe.gee;

import static android.hardware.Camera.Parameters.FLASH_MODE_OFF;
import static android.hardware.Camera.Parameters.FLASH_MODE_TORCH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.graphics.Color;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
@GraphicsMode(NATIVE)
public class GameViewTest {

	@Test
	public void surfaceRunsTheStrobeOnTorchAndScreen() throws Exception {
		TorchLight2 app = Phone.launch().get();
		GameView.GameThread thread = Phone.thread(app);
		ShadowCanvasSurfaceView surface = Phone.surface(app);
		// Pausing before the surface exists holds the strobe still, so the checks below see the
		// torch as surface creation leaves it.
		thread.pause();
		surface.create();
		Camera camera = GameView.camera;
		assertTrue(TorchLight2.wl.isHeld());
		assertTrue(thread.isAlive());
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

		thread.unpause();
		// Robolectric's clock only moves when advanced, so code timed on SystemClock sees these
		// 100 ms pass.
		ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		// All four must show up: torch on and off, and a white and a black screen.
		Set<Object> flashes = Set.of(FLASH_MODE_TORCH, FLASH_MODE_OFF, Color.WHITE, Color.BLACK);
		Set<Object> seen = new HashSet<Object>();
		// Polls every millisecond for at most five seconds of real time and stops early once all
		// four have been seen.
		for (long end = System.currentTimeMillis() + 5000; !seen.containsAll(flashes)
				&& System.currentTimeMillis() < end; Thread.sleep(1)) {
			synchronized (surface.holder) {
				seen.add(camera.getParameters().getFlashMode());
				seen.add(surface.screen.getPixel(160, 300));
			}
		}
		// Stopping before the assertions means a failure cannot leave the thread running.
		Phone.stop(app);
		assertTrue(seen.containsAll(flashes));
		// Once stopped, the corner holds the fixed red rgb(200, 30, 30), not strobe white or
		// black.
		assertEquals(Color.rgb(200, 30, 30), surface.screen.getPixel(0, 0));
	}

	@Test
	public void touchesAboveAndBelowTheSplitStepTheSpeedAfterTenFrames() throws Exception {
		TorchLight2 app = Phone.launch().get();
		GameView.GameThread thread = Phone.thread(app);
		Phone.surface(app).create();
		Thread.sleep(500);
		Phone.stop(app);
		assertTrue(thread.timer > 10);

		View game = app.findViewById(R.id.game);
		touch(game, MotionEvent.ACTION_DOWN, 300);
		// Neither this touch nor the next one moves the values from their starting 4, 9, 18, 27.
		assertSpeed(thread, 4, 9, 18, 27);
		touch(game, MotionEvent.ACTION_DOWN, 301);
		assertSpeed(thread, 4, 9, 18, 27);
		thread.timer = 11;
		touch(game, MotionEvent.ACTION_DOWN, 301);
		// With the timer set back to 11, a touch at 301 steps once: speed 4 to 3 and onspeed 9 to
		// 10, with offspeed 20 and speedreset 30 following as 2× and 3× onspeed.
		assertSpeed(thread, 3, 10, 20, 30);
	}

	@Test
	public void speedStaysWithinBoundsAndStepsOnlyWhileRunning() throws Exception {
		TorchLight2 app = Phone.launch().get();
		GameView.GameThread thread = Phone.thread(app);
		View game = app.findViewById(R.id.game);
		for (int i = 0; i < 10; i++) {
			thread.timer = 11;
			touch(game, MotionEvent.ACTION_MOVE, 0);
		}
		// Ten steps were asked for but only eight happen: onspeed stops at 1 (9−8) and speed at 12
		// (4+8).
		assertSpeed(thread, 12, 1, 2, 3);
		for (int i = 0; i < 25; i++) {
			thread.timer = 11;
			touch(game, MotionEvent.ACTION_UP, 400);
		}
		// Of these 25 touches, 24 step onspeed from 1 up to its bound of 25 and speed from 12 down
		// to −12.
		assertSpeed(thread, -12, 25, 50, 75);

		thread.timer = 11;
		touch(game, MotionEvent.ACTION_CANCEL, 0);
		thread.pause();
		touch(game, MotionEvent.ACTION_DOWN, 0);
		// Neither the CANCEL nor the DOWN after pause() changes the values, though both are at
		// y=0, where a step lowers onspeed.
		assertSpeed(thread, -12, 25, 50, 75);
	}

	@Test
	public void surfaceGoneTurnsTorchOffReleasesCameraAndEndsProcess() throws Exception {
		ActivityController<? extends TorchLight2> launched = Phone.launch();
		ShadowCanvasSurfaceView surface = Phone.surface(launched.get());
		surface.create();
		Camera camera = GameView.camera;
		launched.pause();

		// Phone.exitStatus catches the System.exit(1) that destroying the surface triggers, before
		// the JVM would end.
		assertEquals(Integer.valueOf(1), Phone.exitStatus(surface::destroy));
		assertEquals(FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertFalse(shadowOf(camera).isPreviewing());
		assertTrue(shadowOf(camera).isReleased());
		assertNull(GameView.camera);
		// Joining shows the strobe thread ends with the surface.
		Phone.thread(launched.get()).join();
	}

	private static void touch(View game, int action, float y) {
		// The touch is at x=100, and the assertion requires the view to consume every action,
		// including CANCEL and touches while paused.
		assertTrue(game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0)));
	}

	/**
	 * Every case asserted here keeps offspeed at 2× and speedreset at 3× onspeed, for example 9,
	 * 18, 27.
	 */
	private static void assertSpeed(GameView.GameThread thread, int speed, int onspeed, int offspeed,
			int speedreset) {
		assertEquals(speed, thread.speed);
		assertEquals(onspeed, thread.onspeed);
		assertEquals(offspeed, thread.offspeed);
		assertEquals(speedreset, thread.speedreset);
	}
}
