/*
 * Handles a two-item chooser dialog on MainActivity. Index 0 picks an image, and any other index
 * launches the camera.
 */
package dl.friend.frames.activity;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ConfirmDialogClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Any index other than 0, including the negative dialog button codes, falls through to the
        // camera branch.
        if (which == 0) {
            activity.pickImage();
        } else {
            activity.launchCamera();
        }
    }
}
