/*
 * Lists the app-named folder on external storage off the UI thread and passes each entry's
 * absolute path to the grid adapter. onPreExecute sets the folder and clears old paths.
 * doInBackground publishes one path per file, and onProgressUpdate adds it on the UI thread.
 * onPostExecute refreshes the grid once and updates the empty state.
 */
package dl.friend.frames.activity;

import android.os.AsyncTask;
import android.os.Environment;

import dl.friend.frames.R;

import java.io.File;

/**
 * AsyncTask for scanning image files
 */
public  class ImageScanTask extends AsyncTask<Void, String, Void> {

    /**
     * Set in onPreExecute, which runs before doInBackground reads it.
     */
    File         scanDir;
    ImageGridAdapter adapter;
    final LibraryActivity libraryActivity;

    /**
     * Creates the scan task
     *
     * @param adapter The adapter to which data must be supplied
     */
    public ImageScanTask(LibraryActivity libraryActivity, ImageGridAdapter adapter) {
        this.libraryActivity = libraryActivity;
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        String srcFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/"+libraryActivity.getString(R.string.app_name)+"/";

        scanDir = new File(srcFolder);

        adapter.clearImagePaths();
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... unused) {
        // listFiles returns null for a missing folder, which leaves the grid empty. Every entry is
        // published, with no filtering by file type.
        File[] files = scanDir.listFiles();
        if (files != null)
            for (File file : files) {
                publishProgress(file.getAbsolutePath());
                // Cancellation is checked after each publish. A cancelled task skips
                // onPostExecute, so the grid is not refreshed.
                if (isCancelled())
                    return null;
            }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... path) {
        adapter.addImagePath(path[0]);
        super.onProgressUpdate(path);
    }

    @Override
    protected void onPostExecute(Void unused) {
        adapter.notifyDataSetChanged();
        libraryActivity.updateEmptyState();
        super.onPostExecute(unused);
    }
}
