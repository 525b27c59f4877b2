<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Liquidación facturable ${liquidacionFacturable.codigoFormateado}</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Liquidación facturable ${liquidacionFacturable.codigoFormateado}</h1>
<p>Base: ${liquidacionFacturable.totalBaseImponible} Impuestos: ${liquidacionFacturable.totalImpuestos} IRPF: ${liquidacionFacturable.totalIrpf}
 Total: ${liquidacionFacturable.importeTotal}</p>
<p><a href="pdf.htm?liquidacionId=${liquidacionFacturable.id}">Liquidación facturable (PDF)</a>
 | <a href="autofactura.htm?liquidacionId=${liquidacionFacturable.id}">Autofactura (PDF)</a></p>
<script>var liquidacionFacturable = ${jsonLiquidacionFacturable};</script>
<pre>${jsonLiquidacionFacturable}</pre>
</body>
</html>
