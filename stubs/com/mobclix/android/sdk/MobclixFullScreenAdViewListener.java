// Stand-in for the Mobclix ad SDK (an ad service, not served by any registry): only what the app uses.
package com.mobclix.android.sdk;

public interface MobclixFullScreenAdViewListener {
	void onFinishLoad(MobclixFullScreenAdView adView);

	void onFailedLoad(MobclixFullScreenAdView adView, int errorCode);

	void onPresentAd(MobclixFullScreenAdView adView);

	void onDismissAd(MobclixFullScreenAdView adView);
}
