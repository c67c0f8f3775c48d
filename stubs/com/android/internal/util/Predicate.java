// Shim for the platform interface Fresco 1.3.0 still calls; Android removed it in API 28.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
