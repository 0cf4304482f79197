/*
 * Each request call logs its description, url and params, then builds a string POST whose form
 * body is params. It tags the request and adds it to a queue that is created on first use.
 */
package com.prisavan.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Form POST requests on one app-wide queue, tagged so an activity can cancel its own.
 */
public class VolleyRequester {
    private static RequestQueue queue;

    /**
     * Synchronized so concurrent first calls create only one queue; using the application context
     * keeps no activity alive.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public static void request(Context context, String tag, String url, String desc, Map<String, String> params,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        FileLogger.logInfo(tag, desc + " " + url + " " + params);
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setTag(tag);
        getQueue(context).add(request);
    }

    public static void cancel(Context context, String tag) {
        // Cancels every queued request with an equal tag; Volley delivers no response to cancelled
        // requests.
        getQueue(context).cancelAll(tag);
    }
}
