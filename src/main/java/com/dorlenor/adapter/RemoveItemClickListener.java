/*
 * Removes one service-item group from TechnicianServiceAdapter when its icon is clicked. It then
 * refreshes the list and notifies the adapter's listener, if one is set.
 */
package com.dorlenor.adapter;

import android.view.View;

import com.dorlenor.gateway.bean.TechnicianServiceItemDTO;

class RemoveItemClickListener
  implements View.OnClickListener
{
  final TechnicianServiceAdapter adapter;
  final int groupPosition;

  RemoveItemClickListener(TechnicianServiceAdapter adapter, int groupPosition)
  {
    this.adapter = adapter;
    this.groupPosition = groupPosition;
  }

  @Override
  public void onClick(View view)
  {
    // The size check drops clicks from a listener whose position no longer exists. For example, a
    // listener built for group 3 does nothing once only 3 items remain.
    if ((this.adapter.removable) && (this.adapter.items.size() > this.groupPosition)) {
      TechnicianServiceItemDTO serviceItem = this.adapter.items.get(this.groupPosition);
      if (this.adapter.items.contains(serviceItem)) {
        // ArrayList.remove(Object) removes the first element equal to serviceItem, which is the
        // element at groupPosition unless an equal element comes earlier.
        this.adapter.items.remove(serviceItem);
        this.adapter.notifyDataSetChanged();

        if (this.adapter.listener != null)
          this.adapter.listener.onItemRemoved();
      }
    }
  }
}
