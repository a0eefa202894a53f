package app.sticker.main;

import android.view.View;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.MoreApp_Activity;

/**
 * A tap on an app of the more-apps grid opens that app's link.
 */
public class MoreAppClickListener implements View.OnClickListener {
    public final MoreApp_Activity.MoreAppsAdapter adapter;
    public final int position;

    public MoreAppClickListener(MoreApp_Activity.MoreAppsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.adSource.openApp(adapter.context, adapter.apps.get(position));
    }
}
