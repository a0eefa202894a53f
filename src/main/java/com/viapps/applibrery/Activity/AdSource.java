package com.viapps.applibrery.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import app.ads.model.AdItem;
import app.ads.storage.AdDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The promoted apps: the ad server's list, kept in AdDatabase's exit table so that the screens show
 * the last list that arrived.
 */
public class AdSource {
    /** The ad server's app list (setting): the stub server of stubs/ serves it here. */
    public static String appListUrl = "http://127.0.0.1:8642/apps.json";

    public AdSource() {
    }

    /** Requests the app list; when it arrives, it replaces the stored one. */
    public AdSource(Context context) {
        AdDatabase adDatabase = new AdDatabase(context);
        new ANRequest(new ANRequest.GetRequestBuilder(appListUrl)).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray apps = response.getJSONArray("apps");
                    adDatabase.clearExitTable();
                    for (int i = 0; i < apps.length(); i++) {
                        JSONObject app = apps.getJSONObject(i);
                        String name = app.getString("app_name");
                        if (!adDatabase.hasExitApp(name)) {
                            adDatabase.insertExitApp(app.optString("app_id"), name, app.getString("app_icon"),
                                    app.optString("package_name"), app.getString("app_link"), app.optString("app_banner"),
                                    app.optString("short_desc"), app.optInt("animated"), app.optString("device_id"));
                        }
                    }
                } catch (JSONException e) {
                    Log.e("AdSource", "Bad app list: " + e.getMessage());
                }
            }

            @Override
            public void onError(ANError anError) {
                Log.e("AdSource", "App list not loaded: " + anError.getErrorDetail());
            }
        });
    }

    public ArrayList<AdItem> getAppList(Context context) {
        return new AdDatabase(context).getExitApps();
    }

    /** Opens the app's link (its store page). */
    public void openApp(Context context, AdItem app) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.appLink)));
    }
}
