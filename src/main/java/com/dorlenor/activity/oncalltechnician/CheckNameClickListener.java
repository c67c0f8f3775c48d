/*
 * Row click handler: writes the row's string into the activity's areaText, then calls com.ab.j.m.a
 * with the activity.
 */
package com.dorlenor.activity.oncalltechnician;

import android.view.View;

class CheckNameClickListener implements View.OnClickListener {

    final CheckNameAdapter adapter;
    final String name;

    CheckNameClickListener(CheckNameAdapter adapter, String name) {
        this.adapter = adapter;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.areaText.setText(name);
        com.ab.j.m.a(adapter.activity);
    }

}
