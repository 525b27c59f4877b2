<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/expedientes/expediente/utilidades.jspf" %>
<%@ page import="java.util.List, es.selrador.fcpw.plinper.model.expedientes.expediente.*, es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos" %>
<%
	Intervencion intervencion = (Intervencion) request.getAttribute("intervencion");
	String ctx = request.getContextPath();
	String id = String.valueOf(intervencion.getId());
%>
<%!
	/** Botón de borrado dun elemento da intervención (POST a BorradoIntervencionController). */
	static String borrar(String ctx, String ruta, String intervencionId, String campo, Object valor) {
		return "<form method=\"post\" action=\"" + ctx + ruta + "\" style=\"display:inline\">"
				+ "<input type=\"hidden\" name=\"intervencionId\" value=\"" + intervencionId + "\">"
				+ "<input type=\"hidden\" name=\"" + campo + "\" value=\"" + valor + "\"><button type=\"submit\">Borrar</button></form>";
	}
%>
<html lang="es">
<head><meta charset="UTF-8"><title>Intervención <%= esc(intervencion.getCodigoIntervencion()) %></title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Intervención <%= esc(intervencion.getCodigoIntervencion()) %></h1>
<% if (request.getParameter("noBorrado") != null) { %><p class="erro">No se pudo borrar (una visita con avance, fotografías o videoperitación, o un implicado asociado a una intervención, no se borra).</p><% } %>
<p>Expediente: <%= esc(intervencion.getExpediente().getCodigo()) %>
 | Tipo: <%= esc(intervencion.getTipo()) %>
 | Estado: <%= intervencion.getEstado() != null ? esc(intervencion.getEstado().getEstado()) : "" %>
 | Encargo: <%= esc(intervencion.getCodigoEncargo()) %> <%= fecha(intervencion.getFechaEncargo()) %></p>
<p>Observaciones: ${p:xtCode(p:limpiarDescripcion(intervencion.observaciones), pageContext.request.contextPath)}</p>

<h2>Acciones</h2>
<%-- Accións: unha ligazón por liña (informes, valoracións, videoperitación, correo, edición...) --%>
<ul id="acciones">
<li><a href="<%= ctx %>/expedientes/expediente/intervencion/buscar.htm">Buscar intervenciones</a></li>
<li><a href="<%= ctx %>/expedientes/expediente/intervencion/editar.htm?intervencionId=<%= id %>">Editar datos</a></li>
<li><a href="<%= ctx %>/expedientes/expediente/intervencion/valoracionAutos.htm?intervencionId=<%= id %>">Valoración de autos</a></li>
<li><a href="<%= ctx %>/expedientes/expediente/intervencion/reparadores.htm?intervencionId=<%= id %>">Reparadores</a></li>
<li><form method="post" action="<%= ctx %>/expedientes/expediente/intervencion/ampliar.htm" style="display:inline">
	<input type="hidden" name="intervencionId" value="<%= id %>"><button type="submit">Nueva intervención en el expediente (ampliación)</button></form></li>
