/*
 * Exposes the shared ImageLoader singleton to subclasses and declines every menu item by default.
 */
package dl.friend.frames.utils;

import android.app.Activity;
import android.view.MenuItem;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends Activity {
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public BaseActivity() {
        super();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                break;
        }
        // Returning false lets the framework continue its normal handling for every item.
        return false;
    }
}
