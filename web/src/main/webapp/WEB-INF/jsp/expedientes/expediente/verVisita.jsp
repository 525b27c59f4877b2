<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/expedientes/expediente/utilidades.jspf" %>
<%@ page import="java.util.List, es.selrador.fcpw.plinper.model.expedientes.expediente.*" %>
<%
	Visita visita = (Visita) request.getAttribute("visita");
	String ctx = request.getContextPath();
%>
<html lang="es">
<head><meta charset="UTF-8"><title>Visita</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Visita del <%= fecha(visita.getFecha()) %></h1>
<p>Intervención: <a href="<%= ctx %>/expedientes/expediente/intervencion/ver.htm?intervencionId=<%= visita.getIntervencion().getId() %>"><%= esc(visita.getIntervencion().getCodigoIntervencion()) %></a></p>
<p>Estado: <%= esc(visita.getEstado()) %> | Perito: <%= nome(visita.getPeritoAsignado()) %> | Destino: <%= esc(visita.getDestino()) %>
 | Taller: <%= esc(visita.getTaller() == null ? null : visita.getTaller().getNombre()) %>
 | Realizada: <%= fecha(visita.getFechaRealizada()) %></p>
<p>Dirección: <%= esc(visita.getDireccion()) %></p>
<p>Motivo: ${p:limpiarDescripcion(visita.motivo)}</p>
<p>Observaciones: ${p:xtCode(p:limpiarDescripcion(visita.observaciones), pageContext.request.contextPath)}</p>
<h2>Fotografías</h2>
<ul>
<% for (Fotografia foto : visita.getFotografias()) { %>
<li><a href="<%= ctx %>/expedientes/expediente/verFoto.htm?fotoId=<%= foto.getId() %>"><%= esc(foto.getNombreArchivo()) %></a> <%= esc(foto.getDescripcion()) %></li>
<% } %>
</ul>
<h2>Auditoría</h2>
<ul>
<% for (AuditoriaEntradasIntervencion<Visita> entrada : (List<AuditoriaEntradasIntervencion<Visita>>) request.getAttribute("auditoria")) {
	Visita datos = entrada.getEntidad(); %>
<li><%= fecha(entrada.getFecha()) %> <%= nome(entrada.getPersonal()) %>: <%= cambio(entrada) %>
	<% if (datos != null) { %>(datos: <%= fecha(datos.getFecha()) %> <%= esc(datos.getEstado()) %> <%= nome(datos.getPeritoAsignado()) %>)<% } %></li>
<% } %>
</ul>
</body>
</html>
