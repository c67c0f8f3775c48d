/*
 * Removes one custom service row on tap. When the layout is editable, it drops the row's view and
 * its item from the layout's list, then notifies the change callback if one is set. List.remove
 * takes out the first element equal to itemDto.
 */
package com.dorlenor.view.widget;

import android.view.View;

import com.dorlenor.gateway.bean.CustomServiceItemDTO;

class ItemRemoveListener implements View.OnClickListener {
    final CustomServiceLayout layout;
    final View itemView;
    final CustomServiceItemDTO itemDto;

    ItemRemoveListener(CustomServiceLayout customServiceLayout, View itemView, CustomServiceItemDTO itemDto) {
        this.layout = customServiceLayout;
        this.itemView = itemView;
        this.itemDto = itemDto;
    }

    @Override
    public void onClick(View v) {
        if (layout.editable) {
            layout.removeView(itemView);
            layout.items.remove(itemDto);
            if (layout.changeListener != null){
                layout.changeListener.onChanged();
            }
        }
    }
}
