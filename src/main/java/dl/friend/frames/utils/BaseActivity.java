package dl.friend.frames.utils;

import android.app.Activity;
import android.view.MenuItem;

import com.a.a.b.g_2;

/**
 * Base activity that exposes the shared image loader instance to subclasses.
 */
public abstract class BaseActivity extends Activity {
    public g_2 imageLoader = g_2.a();

    public BaseActivity() {
        super();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                break;
        }
        // No item is ever handled here, so false is always returned.
        return false;
    }
}
