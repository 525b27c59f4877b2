<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Plinper - Contraseña caducada</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Su contraseña ha caducado</h1>
<p>Escriba una contraseña nueva para continuar.</p>
<% if (request.getAttribute("erro") != null) { %><p><strong>${erro}</strong></p><% } %>
<form method="post" action="${pageContext.request.contextPath}/usuario/expiracionContrasena.htm">
	<p><label>Nueva contraseña <input type="password" name="password"></label></p>
	<p><label>Repita la contraseña <input type="password" name="repetirPassword"></label></p>
	<p><input type="submit" value="Cambiar"></p>
</form>
</body>
</html>
