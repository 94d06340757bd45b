// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {}
    public void onResume() {}
    public void onPause() {}
    public static void onBackPressed(Activity activity) {}
    public static void disableSplash() {}
}
