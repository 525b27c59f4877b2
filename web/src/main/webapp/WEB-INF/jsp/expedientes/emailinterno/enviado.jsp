<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Correo enviado</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<p>Correo enviado con ${adjuntos.size()} adjuntos.</p>
<p><a href="${pageContext.request.contextPath}/expedientes/emailinterno/nuevo.htm?intervencionId=${intervencion.id}">Otro correo</a></p>
</body>
</html>
