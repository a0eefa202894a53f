/*
 * Robolectric tests of the sticker list screen, Sticker_Activity. showPacks builds the activity,
 * checks that the progress bar shows while loading, and waits until the packs load. The other
 * tests then tap rows, share, rate or go back, and read the results through shadows: the next
 * started intent, the latest toast and the latest dialog. The tests also read and overwrite static
 * state shared with the app: AppUtils.urlPaths, AppUtils.folderName, MyApplication.packPosition
 * and ConnectivityReceiver.listener.
 */
package com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.StickerPackDetails_Activity;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.Sticker_Activity;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Constant.MyApplication;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Tamil_Services.ConnectivityReceiver;

import app.sticker.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StickerListTest extends AppTestBase {

    /**
     * Only create() runs before the first checks, so loading must already be true and the bar
     * visible at that point. The rest of the lifecycle then runs, and the helper waits for loading
     * to turn false before checking that the bar is gone.
     */
    static Sticker_Activity showPacks() throws InterruptedException {
        ActivityController<Sticker_Activity> controller = Robolectric.buildActivity(Sticker_Activity.class).create();
        Sticker_Activity activity = controller.get();
        assertTrue(activity.loading);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        controller.start().resume().visible();
        await(() -> !activity.loading);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        return activity;
    }

    /**
     * Reads the pack name shown in the row at position; it throws NullPointerException when the
     * recycler has no view holder for that position.
     */
    static String textOf(Sticker_Activity activity, int position) {
        View item = activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(R.id.pack_tamil_name)).getText().toString();
    }

    @Test
    public void packsAppearInServerOrder() throws Exception {
        Sticker_Activity activity = showPacks();
        assertTrue(((LinearLayout) activity.findViewById(R.id.lay_adview)).getChildAt(0) instanceof AdView);
        assertEquals(2, activity.adapter.getItemCount());
        // Each shown name is the pack name after a "StickerPack \n" prefix, in the order the
        // server lists the packs.
        assertEquals("StickerPack \nComedy Classics", textOf(activity, 0));
        assertEquals("StickerPack \nTroll Reactions", textOf(activity, 1));
        // The tray link comes back as the server base plus the path, here for the pack with id 2.
        assertEquals(serverUrl + "packs/2/tray.png", activity.stickerPacks.get(1).trayImageUrl);
    }

    @Test
    public void aServerErrorOrABadPackEndsLoadingWithAMessage() throws Exception {
        // Two failures are tested with the first path kept good: a file the server lacks, and
        // apps.json, which exists but is not a pack. Either one alone must end loading without an
        // adapter and with the message toast.
        for (String bad : new String[]{"missing.json", "apps.json"}) {
            AppUtils.urlPaths = new String[]{"packs/1.json", bad};
            // Resetting the toasts each round makes the latest toast belong to this round's
            // activity.
            ShadowToast.reset();
            Sticker_Activity activity = showPacks();
            assertNull(activity.recyclerView.getAdapter());
            assertEquals("Could not load the sticker packs...", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aTapOpensTheDetailsOfThatPack() throws Exception {
        Sticker_Activity activity = showPacks();
        // A tap on the second row shows a progress dialog first. The details screen only opens
        // once that dialog closes, with folderName set to the tapped pack's name and packPosition
        // to its index as the text "1".
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        await(() -> !dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerPackDetails_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Troll Reactions", AppUtils.folderName);
        assertEquals("1", MyApplication.packPosition);
    }

    @Test
    public void anOfflineTapShowsTheMessageAndOpensNothing() throws Exception {
        Sticker_Activity activity = showPacks();
        // The network goes down only after loading, so just the tap sees it offline.
        setOnline(false);
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void permissionsRefusedForGoodLeadToTheSettings() throws Exception {
        // With storage denied before setup, the activity asks for the permission with request code
        // 1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        Sticker_Activity activity = Robolectric.buildActivity(Sticker_Activity.class).setup().get();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Discards the intent started during setup, so the read further down returns only the
        // settings intent.
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Refusing the first dialog brings up a second, different dialog. Idling the main looper
        // runs the work the click posted.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        // Accepting the second dialog opens this app's details page in system settings, addressed
        // by a package: URI.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void backShareAndRateUs() throws Exception {
        Sticker_Activity activity = showPacks();
        activity.shareLayout.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The send intent is wrapped in a chooser and sits in its EXTRA_INTENT; it shares the
        // store page as text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(storePage(), share.getStringExtra(Intent.EXTRA_TEXT));
        activity.rateUsLayout.performClick();
        assertEquals(storePage(), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.backImage.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theConnectivityReceiverTellsTheListenerWhetherTheNetworkIsUp() throws Exception {
        Sticker_Activity activity = showPacks();
        // The resumed activity registers itself as the receiver's listener. Swapping in a list's
        // add records each value the receiver reports.
        assertSame(activity, ConnectivityReceiver.listener);
        List<Boolean> heard = new ArrayList<>();
        ConnectivityReceiver.listener = heard::add;
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        setOnline(false);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first broadcast came while online and the second after setOnline(false).
        assertEquals(List.of(true, false), heard);
    }

    @Test
    public void aPausedListStopsListeningForConnectivity() throws Exception {
        // One pause and resume cycle checks that the listener is set again on resume. The pause
        // after it must clear the listener and unregister every ConnectivityReceiver.
        ActivityController<Sticker_Activity> controller = Robolectric.buildActivity(Sticker_Activity.class).setup().pause().resume();
        assertSame(controller.get(), ConnectivityReceiver.listener);
        controller.pause();
        assertNull(ConnectivityReceiver.listener);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(receiver -> receiver.broadcastReceiver instanceof ConnectivityReceiver));
    }
}
