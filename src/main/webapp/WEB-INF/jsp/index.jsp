<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html>
<head><title>首页</title></head>
<body>
	<h2>欢迎, ${sessionScope.UserRealName}</h2>
	<ul>
		<li><a href="${pageContext.request.contextPath}/auto!search.action?Entity.menuId=1">单位管理</a></li>
		<li><a href="${pageContext.request.contextPath}/auto!search.action?Entity.root.class=com.egf.qingbao.sys.entities.User&amp;Entity.root.alias=user&amp;Entity.forward=list">用户</a></li>
		<li><a href="${pageContext.request.contextPath}/syscode!pop?codesort=单位编码">单位编码</a></li>
	</ul>
</body>
</html>
