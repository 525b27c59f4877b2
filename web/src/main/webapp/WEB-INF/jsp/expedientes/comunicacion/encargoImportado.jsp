<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Importación de encargo</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Importación de encargo</h1>
<p><%= org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(String.valueOf(request.getAttribute("mensaje"))) %></p>
<% if (request.getAttribute("expediente") != null) { %>
<p>Expediente <%= org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(String.valueOf(request.getAttribute("codigoExpediente"))) %></p>
<% } %>
<p><a href="<%= request.getContextPath() %>/expedientes/comunicacion/listarEncargos.htm">Encargos de las webs</a>
| <a href="<%= request.getContextPath() %>/expedientes/expediente/encargo/importarPdf.htm">Importar PDF de encargo</a></p>
</body>
</html>
