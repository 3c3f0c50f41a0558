<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="base" uri="/base-tags"%>
<html>
<head><title>操作日志</title></head>
<body>
	<h2>操作日志</h2>
	<table border="1" cellspacing="0" cellpadding="3">
		<tr><th>时间</th><th>操作人</th><th>单位</th><th>对象</th><th>操作</th><th>编号</th><th>IP</th></tr>
		<c:forEach var="log" items="${list}">
			<tr>
				<td><base:stringDate value="${log.operateTime}" /></td>
				<td><c:out value="${log.operateUser}" /></td>
				<td><c:out value="${log.operateUnitCode}" /></td>
				<td><c:out value="${log.operateTable}" /></td>
				<td><c:out value="${log.operateType}" /></td>
				<td><c:out value="${log.operateId}" /></td>
				<td><c:out value="${log.ip}" /></td>
			</tr>
		</c:forEach>
	</table>
</body>
</html>
