<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.List,es.selrador.fcpw.plinper.model.entorno.sistemateleperitacion.ConfiguracionSistemaTeleperitacion,es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.ProveedorTeleperitacion" %>
<html lang="es">
<head><title>Sistemas de teleperitación</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Sistemas de teleperitación del gabinete</h1>
<p>La configuración por defecto (y no de baja) es con la que se abren las videoperitaciones. El contrasinal se guarda cifrado; vacío, se mantiene el anterior.</p>
<% List<ConfiguracionSistemaTeleperitacion> configuraciones = (List<ConfiguracionSistemaTeleperitacion>) request.getAttribute("configuraciones");
	configuraciones.add(new ConfiguracionSistemaTeleperitacion());
	for (ConfiguracionSistemaTeleperitacion c : configuraciones) { %>
<form method="post" action="${pageContext.request.contextPath}/entorno/sistemateleperitacion/guardar.htm">
	<% if (c.getId() != null) { %><input type="hidden" name="id" value="<%= c.getId() %>"><% } else { %>Nueva: <% } %>
	Nombre <input name="nombre" value="<%= c.getNombre() == null ? "" : c.getNombre() %>">
	Proveedor <select name="proveedor"><% for (ProveedorTeleperitacion p : ProveedorTeleperitacion.values()) { %><option<%= p == c.getProveedor() ? " selected" : "" %>><%= p %></option><% } %></select>
	<label><input type="checkbox" name="utilizarCuentaGenerica" value="true"<%= c.isUtilizarCuentaGenerica() ? " checked" : "" %>> cuenta genérica</label>
	Usuario <input name="usuario" value="<%= c.getUsuario() == null ? "" : c.getUsuario() %>">
	Contrasinal <input type="password" name="contrasinal">
	SID <input name="sid" value="<%= c.getSid() == null ? "" : c.getSid() %>">
	API key <input name="apiKey" value="<%= c.getApiKey() == null ? "" : c.getApiKey() %>">
	<label><input type="checkbox" name="defecto" value="true"<%= c.isDefecto() ? " checked" : "" %>> por defecto</label>
	<label><input type="checkbox" name="baja" value="true"<%= c.isBaja() ? " checked" : "" %>> baja</label>
	<button>Guardar</button>
</form>
<% } %>
</body>
</html>
