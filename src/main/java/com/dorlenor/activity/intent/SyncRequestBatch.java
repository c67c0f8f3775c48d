/*
 * Runs each Volley request through its own RxService and collects the returned responses in the
 * order the requests were given. Each call waits for its response before the next starts. No
 * requests yield an empty list.
 */
package com.dorlenor.activity.intent;

import com.android.volley.Request;
import com.norvivia.RxService;
import com.norvivia.protocol.ResponseProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步服务请求的通用接口
 */
public class SyncRequestBatch {

    public static List<ResponseProtocol> performBatch(Request... requestCollection) {
        List<ResponseProtocol> responseList = new ArrayList<>(requestCollection.length);
        for (Request aRequestCollection : requestCollection) {
            RxService rxService = new RxService(aRequestCollection);
            responseList.add(rxService.performRequest());
        }
        return responseList;
    }
}
