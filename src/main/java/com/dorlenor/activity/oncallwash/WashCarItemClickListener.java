/*
 * Inserts the text of the tapped plate input item into the car number field at the end of its
 * current selection, leaving the text before and after that point in place.
 */
package com.dorlenor.activity.oncallwash;

import android.view.View;
import android.widget.AdapterView;

class WashCarItemClickListener implements AdapterView.OnItemClickListener {
	final WashCarActivity activity;
		WashCarItemClickListener(WashCarActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.carNumEdit.getText().insert(activity.carNumEdit.getSelectionEnd(), activity.plateInput.getItemText(position));
	}
}
