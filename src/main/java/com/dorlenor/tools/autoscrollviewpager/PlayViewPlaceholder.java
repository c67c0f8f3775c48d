/*
 * Empty package-private class with no fields or methods.
 */
package com.dorlenor.tools.autoscrollviewpager;

class PlayViewPlaceholder {
}
