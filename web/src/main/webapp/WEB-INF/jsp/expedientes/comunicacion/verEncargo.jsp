<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.List,es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo,es.selrador.fcpw.util.Parella" %>
<%!
	private static String h(Object o) {
		return o == null ? "" : org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(o.toString());
	}
%>
<% Encargo e = (Encargo) request.getAttribute("encargo"); String ctx = request.getContextPath(); %>
<html>
<head><title>Encargo <%= h(e.getCodigoEncargo()) %></title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Encargo <%= h(e.getCodigoEncargo()) %></h1>
<% if (request.getAttribute("mensaje") != null) { %><p><%= h(request.getAttribute("mensaje")) %></p><% } %>
<table border="1">
<tr><th>Compañía</th><td><%= e.getCompania() != null ? h(e.getCompania().getNombre()) : "" %></td></tr>
<tr><th>Tipo</th><td><%= e.getTipoEncargo() %></td></tr>
<tr><th>Siniestro</th><td><%= h(e.getNumeroSinistro()) %></td></tr>
<tr><th>Fecha</th><td><%= e.getDataEncargo() != null ? new java.text.SimpleDateFormat("dd/MM/yyyy").format(e.getDataEncargo().getTime()) : "" %></td></tr>
<tr><th>Descripción</th><td><%= h(e.getDescricion() != null ? e.getDescricion() : e.getObservacionsTipoEncargo()) %></td></tr>
<tr><th>Matrícula</th><td><%= h(e.getMatricula()) %></td></tr>
<tr><th>Vehículo</th><td><%= h(e.getModelo()) %></td></tr>
<tr><th>Taller</th><td><%= h(e.getTaller()) %></td></tr>
<% if (e.getDetallesEncargo() != null) { %>
<tr><th>Asegurado</th><td><%= h(e.getDetallesEncargo().getNomeAsegurado()) %></td></tr>
<tr><th>Póliza</th><td><%= h(e.getDetallesEncargo().getNumeroPolizaAsegurado()) %></td></tr>
<% } %>
</table>
<%
	@SuppressWarnings("unchecked")
	List<Parella<String, String>> ficha = (List<Parella<String, String>>) request.getAttribute("ficha");
	if (ficha != null) { %>
<h2>Ficha en la web de la compañía</h2>
<table border="1">
<% for (Parella<String, String> p : ficha) { %><tr><th><%= h(p.getPrimeiro()) %></th><td><%= h(p.getSegundo()) %></td></tr><% } %>
</table>
<% }
	String campos = "<input type=\"hidden\" name=\"configuracionCompaniaId\" value=\"" + e.getConfiguracionCompaniaId() + "\">"
			+ "<input type=\"hidden\" name=\"tipoEncargo\" value=\"" + e.getTipoEncargo() + "\">"
			+ "<input type=\"hidden\" name=\"codigoEncargo\" value=\"" + h(e.getCodigoEncargo()) + "\">"
			+ "<input type=\"hidden\" name=\"numeroSinistro\" value=\"" + h(e.getNumeroSinistro()) + "\">"; %>
<form method="post" action="<%= ctx %>/expedientes/comunicacion/importarEncargo.htm"><%= campos %><button>Importar</button></form>
<form method="post" action="<%= ctx %>/expedientes/comunicacion/rexeitarEncargo.htm"><%= campos %><button>Rechazar</button></form>
<p><a href="<%= ctx %>/expedientes/comunicacion/listarEncargos.htm">Volver a la lista</a></p>
</body>
</html>
