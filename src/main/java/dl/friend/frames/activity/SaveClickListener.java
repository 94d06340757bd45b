/*
 * Finishes the photo editor with the current shared bitmap. Both picker galleries are hidden
 * first. With no selected bitmap, a not-found toast is shown and nothing else happens.
 */
package dl.friend.frames.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import dl.friend.frames.R;
import dl.friend.frames.utils.AppGlobals;

/**
 * In edit mode saves to storage; otherwise returns RESULT_OK and the caller reads the shared
 * bitmap.
 */
class SaveClickListener implements View.OnClickListener {
    final EditPhotoActivity activity;

    SaveClickListener(EditPhotoActivity photoActivity) {
        this.activity = photoActivity;
    }

    @Override
    public void onClick(View view) {
        // The pickers are hidden on every path, including when nothing is saved.
        activity.overlayGallery.setVisibility(View.GONE);
        activity.effectGallery.setVisibility(View.GONE);
        if (AppGlobals.selectedBitmap != null) {
            if (activity.isEditMode) {
                // The toast appears only when saveBitmap returns true. On false the click ends
                // with no message and the editor stays open.
                if (activity.saveBitmap(AppGlobals.selectedBitmap))
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_saveToSD), Toast.LENGTH_SHORT).show();
                return;
            }
            // The empty intent carries only RESULT_OK. The image stays in
            // AppGlobals.selectedBitmap.
            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_OK, intent);
            // Closes the editor after the result has been set.
            activity.onBackPressed();
            return;
        }
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.msg_imgNotFound), Toast.LENGTH_SHORT).show();
    }
}
