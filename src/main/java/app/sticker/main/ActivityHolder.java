/*
 * Holds the given Main_Activity as a MainCallback; no behavior is added here beyond keeping that
 * reference.
 */
package app.sticker.main;

import app.sticker.callback.MainCallback;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.Main_Activity;

public class ActivityHolder implements MainCallback {
    public final Main_Activity activity;

    public ActivityHolder(Main_Activity activity) {
        this.activity = activity;
    }
}
