/*
 * Composes a photo under a frame image and saves the result. The frame button opens FrameActivity
 * once a frame list exists, either cached in preferences or fetched by AppDataTask. A gallery or
 * camera photo is copied into tempPhotoFile, cropped in place by CropPhotoActivity, and decoded
 * into AppGlobals.selectedBitmap. It then passes through EditPhotoActivity and is shown as a
 * SandboxView in photoContainer. Saving captures frameContainer as a JPEG, registers it with the
 * media store and opens ShareActivity. Screens share state through AppGlobals statics, the static
 * frameArray and the temp file.
 */
package dl.friend.frames.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import dl.friend.frames.R;
import dl.friend.frames.math.SandboxView;
import dl.friend.frames.utils.AppDataTask;
import dl.friend.frames.utils.AppGlobals;
import dl.friend.frames.utils.InternalStorageContentProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import org.json.JSONArray;

public class EditFrameActivity extends Activity{

	/**
	 * onActivityResult switches on these request codes, so each must stay distinct.
	 */
	private static final int REQUEST_CODE_PICK = 0;
	private static final int REQUEST_CODE_TAKE = 1;
	private static final int REQUEST_CODE_CROP = 3;
	private static final int REQUEST_CODE_PHOTO = 11;
	private static final int REQUEST_CODE_FRAME = 12;
	
	RelativeLayout photoContainer;
	RelativeLayout frameContainer;
	ImageView frameImage;

	/**
	 * Display size in pixels, read in onCreate; screenHeight becomes the frame container's width
	 * for square frames.
	 */
	int screenWidth, screenHeight;
	public static final String LOG_TAG = "Tag";

	SharedPreferences preferences;
	private File tempPhotoFile;
	/**
	 * The width that frame heights are scaled against in onActivityResult.
	 */
	int layoutWidth;
	private com.startapp.android.publish.adsCommon.StartAppAd adHelper = new com.startapp.android.publish.adsCommon.StartAppAd(this);
	/**
	 * Static, so a parsed frame list outlives this activity instance and stays available for later
	 * frame-button taps.
	 */
	public static JSONArray frameArray=null;
	 
