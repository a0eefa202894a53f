package com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.Sticker_Activity;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Constant.MyApplication;
import com.viapps.applibrery.Activity.AdSource;

import app.sticker.utils.AppUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    static int port;

    @BeforeClass
    public static void server() throws Exception {
        port = stubserver.StickerServer.start(0, Paths.get("stubs/stubserver/data")).getAddress().getPort();
        AppUtils.baseUrl = "http://127.0.0.1:" + port + "/";
        AdSource.appListUrl = AppUtils.baseUrl + "apps.json";
        System.out.println("CL of AppUtils in beforeClass: " + AppUtils.class.getClassLoader());
    }

    @Test
    public void probe() throws Exception {
        System.out.println("CL of AppUtils in test: " + AppUtils.class.getClassLoader() + " url " + AdSource.appListUrl);
        for (int i = 0; i < 100 && MyApplication.adSource.getAppList(MyApplication.appContext).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(5, MyApplication.adSource.getAppList(MyApplication.appContext).size());
        Sticker_Activity a = Robolectric.buildActivity(Sticker_Activity.class).setup().get();
        for (int i = 0; i < 100 && a.loading; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, a.recyclerView.getAdapter().getItemCount());
    }
}
