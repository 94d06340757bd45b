/*
 * Request for an in-app offer wall that asks for the globally configured number of ads and records
 * the load result once loading ends. The base class does the loading itself; these overrides only
 * adjust the parameters and the finish step, and a null base parameter object is passed back
 * unchanged.
 */
package com.startapp.android.publish.ads.offerwall;

import android.content.Context;

import com.startapp.android.publish.adsCommon.AdsConfig;
import com.startapp.android.publish.adsCommon.adListeners.AdListener;
import com.startapp.android.publish.requests.AdRequestBase;
import com.startapp.android.publish.common.model.AdPreferences;
import com.startapp.android.publish.common.model.AdRequestParams;
import com.startapp.android.publish.common.model.AdType;

public class InAppOfferWallAd extends AdRequestBase {

    public InAppOfferWallAd(Context ctx, InAppOfferWallLoader srcAd, AdPreferences adPreferences, AdListener adListener) {
        super(ctx, srcAd, adPreferences, adListener, AdType.INAPP_OFFER_WALL, true);
    }

    @Override
    protected AdRequestParams getAdRequestParams() {
        AdRequestParams adRequestParams = super.getAdRequestParams();

        if (adRequestParams == null) {
            return null;
        }

        adRequestParams.setAdsNumber(AdsConfig.getInstance().getAdsNumber());

        return adRequestParams;
    }

    @Override
    protected void onLoadFinished(Boolean isAdEmpty) {
        // The base handling runs first and then the same flag goes to setLoadResult; isAdEmpty
        // must be non-null because it is unboxed.
        super.onLoadFinished(isAdEmpty);

        setLoadResult(isAdEmpty.booleanValue());
    }
}
