package dl.friend.frames.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final MainActivity activity;

    ActionClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Once the permissions are granted, the Gallery/Camera choice for the photo editor opens.
        activity.requestCameraStoragePermissionsAlt();
    }
}
