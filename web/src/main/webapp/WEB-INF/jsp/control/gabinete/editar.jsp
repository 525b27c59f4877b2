<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="org.apache.commons.lang3.StringUtils,org.springframework.beans.BeanWrapperImpl,org.springframework.web.util.HtmlUtils,org.hibernate.proxy.HibernateProxy,es.selrador.fcpw.plinper.model.comun.Direccion,es.selrador.fcpw.plinper.model.control.gabinete.Gabinete" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Gabinete</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<%! // Os topónimos chegan como proxies sen sesión: o seu código sen inicializalos
    static String codigo(Object toponimo) {
        Object codigo = toponimo instanceof HibernateProxy ? ((HibernateProxy) toponimo).getHibernateLazyInitializer().getIdentifier()
                : toponimo != null ? new BeanWrapperImpl(toponimo).getPropertyValue("codigo") : null;
        return codigo != null ? codigo.toString() : "";
    } %>
<% Gabinete g = (Gabinete) request.getAttribute("gabinete");
   BeanWrapperImpl b = new BeanWrapperImpl(g);
   boolean roles = Boolean.TRUE.equals(request.getAttribute("roles")); %>
<h1>Datos del gabinete</h1>
<form method="post" action="<%= request.getContextPath() %><%= roles ? "/control" : "/entorno" %>/gabinete/editar.htm">
<% for (String campo : new String[] { "nome", "alias", "nif", "telefono", "fax", "email", "web" }) { Object v = b.getPropertyValue(campo); %>
<p><label><%= campo %> <input type="text" name="<%= campo %>" value="<%= v != null ? HtmlUtils.htmlEscape(v.toString()) : "" %>"></label></p>
<% } %>
<p><label>tipo <select name="tipo"><option value=""></option><% for (Gabinete.TipoGabinete tipo : Gabinete.TipoGabinete.values()) { %><option<%= tipo == g.getTipo() ? " selected" : "" %>><%= tipo %></option><% } %></select></label></p>
<% Direccion d = g.getDireccion() != null ? g.getDireccion() : new Direccion(); %>
<p>Dirección <input type="text" name="direccion.direccion" value="<%= HtmlUtils.htmlEscape(StringUtils.defaultString(d.getDireccion())) %>">
 C.P. <input type="text" name="direccion.codigoPostal" size="5" value="<%= HtmlUtils.htmlEscape(StringUtils.defaultString(d.getCodigoPostal())) %>">
 Provincia (código) <input type="text" name="direccion.provincia" size="2" value="<%= codigo(d.getProvincia()) %>">
 Municipio (código) <input type="text" name="direccion.municipio" size="5" value="<%= codigo(d.getMunicipio()) %>">
 Localidad (código) <input type="text" name="direccion.localidad" size="9" value="<%= codigo(d.getLocalidad()) %>"></p>
<p><label><input type="hidden" name="_cuentaVisible" value="on"><input type="checkbox" name="cuentaVisible" value="true"<%= g.getCuentaVisible() ? " checked" : "" %>> Cuenta visible</label></p>
<% if (roles) { %>
<p><label><input type="hidden" name="_altaExpedientesServicioWeb" value="on"><input type="checkbox" name="altaExpedientesServicioWeb" value="true"<%= g.isAltaExpedientesServicioWeb() ? " checked" : "" %>> Alta de expedientes por servicio web</label></p>
<h2>Permisos de cada rol</h2>
<table>
<tr><th></th><% for (String permiso : new String[] { "control", "entorno", "expedientes", "peritaje", "comunicacion", "facturacion", "estadisticas", "movilidad" }) { %><th><%= permiso %></th><% } %></tr>
<% for (String rol : new String[] { "administrador", "administrativo", "perito" }) { %>
<tr><td><%= rol %></td>
<% for (String permiso : new String[] { "control", "entorno", "expedientes", "peritaje", "comunicacion", "facturacion", "estadisticas", "movilidad" }) { String campo = rol + "." + permiso; %>
<td><input type="hidden" name="_<%= campo %>" value="on"><input type="checkbox" name="<%= campo %>" value="true"<%= Boolean.TRUE.equals(b.getPropertyValue(campo)) ? " checked" : "" %>></td>
<% } %></tr>
<% } %>
</table>
<% } %>
<p><input type="submit" value="Guardar"></p>
</form>
</body>
</html>
