// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.ads.cache;

import android.content.Context;
import com.startapp.android.publish.adsCommon.InAppAd;
import com.startapp.android.publish.common.model.AdType;

/** A loadable ad kept in the cache; same behaviour as InAppAd. */
public abstract class AdCache extends InAppAd {
    private static final long serialVersionUID = 1L;

    public AdCache(Context context, AdType type) { super(context, type); }
}
