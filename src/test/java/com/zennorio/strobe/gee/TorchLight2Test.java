package com.zennorio.strobe.gee;

import static com.zennorio.strobe.gee.GameView.GameThread.STATE_PAUSE;
import static com.zennorio.strobe.gee.GameView.GameThread.STATE_RUNNING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TorchLight2Test {

	@Test
	public void launchShowsFullScreenStrobeSetRunning() throws Exception {
		TorchLight2 app = Phone.launch();

		Window window = app.getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue(shadowOf(window).getFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.getRequestedOrientation());
		assertEquals(1.0f, window.getAttributes().screenBrightness, 0f);
		assertTrue(app.findViewById(R.id.game) instanceof GameView);
		assertSame(ShadowPowerManager.getLatestWakeLock(), TorchLight2.wl);
		assertFalse(TorchLight2.wl.isHeld());
		assertEquals(STATE_RUNNING, Phone.mode(app));
	}

	@Test
	public void fullScreenAdIsDisplayedOnceLoadedAndSetsStrobeRunning() throws Exception {
		TorchLight2 app = Phone.launch();
		assertEquals("Press Back to Resume App", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		Phone.thread(app).pause();
		app.fsAdView.requestAd();
		assertEquals(STATE_PAUSE, Phone.mode(app));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Press Back to Resume App", ShadowToast.getTextOfLatestToast());
		assertEquals(STATE_RUNNING, Phone.mode(app));
	}

	@Test
	public void bannerReportsItsLoadAndClicksToTheActivity() throws Exception {
		TorchLight2 app = Phone.launch();
		assertTrue(logged("The ad request was successful!"));
		assertFalse(logged("Ad clicked!"));

		app.findViewById(R.id.adview_banner).performClick();
		assertTrue(logged("Ad clicked!"));
	}

	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CameraDemo"))
			if (item.msg.equals(message))
				return true;
		return false;
	}
}
