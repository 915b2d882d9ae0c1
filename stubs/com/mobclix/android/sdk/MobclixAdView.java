// Stand-in for the Mobclix ad SDK (an ad service, not served by any registry): only what the app uses.
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MobclixAdView extends View {

	public MobclixAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
