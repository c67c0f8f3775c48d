/*
 * Gson type token for a List of BonusDTO, used by BonusListFragment.handleResponse to parse the
 * response data. The owner field only keeps the fragment that created it.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.BonusDTO;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BonusTypeToken extends TypeToken<List<BonusDTO>> {

	final BonusListFragment owner;
	
	BonusTypeToken(BonusListFragment owner) {
		this.owner = owner;
	}
	
}
