package com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Constant.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StickerServer;

/**
 * Starts the app the way its host does: with the stub server running where the app's settings point,
 * Robolectric creates MyApplication, which asks the server for the promoted apps; once they are
 * stored (as on any later opening of the app), the manifest's launcher activity is launched and shown,
 * and a screenshot of its screen is saved. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** Runs before Robolectric creates the application, as the server runs before the app starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        StickerServer.start(StickerServer.DEFAULT_PORT, Paths.get(StickerServer.DEFAULT_DATA));
    }

    @Test
    public void start() throws Exception {
        AppTestBase.awaitPromotedApps();
        Intent launch = MyApplication.appContext.getPackageManager().getLaunchIntentForPackage(MyApplication.appContext.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The home strip's auto-scroll keeps the main looper busy: it is stepped a frame at a time.
        Activity activity = AppTestBase.show(Robolectric.buildActivity(launcher, launch));
        AppTestBase.step(300);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + launcher.getSimpleName() + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + launcher.getSimpleName() + ": " + file);
    }
}
