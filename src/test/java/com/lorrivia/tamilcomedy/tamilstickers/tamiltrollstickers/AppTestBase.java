package com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.Main_Activity;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Constant.MyApplication;
import com.viapps.applibrery.Activity.AdSource;

import app.sticker.packs.StickerPackStore;
import app.sticker.utils.AppUtils;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StickerServer;

/**
 * Runs the app under Robolectric against the stub server of stubs/, started once on a free port
 * that the app's server settings are pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    static String serverUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        if (serverUrl == null) {
            int port = StickerServer.start(0, Paths.get(StickerServer.DEFAULT_DATA)).getAddress().getPort();
            serverUrl = "http://127.0.0.1:" + port + "/";
        }
        AppUtils.baseUrl = serverUrl;
        AdSource.appListUrl = serverUrl + "apps.json";
    }

    /** Points the server settings back at the stub server, before the next test's app starts. */
    @After
    public void resetSettings() {
        AppUtils.baseUrl = serverUrl;
        AdSource.appListUrl = serverUrl + "apps.json";
        AppUtils.urlPaths = new String[]{"packs/1.json", "packs/2.json"};
    }

    @Before
    public void resetState() {
        AppUtils.resumeCount = 0;
        StickerPackStore.packs.clear();
        ShadowLog.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    /** Runs the main looper, and waits for the app's threads, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    static void awaitPromotedApps() throws InterruptedException {
        await(() -> !MyApplication.adSource.getAppList(MyApplication.appContext).isEmpty());
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static String storePage() {
        return "https://play.google.com/store/apps/details?id=" + MyApplication.appContext.getPackageName();
    }

    static long logCount(String text) {
        return ShadowLog.getLogs().stream().filter(log -> log.msg != null && log.msg.contains(text)).count();
    }

    /**
     * The home screen shown as the launcher shows it. Its auto-scroll reposts itself at once, so the
     * main looper never idles: it is stepped task by task instead, the clock a frame on each round.
     */
    static Main_Activity showMain() throws InterruptedException {
        return show(Robolectric.buildActivity(Main_Activity.class));
    }

    /** Shown as ActivityController.visible() does, without running the main looper until idle. */
    static <T extends Activity> T show(ActivityController<T> controller) throws InterruptedException {
        T activity = controller.create().start().postCreate(null).resume().get();
        ReflectionHelpers.setField(Activity.class, activity, "mDecor", activity.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "makeVisible");
        step(20);
        return activity;
    }

    static void step(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int k = 0; k < 5; k++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            Thread.sleep(5);
        }
    }

    /** A finger's tap at the view's centre, dispatched to the root of its window. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
