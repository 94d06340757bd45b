// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

/** Passes calls on to the wrapped listener, if any. */
public class AdListenerWrapper implements AdListener {
    private final AdListener listener;

    public AdListenerWrapper(AdListener listener) { this.listener = listener; }

    @Override public void onReceiveAd(Ad ad) { if (listener != null) listener.onReceiveAd(ad); }
    @Override public void onFailedToReceiveAd(Ad ad) { if (listener != null) listener.onFailedToReceiveAd(ad); }
}
