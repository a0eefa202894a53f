/*
 * Runs the home screen: it initialises the mobile ads SDK, shows a banner, prepares a temp
 * directory and fills a horizontal promotion strip driven by a posted AutoScrollRunnable. The
 * start and more buttons share the interstitialAd field. Each loads it and moves on to
 * Sticker_Activity or MoreApp_Activity once the ad closes or fails to load. The rate button opens
 * the store page, and taps on the strip go through RecyclerItemClickListener and ActivityHolder
 * rather than through the adapter. Back opens End_Activity and finishes the task's activities.
 */
package com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import app.sticker.main.ActivityHolder;
import app.sticker.main.AutoScrollRunnable;
import app.sticker.main.SmoothLayoutManager;
import app.sticker.permission.PermissionHandler;
import app.sticker.permission.PermissionHelper;
import app.sticker.touch.RecyclerItemClickListener;
import app.sticker.utils.AppUtils;

import com.bumptech.glide.Glide;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.R;
import com.viapps.applibrery.Activity.AdSource;

import app.ads.model.AdItem;

import java.io.File;
import java.util.ArrayList;

public class Main_Activity extends AppCompatActivity implements View.OnClickListener
{
    public RecyclerView promotionRecycler;
    public AdView bannerAdView;
    public LinearLayout moreLayout,startLayout,rateLayout;

    public String tag = Main_Activity.class.getSimpleName();
    public InterstitialAd interstitialAd;

    public File tempDir;
    public Activity activity;

    public AdSource adSource;

    public MainPromotionAdapter adapter;
    /**
     * Starts as an empty list and stays empty if setup in onCreate throws before getAppList's
     * result is assigned.
     */
    public ArrayList<AdItem> appList = new ArrayList<>();

    /**
     * Reset to 0 in onCreate just before the auto-scroll task is posted.
     */
    public int itemIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Each Main_Activity builds its own AdSource, while End_Activity uses the shared
        // MyApplication.adSource.
        adSource = new AdSource();

        String appId = getResources().getString(R.string.app_id);
        // The SDK is initialised with the app id from resources before any ad object or request
        // below is built.
        MobileAds.initialize(this, appId);

        // This single interstitial serves both the start and the more buttons; each tap loads it
        // again and installs a new listener.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_ID_Start));


        promotionRecycler = findViewById(R.id.recycler_promotion_apps);
        activity = this;


        moreLayout = findViewById(R.id.linear_more);
        startLayout = findViewById(R.id.linear_start);
        rateLayout = findViewById(R.id.linear_rate);

