<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/expedientes/expediente/utilidades.jspf" %>
<%@ page import="es.selrador.fcpw.plinper.model.expedientes.expediente.*" %>
<%
	Notificacion notificacion = (Notificacion) request.getAttribute("notificacion");
	String ctx = request.getContextPath();
%>
<html lang="es">
<head><meta charset="UTF-8"><title>Solicitud</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Solicitud del <%= fecha(notificacion.getFechaSolicitud()) %></h1>
<p>Intervención: <a href="<%= ctx %>/expedientes/expediente/intervencion/ver.htm?intervencionId=<%= notificacion.getIntervencion().getId() %>"><%= esc(notificacion.getIntervencion().getCodigoIntervencion()) %></a>
<% if (notificacion.getVisita() != null) { %> | <a href="<%= ctx %>/expedientes/expediente/verVisita.htm?visitaId=<%= notificacion.getVisita().getId() %>">Visita</a><% } %></p>
<p>Creada por: <%= nome(notificacion.getCreador()) %> | Asignada a: <%= nome(notificacion.getAsignado()) %>
 | Notificada: <%= fecha(notificacion.getFechaNotificacion()) %> | Respondida: <%= fecha(notificacion.getFechaRespuesta()) %>
 | <%= notificacion.isResuelta() ? "Resuelta" : "Pendiente" %></p>
<p>Motivo: ${p:limpiarDescripcion(notificacion.motivo)}</p>
<p>Observaciones: ${p:xtCode(p:limpiarDescripcion(notificacion.observaciones), pageContext.request.contextPath)}</p>
<p>Trámites: ${p:limpiarDescripcion(notificacion.tramites)}</p>
<p>Respuesta: ${p:xtCode(p:limpiarDescripcion(notificacion.respuesta), pageContext.request.contextPath)}</p>
</body>
</html>
