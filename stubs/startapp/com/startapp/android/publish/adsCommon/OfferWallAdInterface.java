// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.adsCommon;

public interface OfferWallAdInterface {
    boolean show(String adTag);
    String getDeviceId();
    Long getLastLoadTime();
    Long getAdCacheTtl();
    boolean isExpired();
    boolean isReady();
    void setReady(boolean ready);
}
