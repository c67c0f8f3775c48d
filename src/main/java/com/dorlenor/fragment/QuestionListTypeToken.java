/*
 * Gson type token for an ArrayList of QuestionDTO. Each of its two constructors takes a different
 * listener type and only stores it as owner.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.QuestionDTO;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class QuestionListTypeToken extends TypeToken<ArrayList<QuestionDTO>> {
	
	final Object owner;
	
	QuestionListTypeToken(QuestionListCallback owner) {
		this.owner = owner;
	}

	QuestionListTypeToken(QuestionListResponseListener owner) {
		this.owner = owner;
	}
}
