/*
 * Builds Volley requests whose parameters are form fields, repeated keys or multipart parts, sends
 * them on one queue, and turns every reply into a ResponseProtocol. toFields flattens the
 * parameters into ordered name/value pairs. GET puts them in the query string; other methods send
 * them as a urlencoded body, or as multipart when files are given. A reply passes through
 * parseNetworkResponse, which decodes the text and keeps the headers, and then deliverResponse,
 * which parses the envelope and picks the listener method; Volley failures go through deliverError
 * and parseError. run puts one counting listener on a batch so an Rx subscriber gets one item per
 * request.
 */
package com.norvivia.protocol;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.norvivia.toolbox.KeyValueMap;
import com.norvivia.toolbox.MultipartContent;
import com.reactive.ApiObservable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;

/**
 * The app's HTTP client over one Volley queue. Requests carry form, repeated-key or multipart
 * parameters; every reply is read as the backend's envelope and handed to an HttpListener (or to the
 * subscriber of an ApiObservable) on the main thread.
 */
public class HttpTools {

    /**
     * Told of every reply: onSuccessResponse for any envelope that arrived (business errors
     * included), onErrorResponse when none arrived (network or HTTP failure, isLocalErr() true).
     */
    public interface HttpListener {
        void onSuccessResponse(ResponseProtocol response);

        void onErrorResponse(ResponseProtocol response);
    }

    /**
     * Built on first use, under the class lock in getHttpTools.
     */
    private static HttpTools instance;

    private final RequestQueue queue;

    private HttpTools(Context context) {
        // newRequestQueue creates the queue and starts its cache and network threads.
        queue = Volley.newRequestQueue(context);
    }

