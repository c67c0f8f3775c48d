/*
 * Broadcast receiver that resets one exam category in CarExamActivity to not finished and each of
 * its items to not saved, then refreshes the category list.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlenor.gateway.bean.CategoryProjectDTO;
import com.dorlenor.gateway.bean.ItemProjectDTO;

import java.util.List;

class ItemResetReceiver extends BroadcastReceiver {

    final CarExamActivity activity;

    ItemResetReceiver(CarExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // A missing "pos" extra gives -1, which skips the reset; for example, pos 2 resets
            // categories.get(2).
            int position = intent.getIntExtra("pos", -1);
            if (position != -1) {
                CategoryProjectDTO categoryProjectDTO = (CategoryProjectDTO) this.activity.categories.get(position);
                categoryProjectDTO.setIsFinish(false);
                List<ItemProjectDTO> items = (List<ItemProjectDTO>) categoryProjectDTO.getProjectDTOs();
                if (items != null) {
                    for (ItemProjectDTO item : items) {
                        item.setIsSave(false);
                    }
                }
            }
            // Runs whenever the intent has extras, even when no position was given.
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
