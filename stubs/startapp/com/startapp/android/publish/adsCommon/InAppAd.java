// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import com.startapp.android.publish.adsCommon.adListeners.AdError;
import com.startapp.android.publish.adsCommon.adListeners.AdListener;
import com.startapp.android.publish.common.model.AdDetails;
import com.startapp.android.publish.common.model.AdPreferences;
import com.startapp.android.publish.common.model.AdType;
import java.util.List;

public abstract class InAppAd extends Ad {
    private static final long serialVersionUID = 1L;

    public static class FullscreenConfig {
        private final boolean on;
        public FullscreenConfig(boolean on) { this.on = on; }
        public boolean isFullscreen() { return on; }
    }

    protected transient Context context;
    protected transient FullscreenConfig fullscreenConfig;
    private Long lastLoadTime; // null until load()
    private Long adCacheTtl;   // null = never expires
    private boolean ready;
    private AdError adError;
    private AdState state;
    private List<AdDetails> adsDetails;

    public InAppAd(Context context, AdType t) { this.context = context; }

    protected abstract void loadAds(AdPreferences adPreferences, AdListener adListener);

    public void load(AdPreferences adPreferences, AdListener adListener) {
        lastLoadTime = System.currentTimeMillis();
        loadAds(adPreferences, adListener);
    }

    public boolean isExpired() {
        return lastLoadTime != null && adCacheTtl != null
                && lastLoadTime + adCacheTtl < System.currentTimeMillis();
    }

    public Long getLastLoadTime() { return lastLoadTime; }
    public void setLastLoadTime(Long t) { lastLoadTime = t; }
    public Long getAdCacheTtl() { return adCacheTtl; }
    public void setAdCacheTtl(Long ttl) { adCacheTtl = ttl; }
    public boolean isReady() { return ready; }
    public void setReady(boolean r) { ready = r; }
    public AdError getAdError() { return adError; }
    public void setAdError(AdError e) { adError = e; }
    public void setState(AdState s) { state = s; }
    public String getAdInfoOverride() { return null; }
    public List<AdDetails> getAdsDetails() { return adsDetails; }
    public void setAdsDetails(List<AdDetails> ads) { adsDetails = ads; }
}
