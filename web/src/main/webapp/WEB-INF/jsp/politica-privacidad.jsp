<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Plinper - Política de privacidad</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Política de privacidad</h1>
<p>El gabinete responsable de cada expediente trata los datos personales que contiene para gestionar el encargo de su
compañía o cliente, con base en la relación contractual y el interés legítimo, y los conserva mientras duren las obligaciones
legales derivadas. Los interesados pueden ejercer sus derechos de acceso, rectificación, supresión, oposición, limitación y
portabilidad ante el gabinete, y reclamar ante la Agencia Española de Protección de Datos.</p>
<p>Los usuarios de la aplicación aceptan los <a href="${pageContext.request.contextPath}/usuario/rgpd.htm">términos de uso</a> al entrar por primera vez.</p>
</body>
</html>
