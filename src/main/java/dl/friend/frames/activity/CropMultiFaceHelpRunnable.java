/*
 * Applies face-detection results on the crop screen. It adds one crop highlight per detected face,
 * or a centered square when none were found, and then redraws.
 */
package dl.friend.frames.activity;

import android.widget.Toast;

class CropMultiFaceHelpRunnable implements Runnable {
    final FaceDetectTask task;

    CropMultiFaceHelpRunnable(FaceDetectTask faceDetectTask) {
        this.task = faceDetectTask;
    }

    @Override
    public void run() {
        // Recorded before the highlights are built, so the activity knows whether more than one
        // face was found.
        task.cropActivity.multipleFaces = task.faceCount > 1;
        if (task.faceCount > 0) {
            for (int i = 0; task.faceCount > i; i++) {
                task.cropAroundFace(task.faces[i]);
            }
        } else {
            task.cropCenterSquare();
        }
        // Redraws the view so the new highlights appear.
        task.cropActivity.cropImageView.invalidate();
        // Only a lone highlight is focused automatically and becomes the active crop view. With
        // several highlights none is focused, and a hint toast is shown.
        if (task.cropActivity.cropImageView.highlights.size() == 1) {
            task.cropActivity.cropView = task.cropActivity.cropImageView.highlights.get(0);
            task.cropActivity.cropView.setFocus(true);
        }
        if (task.faceCount > 1) {
            Toast.makeText(task.cropActivity, "Multi face crop help", Toast.LENGTH_SHORT).show();
        }
    }
}
