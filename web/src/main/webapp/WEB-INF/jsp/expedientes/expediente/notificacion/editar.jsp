<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<html>
<head><title>Solicitud</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>${empty notificacion.id ? 'Nueva solicitud' : 'Solicitud'} de la intervención ${intervencion.codigoIntervencion}</h1>
<form:form modelAttribute="notificacion" method="post">
<p>Tipo <form:select path="tipoSolicitud"><form:option value="" label="" /><form:options items="${tiposSolicitud}" itemValue="id" itemLabel="nombre" /></form:select></p>
<p>Motivo <form:input path="motivo" /> Trámites <form:input path="tramites" /> <form:checkbox path="resuelta" label="Resuelta" /></p>
<p>Observaciones <form:textarea path="observaciones" /></p>
<p><input type="submit" value="Guardar" /></p>
</form:form>
</body>
</html>
