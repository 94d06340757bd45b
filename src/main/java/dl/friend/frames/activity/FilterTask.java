/*
 * Applies one of the numbered filters to EditPhotoActivity's base bitmap off the UI thread.
 * onPreExecute shows the activity's progress dialog. doInBackground writes the result into
 * activity.pendingBitmap. onPostExecute then publishes that bitmap as AppGlobals.selectedBitmap,
 * shows it in the preview, and closes the dialog. An AsyncTask instance can run only once, so a
 * new FilterTask is needed for each filter.
 */
package dl.friend.frames.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.Toast;

import dl.friend.frames.R;
import dl.friend.frames.utils.AppGlobals;

class FilterTask extends AsyncTask<Void, Void, Void> {
    final EditPhotoActivity activity;

    /**
     * Picks a case in runFilter. Codes 1 to 29 map to image-state-holder calls, and any other
     * value runs no filter.
     */
    int filterType;

    public FilterTask(EditPhotoActivity photoActivity, int filterType) {
        this.activity = photoActivity;
        this.filterType = filterType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The work is done in runFilter so that the filter logic is kept apart from the AsyncTask
        // callback.
        return runFilter(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the UI thread, which is required because showFilterResult touches views.
        showFilterResult(aVoid);
    }

    /**
     * Every filter reads activity.baseBitmap, never the previous result, so filters replace each
     * other rather than stacking. An unknown filterType leaves pendingBitmap holding whatever it
     * held before.
     */
    protected Void runFilter(Void... params) {
        switch (filterType) {
            case 1:
                activity.pendingBitmap = activity.imageStateHolder.toGrayscale(activity.baseBitmap);
                break;
            case 2:
                // Cases 2 to 4 share applyConvolution and differ only in the two numeric
                // arguments, for example 3 and 3.0f for case 4.
                activity.pendingBitmap = activity.imageStateHolder.applyConvolution(activity.baseBitmap, 1, 1.0f);
                break;
            case 3:
                activity.pendingBitmap = activity.imageStateHolder.applyConvolution(activity.baseBitmap, 2, 1.0f);
                break;
            case 4:
                activity.pendingBitmap = activity.imageStateHolder.applyConvolution(activity.baseBitmap, 3, 3.0f);
                break;
            case 5:
                activity.pendingBitmap = activity.imageStateHolder.adjustBrightness(activity.baseBitmap, 80);
                break;
            case 6:
                // Cases 6 to 8 call tintColor with 255 in the first, second or third argument
                // respectively, and 0 in the other two.
                activity.pendingBitmap = activity.imageStateHolder.tintColor(activity.baseBitmap, 255.0d, 0.0d, 0.0d);
                break;
            case 7:
                activity.pendingBitmap = activity.imageStateHolder.tintColor(activity.baseBitmap, 0.0d, 255.0d, 0.0d);
                break;
            case 8:
                activity.pendingBitmap = activity.imageStateHolder.tintColor(activity.baseBitmap, 0.0d, 0.0d, 255.0d);
                break;
            case 9:
                activity.pendingBitmap = activity.imageStateHolder.applyContrast(activity.baseBitmap, 64);
                break;
            case 10:
                activity.pendingBitmap = activity.imageStateHolder.applyContrast(activity.baseBitmap, 32);
                break;
            case 11:
                activity.pendingBitmap = activity.imageStateHolder.applyGamma(activity.baseBitmap, 70.0d);
                break;
            case 12:
                activity.pendingBitmap = activity.imageStateHolder.applyVintage(activity.baseBitmap);
                break;
            case 13:
                activity.pendingBitmap = activity.imageStateHolder.applyInvert(activity.baseBitmap);
                break;
            case 14:
                activity.pendingBitmap = activity.imageStateHolder.applyBlackWhite(activity.baseBitmap);
                break;
            case 15:
                activity.pendingBitmap = activity.imageStateHolder.applyEmboss(activity.baseBitmap);
                break;
            case 16:
                activity.pendingBitmap = activity.imageStateHolder.applyColorBalance(activity.baseBitmap, 1.8d, 1.8d, 1.8d);
                break;
            case 17:
                activity.pendingBitmap = activity.imageStateHolder.applyMirror(activity.baseBitmap);
                break;
            case 18:
                activity.pendingBitmap = activity.imageStateHolder.applyMosaic(activity.baseBitmap, 2);
                break;
            case 19:
                activity.pendingBitmap = activity.imageStateHolder.applyShade(activity.baseBitmap);
                break;
            case 20:
                activity.pendingBitmap = activity.imageStateHolder.applyWave(activity.baseBitmap);
                break;
            case 21:
                activity.pendingBitmap = activity.imageStateHolder.applyTile(activity.baseBitmap, 1);
                break;
            case 22:
                // Cases 22 to 24 share applyDistortion with the same first argument of 10 and
                // differ in the three double arguments.
                activity.pendingBitmap = activity.imageStateHolder.applyDistortion(activity.baseBitmap, 10, 1.5d, 0.6d, 0.12d);
                break;
            case 23:
                activity.pendingBitmap = activity.imageStateHolder.applyDistortion(activity.baseBitmap, 10, 0.88d, 2.45d, 1.43d);
                break;
            case 24:
                activity.pendingBitmap = activity.imageStateHolder.applyDistortion(activity.baseBitmap, 10, 1.2d, 0.87d, 2.1d);
                break;
            case 25:
                activity.pendingBitmap = activity.imageStateHolder.applyVignette(activity.baseBitmap, 100.0d);
                break;
            case 26:
                // Cases 26 to 28 differ only in the Color constant passed to applyColorOverlay.
                activity.pendingBitmap = activity.imageStateHolder.applyColorOverlay(activity.baseBitmap, Color.CYAN);
                break;
            case 27:
                activity.pendingBitmap = activity.imageStateHolder.applyColorOverlay(activity.baseBitmap, Color.YELLOW);
                break;
            case 28:
                activity.pendingBitmap = activity.imageStateHolder.applyColorOverlay(activity.baseBitmap, Color.GREEN);
                break;
            case 29:
                activity.pendingBitmap = activity.imageStateHolder.applyBlur(activity.baseBitmap, 100);
                break;
        }
        // The result travels through activity.pendingBitmap rather than the return value, which is
        // always null.
        return null;
    }

    /**
     * Publishes the bitmap on the UI thread. It is called from onPostExecute, and the dialog is
     * closed on every path.
     */
    protected void showFilterResult(Void result) {
        super.onPostExecute(result);
        try {
            // Sets the shared selection first, so other screens see the same bitmap the preview
            // shows.
            AppGlobals.selectedBitmap = activity.pendingBitmap;
            activity.previewImage.setImageBitmap(AppGlobals.selectedBitmap);
        } catch (NullPointerException | OutOfMemoryError ex) {
            Toast.makeText(activity, activity.getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
            activity.finish();
        }
        // The isShowing check avoids dismissing a dialog that is already gone.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
