package com.startapp.android.publish.ads.nativead;

/**
 * The Interface ImageSizeListener.
 */
public interface ImageSizeListener {
	
	/**
	 * On size ready.
	 *
	 * @param size the size
	 */
	void onSizeReady(int size);
}
