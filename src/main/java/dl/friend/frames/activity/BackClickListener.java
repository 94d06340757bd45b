/*
 * Sends a click on FrameActivity through onBackPressed, the same path the system back key takes.
 */
package dl.friend.frames.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FrameActivity activity;

    BackClickListener(FrameActivity frameActivity) {
        this.activity = frameActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
