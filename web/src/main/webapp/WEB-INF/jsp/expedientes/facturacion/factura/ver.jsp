<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura" %>
<%@ page import="es.selrador.fcpw.plinper.model.expedientes.facturacion.LineaFactura" %>
<html>
<head><title>Factura ${factura.numeroFactura}</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Factura ${factura.numeroFactura} (${factura.estado})</h1>
<table border="1"><tr><th>Concepto</th><th>Base imponible</th></tr>
<% for (LineaFactura l : ((Factura) request.getAttribute("factura")).getLineasFactura()) { %>
<tr><td><%= l.getDescripcion() %></td><td><%= l.getBaseImponible() %></td></tr>
<% } %></table>
<p>Base: ${factura.totalBaseImponible} Impuestos: ${factura.totalImpuestos} IRPF: ${factura.totalIrpf} Total: ${factura.importeTotal}</p>
</body>
</html>
