/*
 * Handles a two-item chooser on EditFrameActivity. Index 0 picks a photo, and any other index
 * takes one with the camera.
 */
package dl.friend.frames.activity;

import android.content.DialogInterface;

class SaveDialogListener implements DialogInterface.OnClickListener {
    final EditFrameActivity activity;

    SaveDialogListener(EditFrameActivity frameActivity) {
        this.activity = frameActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Any index other than 0, including the negative button codes, goes to takePhoto.
        if (which == 0) {
            activity.pickPhoto();
        } else {
            activity.takePhoto();
        }
    }
}
