<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<%@ page import="es.selrador.fcpw.plinper.controller.expedientes.facturacion.form.FacturaForm" %>
<html>
<head><title>Nueva factura</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Nueva factura de la intervención ${intervencion.codigoIntervencion} (${facturaForm.modo})</h1>
<%
	FacturaForm f = (FacturaForm) request.getAttribute("facturaForm");
	boolean manual = f.getModo() == es.selrador.fcpw.plinper.controller.expedientes.facturacion.form.FacturaForm.ModoCrearFactura.CONCEPTOMANUAL;
	int n = f.getModel().getLineasFactura().size() + (manual ? 1 : 0);
%>
<form:form modelAttribute="facturaForm" method="post">
<input type="hidden" name="intervencionId" value="${intervencion.id}" />
<form:hidden path="modo" />
<table border="1"><tr><th>Concepto</th><th>Base imponible</th><% if (manual) { %><th>IVA</th><% } %></tr>
<% for (int i = 0; i < n; i++) { pageContext.setAttribute("pl", "model.lineasFactura[" + i + "]"); %>
<tr><td><form:input path="${pl}.descripcion" size="50" /></td><td><% if (manual) { %><form:input path="${pl}.baseImponible" size="10" /> <form:errors path="${pl}.baseImponible" /><% } else { %><%= f.getModel().getLineasFactura().get(i).getBaseImponible() %><% } %></td>
<% if (manual) { %><td><form:select path="${pl}.iva.id"><form:option value="" label="" /><form:options items="${ivas}" itemValue="id" itemLabel="nombre" /></form:select></td><% } %></tr>
<% } %>
</table>
<p>Observaciones: <form:textarea path="model.observaciones" /></p>
<p><input type="submit" value="Emitir factura" /></p>
</form:form>
</body>
</html>
