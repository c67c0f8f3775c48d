package com.dorlenor.tools.swipeadapter.enums;

/**
 * How the hidden view of a swipe item shows: lying still under the moving surface, or pulled out
 * beside it.
 */
public enum ShowMode {
	/**
	 * ZSwipeItem starts in PullOut. LayDown keeps the hidden view fixed at the edge it opens from.
	 */
	LayDown, PullOut
}
