package dl.friend.frames.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final MainActivity activity;

    ActionClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Only shows the rate dialog; the rate link itself is built elsewhere.
        activity.showRateDialog();
    }
}
