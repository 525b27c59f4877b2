<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<%@ page import="es.selrador.fcpw.plinper.controller.entorno.comun.honorario.form.HonorarioForm" %>
<html>
<head><title>Honorarios</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Honorarios ${honorarioForm.model.nombre}</h1>
<%
	HonorarioForm f = (HonorarioForm) request.getAttribute("honorarioForm");
	int n = f.getModel().getConceptos().size();
%>
<form:form modelAttribute="honorarioForm" method="post">
<% if (f.getModel().getId() != null) { %><input type="hidden" name="honorarioId" value="<%= f.getModel().getId() %>" /><% } %>
<p>Nombre <form:input path="model.nombre" /> Ramo <form:select path="model.ramo"><form:option value="" label="" /><form:options /></form:select></p>
<table border="1"><tr><th>Concepto</th><th>Fórmula</th><th>Importe</th><th>Porcentaje</th><th>Mínimo</th><th>Máximo</th></tr>
<% for (int i = 0; i <= n; i++) {
	pageContext.setAttribute("pc", "model.conceptos[" + i + "]"); %>
<tr><td><form:select path="${pc}.tipo"><form:option value="" label="" /><form:options /></form:select></td>
<td><form:select path="${pc}.tipoFormula"><form:option value="" label="" /><form:options /></form:select></td>
<td><form:input path="${pc}.formulas[0].importe" size="8" /> <form:errors path="${pc}.formulas[0].importe" /></td><td><form:input path="${pc}.formulas[0].porcentaje" size="5" /> <form:errors path="${pc}.formulas[0].porcentaje" /></td>
<td><form:input path="${pc}.formulas[0].minimo" size="8" /> <form:errors path="${pc}.formulas[0].minimo" /></td><td><form:input path="${pc}.formulas[0].maximo" size="8" /> <form:errors path="${pc}.formulas[0].maximo" /></td></tr>
<% } %>
</table>
<p><input type="submit" value="Guardar" /></p>
</form:form>
<script>var honorario = ${empty jsonHonorario ? '{}' : jsonHonorario};</script>
</body>
</html>
