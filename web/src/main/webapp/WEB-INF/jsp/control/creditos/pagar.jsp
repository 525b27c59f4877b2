<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html lang="es">
<head><title>Pago con tarjeta</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Pago con tarjeta</h1>
<p>La compra queda pendiente hasta que el TPV notifique el pago.</p>
<form method="post" action="${peticion.url}">
	<input type="hidden" name="Ds_SignatureVersion" value="${peticion.versionFirma}">
	<input type="hidden" name="Ds_MerchantParameters" value="${peticion.parametros}">
	<input type="hidden" name="Ds_Signature" value="${peticion.firma}">
	<button>Pagar en el TPV</button>
</form>
<p><a href="${pageContext.request.contextPath}/control/creditos/compra.htm">Volver a la compra de créditos</a></p>
</body>
</html>
