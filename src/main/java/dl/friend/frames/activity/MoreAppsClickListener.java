/*
 * Asks, through MainActivity.showConfirmDialog, before sending the user to the developer page in
 * AppGlobals.DEVELOPER_URL.
 */
package dl.friend.frames.activity;

import android.view.View;

import dl.friend.frames.utils.AppGlobals;

class MoreAppsClickListener implements View.OnClickListener {
    final MainActivity activity;

    MoreAppsClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showConfirmDialog(AppGlobals.DEVELOPER_URL, "More Apps", "Do you want to redirect to our other apps?");
    }
}
