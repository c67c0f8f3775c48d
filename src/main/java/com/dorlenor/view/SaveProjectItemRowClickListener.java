package com.dorlenor.view;

import android.view.View;

/**
 * A tap anywhere on the checkbox row toggles the checkbox; its own change listener then updates
 * the item.
 */
class SaveProjectItemRowClickListener implements View.OnClickListener {
    final SaveProjectItemView saveProjectItemView;

    SaveProjectItemRowClickListener(SaveProjectItemView saveProjectItemView) {
        this.saveProjectItemView = saveProjectItemView;
    }

    @Override
    public void onClick(View v) {
        // toggle calls the checkbox's change listener, so the item is updated in that one place.
        saveProjectItemView.selectCheckBox.toggle();
    }
}
