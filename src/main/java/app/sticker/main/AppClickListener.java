package app.sticker.main;

import android.view.View;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.End_Activity;

/**
 * A tap on an app of the end screen's grid opens that app's link.
 */
public class AppClickListener implements View.OnClickListener {
    public final End_Activity.ExitPromotionAdapter adapter;
    public final int position;

    public AppClickListener(End_Activity.ExitPromotionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.adSource.openApp(adapter.context, adapter.apps.get(position));
    }
}
