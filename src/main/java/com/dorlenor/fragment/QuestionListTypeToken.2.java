package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.QuestionDTO;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Carries the generic type ArrayList<QuestionDTO> so the parser can build typed elements.
 */
class QuestionListTypeToken extends TypeToken<ArrayList<QuestionDTO>> {
    final QuestionListResponseListener owner;

    QuestionListTypeToken(QuestionListResponseListener owner) {
        this.owner = owner;
    }
}
