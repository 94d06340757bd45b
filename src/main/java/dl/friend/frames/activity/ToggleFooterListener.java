/*
 * Toggles the effect gallery and always hides the overlay gallery, so at most one of the two
 * pickers is open.
 */
package dl.friend.frames.activity;

import android.view.View;

class ToggleFooterListener implements View.OnClickListener {
    final EditPhotoActivity activity;

    ToggleFooterListener(EditPhotoActivity photoActivity) {
        this.activity = photoActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.effectGallery.getVisibility() == View.GONE) {
            activity.effectGallery.setVisibility(View.VISIBLE);
        } else {
            activity.effectGallery.setVisibility(View.GONE);
        }
        // Runs after the toggle whatever its outcome, so opening effects closes the overlays.
        activity.overlayGallery.setVisibility(View.GONE);
    }
}
