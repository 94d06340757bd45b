package com.startapp.android.publish.ads.nativead;

/**
 * The Enum NativeAdClickAction.
 */
public enum NativeAdClickAction {
	
	/** Launch the app. */
	LAUNCH_APP,
	
	/** Open the market. */
	OPEN_MARKET;	
	
}
