/*
 * A long press enters selection mode, swaps the default toolbar for the selection toolbar and
 * toggles the pressed cell.
 */
package dl.friend.frames.activity;

import android.view.View;

class GridItemLongClickListener implements View.OnLongClickListener {
    final ImageGridAdapter adapter;

    GridItemLongClickListener(ImageGridAdapter adapter) {


        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.libraryActivity.selectionMode = true;
        adapter.libraryActivity.defaultToolbar.setVisibility(View.GONE);

        adapter.libraryActivity.selectionToolbar.setVisibility(View.VISIBLE);

        int position = adapter.libraryActivity.recyclerView.getChildAdapterPosition(view);
        adapter.libraryActivity.toggleSelection(position);
        // Returning true consumes the long press, so the cell's click listener does not also fire
        // for it.
        return true;
    }
}
