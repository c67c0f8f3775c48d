package com.dorlenor.view.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorlenor.gateway.bean.CustomServiceItemDTO;

/**
 * Keeps the row's DTO price equal to the typed price and tells the layout's listener. An empty or
 * unreadable entry stores -1.23, the mark of a price not entered.
 */
class CustomPriceWatcher implements TextWatcher {
    final CustomServiceLayout layout;
    final CustomServiceItemDTO itemDto;

    CustomPriceWatcher(CustomServiceLayout layout, CustomServiceItemDTO itemDto) {
        this.layout = layout;
        this.itemDto = itemDto;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Surrounding spaces are dropped before parsing.
        String text = s.toString().trim();
        double price = -1.23;
        if (text.length() > 0) {
            try {
                // E.g. "12." gives 12.0 and "1e3" gives 1000.0.
                price = Double.parseDouble(text);
            } catch (NumberFormatException e) {
                // a lone "." or "-" while typing
            }
        }
        // Stored on every edit, so a failed parse never leaves an earlier price behind.
        itemDto.setPrice(price);
        if (layout.changeListener != null) {
            layout.changeListener.onChanged();
        }
    }
}
