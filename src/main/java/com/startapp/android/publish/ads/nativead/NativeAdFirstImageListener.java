package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;

import com.startapp.android.publish.common.BitmapListener;
import com.startapp.android.publish.common.ImageDownloader;

/**
 * The Class NativeAdFirstImageListener.
 */
class NativeAdFirstImageListener implements BitmapListener {
	
	/** The native ad. */
	final NativeAd nativeAd;
	
	/**
	 * Instantiates a new native ad image listener.
	 *
	 * @param nativeAd the native ad
	 */
	NativeAdFirstImageListener(NativeAd nativeAd){
		this.nativeAd = nativeAd;
	}

	/**
	 * Stores the first image and starts downloading the secondary image.
	 */
	@Override
	public void onBitmapLoaded(Bitmap bmp, int width) {
		// The first image is stored before the second download starts, so both are set by the time
		// onImagesLoaded runs.
		nativeAd.setImageBitmap(bmp);
		// The second download reuses the width reported for the first image.
		ImageDownloader secondDownloader = new ImageDownloader(
				nativeAd.getSecondaryImageUrl(),
		 		new NativeAdSecondImageListener(this), 
				width);
		secondDownloader.download();
	}
}
