/*
 * Copies a single-select result into its ItemProjectDTO: choice becomes the final choice and num
 * becomes attention. isCustom is not read.
 */
package com.dorlenor.view;

import com.dorlenor.gateway.bean.ItemProjectDTO;

class SaveProjectItemSelectListener implements TechnicianSingleSelectView.SingleSelectListener {
    final SaveProjectItemView saveProjectItemView;
    final ItemProjectDTO itemProjectDTO;

    SaveProjectItemSelectListener(SaveProjectItemView saveProjectItemView, ItemProjectDTO itemProjectDTO) {
        this.saveProjectItemView = saveProjectItemView;
        this.itemProjectDTO = itemProjectDTO;
    }
    @Override
    public void onItemSelected(int choice, boolean isCustom, Integer num) {

        itemProjectDTO.setFinallChoice(choice);
        // Here attention takes num as given, whereas the checkbox listener only ever writes 0 or
        // 1.
        itemProjectDTO.setAttention(num);

    }
}
