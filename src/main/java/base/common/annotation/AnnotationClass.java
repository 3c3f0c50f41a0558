/*
 * Declares a runtime-retained annotation for types, whose single description element falls back to
 * a fixed placeholder text when omitted.
 */
package base.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class annotation
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AnnotationClass {
	
	public String description() default "no description!";

}
