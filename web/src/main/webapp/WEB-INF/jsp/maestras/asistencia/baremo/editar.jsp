<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<%@ page import="es.selrador.fcpw.plinper.controller.maestras.asistencia.forms.BaremoReparadorForm" %>
<%@ page import="es.selrador.fcpw.plinper.model.maestras.asistencia.CategoriaBaremoReparadores" %>
<%@ page import="java.util.List" %>
<%!
	/** Epígrafes dunha categoría (os que ten e un máis para engadir). */
	static int tamano(List<?> lista) {
		return lista == null ? 0 : lista.size();
	}
%>
<html>
<head><title>Baremo de reparadores</title></head>
<body>
<%@ include file="/WEB-INF/jsp/cabecera.jspf" %>
<h1>Baremo de reparadores ${baremoReparadorForm.model.nombre}</h1>
<%
	BaremoReparadorForm f = (BaremoReparadorForm) request.getAttribute("baremoReparadorForm");
	List<CategoriaBaremoReparadores> categorias = f.getModel().getCategoriaBaremoReparadores();
	int n = categorias.size();
%>
<form:form modelAttribute="baremoReparadorForm" method="post">
<% if (f.getModel().getId() == null && f.getModel().getAsistencia() != null) { %><input type="hidden" name="asistenciaId" value="<%= f.getModel().getAsistencia().getId() %>" /><% } %>
<p>Nombre <form:input path="model.nombre" /> Zonas <form:input path="model.numZonas" size="2" /></p>
<%
	for (int i = 0; i <= n; i++) {
		CategoriaBaremoReparadores c = i < n ? categorias.get(i) : null;
		if (c != null && c.getPadre() != null) continue;
		String pc = "model.categoriaBaremoReparadores[" + i + "]";
		int nHijos = c == null ? 0 : tamano(c.getHijos());
		for (int k = -1; k <= nHijos; k++) {
			String p = k < 0 ? pc : pc + ".hijos[" + k + "]";
			CategoriaBaremoReparadores actual = k < 0 ? c : (k < nHijos ? c.getHijos().get(k) : null);
			if (k >= 0 && c == null) break;
			int nEpigrafes = actual == null ? 0 : tamano(actual.getEpigrafes());
			pageContext.setAttribute("p", p);
%>
<h<%= k < 0 ? 2 : 3 %>><%= k < 0 ? "Categoría" : "Subcategoría" %>
<% if (actual != null) { %><form:input path="${p}.nombre" /><% } else { %><input name="<%= p %>.nombre" value="" /><% } %></h<%= k < 0 ? 2 : 3 %>>
<table border="1"><tr><th>Código</th><th>Descripción</th><th>Zona 1</th><th>Zona 2</th><th>Zona 3</th></tr>
<%			for (int j = 0; j <= nEpigrafes; j++) { pageContext.setAttribute("pe", p + ".epigrafes[" + j + "]"); %>
<tr><td><form:input path="${pe}.codigo" size="6" /></td><td><form:input path="${pe}.descripcion" /></td>
<td><form:input path="${pe}.precioZona1" size="6" /></td><td><form:input path="${pe}.precioZona2" size="6" /></td><td><form:input path="${pe}.precioZona3" size="6" /></td></tr>
<%			} %>
</table>
<%		}
	} %>
<p><input type="submit" value="Guardar" /></p>
</form:form>
</body>
</html>
