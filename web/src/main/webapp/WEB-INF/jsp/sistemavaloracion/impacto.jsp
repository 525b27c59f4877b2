<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.List,es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos,es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion" %>
<html>
<head><title>Sistema de valoración</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Intervención ${valoracion.intervencion.codigoIntervencion}: impacto ${impacto.id} (${impacto.descripcionDanos})</h1>
<p><a href="${pageContext.request.contextPath}/expedientes/expediente/intervencion/ver.htm?intervencionId=${valoracion.intervencion.id}">Volver a la intervención</a></p>
<%
	List<String> mensaxes = (List<String>) request.getAttribute("mensaxes");
	if (mensaxes != null) {
		for (String mensaxe : mensaxes) {
%><p class="mensaxe"><%= org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(mensaxe) %></p>
<%		}
	}
%>
<form method="post" action="${pageContext.request.contextPath}/expedientes/sistemavaloracion/configurar.htm">
	<input type="hidden" name="intervencionId" value="${valoracion.intervencion.id}"/><input type="hidden" name="impacto" value="${impacto.id}"/>
	Sistema de valoración: <b>${valoracion.sistemaValoracion}</b> <select name="configuracionId">
<%	for (ConfiguracionSistemaValoracion c : (List<ConfiguracionSistemaValoracion>) request.getAttribute("configuraciones")) { %>
		<option value="<%= c.getId() %>"><%= org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(c.getNombre()) %> (<%= c.getSistemaValoracion() %>)</option>
<%	} %>
	</select> <button>Elegir</button>
</form>
<form method="post" action="${pageContext.request.contextPath}/expedientes/sistemavaloracion/probar.htm">
	<input type="hidden" name="intervencionId" value="${valoracion.intervencion.id}"/><input type="hidden" name="impacto" value="${impacto.id}"/>
	<button>Probar conexión</button>
</form>

<h2>Daños</h2>
<table border="1">
<tr><th>Referencia</th><th>Descripción</th><th>Operación</th><th>Tarifa</th><th>Tiempo</th><th>Importe</th><th>Total</th></tr>
<%! private static String e(Object o) { return o == null ? "" : org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(o.toString()); } %>
<%	for (DanoAutos d : ((es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos) request.getAttribute("impacto")).getDanos()) { %>
<tr><td><%= e(d.getReferencia()) %></td><td><%= e(d.getDescripcion()) %></td><td><%= e(d.getOperacion()) %></td><td><%= e(d.getTarifa()) %></td>
<td><%= e(d.getTiempo()) %></td><td><%= e(d.getImporte()) %></td><td><%= e(d.getTotal()) %></td></tr>
<%	} %>
</table>
<h2>Totales</h2>
<table border="1">
<tr><td>Material</td><td>${impacto.desgloseImpactoAutos.importeMaterial}</td><td>Mano de obra</td><td>${impacto.desgloseImpactoAutos.importeMO}</td></tr>
<tr><td>Pintura</td><td>${impacto.desgloseImpactoAutos.importePintura}</td><td>Mano de obra pintura</td><td>${impacto.desgloseImpactoAutos.importeMOPintura}</td></tr>
<tr><td>Subtotal</td><td>${impacto.desgloseImpactoAutos.importeSubtotal}</td><td>Descuento subtotal</td><td>${impacto.desgloseImpactoAutos.importeDtoSubtotal}</td></tr>
<tr><td>Base imponible</td><td>${impacto.desgloseImpactoAutos.impuestoDetalle.baseImponible}</td><td>Impuesto</td><td>${impacto.desgloseImpactoAutos.impuestoDetalle.importeImpuesto}</td></tr>
<tr><td>Total</td><td>${impacto.desgloseImpactoAutos.impuestoDetalle.total}</td><td>Indemnización</td><td>${impacto.desgloseImpactoAutos.importeTotalIndemnizacion}</td></tr>
</table>
<p>Códigos: SilverDAT ${impacto.detalleSistemaValoracion.codigoSD}, GT Motive ${impacto.detalleSistemaValoracion.codigoGTI},
GT Estimate ${impacto.detalleSistemaValoracion.codigoGTE}, Eurotax ${impacto.detalleSistemaValoracion.codigoValoracionEREOffline};
importado ${impacto.detalleSistemaValoracion.fechaImportacion.time}</p>

<% es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos valoracion = (es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos) request.getAttribute("valoracion");
   String sistema = String.valueOf(valoracion.getSistemaValoracion());
   String campos = "<input type=\"hidden\" name=\"intervencionId\" value=\"" + valoracion.getIntervencion().getId() + "\"/><input type=\"hidden\" name=\"impacto\" value=\"" + ((es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos) request.getAttribute("impacto")).getId() + "\"/>";
   String base = request.getContextPath() + "/expedientes/sistemavaloracion/";
   if ("SILVERDAT_ONLINE".equals(sistema)) { %>
<h2>SilverDAT</h2>
<form method="post" action="<%= base %>sd/crear.htm"><%= campos %><button>Crear dossier</button></form>
<form method="post" action="<%= base %>sd/recuperar.htm"><%= campos %><button>Recuperar valoración</button></form>
<form method="post" action="<%= base %>sd/actualizar.htm"><%= campos %><button>Actualizar tarifas y descuentos</button></form>
<% } else if ("GT_ESTIMATE_WEB".equals(sistema)) { %>
<h2>GT Motive</h2>
<form method="post" action="<%= base %>gti/lanzar.htm"><%= campos %><button>Valorar en GT Motive</button></form>
<% } else if ("GT_ESTIMATE_ESCRITORIO".equals(sistema)) { %>
<h2>GT Estimate</h2>
<form method="get" action="<%= base %>gte/peticion.htm"><%= campos %><select name="tipo"><option>nueva</option><option>modificar</option><option>recuperar</option><option>pdf</option><option>gtb</option></select>
	<button>Descargar petición</button></form>
<form method="post" action="<%= base %>gte/respuesta.htm" enctype="multipart/form-data"><%= campos %>Respuesta (Base64): <input type="file" name="fichero"/>
	<button>Importar</button></form>
<% } else if ("EUROTAX_REPAIR_ESTIMATE_OFFLINE".equals(sistema)) { %>
<h2>Eurotax Repair Estimate</h2>
<form method="post" action="<%= base %>ereoffline/importar.htm" enctype="multipart/form-data"><%= campos %>Valoración (XML): <input type="file" name="fichero"/>
	<button>Importar</button></form>
<% } %>
</body>
</html>
