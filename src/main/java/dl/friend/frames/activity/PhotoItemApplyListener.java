/*
 * Applies the overlay at the tapped position in EditPhotoActivity.borderImages. Exceptions and
 * errors, including out of memory, are caught and dropped.
 */
package dl.friend.frames.activity;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemApplyListener implements AdapterView.OnItemClickListener {
    final EditPhotoActivity activity;

    PhotoItemApplyListener(EditPhotoActivity photoActivity) {
        this.activity = photoActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            activity.applyOverlay(activity.borderImages[position]);
        } catch (Exception | OutOfMemoryError e) {
        }
    }
}
