/*
 * A blank user name just returns the login view. Otherwise the user with a matching name and
 * password is looked up and stored in the session with the real name. The browser then goes to the
 * URL saved under overTimeURL if there is one, or else to the index result.
 */
package base.web.action;

import base.common.constant.SSHConstant;

import com.egf.common.util.StringUtils;
import com.egf.qingbao.sys.entities.User;

/**
 * 登录:按用户名和密码查找用户,放入会话后转到超时前访问的URL或首页
 */
public class LoginAction extends BaseStruts2Action {

	private static final long serialVersionUID = 1L;

	private String userName;

	private String password;

	public String execute() {
		if (StringUtils.isBlank(userName)) {
			return "login";
		}
		// The positional parameters bind userName, then password. first returns null when no row
		// matches, and that case is handled below.
		User user = (User) service.first("from User u where u.userName = ? and u.password = ?",
				new Object[] { userName, password });
		if (user == null) {
			addActionError("用户名或密码错误");
			return "login";
		}
		session.put(SSHConstant.ONLINE_USER, user);
		session.put(SSHConstant.USER_REALNAME, user.getRealname());
		// The URL is removed rather than read, so it is used for one redirect only.
		String overTimeURL = (String) session.remove("overTimeURL");
		if (StringUtils.isNotBlank(overTimeURL)) {
			redirect(overTimeURL);
			// A null result makes Struts2 render no result after the redirect.
			return null;
		}
		return "index";
	}

	/** 首页 */
	public String index() {
		return "index";
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
