<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="org.springframework.beans.BeanWrapperImpl,org.springframework.web.util.HtmlUtils,es.selrador.fcpw.plinper.model.control.gabinete.Gabinete" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Gabinete</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<% Gabinete g = (Gabinete) request.getAttribute("gabinete");
   BeanWrapperImpl b = new BeanWrapperImpl(g);
   boolean roles = Boolean.TRUE.equals(request.getAttribute("roles")); %>
<h1>Datos del gabinete</h1>
<form method="post" action="<%= request.getContextPath() %><%= roles ? "/control" : "/entorno" %>/gabinete/editar.htm">
<% for (String campo : new String[] { "nome", "alias", "nif", "telefono", "fax", "email", "web" }) { Object v = b.getPropertyValue(campo); %>
<p><label><%= campo %> <input type="text" name="<%= campo %>" value="<%= v != null ? HtmlUtils.htmlEscape(v.toString()) : "" %>"></label></p>
<% } %>
<p><label><input type="hidden" name="_cuentaVisible" value="on"><input type="checkbox" name="cuentaVisible" value="true"<%= g.getCuentaVisible() ? " checked" : "" %>> Cuenta visible</label></p>
<% if (roles) { %>
<h2>Permisos de cada rol</h2>
<table>
<tr><th></th><% for (String permiso : new String[] { "control", "entorno", "expedientes", "peritaje", "comunicacion", "facturacion", "estadisticas", "movilidad" }) { %><th><%= permiso %></th><% } %></tr>
<% for (String rol : new String[] { "administrador", "administrativo", "perito" }) { %>
<tr><td><%= rol %></td>
<% for (String permiso : new String[] { "control", "entorno", "expedientes", "peritaje", "comunicacion", "facturacion", "estadisticas", "movilidad" }) { String campo = rol + "." + permiso; %>
<td><input type="hidden" name="_<%= campo %>" value="on"><input type="checkbox" name="<%= campo %>" value="true"<%= Boolean.TRUE.equals(b.getPropertyValue(campo)) ? " checked" : "" %>></td>
<% } %></tr>
<% } %>
</table>
<% } %>
<p><input type="submit" value="Guardar"></p>
</form>
</body>
</html>
