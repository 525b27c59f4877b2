/*
 * Runtime annotation for methods or fields, and targetElement names the element class, defaulting
 * to void.class when omitted.
 */
package org.hibernate.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CollectionOfElements {
	/**
	 * completely optional!
	 * the target element type
	 */
	Class targetElement() default void.class;
}
