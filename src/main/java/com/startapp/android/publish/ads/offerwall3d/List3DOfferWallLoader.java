/*
 * Load request for the 3D offer wall that asks for the configured ad count. Once ads arrive, it
 * copies them into the List3DController keyed by the ad's list UUID, the same controller that show
 * later points List3DActivity to.
 */
package com.startapp.android.publish.ads.offerwall3d;

import android.content.Context;

import com.startapp.android.publish.inappads.InAppAdBase;
import com.startapp.android.publish.ads.list3d.List3DController;
import com.startapp.android.publish.ads.list3d.List3DManager;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.AdsConfig;
import com.startapp.android.publish.adsCommon.adListeners.AdListener;
import com.startapp.android.publish.common.model.AdDetails;
import com.startapp.android.publish.common.model.AdPreferences;
import com.startapp.android.publish.common.model.AdRequestParams;
import com.startapp.android.publish.common.model.AdType;

import java.util.List;

public class List3DOfferWallLoader extends InAppAdBase {

    public List3DOfferWallLoader(Context context, List3DOfferWallAd ad, AdPreferences adPreferences, AdListener adListener) {
        super(context, ad, adPreferences, adListener, AdType.INAPP_OFFER_WALL);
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
    protected void processAd(Ad ad) {
        // The ad must be a List3DOfferWallAd; any other type throws ClassCastException here.
        List3DOfferWallAd offerWallAd = (List3DOfferWallAd) ad;
        List<AdDetails> ads = offerWallAd.getAdsDetails();
        List3DController controller = List3DManager.getInstance().getController(offerWallAd.getListModelUuid());
        // Reset runs first so items from an earlier load are dropped. A null ad list leaves the
        // controller empty, and repeated entries are added as given.
        controller.reset();
        if (ads != null) {
            for (AdDetails adDetails : ads) {
                controller.addAd(adDetails);
            }
        }
    }
}
