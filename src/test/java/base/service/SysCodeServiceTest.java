/*
 * Checks SysCodeService on the seeded code rows. findByAppCode builds one map per code sort for
 * the app base and links the codes into trees. convert looks codes up in the dictionary held in
 * SSHConstant.CodeMap, and findLowerUnits lists the units under a code. findButton and
 * findListButton return the menu buttons allowed for a user's roles.
 */
package base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import base.common.constant.SSHConstant;

import com.egf.qingbao.dict.entities.SysCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** The code dictionary and the menu buttons on the seeded rows of the stand-in. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class SysCodeServiceTest {

	@Resource
	private SysCodeService sysCodeService;

	@Resource
	private BaseService service;

	private List<String> codes(List<SysCode> list) {
		List<String> codes = new ArrayList<String>();
		for (SysCode code : list) {
			codes.add(code.getCode());
		}
		return codes;
	}

	@Test
	public void findByAppCodeBuildsTheTrees() {
		// The outer map keeps sorts in insertion order. Each inner map goes from code to SysCode,
		// and the null key holds the sort's root.
		LinkedHashMap<String, LinkedHashMap<String, SysCode>> codeMap = sysCodeService.findByAppCode("base");
		assertEquals(Arrays.asList("单位编码", "性别"), new ArrayList<String>(codeMap.keySet()));
		Map<String, SysCode> units = codeMap.get("单位编码");
		SysCode root = units.get(null);
		SysCode chengdu = units.get("510100000000");
		SysCode jinjiang = units.get("510104000000");
		// The root has no code, and its toString gives the sort name.
		assertEquals("单位编码", root.toString());
		assertEquals(Arrays.asList("510104000000", "510105000000"), codes(chengdu.getChildren()));
		assertSame(chengdu, jinjiang.getParent());
		// Ancestors are listed from the root down, so the root's null code comes first.
		assertEquals(Arrays.asList(null, "510000000000", "510100000000"), codes(jinjiang.getAllParentSysCodeList()));
		// getAll2SubSysCodeList groups descendants by level: the root has three levels below it,
		// and the third holds the county codes. Chengdu has one level below it.
		assertEquals(3, root.getAll2SubSysCodeList().size());
		assertEquals(Arrays.asList("510104000000", "510105000000", "510302000000"), codes(root.getAll2SubSysCodeList().get(2)));
		assertEquals(1, chengdu.getAll2SubSysCodeList().size());
		// getAllSubSysCodeList flattens all six descendants of the root.
		assertEquals(6, root.getAllSubSysCodeList().size());
		assertEquals(Arrays.asList("1", "2"), codes(codeMap.get("性别").get(null).getChildren()));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void convertReadsTheLoadedDictionary() {
		// convert reads this static map, so it must be filled first; the assignment stays visible
		// to any later test in the same JVM.
		SSHConstant.CodeMap = sysCodeService.findByAppCode("base");
		assertEquals("成都市局", sysCodeService.convert("单位编码", "510100000000"));
		// An unknown code in a known sort gives an empty string, while an unknown sort is refused.
		assertEquals("", sysCodeService.convert("单位编码", "999"));
		// The static SysCode.convert reads the same loaded dictionary.
		assertEquals("女", SysCode.convert("性别", "2"));
		try {
			sysCodeService.convert("无此类别", "1");
		} catch (IllegalArgumentException e) {
			return;
		}
		throw new AssertionError("an unknown code sort must be refused");
	}

	@Test
	public void lowerUnits() {
		// A depth of 1 lists the direct children, and 0 lists all five units below the province.
		assertEquals(Arrays.asList("510100000000", "510300000000"), codes(sysCodeService.findLowerUnits("510000000000", 1)));
		assertEquals(5, sysCodeService.findLowerUnits("510000000000", 0).size());
		// findLowerUnits_jy also includes the starting unit itself.
		assertEquals(Arrays.asList("510100000000", "510104000000", "510105000000"),
				codes(sysCodeService.findLowerUnits_jy("510100000000", 1)));
	}

	@Test
	public void buttonsOfTheUsersRoles() {
		// Each button row is an Object array whose column 1 holds the label; an id of 99 in the
		// first argument gets none.
		List<?> buttons = service.findButton(1L, 1L);
		assertEquals(1, buttons.size());
		assertEquals("新增", ((Object[]) buttons.get(0))[1]);
		Map<?, ?> listButton = (Map<?, ?>) service.findListButton(1L, 1L).get(0);
		// List buttons come back as maps keyed by upper-case column names such as URL.
		assertTrue(((String) listButton.get("URL")).startsWith("/auto!add.action"));
		assertTrue(service.findButton(99L, 1L).isEmpty());
	}
}
