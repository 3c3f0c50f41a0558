/*
 * A prototype-scoped log service that inherits every BaseServiceImpl operation and adds two
 * writers; each one saves a single log entity through the inherited DAO.
 */
package base.service.impl;

import base.service.OperateLogService;

import com.egf.qingbao.sys.entities.OperateLog;
import com.egf.qingbao.zdry.entities.Xzsqlog;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * 操作日志service
 */
@Service("operateLogService")
@Scope("prototype")
public class OperateLogServiceImpl extends BaseServiceImpl implements OperateLogService
{
    public void writeLog(OperateLog log)
    {
        dao.save(log);
    }

    @Override
    public void writeQbxzLog(Xzsqlog log)
    {
        dao.save(log);
    }
}
