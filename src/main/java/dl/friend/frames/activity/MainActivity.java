/*
 * Home screen that wires its buttons to listeners, prepares a scratch photo file in a dot-prefixed
 * app folder and runs the photo pipeline. A gallery pick (request 0) or a camera capture (request
 * 1) lands in that file, and the crop screen (request 3) receives it. The decoded result then
 * reaches EditPhotoActivity through AppGlobals.selectedBitmap. Back opens an exit dialog that
 * lists apps when AppGlobals.appList is set. Permission callbacks route PRIMARY to the frame
 * editor and SECONDARY to the image-source dialog.
 */
package dl.friend.frames.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import dl.friend.frames.R;
import dl.friend.frames.ads.AdAdapter;
import dl.friend.frames.utils.AppDataTask;
import dl.friend.frames.utils.AppGlobals;
import dl.friend.frames.utils.InternalStorageContentProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends RuntimePermissionsActivity {

    private static final String TAG = "MainActivity";
    public static final String APP_LIST = "app_list";
    public static final String IMG_LIST = "img_list";
    public static final String SUCCESS = "success";

    SharedPreferences preferences;

    RelativeLayout crossLayout;

    /**
     * Scratch file shared by every pipeline step: the gallery copy, the camera output and the crop
     * input all use this one path.
     */
    private File tempPhotoFile;

    Dialog exitDialog;

    ListView appListView;

    /**
     * Ad helper built with this activity. onResume and onPause forward lifecycle events to it.
     */
    private com.startapp.android.publish.adsCommon.StartAppAd adHelper = new com.startapp.android.publish.adsCommon.StartAppAd(this);

    /**
     * Copies input stream to output.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies in 1024-byte chunks until read returns -1; for example, 2500 bytes are written as
        // 1024, 1024 and 452. Neither stream is closed here, so the caller must close both.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        com.startapp.android.publish.adsCommon.StartAppSDK.init(this,"YOUR_STARTAPP_APP_ID",true);
        com.startapp.android.publish.adsCommon.StartAppAd.disableSplash();



        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The background fetch starts only when a network is available; offline, nothing is
        // requested.
        if (AppGlobals.isNetworkAvailable(this)) {
            AppDataTask task = new AppDataTask(this,2);
            task.execute(new String[0]);
        }

        File storageDir = null;

        // External storage is used when it is mounted, otherwise the app's private files
        // directory. Either way the folder name starts with a dot, unlike the folder ImageScanTask
        // lists.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = new File(Environment.getExternalStorageDirectory() + "/." + getString(R.string.app_name));
        } else {
            storageDir = new File(getFilesDir() + "/." + getString(R.string.app_name));
        }

        boolean result = true;
        // Before storage permission mkdirs fails; the folder is made again once it is granted.
        if (!storageDir.exists()) {
            result = storageDir.mkdirs();
        }

        tempPhotoFile = new File(storageDir.getAbsolutePath() + File.separator + AppGlobals.TEMP_PHOTO_FILE);
        // The empty temp file is created only when the folder already existed or mkdirs succeeded.
        // An IOException is printed and setup continues.
        if (result) {
            try {
                tempPhotoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        crossLayout = (RelativeLayout) findViewById(R.id.relCross);
        ViewGroup.LayoutParams lp = crossLayout.getLayoutParams();
        // The cross layout's width is set to the screen height minus 60 pixels, by changing its
        // existing params object in place.
        lp.width = dm.heightPixels - 60;


        findViewById(R.id.rlStart).setOnClickListener(new ResetClickListener(this));
        findViewById(R.id.rlLibrary).setOnClickListener(new OpenLibraryClickListener(this));
        findViewById(R.id.rlRate).setOnClickListener(new RateAppClickListener(this));
        findViewById(R.id.rlEditor).setOnClickListener(new ActionClickListener(this));
        findViewById(R.id.imgMore).setOnClickListener(new MoreAppsClickListener(this));
        findViewById(R.id.imgShare).setOnClickListener(new ShareClickListener(this));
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


    /**
     * Yes passes the url to OpenUrlDialogListener and No goes to DismissDialogListener. Any
     * failure while building or showing the dialog is printed and swallowed.
     */
    final void showConfirmDialog(String url, String title, String msg) {
        try {
            android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(this);
            alertBuilder.setTitle(title);
            alertBuilder.setMessage(msg);
            alertBuilder.setPositiveButton("Yes", new OpenUrlDialogListener(this, url));
            alertBuilder.setNegativeButton("No", new DismissDialogListener(this));
            alertBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // super is never called, so back does not finish this activity by itself.
        showExitDialog();

    }

    public void showExitDialog() {

        // A new Dialog is built on every call and stored in exitDialog, replacing any earlier
        // reference.
        exitDialog = new Dialog(this, R.style.Dialog_No_Border);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View root = inflater.inflate(R.layout.dialog_exit, null);
        View viewExtra = root.findViewById(R.id.viewExtra);
        appListView = (ListView) root.findViewById(R.id.listAdApp);


        // The app list and its extra spacer view are shown together only when AppGlobals.appList
        // is non-null, and hidden together otherwise.
        if (AppGlobals.appList != null) {
            appListView.setVisibility(View.VISIBLE);
            appListView.setAdapter(new AdAdapter(this, AppGlobals.appList));
            viewExtra.setVisibility(View.VISIBLE);

        } else {
            appListView.setVisibility(View.GONE);
            viewExtra.setVisibility(View.GONE);
        }


        Button btnYes = (Button) root.findViewById(R.id.cadbtnYes);
        Button btnNo = (Button) root.findViewById(R.id.cadbtnNo);
        Button btnMore = (Button) root.findViewById(R.id.cadbtnMore);

        // One listener instance serves all three buttons.
        MainDialogClickListener listener = new MainDialogClickListener(this);

        btnYes.setOnClickListener(listener);

        btnNo.setOnClickListener(listener);

        btnMore.setOnClickListener(listener);

        appListView.setOnItemClickListener(new AppItemClickListener(this));

        exitDialog.setContentView(root);
        exitDialog.show();
    }

    public void showImageSourceDialog() {

        // Items are ordered gallery first, then camera. ConfirmDialogClickListener receives the
        // index of the item that was clicked.
        final CharSequence[] items = {getString(R.string.gallery), getString(R.string.camera)};

        AlertDialog.Builder builder = new AlertDialog.Builder(
                MainActivity.this);
        builder.setTitle(getString(R.string.makeYourSelection));
        builder.setItems(items, new ConfirmDialogClickListener(this));
        AlertDialog alert = builder.create();
        alert.show();

    }

    final void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {


            Uri imageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // When storage is mounted, the camera writes straight to tempPhotoFile through a
                // file URI.
                imageCaptureUri = Uri.fromFile(tempPhotoFile);
            } else {
                // Without external storage the camera writes through the app's own content provider
                imageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }
            // EXTRA_OUTPUT tells the camera where to save the full image. The request-1 result
            // therefore needs no data from the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 1);

        } catch (ActivityNotFoundException e) {

            // Without a camera app the failure is only logged, and no result arrives.
            Log.d(TAG, "cannot take picture", e);
        }
    }

    final void pickImage() {
        Intent i = new Intent(
                Intent.ACTION_PICK);
        i.setType("image/*");
        // Request code 0. onActivityResult copies the returned data URI into tempPhotoFile.
        startActivityForResult(i, 0);
    }

    private void openCropScreen() {
        Intent cropIntent = new Intent(this, CropPhotoActivity.class);
        cropIntent.putExtra(CropPhotoActivity.IMAGE_PATH, tempPhotoFile.getPath());
        // An aspect of 0 by 0 leaves the crop free, because FaceDetectTask enables a fixed ratio
        // only when both values are non-zero.
        cropIntent.putExtra(CropPhotoActivity.SCALE, true);
        cropIntent.putExtra(CropPhotoActivity.ASPECT_X, 0);
        cropIntent.putExtra(CropPhotoActivity.ASPECT_Y, 0);
        startActivityForResult(cropIntent, 3);
    }

    /**
     * Handles gallery, camera and crop results
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Results other than RESULT_OK are ignored, and the super call below is skipped for them
        // as well.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    try {
                        // A null returned intent throws here. Any failure in the copy is logged,
                        // and the crop screen is not opened.
                        InputStream in = getContentResolver().openInputStream(imageReturnedIntent.getData());
                        FileOutputStream out = new FileOutputStream(tempPhotoFile);
                        try {
                            copyStream(in, out);
                        } finally {
                            // The output stream is closed before the input stream, and both close
                            // even when the copy fails.
                            out.close();
                            in.close();
                        }
                        openCropScreen();
                    } catch (Exception e) {
                        Log.e(TAG, "Error while creating temp file", e);
                    }
                    break;
                case 1:

                    // The camera output was already directed to tempPhotoFile, so cropping starts
                    // without reading the returned intent.
                    openCropScreen();
                    break;
                case 3:
                    // The returned path is only checked for null. The bitmap is decoded from
                    // tempPhotoFile, the same path the crop screen was given.
                    String imagePath = imageReturnedIntent.getStringExtra(CropPhotoActivity.IMAGE_PATH);
                    if (imagePath != null) {
                        try {
                            AppGlobals.selectedBitmap = BitmapFactory.decodeFile(tempPhotoFile.getPath());


                            Intent editIntent = new Intent(MainActivity.this, EditPhotoActivity.class);
                            editIntent.putExtra(AppGlobals.EDITOR_KEY_NAME, true);
                            startActivity(editIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A crop result without a path returns before the super call.
                        return;
                    }
                    break;
            }

            super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // PRIMARY opens the frame editor, while SECONDARY continues the photo flow.
        if (requestCode == PERMISSION_REQUEST_PRIMARY) {

            startActivity(new Intent(MainActivity.this, EditFrameActivity.class));

        } else if (requestCode == PERMISSION_REQUEST_SECONDARY) {
            tempPhotoFile.getParentFile().mkdirs();
            showImageSourceDialog();
        }
    }

    /**
     * Nothing more happens on denial here, because the base class has already shown its settings
     * snackbar.
     */
    @Override
    public void onPermissionDenied(int requestCode) {
    }
}
