/*
 * Sits between a native ad load and the application's listener. On success it only tells the
 * NativeAdRequest that loading finished. On failure it copies the error message onto the request,
 * reports the request itself as the failed ad, and marks it not received before finishing.
 */
package com.startapp.android.publish.ads.nativead;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdListener;
import com.startapp.android.publish.adsCommon.adListeners.AdListenerWrapper;
import com.startapp.android.publish.common.utils.Logger;

/**
 * This class wraps the application AdListener while listening on the ad load
 * 
 */
class NativeAdListener implements AdListener{

    final NativeAdRequest nativeAdRequest;
    /**
     * Wraps the application listener and is set to null after the first failure report, so a
     * repeated failure does not notify the application twice.
     */
    private AdListener delegateListener = null;

    /**
     * Instantiates a new native ad listener.
     *
     * @param altListener the alt listener
     */
    public NativeAdListener(NativeAdRequest nativeAdRequest, AdListener altListener) {
        this.nativeAdRequest = nativeAdRequest;
        this.delegateListener = new AdListenerWrapper(altListener);
    }

	@Override
	public void onReceiveAd(Ad ad) {
		Logger.log("StartAppNativeAd",3,"NativeAd Received");
		nativeAdRequest.onAdLoadFinished();
	}

	@Override
	public void onFailedToReceiveAd(Ad ad) {
		Logger.log("StartAppNativeAd",3,"NativeAd Failed to load");
		nativeAdRequest.setErrorMessage(ad.getErrorMessage());
        if(delegateListener!=null){
            delegateListener.onFailedToReceiveAd(nativeAdRequest);
            delegateListener = null;
        }
        // Set before onAdLoadFinished so the request already reads as not received when the
        // finishing step runs.
        nativeAdRequest.adReceived = false;
        nativeAdRequest.onAdLoadFinished();
	}

    public AdListener getDelegateListener() {
        return delegateListener;
    }
}
