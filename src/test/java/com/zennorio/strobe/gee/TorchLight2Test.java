/*
 * These Robolectric tests cover TorchLight2 itself: its window setup at launch, the full-screen ad
 * flow, the About and Back dialogs, how pause and window focus move the strobe thread's mode, and
 * the banner's logging. No canvas surface is set up here, so the surface is never created. The
 * thread's mode is read by reflection through Phone.mode and compared with the GameThread STATE_
 * constants.
 */
package com.zennorio.strobe.gee;

import static com.zennorio.strobe.gee.GameView.GameThread.STATE_PAUSE;
import static com.zennorio.strobe.gee.GameView.GameThread.STATE_RUNNING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TorchLight2Test {

	@Test
	public void launchShowsFullScreenStrobeSetRunning() throws Exception {
		TorchLight2 app = Phone.launch().get();

		Window window = app.getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue(shadowOf(window).getFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.getRequestedOrientation());
		// Full brightness, compared with a zero tolerance.
		assertEquals(1.0f, window.getAttributes().screenBrightness, 0f);
		assertTrue(app.findViewById(R.id.game) instanceof GameView);
		assertSame(ShadowPowerManager.getLatestWakeLock(), TorchLight2.wl);
		// The wake lock from launch is the one kept in the static wl, but it is not held while no
		// surface has been created.
		assertFalse(TorchLight2.wl.isHeld());
		assertEquals(STATE_RUNNING, Phone.mode(app));
	}

	@Test
	public void fullScreenAdIsDisplayedOnceLoadedAndSetsStrobeRunning() throws Exception {
		TorchLight2 app = Phone.launch().get();
		// The ad already loaded and was shown during setup, which left this toast.
		assertEquals("Press Back to Resume App", ShadowToast.getTextOfLatestToast());

		// Clearing the toast from launch means the assertion at 390 can only pass on a new one.
		ShadowToast.reset();
		Phone.thread(app).pause();
		app.fsAdView.requestAd();
		// The ad reports on the main looper, so the mode stays paused until the looper is idled.
		assertEquals(STATE_PAUSE, Phone.mode(app));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Press Back to Resume App", ShadowToast.getTextOfLatestToast());
		assertEquals(STATE_RUNNING, Phone.mode(app));
	}

	@Test
	public void aboutShowsTheStringsAndResumesTheStrobe() throws Exception {
		TorchLight2 app = Phone.launch().get();
		Phone.thread(app).pause();
		app.openOptionsMenu();
		// Opening the options menu fills the shadow's menu, and About is its first item.
		MenuItem about = shadowOf(app).getOptionsMenu().getItem(0);
		assertEquals(app.getString(R.string.menu_about), about.getTitle());
		assertTrue(app.onOptionsItemSelected(about));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(R.drawable.icon, shadowOf(dialog).getIconId());
		assertEquals(app.getString(R.string.dialog_about_title), shadowOf(dialog).getTitle());
		// The message is the about text, a blank line, the home page label, a space, its value and
		// a trailing newline.
		assertEquals(app.getString(R.string.text_about) + "\n\n" + app.getString(R.string.text_home_page)
				+ " " + app.getString(R.string.value_home_page) + "\n", shadowOf(dialog).getMessage());
		assertEquals(app.getString(R.string.dialog_about_ok),
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// Choosing About also sets a paused strobe running.
		assertEquals(STATE_RUNNING, Phone.mode(app));
	}

	@Test
	public void backShowsOptionsWhoseButtonsOpenLinksOrExit() throws Exception {
		TorchLight2 app = Phone.launch().get();
		// The neutral button opens a market search in a new activity, while the app stays
		// unfinished.
		Intent market = press(app, DialogInterface.BUTTON_NEUTRAL);
		assertEquals("Options", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("Press Back to Resume", ShadowToast.getTextOfLatestToast());
		assertFalse(app.isFinishing());
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("http://market.android.com/search?q=pname:com.zennorio.strobe.geepro",
				market.getDataString());
		Intent site = press(app, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.strobelabs.example", site.getDataString());
		// The negative button ends the process with status 1.
		assertEquals(Integer.valueOf(1),
				Phone.exitStatus(() -> press(app, DialogInterface.BUTTON_NEGATIVE)));
	}

	@Test
	public void pauseAndLostFocusPauseOnlyARunningStrobeAndRegainedFocusResumesIt() throws Exception {
		ActivityController<? extends TorchLight2> launched = Phone.launch();
		TorchLight2 app = launched.get();
		GameView.GameThread thread = Phone.thread(app);
		// Pausing the activity pauses the running strobe.
		launched.pause();
		assertEquals(STATE_PAUSE, Phone.mode(app));

		View window = app.getWindow().getDecorView();
		window.dispatchWindowFocusChanged(true);
		assertEquals(STATE_RUNNING, Phone.mode(app));
		window.dispatchWindowFocusChanged(false);
		assertEquals(STATE_PAUSE, Phone.mode(app));
		// Dismissing Back's Options dialog gives the focus back.
		window.dispatchWindowFocusChanged(true);
		assertEquals(STATE_RUNNING, Phone.mode(app));

		thread.setState(GameView.GameThread.STATE_READY);
		thread.pause();
		// pause() leaves a READY thread in READY, because only a running strobe is paused.
		assertEquals(GameView.GameThread.STATE_READY, Phone.mode(app));
	}

	@Test
	public void bannerReportsItsLoadAndClicksToTheActivity() throws Exception {
		TorchLight2 app = Phone.launch().get();
		// The banner reports its load while launch attaches it to the window, and both messages go
		// under the tag "CameraDemo".
		assertTrue(logged("The ad request was successful!"));
		assertFalse(logged("Ad clicked!"));

		app.findViewById(R.id.adview_banner).performClick();
		assertTrue(logged("Ad clicked!"));
	}

	private static boolean logged(String message) {
		// An entry counts only if its message matches exactly.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CameraDemo"))
			if (item.msg.equals(message))
				return true;
		return false;
	}

	private static Intent press(TorchLight2 app, int button) {
		// Back must be consumed, and it opens the Options dialog whose button is clicked next.
		assertTrue(app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling runs whatever the click posted, so the started activity is recorded before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}
}
