// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.ads.list3d;

import com.startapp.android.publish.common.model.AdDetails;
import java.util.ArrayList;
import java.util.List;

public class List3DController {
    private final List<AdDetails> ads = new ArrayList<>();

    public void addAd(AdDetails ad) { ads.add(ad); }
    public void reset() { ads.clear(); }
    public List<AdDetails> getAds() { return ads; }
    public void setPreviousPosition(String p) { }
}
