/*
 * Handles a click on a part row of TechnicianServiceAdapter. When the adapter is removable, it
 * packs the row's group and child positions and the part into a Bundle. It then opens
 * SelectCarPartActivity for a result with request code 4. The stored positions match the arguments
 * that TechnicianServiceAdapter.replacePart takes.
 */
package com.dorlenor.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncallmaintain.SelectCarPartActivity;

class PartClickListener
  implements View.OnClickListener
{
  final TechnicianServiceAdapter adapter;
  final int groupPosition;
  final int childPosition;
  final Parcelable serviceDto;

  PartClickListener(TechnicianServiceAdapter adapter, int groupPosition, int childPosition, Parcelable serviceDto)
  {
    this.adapter = adapter;
    this.groupPosition = groupPosition;
    this.childPosition = childPosition;
    this.serviceDto = serviceDto;
  }

  @Override
  public void onClick(View view)
  {
    // The removable flag also gates editing parts; when it is false, a click does nothing.
    if (this.adapter.removable) {
      Bundle bundle = new Bundle();
      bundle.putInt("groupPosition", this.groupPosition);
      bundle.putInt("childPosition", this.childPosition);
      bundle.putParcelable("serviceDTO", this.serviceDto);

      // The cast requires the adapter's context to be an Activity; any other Context throws
      // ClassCastException here.
      BaseActivity.openActivityForResult((Activity)this.adapter.context, SelectCarPartActivity.class, bundle, 4);
    }
  }
}
