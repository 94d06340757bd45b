/*
 * Supplies square, centre-cropped image views for an array of drawable resource ids, with the
 * position serving as both item and id.
 */
package dl.friend.frames.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class GalleryImageAdapter extends BaseAdapter {

	private Context context;
	private int imageSize;
	private int[] imageIds = null;

	public GalleryImageAdapter(Context context, int[] ids, int size) {
		this.imageIds = ids;
		this.context = context;
		this.imageSize = size;
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call and convertView is ignored, so no view is reused.
		ImageView imageView = new ImageView(this.context);
		imageView.setImageResource(imageIds[position]);
		imageView.setLayoutParams(new Gallery.LayoutParams(imageSize, imageSize));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}
}
