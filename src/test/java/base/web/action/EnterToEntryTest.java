/*
 * Checks where enterToEntry redirects when it is run outside a request dispatch. The action is
 * built through Spring so its properties are injected by name, and the Struts and servlet contexts
 * it uses are set by hand. Entity.menuId=2 names the seeded button. The expected redirect is that
 * button's add URL under /base, carrying the menu id 1.
 */
package base.web.action;

import static org.junit.Assert.assertEquals;

import base.common.constant.SSHConstant;

import com.opensymphony.xwork2.ActionContext;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.struts2.ServletActionContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** An application's action going to the entry page of a menu button (the seeded button 2 of menu 1). */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class EnterToEntryTest {

	/**
	 * Subclasses only to reach enterToEntry; entry returns null because the outcome is the
	 * redirect on the response.
	 */
	public static class EntryAction extends AutoStruts2Action {
		private static final long serialVersionUID = 1L;

		public String entry() {
			enterToEntry();
			return null;
		}
	}

	@Resource
	private ApplicationContext context;

	@Test
	public void redirectsToTheButtonsUrlWithItsMenu() {
		Map<String, Object> parameters = new HashMap<String, Object>();
		// Struts parameters are String arrays, as a request would supply them.
		parameters.put("Entity.menuId", new String[] { "2" });
		// Both the Struts action context and the servlet request are set by hand, because no
		// dispatcher runs here. The menu id sits on the ActionContext parameters, not on the mock
		// request.
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ActionContext.getContext().setParameters(parameters);
		// AUTOWIRE_BY_NAME fills the action's properties from beans of the same names; false turns
		// dependency checking off.
		EntryAction action = (EntryAction) context.getAutowireCapableBeanFactory().createBean(EntryAction.class,
				AutowireCapableBeanFactory.AUTOWIRE_BY_NAME, false);
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockHttpServletRequest request = new MockHttpServletRequest();
		ServletActionContext.setRequest(request);
		action.setServletRequest(request);
		action.setServletResponse(response);
		action.initActionContext();
		// The expected URL starts with this static context path. It stays set for any later test
		// in the same JVM.
		SSHConstant.CONTEXT = "/base";
		action.entry();
		assertEquals("/base/auto!add.action?Entity.class=com.egf.qingbao.sys.entities.Unit&Entity.alias=unit"
				+ "&Entity.root.class=com.egf.qingbao.sys.entities.Unit&Entity.forward=form&Entity.menuId=1",
				response.getRedirectedUrl());
	}
}
