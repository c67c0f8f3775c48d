/*
 * Opens SelectCarPartActivity for a result when a service part row is tapped. It passes the row's
 * group and child positions and the part under the keys groupPosition, childPosition and
 * serviceDTO.
 */
package com.dorlenor.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncallmaintain.SelectCarPartActivity;

class ServicePartClickListener implements View.OnClickListener {

	final int groupPosition;
	final int childPosition;
	final ServiceItemAdapter adapter;
	final Parcelable serviceDto;

	ServicePartClickListener(ServiceItemAdapter adapter, int groupPosition,
			int childPosition, Parcelable serviceDto) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.serviceDto = serviceDto;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("groupPosition", groupPosition);
		bundle.putInt("childPosition", childPosition);
		bundle.putParcelable("serviceDTO", serviceDto);
		// The adapter's context is cast to Activity, so the adapter must be created with an
		// Activity context. The value 4 is passed as the request code.
		BaseActivity.openActivityForResult((Activity) adapter.context, SelectCarPartActivity.class, bundle,
				4);
	}

}
