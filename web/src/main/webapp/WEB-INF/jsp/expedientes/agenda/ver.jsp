<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="es.selrador.fcpw.plinper.model.expedientes.expediente.Visita" %>
<%@ page import="es.selrador.fcpw.plinper.util.CalendarHelper" %>
<%@ page import="es.selrador.fcpw.util.Parella" %>
<%@ page import="java.util.List" %>
<%@ page import="java.util.Map" %>
<html>
<head><title>Agenda</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Agenda</h1>
<form method="get">
Desde <input name="fecha" value="${fecha}" size="10" /> días <input name="dias" value="${dias}" size="2" />
Filtro <select name="filtro"><option value="">Todos</option>
<optgroup label="Peritos">
<% for (Parella<String, String> p : (List<Parella<String, String>>) request.getAttribute("filtroPeritos")) { %>
<option value="<%= p.getPrimeiro() %>"<%= p.getPrimeiro().equals(request.getAttribute("filtro")) ? " selected" : "" %>><%= p.getSegundo() %></option>
<% } %></optgroup>
<optgroup label="Compañías y clientes">
<% for (Parella<String, String> p : (List<Parella<String, String>>) request.getAttribute("filtroCompaniasClientes")) { %>
<option value="<%= p.getPrimeiro() %>"<%= p.getPrimeiro().equals(request.getAttribute("filtro")) ? " selected" : "" %>><%= p.getSegundo() %></option>
<% } %></optgroup></select>
<input type="submit" value="Ver" />
</form>
<table border="1">
<tr><th>Fecha</th><th>Intervención</th><th>Perito</th><th>Estado</th><th>Dirección</th></tr>
<% for (Visita v : (List<Visita>) request.getAttribute("visitas")) { %>
<tr><td><%= CalendarHelper.getFechaHora(v.getFecha()) %></td>
<td><a href="${pageContext.request.contextPath}/expedientes/expediente/visita/editar.htm?intervencionId=<%= v.getIntervencion().getId() %>&amp;visitaId=<%= v.getId() %>"><%= v.getIntervencion().getCodigoIntervencion() %></a></td>
<td><%= v.getPeritoAsignado() != null ? v.getPeritoAsignado().getNombreMostrar() : "" %></td><td><%= v.getEstado() %></td>
<td><%= v.getTaller() != null ? org.springframework.web.util.HtmlUtils.htmlEscape(((Map<Long, String>) request.getAttribute("direccionesTaller")).get(v.getId()))
		: v.getDireccion() != null && v.getDireccion().getDireccion() != null ? v.getDireccion().getDireccion() : "" %></td></tr>
<% } %>
</table>
<p>Visitas realizadas o fallidas: ${resumen.totalVisitas} (realizadas ${resumen.realizadasNoVideo}, por vídeo ${resumen.realizadasVideo};
 fallidas ${resumen.fallidasNoVideo}, por vídeo ${resumen.fallidasVideo}); km ${resumen.kilometros}, km reales ${resumen.kilometrosReales}, fotos ${resumen.fotografias}</p>
<p><a href="partes.htm?fecha=${fecha}">Partes de visitas del día</a></p>
</body>
</html>
