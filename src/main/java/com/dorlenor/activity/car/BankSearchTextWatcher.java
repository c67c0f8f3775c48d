/*
 * Filters the brand list as the user types: each text change passes the whole current search text
 * to the activity's filterBrands. The before and after callbacks do nothing.
 */
package com.dorlenor.activity.car;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索关键字监听器
 */

class BankSearchTextWatcher implements TextWatcher {
    final SelectCarBankActivity activity;

    BankSearchTextWatcher(SelectCarBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 根据输入的内容来过滤品牌
        activity.filterBrands(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
