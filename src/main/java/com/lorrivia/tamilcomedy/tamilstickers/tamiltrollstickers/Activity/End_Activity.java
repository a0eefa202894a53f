/*
 * Shows a full-screen closing screen with a four-column grid of promoted apps and two text
 * buttons. Clicks on the buttons are handled by ExitClickListener and RateClickListener. The grid
 * list comes from the shared MyApplication.adSource, not from a new AdSource. The inner adapter
 * binds each AdItem to an icon and a name, shakes items flagged as animated and passes taps to
 * AppClickListener together with the row position. Each resume bumps the shared
 * AppUtils.resumeCount and then notifies AppUtils.
 */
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.sticker.main.AppClickListener;
import app.sticker.main.ExitClickListener;
import app.sticker.main.RateClickListener;
import app.sticker.utils.AppUtils;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Constant.MyApplication;
import com.bumptech.glide.Glide;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.R;
import com.viapps.applibrery.Activity.AdSource;

import app.ads.model.AdItem;

import java.util.ArrayList;

public class End_Activity extends AppCompatActivity
{
    public RecyclerView promotionRecycler;
    public TextView exitText,rateText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end);

        // Hides the status bar so the grid uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        promotionRecycler = findViewById(R.id.recycler_promotion_apps);
        exitText = findViewById(R.id.txt_exit);
        rateText = findViewById(R.id.txt_rate);

        promotionRecycler.setLayoutManager(new GridLayoutManager(this,4));
        // getAppList is called once here, so the grid keeps the list it had at creation and is not
        // refilled on resume.
        promotionRecycler.setAdapter(new ExitPromotionAdapter(this, MyApplication.adSource.getAppList(this),MyApplication.adSource));


        exitText.setOnClickListener(new ExitClickListener(this));

        rateText.setOnClickListener(new RateClickListener(this));

    }

    public class ExitPromotionAdapter extends RecyclerView.Adapter
    {
        public Context context;
        public ArrayList<AdItem> apps;
        public AdSource adSource;
        public Animation shakeAnimation;

        public ExitPromotionAdapter(Context context, ArrayList<AdItem> apps, AdSource adSource) {
            this.context = context;
            this.apps = apps;
            this.adSource = adSource;
            // One Animation is loaded per adapter and shared by every animated row, so all shaking
            // items run the same animation object.
            shakeAnimation = AnimationUtils.loadAnimation(context,R.anim.shake_animation);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.app_promotion_container,parent,false);
            return new ExitPromotionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates ExitPromotionViewHolder.
            ExitPromotionViewHolder viewHolder = (ExitPromotionViewHolder) holder;
            // Any exception while binding, including an index outside apps, is logged and
            // swallowed, leaving that row only partly bound.
            try {

                Glide.with(context).load(apps.get(position).appIcon).into(viewHolder.appIcon);
                viewHolder.appName.setText(apps.get(position).appName);

                Log.i("LLLLL_APS", apps.get(position).appName + " ** " + apps.get(position).animated);
                Log.e("appData_ :",""+apps.size());

                // Only an animated value of exactly 1 starts the shake.
                if (apps.get(position).animated == 1) {
                    viewHolder.itemView.startAnimation(shakeAnimation);
                }

                // A new listener is attached on every bind, carrying the adapter and this
                // position, and it replaces the one from the view's previous binding.
                viewHolder.itemView.setOnClickListener(new AppClickListener(this,position));

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LLL_test :","Exception : "+e.getMessage());
            }
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        public class ExitPromotionViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView appIcon;
            public TextView appName;

            public ExitPromotionViewHolder(View itemView) {
                super(itemView);
                appName = itemView.findViewById(R.id.txt_app_name);
                appIcon = itemView.findViewById(R.id.img_app_icon);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The count is raised before onActivityResumed runs, so that call sees a count that
        // includes this resume.
        AppUtils.resumeCount++;
        AppUtils.onActivityResumed(this);
    }

}
