/*
 * Runs one Volley request synchronously on the calling thread and turns its outcome into a
 * ResponseProtocol, sending network failures and non-text results through the error parser instead
 * of throwing them.
 */
package com.norvivia;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

public class RxService {

    private Network mNetwork;

    private Request<?> mRequest;

    /**
     * Defaults to a BasicNetwork over HurlStack, Volley's HttpURLConnection-based stack.
     */
    public RxService(Request<?> request) {
        this(new BasicNetwork(new HurlStack()), request);
    }

    public RxService(Network network, Request<?> request) {
        mNetwork = network;
        mRequest = request;
    }


    /**
     * Only VolleyError is caught, so other exceptions from the network or parsers still reach the
     * caller.
     */
    public ResponseProtocol performRequest() {
        try {
            NetworkResponse networkResponse = mNetwork.performRequest(mRequest);
            Response<?> response = HttpTools.parseNetworkResponse(mRequest, networkResponse);
            if(response.result instanceof String) {
                return HttpTools.parseResponse(mRequest.getUrl(), (String) response.result);
            } else {
                // Throwing here lands in the catch below, so a non-String result is reported
                // through parseError like a network failure.
                throw new VolleyError("!(response.result instanceof String)");
            }
        } catch (VolleyError volleyError) {
            return HttpTools.parseError(mRequest.getUrl(), volleyError);
        }
    }


}
