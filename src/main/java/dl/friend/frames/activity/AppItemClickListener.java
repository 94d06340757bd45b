/*
 * Turns a tap on an app row into a Play Store redirect prompt. The row's package and title text
 * views are read, and MainActivity.showConfirmDialog asks before leaving the app.
 */
package dl.friend.frames.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import dl.friend.frames.R;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    AppItemClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TextView txtPackage = (TextView) view.findViewById(R.id.txtAdAppPackage);
        TextView txtAppName = (TextView) view.findViewById(R.id.txtAdAppTitle);
        // The package text is appended as it is, so a row whose package text is a.b gives the
        // address ending in details?id=a.b.
        String url = "https://play.google.com/store/apps/details?id=" + txtPackage.getText().toString();
        activity.showConfirmDialog(url, txtAppName.getText().toString(), "Do you want to redirect to this app?");
    }
}
