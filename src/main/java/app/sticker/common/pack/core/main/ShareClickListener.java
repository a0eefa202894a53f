/*
 * Builds a plain-text send intent carrying the running app's store address, and lets the user pick
 * the app that receives it.
 */
package app.sticker.common.pack.core.main;

import android.content.Intent;
import android.view.View;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.Sticker_Activity;

/**
 * Shares this app's store link through the apps that can send text.
 */
public class ShareClickListener implements View.OnClickListener {
    public final Sticker_Activity activity;

    public ShareClickListener(Sticker_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser, titled "Share via", shows the picker on every tap instead of going straight
        // to a remembered default app.
        activity.startActivity(Intent.createChooser(share, "Share via"));
    }
}
