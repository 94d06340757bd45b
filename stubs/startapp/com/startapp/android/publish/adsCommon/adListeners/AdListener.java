// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdListener {
    void onReceiveAd(Ad ad);
    void onFailedToReceiveAd(Ad ad);
}
