<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="es.selrador.fcpw.plinper.controller.estadistica.form.TipoVolumen" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Plinper - Estadísticas</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Estadísticas</h1>
<p>Intervenciones del gabinete abiertas entre las dos fechas, en un Excel.</p>
<form method="get" action="${pageContext.request.contextPath}/expedientes/estadistica/excel.htm">
<p><label>Desde <input type="date" name="fechaDesde" required></label>
<label>Hasta <input type="date" name="fechaHasta" required></label></p>
<p><label>Volumen <select name="tipoVolumen">
<% for (TipoVolumen tipo : (TipoVolumen[]) request.getAttribute("tiposVolumen")) { %>
<option value="<%= tipo.name() %>"><%= tipo.name() %></option>
<% } %>
</select></label></p>
<p><label>Límites de los rangos de importe (separados por comas) <input type="text" name="limites" placeholder="500,1000"></label></p>
<p><label>Formato <select name="formato"><option value="xls">xls</option><option value="xlsx">xlsx</option></select></label></p>
<p><button type="submit">Descargar Excel</button></p>
</form>
</body>
</html>
