/*
 * Cancels the crop screen. RESULT_CANCELED goes back to the starting activity, which then closes.
 */
package dl.friend.frames.activity;

import android.app.Activity;
import android.view.View;

class CancelCropClickListener implements View.OnClickListener {
    final CropPhotoActivity activity;

    CancelCropClickListener(CropPhotoActivity cropPhotoActivity) {
        this.activity = cropPhotoActivity;
    }

    @Override
    public void onClick(View view) {
        // The caller gets no crop.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
