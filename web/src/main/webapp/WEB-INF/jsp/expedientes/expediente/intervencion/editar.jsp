<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<html>
<head><title>Intervención ${intervencionForm.model.codigoIntervencion}</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Intervención ${intervencionForm.model.codigoIntervencion}</h1>
<form:form modelAttribute="intervencionForm" method="post">
<input type="hidden" name="intervencionId" value="${intervencionForm.model.id}" />
<form:errors path="*" element="p" />
<p>Qué se perita: <form:select path="tipoObjetoPerita"><form:option value="" label="" /><form:options /></form:select></p>
<p>Código de encargo: <form:input path="model.codigoEncargo" /></p>
<p>Observaciones: <form:textarea path="model.observaciones" /></p>
<p>Observaciones confidenciales: <form:textarea path="model.observacionesConfidencial" /></p>
<p>Administrativos responsables:
<% java.util.List<es.selrador.fcpw.plinper.model.control.personal.Personal> administrativos = (java.util.List<es.selrador.fcpw.plinper.model.control.personal.Personal>) request.getAttribute("administrativos");
	java.util.List<Long> marcados = ((es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.IntervencionForm) request.getAttribute("intervencionForm")).getAdministrativosResponsables();
	for (int i = 0; i < administrativos.size(); i++) { Long id = administrativos.get(i).getId(); %>
<label><input type="checkbox" name="administrativosResponsables[<%= i %>]" value="<%= id %>"<%= marcados.contains(id) ? " checked" : "" %> /><%= administrativos.get(i).getNombreMostrar() %></label>
<% } %></p>
<p><input type="submit" value="Guardar" /></p>
</form:form>
<p><a href="valoracionAutos.htm?intervencionId=${intervencionForm.model.id}">Valoración de autos</a>
 | <a href="reparadores.htm?intervencionId=${intervencionForm.model.id}">Reparadores</a>
 | <a href="../visita/editar.htm?intervencionId=${intervencionForm.model.id}">Nueva visita</a>
 | <a href="../notificacion/editar.htm?intervencionId=${intervencionForm.model.id}">Nueva solicitud</a>
 | <a href="${pageContext.request.contextPath}/expedientes/facturacion/minuta.htm?intervencionId=${intervencionForm.model.id}">Minuta y factura</a></p>
</body>
</html>
