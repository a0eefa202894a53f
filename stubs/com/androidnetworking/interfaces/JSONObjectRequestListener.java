/*
 * Replacement for Fast Android Networking's JSONObjectRequestListener (the library is not served
 * here): gets a request's JSON object or its error, on the main thread.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {
    void onResponse(JSONObject response);

    void onError(ANError anError);
}
