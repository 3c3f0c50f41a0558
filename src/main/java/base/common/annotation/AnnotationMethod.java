/*
 * Declares a runtime-retained annotation for methods, whose single description element falls back
 * to a fixed placeholder text when it is omitted.
 */
package base.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method annotation
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AnnotationMethod {
	
	public String description() default "no description!";

}
