/*
 * Robolectric tests of End_Activity and MoreApp_Activity, the two screens that list the promoted
 * apps in a grid, and of AdDatabase's three ad tables. Each grid test waits for the five stored
 * apps and opens its screen. It then checks for four columns and five items, taps one item to
 * compare the link it opens, and presses the screen's buttons. The database test puts one row in
 * each table and checks that lookups and clears reach only their own table.
 */
package com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.End_Activity;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.MoreApp_Activity;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Constant.MyApplication;

import app.ads.storage.AdDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PromotedAppsTest extends AppTestBase {

    /**
     * Clicks the item at the given position and returns the link of the view intent it starts. The
     * intent is read from the application's shadow, where these tests expect the click to start
     * it.
     */
    static String linkOfTapped(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void endScreenShowsTheAppsAndItsButtonsWork() throws Exception {
        awaitPromotedApps();
        End_Activity activity = Robolectric.buildActivity(End_Activity.class).setup().get();
        RecyclerView grid = activity.promotionRecycler;
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(5, grid.getAdapter().getItemCount());
        // Position 2 is the third stored app.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.ringtones", linkOfTapped(grid, 2));
        activity.rateText.performClick();
        assertEquals(storePage(), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.exitText.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreAppsScreenShowsTheAppsAndGoesBack() throws Exception {
        awaitPromotedApps();
        MoreApp_Activity activity = Robolectric.buildActivity(MoreApp_Activity.class).setup().get();
        // This screen carries a banner ad as the first child of lay_adsview.
        assertTrue(((LinearLayout) activity.findViewById(R.id.lay_adsview)).getChildAt(0) instanceof AdView);
        RecyclerView grid = activity.promotionRecycler;
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(5, grid.getAdapter().getItemCount());
        // Position 4 is the last of the five stored apps.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.statusvideos", linkOfTapped(grid, 4));
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachAdTableKeepsItsOwnRows() {
        AdDatabase db = new AdDatabase(MyApplication.appContext);
        // Each insert must succeed; the second argument is the name that the matching has-method
        // later looks up.
        assertTrue(db.insertSplashApp("1", "Splash", "icon", "pkg.s", "link", "", "", 0, ""));
        assertTrue(db.insertExitApp("2", "Exit", "icon", "pkg.e", "link", "", "", 1, ""));
        assertTrue(db.insertInterstitialApp("3", "Inter", "icon", "pkg.i", "link", "", "", 0, ""));
        assertTrue(db.hasSplashApp("Splash") && db.hasExitApp("Exit") && db.hasInterstitialApp("Inter"));
        // Cross lookups fail, so a name is found only in its own table.
        assertFalse(db.hasSplashApp("Exit") || db.hasExitApp("Inter") || db.hasInterstitialApp("Splash"));

        // Clears go one table at a time, and each leaves the other tables' rows in place.
        db.clearExitTable();
        assertFalse(db.hasExitApp("Exit"));
        assertTrue(db.hasSplashApp("Splash") && db.hasInterstitialApp("Inter"));
        db.clearSplashTable();
        assertFalse(db.hasSplashApp("Splash"));
        assertTrue(db.hasInterstitialApp("Inter"));
        db.clearInterstitialTable();
        assertFalse(db.hasInterstitialApp("Inter"));
    }
}
