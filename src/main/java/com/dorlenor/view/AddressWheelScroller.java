/*
 * Polls the address wheel's scroll position to detect when scrolling has stopped, then settles on
 * the nearest item. Each run compares getScrollY with savedScrollY. While they differ, it stores
 * the new value and re-posts scrollerTask after scrollDelay. Once they are equal, it selects
 * directly on an exact boundary or posts a Next or Prev task to round to one.
 */
package com.dorlenor.view;

/**
 * 滚轮滚动器
 */
class AddressWheelScroller implements Runnable
{

	final AddressWheelView wheelView;

    /**
     * 构造函数
     */
    AddressWheelScroller(AddressWheelView view)
    {
        super();
        this.wheelView = view;
    }

    @Override
    public void run()
    {
        int distance = wheelView.getScrollY();
        if (wheelView.savedScrollY - distance == 0)
        {// 如果滚动后滚动距离没变化
            // itemHeight must be non-zero. With itemHeight 40, savedScrollY 150 gives remainder 30
            // and divided 3; since 30 > 20 the Next task goes to 160. A value of 130 gives
            // remainder 10, so the Prev task goes back to 120.
            int remainder = (wheelView.savedScrollY) % wheelView.itemHeight;
            int divided = wheelView.savedScrollY / wheelView.itemHeight;
            if (remainder == 0)
            {// 刚好停在整项位置
                wheelView.selectedIndex = divided + wheelView.offset;
                wheelView.notifyListener();
            }
            else
            {
                if (remainder > wheelView.itemHeight / 2)
                {// 超过半个看不见的情况
                    wheelView.post(new AddressWheelNextTask(AddressWheelScroller.this, remainder, divided));
                }
                else
                {
                    wheelView.post(new AddressWheelPrevTask(AddressWheelScroller.this, remainder, divided));
                }
            }
        }
        else
        {
            wheelView.savedScrollY = wheelView.getScrollY();
            // Saving the position first lets the next run see whether it moved again during the
            // delay.
            wheelView.postDelayed(wheelView.scrollerTask, wheelView.scrollDelay);
        }
    }
}
