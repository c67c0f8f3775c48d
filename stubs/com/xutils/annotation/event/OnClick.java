// Stand-in for xUtils 2 view injection: the ids of the views whose clicks ViewUtils.inject sends to the
// method (a method taking the clicked View).
package com.xutils.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
