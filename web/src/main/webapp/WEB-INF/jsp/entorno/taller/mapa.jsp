<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Mapa de talleres</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Talleres favoritos (${totalTalleres})</h1>
<div id="mapa"></div>
<script>var ubicacionesTaller = ${empty ubicacionesTaller ? '[]' : ubicacionesTaller};</script>
</body>
</html>
