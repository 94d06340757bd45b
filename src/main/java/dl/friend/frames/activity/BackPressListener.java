/*
 * Sends a click on EditPhotoActivity through onBackPressed, the same path the system back key
 * takes.
 */
package dl.friend.frames.activity;

import android.view.View;

class BackPressListener implements View.OnClickListener {
    final EditPhotoActivity activity;

    BackPressListener(EditPhotoActivity photoActivity) {
        this.activity = photoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
