/*
 * Holds one ad row's child views so recycled rows skip repeated view lookups.
 */
package dl.friend.frames.ads;

import android.widget.ImageView;
import android.widget.TextView;

class AdViewHolder {
	final AdAdapter owner;
	
	 AdViewHolder(AdAdapter adapter){
		 owner = adapter;
	 }
	TextView title;
	TextView packageName;
	ImageView logo;
	ImageView installButton;
}
