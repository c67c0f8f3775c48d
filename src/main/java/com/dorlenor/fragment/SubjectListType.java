/*
 * Captures ArrayList<QaFeatureDTO> for building the subject page list in SubjectListCallback.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.QaFeatureDTO;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SubjectListType extends TypeToken<ArrayList<QaFeatureDTO>> {

    final SubjectListCallback callback;

    SubjectListType(SubjectListCallback callback) {
        this.callback = callback;
    }
}
