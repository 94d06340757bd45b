/*
 * Opens LibraryActivity on top of MainActivity. No extras are passed, and no result is expected.
 */
package dl.friend.frames.activity;

import android.content.Intent;
import android.view.View;

class OpenLibraryClickListener implements View.OnClickListener {
    final MainActivity activity;

    OpenLibraryClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, LibraryActivity.class);
        activity.startActivity(intent);
    }
}
