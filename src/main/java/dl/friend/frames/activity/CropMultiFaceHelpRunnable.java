package dl.friend.frames.activity;

import android.widget.Toast;

/**
 * Places crop highlights on the UI thread: one box per detected face, or a centred square when
 * none are found.
 */
class CropMultiFaceHelpRunnable implements Runnable {
    final FaceDetectTask controller;

    CropMultiFaceHelpRunnable(FaceDetectTask faceDetectTask) {
        this.controller = faceDetectTask;
    }

    @Override
    public void run() {
        // Set before the boxes are added, so it marks when more than one box exists.
        controller.cropActivity.pendingFlag = controller.faceCount > 1;
        if (controller.faceCount > 0) {
            for (int i = 0; controller.faceCount > i; i++) {
                controller.cropAroundFace(controller.faces[i]);
            }
        } else {
            controller.cropCenterSquare();
        }
        controller.cropActivity.cropImageView.invalidate();
        // With exactly one box it gets focus at once so the user can move it without tapping it
        // first.
        if (controller.cropActivity.cropImageView.highlights.size() == 1) {
            controller.cropActivity.cropView = controller.cropActivity.cropImageView.highlights.get(0);
            controller.cropActivity.cropView.setFocus(true);
        }
        if (controller.faceCount > 1) {
            Toast.makeText(controller.cropActivity, "Multi face crop help", Toast.LENGTH_SHORT).show();
        }
    }
}
