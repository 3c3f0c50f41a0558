/*
 * Reads the dictionary.sys_code code table and builds trees from it. The findMenu overloads return
 * raw rows of an Oracle connect-by subtree, ordered by code path, and convert maps a code to its
 * short name through the cached SSHConstant.CodeMap. findByAppCode loads the rows tagged with an
 * app code and groups them by code sort. It links children through addChildren, which shares the
 * index field between calls, and then fills ancestor, descendant and per-depth descendant lists on
 * each SysCode. The findLowerUnits variants read rows from database table functions.
 */
package base.service.impl;

import base.common.constant.SSHConstant;
import base.service.SysCodeService;

import com.egf.qingbao.dict.entities.SysCode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.xwork.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("sysCodeService")
@Scope("prototype")
public class SysCodeServiceImpl extends BaseServiceImpl implements SysCodeService{

	/**
	 * Position in the row list where the next addChildren scan begins; it carries over between
	 * calls and findByAppCode resets it to 1.
	 */
	private int index = 1;

	public List<?> findMenu(String codesort, int level) {
		// decode sets parent_id to 0 for any row named codesort, and grade counts depth from the
		// start row, so level 0 returns only that row and level 1 adds its children.
		return this.dao.findSQL(
				"select t.id, t.code, t.name, t.parent_id, t.code_sort " +
				"  from (select id, code, name, decode(name, ?, 0, parent_id) parent_id, code_sort, sys_connect_by_path(code, '-') path,level-1 grade from dictionary.sys_code " +
					 "connect by prior id = parent_id start with name = ?) t where grade <= ? order by path,name",
				new Object[]{codesort,codesort,level});
	}

	public List<?> findMenu(String codesort, String name) {
		// The first branch returns the row for this code sort and name; the second walks the
		// subtree from that row's id, and the start row is part of that walk too.
		return this.dao.findSQL(
				"select a.id,a.code,a.name ,a.parent_id,a.code_sort from dictionary.sys_code a where a.code_sort=? and a.name=? "+
				"union all "+
				"select t.id, t.code, t.name, t.parent_id, t.code_sort " +
				"  from (select id, code, name, decode(name, ?, 0, parent_id) parent_id, code_sort, sys_connect_by_path(code, '-') path from dictionary.sys_code " +
					 "connect by prior id = parent_id start with id = (select s.id from dictionary.sys_code s where s.code_sort=? and s.name=?) order by path,name) t ",
				new Object[]{codesort,codesort,codesort,codesort,name});
	}

	public List<?> findMenu(String name) {
		// is_enable is 'N' when a row's name equals its code sort or its code sort is null,
		// otherwise 'Y'.
		return this.dao.findSQL(
				"select t.id, t.code, t.name, t.parent_id, t.code_sort,t.is_enable " +
				"  from (select id, code, name, decode(name, ?, 0, parent_id) parent_id, code_sort, sys_connect_by_path(code, '-') path, (case when name = code_sort or code_sort is null then 'N' else 'Y' end) is_enable " +
				"          from dictionary.sys_code  " +
					 	"connect by prior id = parent_id start with name = ?) t order by path, name",
				new Object[]{name,name});
	}

	public String convert(String codeSort, String code) {
		Map map = (Map)SSHConstant.CodeMap.get(codeSort);
		if(map == null){
			// An unknown code sort throws, while an unknown code inside a known sort returns an
			// empty string.
			throw new IllegalArgumentException("没有规范词【" + codeSort + "】");
		}

		SysCode syscode = (SysCode)map.get(code);
		if (syscode != null)
		{
			return syscode.getShortName();
		}else{
      return "";
    }

	}

	@SuppressWarnings("unchecked")
  public LinkedHashMap<String, LinkedHashMap<String, SysCode>> findByAppCode(String appCode) {
		// Without this reset, addChildren would start scanning the new list at the position the
		// previous call left behind.
		index = 1;

		LinkedHashMap<String, LinkedHashMap<String, SysCode>> codeMap = new LinkedHashMap<String, LinkedHashMap<String, SysCode>>();
		LinkedHashMap<String, SysCode> tmpMap = new LinkedHashMap<String, SysCode>();

		List<SysCode> codes = (List<SysCode>) dao.findSQL("select {t.*} "
			+" from dictionary.v_sys_code t where ?  in (select column_value from table(dqb.pkg_common.split(t.app_code, ',')))", new Object[]{appCode}, new String[]{"t"}, new Class[] { SysCode.class });
		dao.evict(codes);
		for(SysCode temp : codes){
			temp.setVarPntId(temp.getParentId());
			// Each root starts a fresh inner map for its code sort. A non-root row needs a root of
			// the same sort earlier in the result, or tmap is null.
			if(temp.getParentId() == 0){
				tmpMap = new LinkedHashMap<String, SysCode>();
				tmpMap.put(temp.getCode(), temp);
				codeMap.put(temp.getCodeSort(), tmpMap);
			}else{
				LinkedHashMap<String, SysCode> tmap = codeMap.get(temp.getCodeSort());
				tmap.put(temp.getCode(), temp);
			}
			addChildren(temp, codes);
		}

		//查所有上级
		for(SysCode temp : codes){
				initAllParentSysCodeList(temp);
		}

		//查所有下级
		for(SysCode temp : codes){
			// The loop stops at the first row with a non-blank code, so only blank-code rows
			// before it get full descendant lists.
			if(StringUtils.isNotBlank(temp.getCode()))
				break;
			else
				initAllSubSysCodeList(temp);
		}

		//按层级查所有下级
		for(SysCode temp : codes){
			// Only roots are passed in, and the recursion fills every descendant below them.
			if(temp.getParentId() == 0){
				init2AllSubSysCodeList(temp);
			}
		}

		return codeMap;
	}

