/*
 * Robolectric tests of the sticker pack details screen. They cover opening a pack by the folder
 * name and position held in static fields, the Add button's download run into external storage,
 * the hand-off intent to WhatsApp, the pack store that remembers added packs, and the content
 * provider that serves those packs back. Helpers open a pack and wait for its adapter, press Add
 * and wait for the run to end, and serve a pack of a chosen name and size from a second server.
 * Static state in AppUtils, MyApplication and StickerPackStore links the screen to the checks, so
 * each test sets that state before the activity is built.
 */
package com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.StickerPackDetails_Activity;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Constant.MyApplication;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.WhatsAppLicensedCode.StickerContentProvider;

import app.sticker.packs.StickerPack;
import app.sticker.packs.StickerPackStore;
import app.sticker.utils.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StickerServer;

public class PackDetailsTest extends AppTestBase {
    /**
     * Base of the provider URIs queried below; it ends in a slash so that paths such as metadata
     * append directly.
     */
    static final String AUTHORITY = "content://" + StickerContentProvider.AUTHORITY + "/";

    /**
     * The folder name and pack position are static, so they must be set before the activity is
     * built. The helper then waits for the sticker adapter to exist before handing back the
     * controller.
     */
    static ActivityController<StickerPackDetails_Activity> openPack(String name, int index) throws InterruptedException {
        AppUtils.folderName = name;
        // The position is stored as a string. Index 0 of the served list is Comedy Classics (pack
        // id 1) and index 1 is Troll Reactions (id 2), as the later asserts show.
        MyApplication.packPosition = String.valueOf(index);
        ActivityController<StickerPackDetails_Activity> controller = Robolectric.buildActivity(StickerPackDetails_Activity.class).setup();
        await(() -> controller.get().stickerAdapter != null);
        return controller;
    }

    /** Taps Add and waits for the end of the download run: WhatsApp's intent or a dialog. */
    static StickerPackDetails_Activity add(StickerPackDetails_Activity activity) throws InterruptedException {
        activity.addButton.performClick();
        await(() -> !activity.downloadInProgress);
        return activity;
    }

    static File packFolder(String name) {
        // Packs are stored two levels deep under the external storage root, so Comedy Classics
        // lives in Comedy Classics/Comedy Classics.
        return new File(Environment.getExternalStorageDirectory(), name + "/" + name);
    }

