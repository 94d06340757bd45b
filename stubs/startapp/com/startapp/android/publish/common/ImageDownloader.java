// Stand-in for the StartApp ad SDK: shows no ads; only what this app's code calls.
package com.startapp.android.publish.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches over HTTP off the main thread; calls back on the main looper (null on failure). */
public class ImageDownloader {
    private final String url;
    private final BitmapListener listener;
    private final int width;

    public ImageDownloader(String url, BitmapListener listener, int width) {
        this.url = url;
        this.listener = listener;
        this.width = width;
    }

    public void download() {
        new Thread(() -> {
            Bitmap bmp = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = conn.getInputStream()) { bmp = BitmapFactory.decodeStream(in); }
                finally { conn.disconnect(); }
            } catch (Exception e) { /* bitmap stays null */ }
            Bitmap result = bmp;
            new Handler(Looper.getMainLooper()).post(() -> listener.onBitmapLoaded(result, width));
        }).start();
    }
}
