<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<html>
<head><title>Reparador</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Reparador ${reparadorForm.model.nombre}</h1>
<form:form modelAttribute="reparadorForm" method="post">
<p>Nombre <form:input path="model.nombre" /> Horario <form:input path="model.horario" /></p>
<p>Dirección <form:input path="model.direccion.direccion" /> C.P. <form:input path="model.direccion.codigoPostal" size="5" />
 Provincia (código) <form:input path="model.direccion.provincia" size="2" /> Municipio (código) <form:input path="model.direccion.municipio" size="5" />
 Localidad (código) <form:input path="model.direccion.localidad" size="9" /></p>
<p>Teléfono <form:input path="model.contacto.telefono" /> Correo <form:input path="model.contacto.email" /></p>
<p>Asistencias: <form:select path="selectorAsistencias.seleccionados" multiple="true" items="${reparadorForm.selectorAsistencias.opciones}" /></p>
<p><input type="submit" value="Guardar" /></p>
</form:form>
</body>
</html>
