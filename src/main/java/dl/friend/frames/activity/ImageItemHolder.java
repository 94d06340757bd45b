/*
 * Plain holder that caches one grid cell's container, thumbnail and progress bar views, linked to
 * a FrameGridAdapter.
 */
package dl.friend.frames.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

class ImageItemHolder {

    FrameLayout container;

    ImageView thumbnail;

    ProgressBar progressBar;

    final FrameGridAdapter owner;


    ImageItemHolder(FrameGridAdapter owner) {
        this.owner = owner;
    }
}
