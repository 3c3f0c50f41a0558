/*
 * Turns each Hibernate result row into a new instance of the given class. Every column alias is
 * treated as an OGNL property path on that instance, and the row value at the same index is
 * assigned to it. Hibernate calls transformTuple once per row and transformList once on the
 * finished list, which is handed back unchanged.
 */
package base.dao.handle.hibernate;

import com.opensymphony.xwork2.ognl.OgnlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ognl.Ognl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.transform.ResultTransformer;

public class EscAliasToBeanTransformer implements ResultTransformer {

	protected final Log logger = LogFactory.getLog(getClass());
	private static final long serialVersionUID = -2552474908560378575L;
	private final Class<?> resultClass;
	/**
	 * Shared OGNL context. The flag put in below is the one XWork's null handler reads to create
	 * missing intermediate objects, so a nested alias such as a.b can be set on a fresh instance.
	 */
	private static final Map<String, Boolean> context = new HashMap<String, Boolean>(1);

	static {
		context.put("xwork.NullHandler.createNullObjects", true);
	}

	public EscAliasToBeanTransformer(Class<?> pojoClass) {
		if (pojoClass == null) {
			throw new IllegalArgumentException("resultClass cannot be null");
		}
		resultClass = pojoClass;
	}

	@SuppressWarnings("unchecked")
	public List<?> transformList(List collection) {
		return (List<?>) collection;
	}

	public Object transformTuple(Object[] tuple, String[] aliases) {
		OgnlUtil util = new OgnlUtil();
		Object root = null;
		try {
			// The result class needs an accessible no-argument constructor, and tuple must hold at
			// least as many values as there are aliases.
			root = resultClass.newInstance();
			for (int i = 0; i < aliases.length; i++) {
				Object oo = util.compile(aliases[i]);
				Ognl.setValue(oo, context, root, tuple[i]);
			}

		} catch (Exception e) {
			// Any failure, in instantiation or in an OGNL set, is logged and rethrown as
			// HibernateException, which aborts the query.
			logger.error(e);
			throw new HibernateException(e);
		}
		return root;
	}
}
