/*
 * A Volley request that decodes the response body into a string and passes it to the given
 * listener. The shorter constructor uses GET.
 */
package com.norvivia.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求服务器端文件
 */
public class StrFileRequest extends Request<String> {

    private Map<String, String> headers = new HashMap<String, String>();

    private final Response.Listener<String> mListener;

    public StrFileRequest(int method, String mUrl, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, mUrl, errorListener);
        this.mListener = listener;
    }

    public StrFileRequest(String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes using the charset named in the response headers. If that charset is
            // unsupported, it falls back to the platform default charset.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // Builds the cache entry from the response headers, so Volley's cache follows the server's
        // cache directives.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the field itself, which starts as an empty map, so entries a caller adds to the
        // returned map go out with the request.
        return headers;
    }

}
