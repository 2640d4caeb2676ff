// Stand-in for RxVolley's HttpParams (library not served): request parameters and headers.
package com.kymjs.rxvolley.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public void putHeaders(String key, String value) {
        headers.put(key, value == null ? "" : value);
    }

    public Map<String, String> getUrlParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
