/*
 * Closes FrameActivity with a downloaded frame. On success the bitmap is stored in
 * AppGlobals.croppedBitmap and RESULT_OK is returned through back navigation. On failure a toast
 * is shown and the screen stays open.
 */
package dl.friend.frames.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import dl.friend.frames.R;
import dl.friend.frames.utils.AppGlobals;

class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final FrameActivity activity;

    ImageLoadListener(FrameActivity frameActivity) {
        this.activity = frameActivity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Stored globally rather than in the intent, so the caller has to read
        // AppGlobals.croppedBitmap after RESULT_OK.
        AppGlobals.croppedBitmap = loadedImage;
        Intent intent = new Intent();
        // The empty intent carries only the result code.
        activity.setResult(Activity.RESULT_OK, intent);
        // Closes the activity after the result has been set.
        activity.onBackPressed();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        Toast.makeText(activity.getBaseContext(), activity.getString(R.string.msg_imgNotFoundNeedNet), Toast.LENGTH_SHORT).show();
    }
}
