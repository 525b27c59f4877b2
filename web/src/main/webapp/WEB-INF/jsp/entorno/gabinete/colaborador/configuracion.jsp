<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<%@ page import="es.selrador.fcpw.plinper.model.control.gabinete.ConfiguracionColaborador" %>
<%@ page import="es.selrador.fcpw.plinper.model.control.personal.CpsRange" %>
<%@ page import="es.selrador.fcpw.plinper.model.maestras.iva.Iva" %>
<%@ page import="java.util.List" %>
<html>
<head><title>Colaborador</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Configuración del colaborador ${param.colaboradorId}</h1>
<%
	ConfiguracionColaborador actual = (ConfiguracionColaborador) request.getAttribute("configuracion");
	StringBuilder cps = new StringBuilder();
	if (actual != null && actual.getCpsRanges() != null) {
		for (CpsRange r : actual.getCpsRanges()) { cps.append(cps.length() > 0 ? "," : "").append(r.getDesde()).append("-").append(r.getHasta()); }
	}
	Long ivaActual = actual != null && actual.getIva() != null ? actual.getIva().getId() : null;
%>
<form:form modelAttribute="configuracionColaboradorForm" method="post">
<input type="hidden" name="colaboradorId" value="${param.colaboradorId}" />
<p>Acceso <form:select path="model.tipoAcceso"><form:option value="" label="" /><form:options /></form:select>
 Cierre <form:select path="model.tipoCierre"><form:option value="" label="" /><form:options /></form:select>
 Comunicación <form:select path="model.tipoComunicacion"><form:option value="" label="" /><form:options /></form:select></p>
<p>Importe máximo de cierre <form:input path="model.importeMaximoCierre" size="8" /> <form:errors path="model.importeMaximoCierre" /> IRPF <form:input path="model.irpf" size="4" /> <form:errors path="model.irpf" />
 IVA <select name="ivaId"><option value=""></option>
<% for (Iva iva : (List<Iva>) request.getAttribute("ivas")) { %><option value="<%= iva.getId() %>"<%= iva.getId().equals(ivaActual) ? " selected" : "" %>><%= iva.getNombre() %></option><% } %>
</select></p>
<p><form:checkbox path="model.especialidadAutos" label="Autos" /> <form:checkbox path="model.especialidadDiversos" label="Diversos" />
 <form:checkbox path="model.especialidadEmbarcaciones" label="Embarcaciones" /></p>
<p>Responsables: <form:select path="selectorResponsables.seleccionados" multiple="true" items="${configuracionColaboradorForm.selectorResponsables.opciones}" /></p>
<p>Códigos postales (inicio-fin, separados por comas) <input name="cps" value="<%= cps %>" /></p>
<p><input type="submit" value="Guardar" /></p>
</form:form>
</body>
</html>
