// Stand-in for RxVolley's BitmapCore (library not served): loads an image over RxVolley's okhttp stack, keeps it in memory, sets it on a view.
package com.kymjs.core.bitmap.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.http.RequestQueue;

public class BitmapCore {
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(32);

    public static Bitmap getMemoryBitmap(String url) {
        return CACHE.get(url);
    }

    public static void setViewImage(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public static class Builder {
        private View view;
        private String url;

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** Fetches and decodes off the main thread; sets the view on the main thread. A failed load leaves the view as it is. */
        public void doTask() {
            final RequestQueue q = RxVolley.getRequestQueue();
            final View v = view;
            final String u = url;
            final Handler main = new Handler(Looper.getMainLooper());
            q.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] data = q.getStack().perform(RxVolley.Method.GET, u, null, 0).body().bytes();
                        final Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (bm == null) {
                            return;
                        }
                        CACHE.put(u, bm);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                setViewImage(v, bm);
                            }
                        });
                    } catch (Exception e) {
                        // no image
                    }
                }
            });
        }
    }
}
