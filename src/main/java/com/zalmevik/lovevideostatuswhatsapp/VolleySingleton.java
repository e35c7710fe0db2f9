/*
 * Keeps one process-wide Volley RequestQueue and an ImageLoader backed by a small in-memory bitmap
 * cache. getInstance builds the instance on the first call and returns that same instance
 * afterwards. The constructor creates the queue through getRequestQueue, using the application
 * context, and wraps it in the loader.
 */
package com.zalmevik.lovevideostatuswhatsapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {
    private static VolleySingleton instance;
    private ImageLoader imageLoader;
    private RequestQueue requestQueue;
    /**
     * Only the context from the first getInstance call is kept; the contexts of later callers are
     * ignored.
     */
    private Context context;

    private VolleySingleton(Context context) {
        this.context = context;
        requestQueue = getRequestQueue();

        imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {
                    private final LruCache<String, Bitmap>
                            cache = new LruCache<>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });

    }




    /**
     * synchronized so that two threads making the first call cannot each build an instance.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag lets queued requests be cancelled together through the queue's cancelAll(tag).
        req.setTag(tag);
        getRequestQueue().add(req);
    }


}
