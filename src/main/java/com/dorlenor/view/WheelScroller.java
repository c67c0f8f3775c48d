/*
 * Polls the wheel's scroll position to find when scrolling has stopped, then settles on the
 * nearest item. Each run compares getScrollY with initialY. While they differ, it stores the new
 * value and re-posts scrollerTask after checkDelay. Once they are equal, it selects directly on an
 * exact boundary or posts a Next or Prev task to round.
 */
package com.dorlenor.view;

/**
 * 滚轮滚动器
 */
class WheelScroller implements Runnable
{

	final WheelView wheelView;

    /**
     * 构造函数
     */
    WheelScroller(WheelView view)
    {
        super();
        this.wheelView = view;
    }

    @Override
    public void run()
    {
        int distance = wheelView.getScrollY();
        if (wheelView.initialY - distance == 0)
        {// 如果滚动后滚动距离没变化
            // itemHeight must be non-zero. With itemHeight 50, initialY 140 gives remainder 40 and
            // divided 2; since 40 > 25 the Next task goes to 150. A value of 110 gives remainder
            // 10, so the Prev task returns to 100.
            int remainder = (wheelView.initialY) % wheelView.itemHeight;
            int divided = wheelView.initialY / wheelView.itemHeight;
            if (remainder == 0)
            {// 刚好停在整项位置
                wheelView.selectedIndex = divided + wheelView.offset;
                wheelView.onSelectedCallBack();
            }
            else
            {
                if (remainder > wheelView.itemHeight / 2)
                {// 超过半个看不见的情况
                    wheelView.post(new WheelNextTask(WheelScroller.this, remainder, divided));
                }
                else
                {
                    wheelView.post(new WheelPrevTask(WheelScroller.this, remainder, divided));
                }
            }
        }
        else
        {
            // Saving the position first lets the next run detect whether the wheel moved again
            // during the delay.
            wheelView.initialY = wheelView.getScrollY();
            wheelView.postDelayed(wheelView.scrollerTask, wheelView.checkDelay);
        }
    }

}
