<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.List,es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo,es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.entity.CompaniaConEncargos" %>
<%!
	private static String h(Object o) {
		return o == null ? "" : org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(o.toString());
	}
%>
<html>
<head><title>Encargos de las webs de las compañías</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Encargos de las webs de las compañías</h1>
<% if (request.getAttribute("mensaje") != null) { %><p><%= h(request.getAttribute("mensaje")) %></p><% } %>
<%
	String ctx = request.getContextPath();
	for (String tipo : new String[] { "autos", "diversos" }) {
		@SuppressWarnings("unchecked")
		List<CompaniaConEncargos> companias = (List<CompaniaConEncargos>) request.getAttribute(tipo);
%>
<h2><%= tipo.equals("autos") ? "Autos" : "Diversos" %></h2>
<%		if (companias == null || companias.isEmpty()) { %><p>No hay encargos</p><% continue; }
		for (CompaniaConEncargos c : companias) { %>
<h3><%= h(c.getNome()) %><%= c.getRevisarContrasinal() ? " (revisar la contraseña)" : "" %><%= c.getRevisarComunicacion() ? " (error de comunicación)" : "" %></h3>
<table border="1">
<tr><th>Encargo</th><th>Siniestro</th><th>Fecha</th><th>Descripción</th><th></th></tr>
<%			for (Encargo e : c.getEncargos()) {
				String campos = "<input type=\"hidden\" name=\"configuracionCompaniaId\" value=\"" + c.getConfiguracionCompaniaId() + "\">"
						+ "<input type=\"hidden\" name=\"tipoEncargo\" value=\"" + e.getTipoEncargo() + "\">"
						+ "<input type=\"hidden\" name=\"codigoEncargo\" value=\"" + h(e.getCodigoEncargo()) + "\">"
						+ "<input type=\"hidden\" name=\"numeroSinistro\" value=\"" + h(e.getNumeroSinistro()) + "\">"; %>
<tr><td><%= h(e.getCodigoEncargo()) %></td><td><%= h(e.getNumeroSinistro()) %></td>
<td><%= e.getDataEncargo() != null ? new java.text.SimpleDateFormat("dd/MM/yyyy").format(e.getDataEncargo().getTime()) : "" %></td>
<td><%= h(e.getDescricion() != null ? e.getDescricion() : e.getObservacionsTipoEncargo()) %></td>
<td><form method="get" action="<%= ctx %>/expedientes/comunicacion/verEncargo.htm"><%= campos %><button>Detalle</button></form>
<form method="post" action="<%= ctx %>/expedientes/comunicacion/importarEncargo.htm"><%= campos %><button>Importar</button></form>
<form method="post" action="<%= ctx %>/expedientes/comunicacion/rexeitarEncargo.htm"><%= campos %><button>Rechazar</button></form></td></tr>
<%			} %>
</table>
<%		}
	} %>
</body>
</html>
