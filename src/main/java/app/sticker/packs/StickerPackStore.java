/*
 * Keeps the process's packs in one static list and rebuilds that list from the JSON string
 * StickerPackSaver writes. Both methods lock the class, which is the lock the saver and addSticker
 * take.
 */
package app.sticker.packs;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The downloaded packs of this process, as StickerPackSaver last saved them.
 */
public class StickerPackStore {
    /**
     * StickerPackSaver writes under this preferences file and key.
     */
    static final String PREFERENCES = "sticker_packs";
    static final String KEY = "packs";

    public static final ArrayList<StickerPack> packs = new ArrayList<>();

    /** Replaces the packs held here with the saved ones. */
    public static synchronized void load(Context context) {
        ArrayList<StickerPack> loaded = new ArrayList<>();
        try {
            // When nothing is saved, the default "[]" parses to an empty array, so no packs are
            // loaded.
            JSONArray array = new JSONArray(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                StickerPack pack = new StickerPack(json.getString("identifier"), json.getString("name"), json.getString("publisher"),
                        json.getString("tray_image_file"), json.getString("publisher_email"), json.getString("publisher_website"),
                        json.getString("privacy_policy_website"), json.getString("license_agreement_website"), context);
                JSONArray stickers = json.getJSONArray("stickers");
                for (int j = 0; j < stickers.length(); j++) {
                    pack.stickers.add(stickers.getString(j));
                }
                loaded.add(pack);
            }
        } catch (JSONException e) {
            // One malformed entry ends the read: packs parsed before it are kept and later ones
            // are dropped.
            Log.e("StickerPackStore", "Saved packs unreadable: " + e.getMessage());
        }
        // The same list object is refilled in place, so code holding a reference to it sees the
        // new packs.
        packs.clear();
        packs.addAll(loaded);
    }

    public static synchronized StickerPack findById(String identifier) {
        for (StickerPack pack : packs) {
            // Returns the first pack with that identifier, or null when none matches; a null
            // argument never matches.
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        return null;
    }
}
