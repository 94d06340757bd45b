// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.common.model;

public class AdRequestParams {
    private int adsNumber, imageWidth, imageHeight;
    private String imagesCount, descriptionsCount;
    private boolean contentAd;

    public int getAdsNumber() { return adsNumber; }
    public void setAdsNumber(int n) { adsNumber = n; }
    public int getImageWidth() { return imageWidth; }
    public void setImageWidth(int w) { imageWidth = w; }
    public int getImageHeight() { return imageHeight; }
    public void setImageHeight(int h) { imageHeight = h; }
    public String getImagesCount() { return imagesCount; }
    public void setImagesCount(String n) { imagesCount = n; }
    public String getDescriptionsCount() { return descriptionsCount; }
    public void setDescriptionsCount(String n) { descriptionsCount = n; }
    public boolean isContentAd() { return contentAd; }
    public void setContentAd(boolean b) { contentAd = b; }
}
