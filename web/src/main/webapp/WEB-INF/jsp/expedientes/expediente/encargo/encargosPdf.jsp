<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.List,es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo" %>
<%!
	private static String h(Object o) {
		return o == null ? "" : org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(o.toString());
	}
%>
<html>
<head><title>Encargos del PDF</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Encargos del PDF</h1>
<table border="1">
<tr><th>Compañía</th><th>Encargo</th><th>Siniestro</th><th>Asegurado</th><th>Póliza</th><th>Matrícula</th><th>Vehículo</th><th>Taller</th><th></th></tr>
<%
	@SuppressWarnings("unchecked")
	List<Encargo> encargos = (List<Encargo>) request.getAttribute("encargos");
	for (Encargo e : encargos) { %>
<tr><td><%= h(e.getCompania().getNombre()) %></td><td><%= h(e.getCodigoEncargo()) %></td><td><%= h(e.getNumeroSinistro()) %></td>
<td><%= h(e.getDetallesEncargo().getNomeAsegurado()) %></td><td><%= h(e.getDetallesEncargo().getNumeroPolizaAsegurado()) %></td>
<td><%= h(e.getMatricula()) %></td><td><%= h(e.getModelo()) %></td><td><%= h(e.getTaller()) %></td>
<td><form method="post" action="<%= request.getContextPath() %>/expedientes/expediente/encargo/crearExpedientePdf.htm">
<input type="hidden" name="companiaId" value="<%= e.getCompania().getId() %>">
<input type="hidden" name="codigoEncargo" value="<%= h(e.getCodigoEncargo()) %>">
<input type="hidden" name="numeroSinistro" value="<%= h(e.getNumeroSinistro()) %>">
<button>Crear expediente</button></form></td></tr>
<%	} %>
</table>
</body>
</html>