	/**
	 * Save current view instance into bitmap and return.
	 * @param view View to capture.
	 * @return Bitmap.
	 */
	public static Bitmap captureView(final View view) {
		Bitmap bitmap = null;
		// An unmeasured view is measured and laid out at the origin before drawing, and a measured
		// view is drawn at its current size. Either way the bitmap is ARGB_8888, so transparent
		// areas stay transparent unless a background is set first, as setCmd does.
		if(view.getMeasuredHeight() <= 0){
			view.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.draw(canvas);
		}else{
			
			bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.layout(view.getLeft(), view.getTop(), view.getRight(),  view.getBottom());
			view.draw(canvas);
		}
		
		return bitmap;
	}

	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		// Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so
		// callers close both.
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_frame);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// The full display size is read once and kept for later layout sizing.
		WindowManager windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		
		photoContainer = (RelativeLayout) findViewById(R.id.relSetPhoto);
		frameImage = (ImageView) findViewById(R.id.imgSetFrameImage);
		frameContainer=(RelativeLayout) findViewById(R.id.relForSaveLast);
		// FrameSizeLayoutListener receives this activity and runs whenever the view tree is laid
		// out, until it is removed.
		frameContainer.getViewTreeObserver().addOnGlobalLayoutListener(
				new FrameSizeLayoutListener(this));
		File bitmapPath;
		// The temp folder is dot-prefixed and named after the app, on external storage when
		// mounted, otherwise in internal files.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			bitmapPath = new File(Environment.getExternalStorageDirectory()
					+ "/." + getString(R.string.app_name));
		else
			bitmapPath = new File(getFilesDir() + "/." + getString(R.string.app_name));
		boolean isCreated = true;
		if (!bitmapPath.exists()) {
			isCreated = bitmapPath.mkdirs();
		}
		// tempPhotoFile is assigned only when the folder exists or was created. createNewFile
		// leaves an existing file untouched, so an old temp photo stays until it is overwritten.
		if (isCreated) {
			tempPhotoFile = new File(bitmapPath.getAbsolutePath()
					+ File.separator + AppGlobals.TEMP_PHOTO_FILE);
			try {
				tempPhotoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Item order matters, because the click listener receives the chosen index: 0 for gallery and
	 * 1 for camera.
	 */
	public void showImageSourceDialog() {
		final CharSequence[] items = {
				getString(R.string.gallery) ,
				getString(R.string.camera) 
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.makeYourSelection));
		builder.setItems(items, new SaveDialogListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * @param v
	 *            call event for control action method
	 */
	public void setCmd(View v) {
		// Dispatches the three toolbar buttons by view id; other ids do nothing.
		switch (v.getId()) {
		case R.id.imgBackgound:
			// A cached list under Q_ARRAY_SET is parsed on every tap. A parse error is only logged
			// and leaves frameArray as it was.
			if (preferences.getString("Q_ARRAY_SET", null) != null) {
				try {
					frameArray = new JSONArray(
							preferences.getString("Q_ARRAY_SET", "[]"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// With no list at all, AppDataTask fetches one when the device is online, otherwise a
			// no-internet toast is shown; FrameActivity is not opened in either case.
			if(frameArray!=null){
			 	Intent setFrameIntent = new Intent(EditFrameActivity.this,FrameActivity.class);			
			startActivityForResult(setFrameIntent, REQUEST_CODE_FRAME);}
		 else if (AppGlobals.isNetworkAvailable(EditFrameActivity.this)) {
			 new AppDataTask(this,1).execute();
	
			} else {
				Toast.makeText(this,getString(R.string.msg_noInternet), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.imgPhotoStick:
			showImageSourceDialog();
			break;
		case R.id.imgSave:
			// Saving needs a photo; without AppGlobals.selectedBitmap only a hint toast is shown.
			if (AppGlobals.selectedBitmap != null) {
				// White is set before capture so transparent pixels come out white in the JPEG;
				// onResume restores the transparent drawable.
				frameContainer.setBackgroundColor(Color.WHITE);
				Bitmap bitmap = captureView(frameContainer);
				if (saveBitmap(bitmap))
					Toast.makeText(this, getString(R.string.msg_saveToSD), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getString(R.string.msg_setPhotoBeforeSave),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
 
	/**
	 * Method to save new generated bitmap from view.
	 * 
	 * @param bitmap
	 *            New Bitmap generated after underlying the frame(s) on/into
	 *            photo(s)
	 * @return true once the image is written and registered.
	 */
	private boolean saveBitmap(Bitmap bitmap) {
		// A null bitmap returns false before storage is touched.
		if (bitmap == null)
			return false;
		try {
			File imageDirectory = null;
			String imageName = "Image_";
			// Saved images go to a visible folder named after the app, unlike the dot-prefixed
			// temp folder.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				imageDirectory = new File(Environment
						.getExternalStorageDirectory()
						+ "/"
						+ getString(R.string.app_name));
			} else {
				imageDirectory = new File(getFilesDir() + "/"
						+ getString(R.string.app_name));
			}
			boolean isImageDirectoryCreated = true;
			if (!imageDirectory.exists()) {
				isImageDirectoryCreated = imageDirectory.mkdirs();
			}
			if (isImageDirectoryCreated) {
				Calendar c = Calendar.getInstance();
				long time = c.getTimeInMillis();
				// The name is Image_ plus the current time in milliseconds, with .jpg appended, so
				// each save normally gets a new file.
				imageName += time;
				imageName += ".jpg";
				File imagesFile = new File(imageDirectory.getAbsolutePath()
						+ File.separator + imageName);
				imagesFile.createNewFile();

				ByteArrayOutputStream outputByteArray = new ByteArrayOutputStream();
				// The image is compressed at quality 100 into memory first and then written in one
				// call. The finally block closes the stream even if the write fails.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputByteArray);
				FileOutputStream fos = new FileOutputStream(imagesFile);
				try {
					fos.write(outputByteArray.toByteArray());
				} finally {
					fos.close();
				}

				// The media store row, with DATA holding the absolute path, lets gallery apps list
				// the file.
				ContentValues values = new ContentValues();
				values.put(Images.Media.DATE_TAKEN,
						System.currentTimeMillis());
				values.put(Images.Media.MIME_TYPE, "image/jpeg");
				values.put(MediaStore.MediaColumns.DATA,
						imagesFile.getAbsolutePath());
				getContentResolver().insert(
						Images.Media.EXTERNAL_CONTENT_URI, values);

				// A failure to open ShareActivity is only logged; true is still returned because
				// the file is already written.
				try {
					AppGlobals.tempImagePath = imagesFile.getAbsolutePath();
					startActivity(new Intent(EditFrameActivity.this, ShareActivity.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT)
					.show();
		}
		// Reached after a caught error, which has already shown the failure toast, or when the
		// image folder could not be created.
		return false;
	}

	/**
	 * Method to allow user to take photo using the camera.
	 */
	final void takePhoto() {
		final Intent take = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		try {
			Uri imageCaptureUri = null;

			// When external storage is mounted the camera writes straight into tempPhotoFile;
			// otherwise it gets InternalStorageContentProvider's URI.
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				imageCaptureUri = Uri.fromFile(tempPhotoFile);
			} else {
				imageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}

			take.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);
			take.putExtra("return-data", true);
			startActivityForResult(take, REQUEST_CODE_TAKE);
		} catch (ActivityNotFoundException e) {
			// Without a camera app the request is only logged and nothing else happens.
			Log.d(LOG_TAG, "cannot take picture", e);
		}
	}

	/**
	 * Method to allow user to pick his photo from gallery.
	 */
	final void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");

		// The picked image comes back as a content URI, which onActivityResult copies into
		// tempPhotoFile.
		startActivityForResult(intent, REQUEST_CODE_PICK);
	}

	/**
	 * Method to open Cropper Activity with the temp photo.
	 */
	private void openCropper() {
		// Aspect 0 is passed as an Integer because CropPhotoActivity throws unless both aspect
		// extras are Integers. With no output size and no return-data flag, the crop is written
		// back over tempPhotoFile rather than returned inline.
		Intent intent = new Intent(EditFrameActivity.this, CropPhotoActivity.class);
		intent.putExtra(CropPhotoActivity.IMAGE_PATH, tempPhotoFile.getPath());
		intent.putExtra(CropPhotoActivity.SCALE, true);
		intent.putExtra(CropPhotoActivity.ASPECT_X, 0);
		intent.putExtra(CropPhotoActivity.ASPECT_Y, 0);
		startActivityForResult(intent, REQUEST_CODE_CROP);
	}
	 @Override
			protected void onActivityResult(int requestCode, int resultCode,
					Intent data) {
		 // Only RESULT_OK is handled. super.onActivityResult runs only then, and not after a crop
		 // result without IMAGE_PATH, which returns early.
		 if(resultCode == RESULT_OK){
				switch(requestCode){
				case REQUEST_CODE_PICK:
					// The picked image is copied into tempPhotoFile because the cropper reads a
					// file path. Any failure is logged and the cropper is not opened.
					try {
						InputStream inputStream = getContentResolver()
								.openInputStream(data.getData());
						FileOutputStream fileOutputStream = new FileOutputStream(
								tempPhotoFile);
						try {
							copyStream(inputStream, fileOutputStream);
						} finally {
							fileOutputStream.close();
							inputStream.close();
						}

						openCropper();
					} catch (Exception e) {
						Log.e(LOG_TAG, "Error while creating temp file", e);
					}
					break;

				case REQUEST_CODE_TAKE:
					// The camera already wrote to the URI given in takePhoto, so the cropper opens
					// directly.
					openCropper();
					break;

				case REQUEST_CODE_CROP:
					// IMAGE_PATH in the result means CropPhotoActivity's writeOutput succeeded and
					// the cropped image now sits in tempPhotoFile.
					if (data.getStringExtra(CropPhotoActivity.IMAGE_PATH) != null) {
						try {
							// Earlier stickers are removed before the new photo is decoded. Decode
							// failures, including running out of memory, are only logged.
							photoContainer.removeAllViews();
							AppGlobals.selectedBitmap = BitmapFactory
									.decodeFile(tempPhotoFile.getPath());
							Intent stickerIntent = new Intent(
									EditFrameActivity.this,
									EditPhotoActivity.class);
							startActivityForResult(stickerIntent, REQUEST_CODE_PHOTO);

						} catch (Exception e) {
							e.printStackTrace();
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
					}else
						return;
					break;
				case REQUEST_CODE_PHOTO:
					// A new SandboxView wraps AppGlobals.selectedBitmap; existing views in
					// photoContainer are not cleared here.
					SandboxView sticker = new SandboxView(this,
							AppGlobals.selectedBitmap);
					photoContainer.addView(sticker);
					break;
				case REQUEST_CODE_FRAME:
					// Without a chosen frame, drawable m1 is used and the container height keeps
					// its aspect ratio. For example, layoutWidth 720 and a 600x800 bitmap give
					// 720*800/600 = 960.
					if (AppGlobals.croppedBitmap == null) {
						Bitmap bmp = BitmapFactory.decodeResource(getResources(),
								R.drawable.m1);
						frameImage.setImageResource(R.drawable.m1);
						frameContainer.getLayoutParams().height = layoutWidth * bmp.getHeight()
								/ bmp.getWidth();
					} else {
						// A square frame fills the height, with zero margins and its width set to
						// screenHeight. Other frames get 8-pixel side margins and a height scaled
						// by their aspect ratio, as with the default frame.
						if (AppGlobals.croppedBitmap.getWidth() == AppGlobals.croppedBitmap.getHeight()) {
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.MATCH_PARENT);
							lp.setMargins(0, 0, 0, 0);
							frameContainer.setLayoutParams(lp);
							frameContainer.getLayoutParams().width = screenHeight;
						} else {
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.MATCH_PARENT);
							lp.setMargins(8, 0, 8, 0);
							frameContainer.setLayoutParams(lp);
							frameContainer.getLayoutParams().height = layoutWidth * AppGlobals.croppedBitmap.getHeight()
									/ AppGlobals.croppedBitmap.getWidth();
						}
						// The container has new layout params, so the current photo is re-added as
						// a fresh SandboxView.
						if (AppGlobals.selectedBitmap != null) {
							photoContainer.removeAllViews();
							SandboxView stickerView = new SandboxView(this,
									AppGlobals.selectedBitmap);
							photoContainer.addView(stickerView);
						}
						frameImage.setImageBitmap(AppGlobals.croppedBitmap);
					}
					break;
				
				}
				
				super.onActivityResult(requestCode, resultCode, data);
		 }
		
	 }
	 
	 
		@Override
		public void onBackPressed() {
			// The ad library's back-press hook runs before the default back handling.
			com.startapp.android.publish.adsCommon.StartAppAd.onBackPressed(this);
			super.onBackPressed();

		}
		
		@Override
		public void onResume() {
			// Undoes the white background that saving sets, before the ad helper resumes.
			frameContainer.setBackgroundResource(R.drawable.trans);
			super.onResume();
			adHelper.onResume();
			
		}

		@Override
		public void onPause() {
			super.onPause();
			adHelper.onPause();
			
		}
	
	
}
