// Stand-in for the AMap search SDK (a server that can't be had): the answer to an address-to-point
// search. The app asks only point-to-address (regeocode) questions, so this answer is never made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    GeocodeResult() {
    }
}
