// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.requests;

import android.content.Context;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.InAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdListener;
import com.startapp.android.publish.common.model.AdDetails;
import com.startapp.android.publish.common.model.AdPreferences;
import com.startapp.android.publish.common.model.AdRequestParams;
import com.startapp.android.publish.common.model.AdType;
import java.util.List;

/** No server: builds the request, then reports the ads already on the source ad. */
public class AdRequestBase {
    private final Ad srcAd;
    private final AdListener adListener;
    private AdRequestParams requestParams;

    public AdRequestBase(Context c, Ad srcAd, AdPreferences p, AdListener adListener, AdType t, boolean flag) {
        this.srcAd = srcAd;
        this.adListener = adListener;
    }

    public void execute() {
        requestParams = getAdRequestParams();
        List<AdDetails> ads = srcAd instanceof InAppAd ? ((InAppAd) srcAd).getAdsDetails() : null;
        onLoadFinished(ads == null || ads.isEmpty());
    }

    public AdRequestParams getRequestParams() { return requestParams; }

    protected AdRequestParams getAdRequestParams() { return new AdRequestParams(); }

    protected void onLoadFinished(Boolean isAdEmpty) {
        if (adListener == null) return;
        if (isAdEmpty) adListener.onFailedToReceiveAd(srcAd);
        else adListener.onReceiveAd(srcAd);
    }

    /** Marks the source ad ready when ads came back. */
    protected void setLoadResult(boolean isAdEmpty) {
        if (srcAd instanceof InAppAd) ((InAppAd) srcAd).setReady(!isAdEmpty);
    }
}
