/*
 * Public-field holder for a numeric code, a string payload and a message, with no logic.
 */
package com.dorlenor.gateway.bean;

public class CommonData {
    public long code;
    public String data;
    public String msg;
}
