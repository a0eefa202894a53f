/*
 * On click, calls finishAffinity() on the End_Activity, finishing it and the activities below it
 * in its task that share its affinity.
 */
package app.sticker.main;

import android.view.View;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.End_Activity;

public class ExitClickListener implements View.OnClickListener {
    public final End_Activity activity;

    public ExitClickListener(End_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishAffinity();
    }
}
