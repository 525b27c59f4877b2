<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<%@ page import="es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.ValoracionAutosForm" %>
<html>
<head><title>Valoración de autos</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Valoración de autos ${baseCodigoValoracion}</h1>
<%
	ValoracionAutosForm f = (ValoracionAutosForm) request.getAttribute("valoracionAutosForm");
	int nImpactos = f.getModel().getImpactos().size();
%>
<form:form modelAttribute="valoracionAutosForm" method="post">
<input type="hidden" name="intervencionId" value="${param.intervencionId}" />
<h2>Tarifas y descuentos del taller</h2>
<p>M.O. chapa <form:input path="model.moChapaTaller" size="6" /> pintura <form:input path="model.moPinturaTaller" size="6" />
 mecánica <form:input path="model.moMecanicaTaller" size="6" /> electricidad <form:input path="model.moElectricidadTaller" size="6" /> <form:errors path="model.mo*" /></p>
<p>Dto. material <form:input path="model.dtoMaterialNoPinturaTaller" size="4" />% M.O. <form:input path="model.dtoMONoPinturaTaller" size="4" />%
 pintura <form:input path="model.dtoMaterialPinturaTaller" size="4" />% M.O. pintura <form:input path="model.dtoMOPinturaTaller" size="4" />%
 total <form:input path="model.dtoTotalTaller" size="4" />% <form:errors path="model.dto*" /></p>
<%
	for (int i = 0; i <= nImpactos; i++) {
		String pi = "model.impactos[" + i + "]";
		int nDanos = i < nImpactos && f.getModel().getImpactos().get(i).getDanos() != null ? f.getModel().getImpactos().get(i).getDanos().size() : 0;
		pageContext.setAttribute("pi", pi);
%>
<h2><%= i < nImpactos ? "Impacto" : "Nuevo impacto" %>: <form:input path="${pi}.descripcionDanos" /></h2>
<table border="1">
<tr><th>Daño</th><th>Tarifa</th><th>Tiempo</th><th>Importe</th><th>Total</th></tr>
<%
		for (int j = 0; j <= nDanos; j++) {
			pageContext.setAttribute("pd", pi + ".danos[" + j + "]");
%>
<tr><td><form:input path="${pd}.descripcion" /></td>
<td><form:select path="${pd}.tarifa"><form:option value="" label="" /><form:options /></form:select></td>
<td><form:input path="${pd}.tiempo" size="5" /> <form:errors path="${pd}.tiempo" /></td><td><form:input path="${pd}.importe" size="8" /> <form:errors path="${pd}.importe" /></td>
<td><%= j < nDanos && f.getModel().getImpactos().get(i).getDanos().get(j).getTotal() != null ? f.getModel().getImpactos().get(i).getDanos().get(j).getTotal() : "" %></td></tr>
<%		} %>
</table>
<%		if (i < nImpactos && f.getModel().getImpactos().get(i).getId() != null) { %>
<p>Total del impacto: <%= f.getModel().getImpactos().get(i).getDesgloseImpactoAutos().getImpuestoDetalle().getTotal() %></p>
<%		} else { %>
<p>Impuesto: <form:select path="${pi}.desgloseImpactoAutos.impuestoDetalle.impuesto.id"><form:option value="" label="" /><form:options items="${ivas}" itemValue="id" itemLabel="nombre" /></form:select></p>
<%		}
	} %>
<p><input type="submit" value="Guardar y calcular" /></p>
</form:form>
<h2>Totales</h2>
<table border="1">
<tr><td>Base</td><td id="totalBase">${valoracionAutosForm.model.totalBase}</td></tr>
<tr><td>Cuota</td><td>${valoracionAutosForm.model.totalCuota}</td></tr>
<tr><td>Total con impuestos</td><td>${valoracionAutosForm.model.totalImpuestos}</td></tr>
<tr><td>Franquicia</td><td>${valoracionAutosForm.model.totalFranquicia}</td></tr>
<tr><td>Total valoración</td><td id="totalValoracion">${valoracionAutosForm.model.totalValoracion}</td></tr>
</table>
<script>var valoracion = ${empty jsonValoracion ? '{}' : jsonValoracion}; var tiposImpuesto = ${empty jsonTiposImpuesto ? '[]' : jsonTiposImpuesto};</script>
</body>
</html>
