/*
 * Dialog button handler that opens a fixed address with an ACTION_VIEW intent and then closes the
 * dialog.
 */
package dl.friend.frames.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    final String url;

    OpenUrlDialogListener(MainActivity mainActivity, String url) {
        this.activity = mainActivity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // startActivity throws ActivityNotFoundException if nothing on the device handles the
        // address, and in that case dismiss is not reached.
        activity.startActivity(intent);
        dialogInterface.dismiss();
    }
}
