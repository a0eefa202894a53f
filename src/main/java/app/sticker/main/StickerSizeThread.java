/*
 * On a worker thread, waits about 50 ms and then posts to the UI thread. There it assigns
 * StickerPackStore.packs to the owning task's activity.stickerPacks and logs its size.
 */
package app.sticker.main;

import android.util.Log;

import app.sticker.packs.StickerPackStore;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.StickerPackDetails_Activity;

public class StickerSizeThread extends Thread {
    public final StickerPackDetails_Activity.StickerDownloadTask owner;

    public StickerSizeThread(StickerPackDetails_Activity.StickerDownloadTask owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        try {
            synchronized (this) {
                // wait must be called while holding this object's monitor, hence the synchronized
                // block; an interrupt lands in the catch below.
                wait(50);
                owner.activity.runOnUiThread(() -> {
                    // some stuff that must run on ui thread
                    owner.activity.stickerPacks = StickerPackStore.packs;
                    Log.e("LLLLL_Size", "  " + owner.activity.stickerPacks.size());
                });
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e("StickerPackDetails", "Exception : " + e.getMessage());
        }
    }
}
