/*
 * Extends Spring's annotation-based transaction attribute lookup. After the usual search on the
 * method and its class, it checks each interface of the declaring class for a method with the same
 * signature carrying @Transactional, and then the interface type itself.
 */
package base.service.aop;

import java.lang.reflect.Method;

import org.springframework.transaction.annotation.AnnotationTransactionAttributeSource;
import org.springframework.transaction.interceptor.TransactionAttribute;
import org.springframework.util.ClassUtils;

/**
 * 读取@Transactional的事务属性源:类代理(CGLIB,操作日志切面需要它代理Action)时,
 * 也读取服务接口方法及其所在接口上的@Transactional,与接口代理时相同
 */
public class InterfaceTransactionAttributeSource extends AnnotationTransactionAttributeSource {

	private static final long serialVersionUID = 1L;

	@Override
	protected TransactionAttribute findTransactionAttribute(Method method) {
		// The superclass result comes first, and the loop does further lookups only while it is
		// still null.
		TransactionAttribute attribute = super.findTransactionAttribute(method);
		// Interfaces are tried in the order ClassUtils returns them, and the first one that yields
		// an attribute wins.
		for (Class<?> ifc : ClassUtils.getAllInterfacesForClass(method.getDeclaringClass())) {
			if (attribute != null) {
				break;
			}
			try {
				Method ifcMethod = ifc.getMethod(method.getName(), method.getParameterTypes());
				attribute = super.findTransactionAttribute(ifcMethod);
				if (attribute == null) {
					// An annotation on the interface method takes precedence over one on the
					// interface type.
					attribute = super.findTransactionAttribute(ifcMethod.getDeclaringClass());
				}
			} catch (NoSuchMethodException e) {
				// 该接口没有这个方法
			}
		}
		return attribute;
	}
}
