<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario" %>
<%@ page import="es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta" %>
<%@ page import="es.selrador.fcpw.plinper.model.expedientes.expediente.MinutaConcepto" %>
<%@ page import="java.util.List" %>
<html>
<head><title>Minuta</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Minuta de la intervención ${intervencion.codigoIntervencion}</h1>
<% if (request.getParameter("noBorrada") != null) { %><p class="erro">La minuta de una intervención facturada no se borra.</p><% } %>
<% Minuta m = (Minuta) request.getAttribute("minuta");
	if (m != null) { %>
<table border="1"><tr><th>Concepto</th><th>Unidades</th><th>Importe unitario</th><th>Importe</th></tr>
<% for (MinutaConcepto c : m.getConceptos()) { %>
<tr><td><%= c.getDescripcion() %></td><td><%= c.getUnidades() %></td><td><%= c.getImporteUnitario() %></td><td><%= c.getImporte() %></td></tr>
<% } %></table>
<p>Base: ${minuta.totalBases} Impuestos: ${minuta.totalImpuestos} IRPF: ${minuta.totalIrpf} Total: <span id="total">${minuta.importeTotal}</span></p>
<p><a href="factura/crear.htm?intervencionId=${intervencion.id}">Crear la factura de la minuta</a></p>
<form method="post" action="minuta/borrar.htm"><input type="hidden" name="intervencionId" value="${intervencion.id}" />
<input type="submit" value="Borrar la minuta" /></form>
<% } else { %><p>Sin minuta.</p><% } %>
<p>Hitos aplicables (importe base): ${hitos}</p>
<form method="post">
<input type="hidden" name="intervencionId" value="${intervencion.id}" />
Honorarios: <select name="honorarioId">
<% for (Honorario h : (List<Honorario>) request.getAttribute("honorarios")) { %><option value="<%= h.getId() %>"><%= h.getNombre() %></option><% } %>
</select> <input type="submit" value="Generar minuta" />
</form>
<form method="post" action="liquidacion.htm">
<input type="hidden" name="intervencionId" value="${intervencion.id}" />
Liquidar al perito <select name="peritoId">
<% for (es.selrador.fcpw.plinper.model.control.personal.Personal p : (List<es.selrador.fcpw.plinper.model.control.personal.Personal>) request.getAttribute("peritos")) { %><option value="<%= p.getId() %>"><%= p.getNombreMostrar() %></option><% } %>
</select> según <select name="honorarioId">
<% for (Honorario h : (List<Honorario>) request.getAttribute("honorarios")) { %><option value="<%= h.getId() %>"><%= h.getNombre() %></option><% } %>
</select> <input type="submit" value="Generar liquidación" />
</form>
<p><a href="factura/crear.htm?intervencionId=${intervencion.id}&amp;modo=CONCEPTOMANUAL">Factura con conceptos manuales</a></p>
</body>
</html>
