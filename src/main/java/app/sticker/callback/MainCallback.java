package app.sticker.callback;

import android.view.View;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.Main_Activity;

/**
 * Gets the taps on the home screen's strip of promoted apps.
 */
public interface MainCallback {
    /**
     * Opens the link of the app at that position of the strip, the view being one of the strip's
     * items.
     */
    default void onItemClick(View view, int position) {
        Main_Activity activity = (Main_Activity) view.getContext();
        activity.adSource.openApp(activity, activity.appList.get(position));
    }
}
