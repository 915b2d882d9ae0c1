// Stand-in for the Mobclix ad SDK (an ad service, not served by any registry): it serves a blank
// full-screen ad at once, with no network, and calls its listeners back as the SDK does.
package com.mobclix.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MobclixFullScreenAdView {

	private final List<MobclixFullScreenAdViewListener> listeners = new ArrayList<MobclixFullScreenAdViewListener>();
	private boolean loaded;

	public MobclixFullScreenAdView(Activity activity) {
	}

	public void addMobclixAdViewListener(MobclixFullScreenAdViewListener listener) {
		listeners.add(listener);
	}

	/** Loads the blank ad and reports it on the main looper. */
	public void requestAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
				for (MobclixFullScreenAdViewListener listener : listeners)
					listener.onFinishLoad(MobclixFullScreenAdView.this);
			}
		});
	}

	/** Presents the loaded ad; without one there is nothing to present. */
	public void displayRequestedAd() {
		if (!loaded)
			return;
		loaded = false;
		for (MobclixFullScreenAdViewListener listener : listeners)
			listener.onPresentAd(this);
	}
}
