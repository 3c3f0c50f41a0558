/*
 * Holds application-wide constants plus mutable static settings on top of the shared Constant
 * base; the non-final static fields are assigned at run time by other code, not here.
 */
package base.common.constant;

import com.egf.common.constant.Constant;

import java.util.List;

public class SSHConstant extends Constant {
	/** 每页记录数量 */
	public static final int PAGESIZE = 20;
	
	public static final String USER_REALNAME = "UserRealName";
	
	public static final String ONLINE_USER = "UserInfo";
	
	/**
	 * EH缓存开关true为打开，false为关闭
	 */
	public static final Boolean EhCacheable = false;
	
	/**主页面标题*/
	public static String TITLE;

	public static String UNIT;

	public static String CITY;
	
	/*系统管理id*/
	public static int UnitMenuId=-99;
	
	/**权限模板*/
	public static List<?> resourceDefinitions;
};
