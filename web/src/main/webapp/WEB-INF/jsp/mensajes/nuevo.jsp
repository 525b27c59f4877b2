<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.Map,org.springframework.validation.*,org.springframework.web.servlet.support.RequestContext,es.selrador.fcpw.plinper.controller.comun.mensajes.form.MensajeInternoForm,es.selrador.fcpw.plinper.util.controller.SelectorMultipleForm" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Nuevo mensaje</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Nuevo mensaje</h1>
<% MensajeInternoForm form = (MensajeInternoForm) request.getAttribute("mensajeInternoForm");
   Errors errores = (Errors) request.getAttribute(BindingResult.MODEL_KEY_PREFIX + "mensajeInternoForm");
   RequestContext contexto = new RequestContext(request);
   if (errores != null) { for (ObjectError e : errores.getAllErrors()) { %>
<p class="error"><%= e instanceof FieldError ? ((FieldError) e).getField() + ": " : "" %><%= contexto.getMessage(e) %></p>
<% } } %>
<form method="post" action="<%= request.getContextPath() %>/mensajes/nuevo.htm">
<% String[][] selectores = { { "selectorPersonal", "Personal" }, { "selectorGabinetes", "Gabinete" } };
   for (String[] s : selectores) {
	SelectorMultipleForm<?> selector = "selectorPersonal".equals(s[0]) ? form.getSelectorPersonal() : form.getSelectorGabinetes(); %>
<p><label><%= s[1] %> (<%= contexto.getMessage("plinper.mensajes.anadirDestinatario") %>)<br>
<select multiple name="<%= s[0] %>.seleccionados">
<% for (Map.Entry<String, String> o : selector.getOpciones().entrySet()) { %>
<option value="<%= o.getKey() %>"<%= selector.getSeleccionados().contains(o.getKey()) ? " selected" : "" %>><%= org.springframework.web.util.HtmlUtils.htmlEscape(o.getValue()) %></option>
<% } %>
</select></label></p>
<% } %>
<p><label>Asunto <input type="text" name="model.asunto" value="<%= org.springframework.web.util.HtmlUtils.htmlEscape(org.apache.commons.lang3.StringUtils.defaultString(form.getModel().getAsunto())) %>"></label></p>
<p><label>Texto<br><textarea name="model.descripcion" rows="6" cols="60"><%= org.springframework.web.util.HtmlUtils.htmlEscape(org.apache.commons.lang3.StringUtils.defaultString(form.getModel().getDescripcion())) %></textarea></label></p>
<p><input type="submit" value="Enviar"></p>
</form>
</body>
</html>
