/*
 * Shows and shares the image whose path is in AppGlobals.tempImagePath, which the library grid
 * sets before starting this screen. The image is decoded at full size into the view on create.
 * Sharing always sends ACTION_SEND with a file URI. The more button goes through a system chooser,
 * while four app buttons each pass a target package to ImageSetAsyncTask. shareToPackage reports
 * the outcome of a targeted share as a status string.
 */
package dl.friend.frames.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import dl.friend.frames.R;
import dl.friend.frames.utils.AppGlobals;

import java.io.File;

public class ShareActivity extends Activity {

    /**
     * Display name of the most recently chosen target, set just before its task starts.
     */
    String selectedAppName;

    ProgressDialog progressDialog = null;

    ImageView imageView;
    private com.startapp.android.publish.adsCommon.StartAppAd adHelper = new com.startapp.android.publish.adsCommon.StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        imageView = (ImageView) findViewById(R.id.imgFinalView);

        // A file that cannot be decoded yields null, which leaves the view empty.
        imageView.setImageBitmap(loadSharedBitmap());

        findViewById(R.id.imgBack).setOnClickListener(new FinishClickListener(this));


    }

    public void shareImage() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // Builds the same file URI as shareToPackage, but the chooser lets the user pick any
        // receiving app.
        Uri imageUri = Uri.parse("file://" + AppGlobals.tempImagePath);
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    public Bitmap loadSharedBitmap() {
        File imgFile = new File(AppGlobals.tempImagePath);

        // Default options decode the file at full resolution, with no downsampling.
        BitmapFactory.Options options = new BitmapFactory.Options();

        return BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);

    }

    public void shareActClick(View view) {
        // View ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.imgShWt:
                selectedAppName = "Whatsapp";
                new ImageSetAsyncTask(this).execute(new String[]{"com.whatsapp"});
                break;
            case R.id.imgShFb:
                selectedAppName = "Facebook";
                new ImageSetAsyncTask(this).execute(new String[]{"com.facebook.katana"});
                break;
            case R.id.imgShMsgr:
                selectedAppName = "Messenger";
                new ImageSetAsyncTask(this).execute(new String[]{"com.facebook.orca"});
                break;
            case R.id.imgShInsta:
                selectedAppName = "Instagram";
                new ImageSetAsyncTask(this).execute(new String[]{"com.instagram.android"});
                break;
            case R.id.imgShMore:
                shareImage();
                break;
        }
    }


    /**
     * Returns "true" once startActivity succeeds, "not_installed" when the named package has no
     * activity for the intent, "image_null" when no path is set, and "false" when any other
     * exception is caught.
     */
    final String shareToPackage(String packageName) {
        String shared = "false";
        try {
            if (AppGlobals.tempImagePath != null) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                Uri imageUri = Uri.parse("file://" + AppGlobals.tempImagePath);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // setPackage limits resolution to that one app, so a missing app raises
                // ActivityNotFoundException instead of showing a chooser.
                share.setPackage(packageName);

                try {
                    startActivity(share);
                    shared = "true";
                } catch (ActivityNotFoundException anfe) {
                    shared = "not_installed";
                }

            } else {
                shared = "image_null";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shared;
    }

    @Override
    public void onBackPressed() {
        // The ad library handles back first, and super then finishes the activity.
        com.startapp.android.publish.adsCommon.StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        adHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        adHelper.onPause();
    }

}
