<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<div class="ficha-taller">
	<strong>${taller.nombre}</strong>
</div>
