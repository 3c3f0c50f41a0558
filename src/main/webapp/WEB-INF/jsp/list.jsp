<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%@ taglib prefix="base" uri="/base-tags"%>
<c:set var="ctx" value="${pageContext.request.contextPath}" />
<html>
<head>
<title>${Display.title}</title>
<script type="text/javascript">
	function listForm() { return document.getElementById('listForm'); }
	function submitTo(method) { var f = listForm(); f.action = '${ctx}/auto!' + method + '.action'; f.submit(); }
	function goPage(page) { listForm()['listForm.curPage'].value = page; submitTo('search'); }
	function addOrder(column) {
		var f = listForm();
		f['listForm.order'].value = (f['listForm.orderBy'].value == column && f['listForm.order'].value == 'asc') ? 'desc' : 'asc';
		f['listForm.orderBy'].value = column;
		submitTo('search');
	}
	function delOrder(column) { listForm()['listForm.orderBy'].value = ''; submitTo('search'); }
	function exportExcel() {
		var f = listForm(); f['export'].value = 'excel'; f['exportSize'].value = '${Page.resultCount}';
		submitTo('search'); f['export'].value = ''; f['exportSize'].value = '';
	}
	function goPop(url) { window.open(url, 'pop', 'width=420,height=520,scrollbars=yes'); }
</script>
</head>
<body>
	<h2>${Display.title}</h2>
	<a href="${ctx}/index.action">首页</a>
	<div style="color: red"><s:actionerror /></div>
	<c:forEach var="column" items="${Display.displayColumns}" varStatus="st">
		<c:if test="${column.style == 'checkbox'}"><c:set var="idIndex" value="${st.index}" /></c:if>
	</c:forEach>
	<form id="listForm" method="post" action="${ctx}/auto!search.action">
		<input type="hidden" name="Entity.root.class" value="${Entity.entityName}" />
		<input type="hidden" name="Entity.root.alias" value="${Entity.entityAlias}" />
		<input type="hidden" name="Entity.class" value="${Entity.entityName}" />
		<input type="hidden" name="Entity.forward" value="${Entity.forward}" />
		<c:if test="${not empty MenuId}"><input type="hidden" name="Entity.menuId" value="${MenuId}" /></c:if>
		<input type="hidden" name="listForm.parameterStr" value="<c:out value='${Page.paramater}' />" />
		<input type="hidden" name="listForm.curPage" value="${Page.page}" />
		<input type="hidden" name="listForm.orderBy" value="${Page.orderBy[0]}" />
		<input type="hidden" name="listForm.order" value="${Page.order[0]}" />
		<input type="hidden" name="export" value="" />
		<input type="hidden" name="exportSize" value="" />
		<p>
			<c:forEach var="column" items="${Display.displayColumns}">
				<c:if test="${not empty column.order && column.visible != 'no'}">
					<c:set var="condition" value="${column.name}.value" />
					${column.display}
					<c:choose>
						<c:when test="${not empty column.code}">
							<base:sysCode codeSort="${column.code}" real="${condition}" value="${param[condition]}" drillDown="true" not="true" />
						</c:when>
						<c:otherwise>
							<input type="text" name="${condition}" value="<c:out value='${param[condition]}' />" />
							<input type="hidden" name="${column.name}.expression" value="like" />
						</c:otherwise>
					</c:choose>
				</c:if>
			</c:forEach>
			<input type="button" value="查询" onclick="goPage(1)" />
			<input type="button" value="删除" onclick="submitTo('delete')" />
			<input type="button" value="导出" onclick="exportExcel()" />
			<a href="${ctx}/auto!add.action?Entity.class=${Entity.entityName}&amp;Entity.alias=${Entity.entityAlias}&amp;Entity.root.class=${Entity.entityName}&amp;Entity.forward=form">新增</a>
			<c:forEach var="button" items="${ButtonList}">
				<a href="${ctx}${button.URL}">${button.BUTTON_NAME}</a>
			</c:forEach>
		</p>
		<table border="1" cellspacing="0" cellpadding="3">
			<tr>
				<c:forEach var="column" items="${Display.displayColumns}">
					<c:if test="${column.visible != 'no'}"><th>${column.url}</th></c:if>
				</c:forEach>
				<th>操作</th>
			</tr>
			<c:forEach var="row" items="${ObjectList}">
				<tr>
					<c:forEach var="column" items="${Display.displayColumns}" varStatus="st">
						<c:if test="${column.visible != 'no'}">
							<td><c:choose>
								<c:when test="${column.style == 'checkbox'}"><input type="checkbox" name="listForm.ids" value="${row[st.index]}" /></c:when>
								<c:when test="${not empty column.code}"><base:codeConverter value="${row[st.index]}" codeSort="${column.code}" /></c:when>
								<c:otherwise><c:out value="${row[st.index]}" /></c:otherwise>
							</c:choose></td>
						</c:if>
					</c:forEach>
					<td><c:if test="${not empty idIndex}">
						<a href="${ctx}/auto!show.action?Entity.class=${Entity.entityName}&amp;Entity.alias=${Entity.entityAlias}&amp;Entity.root.class=${Entity.entityName}&amp;Entity.forward=form&amp;id=${row[idIndex]}">查看</a>
						<a href="${ctx}/auto!edit.action?Entity.class=${Entity.entityName}&amp;Entity.alias=${Entity.entityAlias}&amp;Entity.root.class=${Entity.entityName}&amp;Entity.forward=form&amp;listForm.ids=${row[idIndex]}">编辑</a>
					</c:if></td>
				</tr>
			</c:forEach>
		</table>
	</form>
	<p>
		共${Page.resultCount}条 第${Page.page}/${Page.totalPage}页
		<a href="javascript:goPage(1)">首页</a>
		<a href="javascript:goPage(${Page.previousPage})">上一页</a>
		<a href="javascript:goPage(${Page.nextPage})">下一页</a>
		<a href="javascript:goPage(${Page.totalPage})">末页</a>
	</p>
</body>
</html>
