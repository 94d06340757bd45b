package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The Interface NativeAdDetails.
 */
public interface NativeAdDetails {

    /**
     * Gets the image url.
     *
     * @return the image url
     */
    String getImageUrl();

    /**
     * Gets the title.
     *
     * @return the title
     */
    public String getTitle();
	
	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription();
	
	/**
	 * Gets the rating.
	 *
	 * @return the rating
	 */
	public float getRating();
	
	/**
	 * Gets the image.
	 *
	 * @return the image
	 */
	Bitmap getImage();
	
	/**
	 * Gets the secondary image.
	 *
	 * @return the secondary image
	 */
	Bitmap getSecondaryImage();
	
	/**
	 * Gets the secondary image url.
	 *
	 * @return the secondary image url
	 */
	public String getSecondaryImageUrl();
	
	/**
	 * Gets the publisher name.
	 *
	 * @return the publisher name
	 */
	public String getPublisherName();
	
	/**
	 * Gets the app category.
	 *
	 * @return the app category
	 */
	public String getAppCategory();
	
	/**
	 * Gets the package name.
	 *
	 * @return the package name
	 */
	public String getPackageName();
	
	/**
	 * Checks if is installed.
	 *
	 * @return the boolean
	 */
	public Boolean isInstalled();
 
	/**
	 * Send impression.
	 *
	 * @param ctx the context
	 */
	public void sendImpression(Context ctx);
	
	/**
	 * Track click.
	 *
	 * @param ctx the context
	 */
	public void trackClick(Context ctx);
	
	/**
	 * Gets the click action.
	 *
	 * @return the click action
	 */
	public NativeAdClickAction getClickAction();
	
}
