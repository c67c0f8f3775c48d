/*
 * Advances SlidingPlayView's pager by one page each time it runs while autoPlaying is set, then
 * reposts itself on the view's handler.
 */
package com.dorlenor.tools.autoscrollviewpager;

class AutoPlayTask implements Runnable {

	final SlidingPlayView playView;

	AutoPlayTask(SlidingPlayView playView) {
		this.playView = playView;
	}

	@Override
	public void run() {
		if (playView.autoPlaying) {
			// With pageCount 3, positions 1 to 3 become 2 to 4 and 4 wraps to 1; after that wrap
			// the task reposts at once instead of waiting playInterval.
			playView.currentPosition = playView.currentPosition % (playView.pageCount + 1) + 1;
			if (playView.currentPosition == 1 && playView.viewPager != null) {
				playView.viewPager.setCurrentItem(playView.currentPosition, true);
				playView.handler.post(playView.autoPlayTask);
			} else if (playView.viewPager != null) {
				playView.viewPager.setCurrentItem(playView.currentPosition, true);
				playView.handler.postDelayed(playView.autoPlayTask,playView.playInterval);
			}
		}
	}
}
