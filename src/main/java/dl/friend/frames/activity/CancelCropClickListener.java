package dl.friend.frames.activity;

import android.view.View;

class CancelCropClickListener implements View.OnClickListener {
    final CropPhotoActivity activity;

    CancelCropClickListener(CropPhotoActivity cropPhotoActivity) {
        this.activity = cropPhotoActivity;
    }

    @Override
    public void onClick(View view) {
        // 0 is RESULT_CANCELED, so the caller gets no crop.
        activity.setResult(0);
        activity.finish();
    }
}
