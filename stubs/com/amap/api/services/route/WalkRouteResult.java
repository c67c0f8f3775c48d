// Stand-in for the AMap search SDK (a server that can't be had): a Walk route answer. The app
// plans driving routes only, so this answer is never made.
package com.amap.api.services.route;

public class WalkRouteResult {
    WalkRouteResult() {
    }
}
