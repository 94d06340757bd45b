// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class NativeAd {
    public int index;
    public ImageSizeListener listener;
    private final String secondaryImageUrl;
    private Bitmap image, secondaryImage;

    public NativeAd(int index, String secondaryImageUrl) {
        this.index = index;
        this.secondaryImageUrl = secondaryImageUrl;
    }

    public String getSecondaryImageUrl() { return secondaryImageUrl; }
    public Bitmap getImageBitmap() { return image; }
    public void setImageBitmap(Bitmap b) { image = b; }
    public Bitmap getSecondaryImageBitmap() { return secondaryImage; }
    public void setSecondaryImageBitmap(Bitmap b) { secondaryImage = b; }

    /** Posts the loaded notification to the main looper. */
    public void onImagesLoaded() {
        new Handler(Looper.getMainLooper()).post(new NativeAdLoadedNotifier(this));
    }
}
