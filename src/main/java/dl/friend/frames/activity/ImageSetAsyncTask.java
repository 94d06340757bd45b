/*
 * Shares an image to one target package in the background, with a blocking progress dialog. The
 * package string goes to ShareActivity.shareToPackage off the UI thread. The returned status
 * string is then turned into a toast on the UI thread, and the dialog is closed.
 */
package dl.friend.frames.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import dl.friend.frames.R;

class ImageSetAsyncTask extends AsyncTask<String, Void, String> {
    final ShareActivity activity;

    ImageSetAsyncTask(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A new, non-cancelable dialog replaces the activity's field on each run, so showResult
        // dismisses the dialog this run created.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Please wait...");
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        return shareToPackage(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    /**
     * Only params[0] is used. Any exception, including one from a missing parameter, is logged and
     * reported as the status string false.
     */
    protected String shareToPackage(String... params) {
        try {
            return activity.shareToPackage(params[0]);
        } catch (Exception e) {
            Log.d("ImageSetAsyncTask", "" + e);
            return "false";
        }
    }

    /**
     * Maps status strings to toasts. image_null, not_installed and false each show a message. Any
     * other string shows nothing and is treated as success.
     */
    protected void showResult(String result) {
        try {
            // A null result would make the String switch throw NullPointerException, which is
            // caught below and shows the generic error toast.
            switch (result) {
                case "image_null":
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_imgNotFound), Toast.LENGTH_SHORT).show();
                    break;
                case "not_installed":
                    // The toast names the app from activity.selectedAppName, which has to be set
                    // before this task runs.
                    Toast.makeText(activity.getApplicationContext(), activity.selectedAppName + " " + activity.getString(R.string.msg_notInstalled), Toast.LENGTH_SHORT).show();
                    break;
                case "false":
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
        }
        // Reached on every path, so the dialog from onPreExecute does not stay open.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
