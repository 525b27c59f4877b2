<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Plinper - Acceso</title></head>
<body>
<h1>Plinper</h1>
<% if (request.getParameter("erro") != null) { %><p>Usuario o contraseña incorrectos.</p><% } %>
<form method="post" action="<%= request.getContextPath() %>/j_spring_security_check">
	<p><label>Usuario <input type="text" name="j_username"></label></p>
	<p><label>Contraseña <input type="password" name="j_password"></label></p>
	<p><input type="submit" value="Entrar"></p>
</form>
</body>
</html>
