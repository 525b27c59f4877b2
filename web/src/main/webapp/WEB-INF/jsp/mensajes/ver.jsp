<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Mensaje</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>${mensaje.asuntoHtml}</h1>
<p>De: ${mensaje.remitente != null ? mensaje.remitente.nombreCorto : 'Plinper'}</p>
<div>${p:xtCode(mensaje.descripcionHtml, pageContext.request.contextPath)}</div>
<form method="post" action="${pageContext.request.contextPath}/mensajes/archivar.htm"><input type="hidden" name="id" value="${mensaje.id}"><input type="submit" value="Archivar"></form>
<p><a href="${pageContext.request.contextPath}/mensajes/bandeja.htm">Bandeja de entrada</a></p>
</body>
</html>
