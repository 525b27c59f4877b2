<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="es.selrador.fcpw.plinper.model.comun.mensajes.*" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Mensajes</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Mensajes</h1>
<% BandejaEntrada bandeja = (BandejaEntrada) request.getAttribute("bandeja"); %>
<p>Sin leer: <span id="sinLeer">${contador.sinLeer}</span> | Pendientes: ${contador.sinArchivar}</p>
<p><a href="${pageContext.request.contextPath}/mensajes/nuevo.htm">Nuevo mensaje</a></p>
<h2>Pendientes</h2>
<table>
<% for (MensajeInterno m : bandeja.getPendientes()) { IntervinienteMensajeInterno r = m.getRemitente(); %>
<tr><td><%= m.getNoLeido(bandeja.getPersonal()) ? "*" : "" %></td>
<td><%= r != null ? org.springframework.web.util.HtmlUtils.htmlEscape(r.getNombreCorto()) : "" %></td>
<td><a href="<%= request.getContextPath() %>/mensajes/ver.htm?id=<%= m.getId() %>"><%= m.getAsuntoHtml() %></a></td>
<td><form method="post" action="<%= request.getContextPath() %>/mensajes/archivar.htm"><input type="hidden" name="id" value="<%= m.getId() %>"><input type="submit" value="Archivar"></form></td></tr>
<% } %>
</table>
<h2>Archivados</h2>
<ul>
<% for (MensajeInterno m : bandeja.getArchivados()) { %>
<li><a href="<%= request.getContextPath() %>/mensajes/ver.htm?id=<%= m.getId() %>"><%= m.getAsuntoHtml() %></a></li>
<% } %>
</ul>
</body>
</html>
