/*
 * Copies each edit of a text field into its FillResultDTO as a number after the text changes,
 * negating the value for the freezing-point entry and storing 0 when the text is empty or does not
 * parse.
 */
package com.dorlenor.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorlenor.bean.FillResultDTO;

class FillResultTextWatcher implements TextWatcher {
    final FillRelustLinearLayout fillRelustLinearLayout;
    final FillResultDTO fillResultDTO;

    FillResultTextWatcher(FillRelustLinearLayout fillRelustLinearLayout, FillResultDTO fillResultDTO) {
        this.fillRelustLinearLayout = fillRelustLinearLayout;
        this.fillResultDTO = fillResultDTO;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // The freezing-point entry is typed without its sign, so a minus is prefixed before
            // parsing: "5" is stored as -5.0.
            if ("冰点值".equals(fillResultDTO.getFillName())) {
                fillResultDTO.setNum(Double.parseDouble("-" + s.toString().trim()));
            } else {
                // Surrounding spaces are trimmed first, so " 12.5 " is stored as 12.5.
                fillResultDTO.setNum(Double.parseDouble(s.toString().trim()));
            }

        } catch (Exception e) {
            // an empty or unreadable field holds no value (0), which counts as not yet tested
            fillResultDTO.setNum(0);
        }
    }
}
