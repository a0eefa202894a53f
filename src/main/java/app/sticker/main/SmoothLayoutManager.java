/*
 * Vertical LinearLayoutManager for Main_Activity. Its smoothScrollToPosition builds a slower
 * LinearSmoothScroller for each request and starts it toward the target position.
 */
package app.sticker.main;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.Main_Activity;

public class SmoothLayoutManager extends LinearLayoutManager {
    public final Main_Activity mainActivity;

    public SmoothLayoutManager(Main_Activity activity, Context context) {
        // Orientation is fixed to vertical, not reversed.
        super(context, RecyclerView.VERTICAL, false);
        mainActivity = activity;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(mainActivity) {
            // Slow scrolling: fixed time per inch, scaled by screen density
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi this gives 3000 / 480 = 6.25 ms per pixel, so
                // one inch takes 3000 ms on any screen density.
                return 3000f / (float) displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
