/*
 * Shows a scrollable list of sticker packs fetched from a remote JSON endpoint, with a banner ad
 * and back, share and rate-us buttons. onCreate asks for storage permissions on Android 6.0 and
 * later, binds the views, turns the loading indicator on and starts loadStickerPacks. That method
 * fetches one pack per id in AppUtils.urlPaths, starting each request from the previous response,
 * and hands the collected list to StickerPackAdapter after the last one. onResume and onPause
 * register and unregister a connectivity receiver and the static listener it calls. A denied
 * permission leads either to a new request or to a dialog pointing to the app's settings.
 */
package com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.sticker.main.BackClickListener;
import app.sticker.common.pack.core.main.RateUsClickListener;
import app.sticker.common.pack.core.main.ShareClickListener;
import app.sticker.adapters.StickerPackAdapter;
import app.sticker.model.StickerPackItem;
import app.sticker.utils.AppUtils;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.R;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Tamil_Services.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Sticker_Activity extends AppCompatActivity implements ConnectivityReceiver.Listener{

    public AdView adView;
    /**
     * Created empty in onCreate before the first request; each parsed response appends one item,
     * and the same list is later given to the adapter.
     */
    public List<StickerPackItem> stickerPacks;
    public RecyclerView recyclerView=null;
    public StickerPackAdapter adapter;
    public ConnectivityReceiver connectivityReceiver;
    public boolean loading=false;
    /**
     * Index into AppUtils.urlPaths of the pack being fetched; it runs from 0 up to urlPaths.length
     * - 1.
     */
    public int packIndex = 0;
    public ImageView backImage;
    public RelativeLayout shareLayout,rateUsLayout;



    // Loads the packs one after another; the list is shown once the last one has arrived
    public final void loadStickerPacks() {
        // Requests run one at a time; packIndex selects the next id and is never reset, so urlPaths
        // must hold at least one id and a second call continues from the current index.
        String url = AppUtils.baseUrl + AppUtils.urlPaths[packIndex];
        // Each pack is a separate GET at IMMEDIATE priority, and its response reaches the listener
        // below as a JSONObject.
        ANRequest.GetRequestBuilder jsonObjectRequest = new ANRequest.GetRequestBuilder(url);
        jsonObjectRequest.setPriority(Priority.IMMEDIATE);

        new ANRequest(jsonObjectRequest).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Only the first entry of the response's sticker_packs array is read; a
                    // missing or empty array throws JSONException and ends in the catch block.
                    JSONObject jsonObject1 = jsonObject.getJSONArray("sticker_packs").getJSONObject(0);
                    StickerPackItem stickerPack = new StickerPackItem();
                    // Only required to be present; the value is not used
                    jsonObject1.getString("publisher");
                    stickerPack.name = jsonObject1.getString("packname");
                    stickerPack.trayImageUrl = jsonObject1.getString("tray_image");
                    stickerPacks.add(stickerPack);
                    // The next request starts only after this one has parsed, so stickerPacks
                    // keeps the order of urlPaths.
                    if (packIndex != AppUtils.urlPaths.length - 1) {
                        packIndex++;
                        loadStickerPacks();
                    } else {
                        // The adapter is created only here. A JSON or network failure on any pack
                        // stops the chain, clears the loading state and tells the user, and no
                        // adapter is set.
                        AppUtils.setLoading(Sticker_Activity.this, false);
                        adapter = new StickerPackAdapter(stickerPacks, Sticker_Activity.this);
                        recyclerView.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.setLoading(Sticker_Activity.this, false);
                    Toast.makeText(Sticker_Activity.this, "Could not load the sticker packs...", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(ANError anError) {
                AppUtils.setLoading(Sticker_Activity.this, false);
                Toast.makeText(Sticker_Activity.this, "Could not load the sticker packs...", Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);

        // Storage permissions are granted at runtime only from API 23; on older versions they come
        // with installation, so no request is made.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
            || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)){
                // Request code 1 is the case handled in onRequestPermissionsResult; the result
                // arrives asynchronously, so the loading below does not wait for it.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        }

        connectivityReceiver = new ConnectivityReceiver();
        stickerPacks = new ArrayList<>();
        shareLayout=(RelativeLayout)findViewById(R.id.relative_share);
        backImage=(ImageView) findViewById(R.id.img_back);
        rateUsLayout=(RelativeLayout)findViewById(R.id.relative_rate_us);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_TSP_count);

        // The value 1 is the vertical orientation, and false keeps the items in normal rather than
        // reversed order.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(layoutManager);

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder().build();
        View view = findViewById(R.id.lay_adview);
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.Banner_Id_Sticker_Activity));
        ((LinearLayout) view).addView(adView);
        adView.loadAd(adRequest);

        // Switched off again only by loadStickerPacks, either after the last pack or on the first
        // failure.
        AppUtils.setLoading(this, true);

        loadStickerPacks();

        backImage.setOnClickListener(new BackClickListener(Sticker_Activity.this));
        shareLayout.setOnClickListener(new ShareClickListener(Sticker_Activity.this));
        rateUsLayout.setOnClickListener(new RateUsClickListener(Sticker_Activity.this));

    }
    @Override
    public void onResume() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on every resume and unregistered in onPause, so the receiver is live only
        // while the activity is in the foreground.
        registerReceiver(connectivityReceiver,intentFilter);
        // The listener is static, so the most recently resumed activity gets the callbacks. Here
        // they are ignored. Both are let go again in onPause.
        ConnectivityReceiver.listener = this;
        super.onResume();
        // This is incremented on every resume, including the first one after onCreate, before
        // onActivityResumed runs.
        AppUtils.resumeCount++;
        AppUtils.onActivityResumed(Sticker_Activity.this);

    }

    @Override
    public void onPause() {
        unregisterReceiver(connectivityReceiver);
        // The check leaves the listener alone if another activity has already replaced it, so that
        // activity keeps getting its callbacks.
        if (ConnectivityReceiver.listener == this) {
            ConnectivityReceiver.listener = null;
        }
        super.onPause();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onBackPressed() {

        // finish closes only this activity, and the default back handling is not called.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1 :
            {
                // Walks permissions and grantResults side by side; the platform gives both arrays
                // the same length, and an empty result from an interrupted request skips the loop.
                for (int permissionCount = 0;
                     permissionCount < permissions.length;
                     permissionCount++) {
                    String PermissionName = permissions[permissionCount];
                    int permissionResult = grantResults[permissionCount];
                    if (permissionResult == PackageManager.PERMISSION_DENIED) {

                        // Without a rationale to show, the user has to grant the permission in the settings
                        boolean showRationale = true;
                        // Below API 23 showRationale stays true, so a denial there never opens the
                        // settings dialog.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            showRationale = shouldShowRequestPermissionRationale( PermissionName );
                        }
                        if (!showRationale) {
                            Log.i( "LLLLLLLLL :","CHECKED" );
                            // The return ends the loop, so later entries in the result are not
                            // examined once the dialog is shown.
                            showPermissionDialog();
                            return;
                        } else if (android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(PermissionName)) {
                            Log.i( "LLLLLLLLL :","UNCHECKED" );
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                                    1);
                        }

                    }
                }

            }
            break;
        }
    }


    /**
     * Builds and shows a non-cancellable dialog: Go to settings opens this app's details page, and
     * Cancel dismisses it and immediately shows a new one, so the dialog returns until the
     * settings button is pressed.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You need to enable permissions to use this feature");
        builder.setCancelable(false);
        builder.setPositiveButton("Go to settings", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI with this app's name selects its own page in the system settings.
                Uri uri = Uri.fromParts("package",getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showPermissionDialog();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
