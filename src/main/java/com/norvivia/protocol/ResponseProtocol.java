package com.norvivia.protocol;

import java.util.Map;

/**
 * One reply of the app's backend: the envelope {"code", "msg", "data"} plus the request URL, the raw
 * body and the response headers. A reply that never arrived (network or HTTP error) is a local
 * error: isLocalErr() is true, getErr() tells why and the code is CODE_LOCAL_ERROR.
 */
public class ResponseProtocol {

    /** Code of a successful reply; business errors have larger codes. */
    public static final int CODE_COMMON_SUCCESS = 0;

    /** Code of a reply that could not be had or read. */
    public static final int CODE_LOCAL_ERROR = -1;

    private int code;
    private String data;
    private String msg;
    private String complete;
    private String url;
    private boolean localErr;
    private String err;
    /**
     * Stays null until setHeadMap is called; localError leaves it unset.
     */
    private Map<String, String> headMap;

    public ResponseProtocol(long code, String data, String msg, String complete) {
        // The cast keeps the low 32 bits, so a code beyond the int range wraps.
        this.code = (int) code;
        this.data = data;
        this.msg = msg;
        this.complete = complete;
    }

    static ResponseProtocol localError(String url, String err) {
        // Empty strings instead of null, so data, msg and body of a local error can be read
        // without a null check.
        ResponseProtocol protocol = new ResponseProtocol(CODE_LOCAL_ERROR, "", "", "");
        protocol.url = url;
        protocol.localErr = true;
        protocol.err = err;
        return protocol;
    }

    public int getCode() {
        return code;
    }

    /** The JSON text of "data"; a string value comes bare, JSON null as "null". */
    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /** The whole body of the reply. */
    public String getComplete() {
        return complete;
    }

    public String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    public boolean isLocalErr() {
        return localErr;
    }

    public String getErr() {
        return err;
    }

    public Map<String, String> getHeadMap() {
        return headMap;
    }

    void setHeadMap(Map<String, String> headMap) {
        this.headMap = headMap;
    }
}
