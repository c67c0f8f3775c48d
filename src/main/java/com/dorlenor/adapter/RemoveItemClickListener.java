package com.dorlenor.adapter;

import android.view.View;

import com.dorlenor.gateway.bean.TechnicianServiceItemDTO;

/**
 * Removes the group at a fixed position and notifies the adapter and its listener.
 */
class RemoveItemClickListener
  implements View.OnClickListener
{
  final TechnicianServiceAdapter adapter;
  final int groupPosition;

  RemoveItemClickListener(TechnicianServiceAdapter paramTechnicianServiceAdapter, int paramInt)
  {
    this.adapter = paramTechnicianServiceAdapter;
    this.groupPosition = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    // The position was captured at bind time, so the size check guards against the list having
    // shrunk since then.
    if ((this.adapter.removable) && (this.adapter.items.size() > this.groupPosition)) {
      TechnicianServiceItemDTO localTechnicianServiceItemDTO = this.adapter.items.get(this.groupPosition);
      if (this.adapter.items.contains(localTechnicianServiceItemDTO)) {
        this.adapter.items.remove(localTechnicianServiceItemDTO);
        this.adapter.notifyDataSetChanged();

        if (this.adapter.listener != null)
          this.adapter.listener.onItemRemoved();
      }
    }
  }
}
