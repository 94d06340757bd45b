/*
 * Reverts the preview to the unfiltered base image. Both picker galleries are hidden, and if a
 * base bitmap exists it becomes the shared selected bitmap and is shown.
 */
package dl.friend.frames.activity;

import android.view.View;

import dl.friend.frames.utils.AppGlobals;

class ApplyPreviewClickListener implements View.OnClickListener {
    final EditPhotoActivity activity;

    ApplyPreviewClickListener(EditPhotoActivity photoActivity) {
        this.activity = photoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.overlayGallery.setVisibility(View.GONE);
        activity.effectGallery.setVisibility(View.GONE);
        // With no base bitmap, the shared selection and the preview are left as they are.
        if (activity.baseBitmap != null) {
            AppGlobals.selectedBitmap = activity.baseBitmap;
            activity.previewImage.setImageBitmap(AppGlobals.selectedBitmap);
        }
    }
}
