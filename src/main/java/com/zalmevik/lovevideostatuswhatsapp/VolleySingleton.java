package com.zalmevik.lovevideostatuswhatsapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.a.a.a.h;
import com.a.a.a.l;
import com.a.a.m;

/**
 * Holds a request queue and an image loader built from the given context.
 */
public class VolleySingleton {
    private h imageLoader;
    private m requestQueue;
    private Context context;

    private VolleySingleton(Context context) {
        this.context = context;
        requestQueue = getRequestQueue();

        imageLoader = new h(requestQueue,
                new h.a() {
                    // LruCache with the default sizeOf counts entries, so this cache keeps at most
                    // 20 bitmaps.
                    private final LruCache<String, Bitmap>
                            cache = new LruCache<>(20);



                });

    }




    // Builds a new instance on every call.
    public static synchronized VolleySingleton getInstance(Context context) {
        return new VolleySingleton(context);
    }

    public m getRequestQueue() {
        // The queue is created lazily and is given the application context, not the context passed
        // in.
        if (requestQueue == null) {
            requestQueue = l.a(context.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(com.a.a.l<T> req, String tag) {
        req.a((Object) tag);
        getRequestQueue().a(req);
    }


}
