/*
 * Closes ShareActivity on click, without setting any result here.
 */
package dl.friend.frames.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ShareActivity activity;

    FinishClickListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
