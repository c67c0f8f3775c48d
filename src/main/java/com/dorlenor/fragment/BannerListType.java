/*
 * Captures the generic type List<BannerDTO> so Gson can build the banner list in
 * StewardFragment.renderBanners.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.BannerDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BannerListType extends TypeToken<List<BannerDTO>> {

    final StewardFragment owner;

    BannerListType(StewardFragment owner) {
        this.owner = owner;
    }
}
