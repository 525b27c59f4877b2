<!DOCTYPE html>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html lang="es">
<head><meta charset="UTF-8"><title>Plinper - No autorizado</title></head>
<body><h1>No tiene permisos para acceder a esta sección.</h1></body>
</html>
