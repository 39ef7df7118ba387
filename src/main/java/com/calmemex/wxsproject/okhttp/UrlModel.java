/*
 * A single shared OkHttpClient with a 15 s connect timeout and 30 s read and write timeouts runs
 * each request asynchronously. HttpPost and HttpGet only build the Request and pass it to send.
 * send reads the whole body on OkHttp's background thread, then posts the result through a
 * main-looper Handler, so callers may touch views in showSuccess and showError. The type value
 * comes back unchanged, which lets one callback object tell apart several requests it started.
 */
package com.calmemex.wxsproject.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain OkHttp requests for screens that do not go through AndroidHelper. The answer body is
 * handed to showSuccess(body, type) with the type the caller gave; a failed request or a non-2xx
 * answer goes to showError. Both callbacks arrive on the main thread.
 */
public class UrlModel {

    /**
     * Created lazily in getInstance under the class lock, so all callers share one client and its
     * connection pool.
     */
    private static UrlModel instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UrlModel() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The context is not kept; it may be null.
     */
    public static synchronized UrlModel getInstance(Context context) {
        if (instance == null) {
            instance = new UrlModel();
        }
        return instance;
    }

    /**
     * Form-encoded POST of params.
     */
    public void HttpPost(String url, Map<String, String> params, int type, UrlModelImp callBack) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field: a value of null for "name" posts name=
                // instead of leaving the field out.
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        send(request, type, callBack);
    }

    public void HttpGet(String url, int type, UrlModelImp callBack) {
        Request request = new Request.Builder().url(url).get().build();
        send(request, type, callBack);
    }

    private void send(Request request, final int type, final UrlModelImp callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("info", "UrlModel error: " + e);
                // Some IOExceptions carry no message, and then toString gives at least the
                // exception class.
                deliverError(callBack, e.getMessage() == null ? e.toString() : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    // The body is read in full here, off the main thread, and a response without a
                    // body counts as an empty string.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliverError(callBack, e.getMessage() == null ? e.toString() : e.getMessage());
                    return;
                } finally {
                    // The response is closed on every path, including the early return after a
                    // read error. isSuccessful and code are read afterwards, and they come from
                    // the status line, not the body.
                    response.close();
                }
                if (response.isSuccessful()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.showSuccess(body, type);
                        }
                    });
                } else {
                    // A non-2xx answer reports only its status, such as "HTTP 404", and the body
                    // already read is dropped.
                    deliverError(callBack, "HTTP " + response.code());
                }
            }
        });
    }

    private void deliverError(final UrlModelImp callBack, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.showError(msg);
            }
        });
    }
}
