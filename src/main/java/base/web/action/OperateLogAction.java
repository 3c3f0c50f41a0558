/*
 * Lists operation-log entries for one record id and table name, restricted to log rows whose unit
 * code starts with the prefix of the session user's region code, and shows them on the log_list
 * page, newest first.
 */
package base.web.action;

import base.service.OperateLogService;

import com.egf.common.util.StringUtils;
import com.egf.qingbao.sys.entities.User;

import java.util.List;

public class OperateLogAction extends AutoStruts2Action {
	private static final long serialVersionUID = -3493253387756302392L;
	private OperateLogService operateLogService;
	public void setOperateLogService(OperateLogService operateLogService) {
		this.operateLogService = operateLogService;
	}
	/** 查询日志 */
	public String findLog() {
		User user = (User)session.get("UserInfo");
		String regionCode= user.getUnit().getRegionCode();
		// Keeps the region code up to its first "00", e.g. "320100" gives "3201", which then
		// matches unit codes by prefix.
		String subUnitCode = regionCode.substring(0,StringUtils.indexOf(regionCode, "00"));
		
		String operateId = getParameterValue("operateId");
		String operateTable = getParameterValue("operateTable");
		logger.debug("operateTable:"+operateTable);
		// The table name matches as a substring, while operateId must match exactly.
		List<?> list = operateLogService.find(
				"from OperateLog o where o.operateId is not null and o.operateUnitCode like ? and o.operateTable like ? and o.operateId=? order by o.id desc"
				, new String[] {subUnitCode+"%","%"+operateTable+"%",operateId});
		request.put("list", list);
		return  "log_list";
	}
	
}
