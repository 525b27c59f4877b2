<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Hito ${hito.nombre}</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Hito ${hito.nombre}</h1>
<script>var hito = ${empty jsonHito ? '{}' : jsonHito};</script>
<pre>${jsonHito}</pre>
</body>
</html>
