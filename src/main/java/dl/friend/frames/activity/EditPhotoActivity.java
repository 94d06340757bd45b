/*
 * Lets the user edit the photo held in AppGlobals.selectedBitmap, then save and share it. onCreate
 * shows that bitmap and keeps it as baseBitmap. It also fills an effect gallery and an overlay
 * gallery; their clicks, like the toolbar buttons, go to separate listener classes. applyOverlay
 * blends a frame drawable over baseBitmap and writes the result back to AppGlobals.selectedBitmap
 * and the preview, while applyEffect turns a gallery position into a FilterTask run. saveBitmap
 * stores a bitmap as a JPEG, registers it with MediaStore and hands its path to ShareActivity
 * through AppGlobals.tempImagePath. Ad lifecycle calls are forwarded in onResume, onPause and
 * onBackPressed.
 */
package dl.friend.frames.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import dl.friend.frames.R;
import dl.friend.frames.ads.GalleryImageAdapter;
import dl.friend.frames.editor.ImageStateHolder;
import dl.friend.frames.utils.AppGlobals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class EditPhotoActivity extends Activity {
	Gallery effectGallery;
	Gallery overlayGallery;
	ImageView previewImage;
	ImageView effectButton;
	ImageView overlaysButton;
	private ImageView undoButton;
	private ImageView doneButton;
	/**
	 * Read from the launching intent in onCreate; it stays false when the intent or the extra is
	 * absent.
	 */
	boolean isEditMode = false;
	/**
	 * The bitmap that overlays are blended onto; onCreate sets it to the bitmap the activity opens
	 * with.
	 */
	Bitmap baseBitmap;
	ProgressDialog progressDialog;
	View viewLine;
	/**
	 * Twelve frame drawables, index for index with the twelve thumbnails in wallThumbnails.
	 */
	int[] borderImages = { R.drawable.wall1box, R.drawable.wall2box,
			R.drawable.wall3box, R.drawable.wall4box, R.drawable.wall5box,
			R.drawable.wall6box, R.drawable.wall7box, R.drawable.wall8box,
			R.drawable.wall9box, R.drawable.wall10box, R.drawable.wall11box,
			R.drawable.wall12box };
	/**
	 * Thumbnails shown in overlayGallery, in the same count and order as borderImages.
	 */
	int[] wallThumbnails = { R.drawable.wallt1, R.drawable.wallt2,
			R.drawable.wallt3, R.drawable.wallt4, R.drawable.wallt5,
			R.drawable.wallt6, R.drawable.wallt7, R.drawable.wallt8,
			R.drawable.wallt9, R.drawable.wallt10, R.drawable.wallt11,
			R.drawable.wallt12 };
	/**
	 * Twenty-nine icons for effectGallery, so a gallery position runs from 0 to 28, the same range
	 * applyEffect switches on.
	 */
	int[] effectIcons = { R.drawable.effect_black, R.drawable.effect_boost_1,
			R.drawable.effect_boost_2, R.drawable.effect_boost_3,
			R.drawable.effect_brightness, R.drawable.effect_color_blue,
			R.drawable.effect_color_green, R.drawable.effect_color_red,
			R.drawable.effect_color_depth_32, R.drawable.effect_color_depth_64,
			R.drawable.effect_contrast, R.drawable.effect_emboss,
			R.drawable.effect_engrave, R.drawable.effect_flea,
			R.drawable.effect_gamma, R.drawable.effect_gaussian_blue,
			R.drawable.effect_grayscale, R.drawable.effect_hue,
			R.drawable.effect_invert, R.drawable.effect_mean_remove,
			R.drawable.effect_saturation, R.drawable.effect_sepia,
			R.drawable.effect_sepia_blue, R.drawable.effect_sepia_green,
			R.drawable.effect_sheding_cyan, R.drawable.effect_sheding_green,
			R.drawable.effect_sheding_yellow, R.drawable.effect_smooth,
			R.drawable.effect_tint };

	Bitmap pendingBitmap = null;

	/** Draws smallImage scaled over largeImage with the given alpha. */
	public static Bitmap blendBitmaps(Bitmap largeImage, Bitmap smallImage,
			int opacity) {
		// Stays null when createBitmap fails, so the caller sees null. An error after that point
		// returns the bitmap as far as it was drawn.
		Bitmap bmResult = null;
		try {
			int w = largeImage.getWidth();
			int h = largeImage.getHeight();

			// The result always takes largeImage's size, and ARGB_8888 keeps an alpha channel for
			// the translucent draw.
			bmResult = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

			// Stretches the overlay to exactly w by h, ignoring its aspect ratio; false turns off
			// bilinear filtering.
			Bitmap bmOverlay = Bitmap.createScaledBitmap(smallImage, w, h,
					false);

			Canvas canvas = new Canvas(bmResult);
			canvas.drawBitmap(largeImage, 0, 0, null);

			Paint paint = new Paint();
			// Paint alpha runs from 0 to 255, so applyOverlay's 70 draws the overlay at about
			// 70/255, roughly 27% opacity, over the photo drawn underneath.
			paint.setAlpha(opacity);
			canvas.drawBitmap(bmOverlay, 0, 0, paint);

		} catch (OutOfMemoryError oome) {
		} catch (Exception e) {
		}
		return bmResult;
	}

	ImageStateHolder imageStateHolder = new ImageStateHolder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_photo);
		viewLine = findViewById(R.id.viewLine);
		Intent intent = getIntent();
		if (intent != null) {
			isEditMode = intent.getBooleanExtra(AppGlobals.EDITOR_KEY_NAME, false);
		}
		previewImage = (ImageView) findViewById(R.id.imgShowGet);
		overlayGallery = (Gallery) findViewById(R.id.gallryOvetly);
		effectGallery = (Gallery) findViewById(R.id.gallryEffect);
		effectButton = (ImageView) findViewById(R.id.imgSetEffect);
		overlaysButton = (ImageView) findViewById(R.id.imgSetOverlays);
		undoButton = (ImageView) findViewById(R.id.imgSetUndo);
		doneButton = (ImageView) findViewById(R.id.imgSetDone);
		// AppGlobals.selectedBitmap must be set before this activity starts, because both the
		// preview and baseBitmap take it from there.
		previewImage.setImageBitmap(AppGlobals.selectedBitmap);
		baseBitmap = AppGlobals.selectedBitmap;
		// setCancelable(false) means Back does not dismiss the dialog; it has to be dismissed in
		// code.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(false);
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		// Gallery item height is a quarter of the screen height. For example, a screen 1920 px
		// tall gives 480 px, which is passed to both adapters.
		int height = metrics.heightPixels / 4;
		effectGallery.setAdapter(new GalleryImageAdapter(this, effectIcons,
				height));
		overlayGallery.setAdapter(new GalleryImageAdapter(this, wallThumbnails,
				height));
		// Effect taps and overlay taps are handled by separate listener classes, each given this
		// activity.
		effectGallery.setOnItemClickListener(new PhotoItemClickListener(this));
		overlayGallery.setOnItemClickListener(new PhotoItemApplyListener(this));
		overlaysButton.setOnClickListener(new ToggleViewListener(this));
		effectButton.setOnClickListener(new ToggleFooterListener(this));
		undoButton.setOnClickListener(new ApplyPreviewClickListener(this));
		doneButton.setOnClickListener(new SaveClickListener(this));
		findViewById(R.id.imgBack).setOnClickListener(new BackPressListener(this));
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG into a folder named after the app, registers it with
	 * MediaStore, then opens ShareActivity with its path. A null bitmap does nothing. An exception
	 * or OutOfMemoryError shows the went-wrong toast.
	 *
	 * @return true once the image is written and registered.
	 */
	boolean saveBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			try {
				File folder;
				// Uses the public external storage folder when it is mounted, otherwise the app's
				// private files directory. Both folders are named after the app_name string.
				if (Environment.MEDIA_MOUNTED.equals(
						Environment.getExternalStorageState())) {
					folder = new File(Environment.getExternalStorageDirectory()
							+ "/" + getString(R.string.app_name));
				} else {
					folder = new File(getFilesDir() + "/"
							+ getString(R.string.app_name));
				}
				// True when the folder already existed or mkdirs created it. If mkdirs fails, the
				// method falls through to return false without a toast.
				boolean isFileCreated = false;
				if (!folder.exists()) {
					isFileCreated = folder.mkdirs();
				} else {
					isFileCreated = true;
				}
				if (isFileCreated) {
					Calendar c = Calendar.getInstance();
					// The current time in milliseconds makes the name, so two saves in the same
					// millisecond would pick the same file.
					File myFile = new File(folder.getAbsolutePath()
							+ File.separator + "Image_"
							+ c.getTimeInMillis() + ".jpg");
					myFile.createNewFile();
					// The whole JPEG is compressed into memory first and then written in one call;
					// quality 100 means the least compression.
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					FileOutputStream fos = new FileOutputStream(myFile);
					try {
						fos.write(stream.toByteArray());
					} finally {
						// Closed in finally so the stream is released even when the write throws.
						fos.close();
					}
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATE_TAKEN,
							System.currentTimeMillis());
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					// DATA holds the absolute file path of the new image in its MediaStore row.
					values.put(MediaStore.MediaColumns.DATA,
							myFile.getAbsolutePath());
					ContentResolver cr = getContentResolver();
					cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);

					try {
						// The path reaches ShareActivity through this static field rather than as
						// an intent extra, so it must be set before startActivity.
						AppGlobals.tempImagePath = myFile.getAbsolutePath();
						Intent intent = new Intent(getApplicationContext(),
								ShareActivity.class);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
			} catch (OutOfMemoryError oom) {
				oom.printStackTrace();
				Toast.makeText(getApplicationContext(),
						getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT)
						.show();
				return false;
			} catch (Exception ex) {
				ex.printStackTrace();
				Toast.makeText(getApplicationContext(),
						getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT)
						.show();
			}
		}
		return false;
	}

	/**
	 * Blends the overlay drawable over baseBitmap at alpha 70. The source is always baseBitmap,
	 * not the last result, so while baseBitmap is unchanged a second overlay replaces the first
	 * instead of stacking on it.
	 */
	public void applyOverlay(int overlayResId) {
		try {
			// decodeResource returns null for a resource it cannot decode; blendBitmaps then
			// catches the resulting exception itself.
			Bitmap wallBitmap = BitmapFactory.decodeResource(getResources(),
					overlayResId);
			Bitmap blended = blendBitmaps(baseBitmap, wallBitmap, 70);
			// A failed blend keeps the photo as it was.
			if (blended == null) {
				Toast.makeText(this, getString(R.string.msg_wentWrong),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The blended bitmap becomes the app-wide current image held in AppGlobals.
			AppGlobals.selectedBitmap = blended;
			previewImage.setImageBitmap(AppGlobals.selectedBitmap);
		} catch (NullPointerException e) {
			Toast.makeText(this, getString(R.string.msg_wentWrong),
					Toast.LENGTH_SHORT).show();
			finish();
		} catch (OutOfMemoryError ofe) {
			Toast.makeText(this, getString(R.string.msg_wentWrong),
					Toast.LENGTH_SHORT).show();
			finish();
		} catch (Exception e) {

		}
	}

	/**
	 * Maps a gallery position to a FilterTask id one higher: position 0 runs filter 1 and position
	 * 28 runs filter 29. Positions outside 0 to 28 do nothing, and each call starts a new task.
	 */
	public void applyEffect(int position) {
		switch (position) {
		case 0:
			new FilterTask(EditPhotoActivity.this, 1).execute();
			break;
		case 1:
			new FilterTask(EditPhotoActivity.this, 2).execute();
			break;
		case 2:
			new FilterTask(EditPhotoActivity.this, 3).execute();
			break;
		case 3:
			new FilterTask(EditPhotoActivity.this, 4).execute();
			break;
		case 4:
			new FilterTask(EditPhotoActivity.this, 5).execute();
			break;
		case 5:
			new FilterTask(EditPhotoActivity.this, 6).execute();
			break;
		case 6:
			new FilterTask(EditPhotoActivity.this, 7).execute();
			break;
		case 7:
			new FilterTask(EditPhotoActivity.this, 8).execute();
			break;
		case 8:
			new FilterTask(EditPhotoActivity.this, 9).execute();
			break;
		case 9:
			new FilterTask(EditPhotoActivity.this, 10).execute();
			break;
		case 10:
			new FilterTask(EditPhotoActivity.this, 11).execute();
			break;
		case 11:
			new FilterTask(EditPhotoActivity.this, 12).execute();
			break;
		case 12:
			new FilterTask(EditPhotoActivity.this, 13).execute();
			break;
		case 13:
			new FilterTask(EditPhotoActivity.this, 14).execute();
			break;
		case 14:
			new FilterTask(EditPhotoActivity.this, 15).execute();
			break;
		case 15:
			new FilterTask(EditPhotoActivity.this, 16).execute();
			break;
		case 16:
			new FilterTask(EditPhotoActivity.this, 17).execute();
			break;
		case 17:
			new FilterTask(EditPhotoActivity.this, 18).execute();
			break;
		case 18:
			new FilterTask(EditPhotoActivity.this, 19).execute();
			break;
		case 19:
			new FilterTask(EditPhotoActivity.this, 20).execute();
			break;
		case 20:
			new FilterTask(EditPhotoActivity.this, 21).execute();
			break;
		case 21:
			new FilterTask(EditPhotoActivity.this, 22).execute();
			break;
		case 22:
			new FilterTask(EditPhotoActivity.this, 23).execute();
			break;
		case 23:
			new FilterTask(EditPhotoActivity.this, 24).execute();
			break;
		case 24:
			new FilterTask(EditPhotoActivity.this, 25).execute();
			break;
		case 25:
			new FilterTask(EditPhotoActivity.this, 26).execute();
			break;
		case 26:
			new FilterTask(EditPhotoActivity.this, 27).execute();
			break;
		case 27:
			new FilterTask(EditPhotoActivity.this, 28).execute();
			break;
		case 28:
			new FilterTask(EditPhotoActivity.this, 29).execute();
			break;
		default:
			break;
		}
	}

	/**
	 * Created while the field initializers run, with this activity passed in; onResume and onPause
	 * below forward to it.
	 */
	private com.startapp.android.publish.adsCommon.StartAppAd adsHelper = new com.startapp.android.publish.adsCommon.StartAppAd(
			this);

	@Override
	public void onBackPressed() {
		// The ad library's back hook runs before the default back handling closes the activity.
		com.startapp.android.publish.adsCommon.StartAppAd.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public void onResume() {

		super.onResume();
		adsHelper.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		adsHelper.onPause();
	}
}
