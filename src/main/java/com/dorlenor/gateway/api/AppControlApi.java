/*
 * Declares version and control path constants; the constructor and init have empty bodies.
 */
package com.dorlenor.gateway.api;

public class AppControlApi extends BaseApi {

    protected static final String versionPath = "/version";

    public static final String controlPath = "/control";

    public AppControlApi() {
    }

    public void init() {
    }
}
