/*
 * Posted task that smoothly scrolls the address wheel so item index sits at the top; index 3 with
 * itemHeight 40 scrolls to y 120.
 */
package com.dorlenor.view;

class AddressWheelItemTask implements Runnable
{
	final AddressWheelView wheelView;
	final int index;

	AddressWheelItemTask(AddressWheelView wheelView, int index)
	{
		this.wheelView = wheelView;
		this.index = index;
	}

	@Override
	public void run()
	{
		wheelView.smoothScrollTo(0, index * wheelView.itemHeight);
	}
}
