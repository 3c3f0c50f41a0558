/*
 * Checks the operation log written around annotated actions. action() builds an action the way
 * Struts would through Spring, with its own ActionContext, servlet request and session, and the
 * user under UserInfo. Calling an @AnnotationMethod method on an @AnnotationClass action with a
 * user logged in writes an OperateLog with the two descriptions and the user's name and unit code.
 * Passing a QbzcAopEntity to the service also writes an Xzsqlog row. findLog reads the logs back
 * through OperateLogAction.findLog, and the last test checks that each request logs its own user.
 */
package base.service.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import base.common.annotation.AnnotationClass;
import base.common.annotation.AnnotationMethod;
import base.service.BaseService;
import base.web.action.AutoStruts2Action;
import base.web.action.BaseStruts2Action;
import base.web.action.OperateLogAction;

import com.egf.qingbao.model.AopEntity;
import com.egf.qingbao.model.QbzcAopEntity;
import com.egf.qingbao.sys.entities.OperateLog;
import com.egf.qingbao.sys.entities.Unit;
import com.egf.qingbao.sys.entities.User;
import com.opensymphony.xwork2.ActionContext;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** The operation log written around an annotated action and read by operateLog!findLog. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class AspectAdviceTest {

	/** an application's action, annotated as the operation log asks */
	@AnnotationClass(description = "单位")
	public static class UnitRegisterAction extends AutoStruts2Action {
		private static final long serialVersionUID = 1L;

		@AnnotationMethod(description = "登记")
		public String register() {
			// The bh parameter becomes the entity number of both objects, which the log and the
			// Xzsqlog row then carry.
			String bh = getParameterValue("bh");
			// These service calls hand the two entities to the advice that writes the logs.
			service.evict(new Registered(bh));
			service.evict(new Cooperation(bh));
			return "list";
		}
	}

	/** the same, with another request (run by {@link #meanwhile}) coming in before it calls a service */
	@AnnotationClass(description = "单位")
	public static class InterruptedRegisterAction extends UnitRegisterAction {
		private static final long serialVersionUID = 1L;
		/**
		 * Set by the test before register runs, and shared as a static.
		 */
		static Runnable meanwhile;

		@AnnotationMethod(description = "登记")
		public String register() {
			// The other request runs before the service calls, so if the user were read from
			// shared state instead of this request, this log would name the other user.
			meanwhile.run();
			return super.register();
		}
	}

	public static class Registered implements AopEntity {
		private final String bh;

		Registered(String bh) {
			this.bh = bh;
		}

		public String getEntityBh() {
			return bh;
		}
	}

	/**
	 * Besides the number, it supplies the fixed operation type and other values that go into the
	 * Xzsqlog row.
	 */
	public static class Cooperation implements QbzcAopEntity {
		private final String bh;

		Cooperation(String bh) {
			this.bh = bh;
		}

		public String getEntityBh() {
			return bh;
		}

		public String getEntityCzlx() {
			return "申请";
		}

		public String getEntityLzhdw() {
			return "成都市局";
		}

		public String getEntitySfcq() {
			return "N";
		}
	}

	@Resource
	private ApplicationContext context;

	@Resource
	private BaseService service;

	/** the request attributes of the last action */
	private Map<String, Object> request;

	/** an action as Struts builds it through Spring, for a request of this user (or none) */
	@SuppressWarnings("unchecked")
	private <T extends BaseStruts2Action> T action(Class<T> type, User user, String... params) {
		MockHttpServletRequest servletRequest = new MockHttpServletRequest();
		Map<String, Object> session = new HashMap<String, Object>();
		if (user != null) {
			// The user goes both into the servlet session and into the action's session map under
			// UserInfo.
			servletRequest.getSession().setAttribute("UserInfo", user);
			session.put("UserInfo", user);
		}
		Map<String, Object> parameters = new HashMap<String, Object>();
		for (int i = 0; i < params.length; i += 2) {
			parameters.put(params[i], new String[] { params[i + 1] });
		}
		// ActionContext is per thread, so the thread started in the concurrent test gets its own
		// context and parameters.
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ActionContext.getContext().setParameters(parameters);
		ServletActionContext.setRequest(servletRequest);
		// createBean wires by name and runs Spring's bean post-processors, so the returned action
		// is wrapped by the advice with service injected.
		T action = (T) context.getAutowireCapableBeanFactory().createBean(type, AutowireCapableBeanFactory.AUTOWIRE_BY_NAME, false);
		action.setSession(session);
		// A fresh map each time means findLog reads only the attributes of the action it just ran.
		request = new HashMap<String, Object>();
		action.setRequest(request);
		action.setServletRequest(servletRequest);
		// Called after the session, request and servlet request are set, since it works from them.
		action.initActionContext();
		return action;
	}

	private User admin() {
		return (User) service.first("from User u where u.userName = ?", new Object[] { "admin" });
	}

	private List<?> findLog(String operateId) {
		// The operateTable value matches the @AnnotationClass description, and operateId matches
		// the entity number.
		OperateLogAction action = action(OperateLogAction.class, admin(), "operateId", operateId, "operateTable", "单位");
		// findLog puts the matching logs in the request attribute list.
		assertEquals("log_list", action.findLog());
		return (List<?>) request.get("list");
	}

	@Test
	public void aLoggedInCallOfAnAnnotatedActionIsLogged() {
		assertEquals("list", action(UnitRegisterAction.class, admin(), "bh", "A-9").register());
		List<?> logs = findLog("A-9");
		assertEquals(1, logs.size());
		OperateLog log = (OperateLog) logs.get(0);
		assertEquals("单位", log.getOperateTable());
		assertEquals("登记", log.getOperateType());
		// 管理员 and 510000000000 are the seeded admin's name and unit code.
		assertEquals("管理员", log.getOperateUser());
		assertEquals("510000000000", log.getOperateUnitCode());
		List<?> xz = service.find("select x.name, x.czlx, x.dwcode from Xzsqlog x where x.xzbh = ?", new Object[] { "A-9" });
		assertEquals("[管理员, 申请, 510000000000]", Arrays.toString((Object[]) xz.get(0)));
	}

	@Test
	public void nothingIsLoggedWithoutAUser() {
		// With no UserInfo in the session the advice writes no log.
		action(UnitRegisterAction.class, null, "bh", "A-10").register();
		assertTrue(findLog("A-10").isEmpty());
	}

	@Test
	public void concurrentRequestsLogTheirOwnUsers() {
		Unit unit = new Unit();
		// An unsaved unit gives the other user a unit code without any database row.
		unit.setRegionCode("510100000000");
		final User other = new User();
		other.setRealname("李四");
		other.setUnit(unit);
		InterruptedRegisterAction.meanwhile = new Runnable() {
			public void run() {
				// A separate thread gets its own ActionContext and request; join makes it finish
				// before A-11's service calls continue.
				Thread thread = new Thread() {
					public void run() {
						action(UnitRegisterAction.class, other, "bh", "B-11").register();
					}
				};
				thread.start();
				try {
					thread.join();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		};
		action(InterruptedRegisterAction.class, admin(), "bh", "A-11").register();
		// Each log carries the user of its own request, although B-11 ran in the middle of A-11.
		assertEquals("管理员", ((OperateLog) findLog("A-11").get(0)).getOperateUser());
		assertEquals("李四", ((OperateLog) findLog("B-11").get(0)).getOperateUser());
	}
}
