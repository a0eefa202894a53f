/*
 * Gives the end screen a rate button with the same store-page link as the sticker screen's, built
 * from the package name when tapped.
 */
package app.sticker.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.End_Activity;

/**
 * Opens this app's own store page.
 */
public class RateClickListener implements View.OnClickListener {
    /**
     * The end screen, whose context starts the view intent.
     */
    public final End_Activity activity;

    public RateClickListener(End_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
