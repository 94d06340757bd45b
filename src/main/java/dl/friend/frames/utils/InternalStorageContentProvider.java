package dl.friend.frames.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

import dl.friend.frames.R;

/**
 * Lets the camera write the temp photo into the app's files folder when external storage is not
 * mounted; it serves that one file for reading and writing.
 */
public class InternalStorageContentProvider extends ContentProvider {
    /**
     * Only the authority selects this provider; openFile ignores the path and serves the same file
     * for any URI.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://dl.friend.frames.provider/");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The same hidden folder and file name the activities use without external storage.
        File file = new File(getContext().getFilesDir() + "/." + getContext().getString(R.string.app_name),
                AppGlobals.TEMP_PHOTO_FILE);
        // A write mode would make ParcelFileDescriptor.open create the file, so the caller must
        // create it before handing out the URI.
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG, matching the single photo file served.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
