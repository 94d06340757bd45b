package dl.friend.frames.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import dl.friend.frames.R;

/**
 * A view holder for grid items
 */
public class GridViewHolder extends RecyclerView.ViewHolder {

    public ImageView thumbnail;
    final ImageGridAdapter adapter;

    /**
     * Creates an instance of the view holder
     *
     * @param view The root view for the grid item
     */
    public GridViewHolder(ImageGridAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        thumbnail = (ImageView) view.findViewById(R.id.img_rowgallery);
    }
}
