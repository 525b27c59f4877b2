<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="es.selrador.fcpw.plinper.model.control.personal.Personal" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Plinper - Cambio de gabinete</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Cambio de gabinete</h1>
<form method="post" action="${pageContext.request.contextPath}/usuario/cambioGabinete.htm">
<%
	java.util.List<?> personales = (java.util.List<?>) request.getAttribute("personales");
	Object personalActual = request.getAttribute("personalActual");
	if (personales != null) for (Object o : personales) { Personal personal = (Personal) o;
%>
	<p><label><input type="radio" name="personalId" value="<%= personal.getId() %>"<%= personal.getId().equals(personalActual) ? " checked" : "" %>>
		<%= org.springframework.web.util.HtmlUtils.htmlEscape(String.valueOf(personal.getGabinete() != null ? personal.getGabinete().getAlias() : "")) %></label></p>
<% } %>
	<p><input type="submit" value="Cambiar"></p>
</form>
</body>
</html>
