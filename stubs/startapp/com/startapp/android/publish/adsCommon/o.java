// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

/** SDK init; does nothing. */
public class o {
    public static void a(Activity activity, String appId, boolean flag) {}
}
