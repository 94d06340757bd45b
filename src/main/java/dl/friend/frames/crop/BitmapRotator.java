package dl.friend.frames.crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;

import java.io.Closeable;

/**
 * Bitmap and background job helpers for the crop screen.
 */
public class BitmapRotator {

    private BitmapRotator() {
    }

    /**
     * Scales the source to cover the target size and cuts out its centre, so the result is
     * exactly targetWidth x targetHeight. A source that needs enlarging is left unscaled and
     * centred when scaleUp is false. Returns the source itself when nothing changes.
     */
    public static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth,
                                   int targetHeight, boolean scaleUp) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (width == targetWidth && height == targetHeight) {
            // The caller gets the same object back here and must not recycle it as if it were a
            // copy.
            return source;
        }
        // The larger ratio makes both sides cover the target: 200x100 into 100x100 gives max(0.5,
        // 1) = 1, and the extra 100 px of width are cut.
        float scale = Math.max((float) targetWidth / width, (float) targetHeight / height);
        // A small source stays at its own size and leaves a border instead of being enlarged.
        if (!scaleUp && scale > 1f) {
            scale = 1f;
        }
        scaler.setScale(scale, scale);
        // Centres the scaled image; negative offsets cut equal amounts off both sides, -50 px each
        // in the example above.
        scaler.postTranslate(Math.round((targetWidth - width * scale) / 2f),
                Math.round((targetHeight - height * scale) / 2f));
        // A new bitmap, so the source is neither changed nor recycled.
        Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, scaler, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Returns a copy rotated by the given degrees and recycles the original. A null bitmap or
     * zero degrees returns the input.
     */
    public static Bitmap rotate(Bitmap b, float degrees) {
        if (degrees == 0 || b == null) {
            return b;
        }
        Matrix m = new Matrix();
        m.setRotate(degrees);
        try {
            Bitmap rotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
            // createBitmap can return the input itself, and recycling it then would also destroy
            // the result.
            if (rotated != b) {
                b.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            // Not enough memory for a copy: keep showing the unrotated bitmap.
            return b;
        }
    }

    /**
     * Closes the stream, ignoring null and any error.
     */
    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * The display rotation in degrees: 0, 90, 180 or 270.
     */
    public static int getOrientationInDegrees(Activity activity) {
        // Surface.ROTATION_0 .. ROTATION_270 are the quarter turns 0 .. 3.
        return activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
    }

    /**
     * Shows a progress dialog and runs the job on a new thread. The dialog is dismissed through
     * the handler when the job ends, or at once if the activity is destroyed first.
     */
    public static void startBackgroundJob(MonitoredActivity activity, String title,
                                          String message, Runnable job, Handler handler) {
        // Indeterminate and not cancelable, so the user cannot dismiss the dialog while the job
        // runs.
        ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
        new Thread(new BackgroundJob(activity, job, dialog, handler)).start();
    }

    /**
     * Runs a job and then dismisses its dialog on the handler's thread.
     */
    private static class BackgroundJob implements Runnable, MonitoredActivity.DestroyListener {
        private final MonitoredActivity activity;
        private final Runnable job;
        private final ProgressDialog dialog;
        private final Handler handler;
        private final Runnable cleanup = new Runnable() {
            @Override
            public void run() {
                // Runs on the handler's thread, or directly from onActivityDestroyed.
                activity.removeDestroyListener(BackgroundJob.this);
                dialog.dismiss();
            }
        };

        BackgroundJob(MonitoredActivity activity, Runnable job, ProgressDialog dialog,
                      Handler handler) {
            this.activity = activity;
            this.job = job;
            this.dialog = dialog;
            this.handler = handler;
            // Registered on the caller's thread before the job thread starts, so a destroy that
            // comes early still dismisses the dialog.
            activity.addDestroyListener(this);
        }

        @Override
        public void run() {
            try {
                job.run();
            } finally {
                // In finally, so the dialog is dismissed even when the job throws.
                handler.post(cleanup);
            }
        }

        @Override
        public void onActivityDestroyed(MonitoredActivity destroyed) {
            // Dismiss now; the posted cleanup, if any, is no longer needed.
            cleanup.run();
            handler.removeCallbacks(cleanup);
        }
    }
}
