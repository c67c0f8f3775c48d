/*
 * Subclasses Gson's TypeToken so that the generic type List<DealerStoreDTO> survives erasure and
 * can be given to Gson to parse a JSON array.
 */
package com.dorlenor.activity.address;

import com.dorlenor.gateway.bean.DealerStoreDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class DealerStoreTypeToken extends TypeToken<List<DealerStoreDTO>> {
    final SelectStoreAddressActivity activity;

    DealerStoreTypeToken(SelectStoreAddressActivity activity) {
        this.activity = activity;
    }
}
