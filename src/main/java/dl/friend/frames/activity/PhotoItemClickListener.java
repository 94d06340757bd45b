/*
 * Passes the tapped position to EditPhotoActivity.applyEffect without translating it.
 */
package dl.friend.frames.activity;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final EditPhotoActivity activity;

    PhotoItemClickListener(EditPhotoActivity photoActivity) {
        this.activity = photoActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.applyEffect(position);
    }
}
