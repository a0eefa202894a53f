package app.sticker.packs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.WhatsAppLicensedCode.StickerContentProvider;

/**
 * Asks a WhatsApp app whether it has already added a pack of this app's sticker provider.
 */
public class WhitelistCheck {
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when that WhatsApp app's whitelist provider answers that the pack is added. */
    public static boolean isWhitelistedInApp(Context context, String identifier, String whatsappPackage) {
        Uri uri = new Uri.Builder().scheme("content").authority(whatsappPackage + ".provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
