<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ page import="base.common.util.DisplayUtil"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%@ taglib prefix="base" uri="/base-tags"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<%-- the fields of the record are those of the entity's list display --%>
<% pageContext.setAttribute("display", DisplayUtil.getDisplayMap().get(request.getParameter("Entity.class")).get("undefine")); %>
<html>
<head>
<title>${display.title}</title>
<script type="text/javascript">
	function goPop(url) { window.open(url, 'pop', 'width=420,height=520,scrollbars=yes'); }
</script>
</head>
<body>
	<h2>${display.title}</h2>
	<div style="color: red"><s:actionerror /></div>
	<form method="post" action="${ctx}/auto!saveOrUpdate.action">
		<input type="hidden" name="Entity.class" value="<c:out value='${param["Entity.class"]}' />" />
		<input type="hidden" name="Entity.alias" value="<c:out value='${param["Entity.alias"]}' />" />
		<input type="hidden" name="Entity.root.class" value="<c:out value='${param["Entity.class"]}' />" />
		<input type="hidden" name="Entity.root.alias" value="<c:out value='${param["Entity.alias"]}' />" />
		<input type="hidden" name="Entity.forward" value="list" />
		<c:if test="${not empty MenuId}"><input type="hidden" name="Entity.menuId" value="${MenuId}" /></c:if>
		<table>
			<c:forEach var="column" items="${display.displayColumns}">
				<c:set var="field" value="${fn:substringAfter(column.name, '.')}" />
				<c:choose>
					<c:when test="${column.style == 'checkbox'}">
						<input type="hidden" name="${column.name}" value="${One.id}" />
					</c:when>
					<c:when test="${column.visible != 'no' && not fn:contains(field, '.')}">
						<tr><td>${column.display}</td><td><c:choose>
							<c:when test="${not empty column.code}">
								<base:sysCode codeSort="${column.code}" real="${column.name}" value="${One[field]}" />
							</c:when>
							<c:otherwise><input type="text" name="${column.name}" value="<c:out value='${One[field]}' />" /></c:otherwise>
						</c:choose></td></tr>
					</c:when>
				</c:choose>
			</c:forEach>
			<c:if test="${not empty One}">
				<tr><td>创建</td><td>${One.createUser} <base:stringDate value="${One.createTime}" /></td></tr>
				<tr><td>更新</td><td>${One.updateUser} <base:stringDate value="${One.updateTime}" pattern="yyyy-MM-dd HH:mm" /></td></tr>
			</c:if>
		</table>
		<input type="submit" value="保存" />
		<c:forEach var="button" items="${ButtonList}">
			<a href="${ctx}${button[2]}">${button[1]}</a>
		</c:forEach>
	</form>
</body>
</html>
