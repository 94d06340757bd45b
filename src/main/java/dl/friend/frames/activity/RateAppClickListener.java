/*
 * Asks before opening this app's store page, so the user can rate it.
 */
package dl.friend.frames.activity;

import android.view.View;

class RateAppClickListener implements View.OnClickListener {
    final MainActivity activity;

    RateAppClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Built from the running app's package name, so it always points at this app's own
        // listing.
        String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        activity.showConfirmDialog(url, "Rate this app", "If you enjoy using this app. would you like to taking a moment to rate it? It won't take more then a minute. Thank you for your support!");
    }
}
