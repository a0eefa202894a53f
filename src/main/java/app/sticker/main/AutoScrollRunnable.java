package app.sticker.main;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.Main_Activity;

public class AutoScrollRunnable implements Runnable {
    public final Main_Activity activity;
    public final Handler handler;

    public AutoScrollRunnable(Main_Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        RecyclerView rec_view = activity.promotionRecycler;
        // Post-increment: this scrolls to the current index and then advances it for the next run.
        rec_view.smoothScrollToPosition(activity.itemIndex++);
        // Near the end, append the list to itself so scrolling never runs out
        if (activity.itemIndex == activity.adapter.getItemCount() - 4) {
            activity.appList.addAll(activity.appList);
            activity.adapter.notifyDataSetChanged();
        }
        handler.postDelayed(this, 0); // Repost right away to keep scrolling
    }
}
