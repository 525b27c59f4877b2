<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Correo al personal</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<p>Enviando ${enviados} correos en segundo plano.</p>
<p><a href="${pageContext.request.contextPath}/control/gabinete/personal/lista.htm">Personal</a></p>
</body>
</html>
