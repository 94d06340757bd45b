/*
 * Ad cache for in-app offer walls whose loadAds starts a fresh InAppOfferWallAd request on each
 * call, passing this cache as the source ad along with the caller's preferences and listener.
 */
package com.startapp.android.publish.ads.offerwall;

import android.content.Context;

import com.startapp.android.publish.ads.cache.AdCache;
import com.startapp.android.publish.adsCommon.adListeners.AdListener;
import com.startapp.android.publish.common.model.AdPreferences;
import com.startapp.android.publish.common.model.AdType;

public class InAppOfferWallLoader extends AdCache {
    private static final long serialVersionUID = 1L;

    public InAppOfferWallLoader(Context ctx) {
        super(ctx, AdType.INAPP_OFFER_WALL);
    }

    @Override
    protected void loadAds(AdPreferences adPreferences, AdListener adListener) {
        new InAppOfferWallAd(context, this, adPreferences, adListener).execute();
    }

}
