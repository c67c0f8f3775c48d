/*
 * Carries the generic type ArrayList<QuestionDTO> for the question page list built in
 * FeatureQuestionListCallback.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.QuestionDTO;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class QuestionListType extends TypeToken<ArrayList<QuestionDTO>> {

    final FeatureQuestionListCallback callback;

    QuestionListType(FeatureQuestionListCallback callback) {
        this.callback = callback;
    }
}
