<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.List,es.selrador.fcpw.plinper.model.maestras.compania.Compania" %>
<%!
	private static String h(Object o) {
		return o == null ? "" : org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(o.toString());
	}
%>
<html>
<head><title>Importar PDF de encargo</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Importar PDF de encargo</h1>
<% if (request.getAttribute("mensaje") != null) { %><p><%= h(request.getAttribute("mensaje")) %></p><% } %>
<form method="post" enctype="multipart/form-data" action="<%= request.getContextPath() %>/expedientes/expediente/encargo/importarPdf.htm">
<p>Compañía <select name="companiaId"><option value="">(OCR)</option>
<%
	@SuppressWarnings("unchecked")
	List<Compania> companias = (List<Compania>) request.getAttribute("companias");
	for (Compania c : companias) { %><option value="<%= c.getId() %>"><%= h(c.getNombre()) %></option><% } %>
</select></p>
<p>Ramo <select name="ramo"><option>AUTOS</option><option>DIVERSOS</option></select></p>
<p>PDF <input type="file" name="fichero" accept="application/pdf"></p>
<p><button>Importar</button></p>
</form>
</body>
</html>
