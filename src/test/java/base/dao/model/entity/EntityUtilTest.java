/*
 * Feeds EntityUtil.initialEntity request-shaped parameter maps and checks the Entity tree it
 * builds. The root class and alias come first, and Entity.-prefixed keys set the query settings.
 * Each alias.property prefix becomes one EntityField, with arrays for value, expression, not,
 * order, level, drill-down and sub-code. Joins and sub-queries declared under
 * Entity.<alias>.<property> become child entities reachable by alias. A missing root class, or one
 * that is not an entity, is refused with IllegalArgumentException.
 */
package base.dao.model.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.egf.qingbao.sys.entities.Unit;
import com.egf.qingbao.sys.entities.User;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class EntityUtilTest {

	private Map<String, String[]> params(String... pairs) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		for (int i = 0; i < pairs.length; i += 2) {
			// A limit of -1 keeps trailing empty strings, so "" becomes one empty value and "1|2"
			// becomes two values.
			map.put(pairs[i], pairs[i + 1].split("\\|", -1));
		}
		return map;
	}

	@Test
	public void conditionsOfTheRootEntity() {
		Entity entity = new EntityUtil().initialEntity(params("Entity.root.class", User.class.getName(),
				"Entity.forward", "list", "Entity.menuId", "7", "Entity.queryMode", "HQL",
				"Entity.listStyle", "s1", "Entity.returnEntity", "true",
				"user.userName.value", "2024-01-02", "user.userName.expression", "like",
				"user.realname.value", "张", "user.realname.not", "Y",
				"user.id.value", "1|2", "user.id.order", "1"));
		// With no Entity.root.alias the alias is user, the same prefix the condition keys use.
		assertEquals("user", entity.getEntityAlias());
		assertEquals(User.class, entity.getEntityClass());
		// The menu id arrives as the string 7 and is stored as a Long.
		assertEquals(Long.valueOf(7), entity.getMenuId());
		assertEquals("HQL", entity.getQueryMode());
		assertEquals("s1", entity.getListStyle());
		assertEquals("true", entity.getReturnEntity());
		// Three properties carry conditions, and each gets one field however many suffixes it has.
		assertEquals(3, entity.getSelfEntityFields().size());
		EntityField userName = entity.getEntityFieldByName("user.userName");
		// The value 2024-01-02 is stored as 20240102, with its hyphens removed.
		assertArrayEquals(new String[] { "20240102" }, userName.getValue());
		assertArrayEquals(new String[] { "like" }, userName.getExpression());
		assertArrayEquals(new String[] { "Y" }, entity.getEntityFieldByName("user.realname").getNot());
		// The order suffix is parsed into an int.
		assertEquals(1, entity.getEntityFieldByName("user.id").getOrder());
	}

	@Test
	public void levelTurnsOnDrillDownAndEmptyValuesAreSkipped() {
		Entity entity = new EntityUtil().initialEntity(params("Entity.root.class", Unit.class.getName(),
				"Entity.root.alias", "u", "Entity.forward", "list",
				"u.regionCode.value", "510100000000", "u.regionCode.level", "+1",
				"u.name.value", "", "u.name.expression", "like",
				"u.createUser.expression", "isnull"));
		EntityField code = entity.getEntityFieldByName("u.regionCode");
		// A level of +1 on the code turns drill-down on as Y, with an empty sub-code.
		assertArrayEquals(new String[] { "Y" }, code.getDrillDown());
		assertArrayEquals(new String[] { "" }, code.getSubCode());
		// An empty value is skipped even though an expression was given, which leaves a
		// zero-length value array.
		assertEquals(0, entity.getEntityFieldByName("u.name").getValue().length);
		// An isnull expression with no value key is stored with the value null.
		assertArrayEquals(new String[] { "null" }, entity.getEntityFieldByName("u.createUser").getValue());

		// The root alias here defaults to unit for Unit, but like with no value key creates no
		// field at all, unlike isnull.
		entity = new EntityUtil().initialEntity(params("Entity.root.class", Unit.class.getName(),
				"Entity.forward", "list", "unit.name.expression", "like"));
		assertNull(entity.getEntityFieldByName("unit.name"));
	}

	@Test
	public void joinsAndSubQueries() {
		Entity entity = new EntityUtil().initialEntity(params("Entity.root.class", User.class.getName(),
				"Entity.forward", "list", "Entity.user.unit.alias", "un", "Entity.user.unit.join", "left",
				"un.name.value", "省厅",
				"Entity.user.subQueries.class", Unit.class.getName(), "Entity.user.subQueries.alias", "sq",
				"Entity.user.subQueries.type", "propertyIn", "Entity.user.subQueries.property", "sq.id",
				"sq.regionCode.value", "510000000000"));
		// Entity.user.unit.alias joins the User.unit association as a child entity aliased un,
		// with its join type from the join key.
		Entity join = entity.getEntityByAlias("un");
		assertEquals(Unit.class, join.getEntityClass());
		assertEquals("left", join.getEntityJoin());
		// Conditions on the joined alias are listed among the root's child fields.
		assertEquals("un.name", entity.getChildEntityFields().iterator().next().getName());
		// The subQueries keys declare a Unit sub-query aliased sq, of type propertyIn on sq.id;
		// the sq.regionCode condition goes to that sub-query's own fields.
		Entity sub = entity.getSubQueries().get(0);
		assertEquals(Unit.class, sub.getEntityClass());
		assertEquals("propertyIn", sub.getSubQueryType());
		assertEquals("sq.regionCode", sub.getSelfEntityFields().iterator().next().getName());
		// contains also finds aliases declared by sub-queries.
		assertTrue(entity.contains("sq"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void aRootClassIsRequired() {
		// No Entity.root.class is given.
		new EntityUtil().initialEntity(params("Entity.forward", "list"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void aRootClassMustBeAnEntity() {
		// String is a class but not a mapped entity.
		new EntityUtil().initialEntity(params("Entity.root.class", String.class.getName(), "Entity.forward", "list"));
	}
}
