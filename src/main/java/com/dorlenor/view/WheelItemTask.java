/*
 * Posted task that smoothly scrolls the wheel so item index sits at the top; index 2 with
 * itemHeight 50 scrolls to y 100.
 */
package com.dorlenor.view;

class WheelItemTask implements Runnable
{
	final WheelView wheelView;
	final int index;

	WheelItemTask(WheelView wheelView, int index)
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
