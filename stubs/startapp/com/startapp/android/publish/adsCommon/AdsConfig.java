// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.adsCommon;

public class AdsConfig {
    private static final AdsConfig INSTANCE = new AdsConfig();
    private int adsNumber = 10;

    public static AdsConfig getInstance() { return INSTANCE; }
    public int getAdsNumber() { return adsNumber; }
    public void setAdsNumber(int n) { adsNumber = n; }
}
