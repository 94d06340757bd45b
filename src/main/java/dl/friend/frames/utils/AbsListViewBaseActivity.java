package dl.friend.frames.utils;

import android.widget.AbsListView;

/**
 * Base activity for screens built around one list or grid, which subclasses set as listView.
 */
public abstract class AbsListViewBaseActivity extends BaseActivity {
    /**
     * Null until a subclass assigns it; this class never sets it.
     */
    protected AbsListView listView;
}
