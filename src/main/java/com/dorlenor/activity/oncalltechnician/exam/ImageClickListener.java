/*
 * Opens PhotoBrowserActivity when a grid image is tapped. It passes the item's whole getNewImages
 * array and the tapped position, so the browser starts at that picture. The item is fixed when
 * ProjectResultAdapter binds the row.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import android.view.View;
import android.widget.AdapterView;

import com.dorlenor.activity.component.PhotoBrowserActivity;
import com.dorlenor.gateway.bean.ItemProjectDTO;

class ImageClickListener implements AdapterView.OnItemClickListener {

    final ProjectResultAdapter adapter;
    final ItemProjectDTO dto;

    ImageClickListener(ProjectResultAdapter adapter, ItemProjectDTO dto) {
        this.adapter = adapter;
        this.dto = dto;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoBrowserActivity.start(this.adapter.activity, this.dto.getNewImages(), position);
    }
}
