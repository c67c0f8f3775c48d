package com.fieldmap.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field that holds the image url; value is its key in the source data.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ImageUrlKey {
	/**
	 * Kept at run time, so the key can be read from the field by reflection.
	 */
	String value();
}
