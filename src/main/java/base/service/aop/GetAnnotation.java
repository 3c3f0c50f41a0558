/*
 * Reads the description texts of an AspectJ join point's target: the class-level @AnnotationClass
 * and the method-level @AnnotationMethod. Each method returns null when its annotation is absent.
 */
package base.service.aop;

import base.common.annotation.AnnotationClass;
import base.common.annotation.AnnotationMethod;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * 读取切入点目标类的@AnnotationClass描述和方法的@AnnotationMethod描述
 */
public class GetAnnotation {

	public String getClassAnnotation(ProceedingJoinPoint pjp) {
		// Uses the runtime class of the target object, not the type declared in the signature.
		AnnotationClass annotation = pjp.getTarget().getClass().getAnnotation(AnnotationClass.class);
		return annotation == null ? null : annotation.description();
	}

	public String getMethodAnnotation(ProceedingJoinPoint pjp) {
		// The signature's method may belong to an interface, so it is looked up again on the
		// target class to read the implementation's annotation. getMethod sees only public
		// methods; when it fails, the signature's method is kept.
		Method method = ((MethodSignature) pjp.getSignature()).getMethod();
		try {
			method = pjp.getTarget().getClass().getMethod(method.getName(), method.getParameterTypes());
		} catch (NoSuchMethodException e) {
			// 非公共方法,使用签名中的方法
		}
		AnnotationMethod annotation = method.getAnnotation(AnnotationMethod.class);
		return annotation == null ? null : annotation.description();
	}
}
