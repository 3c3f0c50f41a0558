<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>登录</title></head>
<body>
	<h2>登录</h2>
	<s:actionerror />
	<form method="post" action="${pageContext.request.contextPath}/login.action">
		用户名 <input type="text" name="userName" value="${param.userName}" />
		密码 <input type="password" name="password" />
		<input type="submit" value="登录" />
	</form>
</body>
</html>
