<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.List,es.selrador.fcpw.plinper.model.comunicaciones.Comunicacion,es.selrador.fcpw.plinper.controller.expedientes.comunicacion.caser.ComunicacionCaserController" %>
<html lang="es">
<head><title>Comunicación con Caser</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<% String raiz = request.getContextPath(); %>
<h1>Comunicación con Caser de la intervención ${intervencion.codigoIntervencion}</h1>
<p>Encargo de Caser: ${intervencion.idExterno} · protocolo ${intervencion.protocoloComunicacion}</p>
<% if (request.getAttribute("error") != null) { %><p><strong>${error}</strong></p><% } %>
<% if (request.getAttribute("mensaje") != null) { %><p>${mensaje}</p><% } %>
<h2>Informe pericial</h2>
<form method="post" action="<%= raiz %>/expedientes/comunicacion/caser/informe.htm">
	<input type="hidden" name="intervencionId" value="${intervencion.id}">
	<label><input type="checkbox" name="definitivo" value="true"> definitivo</label> <button>Enviar informe</button>
</form>
<h2>Mensaje</h2>
<form method="post" action="<%= raiz %>/expedientes/comunicacion/caser/mensaje.htm" enctype="multipart/form-data">
	<input type="hidden" name="intervencionId" value="${intervencion.id}">
	<select name="tipo"><% for (ComunicacionCaserController.TipoMensaje tipo : ComunicacionCaserController.TipoMensaje.values()) { %><option><%= tipo %></option><% } %></select>
	Fecha <input type="date" name="fecha"> Estado <input name="estado"> Texto <input name="texto"> Documento <input type="file" name="fichero">
	<button>Enviar mensaje</button>
</form>
<h2>Factura digital</h2>
<p>Certificado de firma en la sesión: ${certificado ? "cargado" : "no"}</p>
<form method="post" action="<%= raiz %>/expedientes/facturacion/firma/certificado.htm" enctype="multipart/form-data">
	<input type="hidden" name="intervencionId" value="${intervencion.id}">
	Certificado (PKCS#12) <input type="file" name="certificado"> Clave <input type="password" name="clave"> <button>Cargar certificado</button>
</form>
<form method="post" action="<%= raiz %>/expedientes/comunicacion/caser/factura.htm">
	<input type="hidden" name="intervencionId" value="${intervencion.id}"> <button>Firmar y enviar la factura</button>
</form>
<h2>Comunicaciones enviadas</h2>
<table>
<tr><th>Fecha</th><th>Tipo</th><th>Resumen</th></tr>
<% for (Comunicacion c : (List<Comunicacion>) request.getAttribute("comunicaciones")) { %>
<tr><td><%= c.getFecha() == null ? "" : new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").format(c.getFecha().getTime()) %></td><td><%= c.getTipo() %></td><td><%= c.getResumen() %></td></tr>
<% } %>
</table>
</body>
</html>
