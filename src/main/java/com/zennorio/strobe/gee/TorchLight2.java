/*
 * Sets up a fullscreen portrait window around the GameView from the layout and keeps a handle to
 * its strobe thread so other callbacks can pause or unpause it. It creates a full wake lock in a
 * static field; GameView acquires that lock when its surface is created. Back opens an options
 * dialog instead of leaving, and the menu offers an About dialog. The activity also listens to a
 * banner ad and a full-screen ad, and shows the full-screen ad as soon as it finishes loading.
 */
package com.zennorio.strobe.gee;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

public class TorchLight2 extends Activity implements MobclixAdViewListener,
		MobclixFullScreenAdViewListener {

	private static final String TAG = "CameraDemo";

	private static final int MENU_ABOUT = Menu.FIRST;

	private int Brightness = 255;
	
	MobclixMMABannerXLAdView adview_banner;
	

	MobclixFullScreenAdView fsAdView;

	/**
	 * Points at the same view as mGameView, but through a static field.
	 */
	static GameView preview;
	Button buttonClick;
	private SensorManager mSensorManager;

	private GameView mGameView;
	private GameView.GameThread mGameThread;
	/**
	 * Static so GameView.surfaceCreated can acquire it. It must be assigned in onCreate before the
	 * surface exists, or that call finds null.
	 */
	public static PowerManager.WakeLock wl;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_ABOUT, 0, R.string.menu_about);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// Only MENU_ABOUT is handled; any other item leaves handled false, so the event is not
		// consumed.
		switch (item.getItemId()) {
		case MENU_ABOUT:
			AlertDialog dialog;
			StringBuilder sb = new StringBuilder();
			// The about text, the home page label and its value are joined with blank-line and
			// space separators into one dialog message.
			sb.append(getString(R.string.text_about)).append("\n\n");
			sb.append(getString(R.string.text_home_page)).append(" ");
			sb.append(getString(R.string.value_home_page)).append("\n");
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon)
					.setTitle(getString(R.string.dialog_about_title))
					.setMessage(sb.toString())
					.setPositiveButton(getString(R.string.dialog_about_ok), null)
					.create();
			dialog.show();
			// Make sure we resume if we are paused
			mGameThread.unpause();
			handled = true;
			break;
		}

		return handled;
	}

	// Called when the activity is first created.

	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Remove the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Make it full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Tell the system to use our content view
		setContentView(R.layout.main);

		// Get a reference to our GameView so we can use it later
		preview = (GameView) findViewById(R.id.game);

		mGameView = (GameView) findViewById(R.id.game);
		mGameThread = mGameView.getThread();

		adview_banner = (MobclixMMABannerXLAdView) findViewById(R.id.adview_banner);
		adview_banner.addMobclixAdViewListener(this);

		fsAdView = new MobclixFullScreenAdView(this);
		fsAdView.addMobclixAdViewListener(this);
		// Requested once here; onFinishLoad displays it when the load completes.
		fsAdView.requestAd();

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"My Tag");

		// Without this the thread's mode stays at 0, which matches no STATE_* constant, so run()
		// would draw but never call updateGame and the torch would not toggle.
		mGameThread.setState(GameView.GameThread.STATE_RUNNING);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Brightness is 255, so 255 / 255.0 gives 1.0, full window brightness; the division maps
		// the 0–255 value onto the 0.0–1.0 range the attribute takes.
		lp.screenBrightness = (float) (Brightness / 255.0);
		getWindow().setAttributes(lp);
	}

	protected void onPause() {
		super.onPause();
		// pause() only switches the thread to STATE_PAUSE, so its loop keeps drawing frames but
		// stops stepping the torch on and off.
		mGameView.getThread().pause();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		// Back is consumed here and shows the options dialog, so it never reaches the default
		// handling that would close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			
			showOptions();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	
	public void showOptions() {

		
		
		// An empty frame is passed as the dialog's view; the three buttons carry all the choices.
		FrameLayout fl = new FrameLayout(this);

		new AlertDialog.Builder(this)
				.setView(fl)
				.setTitle("Options")

				.setNeutralButton("Buy Pro-Version",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								d.dismiss();

								Uri marketUri = Uri
										.parse("http://market.android.com/search?q=pname:com.zennorio.strobe.geepro");
								Intent marketIntent = new Intent(
										Intent.ACTION_VIEW, marketUri);
								startActivity(marketIntent);
							}
						})
				.setPositiveButton("Visit Strobelabs Website",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								d.dismiss();

								Uri siteUri = Uri
										.parse("http://www.strobelabs.example");
									
								Intent siteIntent = new Intent(
										Intent.ACTION_VIEW, siteUri);
								startActivity(siteIntent);
							}
						})
				.setNegativeButton("Exit",

				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						d.dismiss();

						System.exit(1);
					}
				}).create().show();



		// Shown right after the dialog is created, so the hint appears while the options are on
		// screen.
		Toast.makeText(getBaseContext(),
				"Press Back to Resume", Toast.LENGTH_LONG).show();

	}

	public String keywords() {return null;}

	public String query() {return null;}

	public void onAdClick(MobclixAdView adView) {
		Log.v(TAG, "Ad clicked!");
	}

	public void onCustomAdTouchThrough(MobclixAdView adView, String response) {
		Log.v(TAG, "The custom ad responded with '");
	}

	public void onFailedLoad(MobclixAdView adView, int errorCode) {
		Log.v(TAG, "The ad request failed with error code: " );
	}

	/**
	 * Returns false for every allocation code it receives.
	 */
	public boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode) {
		Log.v(TAG, "The ad request returned open allocation code: ");
		return false;
	}

	public void onSuccessfulLoad(MobclixAdView adView) {
		Log.v(TAG, "The ad request was successful!");
	}

	@Override
	public void onDismissAd(MobclixFullScreenAdView adView) {

	}

	@Override
	public void onFailedLoad(MobclixFullScreenAdView adView, int errorCode) {
		Log.v(TAG, "FSA failed ");

	}

	@Override
	public void onFinishLoad(MobclixFullScreenAdView adView) {
		Log.v(TAG, "FSA loaded ");
		// Shows the full-screen ad the moment it is loaded rather than waiting for a later
		// trigger.
		fsAdView.displayRequestedAd();

	}

	@Override
	public void onPresentAd(MobclixFullScreenAdView adView) {
	
		Toast.makeText(this,"Press Back to Resume App",Toast.LENGTH_SHORT).show();	
		
		Log.v(TAG, "FSA present ");
		
		// GameView pauses the strobe when its window loses focus; this resumes the strobe once the
		// full-screen ad is presented.
		mGameThread.unpause();

	}
	

}
