/*
 * Watches touches on their way to a RecyclerView and feeds them to a gesture detector that answers
 * only single taps. On a tap it hands the item view under the finger, with its adapter position,
 * to the callback.
 */
package app.sticker.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.callback.MainCallback;

/**
 * Tells the callback which item of the list a single tap landed on.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public final RecyclerView recyclerView;
    public final MainCallback callback;
    public final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, MainCallback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
        // Only onSingleTapUp answers true, so the detector reports a tap on the finger lift of a
        // short press and not on scrolls or long presses.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // A touch between items or past the last one finds no child and is ignored.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            callback.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false leaves the touch to the list and its items, so scrolling keeps working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
