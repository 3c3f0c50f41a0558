/*
 * Checks how UnitUtils reads twelve-digit unit codes. It covers the platform level of a code, the
 * codes of the platforms directly below it, and the patterns built from a code for queries.
 */
package base.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UnitUtilsTest {

	@Test
	public void platformLevelOfUnitCodes() {
		// Zeros after the first two digits mark a province, and zeros after the first four mark a
		// city. 010000000000 is the ministry, and a county code such as 510104000000 has no
		// platform level.
		assertEquals(UnitUtils.MINISTRY, UnitUtils.getCurrentPlatFormLevel("010000000000"));
		assertEquals(UnitUtils.PROVINCE, UnitUtils.getCurrentPlatFormLevel("510000000000"));
		assertEquals(UnitUtils.CITY, UnitUtils.getCurrentPlatFormLevel("510100000000"));
		assertNull(UnitUtils.getCurrentPlatFormLevel("510104000000"));
		// Below the ministry the only platform here is 510000000000, and the province has 21. A
		// city or county gets null, not an empty array.
		assertArrayEquals(new String[] { "510000000000" }, UnitUtils.getChildrenPlatFormCodes("010000000000"));
		assertEquals(21, UnitUtils.getChildrenPlatFormCodes("510000000000").length);
		assertNull(UnitUtils.getChildrenPlatFormCodes("510100000000"));
		assertNull(UnitUtils.getChildrenPlatFormCodes("510104000000"));
	}

	@Test
	public void queryCodesKeepThePoliceTypeDigits() {
		assertEquals("510104000000", UnitUtils.getQBCode("510104000000"));
		// When the last two digits are not 00, the query pattern accepts either those digits or
		// 00, while getAllCode accepts any two characters there.
		assertEquals("5101040000(12|00)", UnitUtils.getQBCode("510104000012"));
		assertEquals("5101040000.{2}", UnitUtils.getAllCode("510104000012"));
	}

	@Test
	public void subCodeDropsTheTrailingEmptyLevels() {
		// Trailing zero levels become %, but nonzero last two digits are kept after the wildcard:
		// 510104000012 gives 510104%12. Empty input gives empty output.
		assertEquals("5101%", UnitUtils.getSubCode("510100000000"));
		assertEquals("510104%12", UnitUtils.getSubCode("510104000012"));
		assertEquals("", UnitUtils.getSubCode(""));
	}
}
