// Stand-in for sea_monster, the HTTP library bundled with the RongCloud IM kit: one request. It is performed
// with HttpURLConnection on a worker thread (o.a().a(request)): the signer adds its headers, the form fields
// go in the body (or the query for GET/DELETE), a 2xx answer is handed to the parser, and the callback hears
// the result or the failure on the main thread.
package com.sea_monster.d;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.message.BasicHttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private final int method;
    private final URI uri;
    private final List<NameValuePair> params;
    private final b_2<T> callback;
    private final com.sea_monster.d.c.a_2<T> parser;
    private final f signer;

    a_2(int method, URI uri, List<NameValuePair> params, b_2<T> callback, com.sea_monster.d.c.a_2<T> parser,
            f signer) {
        this.method = method;
        this.uri = uri;
        this.params = params == null ? new ArrayList<NameValuePair>() : params;
        this.callback = callback;
        this.parser = parser;
        this.signer = signer;
    }

    private String methodName() {
        switch (method) {
            case 2:
                return "POST";
            case 3:
                return "PUT";
            case 4:
                return "DELETE";
            default:
                return "GET";
        }
    }

    private boolean hasBody() {
        return method == 2 || method == 3;
    }

    void perform() {
        try {
            T result = execute();
            deliver(result, null);
        } catch (com.sea_monster.c.a_2 e) {
            deliver(null, e);
        } catch (Exception e) {
            deliver(null, new com.sea_monster.c.a_2(e));
        }
    }

    private T execute() throws Exception {
        String form = encode(params);
        String address = uri.toString();
        if (!hasBody() && form.length() > 0) {
            address += (address.indexOf('?') < 0 ? "?" : "&") + form;
        }
        HttpRequest request = hasBody()
                ? new BasicHttpEntityEnclosingRequest(methodName(), address)
                : new BasicHttpRequest(methodName(), address);
        if (signer != null) {
            signer.a(request, params);
        }
        HttpURLConnection connection = (HttpURLConnection) URI.create(address).toURL().openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod(methodName());
            connection.setUseCaches(false);
            for (Header header : request.getAllHeaders()) {
                connection.addRequestProperty(header.getName(), header.getValue());
            }
            if (hasBody()) {
                byte[] body = form.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new com.sea_monster.c.a_2("HTTP " + status + " "
                        + new String(readAll(connection.getErrorStream()), StandardCharsets.UTF_8));
            }
            if (parser == null) {
                return null;
            }
            parser.a(responseHeaders(connection));
            byte[] content = readAll(connection.getInputStream());
            BasicHttpEntity entity = new BasicHttpEntity();
            entity.setContent(new java.io.ByteArrayInputStream(content));
            entity.setContentLength(content.length);
            String type = connection.getContentType();
            if (type != null) {
                entity.setContentType(type);
            }
            String encoding = connection.getContentEncoding();
            if (encoding != null) {
                entity.setContentEncoding(encoding);
            }
            return encoding != null && encoding.toLowerCase().contains("gzip") ? parser.b(entity) : parser.a(entity);
        } finally {
            connection.disconnect();
        }
    }

    private static Header[] responseHeaders(HttpURLConnection connection) {
        List<Header> headers = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() == null) {
                continue;
            }
            for (String value : field.getValue()) {
                headers.add(new BasicHeader(field.getKey(), value));
            }
        }
        return headers.toArray(new Header[0]);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String encode(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : params) {
            if (pair == null || pair.getName() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
            if (pair.getValue() != null) {
                sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private void deliver(final T result, final com.sea_monster.c.a_2 error) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFailure(a_2.this, error);
                } else {
                    callback.onComplete(a_2.this, result);
                }
            }
        });
    }
}
