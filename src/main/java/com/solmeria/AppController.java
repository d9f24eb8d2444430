/*
 * Keeps a process-wide handle to the application object, set in onCreate, and builds on first use
 * the one Volley queue that tagged requests are added to. getInstance returns null until the
 * framework has run onCreate.
 */
package com.solmeria;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The application: holds the one Volley request queue that VolleyRequest sends through.
 */
public class AppController extends SolmeRiaApplication {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any screen runs, so code holding no Context can still reach the queue through
        // getInstance.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // The first call builds and starts the queue; later calls return that same queue, with its
        // disk cache.
        if (mRequestQueue == null) {
            // Responses are cached on disk in a "volley" folder under the app cache directory;
            // HurlStack sends requests through HttpURLConnection.
            mRequestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag lets the request be cancelled later with the queue's cancelAll(tag).
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
