package com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.StickerPackDetails_Activity;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Constant.MyApplication;

import app.sticker.packs.StickerPack;
import app.sticker.packs.StickerPackStore;
import app.sticker.utils.AppUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class PackDetailsTest extends AppTestBase {

    static StickerPackDetails_Activity openPack(String name, int index) throws InterruptedException {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.INTERNET);
        AppUtils.folderName = name;
        MyApplication.appVersion = String.valueOf(index);
        StickerPackDetails_Activity activity = Robolectric.buildActivity(StickerPackDetails_Activity.class).setup().get();
        await(() -> activity.packRepository != null);
        return activity;
    }

    @Test
    public void addDownloadsThePackAndHandsItToWhatsApp() throws Exception {
        StickerPackDetails_Activity activity = openPack("Troll Reactions", 1);
        activity.addButton.performClick();
        ShadowActivity shadow = shadowOf(activity);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent intent = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", intent.getAction());
        assertEquals("2", intent.getStringExtra("sticker_pack_id"));
        org.robolectric.shadows.ShadowLog.getLogs().stream().filter(l -> l.tag.startsWith("Total") || l.tag.startsWith("Error")).forEach(l -> System.out.println("LOG " + l.tag + l.msg));
        StickerPack pack = StickerPackStore.findById("2");
        System.out.println("STICKERS " + pack.stickers);
        File dir = new File(Environment.getExternalStorageDirectory(), "Troll Reactions/Troll Reactions");
        System.out.println("FILES " + java.util.Arrays.toString(dir.list()));
        await(() -> activity.downloadLayout.getVisibility() == View.VISIBLE);
    }
}
