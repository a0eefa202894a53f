/*
 * Lists sticker packs in a RecyclerView, each row showing the pack name and its tray image loaded
 * by Glide. Tapping a row records the pack in AppUtils.folderName. When the network is available,
 * the tap also records it in MyApplication.packPosition and packName, shows a blocking progress
 * dialog and loads an interstitial ad. InterstitialListener, holding this adapter and the dialog,
 * finishes the flow: it shows the ad once it has loaded and opens StickerPackDetails_Activity when
 * the ad closes or fails.
 */
package app.sticker.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.model.StickerPackItem;
import app.sticker.utils.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Preconditions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Constant.MyApplication;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.R;

import java.util.List;

public class StickerPackAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public InterstitialAd interstitialAd;
    public List<StickerPackItem> packs;

    public StickerPackAdapter(List<StickerPackItem> packs, Activity activity) {
        this.activity = activity;
        this.packs = packs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(this.activity);
        View rowView = li.inflate(R.layout.itemshow_sticker, parent, false);
        return new PackViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PackViewHolder itemHolder = (PackViewHolder) holder;
        // The label puts a fixed "StickerPack" line above the pack name.
        itemHolder.name.setText("StickerPack " + "\n" + this.packs.get(position).name);
        Activity activity = this.activity;
        // Glide's Preconditions throws a NullPointerException with this message when activity is
        // null, before any load starts.
        Preconditions.checkNotNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        Glide.with(activity).load(this.packs.get(position).trayImageUrl).into(itemHolder.trayImage);

        itemHolder.itemView.setOnClickListener(v -> {
            // folderName is set on every tap, even when the network check below fails; position is
            // the value captured when this row was bound.
            AppUtils.folderName = packs.get(position).name;
            if (!AppUtils.isNetworkAvailable(this.activity)) {
                AppUtils.showNoConnection(this.activity);
            } else {
                // A new InterstitialAd is made on every click, replacing the field that
                // InterstitialListener.onAdLoaded() reads.
                interstitialAd = new InterstitialAd(this.activity);
                interstitialAd.setAdUnitId(this.activity.getResources().getString(R.string.Interstitial_ID_New_Stickers_Adapter));
                MyApplication.packPosition = String.valueOf(position);
                MyApplication.packName = packs.get(position).name;
                ProgressDialog dialog = new ProgressDialog(this.activity);
                dialog.setMessage("Loading...");
                // Not cancellable. Only InterstitialListener's onAdFailedToLoad and onAdLoaded dismiss it.
                dialog.setCancelable(false);
                dialog.show();

                AdRequest adRequest1 = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest1);
                // The listener gets this adapter so it can reach activity and the interstitialAd
                // field just assigned.
                interstitialAd.setAdListener(new InterstitialListener(this, dialog));
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.packs.size();
    }

    public class PackViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView trayImage;

        public PackViewHolder(View itemView) {
            super(itemView);
            // The two views are looked up once per row view and reused on every rebind.
            this.name = (TextView) itemView.findViewById(R.id.pack_tamil_name);
            this.trayImage = (ImageView) itemView.findViewById(R.id.tray_tamil_image);
        }
    }
}
