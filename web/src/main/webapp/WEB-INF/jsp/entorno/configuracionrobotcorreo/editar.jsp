<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="es.selrador.fcpw.plinper.model.entorno.configuracionrobotcorreo.ConfiguracionRobotCorreo,org.springframework.web.util.HtmlUtils,org.apache.commons.lang3.StringUtils" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Robot de correo</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Robot de correo del gabinete</h1>
<% ConfiguracionRobotCorreo c = (ConfiguracionRobotCorreo) request.getAttribute("configuracion"); %>
<% if (request.getAttribute("cuentaYaUsada") != null) { %><p class="error">El buzón ${cuentaYaUsada} ya es el robot de otro gabinete.</p><% } %>
<% if (request.getAttribute("prueba") != null) { %><p id="prueba">Prueba: ${prueba ? 'conexión correcta' : 'no se pudo conectar'}</p><% } %>
<% if (c.isErrorAcceso()) { %><p>El robot está desactivado por errores de acceso; al guardar se activa de nuevo.</p><% } %>
<form method="post" action="<%= request.getContextPath() %>/entorno/configuracionrobotcorreo/editar.htm">
<p><label>Servidor POP3 <input type="text" name="pop3Host" value="<%= HtmlUtils.htmlEscape(StringUtils.defaultString(c.getPop3Host())) %>"></label>
<label>Puerto <input type="text" name="pop3Port" value="<%= c.getPop3Port() != null ? c.getPop3Port() : 110 %>"></label></p>
<p><label>Usuario <input type="text" name="pop3User" value="<%= HtmlUtils.htmlEscape(StringUtils.defaultString(c.getPop3User())) %>"></label>
<label>Contraseña <input type="password" name="pop3Password"></label>
<label><input type="checkbox" name="usarSsl" value="true"<%= c.getUsarSsl() ? " checked" : "" %>> SSL</label></p>
<p><input type="submit" value="Guardar"></p>
</form>
<form method="post" action="<%= request.getContextPath() %>/entorno/configuracionrobotcorreo/probar.htm"><input type="submit" value="Probar"></form>
</body>
</html>
