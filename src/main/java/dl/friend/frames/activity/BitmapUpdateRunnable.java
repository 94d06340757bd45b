/*
 * Does the UI-thread half of CropLayoutRunnable. It swaps in a new source bitmap when one is
 * given, re-centers an unzoomed image, and then releases the waiting worker through the latch.
 */
package dl.friend.frames.activity;

import android.graphics.Bitmap;


import java.util.concurrent.CountDownLatch;

class BitmapUpdateRunnable implements Runnable {
    final CropLayoutRunnable parent;

    final Bitmap bitmap;

    final CountDownLatch latch;

    BitmapUpdateRunnable(CropLayoutRunnable cropLayoutRunnable, Bitmap bitmap, CountDownLatch countDownLatch) {
        this.parent = cropLayoutRunnable;
        this.bitmap = bitmap;
        this.latch = countDownLatch;
    }

    @Override
    public void run() {
        // Skipped when the bitmap is null or is already the current source, so the current source
        // is never recycled while it is still displayed.
        if (!(bitmap == parent.activity.sourceBitmap || bitmap == null)) {
            parent.activity.cropImageView.setImageBitmapResetBase(bitmap, true);
            parent.activity.sourceBitmap.recycle();
            parent.activity.sourceBitmap = bitmap;
        }
        if (parent.activity.cropImageView.getZoom() == 1.0f) {
            parent.activity.cropImageView.center(true, true);
        }
        // Has to run last and on every path, or CropLayoutRunnable stays blocked in await.
        latch.countDown();
    }
}
