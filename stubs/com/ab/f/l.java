// Stand-in for AbFrame's HTTP client (AbHttpUtil): b() posts the params as a real multipart/form-data request,
// handing on to okhttp, and reports to the listener on the main thread.
package com.ab.f;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class l {
    private static l instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private l() {
    }

    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l();
        }
        return instance;
    }

    public void b(final String url, final m params, final n listener) {
        Runnable start = () -> {
            if (listener != null) {
                listener.b();
            }
            client.newCall(new Request.Builder().url(url).post(body(params == null ? new m() : params)).build())
                    .enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try (Response r = response) {
                                String content = r.body() == null ? "" : r.body().string();
                                finish(listener, r.code(), content,
                                        r.isSuccessful() ? null : new IOException("HTTP " + r.code()));
                            }
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            finish(listener, 0, e.getMessage(), e);
                        }
                    });
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            main.post(start);
        }
    }

    private void finish(final n listener, final int status, final String content, final Throwable error) {
        if (listener == null) {
            return;
        }
        main.post(() -> {
            try {
                if (error == null) {
                    listener.a(status, content);
                } else {
                    listener.a(status, content, error);
                }
            } finally {
                listener.c();
            }
        });
    }

    private static RequestBody body(m params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> field : params.fields.entrySet()) {
            body.addFormDataPart(field.getKey(), field.getValue());
        }
        for (m.FilePart file : params.files) {
            String name = file.fileName.toLowerCase();
            String type = name.endsWith(".png") ? "image/png"
                    : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            body.addFormDataPart(file.name, file.fileName, RequestBody.create(MediaType.parse(type), file.data));
        }
        // okhttp refuses a multipart body without parts; the backend then reads an empty form.
        return params.fields.isEmpty() && params.files.isEmpty() ? RequestBody.create(null, new byte[0]) : body.build();
    }
}
