// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

/** SDK init; does nothing. */
public class StartAppSDK {
    public static void init(Activity activity, String appId, boolean returnAds) {}
}