    /** Serves one pack, named so, with that many of pack 1's stickers, from a server of its own. */
    static void serveOwnPack(String name, int stickers) throws Exception {
        // Builds the JSON array of sticker URLs with a comma before every entry but the first; 2
        // gives "…sticker_1.webp","…sticker_2.webp". The stickers still come from the main
        // server's pack 1, and only the pack list comes from the new server.
        StringBuilder urls = new StringBuilder();
        for (int i = 1; i <= stickers; i++) {
            urls.append(i > 1 ? "," : "").append('"').append(serverUrl).append("packs/1/sticker_").append(i).append(".webp\"");
        }
        Path data = Files.createTempDirectory("pack");
        Files.write(data.resolve("own.json"), ("{\"sticker_packs\":[{\"identifier\":\"own\",\"packname\":\"" + name
                + "\",\"publisher\":\"p\",\"publisher_email\":\"\",\"publisher_website\":\"\",\"privacy_policy_website\":\"\","
                + "\"license_agreement_website\":\"\",\"tray_image\":\"" + serverUrl + "packs/1/tray.png\",\"stickers\":[" + urls
                + "]}]}").getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server choose a free port, which is read back to build baseUrl. urlPaths
        // then lists only own.json, so the served pack is at index 0.
        AppUtils.baseUrl = "http://127.0.0.1:" + StickerServer.start(0, data).getAddress().getPort() + "/";
        AppUtils.urlPaths = new String[]{"own.json"};
    }

    @Test
    public void detailsShowThePacksStickers() throws Exception {
        StickerPackDetails_Activity activity = openPack("Comedy Classics", 0).get();
        assertEquals("Comedy Classics", activity.titleView.getText().toString());
        assertEquals(3, ((GridLayoutManager) activity.stickerList.getLayoutManager()).getSpanCount());
        assertEquals(4, activity.stickerAdapter.getItemCount());
        assertEquals(serverUrl + "packs/1/sticker_4.webp", activity.stickerUrls.get(3));
        // A pack with nothing on disk keeps the downloaded layout hidden.
        assertEquals(View.GONE, activity.downloadLayout.getVisibility());
        // Idling one second of main-looper time lets the sticker grid replace the progress bar.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.stickerList.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        activity.rateButton.performClick();
        assertEquals(storePage(), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPackWhoseLastStickerIsOnDiskShowsAsDownloaded() throws Exception {
        File folder = packFolder("Comedy Classics");
        // Only the last sticker is created, and it is left empty. That is enough for the screen to
        // show the pack as downloaded, and Add then only shows a toast.
        assertTrue(folder.mkdirs() && new File(folder, "sticker_4.webp").createNewFile());
        StickerPackDetails_Activity activity = openPack("Comedy Classics", 0).get();
        assertEquals(View.VISIBLE, activity.downloadLayout.getVisibility());
        add(activity);
        assertEquals("Already Downloaded...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addDownloadsTheStoresAndHandsThePackToWhatsApp() throws Exception {
        StickerPackDetails_Activity activity = add(openPack("Troll Reactions", 1).get());
        // The pack is handed over for a result, with its id, name and the provider authority as
        // extras.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", intent.getAction());
        assertEquals("2", intent.getStringExtra("sticker_pack_id"));
        assertEquals("Troll Reactions", intent.getStringExtra("sticker_pack_name"));
        assertEquals(StickerContentProvider.AUTHORITY, intent.getStringExtra("sticker_pack_authority"));
        // Every file must be non-empty, which proves it was really downloaded.
        for (String file : new String[]{"tray.png", "sticker_1.webp", "sticker_2.webp", "sticker_3.webp"}) {
            assertTrue(file, new File(packFolder("Troll Reactions"), file).length() > 0);
        }
        // After the hand-off the screen switches to the downloaded layout, and stickerPacks
        // becomes the store's own list object, compared by reference.
        await(() -> activity.downloadLayout.getVisibility() == View.VISIBLE && activity.stickerPacks == StickerPackStore.packs);
        assertEquals(View.GONE, activity.addButton.getVisibility());
        // Clearing the in-memory list and loading it again shows the pack was saved, with three
        // stickers and a tray path inside the pack folder.
        StickerPackStore.packs.clear();
        StickerPackStore.load(activity);
        StickerPack pack = StickerPackStore.findById("2");
        assertEquals(3, pack.stickers.size());
        assertEquals(new File(packFolder("Troll Reactions"), "tray.png").getPath(), pack.trayImageFile);
    }

    @Test
    public void aStoredPackIsFoundAgainNotAddedTwice() throws Exception {
        StickerPackDetails_Activity activity = add(openPack("Troll Reactions", 1).get());
        // With the in-memory list cleared and the files deleted, a second Add downloads again but
        // finds the saved entry, so one pack remains, not two.
        StickerPackStore.packs.clear();
        for (File file : packFolder("Troll Reactions").listFiles()) {
            assertTrue(file.delete());
        }
        add(activity);
        assertEquals(1, StickerPackStore.packs.size());
        assertEquals(3, StickerPackStore.packs.get(0).stickers.size());
    }

    @Test
    public void aStickerAlreadyOnDiskIsSkippedAndTheRunGoesOn() throws Exception {
        File folder = packFolder("Comedy Classics");
        // An empty sticker_2.webp already exists. The run skips it rather than stopping, and still
        // fetches the last sticker and hands the pack over.
        assertTrue(folder.mkdirs() && new File(folder, "sticker_2.webp").createNewFile());
        StickerPackDetails_Activity activity = add(openPack("Comedy Classics", 0).get());
        assertEquals("1", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("sticker_pack_id"));
        assertTrue(new File(folder, "sticker_4.webp").length() > 0);
    }

    @Test
    public void aTrayOnDiskWithNoStoredPackIsFetchedAgain() throws Exception {
        File folder = packFolder("Troll Reactions");
        // An empty tray with no stored pack does not count as done: it is fetched again and ends
        // non-empty.
        assertTrue(folder.mkdirs() && new File(folder, "tray.png").createNewFile());
        StickerPackDetails_Activity activity = add(openPack("Troll Reactions", 1).get());
        assertEquals("2", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("sticker_pack_id"));
        assertTrue(new File(folder, "tray.png").length() > 0);
    }

    @Test
    public void addBeforeTheStickersArriveDoesNothing() throws Exception {
        // The pack list points at a missing file, so loading fails with a toast and the adapter
        // never appears. openPack would wait for the adapter, so it is not used. Add must then not
        // open the progress dialog.
        AppUtils.urlPaths = new String[]{"missing.json"};
        AppUtils.folderName = "Comedy Classics";
        MyApplication.packPosition = "0";
        StickerPackDetails_Activity activity = Robolectric.buildActivity(StickerPackDetails_Activity.class).setup().get();
        await(() -> "Could not load the stickers...".equals(ShadowToast.getTextOfLatestToast()));
        activity.addButton.performClick();
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void losingTheNetworkMidRunClosesTheProgressAndSaysSo() throws Exception {
        StickerPackDetails_Activity activity = openPack("Troll Reactions", 1).get();
        activity.addButton.performClick();
        // Going offline once the run has started must close the progress dialog and show an alert
        // with the connection message.
        setOnline(false);
        await(() -> !activity.progressDialog.isShowing());
        assertEquals("Please Check your internet connection...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aFailedDownloadClosesTheProgressAndSaysSo() throws Exception {
        // Pack 1 has four stickers, so asking for five leaves sticker_5 unavailable. The run must
        // fail with a toast and hand nothing over.
        serveOwnPack("Broken", 5);
        StickerPackDetails_Activity activity = openPack("Broken", 0).get();
        activity.addButton.performClick();
        await(() -> !activity.progressDialog.isShowing());
        assertEquals("Download failed, please try again...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void addingOfflineShowsTheMessageAndDownloadsNothing() throws Exception {
        StickerPackDetails_Activity activity = openPack("Comedy Classics", 0).get();
        // Offline before the click: only a toast is shown and no pack folder is created.
        setOnline(false);
        activity.addButton.performClick();
        assertEquals("Please Chek your Internet connection...", ShadowToast.getTextOfLatestToast());
        assertFalse(packFolder("Comedy Classics").exists());
    }

    @Test
    public void aPackOfTwoStickersIsNotHandedToWhatsApp() throws Exception {
        // Two stickers download, but the test expects this pack to be refused with an Invalid
        // Action alert and never handed over, while the three-sticker packs above pass.
        serveOwnPack("Small", 2);
        StickerPackDetails_Activity activity = add(openPack("Small", 0).get());
        assertEquals("Invalid Action", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aPackNameThatLeavesTheStickerFolderIsRefused() throws Exception {
        // The served pack name climbs above the storage root, while openPack is given a plain
        // name, so any refusal must come from the served name. The run must log it, create nothing
        // beside the storage root and store no pack.
        serveOwnPack("../../escaped", 3);
        StickerPackDetails_Activity activity = openPack("Safe", 0).get();
        activity.addButton.performClick();
        await(() -> logCount("Invalid sticker pack name") == 1);
        assertFalse(new File(Environment.getExternalStorageDirectory().getParentFile(), "escaped").exists());
        assertTrue(StickerPackStore.packs.isEmpty());
    }

    @Test
    public void theProviderServesTheStoredPackAsWhatsAppAsks() throws Exception {
        // With a pack saved and the in-memory list cleared, the provider must still answer from
        // the saved store.
        add(openPack("Troll Reactions", 1).get());
        StickerPackStore.packs.clear();
        ContentResolver resolver = MyApplication.appContext.getContentResolver();
        // metadata lists the one pack with its id, its name and the tray's file name rather than a
        // full path.
        try (Cursor packs = resolver.query(Uri.parse(AUTHORITY + "metadata"), null, null, null, null)) {
            assertTrue(packs.moveToFirst());
            assertEquals(1, packs.getCount());
            assertEquals("2", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("Troll Reactions", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("tray.png", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        // stickers/<id> lists the pack's three sticker files in order, so the last row is
        // sticker_3.webp.
        try (Cursor stickers = resolver.query(Uri.parse(AUTHORITY + "stickers/2"), null, null, null, null)) {
            assertEquals(3, stickers.getCount());
            assertTrue(stickers.moveToLast());
            assertEquals("sticker_3.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
        }
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(Uri.parse(AUTHORITY + "stickers_asset/2/tray.png"), "r")) {
            assertEquals(new File(packFolder("Troll Reactions"), "tray.png").length(), file.getLength());
        }
        assertThrows(FileNotFoundException.class, () -> resolver.openAssetFileDescriptor(Uri.parse(AUTHORITY + "stickers_asset/2/other.webp"), "r"));
    }

    @Test
    public void whatsAppsWhitelistAnswerSwitchesTheLayout() throws Exception {
        ActivityController<StickerPackDetails_Activity> controller = openPack("Comedy Classics", 0);
        StickerPackDetails_Activity activity = controller.get();
        // A pack with id 1 is set by hand so that the resume's whitelist check has a pack to ask
        // about.
        activity.stickerPack = new StickerPack("1", "Comedy Classics", "p", "tray.png", "", "", "", "", activity);
        controller.pause().resume();
        // With no WhatsApp package installed, resume shows Add and hides the downloaded layout.
        await(() -> activity.addButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.downloadLayout.getVisibility());

        // Both package names are installed, each with the Whitelist provider at its whitelist
        // authority. After the next resume the screen must show the downloaded layout and hide
        // Add.
        for (String whatsApp : new String[]{"com.whatsapp", "com.whatsapp.w4b"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = whatsApp;
            shadowOf(activity.getPackageManager()).installPackage(info);
            Robolectric.setupContentProvider(Whitelist.class, whatsApp + ".provider.sticker_whitelist_check");
        }
        controller.pause().resume();
        await(() -> activity.downloadLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.addButton.getVisibility());
    }

    @Test
    public void whatsAppsValidationErrorIsLogged() throws Exception {
        StickerPackDetails_Activity activity = openPack("Comedy Classics", 0).get();
        // The validation_error extra of a result is logged after the prefix shown.
        activity.onActivityResult(200, Activity.RESULT_CANCELED, new Intent().putExtra("validation_error", "tray too big"));
        assertEquals(1, logCount("Validation failed:tray too big"));
    }

    /** A WhatsApp app's whitelist provider that has added pack "1" of this app's provider. */
    public static class Whitelist extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Answers 1 only when both query parameters match, otherwise 0, in a single-row cursor
            // with one result column.
            boolean added = "1".equals(uri.getQueryParameter("identifier"))
                    && StickerContentProvider.AUTHORITY.equals(uri.getQueryParameter("authority"));
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            cursor.addRow(new Object[]{added ? 1 : 0});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
