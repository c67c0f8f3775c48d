/*
 * Subclassing TypeToken keeps the List<BannerDTO> type at runtime, and HomeFragment.showBanners
 * passes that type to Gson to parse banner lists.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.BannerDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BannerListTypeToken extends TypeToken<List<BannerDTO>> {

    final HomeFragment home;

    BannerListTypeToken(HomeFragment home){
        this.home = home;
    }
}