	/**
	 * Example with rows A(id1,p0), B(id2,p1), C(id3,p1), D(id4,p2): A scans from 1, takes B and C,
	 * stops at D and sets index to 3. B then scans from 3 and takes D.
	 */
	private void addChildren(SysCode sysCode, List<SysCode> list){
		ListIterator<SysCode> itor = list.listIterator(index);
		while (itor.hasNext()) {
			SysCode tmpCode = itor.next();
			if (sysCode.getId().equals(tmpCode.getParentId()) || sysCode.getParentId().equals(tmpCode.getParentId())) {
				if (tmpCode.getParentId().equals(sysCode.getId())) {
					sysCode.getChildren().add(tmpCode);
				}

			} else {
				this.index = itor.nextIndex() - 1;// 设置下次循环索引位置
				break;
			}
		}
	}

	private void initAllSubSysCodeList(SysCode sysCode){
		for(SysCode tmp : sysCode.getChildren()){
			sysCode.getAllSubSysCodeList().add(tmp);
			if(!tmp.getChildren().isEmpty()){
				initAllSubSysCodeList(tmp);
			}

			// Descendants come out depth-first: each child is followed by its own descendants.
			sysCode.getAllSubSysCodeList().addAll(tmp.getAllSubSysCodeList());
		}
	}

	private void initAllSubSysCodes(SysCode sysCode){
		if(!sysCode.getChildren().isEmpty()){
			// ArrayUtils.add appends its argument as one element, so the children array is stored
			// as a single entry, and the collected grandchild arrays are stored likewise.
			sysCode.setAllSubSysCodes(ArrayUtils.add(sysCode.getAllSubSysCodes(), sysCode.getChildren().toArray()));
		  Object[] subCodes = {};
			for(SysCode tmp : sysCode.getChildren()){
        initAllSubSysCodes(tmp);
        if (!tmp.getChildren().isEmpty())
        {
          subCodes = ArrayUtils.addAll(subCodes, tmp.getAllSubSysCodes());
        }
      }
			sysCode.setAllSubSysCodes(ArrayUtils.add(sysCode.getAllSubSysCodes(), subCodes));
		}
	}

	private void init2AllSubSysCodeList(SysCode sysCode){
		if(!sysCode.getChildren().isEmpty()){
			// Slot k holds nodes at depth k+1. For root R with A(A1,A2) and B(B1), slot 0 is [A,B]
			// and slot 1 becomes [A1,A2,B1].
			sysCode.getAll2SubSysCodeList().add(sysCode.getChildren());
			for(SysCode tmp : sysCode.getChildren()){
				init2AllSubSysCodeList(tmp);
				int loc = 0;
				for(List<SysCode> codes : tmp.getAll2SubSysCodeList()){
					loc++;
					// loc is 1 on the first pass, so a child's slot 0 merges into the parent's
					// slot 1. New slots are copies, so later addAll calls leave the child's lists
					// untouched.
					if(sysCode.getAll2SubSysCodeList().size() <= loc)
						sysCode.getAll2SubSysCodeList().add(new ArrayList<SysCode>(codes));
					else{
						sysCode.getAll2SubSysCodeList().get(loc).addAll(codes);
					}
				}
			}
		}
	}

	private void initAllParentSysCodeList(SysCode sysCode){
		if(sysCode.getParentId() != 0){
			// Relies on the parent's list already being filled, which holds when the parent comes
			// earlier in the list; ancestors end up root first.
			sysCode.getAllParentSysCodeList().addAll(sysCode.getParent().getAllParentSysCodeList());
			sysCode.getAllParentSysCodeList().add(sysCode.getParent());
		}
	}

	@SuppressWarnings("unchecked")
  public List<SysCode> findLowerUnits(String regionCode, int level) {
		// Rows come from the Oracle table function get_lower_unit for the region code and level,
		// mapped to SysCode through alias t.
		return (List<SysCode>) dao.findSQL("select {t.*} "
				+" from table(dictionary.pkg_dict.get_lower_unit(?,?)) t", new Object[]{regionCode, level}, new String[]{"t"}, new Class[] { SysCode.class });
	}

  @SuppressWarnings("unchecked")
  public List<SysCode> findLowerUnits_jy(String regionCode, int level) {
    return (List<SysCode>) dao.findSQL("select {t.*} "
        +" from table(dictionary.pkg_dict.get_lower_unit_jy(?,?)) t", new Object[]{regionCode, level}, new String[]{"t"}, new Class[] { SysCode.class });
  }



}
