/*
 * Replacement for Fast Android Networking's ANRequest (the library is not served here): a real HTTP
 * GET on a thread of its own, whose body is parsed as a JSON object and handed to the listener on
 * the main thread, or the failure as an ANError.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ANRequest {
    private final String url;

    public ANRequest(GetRequestBuilder builder) {
        this.url = builder.url;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                String body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                connection.disconnect();
                if (code >= 400) {
                    ANError error = new ANError("responseFromServerError", "HTTP " + code + ": " + body);
                    mainHandler.post(() -> listener.onError(error));
                    return;
                }
                JSONObject response = new JSONObject(body);
                mainHandler.post(() -> listener.onResponse(response));
            } catch (IOException e) {
                mainHandler.post(() -> listener.onError(new ANError("connectionError", String.valueOf(e))));
            } catch (JSONException e) {
                mainHandler.post(() -> listener.onError(new ANError("parseError", String.valueOf(e))));
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public static class GetRequestBuilder {
        private final String url;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        /** Every request of this replacement runs at once, whatever its priority. */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }
    }
}
