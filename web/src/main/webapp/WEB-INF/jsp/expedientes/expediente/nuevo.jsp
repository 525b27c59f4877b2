<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<%@ page import="es.selrador.fcpw.plinper.model.control.personal.Personal" %>
<%@ page import="java.util.List" %>
<html>
<head><title>Nuevo expediente</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Nuevo expediente</h1>
<form:form modelAttribute="expedienteNuevoForm" method="post">
<p>Ramo: <form:select path="model.ramo"><form:option value="" label="" /><form:options /></form:select> <form:errors path="model.ramo" />
 Tipo de intervención: <form:select path="model.intervenciones[0].tipo"><form:option value="" label="" /><form:options /></form:select> <form:errors path="model.intervenciones[0].tipo" />
 Descripción (informe genérico): <form:input path="descripcionTipoIntervencion" /> <form:errors path="descripcionTipoIntervencion" /></p>
<p><form:checkbox path="model.esCompania" label="De compañía" />:
 <form:select path="model.compania.id"><form:option value="" label="" /><form:options items="${companias}" itemValue="id" itemLabel="nombre" /></form:select> <form:errors path="model.compania" />
 o cliente nuevo: alias <form:input path="model.cliente.alias" /> razón social <form:input path="model.cliente.datosFiscales.razonSocial" /> <form:errors path="model.cliente.datosFiscales.razonSocial" /> CIF <form:input path="model.cliente.datosFiscales.cif" size="10" /> <form:errors path="model.cliente.datosFiscales.cif" /></p>
<p>Siniestro: código <form:input path="model.siniestro.codigo" /> dirección <form:input path="model.siniestro.direccion.direccion" />
 C.P. <form:input path="model.siniestro.direccion.codigoPostal" size="5" /></p>
<p><form:checkbox path="cubrirAsegurado" label="Asegurado" />: <form:input path="model.asegurado.razonSocial" /> <form:errors path="model.asegurado.razonSocial" />
 correo <form:input path="model.asegurado.contacto.email" /> <form:errors path="model.asegurado.contacto.email" /> riesgo <form:select path="model.asegurado.riesgo.tipo"><form:option value="" label="" /><form:options /></form:select>
 matrícula <form:input path="model.asegurado.riesgo.matricula" size="8" /> dirección <form:input path="model.asegurado.riesgo.direccion.direccion" />
 C.P. <form:input path="model.asegurado.riesgo.direccion.codigoPostal" size="5" /></p>
<p>Implicado: <form:input path="implicadosForm[0].model.razonSocial" /> correo <form:input path="implicadosForm[0].model.contacto.email" /> riesgo <form:select path="implicadosForm[0].model.riesgo.tipo"><form:option value="" label="" /><form:options /></form:select>
 matrícula <form:input path="implicadosForm[0].model.riesgo.matricula" size="8" /> dirección <form:input path="implicadosForm[0].model.riesgo.direccion.direccion" />
 C.P. <form:input path="implicadosForm[0].model.riesgo.direccion.codigoPostal" size="5" /></p>
<p>Se perita: <form:select path="tipoObjetoPerita"><form:option value="" label="" /><form:options /></form:select>
 riesgo de (0 asegurado, 1 implicado): <form:input path="riesgoQueSePerita" size="2" /> <form:errors path="riesgoQueSePerita" /></p>
<p>Encargo: fecha (dd/mm/aaaa) <form:input path="fechaEncargo" size="10" /> <form:errors path="fechaEncargo" /> hora <form:input path="horaEncargo" size="5" /> <form:errors path="horaEncargo" />
 código <form:input path="model.intervenciones[0].codigoEncargo" /></p>
<p>Primera visita: fecha <form:input path="fechaVisita" size="10" /> <form:errors path="fechaVisita" /> hora <form:input path="horaVisita" size="5" /> <form:errors path="horaVisita" />
 observaciones <form:input path="obsVisita" /></p>
<p>Perito: <select name="peritoId"><option value=""></option>
<% for (Personal p : (List<Personal>) request.getAttribute("peritos")) { %><option value="<%= p.getId() %>"<%= p.getId().equals(request.getAttribute("peritoId")) ? " selected" : "" %>><%= p.getNombreMostrar() %></option><% } %>
</select></p>
<p><input type="submit" value="Crear" /></p>
</form:form>
</body>
</html>
