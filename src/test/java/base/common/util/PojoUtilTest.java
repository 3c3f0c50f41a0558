/*
 * Runs PojoUtil.wrap inside the program's Spring context on a parameter map shaped like a
 * request's, with each value a one-element String array. The single test builds a User aliased
 * user with an associated unit aliased un whose id is 省厅, and expects WrapEntityFailureException.
 */
package base.common.util;

import base.common.exception.WrapEntityFailureException;

import com.egf.qingbao.sys.entities.User;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** Building the entity of a save from the request parameters, as the program's Spring context joins it. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class PojoUtilTest {

	@Resource
	private PojoUtil pojoUtil;

	/**
	 * Pairs alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on the
	 * last key.
	 */
	private Map<String, Object> params(String... pairs) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], new String[] { pairs[i + 1] });
		}
		return map;
	}

	@Test(expected = WrapEntityFailureException.class)
	public void aFailureWiringAnAssociationFailsTheWrap() {
		// user.unit.alias links the unit to the alias un, so un.id is applied to the association.
		// The expected exception shows a failure there comes out of wrap rather than leaving a
		// partly filled User.
		pojoUtil.wrap(params("Entity.class", User.class.getName(), "Entity.alias", "user", "user.userName", "张三",
				"user.unit.alias", "un", "un.id", "省厅"));
	}
}
