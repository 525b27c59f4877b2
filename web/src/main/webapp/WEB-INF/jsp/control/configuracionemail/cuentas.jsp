<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.List,es.selrador.fcpw.plinper.model.control.configuracionemail.*,org.springframework.web.util.HtmlUtils" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Cuentas de correo</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Cuentas de correo</h1>
<h2>Envío</h2>
<ul>
<% for (ConfiguracionEnvio c : (List<ConfiguracionEnvio>) request.getAttribute("envios")) { %>
<li><%= HtmlUtils.htmlEscape(c.getEnderezo() + " (" + c.getHost() + ":" + c.getPort() + ")") %>
<form method="post" action="<%= request.getContextPath() %>/control/configuracionemail/probarEnvio.htm" style="display:inline"><input type="hidden" name="id" value="<%= c.getId() %>"><input type="submit" value="Probar"></form></li>
<% } %>
</ul>
<form method="post" action="<%= request.getContextPath() %>/control/configuracionemail/guardarEnvio.htm">
<p><label>Dirección <input type="text" name="enderezo"></label> <label>Servidor SMTP <input type="text" name="host"></label>
<label>Puerto <input type="text" name="port" value="25"></label></p>
<p><label>Usuario <input type="text" name="username"></label> <label>Contraseña <input type="password" name="password"></label>
<label><input type="checkbox" name="ssl" value="true"> SSL</label> <label><input type="checkbox" name="starttls" value="true"> STARTTLS</label>
<input type="submit" value="Añadir cuenta de envío"></p>
</form>
<h2>Recepción</h2>
<ul>
<% for (ConfiguracionRecepcion c : (List<ConfiguracionRecepcion>) request.getAttribute("recepciones")) { %>
<li><%= HtmlUtils.htmlEscape(c.getProtocolo() + " " + c.getUsername() + "@" + c.getHost() + ":" + c.getPort()) %>
<form method="post" action="<%= request.getContextPath() %>/control/configuracionemail/probarRecepcion.htm" style="display:inline"><input type="hidden" name="id" value="<%= c.getId() %>"><input type="submit" value="Probar"></form></li>
<% } %>
</ul>
<form method="post" action="<%= request.getContextPath() %>/control/configuracionemail/guardarRecepcion.htm">
<p><select name="protocolo"><option>IMAP</option><option>POP3</option></select> <label>Servidor <input type="text" name="host"></label>
<label>Puerto <input type="text" name="port" value="143"></label></p>
<p><label>Usuario <input type="text" name="username"></label> <label>Contraseña <input type="password" name="password"></label>
<label><input type="checkbox" name="ssl" value="true"> SSL</label>
<input type="submit" value="Añadir cuenta de recepción"></p>
</form>
</body>
</html>
