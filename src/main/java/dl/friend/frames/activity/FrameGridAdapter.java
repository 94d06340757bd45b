/*
 * Feeds FrameActivity's grid from the static FrameActivity.frameList JSON array. getView reuses
 * recycled rows through an ImageItemHolder stored as the view's tag. It reads each row's img_url
 * and hands it to the activity's image loader. The load and fail listeners receive the holder, so
 * they can update that row's progress bar and container.
 */
package dl.friend.frames.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import dl.friend.frames.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FrameGridAdapter extends BaseAdapter {
    /**
     * The imageUrl and currentItem fields are shared by all rows and are overwritten on every
     * getView call. They hold only the most recently bound row.
     */
    String imageUrl;
    JSONObject currentItem = null;

    final FrameActivity activity;

    public FrameGridAdapter(FrameActivity frameActivity) {
        this.activity = frameActivity;
    }

    @Override
    public int getCount() {
        // The count follows the static list, so a change to frameList is shown only after
        // notifyDataSetChanged.
        return FrameActivity.frameList.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item objects, so callers work from the position, as FrameItemClickListener
        // does.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View itemView;
        ImageItemHolder holder;
        // A new row is inflated only when there is no recycled view. Otherwise the holder cached
        // in the tag is reused, which avoids repeated findViewById calls.
        if (view == null) {
            itemView = activity.getLayoutInflater().inflate(R.layout.frame_grid_item, viewGroup, false);
            holder = new ImageItemHolder(this);
            assert itemView != null;
            holder.thumbnail = (ImageView) itemView.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            holder.container = (FrameLayout) itemView.findViewById(R.id.fmFrames);
            itemView.setTag(holder);
        } else {
            itemView = view;
            holder = (ImageItemHolder) itemView.getTag();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        try {
            // On a JSON error the row gets no address, so it shows no thumbnail.
            currentItem = FrameActivity.frameList.getJSONObject(position);
            imageUrl = currentItem.getString("img_url");
        } catch (JSONException e) {
            e.printStackTrace();
            imageUrl = null;
        }
        // New listeners are created on each bind and capture this row's holder, so a recycled row
        // reports to its current holder.
        activity.imageLoader.displayImage(imageUrl, holder.thumbnail, activity.displayOptions, new FrameImageLoadedListener(this, holder), new FrameImageFailedListener(this, holder));
        return itemView;
    }
}
