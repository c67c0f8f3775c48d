package com.dorlenor.tools.swipeadapter.enums;

/**
 * The side of a swipe item its hidden view comes out from.
 */
public enum DragEdge {
	/**
	 * Right opens with the surface sliding left; Left opens with it sliding right.
	 */
	Left, Right
}
