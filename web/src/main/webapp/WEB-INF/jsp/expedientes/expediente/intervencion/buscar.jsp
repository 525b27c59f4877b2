<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/expedientes/expediente/utilidades.jspf" %>
<%@ page import="java.util.List, es.selrador.fcpw.plinper.model.expedientes.expediente.*" %>
<%
	String ctx = request.getContextPath();
	List<Intervencion> intervenciones = (List<Intervencion>) request.getAttribute("intervenciones");
	String tipoFecha = request.getParameter("tipoFecha");
%>
<html lang="es">
<head><meta charset="UTF-8"><title>Buscar intervenciones</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Buscar intervenciones</h1>
<form method="get" action="<%= ctx %>/expedientes/expediente/intervencion/buscar.htm">
	<p><label>Código (intervención, expediente o encargo) <input type="text" name="texto" value="<%= esc(request.getParameter("texto")) %>"></label></p>
	<p><label>Fecha de <select name="tipoFecha">
		<option value="ENCARGO">encargo</option>
		<option value="APERTURA"<%= "APERTURA".equals(tipoFecha) ? " selected" : "" %>>apertura</option>
	</select></label>
	<label>desde <input type="text" name="desde" size="10" value="<%= esc(request.getParameter("desde")) %>"></label>
	<label>hasta <input type="text" name="hasta" size="10" value="<%= esc(request.getParameter("hasta")) %>"></label> (dd/mm/aaaa)</p>
	<p><input type="submit" value="Buscar"></p>
</form>
<% if (request.getAttribute("erro") != null) { %><p><strong>${erro}</strong></p><% } %>
<% if (intervenciones != null) { %>
<p><%= intervenciones.size() %> intervenciones</p>
<ul>
<% for (Intervencion intervencion : intervenciones) { %>
<li><a href="<%= ctx %>/expedientes/expediente/intervencion/ver.htm?intervencionId=<%= intervencion.getId() %>"><%= esc(intervencion.getCodigoIntervencion()) %></a>
	<%= esc(intervencion.getExpediente().getCodigo()) %> <%= esc(intervencion.getTipo()) %>
	<%= intervencion.getEstado() != null ? esc(intervencion.getEstado().getEstado()) : "" %> <%= fecha(intervencion.getFechaEncargo()) %></li>
<% } %>
</ul>
<% } %>
</body>
</html>
