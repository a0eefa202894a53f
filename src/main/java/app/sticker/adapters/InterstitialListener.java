/*
 * Listens to one interstitial ad's load events for StickerPackAdapter. A loaded ad dismisses the
 * progress dialog and is shown. Closing the ad, or failing to load it, opens
 * StickerPackDetails_Activity from the adapter's activity.
 */
package app.sticker.adapters;

import android.app.ProgressDialog;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.StickerPackDetails_Activity;

public class InterstitialListener extends AdListener {
    public final ProgressDialog dialog;
    public final StickerPackAdapter adapter;

    public InterstitialListener(StickerPackAdapter adapter, ProgressDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onAdClosed() {
        Intent myintent = new Intent(adapter.activity, StickerPackDetails_Activity.class);
        adapter.activity.startActivity(myintent);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Intent myintent = new Intent(adapter.activity, StickerPackDetails_Activity.class);
        adapter.activity.startActivity(myintent);
    }

    @Override
    public void onAdLoaded() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Reads the adapter's current interstitialAd field, which each pack click replaces.
        adapter.interstitialAd.show();
    }
}
