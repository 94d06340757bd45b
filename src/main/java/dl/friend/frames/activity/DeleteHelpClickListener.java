/*
 * Dialog click handler that only records the checkbox choice under DELETE_HELP_KEY and closes the
 * dialog. Unlike the delete-alert handler, it starts no deletion.
 */
package dl.friend.frames.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

class DeleteHelpClickListener implements DialogInterface.OnClickListener {

    final CheckBox checkBox;
    final LibraryActivity libraryActivity;

    DeleteHelpClickListener(LibraryActivity libraryActivity, CheckBox checkBox) {
        this.libraryActivity = libraryActivity;
        this.checkBox = checkBox;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When the box is checked, the DELETE_HELP_KEY preference is stored before the dialog
        // closes.
        if (checkBox.isChecked())
            LibraryActivity.setBooleanPreference(libraryActivity.getApplicationContext(), LibraryActivity.DELETE_HELP_KEY, true);

        dialog.dismiss();
    }
}
