/*
 * Lists the files in the app-named folder on external storage as a grid and lets the user select
 * and delete them. onCreate makes sure the folder exists, scans it into the parallel files,
 * filePaths and fileNames arrays, attaches an ImageGridAdapter and asks for storage permissions.
 * onResume then starts an ImageScanTask and rescans the folder each time the screen is shown.
 * Deletion uses the adapter's selected positions as indexes into files, so the array and the
 * adapter must list the same files in the same order. Preferences set through checkboxes let the
 * delete confirmation and the help dialog each be skipped.
 */
package dl.friend.frames.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dl.friend.frames.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LibraryActivity extends RuntimePermissionsActivity implements
		View.OnClickListener {
	/**
	 * When true in default shared preferences, onDeleteClicked deletes at once without the
	 * confirmation dialog.
	 */
	public static final String DELETE_ALERT_KEY = "delete_image_alert";
	RecyclerView recyclerView;
	TextView emptyText;
	/**
	 * The code switches between these two toolbars: the default one, and the selection one that
	 * carries the count and the delete button.
	 */
	RelativeLayout defaultToolbar, selectionToolbar;
	ImageView backDefaultButton, backSelectionButton, deleteButton;
	TextView selectedCountText;
	boolean selectionMode = false;
	/**
	 * Filled together by scanFiles, index for index, from the latest listing of storageDir.
	 */
	String[] filePaths;
	String[] fileNames;
	File[] files;
	ImageScanTask loadTask;
	/**
	 * When true, the long-press help dialog is not shown after permissions are granted.
	 */
	public static final String DELETE_HELP_KEY = "delete_image_help";
	/**
	 * Sent with the permission request; onPermissionGranted acts only on this code.
	 */
	private static final int PERMISSION_REQUEST_CODE = 777;
	private ImageGridAdapter imageAdapter;

	/**
	 * apply() writes to disk in the background, and later reads through getBooleanPreference see
	 * the new value at once.
	 */
	public static void setBooleanPreference(Context ctx, String key, boolean value) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	/** SharedPreference.getBoolean(key) */
	public static boolean getBooleanPreference(Context ctx, String key,
											   boolean defValue) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		return settings.getBoolean(key, defValue);
	}

	File storageDir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hides the status bar for this window, before the layout is set.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_library);

		bindViews();

		try {
			// An unmounted card only shows a toast; the code goes on and still tries the external
			// storage folder.
			String state = Environment.getExternalStorageState();

			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.msg_SDnotFound), Toast.LENGTH_LONG)
						.show();
			}
			// The same folder that ImageScanTask lists, mounted or not.
			storageDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + getString(R.string.app_name));

			// When the folder is missing and cannot be created, no scan runs and files stays null
			// until a later scan succeeds.
			if (!storageDir.exists()) {
				boolean isCreated = storageDir.mkdirs();
				if (isCreated) {
					scanFiles();
				}
			} else {
				scanFiles();
			}

			imageAdapter = new ImageGridAdapter(this);

			setupGridLayout();

			recyclerView.setAdapter(imageAdapter);
			recyclerView.setItemAnimator(new DefaultItemAnimator());

			requestPermissionsIfNeeded(
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE },
					PERMISSION_REQUEST_CODE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for delete confirmation with a remember-me checkbox. The Yes listener receives that
	 * checkbox together with this activity.
	 */
	private void showDeleteDialog() {
		try {
			android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(LibraryActivity.this);

			builder.setMessage(getString(R.string.delete) + "?");

			LinearLayout layout = new LinearLayout(LibraryActivity.this);
			layout.setOrientation(LinearLayout.VERTICAL);

			final CheckBox checkBox = new CheckBox(LibraryActivity.this);
			checkBox.setText(getString(R.string.msg_rememberme));
			checkBox.setPadding(10, 0, 0, 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// LayoutParams margins are raw pixels, so 35 and 15 are not scaled for screen density.
			params.leftMargin = 35;
			params.topMargin = 15;
			layout.addView(checkBox, params);

			builder.setView(layout);

			builder.setPositiveButton(
					getString(R.string.dlg_Yes),
					new DeleteAlertClickListener(this, checkBox));
			builder.setNegativeButton(getString(R.string.dlg_No),
					new DismissClickListener(this));
			builder.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		emptyText = (TextView) findViewById(R.id.txtNoImageSaved);
		defaultToolbar = (RelativeLayout) findViewById(R.id.layout_defaulttoolbar);
		selectionToolbar = (RelativeLayout) findViewById(R.id.layout_selectiontoolbar);
		backDefaultButton = (ImageView) findViewById(R.id.img_backDT);
		backSelectionButton = (ImageView) findViewById(R.id.img_backST);
		selectedCountText = (TextView) findViewById(R.id.txt_selectedST);
		deleteButton = (ImageView) findViewById(R.id.img_deleteST);
		backDefaultButton.setOnClickListener(this);
		backSelectionButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	/**
	 * Call this after the adapter's item count changes. With zero items the grid is hidden and the
	 * no-image text is shown.
	 */
	final void updateEmptyState() {
		if (imageAdapter.getItemCount() == 0) {
			recyclerView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
		}
	}

	private void setupGridLayout() {
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// Three columns in portrait, two otherwise.
		GridLayoutManager gridLayoutManager = isPortrait ? new GridLayoutManager(
				getApplicationContext(), 3) : new GridLayoutManager(
				getApplicationContext(), 2);
		recyclerView.setLayoutManager(gridLayoutManager);
	}

	/**
	 * listFiles gives no ordering guarantee and returns null on an I/O error. A null sets files to
	 * null and makes files.length throw, which is caught while filePaths and fileNames keep their
	 * old contents.
	 */
	private void scanFiles() {
		try {
			if (storageDir.isDirectory()) {
				files = storageDir.listFiles();

				filePaths = new String[files.length];
				fileNames = new String[files.length];

				for (int i = 0; i < files.length; i++) {
					filePaths[i] = files[i].getAbsolutePath();
					fileNames[i] = files[i].getName();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The two back buttons differ: the default one leaves through onBackPressed, while the
		// selection one only ends selection mode.
		switch (v.getId()) {
		case R.id.img_backDT:
			onBackPressed();
			break;
		case R.id.img_backST:
			selectionToolbar.setVisibility(View.GONE);
			defaultToolbar.setVisibility(View.VISIBLE);

			imageAdapter.clearSelection();

			selectionMode = false;
			break;
		case R.id.img_deleteST:

			onDeleteClicked();

			break;
		}
	}

	private void onDeleteClicked() {
		try {
			// With nothing selected only a toast is shown. Otherwise the remembered preference
			// decides between deleting at once and asking first.
			if (imageAdapter.getSelectedCount() != 0) {
				boolean skipDeleteDialog = LibraryActivity.getBooleanPreference(
						getApplicationContext(), DELETE_ALERT_KEY, false);
				if (skipDeleteDialog) {
					deleteSelected();
				} else {
					showDeleteDialog();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.msg_imgNotFound), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Deletes the files at the adapter's selected positions from disk and from MediaStore,
	 * removing each from the adapter. It walks the list from the last entry to the first. With
	 * positions in ascending order, e.g. [1, 3], position 3 goes before 1, so no removal shifts an
	 * index still to be visited. files must still match the adapter's order when this runs.
	 */
	final void deleteSelected() {
		try {
			List<Integer> positionsToDelete = imageAdapter.getSelectedPositions();
			boolean allDeleted = true;
			for (int i = positionsToDelete.size() - 1; i >= 0; i--) {
				int filePosition = positionsToDelete.get(i);

				File deleteFile = files[filePosition].getAbsoluteFile();

				// A file that cannot be deleted is reported, the rest are still handled, and the
				// success toast is then left out.
				boolean deleted = deleteFile.delete();

				if (!deleted) {
					Toast.makeText(getApplicationContext(),
							R.string.msg_imgNotFound, Toast.LENGTH_SHORT)
							.show();
					allDeleted = false;
				} else {
					deleteFromMediaStore(getApplicationContext()
							.getContentResolver(), deleteFile);
					imageAdapter.removeImageAt(filePosition);
				}
			}

			if (allDeleted)
				Toast.makeText(getApplicationContext(), getString(R.string.msgDaletePhotoSucessfully),
						Toast.LENGTH_SHORT).show();

			// Rescans so files lines up again with the adapter, which now has the deleted items
			// removed.
			scanFiles();
			updateEmptyState();

			// Selection mode ends whether or not every file was deleted.
			exitSelectionMode();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void exitSelectionMode() {
		try {
			selectionMode = false;
			defaultToolbar.setVisibility(View.VISIBLE);
			selectionToolbar.setVisibility(View.GONE);
			imageAdapter.clearSelection();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flips one position and shows the new selected count in the selection toolbar.
	 */
	final void toggleSelection(int position) {
		imageAdapter.toggleSelection(position);
		String count = String.valueOf(imageAdapter.getSelectedCount());
		selectedCountText.setText(count);
	}

	/**
	 * Shows the long-press help with a remember-me checkbox and a single Yes button; the checkbox
	 * goes to DeleteHelpClickListener.
	 */
	private void showDeleteHelpDialog() {
		try {
			android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(LibraryActivity.this);

			builder.setMessage(getString(R.string.longpresstodelete));

			LinearLayout layout = new LinearLayout(LibraryActivity.this);
			layout.setOrientation(LinearLayout.VERTICAL);

			final CheckBox checkBox = new CheckBox(LibraryActivity.this);
			checkBox.setText(getString(R.string.msg_rememberme));
			checkBox.setPadding(10, 0, 0, 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 35;
			params.topMargin = 15;
			layout.addView(checkBox, params);
			builder.setView(layout);

			builder.setPositiveButton(getString(R.string.dlg_Yes),
					new DeleteHelpClickListener(this, checkBox));
			builder.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the file's MediaStore row by matching the DATA column, without touching the file on
	 * disk. The canonical path is tried first. The absolute path is tried only when nothing
	 * matched and the two paths differ, e.g. when the storage path passes through a symbolic link.
	 * Any failure shows a toast.
	 */
	public void deleteFromMediaStore(ContentResolver resolver, File file) {
		try {
			String canonicalPath;
			try {
				// If getCanonicalPath throws, the absolute path is used for the first try, and the
				// two paths are then equal so the fallback query is skipped.
				canonicalPath = file.getCanonicalPath();
			} catch (IOException e) {
				canonicalPath = file.getAbsolutePath();
			}
			final Uri uri = MediaStore.Files.getContentUri("external");
			final int result = resolver.delete(uri,
					MediaStore.Files.FileColumns.DATA + "=?",
					new String[] { canonicalPath });
			if (result == 0) {
				final String absolutePath = file.getAbsolutePath();
				if (!absolutePath.equals(canonicalPath)) {
					resolver.delete(uri, MediaStore.Files.FileColumns.DATA
							+ "=?", new String[] { absolutePath });
				}
			}
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Starts an ImageScanTask for the adapter and then rescans files on this thread straight away,
	 * so files is refreshed whenever the task finishes.
	 */
	private void loadImages() {
		loadTask = new ImageScanTask(this, imageAdapter);
		loadTask.execute();
		scanFiles();
	}

	@Override
	public void onPermissionGranted(int requestCode) {

		// Only the storage request from onCreate shows the help dialog, and only until the help
		// preference is set to true.
		if (PERMISSION_REQUEST_CODE == requestCode) {
			if (!getBooleanPreference(getApplicationContext(),
					DELETE_HELP_KEY, false)) {
				showDeleteHelpDialog();
			}
		}
	}

	@Override
	public void onPermissionDenied(int requestCode) {
	}

	@Override
	public void onBackPressed() {
		// Back first leaves selection mode when its toolbar is shown. Only otherwise does it run
		// the ad hook and close the screen.
		if (selectionToolbar.getVisibility() == View.VISIBLE) {
			imageAdapter.clearSelection();
			selectionToolbar.setVisibility(View.GONE);
			defaultToolbar.setVisibility(View.VISIBLE);
			selectionMode = false;
		} else {

			com.startapp.android.publish.adsCommon.StartAppAd.onBackPressed(this);

			finish();
		}
	}

	private com.startapp.android.publish.adsCommon.StartAppAd adsHelper = new com.startapp.android.publish.adsCommon.StartAppAd(
			this);

	@Override
	public void onPause() {
		super.onPause();
		adsHelper.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adsHelper.onResume();
		// Runs on every resume, including right after onCreate, so the grid is reloaded each time
		// the screen comes back.
		loadImages();
	}
}
