/*
 * Dialog button listener that only closes the dialog, whichever button was pressed.
 */
package dl.friend.frames.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final LibraryActivity libraryActivity;

    DismissClickListener(LibraryActivity libraryActivity) {
        this.libraryActivity = libraryActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
