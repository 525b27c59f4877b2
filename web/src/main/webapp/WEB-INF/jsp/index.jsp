<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html lang="es">
<head><meta charset="UTF-8"><title>Plinper</title></head>
<body>
<h1>Plinper</h1>
<p>Usuario: <%= request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : "" %></p>
<p><a href="<%= request.getContextPath() %>/logout.htm">Salir</a></p>
</body>
</html>
