package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;

import com.startapp.android.publish.common.BitmapListener;

/**
 * The Class NativeAdSecondImageListener.
 */
class NativeAdSecondImageListener implements BitmapListener {

	/** The parent listener. */
	final NativeAdFirstImageListener parentListener;
	
	/**
	 * Instantiates a new native ad second image listener.
	 *
	 * @param parentListener the parent listener
	 */
	NativeAdSecondImageListener(NativeAdFirstImageListener parentListener) {
		this.parentListener = parentListener;
	}

	/**
	 * Stores the secondary image and notifies that both images are loaded.
	 */
	@Override
	public void onBitmapLoaded(Bitmap bmp, int width) {
		// Reaches the ad through the parent listener, which holds the only reference.
		parentListener.nativeAd.setSecondaryImageBitmap(bmp);
		// Called only after the secondary image is stored, so both images are in place.
		parentListener.nativeAd.onImagesLoaded();
	}
}
