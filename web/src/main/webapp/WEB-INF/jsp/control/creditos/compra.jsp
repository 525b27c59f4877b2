<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.List,es.selrador.fcpw.plinper.model.control.tpv.OperacionTpv,es.selrador.fcpw.plinper.model.control.gabinete.PaqueteIntervenciones" %>
<html lang="es">
<head><title>Compra de créditos</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Compra de créditos</h1>
<p>Créditos disponibles: ${creditos}</p>
<p>Precio: ${configuracion.eurosCredito} € por crédito, compra mínima ${configuracion.compraMinima} €, IVA ${configuracion.tipoIve} %</p>
<form method="get" action="${pageContext.request.contextPath}/control/creditos/compra.htm">
	Créditos: <input name="numeroCreditos" value="${numeroCreditos}"> <button>Calcular</button>
</form>
<% if (request.getAttribute("error") != null) { %><p>${error}</p><% } %>
<% if (request.getAttribute("importes") != null) { %>
<p>Base imponible: ${importes.baseImponible} € · IVA (${importes.tipoIVA} %): ${importes.importeIVA} € · Total: ${importes.totalCompra} €</p>
<form method="post" action="${pageContext.request.contextPath}/control/creditos/pagar.htm">
	<input type="hidden" name="numeroCreditos" value="${numeroCreditos}"> <button>Comprar</button>
</form>
<% } %>
<h2>Operaciones</h2>
<table>
<tr><th>Pedido</th><th>Créditos</th><th>Total (céntimos)</th><th>Estado</th><th>Respuesta del TPV</th></tr>
<% for (OperacionTpv o : (List<OperacionTpv>) request.getAttribute("operaciones")) { %>
<tr><td><%= o.getNumeroPedido() %></td><td><%= o.getNumeroCreditos() %></td><td><%= o.getImporteTotalCentimos() %></td>
	<td><%= o.getEstado() == OperacionTpv.EstadoOperacionTpv.RECHAZADA ? "RECHAZADA: compra no pagada" : o.getEstado() %></td>
	<td><%= o.getCodigoRespuesta() == null ? "" : o.getCodigoRespuesta() %></td></tr>
<% } %>
</table>
<h2>Paquetes comprados</h2>
<table>
<tr><th>Factura</th><th>Créditos</th><th>Ticket</th></tr>
<% for (PaqueteIntervenciones p : (List<PaqueteIntervenciones>) request.getAttribute("paquetes")) { %>
<tr><td><%= p.getNumeroFactura() %></td><td><%= p.getCantidad() %></td>
	<td><a href="${pageContext.request.contextPath}/control/creditos/ticket.htm?paqueteId=<%= p.getId() %>">PDF</a></td></tr>
<% } %>
</table>
</body>
</html>
