<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="es.selrador.fcpw.plinper.model.expedientes.expediente.Visita,es.selrador.fcpw.plinper.model.control.personal.Personal,es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.ModoVideoperitacion" %>
<html lang="es">
<head><title>Videoperitación</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<% Visita visita = (Visita) request.getAttribute("visita"); String accion = request.getContextPath() + "/expedientes/intervencion/videoperitacion/"; %>
<h1>Videoperitación de la visita ${visita.id}</h1>
<p>Intervención ${visita.intervencion.codigoIntervencion} · estado de la visita: ${visita.estado}</p>
<% if (request.getAttribute("error") != null) { %><p><strong>${error}</strong></p><% } %>
<% if (request.getAttribute("mensaje") != null) { %><p>${mensaje}</p><% } %>
<% if (request.getAttribute("sesionVideoperitacion") == null) { %>
<form method="post" action="<%= accion %>crear.htm">
	<input type="hidden" name="visitaId" value="${visita.id}">
	Teléfono del asegurado: <input name="telefono">
	Invitación: <select name="modo"><% for (ModoVideoperitacion modo : ModoVideoperitacion.values()) { %><option><%= modo %></option><% } %></select>
	<button>Abrir videoperitación</button>
</form>
<% } else { %>
<p>Sesión ${sesionVideoperitacion.id} en ${sesionVideoperitacion.provedor}: ${sesionVideoperitacion.identificadorVideoperitacion} · estado ${sesionVideoperitacion.estado}
	· duración ${sesionVideoperitacion.duracion} s · multimedias para facturar: ${multimediasParaFacturar}</p>
<form method="post" action="<%= accion %>urlAxente.htm">
	<input type="hidden" name="visitaId" value="${visita.id}"> <button>URL del agente</button>
</form>
<% if (request.getAttribute("urlAxente") != null) { %><p>URL del agente: <a href="${urlAxente}">${urlAxente}</a></p><% } %>
<form method="post" action="<%= accion %>cambiarAxente.htm">
	<input type="hidden" name="visitaId" value="${visita.id}">
	Nuevo agente: <select name="personalId"><% for (Personal personal : visita.getIntervencion().getExpediente().getGabinete().getPersonal()) { %>
		<option value="<%= personal.getId() %>"><%= personal.getNombreMostrar() %></option><% } %></select>
	<button>Cambiar agente</button>
</form>
<form method="post" action="<%= accion %>finalizar.htm">
	<input type="hidden" name="visitaId" value="${visita.id}">
	Cerrar la visita como <select name="estado"><% for (Visita.Estado estado : Visita.Estado.values()) { %><option><%= estado %></option><% } %></select>
	<button>Cerrar</button>
</form>
<% } %>
</body>
</html>
