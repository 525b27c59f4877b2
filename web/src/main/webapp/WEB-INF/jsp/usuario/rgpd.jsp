<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Plinper - Términos de uso</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Términos de uso y protección de datos</h1>
<p>Los datos personales de asegurados, perjudicados y demás intervinientes a los que accede en esta aplicación se tratan
solo para la gestión de los expedientes encargados al gabinete, conforme al Reglamento (UE) 2016/679 (RGPD). Se compromete a
no usarlos para otros fines, a no cederlos a terceros y a guardar su confidencialidad, también tras dejar de usar la aplicación.</p>
<p>Más información en la <a href="${pageContext.request.contextPath}/politica-privacidad.htm">política de privacidad</a>.</p>
<% if (request.getAttribute("erro") != null) { %><p><strong>${erro}</strong></p><% } %>
<form method="post" action="${pageContext.request.contextPath}/usuario/rgpd.htm">
	<p><label><input type="checkbox" name="acepto" value="true"> He leído y acepto los términos</label></p>
	<p><input type="submit" value="Aceptar"></p>
</form>
</body>
</html>