<li><a href="<%= ctx %>/expedientes/expediente/visita/editar.htm?intervencionId=<%= id %>">Nueva visita</a></li>
<li><a href="<%= ctx %>/expedientes/expediente/notificacion/editar.htm?intervencionId=<%= id %>">Nueva solicitud</a></li>
<li><a href="<%= ctx %>/expedientes/facturacion/minuta.htm?intervencionId=<%= id %>">Minuta y factura</a></li>
<li><a href="<%= ctx %>/expedientes/expediente/intervencion/informe.htm?intervencionId=<%= id %>">Informe pericial</a></li>
<% if (request.getAttribute("minuta") != null) { %>
<li><a href="<%= ctx %>/expedientes/facturacion/minuta/pdf.htm?intervencionId=<%= id %>">Minuta (PDF)</a></li>
<% } %>
<% for (Object factura : (List<?>) request.getAttribute("facturas")) { %>
<li><a href="<%= ctx %>/expedientes/facturacion/factura/pdf.htm?facturaId=<%= factura %>">Factura <%= factura %> (PDF)</a></li>
<% } %>
<% for (Object liquidacion : (List<?>) request.getAttribute("liquidaciones")) { %>
<li><a href="<%= ctx %>/expedientes/facturacion/liquidacion/pdf.htm?liquidacionId=<%= liquidacion %>">Liquidación <%= liquidacion %> (PDF)</a></li>
<% } %>
<% if (intervencion.getValoracionAutos() != null) { for (DanoImpactoAutos impacto : intervencion.getValoracionAutos().getImpactos()) { %>
<li><a href="<%= ctx %>/expedientes/sistemavaloracion/impacto.htm?intervencionId=<%= id %>&amp;impacto=<%= impacto.getId() %>">Sistema de valoración: impacto <%= esc(impacto.getDescripcionDanos()) %></a></li>
<% } } %>
<li><a href="<%= ctx %>/expedientes/comunicacion/caser/intervencion.htm?intervencionId=<%= id %>">Comunicación con Caser</a></li>
<li><a href="<%= ctx %>/expedientes/emailinterno/nuevo.htm?intervencionId=<%= id %>">Correo interno</a></li>
</ul>

<% if (es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion.SOLISS.equals(intervencion.getProtocoloComunicacion())) { %>
<h2>Nota a SOLISS</h2>
<% if (request.getParameter("notaEnviada") != null) { %><p><%= "true".equals(request.getParameter("notaEnviada")) ? "Nota enviada." : "No se pudo enviar la nota." %></p><% } %>
<form method="post" action="<%= ctx %>/expedientes/expediente/intervencion/notaSoliss.htm">
<input type="hidden" name="intervencionId" value="<%= id %>">
<select name="destinatario"><% for (es.selrador.fcpw.plinper.model.comunicaciones.soliss.DestinatarioComunicacion destinatario
		: es.selrador.fcpw.plinper.model.comunicaciones.soliss.DestinatarioComunicacion.values()) { %><option><%= destinatario %></option><% } %></select>
<textarea name="texto" rows="3" cols="60"></textarea> <button type="submit">Enviar nota</button></form>
<% } %>

<h2>Visitas</h2>
<ul>
<% for (Visita visita : intervencion.getVisitas()) { %>
<li><a href="<%= ctx %>/expedientes/expediente/verVisita.htm?visitaId=<%= visita.getId() %>"><%= fecha(visita.getFecha()) %></a>
	<%= esc(visita.getEstado()) %> <%= nome(visita.getPeritoAsignado()) %>
	<a href="<%= ctx %>/expedientes/expediente/visita/editar.htm?intervencionId=<%= id %>&amp;visitaId=<%= visita.getId() %>">Editar visita</a>
	<a href="<%= ctx %>/expedientes/intervencion/videoperitacion/visita.htm?visitaId=<%= visita.getId() %>">Videoperitación</a>
	<%= borrar(ctx, "/expedientes/expediente/visita/borrar.htm", id, "visitaId", visita.getId()) %></li>
<% } %>
</ul>

<h2>Avances</h2>
<ul>
<% for (Avance avance : intervencion.getAvances()) { %>
<li><a href="<%= ctx %>/expedientes/expediente/verAvance.htm?avanceId=<%= avance.getId() %>"><%= fecha(avance.getFecha()) %></a>
	<%= esc(avance.getImporte()) %> <% pageContext.setAttribute("texto", avance.getDescripcion()); %>${p:xtCode(p:limpiarDescripcion(texto), pageContext.request.contextPath)}
	<%= borrar(ctx, "/expedientes/expediente/avance/borrar.htm", id, "avanceId", avance.getId()) %></li>
<% } %>
</ul>

