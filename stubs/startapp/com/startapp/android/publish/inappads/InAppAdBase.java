// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.inappads;

import android.content.Context;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdListener;
import com.startapp.android.publish.common.model.AdPreferences;
import com.startapp.android.publish.common.model.AdRequestParams;
import com.startapp.android.publish.common.model.AdType;

/** No server: builds the request, then processes and reports the source ad as it is. */
public abstract class InAppAdBase {
    private final Ad srcAd;
    private final AdListener adListener;
    private AdRequestParams requestParams;

    public InAppAdBase(Context c, Ad srcAd, AdPreferences p, AdListener adListener, AdType t) {
        this.srcAd = srcAd;
        this.adListener = adListener;
    }

    public void execute() {
        requestParams = getAdRequestParams();
        processAd(srcAd);
        if (adListener != null) adListener.onReceiveAd(srcAd);
    }

    public AdRequestParams getRequestParams() { return requestParams; }

    protected AdRequestParams getAdRequestParams() { return new AdRequestParams(); }

    protected abstract void processAd(Ad ad);
}
