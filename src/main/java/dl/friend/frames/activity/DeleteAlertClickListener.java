/*
 * Dialog click handler that holds a checkbox from the same dialog. On click it stores the checkbox
 * choice, asks LibraryActivity to delete its selected items and closes the dialog.
 */
package dl.friend.frames.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

class DeleteAlertClickListener implements DialogInterface.OnClickListener {
    /**
     * The checkbox is read only when the button is pressed, so its state at that moment is what
     * gets stored.
     */
    final CheckBox checkBox;
    final LibraryActivity libraryActivity;

    DeleteAlertClickListener(LibraryActivity libraryActivity, CheckBox checkBox) {
        this.libraryActivity = libraryActivity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Checking the box saves the DELETE_ALERT_KEY preference; the deletion runs either
        // way.
        if (checkBox.isChecked())
            LibraryActivity.setBooleanPreference(libraryActivity.getApplicationContext(), LibraryActivity.DELETE_ALERT_KEY, true);

        libraryActivity.deleteSelected();
        dialog.dismiss();
    }
}
