package com.norvivia;

import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;
import com.norvivia.toolbox.Volley;

public class RxService {

    private Network mNetwork;

    private Request<?> mRequest;

    public RxService(Request<?> request) {
        this(Volley.getNetwork(Volley.getHttpStack("volley/0/25", null)), request);
    }

    public RxService(Network network, Request<?> request) {
        mNetwork = network;
        mRequest = request;
    }


    /**
     * Runs the request synchronously on the calling thread. Any VolleyError, including the one
     * thrown for a non-String result, is turned into a protocol object, so callers get a result
     * instead of an exception.
     */
    public ResponseProtocol performRequest() {
        try {
            NetworkResponse networkResponse = mNetwork.performRequest(mRequest);
            Response<?> response = mRequest.parseNetworkResponse(networkResponse);
            // Only String bodies can be handed to HttpTools.parseResponse.
            if(response.result instanceof String) {
                return HttpTools.parseResponse(mRequest.getUrl(), (String) response.result);
            } else {
                throw new VolleyError("!(response.result instanceof String)");
            }
        } catch (VolleyError volleyError) {
            return HttpTools.parseError(mRequest.getUrl(), volleyError);
        }
    }


}
