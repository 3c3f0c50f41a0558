/*
 * One query condition used by Entity. It holds a property name, arrays of raw string values and
 * per-value options, a slot for converted values and their class, a sort position, and an optional
 * pair of alternative conditions. The single-value constructors wrap each argument in a
 * one-element array. compareTo is what Entity's TreeSets use both to order conditions and to
 * decide which ones are duplicates.
 */
package base.dao.model.entity;

import com.egf.common.util.ArrayUtils;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.lang.StringUtils;

public class EntityField implements Comparable<Object>, Serializable {
	private Class<?> clazz;
	private String name;
	private String[] value;
	private Object[] realValue;
	/**
	 * Stays -1 unless set through a constructor or setOrder; compareTo sorts by this value.
	 */
	private int order = -1;
	private String[] expression;
	private String[] not;
	private String[] drillDown;
	private String[] subCode;
	private String[] level;
	private String[] section;
	private EntityField[] or;

	public EntityField() {
	}

	/**
	 * Builds only a pair of alternatives. name stays null, and compareTo dereferences name when
	 * this is compared with another EntityField.
	 */
	public EntityField(EntityField or1, EntityField or2) {
		this.or = new EntityField[]{or1, or2};
	}

	public EntityField(String name, String[] value) {
		this.name = name;
		this.value = value;
	}

	public EntityField(String name, String[] value, String[] expression) {
		this.name = name;
		this.value = value;
		this.expression = expression;
		if (expression != null) {
			String[] drilldown = new String[expression.length];
			for (int i = 0; i < expression.length; i++) {
				if ("like".equals(expression[i])) {
					drilldown[i] = "Y";
				}
			}
		}
	}

	public EntityField(String name, String[] value, int order, String[] expression) {
		this.name = name;
		this.value = value;
		this.order = order;
		this.expression = expression;
	}

	public EntityField(String name, String[] value, String[] expression, String[] drillDown, String[] subCode) {
		this.name = name;
		this.value = value;
		this.expression = expression;
		this.drillDown = drillDown;
		this.subCode = subCode;
	}

	public EntityField(String name, String[] value, int order, String[] expression, String[] not, String[] drillDown, String subCode[]) {
		this.name = name;
		this.value = value;
		this.order = order;
		this.expression = expression;
		this.not = not;
		this.drillDown = drillDown;
		this.subCode = subCode;
	}

	public EntityField(String name, String[] value, String[] expression, String[] drillDown, String[] subCode, String[] level) {
		this.name = name;
		this.value = value;
		this.expression = expression;
		this.drillDown = drillDown;
		this.subCode = subCode;
		this.level = level;
	}

	public EntityField(String name, String[] value, String[] expression, String[] drillDown, String[] subCode, String[] level, String[] section) {
		this.name = name;
		this.value = value;
		this.expression = expression;
		this.drillDown = drillDown;
		this.subCode = subCode;
		this.level = level;
		this.section = section;
	}

	/**
	 * Each argument becomes a one-element array, so value, expression and the other options line
	 * up at index 0.
	 */
	public EntityField(String name, String value, String expression, String drillDown, String subCode, String level, String section) {
		this.name = name;
		this.value = new String[]{value};
		this.expression = new String[]{expression};
		this.drillDown = new String[]{drillDown};
		this.subCode = new String[]{subCode};
		this.level = new String[]{level};
		this.section = new String[]{section};
	}

	public EntityField(String name, String value, String drillDown, String subCode, String section) {
		this.name = name;
		this.value = new String[]{value};
		this.drillDown = new String[]{drillDown};
		this.subCode = new String[]{subCode};
		this.section = new String[]{section};
	}

	public String[] getSection() {
		return section;
	}

	public void setSection(String[] section) {
		this.section = section;
	}

	public String[] getExpression() {
		return expression;
	}

	public void setExpression(String[] expression) {
		this.expression = expression;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String[] getValue() {
		return value;
	}

	public void setValue(String[] value) {
		this.value = value;
	}

	public Class<?> getClazz() {
		return clazz;
	}

	public void setClazz(Class<?> clazz) {
		this.clazz = clazz;
	}

	public Object[] getRealValue() {
		return realValue;
	}

	public void setRealValue(Object[] realValue) {
		this.realValue = realValue;
	}

	/**
	 * Returns the text after the first dot, so t.code gives code; a name without a dot gives an
	 * empty string.
	 */
	public String getSimpleName() {
		return StringUtils.substringAfter(name, ".");
	}

	public String[] getNot() {
		return not;
	}

	public void setNot(String[] not) {
		this.not = not;
	}

	public String[] getDrillDown() {
		return drillDown;
	}

	public void setDrillDown(String[] drillDown) {
		this.drillDown = drillDown;
	}

	public String[] getSubCode() {
		return subCode;
	}

	public void setSubCode(String[] subCode) {
		this.subCode = subCode;
	}

	public String[] getLevel() {
		return level;
	}

	public void setLevel(String[] level) {
		this.level = level;
	}

	public EntityField[] getOr() {
		return or;
	}

	public void setOr(EntityField[] or) {
		this.or = or;
	}

	public void setOr(EntityField or1, EntityField or2) {
		this.or = new EntityField[]{or1, or2};
	}

	public int compareTo(Object o) {
		// Null or an object of another class makes this one sort first; the same instance is
		// equal.
		if (o == null || o.getClass() != getClass()) return -1;
		if (this == o) return 0;
		EntityField obj = (EntityField) o;
		// For equal names, an empty expression on either side is replaced in place by [eq] before
		// comparing, so a missing operator and an explicit eq count as the same. With equal
		// expression and value arrays, 0 is returned and a TreeSet keeps only the first of the
		// two. For example, t.code [eq] [01] and t.code with no expression and [01] are
		// duplicates.
		if (name.equals(obj.name)) {
			if (ArrayUtils.isEmpty(expression)) {
				expression = new String[]{"eq"};
			}
			if (ArrayUtils.isEmpty(obj.expression)) {
				obj.expression = new String[]{"eq"};
			}
			if (Arrays.equals(expression, obj.expression) && Arrays.equals(value, obj.value)) {
				return 0;
			}
		}
		// When names match but the other condition has no value, it receives this one's value
		// array (the same reference) as a side effect of comparing.
		if (obj.getName().equals(name) && ArrayUtils.isEmpty(obj.getValue())) {
			obj.setValue(getValue());
		}
		// Otherwise the one with the lower order sorts first. Equal orders never return 0, so no
		// duplicate is detected at this step.
		return obj.order > order ? 1 : -1;
	}
}
