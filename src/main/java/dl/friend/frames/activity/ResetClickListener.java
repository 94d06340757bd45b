package dl.friend.frames.activity;

import android.view.View;

import dl.friend.frames.utils.AppGlobals;

/**
 * Clears the shared selection so no previously chosen image or position survives into the next
 * pick.
 */
class ResetClickListener implements View.OnClickListener {
    final MainActivity activity;

    ResetClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        AppGlobals.selectedBitmap = null;
        AppGlobals.selectedPosition = 0;
        // Globals are reset first so the frame editor opened once the permissions are granted
        // starts without the earlier photo.
        activity.requestCameraStoragePermissions();
    }
}
