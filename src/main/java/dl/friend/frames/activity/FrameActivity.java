/*
 * Shows a grid of frames described by a JSON array cached in default shared preferences under
 * Q_ARRAY_SET. On selection it loads the chosen frame's image from its img_url. onCreate parses
 * the cached array into the static frameList, sets up the grid and scrolls it to the last selected
 * position. selectFrame records the position in AppGlobals and starts the load through the
 * inherited imageLoader with an ImageLoadListener.
 */
package dl.friend.frames.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import dl.friend.frames.R;
import dl.friend.frames.utils.AbsListViewBaseActivity;
import dl.friend.frames.utils.AppGlobals;

import org.json.JSONArray;
import org.json.JSONException;

public class FrameActivity extends AbsListViewBaseActivity {
	/**
	 * Static, so it outlives this activity and keeps its last parsed value when the preference is
	 * missing or does not parse.
	 */
	public static JSONArray frameList = null;
	DisplayImageOptions displayOptions;

	/**
	 * Needs frameList to hold an entry at position. A JSONException is only logged and leaves
	 * imageUrl null, and the load is still started with that null.
	 */
	final void selectFrame(int position) {
		AppGlobals.selectedPosition = position;
		String imageUrl = null;
		try {
			imageUrl = (String) frameList.getJSONObject(position).get("img_url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		imageLoader.loadImage(imageUrl, new ImageLoadListener(this));

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frame);
		SharedPreferences defaultPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		String jsonData = defaultPreferences.getString("Q_ARRAY_SET",
				null);
		if (jsonData != null) {
			try {
				// The preference was just checked to be non-null, so the "[]" default is never
				// used here.
				frameList = new JSONArray(defaultPreferences.getString(
						"Q_ARRAY_SET", "[]"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		listView = (GridView) findViewById(R.id.gridview);
		listView.setAdapter(new FrameGridAdapter(this));
		// Returns the grid to the position saved by the last selectFrame call.
		listView.smoothScrollToPosition(AppGlobals.selectedPosition);
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		listView.setOnItemClickListener(new FrameItemClickListener(this));
		findViewById(R.id.imgBack).setOnClickListener(new BackClickListener(this));
	}

	private com.startapp.android.publish.adsCommon.StartAppAd adsHelper = new com.startapp.android.publish.adsCommon.StartAppAd(
			this);

	@Override
	public void onBackPressed() {
		com.startapp.android.publish.adsCommon.StartAppAd.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		adsHelper.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		adsHelper.onPause();
	}
}
