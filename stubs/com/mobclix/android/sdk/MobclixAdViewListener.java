// Stand-in for the Mobclix ad SDK (an ad service, not served by any registry): only what the app uses.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
}
