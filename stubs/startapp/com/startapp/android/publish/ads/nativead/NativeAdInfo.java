// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.ads.nativead;

import android.util.Size;

public class NativeAdInfo {
    private int adsNumber = 1;
    private Size imageSize;
    private int imagesCount = -1, descriptionsCount = -1; // -1 = not set
    private boolean contentAd;

    public int getAdsNumber() { return adsNumber; }
    public void setAdsNumber(int n) { adsNumber = n; }
    public Size getImageSize() { return imageSize; }
    public void setImageSize(Size s) { imageSize = s; }
    public int getImagesCount() { return imagesCount; }
    public void setImagesCount(int n) { imagesCount = n; }
    public int getDescriptionsCount() { return descriptionsCount; }
    public void setDescriptionsCount(int n) { descriptionsCount = n; }
    public boolean isContentAd() { return contentAd; }
    public void setContentAd(boolean b) { contentAd = b; }
}
