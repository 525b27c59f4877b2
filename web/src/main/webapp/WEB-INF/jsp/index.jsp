<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Plinper</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Plinper</h1>
<p>Usuario: <%= request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : "" %></p>
</body>
</html>
