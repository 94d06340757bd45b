/*
 * Crops a region from an image file named in the launching intent and hands the result back.
 * onCreate reads the extras, decodes a downsampled copy into sourceBitmap, wires the toolbar
 * buttons and calls showImage, which places the bitmap in the crop view and starts a background
 * job. saveCroppedImage copies the crop rectangle out of sourceBitmap, optionally masks it to a
 * circle and resizes it, then either returns it inline or hands it to a background job.
 * writeOutput compresses a bitmap over the input file and sets the result, and sourceBitmap is
 * recycled in onDestroy.
 */
package dl.friend.frames.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import dl.friend.frames.R;
import dl.friend.frames.crop.BitmapManager;
import dl.friend.frames.crop.BitmapRotator;
import dl.friend.frames.crop.CropImageView;
import dl.friend.frames.crop.CropRegion;
import dl.friend.frames.crop.DecodingThreads;
import dl.friend.frames.crop.MonitoredActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity can crop specific region of interest from an image.
 */
public class CropPhotoActivity extends MonitoredActivity {

	// These are various options can be specified in the intent.
	public static final String IMAGE_PATH = "image-path";
	/**
	 * SCALE is read as a boolean defaulting to true; when false, a fixed output size is filled by
	 * a centred crop instead of by scaling.
	 */
	public static final String SCALE = "scale";
	/**
	 * writeOutput puts this key into the result intent, with the value from
	 * BitmapRotator.getOrientationInDegrees.
	 */
	public static final String ORIENTATION_IN_DEGREES = "orientation_in_degrees";

	/**
	 * Both aspect keys are required whenever extras exist: onCreate throws
	 * IllegalArgumentException unless each is stored as an Integer, so a caller passing 0 still
	 * passes the check.
	 */
	public static final String ASPECT_X = "aspectX";
	public static final String ASPECT_Y = "aspectY";
	/**
	 * Missing output sizes read as 0, and saveCroppedImage resizes only when both are nonzero.
	 */
	public static final String OUTPUT_X = "outputX";
	public static final String OUTPUT_Y = "outputY";
	public static final String SCALE_UP_IF_NEEDED = "scaleUpIfNeeded";
	public static final String CIRCLE_CROP = "circleCrop";
	/**
	 * A non-null DATA parcelable in the launching intent, or a true RETURN_DATA, makes
	 * saveCroppedImage return the bitmap under DATA with INLINE_DATA as the result action, instead
	 * of writing a file.
	 */
	public static final String RETURN_DATA = "return-data";
	public static final String DATA = "data";
	public static final String INLINE_DATA = "inline-data";

	/**
	 * Sentinels for the storage check: showStorageError maps NO_STORAGE_CODE to a preparing-card
	 * or no-card message, while UNKNOWN_SPACE, like any value below 1, gives the not-enough-space
	 * message.
	 */
	public static final int NO_STORAGE_CODE = -1;
	public static final int UNKNOWN_SPACE = -2;

	/**
	 * The longest decoded side above which decodeSampledBitmap picks a power-of-two sample size.
	 */
	final int maxSize = 1024;
	private static final String TAG = "CropPhotoActivity";
	private int outputX;
	private int outputY;
	private boolean scale;

	private boolean scaleUp = true;

	private String imagePath;

	/**
	 * Bound to the looper of the thread that constructs the activity, and passed to both
	 * background jobs.
	 */
	final Handler handler = new Handler();

	int aspectX;
	int aspectY;

	private Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG; // used
																			// when
																			// writing
																			// to outputUri
	private Uri outputUri = null;
	private ContentResolver contentResolver;
	Bitmap sourceBitmap;
	CropImageView cropImageView;
	public CropRegion cropView;
	/**
	 * Set when a save starts, so repeated taps on done cannot start a second save.
	 */
	public boolean saving;
	boolean detectFaces = true;
	public boolean multipleFaces;
	private final DecodingThreads decodingThreads = new DecodingThreads();
	boolean circleCrop = false;

