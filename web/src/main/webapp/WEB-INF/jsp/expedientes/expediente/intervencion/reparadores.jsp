<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<html>
<head><title>Reparadores</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Reparadores del riesgo de la intervención ${intervencion.codigoIntervencion}</h1>
<form:form modelAttribute="listaReparadoresForm" method="post">
<p><form:select path="selectorReparadores.seleccionados" multiple="true" items="${listaReparadoresForm.selectorReparadores.opciones}" /></p>
<p><input type="submit" value="Guardar" /></p>
</form:form>
</body>
</html>
