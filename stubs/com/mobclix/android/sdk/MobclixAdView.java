// Stand-in for the Mobclix ad SDK (an ad service, not served by any registry): a banner that shows
// as a solid strip, loads a blank ad with no network and reports to its listeners.
package com.mobclix.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MobclixAdView extends View {

	private final List<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(40, 90, 200));
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				for (MobclixAdViewListener listener : listeners)
					listener.onAdClick(MobclixAdView.this);
			}
		});
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		listeners.add(listener);
	}

	/** The blank ad loads once the banner is in a window. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		for (MobclixAdViewListener listener : listeners)
			listener.onSuccessfulLoad(this);
	}
}
