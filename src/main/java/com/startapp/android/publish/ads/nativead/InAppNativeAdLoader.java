/*
 * Starts native ad loads: each loadAds call builds a new InAppNativeAd request with this loader as
 * its source ad and the same NativeAdInfo, then executes it.
 */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.adsCommon.InAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdListener;
import com.startapp.android.publish.common.model.AdPreferences;
import com.startapp.android.publish.common.model.AdType;

public class InAppNativeAdLoader extends InAppAd {
    private static final long serialVersionUID = 1L;

    /**
     * The same object is handed to every request this loader creates, so changes to it affect
     * later loads.
     */
    private NativeAdInfo nativeAdInfo;

    public InAppNativeAdLoader(Context ctx, NativeAdInfo nativeAdInfo) {
        super(ctx, AdType.INAPP_NATIVE);
        this.nativeAdInfo = nativeAdInfo;
    }

    @Override
    protected void loadAds(AdPreferences adPreferences, AdListener adListener) {
        new InAppNativeAd(context, this, adPreferences, adListener, nativeAdInfo).execute();
    }
}
