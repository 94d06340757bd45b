/*
 * Mirrors the crop source from left to right, shows the new bitmap with a fresh base in the crop
 * view, and runs the activity's task again.
 */
package dl.friend.frames.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import dl.friend.frames.crop.RotatableBitmap;

class FlipHorizontalClickListener implements View.OnClickListener {
    final CropPhotoActivity activity;

    FlipHorizontalClickListener(CropPhotoActivity cropPhotoActivity) {
        this.activity = cropPhotoActivity;
    }

    @Override
    public void onClick(View view) {
        Matrix matrix = new Matrix();
        // A horizontal scale of -1 mirrors the image. createBitmap applies it to the whole source
        // rectangle, giving a new bitmap of the same width and height.
        matrix.preScale(-1.0f, 1.0f);
        activity.sourceBitmap = Bitmap.createBitmap(activity.sourceBitmap, 0, 0, activity.sourceBitmap.getWidth(), activity.sourceBitmap.getHeight(), matrix, false);
        RotatableBitmap rotatableBitmap = new RotatableBitmap(activity.sourceBitmap);
        activity.cropImageView.setImageRotateBitmapResetBase(rotatableBitmap, true);
        // task runs again, on the click thread, so that it works on the mirrored bitmap.
        activity.task.run();
    }
}
