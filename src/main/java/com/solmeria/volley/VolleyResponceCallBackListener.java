/*
 * Callback pair receiving either a raw response string or a Volley error.
 */
package com.solmeria.volley;

import com.android.volley.VolleyError;

import org.json.JSONException;

public interface VolleyResponceCallBackListener {
    void onResponse(String response) throws JSONException;

    void onErrorResponse(VolleyError error);
}
