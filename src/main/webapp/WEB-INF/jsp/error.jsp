<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<html>
<head><title>错误</title></head>
<body>
	<h2>操作失败</h2>
	<p><s:property value="exception.message" /></p>
	<a href="javascript:history.back()">返回</a>
</body>
</html>
