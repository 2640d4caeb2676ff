// Stand-in for RxVolley's HttpCallback (library not served): all callbacks run on the main thread.
package com.kymjs.rxvolley.client;

public class HttpCallback {
    public void onPreStart() {
    }

    public void onSuccess(String t) {
    }

    /** errorNo is the HTTP status, or -1 with "NoConnection error" when no connection was made. */
    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
