/*
 * Confirms the crop by calling CropPhotoActivity.saveCroppedImage from a button.
 */
package dl.friend.frames.activity;

import android.view.View;

class ApplyCropClickListener implements View.OnClickListener {
    final CropPhotoActivity activity;

    ApplyCropClickListener(CropPhotoActivity cropPhotoActivity) {
        this.activity = cropPhotoActivity;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.saveCroppedImage();
        } catch (Exception e) {
            activity.finish();
        }
    }
}
