package com.dorlenor.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncallmaintain.SelectCarPartActivity;

/**
 * Opens part selection for one part, passing its position so the result can be placed with
 * replacePart.
 */
class PartClickListener
  implements View.OnClickListener
{
  final TechnicianServiceAdapter adapter;
  final int groupPosition;
  final int childPosition;
  final Parcelable serviceDto;

  PartClickListener(TechnicianServiceAdapter paramTechnicianServiceAdapter, int paramInt1, int paramInt2, Parcelable paramParcelable)
  {
    this.adapter = paramTechnicianServiceAdapter;
    this.groupPosition = paramInt1;
    this.childPosition = paramInt2;
    this.serviceDto = paramParcelable;
  }

  @Override
  public void onClick(View paramView)
  {
    if (this.adapter.removable) {
      Bundle localBundle = new Bundle();
      localBundle.putInt("groupPosition", this.groupPosition);
      localBundle.putInt("childPosition", this.childPosition);
      localBundle.putParcelable("serviceDTO", this.serviceDto);

      // Expects the adapter's context to be an Activity; the result code is 4.
      BaseActivity.openActivityForResult((Activity)this.adapter.context, SelectCarPartActivity.class, localBundle, 4);
    }
  }
}
