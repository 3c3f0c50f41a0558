/*
 * A field annotation, kept at runtime for reflection, giving how many trailing characters of a
 * code stay out of its section levels.
 */
package com.egf.qingbao.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 码段属性:码值末尾lastLen位不参与码段层级(如单位编码末两位警种)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CodeSection {

	/**
	 * The default of 0 keeps the whole code in play.
	 */
	int lastLen() default 0;
}
