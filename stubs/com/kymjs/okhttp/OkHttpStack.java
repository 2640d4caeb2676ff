// Stand-in for RxVolley's OkHttpStack (library not served): runs one request on okhttp 2.7.5.
package com.kymjs.okhttp;

import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpStack {
    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    /** GET puts the params in the query, POST sends them as a form; timeout in ms, 0 keeps the client's. */
    public Response perform(int method, String url, HttpParams params, int timeout) throws IOException {
        if (params == null) {
            params = new HttpParams();
        }
        Request.Builder rb = new Request.Builder();
        if (method == RxVolley.Method.POST) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            rb.url(url).post(form.build());
        } else {
            StringBuilder sb = new StringBuilder(url);
            char sep = url.indexOf('?') < 0 ? '?' : '&';
            for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
            rb.url(sb.toString());
        }
        for (Map.Entry<String, String> e : params.getHeaders().entrySet()) {
            rb.header(e.getKey(), e.getValue());
        }
        OkHttpClient c = client;
        if (timeout > 0) {
            c = client.clone();
            c.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
            c.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
        }
        return c.newCall(rb.build()).execute();
    }
}
