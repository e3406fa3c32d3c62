/*
 * Declares page metadata on types, kept at runtime so it can be read by reflection; any element
 * left out takes its default.
 */
package org.velreren.card.v4.page.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface PageConfig {
	int page_st() default -1;

	String page_t() default "";

	String url() default "";

	String desc() default "";

	// Defaults to a one-element array rather than an empty one.
	String[] params() default { "" };
}
