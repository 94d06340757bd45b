package dl.friend.frames.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.f.d;

/**
 * Listener for icon preloading whose completion callback does nothing.
 */
class ImageLoadListener extends d {
    /**
     * Kept only as a reference to the task that started the load.
     */
    final AppDataTask owner;

    ImageLoadListener(AppDataTask appDataTask) {
        this.owner = appDataTask;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }
}
