// Stand-in for AbFrame's HTTP client (AbHttpUtil): b() posts the params as a real multipart/form-data request
// with HttpURLConnection on a worker thread and reports to the listener on the main thread.
package com.ab.f;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class l {
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 60000;
    private static l instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "abhttp");
        t.setDaemon(true);
        return t;
    });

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
            workers.execute(() -> post(url, params == null ? new m() : params, listener));
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            main.post(start);
        }
    }

    private void post(String url, m params, final n listener) {
        int status = 0;
        try {
            String boundary = "----AbHttp" + UUID.randomUUID().toString().replace("-", "");
            byte[] body = multipart(params, boundary);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                status = connection.getResponseCode();
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                String content = read(in);
                if (status >= 200 && status < 300) {
                    finish(listener, status, content, null);
                } else {
                    finish(listener, status, content, new IOException("HTTP " + status));
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            finish(listener, status, e.getMessage(), e);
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

    static byte[] multipart(m params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> field : params.fields.entrySet()) {
            write(out, "--" + boundary + "\r\n");
            write(out, "Content-Disposition: form-data; name=\"" + quote(field.getKey()) + "\"\r\n");
            write(out, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
            write(out, field.getValue());
            write(out, "\r\n");
        }
        for (m.FilePart file : params.files) {
            write(out, "--" + boundary + "\r\n");
            write(out, "Content-Disposition: form-data; name=\"" + quote(file.name) + "\"; filename=\""
                    + quote(file.fileName) + "\"\r\n");
            write(out, "Content-Type: " + contentType(file.fileName) + "\r\n\r\n");
            out.write(file.data);
            write(out, "\r\n");
        }
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static String contentType(String fileName) {
        String name = fileName.toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    private static String quote(String s) {
        return s.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
