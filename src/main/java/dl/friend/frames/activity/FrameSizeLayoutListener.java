/*
 * Sizes the frame container once its width is known. On the first global layout, the height is set
 * to keep the m1 drawable's aspect ratio at the measured width.
 */
package dl.friend.frames.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewTreeObserver;

import dl.friend.frames.R;

class FrameSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EditFrameActivity activity;

    FrameSizeLayoutListener(EditFrameActivity frameActivity) {
        this.activity = frameActivity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that the one-time sizing does not run again on later layout passes.
        activity.frameContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.layoutWidth = activity.frameContainer.getMeasuredWidth();
        Bitmap  bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.m1);
        activity.frameImage.setImageResource(R.drawable.m1);
        // Uses integer math. A width of 1080 with a 600 by 800 drawable gives 1080 * 800 / 600 =
        // 1440.
        activity.frameContainer.getLayoutParams().height = (activity.layoutWidth * bitmap.getHeight()) / bitmap.getWidth();
    }
}
