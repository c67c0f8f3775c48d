/*
 * Row button action for WashCarNameAdapter: it writes the row's name into the activity's area
 * choice view, which it reaches through the adapter's activity field.
 */
package com.dorlenor.activity.oncallwash;

import android.view.View;

class WashCarNameClickListener implements View.OnClickListener {
	final WashCarNameAdapter adapter;
	final String name;

	WashCarNameClickListener(WashCarNameAdapter adapter,String name){
		this.adapter=adapter;
		this.name=name;
	}
	@Override
	public void onClick(View v) {
		adapter.activity.areaChoiceView.setText(name);
		com.ab.j.m.a(adapter.activity);
	}
}
