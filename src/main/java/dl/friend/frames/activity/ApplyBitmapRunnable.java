/*
 * Wraps one bitmap together with CropPhotoActivity so that writeOutput can be run later through
 * any handler or executor that accepts a Runnable.
 */
package dl.friend.frames.activity;

import android.graphics.Bitmap;

class ApplyBitmapRunnable implements Runnable {
    final CropPhotoActivity activity;

    final Bitmap bitmap;

    ApplyBitmapRunnable(CropPhotoActivity cropPhotoActivity, Bitmap bitmap) {
        this.activity = cropPhotoActivity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.writeOutput(bitmap);
    }
}
