package com.startapp.android.publish.ads.nativead;

import com.startapp.android.publish.common.utils.Logger;

/**
 * The Class NativeAdLoadedNotifier.
 */
class NativeAdLoadedNotifier implements Runnable {
	
	/** The native ad. */
	final NativeAd nativeAd;
	
	/**
	 * Instantiates a new native ad loaded notifier.
	 *
	 * @param nativeAd the native ad
	 */
	NativeAdLoadedNotifier(NativeAd nativeAd){
		this.nativeAd = nativeAd;
	}

	@Override
	public void run() {
		// Log level 3 is passed straight to Logger.
		Logger.log("StartAppNativeAd",3,"SingleAd ["+nativeAd.index+"] Loaded");
		// With no listener set, the load is only logged.
		if (nativeAd.listener != null) {
			// The ad index is passed as the onSizeReady argument.
			nativeAd.listener.onSizeReady(nativeAd.index);
		}
	}
}
