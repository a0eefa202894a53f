/*
 * Closes the given Sticker_Activity when its view is clicked, by calling finish(), so the previous
 * screen on the back stack shows.
 */
package app.sticker.main;

import android.view.View;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.Sticker_Activity;

public class BackClickListener implements View.OnClickListener {
    public final Sticker_Activity activity;

    public BackClickListener(Sticker_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
