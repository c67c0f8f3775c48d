/*
 * Gson model of the version response envelope; getSuccess returns the code field and data holds
 * the VersionInfo.
 */
package com.dorlenor.update.bean;

public class Protocol {

    private int code;
    private String msg;
    private VersionInfo data;

    public int getSuccess() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public VersionInfo getData() {
        return data;
    }
}
