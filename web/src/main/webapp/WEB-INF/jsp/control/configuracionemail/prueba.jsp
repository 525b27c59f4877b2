<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Prueba de la cuenta</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<p id="resultado">${cuenta}: ${ok ? 'conexión correcta' : 'no se pudo conectar'}</p>
<p><a href="${pageContext.request.contextPath}/control/configuracionemail/cuentas.htm">Cuentas de correo</a></p>
</body>
</html>
