/*
 * After each edit, writes the trimmed text of a name field into its CustomServiceItemDTO, then
 * calls the CustomServiceLayout's changeListener if it has one.
 */
package com.dorlenor.view.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorlenor.gateway.bean.CustomServiceItemDTO;

/**
 * Keeps the row's DTO name equal to the typed name and tells the layout's listener.
 */
class CustomNameWatcher implements TextWatcher {
    final CustomServiceLayout layout;
    final CustomServiceItemDTO itemDto;

    CustomNameWatcher(CustomServiceLayout layout, CustomServiceItemDTO itemDto) {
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
        // "  Tea " is stored as "Tea", and a field of only spaces stores an empty name.
        itemDto.setName(s.toString().trim());
        // The listener is read on every edit, so one set after this watcher was made is still
        // called.
        if (layout.changeListener != null) {
            layout.changeListener.onChanged();
        }
    }
}
