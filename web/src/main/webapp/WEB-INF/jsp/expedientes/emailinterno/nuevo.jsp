<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.List,es.selrador.fcpw.plinper.model.control.configuracionemail.PersonalTextoEmailPredefinido,es.selrador.fcpw.plinper.model.expedientes.expediente.*,org.springframework.web.util.HtmlUtils,org.apache.commons.lang3.StringUtils" %>
<%! private static String e(String s) { return HtmlUtils.htmlEscape(StringUtils.defaultString(s)); } %>
<html lang="es">
<head><meta charset="UTF-8"><title>Correo interno</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<% Intervencion intervencion = (Intervencion) request.getAttribute("intervencion");
   PersonalTextoEmailPredefinido elegido = (PersonalTextoEmailPredefinido) request.getAttribute("elegido");
   String base = request.getContextPath() + "/expedientes/emailinterno/nuevo.htm?intervencionId=" + intervencion.getId(); %>
<h1>Correo interno de la intervención <%= e(intervencion.getCodigoIntervencion()) %></h1>
<p>Textos predefinidos:
<% for (PersonalTextoEmailPredefinido t : (List<PersonalTextoEmailPredefinido>) request.getAttribute("textos")) { %>
<a href="<%= base %>&amp;textoId=<%= t.getId() %>"><%= e(t.getAsunto()) %></a>
<% } %></p>
<form method="post" action="<%= request.getContextPath() %>/expedientes/emailinterno/enviar.htm">
<input type="hidden" name="intervencionId" value="<%= intervencion.getId() %>">
<p><label>Para <input type="text" name="destinatario" size="60" value="<%= e(elegido.getDestinatario()) %>"></label></p>
<p><label>CC <input type="text" name="cc" size="60" value="<%= e(elegido.getCc()) %>"></label></p>
<p><label>CCO <input type="text" name="cco" size="60" value="<%= e(elegido.getCco()) %>"></label></p>
<p><label>Asunto <input type="text" name="asunto" size="60" value="<%= e(elegido.getAsunto()) %>"></label></p>
<p><label>Texto<br><textarea name="contido" rows="10" cols="80"><%= e(elegido.getEmail()) %></textarea></label></p>
<p>Adjuntar documentos:</p>
<ul>
<% if (intervencion.getDocumentos() != null) { for (DocumentoIntervencion d : intervencion.getDocumentos()) { %>
<li><label><input type="checkbox" name="documentoId" value="<%= d.getId() %>"> <%= e(d.getFichero()) %> <%= e(d.getDescripcion()) %></label></li>
<% } } %>
</ul>
<p><input type="submit" value="Enviar"> <input type="submit" value="Guardar como texto predefinido" formaction="<%= request.getContextPath() %>/expedientes/emailinterno/guardarTexto.htm"></p>
</form>
<p>Placeholders de los textos (X: 1, 2, …), además de los de la intervención como [%EXPEDIENTE_CODIGO%]:
<% for (es.selrador.fcpw.plinper.model.comun.plantillas.PlaceholderDinamico p : (es.selrador.fcpw.plinper.model.comun.plantillas.PlaceholderDinamico[]) request.getAttribute("placeholders")) { %>
<%= p.getPlaceholder() %>
<% } %></p>
</body>
</html>