        // Runtime permission requests exist only from Android 6.0 (API 23) on; earlier versions
        // grant these permissions at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            requestStoragePermissions();
        }


        AdRequest adRequest = new AdRequest.Builder().build();

        LinearLayout adsView = findViewById(R.id.lay_adsview);
        bannerAdView = new AdView(this);
        // SMART_BANNER sizes the ad to the screen width. The view is added to lay_adsview before
        // loading so the loaded ad has a place to appear.
        bannerAdView.setAdSize(AdSize.SMART_BANNER);
        bannerAdView.setAdUnitId(getResources().getString(R.string.Banner_Id_Main));
        adsView.addView(bannerAdView);

        bannerAdView.loadAd(adRequest);

        //GET EXTERNAL STORAGE ROOT DIRECTORY AND GENERATE TEMP DIRECTORY

        // SD Card Path
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            // With external storage mounted, the directory is Temp under the external storage
            // root.
            tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Temp");
            if (!tempDir.exists())
                tempDir.mkdirs();
        } else { // Internal Storage Path
            // Otherwise getDir returns a private app directory and creates it itself, so mkdirs
            // runs only if the directory is still missing.
            tempDir = new ContextWrapper(this).getDir("Temp", Context.MODE_PRIVATE);
            if (!tempDir.exists())
                tempDir.mkdirs();
        }

        // Every step below sits in one try: an exception in any step is printed and the remaining
        // steps, such as setting the adapter, are skipped.
        try
        {
            moreLayout.setOnClickListener(this);
            startLayout.setOnClickListener(this);
            rateLayout.setOnClickListener(this);

            LinearLayoutManager smoothLayoutManager = new SmoothLayoutManager(this, this);
            itemIndex = 0;

            // The handler uses the main thread's looper, and even a zero delay only queues the
            // runnable. It therefore first runs after onCreate has returned, when the layout
            // manager and adapter below are already set.
            Handler handler = new Handler();
            handler.postDelayed(new AutoScrollRunnable(this, handler), 0);

            // 0 is LinearLayoutManager.HORIZONTAL, so the strip scrolls sideways.
            smoothLayoutManager.setOrientation(0);
            promotionRecycler.setLayoutManager(smoothLayoutManager);
            promotionRecycler.setHasFixedSize(true);
            // Keeps up to 1000 off-screen item views bound before recycling them, so scrolling
            // back to an item does not rebind it.
            promotionRecycler.setItemViewCacheSize(1000);
            promotionRecycler.setDrawingCacheEnabled(true);
            promotionRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


           // appList replaces the empty initial list, and the adapter below holds this same list
           // object.
           appList = adSource.getAppList(this);

           adapter = new MainPromotionAdapter(activity,appList,adSource);

            promotionRecycler.setAdapter(adapter);
            // Item taps are detected by this touch listener on the whole RecyclerView;
            // MainPromotionAdapter sets no click listener of its own.
            promotionRecycler.addOnItemTouchListener(new RecyclerItemClickListener(activity, promotionRecycler, new ActivityHolder(this)));


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Asks for read and write access to external storage in one request. The callbacks here only
     * log the outcome, so the screen carries on whether or not access is granted.
     */
    public final void requestStoragePermissions() {

        PermissionHelper.check(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                Log.e(tag, "Permission Granted");
            }

            @Override
            public boolean onBlocked(Context mContext, ArrayList<String> blockedList) {
                Log.e(tag, "Permission Blocked");
                // The base handler's onBlocked still runs before false is returned.
                super.onBlocked(mContext, blockedList);
                return false;
            }
        });
    }

    public class MainPromotionAdapter extends RecyclerView.Adapter
    {
        public Context context;
        public ArrayList<AdItem> apps;
        public AdSource adSource;
        public Animation shakeAnimation;

        public MainPromotionAdapter(Context context, ArrayList<AdItem> apps, AdSource adSource) {
            this.context = context;
            this.apps = apps;
            this.adSource = adSource;
            // One Animation is loaded for the adapter and reused for every row flagged as
            // animated.
            shakeAnimation = AnimationUtils.loadAnimation(context,R.anim.shake_animation);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.app_promotion_container,parent,false);
            return new MainPromotionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates MainPromotionViewHolder.
            MainPromotionViewHolder viewHolder = (MainPromotionViewHolder) holder;
            // A failure while binding, such as an index outside apps, is printed and leaves that
            // row only partly bound.
            try {
                int appPosition = position;

                Glide.with(context).load(apps.get(appPosition).appIcon).into(viewHolder.appIcon);
                viewHolder.appName.setText(apps.get(appPosition).appName);

                Log.i("LLLLL_APS", apps.get(position).appName + " ** " + apps.get(position).animated);

                // Only an animated value of exactly 1 starts the shake.
                if (apps.get(position).animated == 1) {
                    viewHolder.itemView.startAnimation(shakeAnimation);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        public class MainPromotionViewHolder extends RecyclerView.ViewHolder
        {
            public TextView appName;
            public ImageView appIcon;

            public MainPromotionViewHolder(View itemView) {
                super(itemView);
                appName = itemView.findViewById(R.id.txt_app_name);
                appIcon = itemView.findViewById(R.id.img_app_icon);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onBackPressed() {
        // End_Activity is started first; finishAffinity then finishes this activity and those
        // below it in the task that share its affinity, so leaving End_Activity does not return
        // here.
        startActivity(new Intent(this,End_Activity.class));
        finishAffinity();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.linear_start:

                try {

                // With no connection, the dialog and the ad request are skipped and AppUtils shows
                // its no-connection message; the user stays on this screen.
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppUtils.showNoConnection(this);
                } else {

                    final ProgressDialog progressDialog = new ProgressDialog(Main_Activity.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.setCancelable(false);
                    // The dialog cannot be cancelled by the user, so it closes only through the
                    // dismiss calls in onAdFailedToLoad and onAdLoaded below.
                    progressDialog.show();


                    AdRequest adRequest = new AdRequest.Builder().build();
                    // Because the start and more cases share interstitialAd, the listener set next
                    // replaces whichever listener the last tap installed.
                    interstitialAd.loadAd(adRequest);

                    // Both onAdClosed and onAdFailedToLoad open Sticker_Activity. onAdLoaded dismisses the
                    // dialog and then calls interstitialAd.show().
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {

                            // Reached only after a loaded ad has been shown and then closed;
                            // onAdLoaded has already dismissed the dialog.
                            Intent intent = new Intent(Main_Activity.this, Sticker_Activity.class);
                            startActivity(intent);

                        }

                        @Override
                        public void onAdFailedToLoad(int i) {

                            // isShowing keeps dismiss from running on a dialog that is already
                            // closed.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Intent intent = new Intent(Main_Activity.this, Sticker_Activity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdLoaded() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            interstitialAd.show();
                        }
                    });

                }

                }
                catch (Exception e)
                {
                    // Exceptions from the dialog or ad calls are printed, and the tap does nothing
                    // further.
                    e.printStackTrace();
                }
                break;


            case R.id.linear_more:

                // Same flow as the start case, with MoreApp_Activity as the destination.
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppUtils.showNoConnection(this);
                } else {

                    final ProgressDialog progressDialog = new ProgressDialog(Main_Activity.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();


                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);

                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {

                            // Reached only after the shown ad closes; a failed load reaches the
                            // same screen through onAdFailedToLoad.
                            Intent moreapps = new Intent(Main_Activity.this, MoreApp_Activity.class);
                            startActivity(moreapps);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Intent moreapps = new Intent(Main_Activity.this, MoreApp_Activity.class);
                            startActivity(moreapps);
                        }

                        @Override
                        public void onAdLoaded() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            interstitialAd.show();
                        }
                    });
                }
                break;



            case R.id.linear_rate:

                try {

                    if (!AppUtils.isNetworkAvailable(this)) {
                        AppUtils.showNoConnection(this);
                    } else {

                        // The store URL is built from this app's own package name, so it opens
                        // this app's listing.
                        String appPackageName = getPackageName();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }

                }
                catch (Exception e)
                {
                    // ActivityNotFoundException, which startActivity throws when nothing can open
                    // the URL, is caught here and only printed.
                    e.printStackTrace();
                }

                break;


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
