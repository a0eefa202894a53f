package com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.sticker.main.MoreAppClickListener;
import app.sticker.utils.AppUtils;

import com.bumptech.glide.Glide;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.R;
import com.viapps.applibrery.Activity.AdSource;

import app.ads.model.AdItem;

import java.util.ArrayList;

// **************************CLASS FOR DISPLAY MORE APPLICATION ****************************************//

public class MoreApp_Activity extends AppCompatActivity
{
    public ImageView backButton;
    public RecyclerView promotionRecycler;

    /**
     * A new AdSource for this screen; onCreate uses its getAppList result once to fill the grid.
     */
    public AdSource adSource;
    public AdView bannerAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app_);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adSource = new AdSource();

        AdRequest adRequest = new AdRequest.Builder().build();

        LinearLayout adsView = findViewById(R.id.lay_adsview);
        bannerAdView = new AdView(this);
        // The fixed BANNER size and its own ad unit id set this banner apart from the screen-width
        // SMART_BANNER on the home screen.
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.setAdUnitId(getResources().getString(R.string.Banner_ID_More_Activity));
        // The view is added to lay_adsview before loading so the ad has a place to appear.
        adsView.addView(bannerAdView);

        bannerAdView.loadAd(adRequest);

        backButton = findViewById(R.id.img_back);
        promotionRecycler = findViewById(R.id.recycler_promotion_apps);

        promotionRecycler.setLayoutManager(new GridLayoutManager(this,4));
        // The list is fetched once here and not again on resume, so reopening the screen is the
        // way to get a fresh list.
        promotionRecycler.setAdapter(new MoreAppsAdapter(this,adSource.getAppList(this),adSource));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through the OnBackPressedDispatcher runs any registered back callbacks
                // first. With none registered it falls back to the activity's default back
                // handling, which finishes this screen.
                MoreApp_Activity.this.getOnBackPressedDispatcher().onBackPressed();
            }
        });

    }

    public class MoreAppsAdapter extends RecyclerView.Adapter
    {
        public Context context;
        public ArrayList<AdItem> apps;
        public AdSource adSource;
        public Animation shakeAnimation;

        public MoreAppsAdapter(Context context, ArrayList<AdItem> apps, AdSource adSource) {
            this.context = context;
            this.apps = apps;
            this.adSource = adSource;
            // One Animation is loaded per adapter and shared by every row flagged as animated.
            shakeAnimation = AnimationUtils.loadAnimation(context,R.anim.shake_animation);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.app_promotion_container,parent,false);
            return new MoreAppsViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates MoreAppsViewHolder.
            MoreAppsViewHolder viewHolder = (MoreAppsViewHolder) holder;
            // Any exception while binding, including an index outside apps, is logged and
            // swallowed, leaving the row only partly bound.
            try {

                int appPosition = position;

                Glide.with(context).load(apps.get(appPosition).appIcon).into(viewHolder.appIcon);
                viewHolder.appName.setText(apps.get(appPosition).appName);

                Log.i("LLLLL_APS", apps.get(position).appName + " ** " + apps.get(position).animated);

                // Only an animated value of exactly 1 starts the shake.
                if (apps.get(position).animated == 1) {
                    viewHolder.itemView.startAnimation(shakeAnimation);
                }

                // Taps go to MoreAppClickListener with the adapter and the bound position; each
                // bind replaces the listener from the view's previous use.
                viewHolder.itemView.setOnClickListener(new MoreAppClickListener(this, position));

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LLL_test :","Exception : "+e.getMessage());
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the list passed in at construction, which this adapter never
            // changes.
            return apps.size();
        }

        public class MoreAppsViewHolder extends RecyclerView.ViewHolder
        {
            public TextView appName;
            public ImageView appIcon;

            public MoreAppsViewHolder(View itemView) {
                super(itemView);
                appName = itemView.findViewById(R.id.txt_app_name);
                appIcon = itemView.findViewById(R.id.img_app_icon);
            }
        }
    }

    /**
     * Same counter step as the other screens: increment first, then notify AppUtils.
     */
    @Override
    public void onResume(){
        super.onResume();
        AppUtils.resumeCount++;
        AppUtils.onActivityResumed(this);

    }

}
