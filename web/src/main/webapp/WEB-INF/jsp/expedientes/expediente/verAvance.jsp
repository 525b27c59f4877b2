<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/expedientes/expediente/utilidades.jspf" %>
<%@ page import="java.util.List, es.selrador.fcpw.plinper.model.expedientes.expediente.*" %>
<%
	Avance avance = (Avance) request.getAttribute("avance");
	String ctx = request.getContextPath();
%>
<html lang="es">
<head><meta charset="UTF-8"><title>Avance</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Avance del <%= fecha(avance.getFecha()) %></h1>
<p>Intervención: <a href="<%= ctx %>/expedientes/expediente/intervencion/ver.htm?intervencionId=<%= avance.getIntervencion().getId() %>"><%= esc(avance.getIntervencion().getCodigoIntervencion()) %></a></p>
<p>Importe: <%= esc(avance.getImporte()) %> | Perito: <%= nome(avance.getPeritoAsignado()) %> | Enviado: <%= Boolean.TRUE.equals(avance.getEnviado()) ? "sí" : "no" %></p>
<p>Descripción: ${p:xtCode(p:limpiarDescripcion(avance.descripcion), pageContext.request.contextPath)}</p>
<h2>Auditoría</h2>
<ul>
<% for (AuditoriaEntradasIntervencion<Avance> entrada : (List<AuditoriaEntradasIntervencion<Avance>>) request.getAttribute("auditoria")) {
	Avance datos = entrada.getEntidad(); %>
<li><%= fecha(entrada.getFecha()) %> <%= nome(entrada.getPersonal()) %>: <%= cambio(entrada) %>
	<% if (datos != null) { %>(datos: <%= fecha(datos.getFecha()) %> <%= esc(datos.getImporte()) %>)<% } %></li>
<% } %>
</ul>
</body>
</html>
