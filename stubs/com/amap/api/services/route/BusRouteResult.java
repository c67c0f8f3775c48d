// Stand-in for the AMap search SDK (a server that can't be had): a Bus route answer. The app
// plans driving routes only, so this answer is never made.
package com.amap.api.services.route;

public class BusRouteResult {
    BusRouteResult() {
    }
}
