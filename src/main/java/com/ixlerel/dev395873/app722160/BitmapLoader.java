/*
 * Loads bitmaps from the app's assets on a background thread and keeps them in a per-URL cache of
 * soft references. load answers at once when the cached bitmap is still held; otherwise it queues
 * a Request, returns null and starts a worker running LoaderTask if none is looping. The worker
 * takes requests in order, decodes each asset, caches it and posts the listener call to a Handler.
 * The requests list is the lock for both the queue and the loading flag, so load and the worker
 * agree on when a new thread is needed.
 */
package com.ixlerel.dev395873.app722160;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BitmapLoader {

    final Cache cache;
    /**
     * Created with the loader, so listener calls are posted to the looper of the thread that
     * constructs it.
     */
    private final Handler handler = new Handler();
    private final ArrayList<Request> requests;
    private final LoaderTask loaderTask = new LoaderTask();

    /**
     * Holds the Context weakly; once it is collected the worker drops each queued request without
     * calling its listener.
     */
    private WeakReference<Context> contextRef = null;

    private static final String TAG = "BitmapLoader";

    private Thread thread = new Thread(loaderTask);

    /**
     * Guarded by requests: true from a thread's start until its loop finds no request left.
     */
    private boolean loading = false;

    final class Request {
        final String url;
        final Callback listener;

        public Request(String url, Callback listener) {
            this.url = url;
            this.listener = listener;
        }
    }

    private BitmapLoader(Cache cache, Context cntx) {
        this.cache = cache;
        requests = new ArrayList<Request>();
        this.contextRef = new WeakReference<Context>(cntx);
    }

    public static BitmapLoader create(Context cntx) {
        return new BitmapLoader(new SoftCache(), cntx);
    }

    /**
     * A null return means the bitmap was not cached or its soft reference was cleared; the
     * listener is then called later through the handler if decoding succeeds.
     */
    public final BitmapDrawable load(String url, Callback listener) {
        if (cache.contains(url)) {
            final Bitmap bmp = cache.get(url);
            if (bmp != null) {
                return new BitmapDrawable(bmp);
            }
        }
        final Request request = new Request(url, listener);
        synchronized (requests) {
            requests.add(request);
            // A started Thread cannot be restarted, so a new one is created over the same task once
            // the last one has left its loop, even while it is still finishing.
            if (!loading) {
                if (thread.getState() != Thread.State.NEW) {
                    thread = new Thread(loaderTask);
                }
                loading = true;
                thread.start();
            }
        }
        return null;
    }

    protected static interface Cache {
        public Bitmap get(String key);
        public void put(String key, Bitmap bitmap);
        public boolean contains(String key);
    }

    /**
     * Keeps entries after the garbage collector clears their bitmaps, so contains can be true
     * while get returns null; callers treat that pair as a miss.
     */
    protected static final class SoftCache implements Cache {
        private final HashMap<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

        @Override
        public final synchronized Bitmap get(String key) {
            // Only valid after contains returned true for the key, since a missing key gives a
            // null map entry here.
            return map.get(key).get();
        }

        @Override
        public final synchronized void put(String key, Bitmap bitmap) {
            map.put(key, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public final synchronized boolean contains(String key) {
            return map.containsKey(key);
        }
    }

    public static interface Callback {
        public void onLoaded(BitmapDrawable drawable);
    }

    /**
     * Each thread started by load runs this same instance, so the monitor on it makes a newer
     * thread wait until an older one has left run.
     */
    final class LoaderTask implements Runnable {
        @Override
        public final void run() {
            synchronized (this) {
                while (true) {
                    final Request request;
                    synchronized (requests) {
                        if (requests.isEmpty()) {
                            // Cleared under the same lock that load checks, so a request added
                            // after this point always starts a new thread.
                            loading = false;
                            break;
                        }
                        request = requests.remove(0);
                    }
                    if (request == null) {
                        break;
                    }
                    // A URL already cached when dequeued, such as one queued twice, is answered
                    // without decoding; the bitmap is read again on the handler because the soft
                    // reference may be cleared in between, and then no callback is made.
                    if (cache.contains(request.url)) {
                        if (cache.get(request.url) != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (request.listener != null) {
                                        final Bitmap bmp = cache.get(request.url);
                                        if (bmp != null) {
                                            request.listener.onLoaded(new BitmapDrawable(bmp));
                                        }
                                    }
                                }
                            });
                            continue;
                        }
                    }
                    final Context cntx = contextRef != null ? contextRef.get() : null;
                    if (cntx != null) {
                        // An IOException thrown in this block drops the request with no listener
                        // call; a null bitmap is dropped the same way.
                        try {
                            final InputStream is = cntx.getResources().getAssets().open(request.url);
                            try {
                                // While BitmapDecoder reports itself uninitialized, its max
                                // texture width and height are both set from the GL maximum
                                // texture size, unless that is zero or less.
                                if (!BitmapDecoder.isInitialized()) {
                                    final int maxTexSize = GlUtils.getMaxTextureSize();
                                    if (maxTexSize > 0) {
                                        BitmapDecoder.maxTextureHeight = maxTexSize;
                                        BitmapDecoder.maxTextureWidth = maxTexSize;
                                    }
                                }
                                final Bitmap bmp = BitmapDecoder.decode(is, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
                                if (bmp != null) {
                                    // Cached before the callback is posted, so a load for the same
                                    // URL made afterwards is answered from the cache.
                                    cache.put(request.url, bmp);
                                    final BitmapDrawable drawable = new BitmapDrawable(cntx.getResources(), bmp);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (request.listener != null) {
                                                request.listener.onLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                is.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }

}
