package dl.friend.frames.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

class DeleteAlertClickListener implements DialogInterface.OnClickListener {
    final CheckBox checkBox;
    final LibraryActivity libraryActivity;

    DeleteAlertClickListener(LibraryActivity libraryActivity, CheckBox checkBox) {
        this.libraryActivity = libraryActivity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Checking the box saves the "delete_image_alert" preference; the deletion runs either
        // way.
        if (checkBox.isChecked())
            LibraryActivity.setBooleanPreference(libraryActivity.getApplicationContext(), "delete_image_alert", true);

        libraryActivity.deleteSelected();
        dialog.dismiss();
    }
}
