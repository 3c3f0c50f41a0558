<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html>
<head>
<title>代码选择</title>
<script type="text/javascript">
	function choose(code, name) {
		if (window.opener) {
			var real = opener.document.getElementById('${RealValue}');
			var display = opener.document.getElementById('${DisplayValue}');
			if (real) real.value = code;
			if (display) display.value = name;
		}
		window.close();
	}
</script>
</head>
<body>
	<table border="1" cellspacing="0" cellpadding="3">
		<tr><th>代码</th><th>名称</th><th>上级</th></tr>
		<c:forEach var="code" items="${CodeList}">
			<tr>
				<td><c:out value="${code.code}" /></td>
				<td><c:choose>
					<c:when test="${code.isEnable == 'Y' || (IsSearch == 'N' && not empty code.code)}">
						<a href="javascript:choose('<c:out value="${code.code}" />', '<c:out value="${code.shortName}" />')"><c:out value="${code.name}" /></a>
					</c:when>
					<c:otherwise><c:out value="${code.name}" /></c:otherwise>
				</c:choose></td>
				<td>${code.varPntId}</td>
			</tr>
		</c:forEach>
	</table>
</body>
</html>
