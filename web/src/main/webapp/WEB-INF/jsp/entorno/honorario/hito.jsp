<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<!DOCTYPE html>
<html>
<head><title>Hito ${hito.nombre}</title></head>
<body>
<h1>Hito ${hito.nombre}</h1>
<script>var hito = ${empty jsonHito ? '{}' : jsonHito};</script>
<pre>${jsonHito}</pre>
</body>
</html>
