/*
 * Snaps the address wheel forward to the next whole item once the scroller finds it stopped more
 * than half an item past a boundary, then records and reports the new selection.
 */
package com.dorlenor.view;

class AddressWheelNextTask implements Runnable
{
	final AddressWheelScroller scroller;
	final int offset;
	final int index;

	AddressWheelNextTask(AddressWheelScroller scroller,int offset, int index) {
		this.scroller = scroller;
		this.offset = offset;
		this.index = index;
	}

	@Override
	public void run() {
		scroller.wheelView.smoothScrollTo(0, scroller.wheelView.savedScrollY - offset
				+ scroller.wheelView.itemHeight);
		// The +1 reflects the move to the item after divided; for example, index 3 with wheel
		// offset 2 selects 6.
		scroller.wheelView.selectedIndex = index + scroller.wheelView.offset + 1;
		scroller.wheelView.notifyListener();
	}
}
