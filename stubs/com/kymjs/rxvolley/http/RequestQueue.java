// Stand-in for RxVolley's RequestQueue (library not served): a background executor around an OkHttpStack; no disk cache.
package com.kymjs.rxvolley.http;

import com.kymjs.okhttp.OkHttpStack;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {
    private final OkHttpStack stack;
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "RxVolley");
            t.setDaemon(true);
            return t;
        }
    });

    private RequestQueue(OkHttpStack stack) {
        this.stack = stack;
    }

    /** cacheFolder is not used: nothing is cached on disk. */
    public static RequestQueue newRequestQueue(File cacheFolder, OkHttpStack stack) {
        return new RequestQueue(stack);
    }

    public OkHttpStack getStack() {
        return stack;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
