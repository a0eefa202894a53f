/*
 * Handles the JSON reply for a sticker pack's details on behalf of StickerPackDetails_Activity.
 * onResponse parses only the first entry of the "sticker_packs" array into a StickerPackInfo. It
 * then replaces the activity's stickerPackInfos and stickerUrls with that pack's contents and
 * installs a new StickerImageAdapter on the activity's stickerList. It shows downloadLayout when
 * AppUtils.isFileDownloaded reports the pack's last sticker. A network error, or a JSONException
 * from a missing key, ends with the same toast and leaves the activity's lists and grid unchanged.
 */
package app.sticker.main;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.sticker.adapters.StickerImageAdapter;
import app.sticker.model.StickerPackInfo;
import app.sticker.utils.AppUtils;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.Activity.StickerPackDetails_Activity;
import com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackDetailsResponseListener implements JSONObjectRequestListener {
    public final StickerPackDetails_Activity activity;

    public PackDetailsResponseListener(StickerPackDetails_Activity activity) {
        this.activity = activity;
    }

    /**
     * Logs the error and tells the user; the grid stays empty.
     */
    @Override
    public void onError(ANError anError) {
        Log.e("LLL_Error: ", anError.getErrorDetail());
        Log.e("LLL_Error: ", anError.getMessage());
        Toast.makeText(activity, "Could not load the stickers...", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("LLLLL_Response: ", " " + response.toString());
        try {
            ArrayList<StickerPackInfo> parsedPacks = new ArrayList<>();
            JSONArray jsonArray = response.getJSONArray("sticker_packs");
            // Only index 0 is read; an empty array throws JSONException here and goes to the catch
            // below.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            JSONArray stickers = jsonObject.getJSONArray("stickers");
            String identifier = jsonObject.getString("identifier");
            String name = jsonObject.getString("packname");
            // Read only to require these keys; a missing one aborts parsing
            jsonObject.getString("publisher_email");
            jsonObject.getString("publisher_website");
            jsonObject.getString("privacy_policy_website");
            jsonObject.getString("license_agreement_website");
            String publisher = jsonObject.getString("publisher");
            String tray_image = jsonObject.getString("tray_image");
            StickerPackInfo stickerPack = new StickerPackInfo();
            stickerPack.identifier = identifier;
            stickerPack.name = name;
            stickerPack.publisher = publisher;
            stickerPack.url = tray_image;
            ArrayList<String> parsedStickers = new ArrayList<>();
            for (int j = 0; j < stickers.length(); j++) {
                // String.valueOf keeps each entry as text whatever its JSON type, so the list
                // holds one string per sticker in reply order.
                parsedStickers.add(String.valueOf(stickers.get(j)));
            }
            Log.e("LLL", "   " + parsedStickers.size() + "   " + stickers.length());
            stickerPack.stickers = parsedStickers;
            parsedPacks.add(stickerPack);

            // The activity's lists change only after parsing has succeeded, so a bad reply keeps
            // their previous contents.
            if (!activity.stickerPackInfos.isEmpty())
                activity.stickerPackInfos.clear();
            activity.stickerPackInfos.addAll(parsedPacks);

            if (activity.stickerUrls != null && !activity.stickerUrls.isEmpty())
                activity.stickerUrls.clear();
            // stickerPackInfos now holds exactly one pack, so these loops copy that pack's sticker
            // strings into stickerUrls in order.
            for (int i = 0; i < activity.stickerPackInfos.size(); i++) {
                for (int j = 0; j < activity.stickerPackInfos.get(i).stickers.size(); j++) {
                    activity.stickerUrls.add(activity.stickerPackInfos.get(0).stickers.get(j));
                }
            }

            // The adapter receives the stickerUrls list itself, and sticker_error also serves as
            // its per-row placeholder.
            activity.stickerAdapter = new StickerImageAdapter(R.drawable.sticker_error, activity.stickerUrls, activity);
            activity.stickerList.setAdapter(activity.stickerAdapter);
            activity.stickerAdapter.notifyDataSetChanged();

            // Keeps the text after the last '/', e.g. ".../packs/funny/s12.webp" gives "s12.webp";
            // this needs at least one sticker, since it reads the last entry.
            activity.lastStickerName = activity.stickerUrls.get(activity.stickerUrls.size() - 1).substring(activity.stickerUrls.get(activity.stickerUrls.size() - 1).lastIndexOf('/') + 1);
            // Only this case is handled; otherwise downloadLayout keeps its current visibility.
            if (AppUtils.isFileDownloaded(activity, activity.stickerPackInfos.get(0).name, activity.lastStickerName)) {
                activity.downloadLayout.setVisibility(View.VISIBLE);
            }
            Log.e("LLL_StickerPck: ", String.valueOf(activity.stickerPackInfos.size()));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("LLL_Error: ", "Exception : " + e.getMessage());
            Toast.makeText(activity, "Could not load the stickers...", Toast.LENGTH_LONG).show();
        }
    }
}
