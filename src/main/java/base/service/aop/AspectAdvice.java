/*
 * Spring AOP advice that writes operation logs around action and service calls. actionAdvice
 * stores the session user and, when both annotation values are present, a prepared OperateLog
 * template in thread-local fields. serviceAdvice and afterServiceAdvice copy that template, fill
 * it from the service call's annotations and arguments, and write it through operateLogService;
 * the after advice also writes Xzsqlog records. The service advices do nothing unless actionAdvice
 * ran first on the same thread. afterActionAdvice must clear the thread-locals, or the next
 * request on that thread sees the old user and log.
 */
package base.service.aop;

import base.service.OperateLogService;
import base.service.impl.BaseServiceImpl;

import com.egf.common.util.DateTimeUtils;
import com.egf.common.util.StringUtils;
import com.egf.qingbao.model.AopEntity;
import com.egf.qingbao.model.QbzcAopEntity;
import com.egf.qingbao.sys.entities.OperateLog;
import com.egf.qingbao.sys.entities.User;
import com.egf.qingbao.zdry.entities.Xzsqlog;

import java.util.Date;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public class AspectAdvice extends BaseServiceImpl
{
	private Logger logger = LoggerFactory.getLogger(AspectAdvice.class);
	// 每个请求线程自己的用户和日志
	private ThreadLocal<User> user = new ThreadLocal<User>();
	/**
	 * Template only: the service advices write a copy of it and leave it unchanged, so each
	 * service call in one request gets its own record.
	 */
	private ThreadLocal<OperateLog> ol = new ThreadLocal<OperateLog>();
	public GetAnnotation ga = new GetAnnotation();
	private OperateLogService operateLogService;

	public void setOperateLogService(OperateLogService operateLogService)
	{
		this.operateLogService = operateLogService;
	}

	/**
	 * Action前置Aop方法
	 * 
	 * @param jp
	 * @throws Throwable
	 */
	public void actionAdvice(JoinPoint jp) throws Throwable
	{
		// The casts require the join point to be a ProceedingJoinPoint, so this advice has to be
		// bound where one is supplied.
		String ca = ga.getClassAnnotation((ProceedingJoinPoint) jp);
		String ma = ga.getMethodAnnotation((ProceedingJoinPoint) jp);
		HttpServletRequest request = ServletActionContext.getRequest();
		User user = (User) request.getSession().getAttribute("UserInfo");
		// Stored even when null; a null user turns off both service advices for this thread.
		this.user.set(user);
		if (StringUtils.isNotBlank(ca) && StringUtils.isNotBlank(ma)
				&& user != null)
		{
			OperateLog ol = new OperateLog();
			this.ol.set(ol);
			// X-Forwarded-For is stored as the whole header string when present; the socket's
			// remote address is used only without it.
			String clientIp = request.getHeader("X-Forwarded-For");
			if (clientIp != null)
				ol.setIp(clientIp);
			else
				ol.setIp(request.getRemoteAddr());
			ol.setOperateTime(new Date());
			ol.setOperateUser(user.getRealname());
			ol.setOperateUnitCode(user.getUnit().getRegionCode());
			ol.setOperateId(null); // 跟数据库结合时将是copy中的ID
			ol.setOperateTable(ca);
			ol.setOperateType(ma);
		}
	}

	/**
	 * Service环绕Aop方法，在调用业务方法之前保存操作日志
	 * 
	 * @param pjp
	 * @return
	 * @throws Throwable
	 */
	public Object serviceAdvice(ProceedingJoinPoint pjp) throws Throwable
	{
		User user = this.user.get();
		OperateLog ol = this.ol.get();
		// Both values must be set, which happens only after actionAdvice found a logged-in user
		// and both annotation values on this thread.
		if (user != null && ol != null)
		{
			OperateLog olclone = new OperateLog();
			BeanUtils.copyProperties(ol, olclone);
			olclone.setId(null); // 复制后清空id
			String ca = ga.getClassAnnotation(pjp);
			String ma = ga.getMethodAnnotation(pjp);
			// Service annotation values only fill table or type fields the template left blank.
			if (!StringUtils.isBlank(ca)
					&& StringUtils.isBlank(ol.getOperateTable()))
				olclone.setOperateTable(ca);
			if (!StringUtils.isBlank(ma)
					&& StringUtils.isBlank(ol.getOperateType()))
				olclone.setOperateType(ma);
			// If several arguments are AopEntity, the last one's number is kept; with none,
			// operateId stays null as copied from the template.
			for (Object obj : pjp.getArgs())
			{
				if (obj instanceof AopEntity)
				{
					AopEntity aopEntity = (AopEntity) obj;
					olclone.setOperateId(aopEntity.getEntityBh());
				}
			}
			logger.debug("在Service中保存了日志信息......");
			// A failed log write is logged and swallowed, so the business method still runs.
			try
			{
				operateLogService.writeLog(olclone);
			} catch (Exception e)
			{
				logger.error("保存日志异常......", e);
			}
		}

		try
		{
			// Only Exception is caught, logged with its message and rethrown unchanged; Errors
			// pass through without this log line.
			Object result = pjp.proceed(); // 调用原始对象对应的业务方法
			return result;
		} catch (Exception e)
		{
			logger.error("error info [" + e.getMessage() + "]");
			throw e;
		}
	}

	/**
	 * Service后置Aop方法
	 * 
	 * @param jp
	 * @throws Throwable
	 */
	public void afterServiceAdvice(JoinPoint jp) throws Throwable
	{
		User user = this.user.get();
		OperateLog ol = this.ol.get();
		if (user != null && ol != null)
		{
			// One try covers the whole body, so a failed Xzsqlog write also skips the OperateLog
			// write, and nothing reaches the caller.
			try
			{
				OperateLog olclone = new OperateLog();
				BeanUtils.copyProperties(ol, olclone);
				olclone.setId(null); // 复制后清空id
				String ca = ga.getClassAnnotation((ProceedingJoinPoint) jp);
				String ma = ga.getMethodAnnotation((ProceedingJoinPoint) jp);
				if (!StringUtils.isBlank(ca)
						&& StringUtils.isBlank(ol.getOperateTable()))
					olclone.setOperateTable(ca);
				if (!StringUtils.isBlank(ma)
						&& StringUtils.isBlank(ol.getOperateType()))
					olclone.setOperateType(ma);
				for (Object obj : jp.getArgs())
				{
					if (obj instanceof AopEntity)
					{
						AopEntity aopEntity = (AopEntity) obj;
						olclone.setOperateId(aopEntity.getEntityBh());
					}
					else if(obj instanceof QbzcAopEntity){
						QbzcAopEntity aopEntity = (QbzcAopEntity) obj;
						Xzsqlog xzsqLog = new Xzsqlog();
						xzsqLog.setCzsj(DateTimeUtils.getNowTimeShortString());
						xzsqLog.setXzbh(aopEntity.getEntityBh());
						xzsqLog.setName(user.getRealname());
						xzsqLog.setCzlx(aopEntity.getEntityCzlx());
						xzsqLog.setDwcode(user.getUnit().getRegionCode());
						xzsqLog.setLzhddw(aopEntity.getEntityLzhdw());
						xzsqLog.setSfcq(aopEntity.getEntitySfcq());
						operateLogService.writeQbxzLog(xzsqLog);
					}
				}
				logger.debug("在Service中保存了日志信息......");
				// Written once per call, after all arguments have been scanned.
				operateLogService.writeLog(olclone); 
			} catch (Exception e)
			{
				logger.error("AOP 保存日志失败 ......",e);
			}
		}
	}

	/**
	 * 清空user和ol对象的指向
	 */
	public void afterActionAdvice()
	{
		// remove drops this thread's entries; without it a later request served by the same thread
		// would reuse this user and log.
		user.remove();
		ol.remove();
	}

	/**
	 * 将特殊的参数转换成字符串
	 * 
	 * @param request
	 */
	public String sensitiveParam(HttpServletRequest request)
	{
		// Only o.zxzt.value adds text, and only for "1", "2" or "3"; any other value or no such
		// parameter gives an empty string.
		StringBuffer sb = new StringBuffer();
		String paramValue = "";
		for (Enumeration<?> en = request.getParameterNames(); en
				.hasMoreElements();)
		{
			String paramName = (String) en.nextElement();
			paramValue = request.getParameter(paramName);
			if ("o.zxzt.value".equals(paramName)
					&& !StringUtils.isBlank(paramValue))
			{
				if ("1".equals(paramValue))
					sb.append("待签收");
				else if ("2".equals(paramValue))
					sb.append("待研判");
				else if ("3".equals(paramValue))
					sb.append("待处置");
			}
		}
		return sb.toString();
	}

}