<h2>Solicitudes</h2>
<ul>
<% for (Notificacion notificacion : intervencion.getNotificaciones()) { %>
<li><a href="<%= ctx %>/expedientes/expediente/verNotificacion.htm?notificacionId=<%= notificacion.getId() %>"><%= fecha(notificacion.getFechaSolicitud()) %></a>
	<%= esc(notificacion.getMotivo()) %><%= notificacion.isResuelta() ? " (resuelta)" : "" %>
	<a href="<%= ctx %>/expedientes/expediente/notificacion/editar.htm?intervencionId=<%= id %>&amp;notificacionId=<%= notificacion.getId() %>">Editar solicitud</a>
	<%= borrar(ctx, "/expedientes/expediente/notificacion/borrar.htm", id, "notificacionId", notificacion.getId()) %></li>
<% } %>
</ul>

<h2>Fotografías</h2>
<ul>
<% for (Fotografia foto : (List<Fotografia>) request.getAttribute("fotografias")) { %>
<li><a href="<%= ctx %>/expedientes/expediente/verFoto.htm?fotoId=<%= foto.getId() %>"><%= esc(foto.getNombreArchivo()) %></a> <%= esc(foto.getDescripcion()) %>
	<%= borrar(ctx, "/expedientes/expediente/foto/borrar.htm", id, "fotoId", foto.getId()) %></li>
<% } %>
</ul>

<h2>Documentos</h2>
<ul>
<% for (DocumentoIntervencion documento : intervencion.getDocumentos()) { %>
<li><a href="<%= ctx %>/entorno/repositorio/documento/descargar.htm?documentoId=<%= documento.getId() %>"><%= esc(documento.getFichero()) %></a>
	<%= esc(documento.getDescripcion()) %> <%= fecha(documento.getFechaSubida()) %>
	<%= borrar(ctx, "/expedientes/expediente/documento/borrar.htm", id, "documentoId", documento.getId()) %></li>
<% } %>
</ul>

<h2>Implicados del expediente</h2>
<ul>
<% for (Implicado implicado : intervencion.getExpediente().getImplicados()) { %>
<li><%= esc(implicado.getRazonSocial()) %> <%= esc(implicado.getNif()) %>
	<%= borrar(ctx, "/expedientes/expediente/implicado/borrar.htm", id, "implicadoId", implicado.getId()) %></li>
<% } %>
</ul>

<h2>Auditoría de visitas</h2>
<ul>
<% for (AuditoriaEntradasIntervencion<Visita> entrada : (List<AuditoriaEntradasIntervencion<Visita>>) request.getAttribute("auditoriaVisitas")) {
	Visita visita = entrada.getEntidad(); %>
<li><%= fecha(entrada.getFecha()) %> <%= nome(entrada.getPersonal()) %>: <%= cambio(entrada) %> de la
	<a href="<%= ctx %>/expedientes/expediente/verVisita.htm?visitaId=<%= entrada.getIdEntrada() %>">visita</a>
	<% if (visita != null) { %>(datos: <%= fecha(visita.getFecha()) %> <%= esc(visita.getEstado()) %> <%= nome(visita.getPeritoAsignado()) %>)<% } %></li>
<% } %>
</ul>

<h2>Auditoría de avances</h2>
<ul>
<% for (AuditoriaEntradasIntervencion<Avance> entrada : (List<AuditoriaEntradasIntervencion<Avance>>) request.getAttribute("auditoriaAvances")) {
	Avance avance = entrada.getEntidad(); %>
<li><%= fecha(entrada.getFecha()) %> <%= nome(entrada.getPersonal()) %>: <%= cambio(entrada) %> del
	<a href="<%= ctx %>/expedientes/expediente/verAvance.htm?avanceId=<%= entrada.getIdEntrada() %>">avance</a>
	<% if (avance != null) { %>(datos: <%= fecha(avance.getFecha()) %> <%= esc(avance.getImporte()) %>)<% } %></li>
<% } %>
</ul>
</body>
</html>
