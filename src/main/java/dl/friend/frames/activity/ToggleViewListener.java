/*
 * Toggles the overlay gallery and always hides the effect gallery, so at most one of the two
 * pickers is open.
 */
package dl.friend.frames.activity;

import android.view.View;

class ToggleViewListener implements View.OnClickListener {
    final EditPhotoActivity activity;

    ToggleViewListener(EditPhotoActivity photoActivity) {
        this.activity = photoActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.overlayGallery.getVisibility() == View.GONE) {
            activity.overlayGallery.setVisibility(View.VISIBLE);
        } else {
            activity.overlayGallery.setVisibility(View.GONE);
        }
        // Runs after the toggle whatever its outcome, so opening overlays closes the effects.
        activity.effectGallery.setVisibility(View.GONE);
    }
}
