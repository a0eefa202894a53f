/*
 * Writes every pack as one JSON array, stored as a single string under StickerPackStore's
 * preferences name and key. The field names written here must match the ones load reads, or the
 * saved list cannot be read back.
 */
package app.sticker.packs;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the downloaded packs, for StickerPackStore.load to read back, in this process or a later one.
 */
public class StickerPackSaver {
    /** Under the store's lock, as a download may add to the packs meanwhile. */
    public static void save(ArrayList<StickerPack> packs, Context context) {
        // This is the lock that StickerPackStore's static synchronized methods and
        // StickerPack.addSticker take, so no sticker list changes while it is copied.
        synchronized (StickerPackStore.class) {
            JSONArray array = new JSONArray();
            try {
                for (StickerPack pack : packs) {
                    array.put(new JSONObject()
                            .put("identifier", pack.identifier)
                            .put("name", pack.name)
                            .put("publisher", pack.publisher)
                            .put("tray_image_file", pack.trayImageFile)
                            .put("publisher_email", pack.publisherEmail)
                            .put("publisher_website", pack.publisherWebsite)
                            .put("privacy_policy_website", pack.privacyPolicyWebsite)
                            .put("license_agreement_website", pack.licenseAgreementWebsite)
                            .put("stickers", new JSONArray(pack.stickers)));
                }
            } catch (JSONException e) {
                // After a JSON error nothing is written, so the string saved before stays as it
                // was.
                Log.e("StickerPackSaver", "Packs not saved: " + e.getMessage());
                return;
            }
            // commit writes synchronously, so a load that runs after this call sees the new list.
            context.getSharedPreferences(StickerPackStore.PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString(StickerPackStore.KEY, array.toString()).commit();
        }
    }
}