	/**
	 * Shows a toast when external storage is missing or has too little free
	 * space.
	 * 
	 * @param activity
	 *            Activity used to read the storage state and show the toast.
	 */
	public static void checkStorage(Activity activity) {
		// No toast appears when the probe reports 1 or more.
		showStorageError(activity, getFreeSpaceMb(activity));
	}

	/**
	 * Helper function showing the storage error toast.
	 * 
	 * @param activity
	 *            Activity to use.
	 * @param storage
	 *            Storage state.
	 */
	public static void showStorageError(Activity activity, int storage) {
		String message = null;
		// NO_STORAGE_CODE separates a card that is still being checked from one that is absent.
		// Other values below 1, UNKNOWN_SPACE included, mean too little space, and anything else
		// leaves message null, so no toast is shown.
		if (storage == NO_STORAGE_CODE) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_CHECKING)) {
				message = activity.getString(R.string.preparing_card);
			} else {
				message = activity.getString(R.string.no_storage_card);
			}
		} else if (storage < 1) {
			message = activity.getString(R.string.not_enough_space);
		}
		if (message != null) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Measures the space on external storage when it is mounted, otherwise on the app's files
	 * directory, as available bytes divided by 400000 and truncated; for example, 2,000,000
	 * available bytes give 5. Anything thrown leaves the result at UNKNOWN_SPACE.
	 */
	public static int getFreeSpaceMb(Activity activity) {
		int freeSpace = UNKNOWN_SPACE;
		try {
			// check storage
			String path = Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState()) ? Environment
					.getExternalStorageDirectory().toString() : activity
					.getFilesDir().toString();
			final StatFs statFs = new StatFs(path);
			freeSpace = (int) ((float) statFs.getAvailableBlocks()
					* statFs.getBlockSize() / 400000.0f);
		} catch (Exception e) {
		}
		return freeSpace;
	}
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		contentResolver = getContentResolver();
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_crop_photo);

		cropImageView = (CropImageView) findViewById(R.id.image);

		checkStorage(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Any string value under CIRCLE_CROP turns circle mode on, and the value itself is not
			// inspected. The 1:1 aspect set here is then replaced by the required ASPECT_X and
			// ASPECT_Y extras read below.
			final String isCircleCrop = extras.getString(CIRCLE_CROP);
			if (isCircleCrop != null) {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
					cropImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				circleCrop = true;
				aspectX = 1;
				aspectY = 1;
			}
			imagePath = extras.getString(IMAGE_PATH);
			// Output goes back to the same file the image was read from, so a successful save
			// overwrites the input.
			outputUri = getFileUri(imagePath);
			sourceBitmap = decodeSampledBitmap(imagePath);

			if (extras.containsKey(ASPECT_X)
					&& extras.get(ASPECT_X) instanceof Integer) {
				aspectX = extras.getInt(ASPECT_X);
			} else {
				throw new IllegalArgumentException("aspect_x must be integer");
			}

			if (extras.containsKey(ASPECT_Y)
					&& extras.get(ASPECT_Y) instanceof Integer) {
				aspectY = extras.getInt(ASPECT_Y);
			} else {
				throw new IllegalArgumentException("aspect_y must be integer");
			}

			// Missing sizes read as 0, which turns off resizing in saveCroppedImage.
			outputX = extras.getInt(OUTPUT_X);
			outputY = extras.getInt(OUTPUT_Y);
			scale = extras.getBoolean(SCALE, true);
			scaleUp = extras.getBoolean(SCALE_UP_IF_NEEDED, true);
		}

		// Also reached when the intent has no extras or decoding failed. The activity closes
		// without setting a result, so the caller gets the default cancelled result.
		if (null == sourceBitmap) {
			Log.d(TAG, "finish!!!");
			finish();
			return;
		}

		// Make UI fullscreen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		findViewById(R.id.cropCancel).setOnClickListener(
				new CancelCropClickListener(this));

		findViewById(R.id.cropDone).setOnClickListener(
				new ApplyCropClickListener(this));

		findViewById(R.id.cropFlip).setOnClickListener(
				new FlipHorizontalClickListener(this));

		findViewById(R.id.cropLeft).setOnClickListener(
				new RotateLeftClickListener(this));

		findViewById(R.id.cropRight).setOnClickListener(
				new RotateRightClickListener(this));
		showImage();
	}

	private Uri getFileUri(String path) {
		return Uri.fromFile(new File(path));
	}

	/**
	 * Decodes the file twice: first with inJustDecodeBounds to read only the dimensions, then with
	 * a power-of-two inSampleSize. The exponent is log base one-half of maxSize over the longest
	 * side, rounded. For a 3000x2000 image, 1024/3000 is about 0.341, whose log base 0.5 is about
	 * 1.55; this rounds to 2, giving a sample size of 4 and a 750x500 result. Returns null when
	 * the file cannot be opened or read.
	 */
	private Bitmap decodeSampledBitmap(String path) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		Uri imageUri = getFileUri(path);
		try {
			InputStream is = contentResolver.openInputStream(imageUri);
			options.inJustDecodeBounds = true;

			BitmapFactory.decodeStream(is, null, options);
			is.close();

			int scale = 1;
			if (options.outHeight > maxSize || options.outWidth > maxSize) {
				scale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(maxSize
								/ (double) Math.max(options.outHeight,
										options.outWidth))
								/ Math.log(0.5)));
			}

			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inSampleSize = scale;
			is = contentResolver.openInputStream(imageUri);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
			is.close();
			return bitmap;
		} catch (FileNotFoundException e) {
			Log.e(TAG, "file " + path + " not found");
		} catch (IOException e) {
			Log.e(TAG, "file " + path + " not found");
		}
		return null;
	}

	private void showImage() {
		if (isFinishing()) {
			return;
		}
		cropImageView.setImageBitmapResetBase(sourceBitmap, true);
		BitmapRotator.startBackgroundJob(CropPhotoActivity.this, null,
				"Please wait\u2026", new CropLayoutRunnable(this),
				handler);
	}

	final Runnable task = new FaceDetectTask(this);

	final void saveCroppedImage() {

		// The method does nothing while a save is running or no crop region exists yet. Nothing
		// here resets saving, so later calls return early as well.
		if (saving || cropView == null) {
			return;
		}
		saving = true;
		// The crop rectangle is in sourceBitmap pixel coordinates, since it serves directly as the
		// source rectangle below.
		Rect r = cropView.getCropRect();

		int width = r.width();
		int height = r.height();

		// Circle crops need ARGB_8888 because the area outside the circle becomes transparent, and
		// RGB_565 has no alpha channel.
		Bitmap croppedImage = Bitmap.createBitmap(width, height,
				circleCrop ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

		if (croppedImage != null) {
			Canvas canvas = new Canvas(croppedImage);
			Rect dstRect = new Rect(0, 0, width, height);
			// Copies the crop rectangle 1:1 into the new bitmap.
			canvas.drawBitmap(sourceBitmap, r, dstRect, null);

			if (circleCrop) {
				Canvas c = new Canvas(croppedImage);
				Path p = new Path();
				// The radius is half the width, so the circle fills a square crop. DIFFERENCE
				// clips to everything outside the circle, and CLEAR then makes those pixels
				// transparent.
				p.addCircle(width / 2F, height / 2F, width / 2F,
						Path.Direction.CW);
				c.clipPath(p, Region.Op.DIFFERENCE);
				c.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
			}

			/*
			 * If the output is required to a specific size then scale or fill
			 * the cropped image into the output image.
			 */
			if (outputX != 0 && outputY != 0) {
				if (scale) {
					/*
					 * Scale the image to the required dimensions
					 */
					Bitmap oldBitmap = croppedImage;
					Matrix m = new Matrix();
					// transform may return the same bitmap, so the old one is recycled only when a
					// new one came back.
					croppedImage = BitmapRotator.transform(m, oldBitmap,
							outputX, outputY, scaleUp);
					if (oldBitmap != croppedImage) {
						oldBitmap.recycle();
					}
				} else {
					/*
					 * Don't scale the image crop it to the size requested. Keep
					 * the center of crop area
					 */

					Bitmap b = Bitmap.createBitmap(outputX, outputY,
							Bitmap.Config.RGB_565);
					Canvas canvas1 = new Canvas(b);

					Rect source = cropView.getCropRect();
					Rect dest = new Rect(0, 0, outputX, outputY);

					int src_w = source.width();
					int src_h = source.height();
					int dst_w = dest.width();
					int dst_h = dest.height();

					// dx and dy are half the size difference on each axis, which centres one
					// rectangle inside the other. For a 400x300 crop into 200x200, dx=100 and
					// dy=50, so the source shrinks to its central 200x200. For a 100x100 crop into
					// 200x200, dx=dy=-50, so the destination shrinks to the central 100x100 and
					// the border of b stays unpainted.
					int dx = (src_w - dst_w) / 2;
					int dy = (src_h - dst_h) / 2;

					/* If source rectangle is "bigger" than a destination */
					source.inset(Math.max(0, dx), Math.max(0, dy));
					/* If destination rectangle is "bigger" than a source */
					dest.inset(Math.max(0, -dx), Math.max(0, -dy));
					// Draws again from sourceBitmap with a fresh crop rectangle, so b, not the
					// bitmap built above with any circle mask, becomes the output.
					canvas1.drawBitmap(sourceBitmap, source, dest, null);
					croppedImage.recycle();
					croppedImage = b;
				}
			}

			// The launching extras are read again here to choose between an inline result and a
			// background write.
			Bundle extras = getIntent().getExtras();
			if (extras != null && (extras.getParcelable(DATA) != null
							|| extras.getBoolean(RETURN_DATA))) {
				Bundle myExtras = new Bundle();
				myExtras.putParcelable(DATA, croppedImage);
				setResult(RESULT_OK, new Intent().setAction(INLINE_DATA)
						.putExtras(myExtras));
				finish();
			} else {
				BitmapRotator.startBackgroundJob(CropPhotoActivity.this, null,
						getString(R.string.saving_image),
						new ApplyBitmapRunnable(this, croppedImage), handler);
			}
		}
	}

	/**
	 * Compresses the bitmap as JPEG at quality 90 into outputUri and closes the stream even when
	 * writing fails. On success it sets RESULT_OK with an intent whose action is the URI string
	 * and which carries IMAGE_PATH; EditFrameActivity checks IMAGE_PATH to detect success. An
	 * IOException sets RESULT_CANCELED and finishes without recycling, and a null outputUri only
	 * logs before recycling and finishing.
	 */
	void writeOutput(Bitmap bitmap) {

		if (outputUri != null) {
			OutputStream outputStream = null;
			try {
				outputStream = contentResolver.openOutputStream(outputUri);
				if (outputStream != null) {
					bitmap.compress(outputFormat, 90, outputStream);
				}
			} catch (IOException ex) {
				Log.e(TAG, "Cannot open file: " + outputUri, ex);
				setResult(RESULT_CANCELED);
				finish();
				return;
			} finally {
				BitmapRotator.closeSilently(outputStream);
			}

			Bundle extras = new Bundle();
			Intent intent = new Intent(outputUri.toString());
			intent.putExtras(extras);
			intent.putExtra(IMAGE_PATH, imagePath);
			intent.putExtra(ORIENTATION_IN_DEGREES,
					BitmapRotator.getOrientationInDegrees(this));
			setResult(RESULT_OK, intent);
		} else {
			Log.e(TAG, "not defined image url");
		}
		bitmap.recycle();
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Asks BitmapManager to cancel decoding for this activity's decodingThreads whenever the
		// activity leaves the foreground.
		BitmapManager.getInstance().cancelDecoding(decodingThreads);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// sourceBitmap is null when decoding failed, and the check skips the recycle in that case.
		if (sourceBitmap != null)
			sourceBitmap.recycle();
	}
}
