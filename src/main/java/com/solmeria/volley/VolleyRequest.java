/*
 * Sends GET and form-encoded POST requests through the app's shared Volley queue and hands the raw
 * response string or the error to a caller-supplied listener. Both methods only queue the request
 * and return at once, and results arrive later through the listener callbacks. Before notifying
 * the listener, both paths close the global progress dialog held by AppUtils. Both also apply the
 * same retry policy and the same tag.
 */
package com.solmeria.volley;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.solmeria.AppController;
import com.solmeria.utils.AppUtils;

import java.util.Map;

import org.json.JSONException;

public class VolleyRequest {

    private static final String TAG = VolleyRequest.class.getSimpleName();

    /**
     * The listener receives the result later, never as a return value, so callers must do their
     * follow-up work inside its callbacks.
     */
    public static void sendGetRequest(final String urlget, final VolleyResponceCallBackListener volleyResponceCallBackListener) {

        Log.i(TAG, "URL----> : " + urlget);
        // Tag used to cancel the request
        String tag_string_req = "string_req";

        StringRequest strReq = new StringRequest(Request.Method.GET,
                urlget, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "Response----> : " + response);
                try {
                    // Dismissing before the listener runs means the dialog closes even when the
                    // listener throws JSONException, which is only printed here and never routed
                    // to onErrorResponse.
                    AppUtils.dismissProgressDialog();
                    volleyResponceCallBackListener.onResponse(response);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                AppUtils.dismissProgressDialog();
                volleyResponceCallBackListener.onErrorResponse(error);


            }
        });

        // Passes 0 as the initial timeout in milliseconds, together with Volley's default retry
        // count and backoff multiplier. sendPostReq uses the identical policy.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }


    public static void sendPostReq(final Map<String, String> params, final String urlpost,
                                   final VolleyResponceCallBackListener volleyResponceCallBackListener) {
        // Tag used to cancel the request

        Log.i(TAG, "URL----> : " + urlpost);
        Log.i(TAG, "Request----> : " + params);
        // Same tag value as in sendGetRequest, so requests from both methods carry one shared tag
        // in the queue.
        String tag_string_req = "string_req";
        StringRequest strReqpost = new StringRequest(Request.Method.POST,
                urlpost, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "Response----> : " + response);
                try {
                    AppUtils.dismissProgressDialog();
                    volleyResponceCallBackListener.onResponse(response);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                AppUtils.dismissProgressDialog();
                volleyResponceCallBackListener.onErrorResponse(error);


            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Returns the caller's map object itself, not a copy. Volley form-encodes these
                // key/value pairs into the POST body.
                return params;
            }
        };
        strReqpost.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReqpost, tag_string_req);
    }
}
