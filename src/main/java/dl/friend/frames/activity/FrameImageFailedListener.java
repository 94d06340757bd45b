/*
 * Turns the image loader's byte-count progress for one grid row into a percentage on that row's
 * progress bar.
 */
package dl.friend.frames.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Moves the row's progress bar as the thumbnail downloads.
 */
class FrameImageFailedListener implements ImageLoadingProgressListener {
    final FrameGridAdapter adapter;

    final ImageItemHolder holder;

    FrameImageFailedListener(FrameGridAdapter adapter, ImageItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Multiplying by 100.0f first keeps the division in float, so 512 of 2048 bytes gives 25
        // rather than integer division's 0.
        holder.progressBar.setProgress(Math.round(100.0f * current / total));
    }
}
