package org.hibernate.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stores a reference to an entity or attribute that should by fetched
 * lazily in batches of the specified size
 */
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface BatchSize {
	// Number of instances or collection elements loaded together in one batch fetch.
	public int size();
}
