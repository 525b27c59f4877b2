<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.List,es.selrador.fcpw.plinper.model.control.personal.Personal,org.springframework.web.util.HtmlUtils" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Personal</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Personal del gabinete</h1>
<p><a href="<%= request.getContextPath() %>/control/gabinete/personal/editar.htm">Nuevo</a></p>
<table>
<tr><th>Nombre</th><th>Login</th><th>Correo</th><th>Roles</th><th>Alta</th></tr>
<% for (Personal p : (List<Personal>) request.getAttribute("personal")) { %>
<tr><td><a href="<%= request.getContextPath() %>/control/gabinete/personal/editar.htm?id=<%= p.getId() %>"><%= HtmlUtils.htmlEscape(String.valueOf(p.getNombreMostrar())) %></a></td>
<td><%= p.getUsuario() != null ? HtmlUtils.htmlEscape(String.valueOf(p.getUsuario().getLogin())) : "" %></td>
<td><%= HtmlUtils.htmlEscape(p.getEmail() == null ? "" : p.getEmail()) %></td>
<td><%= p.getAdministrador() ? "administrador " : "" %><%= p.getAdministrativo() ? "administrativo " : "" %><%= p.getPerito() ? "perito " : "" %><%= p.getInvitado() ? "invitado" : "" %></td>
<td><%= p.getAlta() ? "sí" : "no" %></td></tr>
<% } %>
</table>
<h2>Correo a todo el personal</h2>
<form method="post" action="<%= request.getContextPath() %>/control/gabinete/personal/correoMasivo.htm">
<p><label>Asunto <input type="text" name="asunto"></label></p>
<p><label>Texto<br><textarea name="texto" rows="6" cols="60"></textarea></label></p>
<p><input type="submit" value="Enviar"></p>
</form>
</body>
</html>
