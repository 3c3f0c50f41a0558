/*
 * Adds two log writes to BaseService, for OperateLog and Xzsqlog records, both called from
 * AspectAdvice.
 */
package base.service;

import com.egf.qingbao.sys.entities.OperateLog;
import com.egf.qingbao.zdry.entities.Xzsqlog;

public interface OperateLogService extends BaseService {

	public void writeLog(OperateLog operateLog);
	
	public void writeQbxzLog(Xzsqlog xzsqlog);
}