    public static synchronized HttpTools getHttpTools(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding the first caller's
            // Activity. Contexts passed in later calls are ignored.
            instance = new HttpTools(context.getApplicationContext());
        }
        return instance;
    }

    public Request getHttp(int method, String url, HttpListener listener, Map<String, String> params) {
        // Only builds the request; addHttp queues it.
        return new ProtocolRequest(method, url, listener, params, null, null);
    }

    public Request getHttp(int method, String url, HttpListener listener, Map<String, String> params,
                           Map<String, String[]> arrayParams) {
        return new ProtocolRequest(method, url, listener, params, arrayParams, null);
    }

    public Request getHttp(int method, String url, Map<String, String> params, Map<String, String[]> arrayParams,
                           Map<String, MultipartContent[]> files, HttpListener listener) {
        return new ProtocolRequest(method, url, listener, params, arrayParams, files);
    }

    /** A request without listener, to be run through addHttpObservable. */
    public Request getHttp(int method, String url, KeyValueMap<String, String> params) {
        // The KeyValueMap becomes arrays so a key can repeat: id with 1 and 2 gives id=1&id=2.
        return new ProtocolRequest(method, url, null, null, toArrayParams(params), null);
    }

    public Request getHttpAdditional(int method, String url, HttpListener listener, Map<String, String> params,
                                     Map<String, String[]> arrayParams) {
        return new ProtocolRequest(method, url, listener, params, arrayParams, null);
    }

    public Request getHttpFile(int method, String url, HttpListener listener, Map<String, String> params,
                               Map<String, MultipartContent> files) {
        // Each file becomes a one-element array. A null map leaves parts empty, which isMultipart
        // treats as no files, so the body is urlencoded.
        Map<String, MultipartContent[]> parts = new HashMap<String, MultipartContent[]>();
        if (files != null) {
            for (Map.Entry<String, MultipartContent> entry : files.entrySet()) {
                parts.put(entry.getKey(), new MultipartContent[]{entry.getValue()});
            }
        }
        return new ProtocolRequest(method, url, listener, params, null, parts);
    }

    public ApiObservable<ResponseProtocol> getObserbableHttp(int method, String url, Map<String, String> headers) {
        return getObserbableHttp(method, url, headers, null);
    }

    /** The request is made anew for each subscriber, which gets its one reply. */
    public ApiObservable<ResponseProtocol> getObserbableHttp(final int method, final String url,
                                                             final Map<String, String> headers,
                                                             final KeyValueMap<String, String> params) {
        // Nothing is sent until subscription, and the headers go only onto that subscriber's new
        // request.
        return ApiObservable.create(new Observable.OnSubscribe<ResponseProtocol>() {
            @Override
            public void call(Subscriber<? super ResponseProtocol> subscriber) {
                ProtocolRequest request = new ProtocolRequest(method, url, null, null, toArrayParams(params), null);
                run(subscriber, new Request[]{request}, headers);
            }
        });
    }

    /**
     * Headers can be added only to a ProtocolRequest; passing another Request type with non-null
     * headers throws ClassCastException. The tag is what callHttp cancels by, and shouldCache
     * overrides the false set in the constructor.
     */
    public void addHttp(Request request, Map<String, String> headers, String tag, boolean shouldCache) {
        if (headers != null) {
            ((ProtocolRequest) request).headers.putAll(headers);
        }
        request.setTag(tag);
        request.setShouldCache(shouldCache);
        queue.add(request);
    }

    /** Runs the requests when subscribed: one reply each, then completion. */
    public ApiObservable<ResponseProtocol> addHttpObservable(final Request... requests) throws VolleyError {
        // Checked when this is called, before any subscription, so a foreign request fails here
        // rather than at the cast in run.
        for (Request request : requests) {
            if (!(request instanceof ProtocolRequest)) {
                throw new VolleyError("not a request of HttpTools: " + request);
            }
        }
        return ApiObservable.create(new Observable.OnSubscribe<ResponseProtocol>() {
            @Override
            public void call(Subscriber<? super ResponseProtocol> subscriber) {
                run(subscriber, requests, null);
            }
        });
    }

    private void run(final Subscriber<? super ResponseProtocol> subscriber, Request[] requests,
                     Map<String, String> headers) {
        // Counts the replies still due. Errors arrive as onNext too, so three requests give three
        // items and then onCompleted, and this subscriber never gets onError.
        final AtomicInteger left = new AtomicInteger(requests.length);
        HttpListener listener = new HttpListener() {
            @Override
            public void onSuccessResponse(ResponseProtocol response) {
                deliver(response);
            }

            @Override
            public void onErrorResponse(ResponseProtocol response) {
                deliver(response);
            }

            private void deliver(ResponseProtocol response) {
                // After unsubscription, replies are dropped without an item. The queued requests
                // are not cancelled.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                subscriber.onNext(response);
                if (left.decrementAndGet() == 0) {
                    subscriber.onCompleted();
                }
            }
        };
        for (Request request : requests) {
            ProtocolRequest protocolRequest = (ProtocolRequest) request;
            // Replaces any listener the request was built with.
            protocolRequest.listener = listener;
            if (headers != null) {
                protocolRequest.headers.putAll(headers);
            }
            queue.add(protocolRequest);
        }
    }

    /** Reads a raw reply the way the queue does, for a request of HttpTools run outside the queue. */
    public static Response<?> parseNetworkResponse(Request<?> request, NetworkResponse response) {
        // The cast limits this to requests built by this class.
        return ((ProtocolRequest) request).parseNetworkResponse(response);
    }

    /** Cancels every queued request with that tag. */
    public void callHttp(String tag) {
        // Volley does not deliver responses or errors for cancelled requests, so their listeners
        // are not called.
        queue.cancelAll(tag);
    }

    /** Reads a reply body as the envelope; a body that is no envelope gives a local error. */
    public static ResponseProtocol parseResponse(String url, String body) {
        ResponseProtocol protocol;
        try {
            JSONObject json = new JSONObject(body);
            // An absent or JSON-null data becomes the text "null"; any other value becomes its
            // JSON text. For {"code":0,"data":{"a":1},"msg":"ok"} that is code 0, data {"a":1} and
            // msg "ok". A missing msg gives "".
            Object data = json.opt("data");
            String dataText = data == null || data == JSONObject.NULL ? "null" : data.toString();
            // getLong throws when code is missing, so such a body also ends as a local error. The
            // raw body is kept as the last argument.
            protocol = new ResponseProtocol(json.getLong("code"), dataText, json.optString("msg"), body);
            protocol.setUrl(url);
        } catch (JSONException e) {
            protocol = ResponseProtocol.localError(url, "unreadable reply: " + e.getMessage());
        }
        return protocol;
    }

    public static ResponseProtocol parseError(String url, VolleyError error) {
        String err;
        // The HTTP status comes first, so a 500 reply gives "HTTP 500". A failure with no response
        // and no message gives the class name, such as TimeoutError.
        if (error.networkResponse != null) {
            err = "HTTP " + error.networkResponse.statusCode;
        } else if (error.getMessage() != null) {
            err = error.getMessage();
        } else {
            err = error.getClass().getSimpleName();
        }
        return ResponseProtocol.localError(url, err);
    }

    private static Map<String, String[]> toArrayParams(KeyValueMap<String, String> params) {
        // Null stays null, and toFields then adds nothing for it.
        if (params == null) {
            return null;
        }
        Map<String, String[]> map = new HashMap<String, String[]>();
        // Each key keeps all the values getKey gives for it, in their list order.
        for (String key : params.getFirstKeys()) {
            List<String> values = params.getKey(key);
            map.put(key, values.toArray(new String[values.size()]));
        }
        return map;
    }

    private static String encode(String value) {
        try {
            // Form encoding, so a space becomes '+'. Every Java platform supports UTF-8, so the
            // checked exception is only wrapped.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request whose reply is the backend's envelope. */
    private static class ProtocolRequest extends Request<String> {

        /**
         * Filled by addHttp and run, and returned as is by getHeaders.
         */
        private final Map<String, String> headers = new HashMap<String, String>();

        /**
         * Ordered [name, value] pairs with null values already dropped.
         */
        private final List<String[]> fields;

        private final Map<String, MultipartContent[]> files;

        /**
         * A new boundary per request: "----" followed by the 32 hex digits of a UUID without its
         * dashes.
         */
        private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");

        /**
         * Not final, because run sets it after construction.
         */
        private HttpListener listener;

        /**
         * Set in parseNetworkResponse and read in deliverResponse, which runs after it for the
         * same reply.
         */
        private Map<String, String> responseHeaders;

        ProtocolRequest(int method, String url, HttpListener listener, Map<String, String> params,
                        Map<String, String[]> arrayParams, Map<String, MultipartContent[]> files) {
            this(method, url, listener, toFields(params, arrayParams), files);
        }

        private ProtocolRequest(int method, String url, HttpListener listener, List<String[]> fields,
                                Map<String, MultipartContent[]> files) {
            // For GET the fields go into the URL here, so getUrl, and the url passed to
            // parseResponse and parseError, include the query.
            super(method, method == Method.GET ? withQuery(url, fields) : url, null);
            // Not cached unless addHttp is asked to (BaseApi.executeRequests also defaults to
            // false): member data must not be answered from Volley's cache or another's reply.
            setShouldCache(false);
            this.listener = listener;
            this.fields = fields;
            this.files = files;
        }

        /**
         * Plain params come first, then each arrayParams value under its key. Order within each
         * map follows its iteration. A key present in both maps is sent for each of its values.
         */
        private static List<String[]> toFields(Map<String, String> params, Map<String, String[]> arrayParams) {
            List<String[]> fields = new ArrayList<String[]>();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        fields.add(new String[]{entry.getKey(), entry.getValue()});
                    }
                }
            }
            if (arrayParams != null) {
                for (Map.Entry<String, String[]> entry : arrayParams.entrySet()) {
                    if (entry.getValue() == null) {
                        continue;
                    }
                    for (String value : entry.getValue()) {
                        if (value != null) {
                            fields.add(new String[]{entry.getKey(), value});
                        }
                    }
                }
            }
            return fields;
        }

        private static String formText(List<String[]> fields) {
            StringBuilder text = new StringBuilder();
            for (String[] field : fields) {
                // '&' goes only between pairs: [[a,1],[b,x y]] gives a=1&b=x+y.
                if (text.length() > 0) {
                    text.append('&');
                }
                text.append(encode(field[0])).append('=').append(encode(field[1]));
            }
            return text.toString();
        }

        private static String withQuery(String url, List<String[]> fields) {
            if (fields.isEmpty()) {
                return url;
            }
            // A URL that already has a query gets '&': "/list?p=1" with [[q,2]] becomes
            // "/list?p=1&q=2".
            return url + (url.contains("?") ? "&" : "?") + formText(fields);
        }

        private boolean isMultipart() {
            // An empty map counts as no files, so the body stays urlencoded.
            return files != null && !files.isEmpty();
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return headers;
        }

        @Override
        public String getBodyContentType() {
            if (isMultipart()) {
                return "multipart/form-data; boundary=" + boundary;
            }
            return "application/x-www-form-urlencoded; charset=UTF-8";
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            try {
                if (!isMultipart()) {
                    return formText(fields).getBytes("UTF-8");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (String[] field : fields) {
                    // Each text field is a part of its own, with its value written as UTF-8 and
                    // not URL-encoded.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0]
                            + "\"\r\n\r\n" + field[1] + "\r\n").getBytes("UTF-8"));
                }
                for (MultipartContent[] parts : files.values()) {
                    for (MultipartContent part : parts) {
                        // Null parts are skipped, so they add nothing to the body.
                        if (part == null) {
                            continue;
                        }
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getName()
                                + "\"; filename=\"" + part.getFileName()
                                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                        out.write(part.getData());
                        out.write("\r\n".getBytes("UTF-8"));
                    }
                }
                // The boundary followed by "--" closes the multipart body.
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                return out.toByteArray();
            } catch (IOException e) {
                // getBody may throw only AuthFailureError, so write and encoding errors are
                // wrapped in one.
                throw new AuthFailureError("body not written: " + e.getMessage());
            }
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String body;
            try {
                // The charset comes from Content-Type, with UTF-8 when none is given. A charset
                // name the platform does not know falls back to its default charset.
                body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                body = new String(response.data);
            }
            responseHeaders = response.headers;
            // The cache entry matters only when caching was turned on through addHttp.
            return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String body) {
            ResponseProtocol protocol = parseResponse(getUrl(), body);
            // The headers are attached even when the body was no envelope. Without a listener, the
            // parsed reply is dropped.
            protocol.setHeadMap(responseHeaders);
            if (listener == null) {
                return;
            }
            // A body that could not be read as an envelope goes to onErrorResponse, like a network
            // failure.
            if (protocol.isLocalErr()) {
                listener.onErrorResponse(protocol);
            } else {
                listener.onSuccessResponse(protocol);
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            if (listener != null) {
                // Volley errors reach the listener as a local-error ResponseProtocol and never as
                // the raw VolleyError.
                listener.onErrorResponse(parseError(getUrl(), error));
            }
        }
    }
}
