package app.sticker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.Sticker_Activity;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.R;

import java.io.File;

/**
 * State and helpers shared by the screens: the sticker server's address, the resume counter that
 * paces interstitials, the network check and the downloaded-file check.
 */
public class AppUtils {
    /** The sticker server (setting): the stub server of stubs/ listens here. */
    public static String baseUrl = "http://127.0.0.1:8642/";
    /** The packs, in list order, each appended to baseUrl. */
    public static String[] urlPaths = {"packs/1.json", "packs/2.json"};
    /** The tapped pack's name: the details title and the storage folder of its files. */
    public static String folderName = "";
    public static int packIndex = 0;
    /** Resumes of every screen so far; every AD_EVERY-th one requests an interstitial. */
    public static int resumeCount = 0;
    public static final int AD_EVERY = 3;

    public static void onActivityResumed(Activity activity) {
        if (resumeCount % AD_EVERY != 0) {
            return;
        }
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.Interstitial_ID_Start));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNoConnection(Context context) {
        Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
    }

    /** True when the file stands in external storage under /folderName/packName/. */
    public static boolean isFileDownloaded(Context context, String packName, String fileName) {
        File pack = new File(new File(Environment.getExternalStorageDirectory(), folderName), packName);
        return new File(pack, fileName).exists();
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void setLoading(Sticker_Activity activity, boolean loading) {
        activity.loading = loading;
        activity.findViewById(R.id.progress_bar).setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
