/*
 * Callback that AppDataTask passes when it queues icons; it keeps a reference to that task but
 * does nothing when a load completes.
 */
package dl.friend.frames.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
    final AppDataTask owner;

    ImageLoadListener(AppDataTask appDataTask) {
        this.owner = appDataTask;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }
}
