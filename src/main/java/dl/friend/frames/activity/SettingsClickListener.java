package dl.friend.frames.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Opens this app's details page in the system settings, where refused permissions can be granted.
 */
class SettingsClickListener implements View.OnClickListener {
    final RuntimePermissionsActivity activity;

    SettingsClickListener(RuntimePermissionsActivity permissionsActivity) {
        this.activity = permissionsActivity;
    }

    @Override
    public void onClick(View view) {
        // The package URI names this app, so its own details page opens rather than the list of
        // all apps.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
