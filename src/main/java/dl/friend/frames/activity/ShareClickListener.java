package dl.friend.frames.activity;

import android.content.Intent;
import android.view.View;

/**
 * Shares this app's store link through a chooser.
 */
class ShareClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShareClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // The same link form as the rate link.
        String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Plain text, so any app that accepts shared text can receive the link.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // The chooser asks every time instead of reusing a remembered default app.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
