/*
 * Turns a tap into a view intent for the running app's store page, with the address built from the
 * activity's package name at the moment of the tap.
 */
package app.sticker.common.pack.core.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.Sticker_Activity;

/**
 * Opens this app's own store page.
 */
public class RateUsClickListener implements View.OnClickListener {
    /**
     * The sticker screen, which supplies the package name and starts the intent.
     */
    public final Sticker_Activity activity;

    public RateUsClickListener(Sticker_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
