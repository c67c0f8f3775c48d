/*
 * Captures List<DealerStoreDTO> as a Gson target type so the store-list reply can be read into
 * DealerStoreDTO objects.
 */
package com.dorlenor.activity.oncalladviser;

import com.dorlenor.gateway.bean.DealerStoreDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class DealerStoreListTypeToken extends TypeToken<List<DealerStoreDTO>> {

    final AdviserReportsActivity activity;

    DealerStoreListTypeToken( AdviserReportsActivity activity ) {
        this.activity = activity;
    }
}
