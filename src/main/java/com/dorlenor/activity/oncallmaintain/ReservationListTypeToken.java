/*
 * Gson TypeToken capturing List<ReservationDTO> for the parse in OrderListResponseListener; the
 * listener reference it receives is only stored.
 */
package com.dorlenor.activity.oncallmaintain;

import com.dorlenor.gateway.bean.ReservationDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ReservationListTypeToken extends TypeToken<List<ReservationDTO>> {
	ReservationListTypeToken(OrderListResponseListener listener) {
		this.listener = listener;
	}

	final OrderListResponseListener listener;
}
