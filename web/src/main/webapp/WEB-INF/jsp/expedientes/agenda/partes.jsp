<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<%@ page import="es.selrador.fcpw.plinper.controller.expedientes.agenda.form.PartesVisitasForm" %>
<%@ page import="es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitaTaller" %>
<%@ page import="es.selrador.fcpw.plinper.model.expedientes.expediente.Visita" %>
<%@ page import="es.selrador.fcpw.plinper.util.CalendarHelper" %>
<html>
<head><title>Partes de visitas</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Partes de visitas del ${fecha}</h1>
<form method="post">
<input type="hidden" name="fecha" value="${fecha}" />
<%
	PartesVisitasForm f = (PartesVisitasForm) request.getAttribute("partesVisitasForm");
	for (int i = 0; i < f.getVisitasTaller().size(); i++) {
		VisitaTaller vt = f.getVisitasTaller().get(i);
%>
<h2><%= vt.getTaller() != null ? vt.getTaller().getNombre() : "Sin taller" %></h2>
<table border="1"><tr><th>Hora</th><th>Intervención</th><th>Perito</th><th>Km reales</th><th>Observaciones</th></tr>
<%		for (int j = 0; j < vt.getVisitas().size(); j++) {
			Visita v = vt.getVisitas().get(j);
			String p = "visitasTaller[" + i + "].visitas[" + j + "]";
			// Se a páxina volve cun erro, os campos levan o que se escribiu
			String km = request.getParameter(p + ".kmReales"), obs = request.getParameter(p + ".observaciones"); %>
<tr><td><input type="hidden" name="<%= p %>.id" value="<%= v.getId() %>" /><%= CalendarHelper.getHora(v.getFecha()) %></td>
<td><%= v.getIntervencion().getCodigoIntervencion() %></td>
<td><%= v.getPeritoAsignado() != null ? v.getPeritoAsignado().getNombreMostrar() : "" %></td>
<td><input name="<%= p %>.kmReales" value="<%= km != null ? km.replace("\"", "&quot;") : v.getKmReales() != null ? v.getKmReales() : "" %>" size="5" />
 <form:errors path='<%= "partesVisitasForm." + p + ".kmReales" %>' /></td>
<td><input name="<%= p %>.observaciones" value="<%= obs != null ? obs.replace("\"", "&quot;") : v.getObservaciones() != null ? v.getObservaciones().replace("\"", "&quot;") : "" %>" /></td></tr>
<%		} %>
</table>
<%	} %>
<p><input type="submit" value="Guardar" /></p>
</form>
</body>
</html>
