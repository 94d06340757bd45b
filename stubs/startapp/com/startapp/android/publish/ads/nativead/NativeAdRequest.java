// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.ads.nativead;

import com.startapp.android.publish.adsCommon.Ad;

public class NativeAdRequest extends Ad {
    private static final long serialVersionUID = 1L;
    public boolean adReceived;
    private boolean loadFinished;

    public void onAdLoadFinished() { loadFinished = true; }
    public boolean isLoadFinished() { return loadFinished; }
}
