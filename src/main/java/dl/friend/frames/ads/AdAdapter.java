/*
 * Feeds a list of promoted apps from a JSONArray, one row per element. getView reuses rows through
 * AdViewHolder and reads app_name, p_name and icon_url from the element. It loads the icon with
 * the shared ImageLoader and shows a rate icon when the package matches this app, otherwise a
 * download icon. getItem and getItemId carry no data, so rows can be identified only by position.
 */
package dl.friend.frames.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import dl.friend.frames.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdAdapter extends BaseAdapter {

	// Declare Variables
	private LayoutInflater inflater;
	ImageLoader imageLoader;
	JSONArray items;
	JSONObject currentItem = null;
	Context context;

	public AdAdapter(Context context, JSONArray items) {
		imageLoader = ImageLoader.getInstance();
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.items.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		final AdViewHolder holder;
		// A row is inflated, and its views cached in the tag, only when no recycled view is
		// supplied.
		if (view == null) {
			view = inflater.inflate(R.layout.app_ad_list_item, null);
			// Locate the TextViews in app_ad_list_item.xml
			holder = new AdViewHolder(this);
			holder.title = (TextView) view.findViewById(R.id.txtAdAppTitle);
			holder.packageName = (TextView) view
					.findViewById(R.id.txtAdAppPackage);
			// Locate the ImageViews in app_ad_list_item.xml
			holder.logo = (ImageView) view.findViewById(R.id.imgAdAppLogo);
			holder.installButton = (ImageView) view
					.findViewById(R.id.btnAdAppInstall);

			view.setTag(holder);
		} else {
			holder = (AdViewHolder) view.getTag();
		}

		// currentItem is a field shared by all calls. Each lookup error is only logged, and a
		// missing key leaves that view showing its recycled content.
		try {
			currentItem = this.items.getJSONObject(position);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Capture position and set results to the TextViews
		try {
			holder.title.setText(currentItem.getString("app_name"));

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			holder.packageName.setText(currentItem.getString("p_name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Capture position and set results to the ImageView

		String imageUrl = null;
		try {
			imageUrl = currentItem.getString("icon_url");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The icon choice reads the package name back from the text view set above and compares it
		// with this app's own package.
		if (holder.packageName.getText().toString()
				.equals(context.getPackageName())) {
			holder.installButton.setImageResource(R.drawable.ic_star_rate);
		} else {
			holder.installButton.setImageResource(R.drawable.ic_download);
		}

		// A missing "icon_url" leaves imageUrl null, which is passed on to the loader unchanged.
		imageLoader.displayImage(imageUrl, holder.logo);
		return view;
	}

}
