/*
 * A single click handler serves the exit dialog's buttons and chooses its action by view id.
 */
package dl.friend.frames.activity;

import android.view.View;

import dl.friend.frames.R;
import dl.friend.frames.utils.AppGlobals;

class MainDialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainDialogClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The more-apps button opens the redirect prompt and leaves the exit dialog open
            // behind it.
            case R.id.cadbtnMore:
                activity.showConfirmDialog(AppGlobals.DEVELOPER_URL, "More Apps", "Do you want to redirect to our other apps?");
                return;
            case R.id.cadbtnNo:
                activity.exitDialog.dismiss();
                return;
            case R.id.cadbtnYes:
                // Dismissed before finish, so the dialog is not left attached to an activity that
                // is closing.
                activity.exitDialog.dismiss();
                activity.finish();
                return;
            // Clicks from any other view are ignored.
            default:
                return;
        }
    }
}
