/*
 * Static helpers over unit codes: classifying a code's level, listing fixed child codes for a
 * level, and building match patterns from its first ten and last two characters.
 */
package base.common.util;

import com.egf.common.util.StringUtils;

public class UnitUtils {

	public static final String MINISTRY = "M";// 部级
	public static final String PROVINCE = "P";// 省直
	public static final String CITY = "C";// 市州
	
	/**
	 * Prevents instantiation; every member is static.
	 */
	private UnitUtils(){

	}
	
	
	/**
	 * 根据单位代码，取得下级单位的platformCode
	 * @param localDepartCode
	 */
	public static String[] getChildrenPlatFormCodes(String localDepartCode) {
		// Returns null for CITY, for unclassified codes and for any other level; only MINISTRY and
		// PROVINCE map to fixed lists.
		String[] childrenDepartCodes =null;
		
		//根据单位代码，取得当前单位的platformCode(部级、省直、市州、无),currentPlatFormLevel
		String level = UnitUtils.getCurrentPlatFormLevel(localDepartCode);
		//部级以下由省直机构完成
		if(UnitUtils.MINISTRY.equals(level)){
			childrenDepartCodes = new String[]{"510000000000"};
		}
		//省直以下由市州完成
		if(UnitUtils.PROVINCE.equals(level)){
			childrenDepartCodes = new String[]{"510100000000","510300000000","510400000000","510500000000","510600000000"
					,"510700000000","510800000000","510900000000","511000000000","511100000000"
					,"511300000000","511400000000","511500000000","511600000000","511700000000"
					,"511800000000","511900000000","512000000000","513200000000","513300000000"
					,"513400000000"};
		}
		return childrenDepartCodes;
	}
	
	/**
	 * Checks run in order, so a code starting with 01 is MINISTRY even if later characters are
	 * zeros. All zeros at positions 2 to 11 give PROVINCE, and all zeros at positions 4 to 11 give
	 * CITY. The code needs at least twelve characters, or substring throws.
	 */
	public static String getCurrentPlatFormLevel(String localDepartCode) {

		// 部级
		if (localDepartCode.substring(0, 2).equals("01")) {
			return MINISTRY;
		}
		// 当前单位代码的最后10位是0000000000，表示是省直
		if (localDepartCode.substring(2, 12).equals("0000000000")) {
			return PROVINCE;
		}
		// 当前单位代码末尾的8位是00000000，表示是市州
		if(localDepartCode.substring(4, 12).equals("00000000")){
			return CITY;
		}
		
		return null;
	}
	
	 /**
     * 根据单位代码获取精确查询条件(多单位匹配)</br>
     * 末两位为00时返回原单位代码，否则匹配前10位相同且末两位相同或为00的单位代码
     * @param unitCode : 单位代码
     * @return
     */
    public static String getQBCode(String unitCode){
        // Blank input is returned unchanged. Otherwise the result is a regular-expression
        // fragment, e.g. ABCDEFGHIJ05 becomes ABCDEFGHIJ(05|00).
        if(StringUtils.isBlank(unitCode)) return unitCode;
        if("00".equals(StringUtils.substring(unitCode, 10, 12))){
            return unitCode;
        }else{
            return StringUtils.substring(unitCode, 0, 10)+"("+StringUtils.substring(unitCode, 10, 12)+"|00)";
        }
    }
	
	
	 /**
	 * 根据单位代码获取上级单位子查询条件
	 * @param unitCode : 单位代码
	 */
	public static String getSubCode(String unitCode){
		// The first ten characters pass through StringUtils.subCode with "00" and are followed by
		// the % wildcard. The last two characters are appended after it only when they are not 00.
		if(StringUtils.isBlank(unitCode)) return unitCode;
		String jz = StringUtils.substring(unitCode, 10, 12);
		//查询为市级单位
		if("00".equals(jz)){
			return StringUtils.subCode(StringUtils.substring(unitCode, 0, 10),"00")+"%";
		}else{
			return StringUtils.subCode(StringUtils.substring(unitCode, 0, 10),"00")+"%"+jz;
		}
	}

	
	 /**
     * 根据单位代码获取查询条件，匹配前10位相同的所有单位代码
     * @param unitCode : 单位代码
     */
    public static String getAllCode(String unitCode){
        if(StringUtils.isBlank(unitCode)) return unitCode;
        // .{2} matches any two characters, so every code that shares the first ten characters
        // matches.
        return StringUtils.substring(unitCode, 0, 10)+".{2}";
    }
	
}
