/*
 * Runs on a worker thread. It posts the current source bitmap to the UI thread, blocks until that
 * update has run, and then runs the activity's task.
 */
package dl.friend.frames.activity;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class CropLayoutRunnable implements Runnable {
    final CropPhotoActivity activity;

    CropLayoutRunnable(CropPhotoActivity cropPhotoActivity) {
        this.activity = cropPhotoActivity;
    }

    @Override
    public void run() {
        // The count of one is released by BitmapUpdateRunnable after it has touched the image
        // view.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        Bitmap oldSource = activity.sourceBitmap;
        // Let the UI thread update the image view before running the task
        activity.handler.post(new BitmapUpdateRunnable(this, oldSource, countDownLatch));
        try {
            countDownLatch.await();
            activity.task.run();
        } catch (InterruptedException e) {
            // If the thread is interrupted while waiting, the worker aborts with an unchecked
            // exception and task does not run.
            throw new RuntimeException(e);
        }
    }
}
