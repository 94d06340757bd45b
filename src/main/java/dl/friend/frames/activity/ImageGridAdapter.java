package dl.friend.frames.activity;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dl.friend.frames.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to display thumbnail images in a grid
 */
public class ImageGridAdapter extends RecyclerView.Adapter {

    final LibraryActivity libraryActivity;
    /**
     * List of absolute paths of all found images in a particular directory
     */
    List<String> imagePaths = new ArrayList<String>();
    /**
     * Selection is keyed by position, so removing an item shifts later items without moving their
     * selection.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();

    public ImageGridAdapter(LibraryActivity libraryActivity) {
        super();
        this.libraryActivity = libraryActivity;
    }

    public GridViewHolder createGridItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_grid_item, parent, false);

        return new GridViewHolder(this, itemView);
    }

    public void bindGridItem(GridViewHolder holder, int position) {

        // The activated state shows whether the item is selected and is reset on every bind,
        // because views are recycled.
        holder.itemView.setActivated(selectedPositions.get(position, false));

        File imageFile = new File(imagePaths.get(position));


        String imagePath = imageFile.getAbsolutePath();

        com.bumptech.glide.Glide.with(libraryActivity.getApplicationContext()).load("file://" + imagePath).centerCrop().crossFade().placeholder(R.drawable.ic_stub).into(holder.thumbnail);

        holder.itemView.setOnClickListener(new GridItemClickListener(this, holder));

        holder.itemView.setOnLongClickListener(new GridItemLongClickListener(this));

    }

    /**
     * Adds the given path to the adapter,
     * without calling notifyDataSetChanged() method
     *
     * @param imagePath The path of the image to add
     */
    void addImagePath(String imagePath) {
        imagePaths.add(imagePath);
    }

    /**
     * Clears image paths list
     */
    void clearImagePaths() {
        imagePaths.clear();
    }

    /**
     * Removes the image at the specified position
     *
     * @param position The position of the image to remove
     */
    public void removeImageAt(int position) {
        // Only one item is removed, and a removal is notified so later positions move up.
        imagePaths.remove(position);
        notifyItemRemoved(position);
    }




    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    /**
     * Toggles item selection status
     *
     * @param position The positon of the item to toggle selection
     */
    public void toggleSelection(int position) {
        // Deselecting deletes the key rather than storing false, so size() equals the number of
        // selected items.
        if (selectedPositions.get(position, false)) {
            selectedPositions.delete(position);
        } else {
            selectedPositions.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * Deselects all selections
     */
    public void clearSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Gets the number of currently selected positions
     *
     * @return The number of currently selected item positions
     */

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Gets all the positions of currently selected items
     *
     * @return A list with currently selected item positions
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> selections = new ArrayList<Integer>(selectedPositions.size());
        // Keys come back in ascending position order.
        for (int i = 0; i < selectedPositions.size(); i++) {
            selections.add(selectedPositions.keyAt(i));
        }
        return selections;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder gridItemHolder, int position) {
        bindGridItem((GridViewHolder) gridItemHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createGridItemHolder(parent,viewType);
    }
}
