/*
 * Builds lists of SysCode dictionary entries for popup pickers from the in-memory dictionary
 * SSHConstant.CodeMap, which maps a code sort to a map of code to entry. Request values are bound
 * through the setters, and the pop methods put the resulting list and the display settings into
 * the request map. findSysCode, findAllLowUnit and pop2 append to the instance field codeList, and
 * the traversal helpers set isEnable and varPntId directly on the entries they add. The pop
 * methods return the result name "pop", and popAllLowerUnit returns "popalllowunit".
 */
package base.web.action;

import base.common.constant.SSHConstant;
import base.service.SysCodeService;

import com.egf.common.util.StringUtils;
import com.egf.qingbao.dict.entities.SysCode;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SysCodeAction extends AutoStruts2Action {
	private static final long serialVersionUID = 1L;

	/**
	 * Accumulator that every builder appends to. No method clears it, so calling two builders on
	 * one instance merges their results.
	 */
	private List<SysCode> codeList = new ArrayList<SysCode>();
	/**
	 * In addSubCode, "u" or "up" stops the downward walk. The four-argument addSysCodeListByLevel
	 * recognises d, u, ud, s, uds, us/su and ds/sd, and any other value adds nothing there.
	 */
	private String ud;//up or down
	private String prefix;// 前缀
	private String codesort;
	private String code;
	/**
	 * level_d and level_u are read only by pop2. level_d <= 0 takes every sub-layer, and level_u
	 * of 0 adds no ancestors.
	 */
	private int level_d;
	private int level_u;

	private String isSearch;
	/**
	 * Unboxed in findSysCode and addSubCode, so it must not be null. With no code, 0 selects the
	 * whole sort, and a value above 0 limits the descent to that many layers.
	 */
	private Integer level = 0;

	private String display;
	private String real;
	private String valueLength = "0";

	private String maxnum;
	private String field;
	private String matchMode; // code匹配模式,有eq=等于(缺省),regexp=正则表达式
	// true时带出所有上级节点; 否则挂在根节点下
	private String root;

	private String popDisplayvalue;
	private SysCodeService sysCodeService;

	/**
	 * Comma-separated codes, each compared with equals against getCode(), so there is no trimming
	 * and no partial match.
	 */
	private String exclude;
	public void setSysCodeService(SysCodeService sysCodeService) {
		this.sysCodeService = sysCodeService;
	}

	/**
	 * codesort arrives URL-encoded and must be non-null for decode. If decoding fails, the stack
	 * trace is printed and the raw value is kept.
	 */
	public String pop() throws ClassNotFoundException {
		try {
			codesort = java.net.URLDecoder.decode(codesort, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		findSysCode(codesort, code, ud, level, prefix);
		request.put("CodeList", codeList);
		request.put("IsSearch", isSearch);
		request.put("DisplayValue", display);
		request.put("RealValue", real);
		request.put("ValueLength", valueLength);

		request.put("MaxNum", maxnum);
		request.put("Field", field);

		request.put("PopDisplayValue", popDisplayvalue);
		return "pop";
	}

	public String popLowerUnit() {
		// The local list hides the codeList field, so neither exclude nor the field is applied
		// here. IsSearch is forced to "N".
		List<SysCode> codeList =sysCodeService.findLowerUnits(code,level);

		request.put("CodeList", codeList);
		request.put("IsSearch", "N");
		request.put("DisplayValue", display);
		request.put("RealValue", real);

		request.put("MaxNum", maxnum);
		request.put("Field", field);

		request.put("PopDisplayValue", popDisplayvalue);
		return "pop";
	}

	public String popLowerUnit_jy()
	{
		List<SysCode> codeList =sysCodeService.findLowerUnits_jy(code,level);
		request.put("CodeList", codeList);
		request.put("IsSearch", "N");
		request.put("DisplayValue", display);
		request.put("RealValue", real);

		request.put("MaxNum", maxnum);
		request.put("Field", field);

		request.put("PopDisplayValue", popDisplayvalue);
		return "pop";
	}
	public String popAllLowerUnit() {
		// The code parameter is passed straight through, and the unit sort is always used whatever
		// codesort holds.
		List<SysCode> codeList = findAllLowUnit(code);

		request.put("CodeList", codeList);
		request.put("IsSearch", "N");
		request.put("DisplayValue", display);
		request.put("RealValue", real);

		request.put("MaxNum", maxnum);
		request.put("Field", field);

		request.put("PopDisplayValue", popDisplayvalue);
		return "popalllowunit";
	}

	/** 添加所有子单位 **/
	public List<SysCode> findAllLowUnit(String code) {
		// codeMap is read but not modified here. resultMap is a copy that addAllLowUnit only
		// reads.
		LinkedHashMap<String, Map> codeMap = (LinkedHashMap<String, Map>) SSHConstant.CodeMap;

		// Domain code 直接从单位编码匹配
		String codeSort = "单位编码";
		if (codeMap.get(codeSort) != null && !codeMap.get(codeSort).isEmpty()) {
			LinkedHashMap<String, SysCode> tmpMap = (LinkedHashMap<String, SysCode>) codeMap
					.get(codeSort);
			LinkedHashMap<String, SysCode> resultMap = new LinkedHashMap<String, SysCode>(
					tmpMap);
			// 子单位查询

			if (StringUtils.isNotBlank(code)) {
				// With a blank code nothing is added, and codeList keeps whatever it already held.
				addAllLowUnit(resultMap, code);
			}
		}

		if (!StringUtils.isBlank(exclude)) {
			if (codeList != null) {
				// The loop walks backwards so that remove(v) only shifts elements already visited.
				for (int v = codeList.size() - 1; v >= 0; v--) {
					SysCode sc = codeList.get(v);
					String[] excludes = exclude.split(",");
					for (String ex : excludes) {
						if (ex.equals(sc.getCode())) {
							codeList.remove(v);
							break;
						}
					}
				}
			}
		}
		// Removes any 12-character code whose last six characters are "000000" and whose first
		// six, padded with six zeros, get level 3 from StringUtils.level with "00".
		if (codeList != null) {
			for (int v = codeList.size() - 1; v >= 0; v--) {
				SysCode sc = codeList.get(v);
				if (StringUtils.isNotBlank(sc.getCode())) {
					String region_code = sc.getCode();
					// 去除12位、前6位为第3级且后6位全为0的编码
					if (region_code.length() == 12
							&& StringUtils.level(
									region_code.substring(0, 6) + "000000",
									"00") == 3
									&& region_code.substring(6).equals("000000")) {
						codeList.remove(v);
					}
				}
			}
		}
		return codeList;
	}

	/** 添加下级到所有单位编码的列表 **/
	private void addAllLowUnit(Map<String, SysCode> resultMap, String syscode) {		
		// The code must be a key in resultMap, otherwise setIsEnable throws. When isRoot() is
		// true, obj keeps its real parent and its ancestor chain is added. Otherwise obj is hung
		// under the entry stored at the null key.
		SysCode obj = resultMap.get(syscode);	
		obj.setIsEnable("Y");
		if (isRoot()) {
			obj.setVarPntId(obj.getParentId());// root model, parent node is obj.getParentId()

			for (SysCode sysCode : obj.getAllParentSysCodeList()) {
				if (!codeList.contains(sysCode)) {
					sysCode.setIsEnable("Y");
					sysCode.setVarPntId(sysCode.getParentId());
					codeList.add(sysCode);
				}
			}
		} else {
			// self model, parent node is root node
			SysCode root = resultMap.get(null);
			obj.setVarPntId(root.getId());// self model, parent node is root node
		}

		if (!codeList.contains(obj)) {
			codeList.add(obj);
		}

		// Adds obj's children after obj itself, so parents precede children in the list.
		addAllLowUnit(obj);
	}

	/**
	 * Takes only the first list from getAll2SubSysCodeList and keeps the entries whose parentId
	 * equals obj's id. An entry with short name "直属单位" is marked "N", and its own children are
	 * added recursively. Recursion happens only for newly added entries, so a repeated node never
	 * recurses twice.
	 */
	private void addAllLowUnit(SysCode obj) {
		// 只取第一层子节点
		Iterator<List<SysCode>> itr = obj.getAll2SubSysCodeList().iterator();
		if (itr.hasNext()) {
			List<SysCode> tmpList = itr.next();
			for (SysCode code:tmpList){
				// Both ids are unboxed, so neither parentId nor id may be null.
				if (!codeList.contains(code) && code.getParentId().longValue() == obj.getId().longValue()) {
					code.setIsEnable("Y");
					code.setVarPntId(code.getParentId());
					codeList.add(code);
					// 根据父级递归
					if ("直属单位".equals(code.getShortName())) {
						code.setIsEnable("N");
						addAllLowUnit(code);
					}
				}
			}
		}
	}

	/**
	 * 按代码类别查找代码
	 * 
	 * @param codeSort
	 * @param code
	 * @param ud
	 * @param level
	 * @param prefix
	 *            前缀
	 * @return
	 */
	public List<SysCode> findSysCode(String codeSort, String code, String ud,
			Integer level, String prefix) {
		// 排除为空的情况
		if (!StringUtils.isBlank(codeSort)) {
			LinkedHashMap<String, Map> codeMap = (LinkedHashMap<String, Map>) SSHConstant.CodeMap;

			if (codeMap.get(codeSort) != null
					&& !codeMap.get(codeSort).isEmpty()) {
				LinkedHashMap<String, SysCode> tmpMap = (LinkedHashMap<String, SysCode>) codeMap
						.get(codeSort);
				// The copy is filtered by prefix while tmpMap is iterated. This leaves the shared
				// dictionary untouched and avoids modifying the map being iterated.
				LinkedHashMap<String, SysCode> resultMap = new LinkedHashMap<String, SysCode>(
						tmpMap);

				// 前缀判断
				if (!StringUtils.isBlank(prefix)) {
					Iterator<Map.Entry<String, SysCode>> itr = tmpMap.entrySet()
							.iterator();
					while (itr.hasNext()) {
						Map.Entry<String, SysCode> entry = itr.next();
						String key = entry.getKey();
						if (!StringUtils.isBlank(key)) {
							// Keys that isBlank accepts, including the null root key, survive the
							// prefix filter, so the root stays reachable.
							if (!key.startsWith(prefix))
								resultMap.remove(key);
						}
					}
				}

				// 是否有code值
				if (StringUtils.isNotBlank(code)) {
					// A blank matchMode or "eq" looks code up directly. "regexp" adds the root and
					// then every key that fully matches code as a pattern; for example, "11.*"
					// matches "110000" but "11" does not. Any other mode adds nothing.
					if (StringUtils.isBlank(matchMode)
							|| matchMode.equalsIgnoreCase("eq")) {
						// Region code 直接从Map中匹中
						addSubCode(resultMap, code);

					} else if (matchMode.equalsIgnoreCase("regexp")) {
						// 先加入根节点
						codeList.add(resultMap.get(null));
						// 正则匹配所有编码
						for (String tmpcode : resultMap.keySet()) {
							if (StringUtils.isNotBlank(tmpcode))
								if (tmpcode.matches(code)) {
									addSubCode(resultMap, tmpcode);
								}
						}
					}

				} else {
					// 没有code值
					if (level == 0) {
						// For the unit sort, this takes the entry stored under the blank code
						// value and adds every descendant layer, skipping duplicates. Other sorts
						// add all entries in map order.
						if ("单位编码".equals(codeSort)) {
							SysCode obj = resultMap.get(code);
							codeList.add(obj);
							for (List<SysCode> tmpList : obj
									.getAll2SubSysCodeList())
								for (SysCode sysc : tmpList) {
									if (!codeList.contains(sysc)) {
										sysc.setIsEnable("Y");
										sysc.setVarPntId(sysc.getParentId());
										codeList.add(sysc);
									}

								}
						}
						else
						{
							codeList.addAll(resultMap.values());
						}
					} else {
						// 没有选择代码,按层级查找
						SysCode obj = resultMap.get(null);
						codeList.add(obj);
						addSysCodeListByLevel(obj, level);
					}
				}
			}
		}
		if (!StringUtils.isBlank(exclude)) {
			if (codeList != null) {
				for (int v = codeList.size() - 1; v >= 0; v--) {
					SysCode sc = codeList.get(v);
					String[] excludes = exclude.split(",");
					for (String ex : excludes) {
						if (ex.equals(sc.getCode())) {
							codeList.remove(v);
							break;
						}
					}
				}
			}
		}
		return this.codeList;
	}

	private void addSubCode(Map<String, SysCode> resultMap, String syscode) {
		SysCode obj = resultMap.get(syscode);
		obj.setIsEnable("Y");
		if (isRoot()) {
			obj.setVarPntId(obj.getParentId());// root model, parent node is obj.getParentId()

			for (SysCode sysCode : obj.getAllParentSysCodeList()) {
				if (!codeList.contains(sysCode)) {
					sysCode.setIsEnable("Y");
					sysCode.setVarPntId(sysCode.getParentId());
					codeList.add(sysCode);
				}
			}
		} else {
			// self model, parent node is root node
			SysCode root = resultMap.get(null);
			obj.setVarPntId(root.getId());// self model, parent node is root node
		}

		if (!codeList.contains(obj)) {
			codeList.add(obj);
		}

		// The descent uses the level field, so with level 0 every layer below obj is added.
		if (!("u".equalsIgnoreCase(ud) || "up".equalsIgnoreCase(ud)))
			addSysCodeListByLevel(obj, level);
	}

	/**
	 * 获得n层级的代码列表,不包含obj
	 * 
	 * @param obj
	 * @param level
	 *            level<=0,表示不限级
	 */
	private void addSysCodeListByLevel(SysCode obj, int level) {
		// Each list from getAll2SubSysCodeList counts as one layer. i is checked after each layer,
		// so level 1 adds exactly the first list.
		int i = 0;
		for (List<SysCode> tmpList : obj.getAll2SubSysCodeList()) {

			for (SysCode code : tmpList) {
				if (!codeList.contains(code)) {
					code.setIsEnable("Y");
					code.setVarPntId(code.getParentId());
					codeList.add(code);

				}
			}
			i++;
			if (level > 0 && i >= level)
				break;
		}

	}

	/**
	 * Shares findSysCode's lookup and prefix filter, but with a code it uses the
	 * level_u/level_d/ud traversal. It applies no exclude, no matchMode and no ValueLength, and
	 * with no code and level not 0 it adds nothing.
	 */
	public String pop2() throws ClassNotFoundException {
		try {
			codesort = java.net.URLDecoder.decode(codesort, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 排除为空的情况
		if (!StringUtils.isBlank(codesort)) {
			LinkedHashMap<String, Map> codeMap = (LinkedHashMap<String, Map>) SSHConstant.CodeMap;

			if (codeMap.get(codesort) != null
					&& !codeMap.get(codesort).isEmpty()) {
				LinkedHashMap<String, SysCode> tmpMap = (LinkedHashMap<String, SysCode>) codeMap
						.get(codesort);
				LinkedHashMap<String, SysCode> resultMap = new LinkedHashMap<String, SysCode>(
						tmpMap);

				// 前缀判断
				if (!StringUtils.isBlank(prefix)) {
					Iterator<Map.Entry<String, SysCode>> itr = tmpMap.entrySet()
							.iterator();
					while (itr.hasNext()) {
						Map.Entry<String, SysCode> entry = itr.next();
						String key = entry.getKey();
						if (!StringUtils.isBlank(key)) {
							if (!key.startsWith(prefix))
								resultMap.remove(key);
						}
					}
				}

				// 是否有code值
				if (!StringUtils.blank(code)) {
					// Domain code 直接从Map中匹中
					SysCode obj = resultMap.get(code);
					// The code must survive the prefix filter, otherwise obj is null and the
					// traversal throws.
					addSysCodeListByLevel(obj, level_u, level_d, ud);
				} else {
					// 没有code值
					if (level == 0) {
						codeList.addAll(resultMap.values());
					}
				}
			}
		}

		request.put("CodeList", codeList);
		request.put("IsSearch", isSearch);
		request.put("DisplayValue", display);
		request.put("RealValue", real);

		request.put("MaxNum", maxnum);
		request.put("Field", field);

		request.put("PopDisplayValue", popDisplayvalue);
		return "pop";
	}

	private void addSysCodeListByLevel(SysCode obj, int level_u, int level_d,
			String ud) {
		int i = 0;
		// Downward parts use addAll without contains checks, so an entry can appear twice.
		if ("d".equalsIgnoreCase(ud)) {
			codeList.add(obj);
			for (List<SysCode> tmpList : obj.getAll2SubSysCodeList()) {
				codeList.addAll(tmpList);
				i++;
				if (level_d > 0 && i >= level_d)
					break;
			}
		} else if ("u".equalsIgnoreCase(ud)) {// up
			// Walks up one parent per step, at most level_u times. It stops without adding the
			// node whose toString() is "单位编码". Starting from C with parent B and grandparent A,
			// and level_u 2, the list becomes B, A and then A, B after revert.
			for (int k = 0; k < level_u; k++) {
				SysCode tempSysCode = obj.getParent();
				obj = tempSysCode;
				if (tempSysCode.toString().equals("单位编码")) {
					break;
				}
				codeList.add(tempSysCode);
			}
			// revert reverses the whole list, including entries added before this call, and
			// codeList now refers to the new list.
			codeList = revert(codeList);
		} else if ("ud".equalsIgnoreCase(ud)) { // up and down
			SysCode tempObj = obj;
			for (int k = 0; k < level_u; k++) {
				SysCode tempSysCode = tempObj.getParent();
				tempObj = tempSysCode;
				if (tempSysCode.toString().equals("单位编码")) {
					break;
				}
				codeList.add(tempSysCode);
			}
			codeList = revert(codeList);

			codeList.add(obj);
			for (List<SysCode> tmpList : obj.getAll2SubSysCodeList()) {
				codeList.addAll(tmpList);
				i++;
				if (level_d > 0 && i >= level_d)
					break;
			}

		} else if ("s".equalsIgnoreCase(ud)) { // 所有同级
			// The parent's children include obj itself, so siblings here means obj and its peers.
			codeList.add(obj.getParent());
			codeList.addAll(obj.getParent().getChildren());
		} else if ("uds".equalsIgnoreCase(ud)) { // up, down and all siblings
			SysCode tempObj = obj;
			for (int k = 0; k < level_u; k++) {
				SysCode tempSysCode = tempObj.getParent();
				tempObj = tempSysCode;
				if (tempSysCode.toString().equals("单位编码")) {
					break;
				}
				codeList.add(tempSysCode);
			}
			codeList = revert(codeList);

			// Siblings already include obj, so obj is added a second time just below.
			codeList.addAll(obj.getParent().getChildren());

			codeList.add(obj);
			for (List<SysCode> tmpList : obj.getAll2SubSysCodeList()) {
				codeList.addAll(tmpList);
				i++;
				if (level_d > 0 && i >= level_d)
					break;
			}
		} else if ("us".equalsIgnoreCase(ud) || "su".equalsIgnoreCase(ud)) { // up and all siblings
			SysCode tempObj = obj;
			for (int k = 0; k < level_u; k++) {
				SysCode tempSysCode = tempObj.getParent();
				tempObj = tempSysCode;
				if (tempSysCode.toString().equals("单位编码")) {
					break;
				}
				codeList.add(tempSysCode);
			}
			codeList = revert(codeList);

			codeList.addAll(obj.getParent().getChildren());
		} else if ("ds".equalsIgnoreCase(ud) || "sd".equalsIgnoreCase(ud)) { // all siblings and down
			codeList.add(obj.getParent());
			codeList.addAll(obj.getParent().getChildren());

			codeList.add(obj);
			for (List<SysCode> tmpList : obj.getAll2SubSysCodeList()) {
				codeList.addAll(tmpList);
				i++;
				if (level_d > 0 && i >= level_d)
					break;
			}
		}
	}

	/**
	 * Returns a new list in reverse order. A null or empty input gives an empty new list.
	 */
	private List<SysCode> revert(List<SysCode> list) {
		List<SysCode> tempList = new ArrayList<SysCode>();

		if (list != null && list.size() > 0) {
			for (int i = list.size() - 1; i >= 0; i--) {
				tempList.add(list.get(i));
			}
		}
		return tempList;
	}

	public String getUd() {
		return ud;
	}

	public void setUd(String ud) {
		this.ud = ud;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getCodesort() {
		return codesort;
	}

	public void setCodesort(String codesort) {
		this.codesort = codesort;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIsSearch() {
		return isSearch;
	}

	public void setIsSearch(String isSearch) {
		this.isSearch = isSearch;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getReal() {
		return real;
	}

	public void setReal(String real) {
		this.real = real;
	}

	public String getValueLength() {
		return valueLength;
	}

	public void setValueLength(String valueLength) {
		this.valueLength = valueLength;
	}

	public String getMaxnum() {
		return maxnum;
	}

	public void setMaxnum(String maxnum) {
		this.maxnum = maxnum;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getPopDisplayvalue() {
		return popDisplayvalue;
	}

	public void setPopDisplayvalue(String popDisplayvalue) {
		this.popDisplayvalue = popDisplayvalue;
	}

	public int getLevel_d() {
		return level_d;
	}

	public void setLevel_d(int levelD) {
		level_d = levelD;
	}

	public int getLevel_u() {
		return level_u;
	}

	public void setLevel_u(int levelU) {
		level_u = levelU;
	}

	public String getMatchMode() {
		return matchMode;
	}

	public void setMatchMode(String matchMode) {
		this.matchMode = matchMode;
	}

	public String getRoot() {
		return root;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public boolean isRoot() {
		// The root string is converted through StringUtils.convert and unboxed, so the conversion
		// must yield a Boolean.
		return (Boolean) StringUtils.convert(root, Boolean.class);
	}

	public String getExclude() {
		return exclude;
	}

	public void setExclude(String exclude) {
		this.exclude = exclude;
	}
}
