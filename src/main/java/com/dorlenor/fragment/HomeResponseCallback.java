/*
 * Receives the banner response subscribed in HomeFragment.requestData, casts it to
 * ResponseProtocol and passes it to showBanners on the fragment it was built with.
 */
package com.dorlenor.fragment;

import com.reactive.functions.ResponseCallback;
import com.norvivia.protocol.ResponseProtocol;

class HomeResponseCallback implements ResponseCallback{

    final HomeFragment home;

    HomeResponseCallback(HomeFragment home){
        this.home = home;
    }

    @Override
    public void call(Object response) {
        handleResponse((ResponseProtocol) response);
    }

    public void handleResponse(ResponseProtocol respProtocol){
        home.showBanners(respProtocol);
    }
}
