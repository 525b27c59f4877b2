<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<%@ page import="es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.VisitaForm" %>
<%@ page import="es.selrador.fcpw.plinper.model.control.personal.Personal" %>
<%@ page import="es.selrador.fcpw.plinper.model.maestras.taller.Taller" %>
<%@ page import="java.util.List" %>
<html>
<head><title>Visita</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>${empty visitaForm.model.id ? 'Nueva visita' : 'Visita'} de la intervención ${intervencion.codigoIntervencion}</h1>
<%
	VisitaForm f = (VisitaForm) request.getAttribute("visitaForm");
	Long peritoActual = f.getModel().getPeritoAsignado() != null ? f.getModel().getPeritoAsignado().getId() : null;
	Long tallerActual = f.getModel().getTaller() != null ? f.getModel().getTaller().getId() : null;
%>
<form:form modelAttribute="visitaForm" method="post">
<input type="hidden" name="intervencionId" value="${intervencion.id}" />
<% if (f.getModel().getId() != null) { %><input type="hidden" name="visitaId" value="${visitaForm.model.id}" /><% } %>
<form:errors path="*" element="p" />
<p>Fecha (dd/mm/aaaa hh:mm): <form:input path="model.fecha" /> <form:checkbox path="model.horaFijada" label="Hora fijada" /></p>
<p>Estado: <form:select path="model.estado"><form:options /></form:select>
 Destino: <form:select path="model.destino"><form:options /></form:select>
 Invitación a videoperitación: <form:select path="modoVideoperitacion"><form:options /></form:select></p>
<p>Perito: <select name="peritoId"><option value=""></option>
<% for (Personal p : (List<Personal>) request.getAttribute("peritos")) { %>
<option value="<%= p.getId() %>"<%= p.getId().equals(peritoActual) ? " selected" : "" %>><%= p.getNombreMostrar() %></option>
<% } %></select>
 Taller (destino en taller): <select name="tallerId"><option value=""></option>
<% for (Taller t : (List<Taller>) request.getAttribute("talleres")) { %>
<option value="<%= t.getId() %>"<%= t.getId().equals(tallerActual) ? " selected" : "" %>><%= org.springframework.web.util.HtmlUtils.htmlEscape(t.getNombre()) %></option>
<% } %></select></p>
<p>Dirección: <form:input path="model.direccion.direccion" /> C.P. <form:input path="model.direccion.codigoPostal" size="5" />
 Provincia (código) <form:input path="model.direccion.provincia" size="2" /> Municipio (código) <form:input path="model.direccion.municipio" size="5" />
 Localidad (código) <form:input path="model.direccion.localidad" size="9" /></p>
<p>Km teóricos <form:input path="model.kmTeoricos" size="5" /> Motivo <form:input path="model.motivo" /></p>
<p>Observaciones: <form:textarea path="model.observaciones" /></p>
<p><input type="submit" value="Guardar" /></p>
</form:form>
<p><a href="${pageContext.request.contextPath}/expedientes/agenda/ver.htm">Agenda</a>
 | <a href="../intervencion/reparadores.htm?intervencionId=${intervencion.id}">Reparadores del riesgo</a></p>
</body>
</html>
