/*
 * Rotates the crop source by -90 degrees through BitmapRotator and shows it with a fresh base. It
 * then runs the activity's task again so it works on the rotated image.
 */
package dl.friend.frames.activity;

import android.view.View;

import dl.friend.frames.crop.BitmapRotator;
import dl.friend.frames.crop.RotatableBitmap;

class RotateLeftClickListener implements View.OnClickListener {
    final CropPhotoActivity activity;

    RotateLeftClickListener(CropPhotoActivity cropPhotoActivity) {
        this.activity = cropPhotoActivity;
    }

    @Override
    public void onClick(View view) {
        // The field is replaced, so later flips and rotations start from this result.
        activity.sourceBitmap = BitmapRotator.rotate(activity.sourceBitmap, -90.0f);
        RotatableBitmap rotatableBitmap = new RotatableBitmap(activity.sourceBitmap);
        activity.cropImageView.setImageRotateBitmapResetBase(rotatableBitmap, true);
        activity.task.run();
    }
}
