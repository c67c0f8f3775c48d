/*
 * Writes a checkbox's state straight into its ItemProjectDTO's attention field on every change.
 * Nothing else is updated, so the DTO is the only record of the choice.
 */
package com.dorlenor.view;

import android.widget.CompoundButton;

import com.dorlenor.gateway.bean.ItemProjectDTO;

class SaveProjectItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SaveProjectItemView saveProjectItemView;
    final ItemProjectDTO itemProjectDTO;

    SaveProjectItemCheckListener(SaveProjectItemView saveProjectItemView, ItemProjectDTO itemProjectDTO) {
        this.saveProjectItemView = saveProjectItemView;
        this.itemProjectDTO = itemProjectDTO;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        itemProjectDTO.setAttention(isChecked ? 1 : 0);//选中为1，否则为0
    }
}
