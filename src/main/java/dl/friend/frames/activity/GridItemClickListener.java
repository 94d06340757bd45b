/*
 * Tap handler for one library grid cell. Outside selection mode it puts the tapped file's path in
 * AppGlobals.tempImagePath and opens ShareActivity, which reads that path. In selection mode it
 * toggles the cell's selection.
 */
package dl.friend.frames.activity;

import android.content.Intent;
import android.view.View;

import dl.friend.frames.utils.AppGlobals;

class GridItemClickListener implements View.OnClickListener {

    final GridViewHolder viewHolder;

    final ImageGridAdapter adapter;

    GridItemClickListener(ImageGridAdapter adapter, GridViewHolder viewHolder) {

        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {

        // Any exception, such as an index of -1 for a cell that is no longer bound, is printed and
        // the tap is dropped.
        try {
            if (!adapter.libraryActivity.selectionMode) {
                AppGlobals.tempImagePath = adapter.libraryActivity.filePaths[viewHolder.getAdapterPosition()];
                Intent intent = new Intent(adapter.libraryActivity.getApplicationContext(), ShareActivity.class);
                adapter.libraryActivity.startActivity(intent);

            } else {
                int position = adapter.libraryActivity.recyclerView.getChildAdapterPosition(view);
                adapter.libraryActivity.toggleSelection(position);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
