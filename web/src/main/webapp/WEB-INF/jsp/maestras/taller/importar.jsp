<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.Set" %>
<html>
<head><title>Importar talleres</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Importar talleres desde Excel</h1>
<% if (request.getAttribute("importados") != null) { %>
<p>Talleres importados: <%= request.getAttribute("importados") %></p>
<%
	@SuppressWarnings("unchecked")
	Set<String> errores = (Set<String>) request.getAttribute("errores");
	if (!errores.isEmpty()) { %>
<h2>Errores en las direcciones</h2>
<ul>
<% for (String e : errores) { %><li><%= org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(e) %></li><% } %>
</ul>
<% }
} %>
<p>Hoja Excel (xlsx o xls): una fila de títulos y un taller por fila con las columnas nombre, dirección, código postal,
localidad, municipio, provincia y teléfono.</p>
<form method="post" enctype="multipart/form-data" action="<%= request.getContextPath() %>/maestras/taller/importar.htm">
<p><input type="file" name="fichero"> <button>Importar</button></p>
</form>
</body>
</html>
