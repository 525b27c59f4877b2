<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="org.springframework.validation.*,org.springframework.web.servlet.support.RequestContext,org.springframework.beans.BeanWrapperImpl,org.springframework.web.util.HtmlUtils,es.selrador.fcpw.plinper.controller.control.gabinete.forms.PersonalForm" %>
<%! private static Object valor(BeanWrapperImpl b, String campo) {
	try {
		return b.getPropertyValue(campo);
	} catch (org.springframework.beans.NullValueInNestedPathException e) {
		return null;
	}
}
private static String texto(BeanWrapperImpl b, String campo) {
	Object v = valor(b, campo);
	return "<input type=\"text\" name=\"" + campo + "\" value=\"" + (v != null ? HtmlUtils.htmlEscape(v.toString()) : "") + "\">";
}
private static String marca(BeanWrapperImpl b, String campo) {
	return "<input type=\"hidden\" name=\"_" + campo + "\" value=\"on\"><input type=\"checkbox\" name=\"" + campo + "\" value=\"true\""
			+ (Boolean.TRUE.equals(valor(b, campo)) ? " checked" : "") + ">";
} %>
<html lang="es">
<head><meta charset="UTF-8"><title>Personal</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<% PersonalForm form = (PersonalForm) request.getAttribute("personalForm");
   BeanWrapperImpl b = new BeanWrapperImpl(form);
   Errors errores = (Errors) request.getAttribute(BindingResult.MODEL_KEY_PREFIX + "personalForm");
   RequestContext contexto = new RequestContext(request); %>
<h1><%= form.getModel().getId() == null ? "Nuevo personal" : "Editar personal" %></h1>
<% if (errores != null) { for (ObjectError e : errores.getAllErrors()) { %>
<p class="error"><%= e instanceof FieldError ? ((FieldError) e).getField() : String.valueOf(e.getDefaultMessage()) %>: <%= contexto.getMessage(e.getCode(), e.getArguments(), e.getCode()) %></p>
<% } } %>
<form method="post" enctype="multipart/form-data" action="<%= request.getContextPath() %>/control/gabinete/personal/editar.htm">
<% if (form.getModel().getId() != null) { %><input type="hidden" name="id" value="<%= form.getModel().getId() %>"><% } %>
<fieldset><legend>Credenciales</legend>
<p><label>Login <%= texto(b, "model.usuario.login") %></label></p>
<p><label>Contraseña <input type="password" name="clave"></label></p>
</fieldset>
<fieldset><legend>Datos corporativos</legend>
<p><label>Nombre a mostrar <%= texto(b, "model.nombreMostrar") %></label></p>
<p><label>Correo <%= texto(b, "model.email") %></label> <label>Teléfono <%= texto(b, "model.telefono") %></label></p>
<p><label><%= marca(b, "model.administrador") %> Administrador</label> <label><%= marca(b, "model.administrativo") %> Administrativo</label>
<label><%= marca(b, "model.perito") %> Perito</label> <label><%= marca(b, "model.alta") %> Alta</label></p>
<p>Permisos propios (además de los del rol):
<% for (String permiso : new String[] { "control", "entorno", "expedientes", "peritaje", "comunicacion", "facturacion", "estadisticas", "movilidad" }) { %>
<label><%= marca(b, "model.permisos." + permiso) %> <%= permiso %></label>
<% } %></p>
</fieldset>
<fieldset><legend>Datos personales</legend>
<p><label>Nombre <%= texto(b, "model.usuario.nome") %></label> <label>Primer apellido <%= texto(b, "model.usuario.apelido1") %></label>
<label>Segundo apellido <%= texto(b, "model.usuario.apelido2") %></label></p>
<p><label>NIF <%= texto(b, "model.usuario.nif") %></label> <label>Estudios <%= texto(b, "model.estudios") %></label></p>
</fieldset>
<fieldset><legend>Firma</legend>
<p><label>Texto de la firma<br><textarea name="model.textoFirma" rows="3" cols="60"><%= HtmlUtils.htmlEscape(org.apache.commons.lang3.StringUtils.defaultString(form.getModel().getTextoFirma())) %></textarea></label></p>
<p><label>Imagen de la firma <input type="file" name="ficheroFirma" accept="image/*"></label>
<% if (form.getModel().getFicheroFirma() != null) { %><img src="<%= request.getContextPath() %>/control/gabinete/propio/personal/configuracion/firma.htm?id=<%= form.getModel().getId() %>" alt="Firma" height="60"><% } %></p>
</fieldset>
<p><input type="submit" value="Guardar"></p>
</form>
</body>
</html>
