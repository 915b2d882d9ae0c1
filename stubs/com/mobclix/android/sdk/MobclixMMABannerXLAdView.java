// Stand-in for the Mobclix ad SDK (an ad service, not served by any registry): the banner view.
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class MobclixMMABannerXLAdView extends MobclixAdView {

	public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
