/*
 * Shows one sticker pack in a three-column grid with a banner ad, and requests the pack's details
 * over the network. On the add button it downloads the tray image and then each sticker into a
 * folder on external storage, then asks WhatsApp to enable the pack. The download runs as a chain:
 * downloadSticker starts one StickerDownloadTask, and each task writes its file, records it in the
 * shared StickerPackStore, and posts downloadSticker again on the main thread until the last URL
 * is handled. Run progress is held in the fields isFirstDownload, stickerIndex and
 * downloadInProgress, plus AppUtils.packIndex. The store is saved on pause, resume and destroy,
 * and WhatsAppCheckTask swaps the add button for the download layout when the pack is whitelisted.
 */
package com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.sticker.main.PackDetailsResponseListener;
import app.sticker.main.StickerSizeThread;
import app.sticker.adapters.StickerImageAdapter;
import app.sticker.model.StickerPackInfo;
import app.sticker.packs.StickerPack;
import app.sticker.packs.StickerPackSaver;
import app.sticker.packs.StickerPackStore;
import app.sticker.packs.WhitelistCheck;
import app.sticker.utils.AppUtils;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Constant.MyApplication;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;

public class StickerPackDetails_Activity extends AppCompatActivity {
    public ImageView backButton, rateButton;
    public TextView titleView;
    public StickerPack stickerPack;
    public CardView addButton, downloadLayout;
    public RecyclerView stickerList;
    public StickerImageAdapter stickerAdapter;
    public GridLayoutManager gridLayoutManager;
    public WhatsAppCheckTask whatsAppCheckTask;
    public StickerDownloadTask downloadTask;
    public View backToTopView;
    public AdView adView;
    public ArrayList<StickerPack> stickerPacks;
    public ProgressDialog progressDialog;
    public AlertDialog.Builder alertBuilder;
    /**
     * Request code sent with the permission request in onCreate when any of the listed permissions
     * is missing.
     */
    public int permissionRequestCode = 1;
    public String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};
    public ProgressBar progressBar;
    /**
     * Built during activity construction on the main thread, so the delayed runnable in onCreate
     * runs there and can touch views.
     */
    public Handler handler = new Handler();

    /**
     * Shows backToTopView only while the list is scrolled away from the top: an offset of 0 hides
     * it and any positive offset shows it. Both callbacks run the same check, so drags and flings
     * update it alike.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public final void updateBackToTopVisibility(RecyclerView recyclerView) {
            boolean canScrollVertically = (recyclerView.computeVerticalScrollOffset() > 0);
            if (backToTopView != null) {
                backToTopView.setVisibility(canScrollVertically ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            updateBackToTopVisibility(recyclerView);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateBackToTopVisibility(recyclerView);
        }
    };

    /**
     * Sticker URLs in download order. The last one ends a run, and its file name is what the add
     * button checks to decide whether the pack is already downloaded.
     */
    public ArrayList<String> stickerUrls = new ArrayList<>();
    /**
     * downloadSticker reads the entry at its index argument for the tray URL, folder name,
     * identifier and publisher. The end-of-run steps always use entry 0.
     */
    public ArrayList<StickerPackInfo> stickerPackInfos = new ArrayList<>();


    /**
     * Set by the add click and again by each finished task, and cleared in the end-of-run block.
     * That block checks the flag, so it runs only once per run.
     */
    public boolean downloadInProgress = false;
    /**
     * Starts at -1, and each sticker step adds one before reading stickerUrls, so it ends at
     * stickerUrls.size() - 1. Example: with 3 URLs the steps fetch indexes 0, 1 and 2, and the
     * next call finds 2 == 2 and ends the run.
     */
    public int stickerIndex;
    /**
     * When true, the next downloadSticker call handles the tray instead of a sticker. That call
     * clears it.
     */
    public boolean isFirstDownload = true;
    public int urlIndex;
    /**
     * File name looked up in the first pack's folder to decide whether the download layout
     * replaces the add button.
     */
    public String lastStickerName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_pack_details);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backButton = findViewById(R.id.img_back);
        downloadLayout = findViewById(R.id.relative_download);
        gridLayoutManager = new GridLayoutManager(this, 3);
        stickerList = findViewById(R.id.TS_sticker_list);
        stickerList.setLayoutManager(gridLayoutManager);
        rateButton = findViewById(R.id.ic_tamil_rate);
        progressBar = findViewById(R.id.progress_bar);

        AdRequest adRequest = new AdRequest.Builder().build();
        // lay_adview must be a LinearLayout, since the AdView is added to it through a cast.
        View adContainer = findViewById(R.id.lay_adview);
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.Banner_Id_Stickers_Pack_Activity));
        ((LinearLayout) adContainer).addView(adView);
        adView.loadAd(adRequest);

        addButton = findViewById(R.id.add_tamil_sticker);
        stickerList.addOnScrollListener(scrollListener);

        // packPosition must parse as an integer (otherwise NumberFormatException) and be a valid
        // index into AppUtils.urlPaths, which is used below.
        urlIndex = Integer.parseInt(MyApplication.packPosition);

        // The request is asynchronous, so onCreate carries on without waiting for the user's
        // answer.
        if (!AppUtils.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        }
        final Intent intent = getIntent();
        boolean showUpButton = intent.getBooleanExtra("show_up_button", false);
        // Fills StickerPackStore from storage, so the lookups by identifier in the click handler
        // and the download see packs stored earlier.
        StickerPackStore.load(this);

        titleView = findViewById(R.id.title);
        titleView.setText(AppUtils.folderName);
        isFirstDownload = true;
        progressDialog = new ProgressDialog(StickerPackDetails_Activity.this);
        progressDialog.setMessage("Downloading...");

        // In this class stickerPack is assigned only when a run ends, so the check starts here
        // only if a pack was already set. onResume repeats the same check.
        if (stickerPack != null) {
            whatsAppCheckTask = new WhatsAppCheckTask(this);
            whatsAppCheckTask.execute(stickerPack);
        }
        final Runnable r = new Runnable() {
            public void run() {
                progressBar.setVisibility(View.GONE);
                stickerList.setVisibility(View.VISIBLE);
            }
        };
        // The spinner is hidden and the list shown after a fixed second, whether or not the pack
        // details have arrived.
        handler.postDelayed(r, 1000);

        if (StickerPackStore.packs != null) {
            for (int i = 0; i < StickerPackStore.packs.size(); i++) {
                Log.e("LLLLL_ALL_PACK_SIZE", i + "*/*" + StickerPackStore.packs.get(i).stickers.size());
            }
        }


        addButton.setOnClickListener(v -> {
            // Until the pack details response has filled stickerUrls and stickerPackInfos there is
            // nothing to add.
            if (stickerUrls.isEmpty()) {
                return;
            }
            // The last URL's file name stands for the whole pack: if that file is already in the
            // pack's folder, the pack counts as downloaded.
            int position = stickerUrls.size() - 1;
            String lastStickerFile = stickerUrls.get(position).substring(stickerUrls.get(position).lastIndexOf('/') + 1);

            if (!AppUtils.isNetworkAvailable(StickerPackDetails_Activity.this)) {
                Toast.makeText(StickerPackDetails_Activity.this, "Please Chek your Internet connection...", Toast.LENGTH_LONG)
                        .show();
            } else {
                // The tray file name is the text after the last '/', so ".../tray.png" gives
                // "tray.png".
                String trayFile = stickerPackInfos.get(0).url.substring(stickerPackInfos.get(0).url.lastIndexOf('/') + 1);
                if (!AppUtils.isFileDownloaded(StickerPackDetails_Activity.this, stickerPackInfos.get(0).name, lastStickerFile)) {
                    // When the tray is already on disk and its pack stored, the run skips it and
                    // starts with the stickers; the tray's download is what stores the pack.
                    if (AppUtils.isFileDownloaded(StickerPackDetails_Activity.this, stickerPackInfos.get(0).name, trayFile)
                            && StickerPackStore.findById(stickerPackInfos.get(0).identifier) != null) {
                        if (progressDialog != null) {
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                        }
                        isFirstDownload = false;
                    } else {
                        if (progressDialog != null) {
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                        }
                        isFirstDownload = true;
                    }

                    // Resets the run. stickerIndex -1 makes the first sticker step read index 0,
                    // and packIndex 0 is what each task's callback passes back. downloadSticker(0)
                    // then starts either the tray or the first sticker.
                    stickerIndex = -1;
                    AppUtils.packIndex = 0;
                    downloadInProgress = true;
                    downloadSticker(0);
                } else {
                    Toast.makeText(StickerPackDetails_Activity.this, "Already Downloaded...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The up arrow and title follow the show_up_button extra, which defaults to false.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showUpButton);
            getSupportActionBar().setTitle(showUpButton ? R.string.title_activity_sticker_pack_details_multiple_pack : R.string.title_activity_sticker_pack_details_single_pack);
        }
        backButton.setOnClickListener(v -> finish());
        // Opens the store page for this app's package name. Any exception from starting the
        // activity is printed rather than thrown.
        rateButton.setOnClickListener(view -> {
            try {
                String packageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        Log.e("LLLLL_URL: ", AppUtils.baseUrl);
        // The details URL is the base URL plus the path chosen by urlIndex, so an index out of
        // range throws here.
        String packUrl = AppUtils.baseUrl + AppUtils.urlPaths[urlIndex];

        // The GET runs at immediate priority, and its JSON result goes to a
        // PackDetailsResponseListener built with this activity.
        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder(packUrl);
        requestBuilder.setPriority(Priority.IMMEDIATE);
        ANRequest packRequest = new ANRequest(requestBuilder);
        packRequest.getAsJSONObject(new PackDetailsResponseListener(this));
    }

    @Override
    public void onDestroy() {
        // Saving here, in onPause and in onResume writes the store whenever the activity leaves or
        // returns to the foreground. This includes packs added by a run still in progress.
        StickerPackSaver.save(StickerPackStore.packs, this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        StickerPackSaver.save(StickerPackStore.packs, this);
        // cancel(true) may interrupt the background check. A fresh task is started in onResume.
        if (stickerPack != null && whatsAppCheckTask != null && !whatsAppCheckTask.isCancelled()) {
            whatsAppCheckTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        StickerPackSaver.save(StickerPackStore.packs, this);
        if (stickerPack != null) {
            whatsAppCheckTask = new WhatsAppCheckTask(this);
            whatsAppCheckTask.execute(stickerPack);
        }
        AppUtils.resumeCount++;
        AppUtils.onActivityResumed(this);
    }


    /**
     * Takes one step of a download run, with i indexing stickerPackInfos. In the tray phase it may
     * start the tray task. In the sticker phase it advances stickerIndex and starts one sticker
     * task, or recurses past files already on disk. A call that starts no task falls through to
     * the end check. Example with 2 URLs: the click starts the tray task; its callback fetches
     * index 0; the next fetches index 1; the last callback finds 1 not below 1 and runs the end
     * block.
     */
    public final void downloadSticker(int i) {

        if (isFirstDownload) {
            Log.e("LLL_Pack_count:", " " + i);
            String st = stickerPackInfos.get(i).url.substring(stickerPackInfos.get(i).url.lastIndexOf('/') + 1);
            Log.e("LLL_name:", st);
            // A tray on disk is fetched again when its pack is not stored, since its download
            // stores the pack.
            if (!AppUtils.isFileDownloaded(this, stickerPackInfos.get(i).name, st)
                    || StickerPackStore.findById(stickerPackInfos.get(i).identifier) == null) {

                // Without network the run stops here. No task is started, so nothing calls
                // downloadSticker again; the progress closes and an alert is shown.
                if (!AppUtils.isNetworkAvailable(this)) {
                    android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
                    alertBuilder = alertDialog;
                    alertDialog.setMessage("Alert").setTitle("Alert");
                    alertBuilder
                            .setMessage("Please Check your internet connection...")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    (dialog, id) -> {
                                        dialog.dismiss();
                                    });
                    android.app.AlertDialog alert = alertBuilder.create();
                    alert.setTitle("Alert....");
                    progressDialog.dismiss();
                    alert.show();
                } else {
                    downloadTask = new StickerDownloadTask(stickerPackInfos.get(i).url, stickerPackInfos.get(i).identifier, stickerPackInfos.get(i).name, stickerPackInfos.get(i).publisher, st, this);
                    downloadTask.execute(stickerPackInfos.get(i).url);
                }
            }
            // Cleared even when the tray was skipped or the network was missing, so the next call
            // takes the sticker branch.
            isFirstDownload = false;
        } else if (stickerIndex < stickerUrls.size() - 1) {
            if (downloadInProgress == true) {
                stickerIndex++;
                Log.e("LLL_Pack_count:", " " + i);
                Log.e("LLL_Sticker_count:", " " + stickerIndex);
                String stickerName = stickerUrls.get(stickerIndex);
                String st = stickerName.substring(stickerName.lastIndexOf('/') + 1);
                Log.e("LLL_name:", st);
                Log.e("LLL_name:", String.valueOf(stickerUrls.size()));
                // A sticker is looked up by its file name in the folder named by the info at i.
                if (!AppUtils.isFileDownloaded(this, stickerPackInfos.get(i).name, st)) {
                    if (!AppUtils.isNetworkAvailable(this)) {
                        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
                        alertBuilder = alertDialog;
                        alertDialog.setMessage("Alert").setTitle("Alert");
                        alertBuilder
                                .setMessage("Please Check your internet connection...")
                                .setCancelable(false)
                                .setPositiveButton("Ok",
                                        (dialog, id) -> {
                                            dialog.dismiss();
                                        });
                        android.app.AlertDialog alert = alertBuilder.create();
                        alert.setTitle("Alert....");
                        progressDialog.dismiss();
                        alert.show();
                    } else {
                        downloadTask = new StickerDownloadTask(stickerName, stickerPackInfos.get(i).identifier, stickerPackInfos.get(i).name, stickerPackInfos.get(i).publisher, st, this);
                        downloadTask.execute(stickerName);
                        // The call back of this download goes on with the run.
                        return;
                    }
                } else if (stickerIndex < stickerUrls.size() - 1) {
                    // Already on disk from an earlier run: the run goes on with the next sticker.
                    downloadSticker(i);
                    return;
                }
            }
        }


        Log.e("LLLL_SSS :", stickerIndex + "          " + stickerUrls.size());
        // Reaching the last URL ends the run, once its file is on disk: here, or in the call back
        // of its download. The store is saved and the pack is reloaded by the first info's identifier.
        if (downloadInProgress && stickerIndex == stickerUrls.size() - 1) {
            downloadInProgress = false;
            StickerPackSaver.save(StickerPackStore.packs, this);
            stickerPack = StickerPackStore.findById(stickerPackInfos.get(0).identifier);
            stickerIndex = stickerUrls.size() - 1;
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.e("Total Stickers; ", String.valueOf(stickerPack.stickers.size()));

            // The enable intent is sent only when the stored pack holds at least 3 stickers.
            // Example: with 2 recorded stickers the alert is shown instead.
            if (stickerPack.stickers.size() >= 3) {


                // The intent names the pack's identifier, the authority of the content provider
                // that serves it, and its name. Request code 200 is matched in onActivityResult.
                Intent intent = new Intent();
                intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
                Log.w("IS IT A NEW IDENTIFIER?", stickerPack.identifier);
                intent.putExtra("sticker_pack_id", stickerPack.identifier);
                intent.putExtra("sticker_pack_authority", "com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.WhatsAppLicensedCode.StickerContentProvider");
                intent.putExtra("sticker_pack_name", stickerPack.name);


                /**certain devices do not have WhatsApp installed, in these cases we do not want our app to crash and will show a toast that WhatsApp is not installed*/
                try {
                    startActivityForResult(intent, 200);
                } catch (ActivityNotFoundException e) {


                    Toast.makeText(this, "Could not add this sticker pack. Please install the latest version of WhatsApp before adding sticker pack", Toast.LENGTH_LONG).show();
                }
            } else {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setNegativeButton("Ok", (dialogInterface, i_) -> dialogInterface.dismiss()).create();
                dialog.setTitle("Invalid Action");
                dialog.setMessage("In order to be applied to WhatsApp, the sticker pack must have at least 3 stickers. Please add more stickers first.");
                dialog.show();
            }
        }

        // Runs on every call, including mid-run ones: once the file named by lastStickerName is in
        // the first pack's folder, the add button is swapped for the download layout.
        if (AppUtils.isFileDownloaded(this, stickerPackInfos.get(0).name, lastStickerName)) {
            toggleDownloadLayout(true);
        }
    }


    /**
     * Downloads one file, the tray or a sticker, off the main thread, records it in
     * StickerPackStore and schedules the next downloadSticker call. As an inner class it reads and
     * writes the activity's fields directly. The stickerPath argument is not kept; the URL comes
     * from the execute parameter.
     */
    @SuppressLint("StaticFieldLeak")
    public class StickerDownloadTask extends AsyncTask<String, Void, String> {

        public Activity context;
        public final StickerPackDetails_Activity activity = StickerPackDetails_Activity.this;
        /**
         * Fixed at construction: packName is the subfolder, fileName the file inside it, and
         * packId and publisher are used when the pack is created or looked up.
         */
        public String publisher = "", fileName = "", packName = "", packId = "";

        public StickerDownloadTask(String stickerPath, String packId, String packName, String publisher, String aFileName, Activity activity) {
            this.packId = packId;
            this.packName = packName;
            this.publisher = publisher;
            this.fileName = aFileName;
            this.context = activity;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            System.out.println("Starting download");
        }

        @Override
        public String doInBackground(String... strings) {

            try {
                int count;
                // The base folder is AppUtils.folderName under the external storage root, created
                // with mkdir if missing; the pack folder inside it is made the same way.
                File folderDirectory = new File(Environment.getExternalStorageDirectory(), AppUtils.folderName);
                if (!folderDirectory.exists()) {
                    folderDirectory.mkdir();
                }
                File stickerPackDirectory = new File(folderDirectory.getAbsolutePath(), packName);
                // The name checks run before any network use, so a rejected name goes straight to
                // the catch block and no file is written.
                if (!isWithin(folderDirectory, stickerPackDirectory)) {
                    throw new IOException("Invalid sticker pack name: " + packName);
                }
                if (!stickerPackDirectory.exists()) {
                    stickerPackDirectory.mkdir();
                }
                File stickerFile = new File(stickerPackDirectory, fileName);
                if (!isWithin(stickerPackDirectory, stickerFile)) {
                    throw new IOException("Invalid sticker file name: " + fileName);
                }

                System.out.println("Downloading");
                URL url = new URL(strings[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);


                OutputStream output = new FileOutputStream(stickerFile);

                byte data[] = new byte[1024];

                Log.e("DDD_size:", "begin ");

                // Copies in 1 KB chunks until read returns -1 at end of stream. Only count bytes
                // are written each time, so a short final read writes no leftover buffer bytes.
                while ((count = input.read(data)) != -1) {
                    // write the data
                    output.write(data, 0, count);
                }

                // the tray image (.png) creates the pack if it is not stored yet; other files are added as stickers
                if (fileName.contains(".png")) {
                    // The tray step reloads the store and scans it for packId. A match means the
                    // pack exists and nothing is added, so fetching the tray again does not create
                    // a second pack with that identifier.
                    StickerPackStore.load(StickerPackDetails_Activity.this);
                    String packFilter = this.packId;
                    boolean packProcessed = false;

                    if (StickerPackStore.packs.isEmpty()) {
                        StickerPackStore.load(StickerPackDetails_Activity.this);
                    }
                    Log.w("THIS IS THE ALL STICKER", StickerPackStore.packs.toString());
                    Iterator<StickerPack> iterator = StickerPackStore.packs.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            if (iterator.next().identifier.equals(packFilter)) {
                                packProcessed = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (!packProcessed) {


                        // The new pack takes the tray file's absolute path as its tray image. The
                        // add is synchronized on the StickerPackStore class because it runs on a
                        // background thread.
                        StickerPack stickerPack = new StickerPack(packId, packName, publisher, stickerFile.getAbsolutePath(), "", "", "", "", StickerPackDetails_Activity.this);
                        synchronized (StickerPackStore.class) {
                            StickerPackStore.packs.add(stickerPack);
                        }
                    }
                } else {
                    // The sticker path is recorded in the pack once its bytes are written above.
                    StickerPack stickerPack = StickerPackStore.findById(packId);
                    // If no stored pack has packId, for instance because the tray step failed, the
                    // file stays on disk but is not recorded in any pack.
                    if (stickerPack != null) {
                        stickerPack.addSticker(stickerFile.toString());

                    }
                    Log.e("DDD_size", "stickerpack: " + StickerPackStore.packs.size());
                }
                StickerSizeThread sizeThread = new StickerSizeThread(this);
                sizeThread.start();

                // Each finished transfer starts the next one by calling downloadSticker again, on the
                // main thread. The whole pack is therefore fetched as a chain of tasks, one file at a time.
                downloadInProgress = true;
                runOnUiThread(() -> downloadSticker(AppUtils.packIndex));

                output.flush();

                output.close();

                input.close();
                if (AppUtils.isFileDownloaded(StickerPackDetails_Activity.this, stickerPackInfos.get(0).name, lastStickerName)) {
                    runOnUiThread(() -> toggleDownloadLayout(true));
                }
            } catch (Exception e) {
                // downloadSticker is not posted from here, so no further file is fetched until the
                // add button is pressed again.
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // A failed file ends the run: the progress closes and the user is told.
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(StickerPackDetails_Activity.this, "Download failed, please try again...", Toast.LENGTH_LONG).show();
                });
                if (AppUtils.isFileDownloaded(StickerPackDetails_Activity.this, stickerPackInfos.get(0).name, lastStickerName)) {
                    runOnUiThread(() -> toggleDownloadLayout(true));
                }
            }
            return null;
        }

        /**
         * True only when the child's canonical path lies strictly below base. Example: with base
         * /sdcard/Stickers, the name "../Other" resolves to /sdcard/Other and fails.
         * /sdcard/StickersX/a also fails, since the prefix includes the separator. "." resolves to
         * base itself and fails too.
         */
        private boolean isWithin(File base, File child) throws IOException {
            String basePath = base.getCanonicalPath();
            String childPath = child.getCanonicalPath();
            return childPath.startsWith(basePath + File.separator);
        }

        @Override
        public void onPostExecute(String s) {
            System.out.println("Downloaded");
            Log.e("StickerPackDetails", "Downloaded");
            if (AppUtils.isFileDownloaded(StickerPackDetails_Activity.this, stickerPackInfos.get(0).name, lastStickerName)) {
                toggleDownloadLayout(true);
            }
        }
    }

    /**
     * Static and holding only a weak reference, so a pending check does not keep the activity
     * alive. If the activity is gone, it returns false and skips the UI update.
     */
    public static class WhatsAppCheckTask extends AsyncTask<StickerPack, Void, Boolean> {
        public final WeakReference<StickerPackDetails_Activity> activityRef;

        public WhatsAppCheckTask(StickerPackDetails_Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public Boolean doInBackground(StickerPack... sticker_pack) {
            StickerPack sticker = sticker_pack[0];
            boolean resp = false;
            StickerPackDetails_Activity context = activityRef.get();
            if (context != null) {
                String whitelistWa = sticker.identifier;
                try {
                    // The result is true only when at least one of the two WhatsApp packages is
                    // installed and isWhitelistedInApp reports the identifier for both. Any
                    // exception is swallowed and leaves it false.
                    if (WhitelistCheck.isPackageInstalled("com.whatsapp", context.getPackageManager()) || WhitelistCheck.isPackageInstalled("com.whatsapp.w4b", context.getPackageManager())) {
                        boolean inWhatsApp = WhitelistCheck.isWhitelistedInApp(context, whitelistWa, "com.whatsapp");
                        boolean inWhatsAppBusiness = WhitelistCheck.isWhitelistedInApp(context, whitelistWa, "com.whatsapp.w4b");
                        if (inWhatsApp && inWhatsAppBusiness)
                            resp = true;
                    }
                } catch (Exception ignored) {
                }
            }

            return resp;
        }

        @Override
        public void onPostExecute(Boolean whiteList) {
            StickerPackDetails_Activity activity = activityRef.get();
            if (activity != null) {
                // true hides the add button and shows the download layout; false does the reverse.
                activity.toggleDownloadLayout(whiteList);
            }
        }
    }

    /**
     * Exactly one of addButton and downloadLayout is visible afterwards. A null argument throws a
     * NullPointerException on unboxing.
     */
    public void toggleDownloadLayout(Boolean whiteList) {
        if (whiteList) {
            addButton.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the WhatsApp enable request (code 200) is handled. A cancel that carries data logs
        // its validation_error extra if present; other results are ignored.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_CANCELED && data != null) {
                final String validationError = data.getStringExtra("validation_error");
                if (validationError != null) {
                    Log.e("StickerPackDetails", "Validation failed:" + validationError);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
