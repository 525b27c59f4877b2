<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<%@ page import="es.selrador.fcpw.plinper.controller.expedientes.facturacion.form.LiquidacionFacturableForm" %>
<%@ page import="es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.LiquidacionFacturableConcepto" %>
<html>
<head><title>Liquidación facturable</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Nueva liquidación facturable de ${personal.nombreMostrar}</h1>
<% LiquidacionFacturableForm f = (LiquidacionFacturableForm) request.getAttribute("liquidacionFacturableForm"); %>
<form:form modelAttribute="liquidacionFacturableForm" method="post">
<input type="hidden" name="personalId" value="${personal.id}" />
<table border="1"><tr><th>Liquidación</th><th>Concepto</th><th>Base</th><th>Impuestos</th></tr>
<% for (int i = 0; i < f.getModel().getConceptos().size(); i++) {
	LiquidacionFacturableConcepto c = f.getModel().getConceptos().get(i);
	pageContext.setAttribute("pc", "model.conceptos[" + i + "]"); %>
<tr><td><input type="checkbox" name="model.conceptos[<%= i %>].liquidacion.id" value="<%= c.getLiquidacion().getId() %>" checked /> <%= c.getLiquidacion().getId() %></td>
<td><form:input path="${pc}.descripcion" /></td><td><%= c.getBaseImponible() %></td><td><%= c.getImpuestos() %></td></tr>
<% } %>
</table>
<p>Comentario <form:input path="model.comentario" /></p>
<p><input type="submit" value="Emitir" /></p>
</form:form>
</body>
</html>
