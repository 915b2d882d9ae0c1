// Stand-in for the Mobclix ad SDK (an ad service, not served by any registry): only what the app uses.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
	void onSuccessfulLoad(MobclixAdView adView);

	void onAdClick(MobclixAdView adView);
}
