package dl.friend.frames.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import dl.friend.frames.R;

/**
 * Selects a frame from the grid, but only once that row's thumbnail is ready.
 */
class FrameItemClickListener implements AdapterView.OnItemClickListener {
    final FrameActivity activity;

    FrameItemClickListener(FrameActivity frameActivity) {
        this.activity = frameActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A row counts as ready only when its progress bar is GONE. VISIBLE and INVISIBLE both
        // lead to the please-wait toast.
        if (((ProgressBar) view.findViewById(R.id.progress)).getVisibility() == View.GONE) {
            activity.selectFrame(position);
        } else {
            Toast.makeText(activity, activity.getString(R.string.msg_pleasewait), Toast.LENGTH_SHORT).show();
        }
    }
}
