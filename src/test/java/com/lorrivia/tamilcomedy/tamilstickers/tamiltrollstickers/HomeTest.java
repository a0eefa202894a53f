/*
 * Robolectric tests of the app's start and its home screen. They cover the promoted-apps list
 * stored from the ad server, the home strip that shows and scrolls it, the buttons that open the
 * sticker, more-apps, store and end screens, the interstitial count on resume, and the
 * storage-permission check. Each test sets up state through helpers inherited from AppTestBase:
 * awaiting the promoted apps, showing Main_Activity, stepping the looper, switching connectivity
 * and counting log lines. It then checks views, started intents, toasts, dialogs or logs. A test
 * that skips the wait for promoted apps, as the empty-strip test does, sees no stored apps.
 */
package com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.End_Activity;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.Main_Activity;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.MoreApp_Activity;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.Sticker_Activity;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Constant.MyApplication;
import com.viapps.applibrery.Activity.AdSource;

import app.ads.model.AdItem;
import app.sticker.utils.AppUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    @Test
    public void appStartStoresThePromotedAppsOfTheAdServer() throws Exception {
        // The assertions below read the stored list, so it has to have arrived before they run.
        awaitPromotedApps();
        // The application Robolectric created must be the same instance that MyApplication holds
        // statically.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        List<AdItem> apps = MyApplication.adSource.getAppList(MyApplication.appContext);
        // The served data holds five apps. The first is animated (1) and the last is not (0), and
        // icon paths come back joined to serverUrl.
        assertEquals(5, apps.size());
        assertEquals("Photo Frames", apps.get(0).appName);
        assertEquals(1, apps.get(0).animated);
        assertEquals(serverUrl + "icons/app_1.png", apps.get(0).appIcon);
        assertEquals("Status Videos", apps.get(4).appName);
        assertEquals(0, apps.get(4).animated);
    }

    @Test
    public void anAdServerErrorKeepsTheStoredApps() throws Exception {
        awaitPromotedApps();
        // Pointing the static list URL at a file the server lacks makes the next AdSource
        // construction fail to load. The test expects one log line and the five stored apps left
        // in place.
        AdSource.appListUrl = serverUrl + "missing.json";
        new AdSource(MyApplication.appContext);
        await(() -> logCount("App list not loaded") == 1);
        // An AdSource built with no context still reads the list stored earlier.
        assertEquals(5, new AdSource().getAppList(MyApplication.appContext).size());
    }

    @Test
    public void homeShowsTheStripOfPromotedAppsScrollingByItself() throws Exception {
        awaitPromotedApps();
        Main_Activity activity = showMain();
        RecyclerView strip = activity.promotionRecycler;
        // Only the animated first app gets an animation on its item view; the second app's item
        // has none.
        View first = strip.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Photo Frames", ((TextView) first.findViewById(R.id.txt_app_name)).getText().toString());
        assertNotNull(first.getAnimation());
        assertNull(strip.findViewHolderForAdapterPosition(1).itemView.getAnimation());
        // The banner ad is placed as the first child of lay_adsview.
        assertTrue(((LinearLayout) activity.findViewById(R.id.lay_adsview)).getChildAt(0) instanceof AdView);
        assertTrue(activity.tempDir.isDirectory());
        // The strip scrolls by itself: after 30 looper steps its horizontal offset must have
        // grown, and appList must hold more than the five stored apps.
        int offset = strip.computeHorizontalScrollOffset();
        step(30);
        assertTrue(strip.computeHorizontalScrollOffset() > offset);
        assertTrue(activity.appList.size() > 5);
    }

    @Test
    public void homeWithNoStoredAppsShowsAnEmptyStrip() throws Exception {
        Main_Activity activity = showMain();
        // Even after stepping, an empty store leaves the strip with no child views.
        step(20);
        assertEquals(0, activity.promotionRecycler.getChildCount());
    }

    @Test
    public void startAndMoreShowLoadingThenOpenTheirScreens() throws Exception {
        Main_Activity activity = showMain();
        ShadowActivity shadow = shadowOf(activity);
        // Paired arrays: clicking buttons[i] must end by starting screens[i].
        int[] buttons = {R.id.linear_start, R.id.linear_more};
        Class<?>[] screens = {Sticker_Activity.class, MoreApp_Activity.class};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Each click first shows a ProgressDialog. Ten steps later the dialog must be closed
            // and the paired activity started.
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            step(10);
            assertFalse(dialog.isShowing());
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        // Each of the two clicks requests exactly one interstitial.
        assertEquals(2, logCount("interstitial requested"));
    }

    @Test
    public void rateOpensTheStorePageOfTheAppItself() throws Exception {
        Main_Activity activity = showMain();
        activity.findViewById(R.id.linear_rate).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // storePage() gives the app's own store link, which the rate button opens as a view
        // intent.
        assertEquals(storePage(), intent.getDataString());
    }

    @Test
    public void offlineButtonsShowTheNoConnectionMessageAndOpenNothing() throws Exception {
        // Offline, each of the three buttons shows the same toast, making three toasts in total.
        // None of them starts an activity or opens a loading dialog.
        setOnline(false);
        Main_Activity activity = showMain();
        for (int id : new int[]{R.id.linear_start, R.id.linear_more, R.id.linear_rate}) {
            activity.findViewById(id).performClick();
        }
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTapOnTheStripOpensThatAppsLink() throws Exception {
        awaitPromotedApps();
        Main_Activity activity = showMain();
        // Position 1 is the second stored app, and the tap opens its store link.
        tap(activity.promotionRecycler.findViewHolderForAdapterPosition(1).itemView);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.quotes", intent.getDataString());
    }

    @Test
    public void backOpensTheEndScreenAndClosesHome() throws Exception {
        Main_Activity activity = showMain();
        // Back starts End_Activity and also finishes home.
        activity.onBackPressed();
        assertEquals(End_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyThirdResumeRequestsAnInterstitial() {
        // setup() runs one resume, so the counter starts at 1. Two more pause/resume cycles bring
        // it to 3, and only that third resume logs an interstitial request.
        ActivityController<End_Activity> controller = Robolectric.buildActivity(End_Activity.class).setup();
        assertEquals(1, AppUtils.resumeCount);
        controller.pause().resume();
        assertEquals(0, logCount("interstitial requested"));
        controller.pause().resume();
        assertEquals(3, AppUtils.resumeCount);
        assertEquals(1, logCount("interstitial requested"));
    }

    @Test
    public void grantedPermissionsAreReportedWithoutAsking() throws Exception {
        // With nothing denied, creating the screen requests no permission and logs the granted
        // state once.
        Main_Activity activity = showMain();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, logCount("Permission Granted"));
    }

    @Test
    public void permissionsRefusedForGoodAreReportedBlocked() throws Exception {
        // Once STORAGE is denied, creation requests exactly those permissions.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        Main_Activity activity = showMain();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        // The user's answer is fed in by hand as two DENIED results. It must be logged as blocked
        // and never as granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(1, logCount("Permission Blocked"));
        assertEquals(0, logCount("Permission Granted"));
    }
}
