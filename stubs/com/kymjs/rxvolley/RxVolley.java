// Stand-in for the RxVolley HTTP library (not served): hands the work to okhttp 2.7.5 off the main thread, callbacks on the main thread.
package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.okhttp.OkHttpStack;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.http.RequestQueue;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class RxVolley {
    private static RequestQueue queue;

    /**
     * Only GET and POST are defined here, while RxVolley's Method also has PUT, DELETE, HEAD,
     * OPTIONS, TRACE and PATCH, as Volley's Request.Method does.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    public static synchronized void setRequestQueue(RequestQueue q) {
        queue = q;
    }

    /** The queue set by setRequestQueue, else a default one on a new OkHttpClient. */
    public static synchronized RequestQueue getRequestQueue() {
        if (queue == null) {
            queue = RequestQueue.newRequestQueue(null, new OkHttpStack(new OkHttpClient()));
        }
        return queue;
    }

    public static void get(String url, HttpParams params, HttpCallback callback) {
        new Builder().url(url).params(params).callback(callback).doTask();
    }

    public static class Builder {
        private String url;
        private HttpParams params;
        private HttpCallback callback = new HttpCallback();
        private int method = Method.GET;
        private int timeout;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(HttpParams params) {
            this.params = params;
            return this;
        }

        public Builder callback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder httpMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /** Nothing is cached, so this is ignored. */
        public Builder shouldCache(boolean shouldCache) {
            return this;
        }

        /** onPreStart now on the caller's thread; the request on a background thread; then onSuccess or onFailure, and onFinish, on the main thread. */
        public void doTask() {
            final RequestQueue q = getRequestQueue();
            final HttpCallback cb = callback;
            final Handler main = new Handler(Looper.getMainLooper());
            cb.onPreStart();
            q.execute(new Runnable() {
                @Override
                public void run() {
                    String body = null;
                    int code;
                    String msg;
                    try {
                        Response r = q.getStack().perform(method, url, params, timeout);
                        code = r.code();
                        msg = r.message();
                        if (r.isSuccessful()) {
                            body = r.body().string();
                        } else {
                            r.body().close();
                        }
                    } catch (IOException e) {
                        code = -1;
                        msg = "NoConnection error";
                    } catch (RuntimeException e) {
                        code = -1;
                        msg = String.valueOf(e);
                    }
                    final String b = body;
                    final int c = code;
                    final String m = msg;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (b != null) {
                                cb.onSuccess(b);
                            } else {
                                cb.onFailure(c, m);
                            }
                            cb.onFinish();
                        }
                    });
                }
            });
        }
    }
}
