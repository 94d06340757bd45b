/*
 * Builds the request parameters for an in-app native ad load by taking the base parameters and
 * layering on the settings held in a NativeAdInfo. When the base returns null, this override also
 * returns null and applies no native fields.
 */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.inappads.InAppAdBase;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdListener;
import com.startapp.android.publish.common.model.AdPreferences;
import com.startapp.android.publish.common.model.AdRequestParams;
import com.startapp.android.publish.common.model.AdType;

public class InAppNativeAd extends InAppAdBase{

    private NativeAdInfo nativeAdInfo;

    public InAppNativeAd(Context ctx, Ad srcAd, AdPreferences adPreferences, AdListener adListener, NativeAdInfo nativeAdInfo) {
        super(ctx, srcAd, adPreferences, adListener, AdType.INAPP_NATIVE);
        this.nativeAdInfo = nativeAdInfo;
    }

    @Override
    protected AdRequestParams getAdRequestParams() {
        AdRequestParams adRequestParams = super.getAdRequestParams();

        if (adRequestParams == null) {
            return null;
        }

        // The ad count is always copied. The branch below then sends either exact image dimensions
        // or, when no image size is set, image and description counts as strings; for example, an
        // images count of 3 becomes "3" and -1 becomes "2".
        adRequestParams.setAdsNumber(nativeAdInfo.getAdsNumber());

        if (nativeAdInfo.getImageSize() != null) {
            adRequestParams.setImageWidth(nativeAdInfo.getImageSize().getWidth());
            adRequestParams.setImageHeight(nativeAdInfo.getImageSize().getHeight());
        } else {
            // -1 means not set; fall back to 2
            int numImages = nativeAdInfo.getImagesCount();
            adRequestParams.setImagesCount(numImages != -1 ? Integer.toString(numImages) : Integer.toString(2));
            int numDesc = nativeAdInfo.getDescriptionsCount();
            adRequestParams.setDescriptionsCount(numDesc != -1 ? Integer.toString(numDesc) : Integer.toString(2));
        }
        // The content-ad flag is only written when it is true, so a false value leaves whatever
        // the base parameters already hold.
        if (nativeAdInfo.isContentAd()) {
            adRequestParams.setContentAd(nativeAdInfo.isContentAd());
        }

        return adRequestParams;
    }

    @Override
    protected void processAd(Ad ad) {

    }
}
