/*
 * Keeps one app-wide Volley request queue, built on first use, that every request added here goes
 * through. onCreate stores the running Application in a static field so getInstance works from
 * anywhere; before onCreate, getInstance returns null.
 */
package com.nortator.globerewardz.application;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.util.regex.Matcher;

public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Optional base URL (e.g. "http://127.0.0.1:PORT") of a server on this machine, such as the stand-in backend; replaces scheme, host and port of every request.
            final String server = System.getProperty("globerewardz.server");
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    // The pattern matches the scheme and host part of the URL, up to the first
                    // slash, ? or #. quoteReplacement stops a $ or backslash in the property from
                    // being read as a group reference.
                    return server == null ? originalUrl : originalUrl.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", Matcher.quoteReplacement(server));
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag is what Volley's cancelAll(tag) matches when it cancels requests.
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
