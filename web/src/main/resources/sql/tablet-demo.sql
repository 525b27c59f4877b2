-- Datos de proba da tablet: o perito "perito" (contrasinal "perito") do gabinete "Gabinete demo",
-- unha visita pendente hoxe e outra mañá, un segundo expediente bloqueado pola tablet doutro perito
-- e o repositorio de ficheiros actual. A intervención da primeira ten o vehículo do asegurado como
-- risco e unha valoración de autos cun impacto e dous danos. Lánzase despois do primeiro arranque (Hibernate crea as
-- táboas): psql -h localhost -U plinper -d plinper -f web/src/main/resources/sql/tablet-demo.sql
-- Pódese lanzar de novo: borra antes as filas cos mesmos ids (900001...).

-- Os expedientes que se borran abaixo (os dos gabinetes 900001 e 912001 e os dos encargos de Caser demo, tamén os que
-- deu de alta a aplicación) con todo o que a aplicación e a tablet lles colgan, nunha soa sentenza
with e as (select id, asegurado_id from expedientes.expediente where gabinete_id in (900001, 912001) or compania_id = 914001),
	i as (select id from expedientes.intervencion where expediente_id in (select id from e)),
	im as (select id from expedientes.implicado where expediente_id in (select id from e) or id in (select asegurado_id from e)),
	v as (select id from expedientes.visita where intervencion_id in (select id from i)),
	va as (select id from expedientes.valoracion_autos where intervencion_id in (select id from i)),
	vd as (select id, valoracion_diversos_resumen_id from expedientes.valoracion_diversos where intervencion_id in (select id from i)),
	di as (select id from expedientes.valoracion_diversos_implicado_dano where valoracion_diversos_id in (select id from vd)),
	l as (select liquidacion_id from expedientes.liquidacion where intervencion_id in (select id from i)),
	ri as (select id from expedientes.valoracion_diversos_resumen_rep_imp where val_div_resumen_id in (select valoracion_diversos_resumen_id from vd)),
	m as (update comun.mensaje_interno set intervencion_id = null where intervencion_id in (select id from i)),
	d01 as (delete from expedientes.fotografia where visita_id in (select id from v)),
	d02 as (delete from expedientes.sesion_videoperitacion where visita_id in (select id from v)),
	d03 as (delete from expedientes.notificacion where intervencion_id in (select id from i) or visita_id in (select id from v)),
	d04 as (delete from expedientes.visita where id in (select id from v)),
	d05 as (delete from expedientes.avance where intervencion_id in (select id from i)),
	d06 as (delete from expedientes.documento_intervencion where intervencion_id in (select id from i)),
	d07 as (delete from expedientes.auditoria_entradas_intervencion where intervencion_id in (select id from i)),
	d08 as (delete from expedientes.estado_intervencion where intervencion_id in (select id from i)),
	d09 as (delete from expedientes.intervencion_peritos where intervencion_id in (select id from i)),
	d10 as (delete from expedientes.intervencion_administrativo where intervencion_id in (select id from i)),
	d11 as (delete from expedientes.intervencion_otras where intervencion_id in (select id from i)),
	d12 as (delete from control.permisos_invitado where intervencion_id in (select id from i)),
	d13 as (delete from control.gabinete_consumo_paquetes where intervencion_id in (select id from i)),
	d14 as (delete from expedientes.linea_factura where intervencion_id in (select id from i)),
	d15 as (delete from expedientes.liquidacion_facturable_concepto where intervencion_id in (select id from i) or liquidacion_id in (select liquidacion_id from l)),
	d16 as (delete from expedientes.liquidacion_concepto where liquidacion_id in (select liquidacion_id from l)),
	d17 as (delete from expedientes.liquidacion where liquidacion_id in (select liquidacion_id from l)),
	d18 as (delete from expedientes.minuta_concepto where minuta_id in (select minuta_id from expedientes.minuta where intervencion_id in (select id from i))),
	d19 as (delete from expedientes.minuta where intervencion_id in (select id from i)),
	d20 as (delete from expedientes.valoracion_autos_dano where impacto_id in (select id from expedientes.valoracion_autos_impacto where valoracion_id in (select id from va))),
	d21 as (delete from expedientes.valoracion_autos_impacto where valoracion_id in (select id from va)),
	d22 as (delete from expedientes.valoracion_autos where id in (select id from va)),
	d23 as (delete from expedientes.seguimiento_estado_vehiculo where seguimiento_id in
		(select id from expedientes.seguimiento_reparacion_autos where intervencion_id in (select id from i))),
	d24 as (delete from expedientes.seguimiento_reparacion_autos where intervencion_id in (select id from i)),
	d25 as (delete from expedientes.valoracion_diversos_dano where valoracion_diversos_implicado_dano_id in (select id from di)),
	d26 as (delete from expedientes.valoracion_diversos_implicado_dano_desglose_imp where dano_implicado_id in (select id from di)),
	d27 as (delete from expedientes.reparador_implicado where dano_implicado_id in (select id from di)),
	d28 as (delete from expedientes.valoracion_diversos_implicado_dano where id in (select id from di)),
	d29 as (delete from expedientes.limite where valoracion_id in (select id from vd)),
	d30 as (delete from expedientes.subgarantia where valoracion_id in (select id from vd)),
	d31 as (delete from expedientes.bien where valoracion_id in (select id from vd)),
	d32 as (delete from expedientes.valoracion_diversos where id in (select id from vd)),
	d33 as (delete from expedientes.valoracion_diversos_resumen_rep_imp_desglose_imp where reparador_implicado_id in (select id from ri)),
	d34 as (delete from expedientes.valoracion_diversos_resumen_rep_imp where id in (select id from ri)),
	d35 as (delete from expedientes.concurrencia where valoracion_resumen_id in (select valoracion_diversos_resumen_id from vd)),
	d36 as (delete from expedientes.recobro where implicado_id in (select id from im)
		or valoracion_resumen_id in (select valoracion_diversos_resumen_id from vd)),
	d37 as (delete from expedientes.valoracion_diversos_resumen where id in (select valoracion_diversos_resumen_id from vd)),
	d38 as (delete from expedientes.reparador where riesgo_id in (select id from expedientes.riesgo where implicado_id in (select id from im))),
	d39 as (delete from expedientes.riesgo where implicado_id in (select id from im)),
	d40 as (delete from expedientes.intervencion where id in (select id from i)),
	d41 as (delete from expedientes.implicado where id in (select id from im))
delete from expedientes.expediente where id in (select id from e);

-- as facturas e liquidacións facturables do gabinete demo (antes do persoal ao que se emitiron)
delete from expedientes.linea_factura where factura_id in (select id from expedientes.factura where gabinete_emisor_id = 900001);
delete from expedientes.impuesto_factura where factura_id in (select id from expedientes.factura where gabinete_emisor_id = 900001);
delete from expedientes.factura where gabinete_emisor_id = 900001;
delete from expedientes.liquidacion_facturable_concepto where liquidacion_facturable_id in (select id from expedientes.liquidacion_facturable where emisor_id = 900001);
delete from expedientes.impuesto_liquidacion where liquidacion_id in (select id from expedientes.liquidacion_facturable where emisor_id = 900001);
delete from expedientes.liquidacion_facturable where emisor_id = 900001;

-- borrado: filas de permisos e usuarios do gabinete demo (antes das da tablet, que as referencian)
delete from expedientes.auditoria_entradas_intervencion where intervencion_id in (900001, 900002) or personal_id in (911001, 911002, 911003);
delete from expedientes.notificacion where id = 911001;
delete from expedientes.avance where id = 911001;
update control.gabinete set permisos_perito_id = null, permisos_administrador_id = null where id = 900001;
update control.gabinete set super_admin_id = null where id in (900001, 911001, 912001);
delete from control.credenciales_tablet where personal_id in (911001, 911002, 911003);
delete from control.personal where id in (911001, 911002, 911003);
delete from control.usuario where id in (911001, 911002);
delete from control.usuario_acceso_fallido where login in ('admin', 'novo');
delete from control.gabinete where id = 911001;
delete from control.permisos where id in (911001, 911002);

-- borrado: filas de servizo web de expedientes (antes das da tablet, que as referencian)
-- Gabinete 912001 do servizo web de expedientes: tamén os expedientes que deu de alta (ids da secuencia)
delete from comunicaciones.comunicacion where protocolo_comunicacion = 'SOLISS' and tipo = 'ModificarVisita' and id_entidad = 912001;
delete from comunicaciones.configuracion_comunicacion_gabinetes where gabinete_id = 912001;
update expedientes.intervencion set estado_actual_id = null, riesgo_id = null, val_autos_id = null, seg_rep_autos_id = null, val_diversos_id = null
	where expediente_id in (select id from expedientes.expediente where gabinete_id = 912001);
delete from expedientes.estado_intervencion where intervencion_id in (select i.id from expedientes.intervencion i
	join expedientes.expediente e on e.id = i.expediente_id where e.gabinete_id = 912001);
delete from expedientes.intervencion_peritos where intervencion_id in (select i.id from expedientes.intervencion i
	join expedientes.expediente e on e.id = i.expediente_id where e.gabinete_id = 912001);
delete from expedientes.intervencion_administrativo where intervencion_id in (select i.id from expedientes.intervencion i
	join expedientes.expediente e on e.id = i.expediente_id where e.gabinete_id = 912001);
delete from expedientes.fotografia where visita_id in (select v.id from expedientes.visita v join expedientes.intervencion i
	on i.id = v.intervencion_id join expedientes.expediente e on e.id = i.expediente_id where e.gabinete_id = 912001);
delete from expedientes.documento_intervencion where intervencion_id in (select i.id from expedientes.intervencion i
	join expedientes.expediente e on e.id = i.expediente_id where e.gabinete_id = 912001);
delete from expedientes.visita where intervencion_id in (select i.id from expedientes.intervencion i
	join expedientes.expediente e on e.id = i.expediente_id where e.gabinete_id = 912001);
delete from expedientes.valoracion_autos where intervencion_id in (select i.id from expedientes.intervencion i
	join expedientes.expediente e on e.id = i.expediente_id where e.gabinete_id = 912001);
delete from expedientes.seguimiento_reparacion_autos where intervencion_id in (select i.id from expedientes.intervencion i
	join expedientes.expediente e on e.id = i.expediente_id where e.gabinete_id = 912001);
delete from expedientes.valoracion_diversos where intervencion_id in (select i.id from expedientes.intervencion i
	join expedientes.expediente e on e.id = i.expediente_id where e.gabinete_id = 912001);
delete from expedientes.intervencion_otras where intervencion_id in (select i.id from expedientes.intervencion i
	join expedientes.expediente e on e.id = i.expediente_id where e.gabinete_id = 912001);
delete from expedientes.riesgo where implicado_id in (select id from expedientes.implicado
	where expediente_id in (select id from expedientes.expediente where gabinete_id = 912001))
	or implicado_id in (select asegurado_id from expedientes.expediente where gabinete_id = 912001);
delete from expedientes.implicado where expediente_id in (select id from expedientes.expediente where gabinete_id = 912001);
delete from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 912001);
with borrados as (delete from expedientes.expediente where gabinete_id = 912001 returning asegurado_id)
	delete from expedientes.implicado where id in (select asegurado_id from borrados);
delete from entorno.cliente where gabinete_id = 912001;
delete from control.personal where id = 912001;
delete from control.usuario where id = 912001;
delete from control.gabinete where id = 912001;
delete from control.permisos where id in (912001, 912002, 912003);

-- borrado: filas de facturación e documentos de DEMO-1-1 (antes das da tablet, que as referencian)
-- (a visita, o avance e a foto 913001 da intervención 900001 bórranse coas da tablet)
-- (cos estados que a aplicación engadiu despois ás intervencións demo)
update expedientes.intervencion set estado_actual_id = null, seg_rep_autos_id = null where id in (900001, 900002);
delete from expedientes.estado_intervencion where intervencion_id in (900001, 900002);
delete from expedientes.intervencion_peritos where id = 913001;
delete from expedientes.seguimiento_estado_vehiculo where seguimiento_id in (913001, 900002);
delete from expedientes.seguimiento_reparacion_autos where id in (913001, 900002);
delete from expedientes.impuesto_factura where factura_id = 913001;
delete from expedientes.linea_factura where factura_id = 913001;
delete from expedientes.factura where id = 913001;
delete from expedientes.liquidacion_facturable_concepto where liquidacion_facturable_id = 913001;
delete from expedientes.impuesto_liquidacion where liquidacion_id = 913001;
delete from expedientes.liquidacion_facturable where id = 913001;
delete from expedientes.liquidacion_concepto where liquidacion_id = 913001;
delete from expedientes.liquidacion where liquidacion_id = 913001;
delete from expedientes.minuta_concepto where minuta_id = 913001;
delete from expedientes.minuta where minuta_id = 913001;
delete from entorno.informes_config where id = 913001;
delete from control.usuario_acceso_fallido where login = 'facturador';
delete from control.personal where id = 913001;
delete from control.usuario where id = 913001;
delete from control.permisos where id = 913001;

-- borrado: filas de encargos que chegan (antes das da tablet, que as referencian)
delete from comun.interviniente_mensaje_interno where personal_id = 914001;
delete from comun.mensaje_leido_por where personal_id = 914001;
delete from comun.mensaje_archivado_por where personal_id = 914001;
delete from control.gabinete_consumo_paquetes where creador_id = 914001;
delete from expedientes.importacion_pdf_pendiente where gabinete_id = 900001;
with e as (delete from expedientes.encargo where gabinete_id = 900001 or compania_id = 914001 returning detalles_id)
	delete from expedientes.detalleencargo where id in (select detalles_id from e);
-- os expedientes dos encargos importados de Caser demo
update expedientes.expediente set asegurado_id = null where compania_id = 914001;
update expedientes.intervencion set riesgo_id = null, val_autos_id = null, estado_actual_id = null, seg_rep_autos_id = null, val_diversos_id = null where id in (select i.id from expedientes.intervencion i join expedientes.expediente e on e.id = i.expediente_id where e.compania_id = 914001);
delete from expedientes.visita where intervencion_id in (select i.id from expedientes.intervencion i join expedientes.expediente e on e.id = i.expediente_id where e.compania_id = 914001);
delete from expedientes.intervencion_peritos where intervencion_id in (select i.id from expedientes.intervencion i join expedientes.expediente e on e.id = i.expediente_id where e.compania_id = 914001);
delete from expedientes.intervencion_administrativo where intervencion_id in (select i.id from expedientes.intervencion i join expedientes.expediente e on e.id = i.expediente_id where e.compania_id = 914001);
delete from expedientes.estado_intervencion where intervencion_id in (select i.id from expedientes.intervencion i join expedientes.expediente e on e.id = i.expediente_id where e.compania_id = 914001);
delete from expedientes.valoracion_autos where intervencion_id in (select i.id from expedientes.intervencion i join expedientes.expediente e on e.id = i.expediente_id where e.compania_id = 914001);
delete from expedientes.seguimiento_reparacion_autos where intervencion_id in (select i.id from expedientes.intervencion i join expedientes.expediente e on e.id = i.expediente_id where e.compania_id = 914001);
delete from expedientes.valoracion_diversos where intervencion_id in (select i.id from expedientes.intervencion i join expedientes.expediente e on e.id = i.expediente_id where e.compania_id = 914001);
delete from expedientes.intervencion where id in (select i.id from expedientes.intervencion i join expedientes.expediente e on e.id = i.expediente_id where e.compania_id = 914001);
delete from expedientes.riesgo where implicado_id in (select id from expedientes.implicado where expediente_id in
	(select id from expedientes.expediente where compania_id = 914001));
delete from expedientes.implicado where expediente_id in (select id from expedientes.expediente where compania_id = 914001);
delete from expedientes.expediente where compania_id = 914001;
delete from entorno.configuracioncompania where id = 914001;
delete from maestras.compania where id = 914001;
delete from control.personal where id = 914001;
delete from control.usuario where id = 914001;
delete from maestras.taller where codigo_provincia = '914' or nombre in ('Talleres Lugo', 'Taller Viveiro', 'Taller Nenures');

-- borrado: filas de sistemas de valoración (antes das da tablet, que as referencian)
update expedientes.valoracion_autos_impacto set documento_pdf_id = null, documento_original_id = null
	where valoracion_id in (select id from expedientes.valoracion_autos where intervencion_id in (900001, 900002));
update expedientes.valoracion_autos set conf_sist_val_id = null, sist_val_tipo = null where conf_sist_val_id between 915001 and 915999;
delete from entorno.sistemavaloracion_configuracion where id between 915001 and 915999;
update control.gabinete set permisos_perito_id = null where permisos_perito_id = 915001;
delete from control.permisos where id = 915001;

-- borrado: filas de créditos, videoperitación e Caser (antes das da tablet, que as referencian)
delete from control.gabinete_compra_paquetes where operacion_tpv_id in (select id from control.operacion_tpv where personal_id in (900001, 900002, 916001));
delete from control.operacion_tpv where personal_id in (900001, 900002, 916001);
delete from maestras.compra_creditos_configuracion where id = 916001;
delete from expedientes.sesion_videoperitacion where visita_id in (select id from expedientes.visita where intervencion_id in (900001, 900002));
delete from entorno.sistema_teleperitacion_configuracion where gabinete_id = 900001;
delete from control.gabinete_consumo_paquetes where gabinete_id = 900001;
delete from control.tarifa_funcionalidad_gabinete where id = 916001;
delete from comunicaciones.comunicacion where tipo_entidad = 'INTERVENCION' and id_entidad = 916001;
delete from expedientes.linea_factura where id = 916001;
delete from expedientes.impuesto_factura where id = 916001;
delete from expedientes.factura where id = 916001;
delete from expedientes.minuta_concepto where minuta_concepto_id = 916001;
delete from expedientes.minuta where minuta_id = 916001;
delete from comunicaciones.configuracion_comunicacion where id = 916001;
delete from expedientes.intervencion_peritos where intervencion_id = 916001;
delete from expedientes.visita where id = 916001;
delete from comunicaciones.configuracion_comunicacion_gabinetes where id = 916001;
update expedientes.intervencion set riesgo_id = null, val_autos_id = null, estado_actual_id = null, seg_rep_autos_id = null where id = 916001;
delete from expedientes.seguimiento_reparacion_autos where id = 916001;
delete from expedientes.estado_intervencion where intervencion_id = 916001;
delete from expedientes.valoracion_autos_dano where id = 916001;
delete from expedientes.valoracion_autos_impacto where id = 916001;
delete from expedientes.valoracion_autos where id = 916001;
delete from expedientes.intervencion where id = 916001;
delete from expedientes.riesgo where id = 916001;
update expedientes.expediente set asegurado_id = null where id = 916001;
delete from expedientes.implicado where id = 916001;
delete from expedientes.expediente where id = 916001;
delete from maestras.compania where id = 916001;
delete from control.personal where id = 916001;
delete from control.usuario where id = 916001;
delete from control.permisos where id = 916001;

-- borrado: filas de permisos dos roles, mensaxes e correo (antes das da tablet, que as referencian)
-- mensaxes, contas de correo, textos predefinidos e persoal dado de alta no gabinete demo
with m as (select m.id from comun.mensaje_interno m where m.creador_id in (select id from control.personal where gabinete_id = 900001)
		or exists (select 1 from comun.interviniente_mensaje_interno i where i.mensaje_id = m.id and (i.gabinete_id = 900001
		or i.personal_id in (select id from control.personal where gabinete_id = 900001)))),
	l as (delete from comun.mensaje_leido_por where mensaje_id in (select id from m)),
	a as (delete from comun.mensaje_archivado_por where mensaje_id in (select id from m)),
	i as (delete from comun.interviniente_mensaje_interno where mensaje_id in (select id from m))
delete from comun.mensaje_interno where id in (select id from m);
delete from control.configuracion_envio where personal_id in (select id from control.personal where gabinete_id = 900001);
delete from control.configuracion_recepcion where personal_id in (select id from control.personal where gabinete_id = 900001);
delete from control.personal_texto_email_predefinido where personal_id in (select id from control.personal where gabinete_id = 900001);
delete from control.permisos_invitado where personal_id in (select id from control.personal where gabinete_id = 900001);
delete from entorno.configuracion_robot_correo where gabinete_id = 900001;
delete from expedientes.documento_intervencion where id between 917001 and 917999;
with p as (delete from control.personal where gabinete_id = 900001 and (id < 900000 or id between 917001 and 917999) returning usuario_id, permisos_id),
	u as (delete from control.usuario where id in (select usuario_id from p))
delete from control.permisos where id in (select permisos_id from p);
update control.gabinete set permisos_administrador_id = null, permisos_administrativo_id = null, permisos_perito_id = null where id = 900001;
delete from control.permisos where id between 917001 and 917999;

-- borrado: filas de baremo de honorarios (antes das da tablet, que as referencian)
delete from expedientes.liquidacion_concepto where liquidacion_id in (select liquidacion_id from expedientes.liquidacion where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001)));
delete from expedientes.liquidacion where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001));
delete from expedientes.minuta_concepto where minuta_id in (select minuta_id from expedientes.minuta where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001)));
delete from expedientes.minuta where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001));
-- Intervencións engadidas a man aos expedientes demo (ampliación desde a ficha da intervención)
update expedientes.intervencion set estado_actual_id = null where expediente_id in (900001, 900002) and id not in (900001, 900002);
delete from expedientes.notificacion where intervencion_id in (select id from expedientes.intervencion where expediente_id in (900001, 900002) and id not in (900001, 900002));
delete from expedientes.visita where intervencion_id in (select id from expedientes.intervencion where expediente_id in (900001, 900002) and id not in (900001, 900002));
delete from expedientes.estado_intervencion where intervencion_id in (select id from expedientes.intervencion where expediente_id in (900001, 900002) and id not in (900001, 900002));
delete from expedientes.intervencion_peritos where intervencion_id in (select id from expedientes.intervencion where expediente_id in (900001, 900002) and id not in (900001, 900002));
delete from expedientes.intervencion_administrativo where intervencion_id in (select id from expedientes.intervencion where expediente_id in (900001, 900002) and id not in (900001, 900002));
delete from expedientes.intervencion where expediente_id in (900001, 900002) and id not in (900001, 900002);
-- Expedientes dados de alta a man no gabinete demo (páxina de expediente novo)
update expedientes.intervencion set estado_actual_id = null, riesgo_id = null, val_autos_id = null, val_diversos_id = null, seg_rep_autos_id = null where id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002)));
delete from expedientes.visita where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002)));
delete from expedientes.notificacion where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002)));
delete from expedientes.estado_intervencion where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002)));
delete from expedientes.intervencion_peritos where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002)));
delete from expedientes.intervencion_administrativo where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002)));
delete from expedientes.intervencion_otras where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002)));
delete from expedientes.valoracion_autos_dano where impacto_id in (select id from expedientes.valoracion_autos_impacto where valoracion_id in
	(select id from expedientes.valoracion_autos where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002)))));
delete from expedientes.valoracion_autos_impacto where valoracion_id in (select id from expedientes.valoracion_autos where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002))));
delete from expedientes.valoracion_autos where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002)));
delete from expedientes.seguimiento_reparacion_autos where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002)));
delete from expedientes.valoracion_diversos_dano where valoracion_diversos_implicado_dano_id in (select id from expedientes.valoracion_diversos_implicado_dano
	where valoracion_diversos_id in (select id from expedientes.valoracion_diversos where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002)))));
delete from expedientes.valoracion_diversos_implicado_dano where valoracion_diversos_id in (select id from expedientes.valoracion_diversos
	where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002))));
delete from expedientes.bien where valoracion_id in (select id from expedientes.valoracion_diversos where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002))));
delete from expedientes.valoracion_diversos where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002)));
delete from expedientes.auditoria_entradas_intervencion where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002)));
delete from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002));
update expedientes.expediente set asegurado_id = null where id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002));
delete from expedientes.riesgo where implicado_id in (select id from expedientes.implicado where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002)));
delete from expedientes.implicado where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002));
delete from expedientes.expediente where id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002));
delete from entorno.cliente where gabinete_id = 900001;
delete from entorno.honorario_form where concepto_id in (select c.id from entorno.honorario_cpto c join entorno.honorario h on h.id = c.honorario_id where h.gabinete_id = 900001 or h.id = 918001);
delete from entorno.honorario_cpto_int where concepto_id in (select c.id from entorno.honorario_cpto c join entorno.honorario h on h.id = c.honorario_id where h.gabinete_id = 900001 or h.id = 918001);
delete from entorno.honorario_cpto where honorario_id in (select id from entorno.honorario where gabinete_id = 900001 or id = 918001);
delete from entorno.honorario where gabinete_id = 900001 or id = 918001;
update expedientes.intervencion set estado_actual_id = null where estado_actual_id = 918001;
delete from expedientes.estado_intervencion where id = 918001;
delete from maestras.epigrafe_baremo_reparadores where cat_bar_reparadores_id in (select id from maestras.categoria_baremo_reparadores
	where baremo_reparadores_id in (select id from maestras.baremo_reparadores where asistencia_id = 918001));
update maestras.categoria_baremo_reparadores set padre = null where baremo_reparadores_id in (select id from maestras.baremo_reparadores where asistencia_id = 918001);
delete from maestras.categoria_baremo_reparadores where baremo_reparadores_id in (select id from maestras.baremo_reparadores where asistencia_id = 918001);
delete from maestras.baremo_reparadores where asistencia_id = 918001;
delete from maestras.reparador_asistencia where asistencia_id = 918001 or reparador_id = 918001;
delete from expedientes.reparador where reparador_id = 918001 or riesgo_id in (select id from expedientes.riesgo where implicado_id in
	(select id from expedientes.implicado where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001)));
delete from entorno.reparador_gabinete where id = 918001 or reparador_id = 918001;
delete from maestras.reparador where id = 918001;
delete from maestras.asistencia where id = 918001;
delete from expedientes.notificacion where creador_id = 918001 or asignado_id = 918001;
delete from expedientes.intervencion_administrativo where personal_id = 918001;
delete from control.personal where id = 918001;
delete from control.permisos where id = 918001;
delete from control.usuario where id in (918001, 918002);
delete from control.usuario_acceso_fallido where login in ('maestras', 'oficina');
delete from control.cps_range where colaborador_id in (select id from entorno.gabinete_colab_cfg where gabinete_id in (900001, 918002));
delete from entorno.gabinete_colab_cfg_resp where config_id in (select id from entorno.gabinete_colab_cfg where gabinete_id in (900001, 918002));
delete from entorno.gabinete_colab_cfg where gabinete_id in (900001, 918002) or colaborador_id in (900001, 918002);
delete from control.gabinete where id = 918002;
delete from entorno.factura_config where id = 918001;
delete from expedientes.notificacion where tipo_solicitud_id = 918001;
delete from entorno.hito_form where hito_id = 918001;
delete from entorno.hito_tipo_int where hito_id = 918001;
delete from entorno.hito where id = 918001;
delete from entorno.tipo_solicitud where id = 918001;
delete from maestras.iva where id = 918001;
delete from comunicaciones.configuracion_comunicacion_gabinetes where id = 918001;
delete from comunicaciones.comunicacion where protocolo_comunicacion = 'SOLISS' and repositorio_id = 900001;

-- borrado: filas de DEMO-2-1 co perito demo (antes das da tablet, que as referencian)
delete from expedientes.intervencion_peritos where id = 927001;

delete from expedientes.fotografia where visita_id in (select id from expedientes.visita where intervencion_id in (900001, 900002));
update expedientes.intervencion set foto_destacada_id = null where id in (900001, 900002);
delete from expedientes.documento_intervencion where intervencion_id in (900001, 900002);
delete from expedientes.notificacion where intervencion_id in (900001, 900002);
delete from expedientes.visita where intervencion_id in (900001, 900002);
delete from expedientes.avance where intervencion_id in (900001, 900002);
update expedientes.intervencion set riesgo_id = null, val_autos_id = null, val_diversos_id = null where id in (900001, 900002);
delete from expedientes.valoracion_diversos_dano where valoracion_diversos_implicado_dano_id in (select id from expedientes.valoracion_diversos_implicado_dano
	where valoracion_diversos_id in (select id from expedientes.valoracion_diversos where intervencion_id in (900001, 900002)));
delete from expedientes.valoracion_diversos_implicado_dano_desglose_imp where dano_implicado_id in (select id from expedientes.valoracion_diversos_implicado_dano
	where valoracion_diversos_id in (select id from expedientes.valoracion_diversos where intervencion_id in (900001, 900002)));
delete from expedientes.valoracion_diversos_implicado_dano where valoracion_diversos_id in (select id from expedientes.valoracion_diversos
	where intervencion_id in (900001, 900002));
delete from expedientes.bien where valoracion_id in (select id from expedientes.valoracion_diversos where intervencion_id in (900001, 900002));
delete from expedientes.valoracion_diversos where intervencion_id in (900001, 900002);
delete from expedientes.valoracion_autos_dano where impacto_id in (select id from expedientes.valoracion_autos_impacto
	where valoracion_id in (select id from expedientes.valoracion_autos where intervencion_id in (900001, 900002)));
delete from expedientes.valoracion_autos_impacto where valoracion_id in (select id from expedientes.valoracion_autos
	where intervencion_id in (900001, 900002));
delete from expedientes.valoracion_autos where intervencion_id in (900001, 900002);
delete from expedientes.riesgo where implicado_id in (select id from expedientes.implicado where expediente_id in (900001, 900002));
delete from expedientes.implicado where expediente_id in (900001, 900002);
delete from expedientes.intervencion where id in (900001, 900002);
delete from expedientes.expediente where id in (900001, 900002);
delete from control.credenciales_tablet where personal_id in (900001, 900002);
delete from control.personal where id in (900001, 900002);
delete from control.usuario where id in (900001, 900002);
delete from control.usuario_acceso_fallido where login in ('perito', 'perito2');
delete from control.gabinete where id = 900001;
delete from maestras.compania where id = 900001;

-- Ficheiros (fotografías e documentos) no cartafol local /tmp/plinper-ficheiros
-- (o repositorio queda: outros datos de demostración e os traballos gardan nel)
insert into comun.repositorio_ficheros (id, activo, actual, path, tipo) values (900001, true, true, '/tmp/plinper-ficheiros', 'LOCAL')
	on conflict (id) do update set activo = true, actual = true, path = excluded.path, tipo = excluded.tipo;

insert into control.gabinete (id, alias, alta, alta_expedientes_servicio_web, contador_ints, crear_eiap_predeterminado, cuenta_visible, tipo_cuenta)
	values (900001, 'Gabinete demo', true, false, 0, false, true, 'PAGO');

-- Contrasinal MD5 co login como sal, como os usuarios da web: md5('contrasinal{login}')
insert into control.usuario (id, login, password, role, nome, terminos_aceptados, password_caducado)
	values (900001, 'perito', md5('perito{perito}'), 'ROLE_USUARIO', 'Perito demo', true, false),
	       (900002, 'perito2', md5('perito2{perito2}'), 'ROLE_USUARIO', 'Outro perito', true, false);

insert into control.personal (id, administrador, administrativo, alta, invitado, perito, bloqueo_gabinete, especialidad_autos,
		especialidad_diversos, especialidad_embarcaciones, gabinete_id, usuario_id, nombre_mostrar)
	values (900001, false, false, true, false, true, false, false, true, false, 900001, 900001, 'Perito demo'),
	       (900002, false, false, true, false, true, false, false, true, false, 900001, 900002, 'Outro perito');

insert into maestras.compania (id, nombre, habilitada, crear_valoracion, dispone_sgs, ed_confirmado, ed_tiene_modif,
		modificar_valoracion, recuperar_gtb, recuperar_pdf, recuperar_valoracion)
	values (900001, 'Compañía demo', true, false, false, true, 0, false, false, false, false);

insert into expedientes.expediente (id, bloqueado, codigo, ramo, es_compania, gabinete_id, compania_id, codigo_siniestro, bloqueo_id)
	values (900001, false, 'DEMO-1', 'DIVERSOS', true, 900001, 900001, 'SIN-1', null),
	       (900002, true, 'DEMO-2', 'DIVERSOS', true, 900001, 900001, 'SIN-2', 900002);
-- Sen datos de circulación no siniestro
update expedientes.expediente set sin_autos_adelantaba = false, sin_autos_cambio_carril = false, sin_autos_mismo_sent_carril_dif = false, sin_autos_circula_plaza_sentido_gir = false, sin_autos_colis_vehic_delante = false, sin_autos_marcha_atras = false, sin_autos_disponia_entra_solar = false, sin_autos_entra_aparc = false, sin_autos_entra_solar = false, sin_autos_entra_plaza_sentido_gir = false, sin_autos_parado = false, sin_autos_giro_der = false, sin_autos_giro_izq = false, sin_autos_entra_estac = false, sin_autos_invasion_sentido_inv = false, sin_autos_no_resp_preferencia = false, sin_autos_salia_aparc = false, sin_autos_salia_estac = false, sin_autos_cruce_venia_der = false
	where id in (900001, 900002);

insert into expedientes.intervencion (id, codigo_intervencion, tipo, expediente_id, hayhoraprimercontacto, notificado,
		hay_hora_encargo, liquidada, usa_ws, fecha_encargo, fecha_apertura)
	values (900001, 'DEMO-1-1', 'VALORACION_DANOS', 900001, false, false, false, false, false, current_date - 3, current_date - 2),
	       (900002, 'DEMO-2-1', 'VALORACION_DANOS', 900002, false, false, false, false, false, current_date - 3, current_date - 2);

-- Visitas no local do asegurado: hoxe ás 10:00 e mañá ás 12:00 (900001); hoxe no expediente bloqueado (900002)
insert into expedientes.visita (id, destino, direccion, estado, fecha, ficticia, nueva, hora_fijada, intervencion_id, pto_asignado)
	values (900001, 'EN_LOCAL', 'Rúa do Vilar 1', 'PENDIENTE', current_date + time '10:00', false, true, true, 900001, 900001),
	       (900002, 'EN_LOCAL', 'Rúa do Vilar 1', 'PENDIENTE', current_date + 1 + time '12:00', false, true, true, 900001, 900001),
	       (900003, 'EN_LOCAL', 'Praza Maior 2', 'PENDIENTE', current_date + time '16:00', false, true, true, 900002, 900001);
-- DEMO-2-1 aberta polo perito demo, como a deixa o alta dun expediente
insert into expedientes.estado_intervencion (id, intervencion_id, estado, fecha, cierre_perito, cierre_resp, cierre_ativo, personal_id)
	values (900002, 900002, 'ABIERTA', current_date - 2, 'ABIERTO', 'ABIERTO', 'ABIERTO', 900001);
update expedientes.intervencion set estado_actual_id = 900002 where id = 900002;

-- Risco e valoración de autos da intervención 900001
insert into expedientes.implicado (id, expediente_id, razon_social, dan_mat, dan_per) values (900001, 900001, 'Asegurado demo', true, false);
insert into expedientes.riesgo (id, implicado_id, tipo, enlugar, matricula) values (900001, 900001, 'AUTO', true, '1234-BCD');
insert into expedientes.valoracion_autos (id, intervencion_id, hay_hora_peritacion, mostrar_compromiso_pago_informe,
		aplicar_franquicia_impacto, pt_valor_venal) values (900001, 900001, false, true, false, 4000.00);
insert into expedientes.valoracion_autos_impacto (id, valoracion_id, descripcion_danos) values (900001, 900001, 'Frontal');
insert into expedientes.valoracion_autos_dano (id, impacto_id, descripcion, importe, no_principal)
	values (900001, 900001, 'Faro dereito', 180.00, false), (900002, 900001, 'Capó', 420.00, false);
update expedientes.intervencion set riesgo_id = 900001, val_autos_id = 900001 where id = 900001;
-- DEMO-2-1 perita o coche do asegurado, coa valoración de autos e o seguimento da reparación que lle dá o alta
insert into expedientes.implicado (id, expediente_id, razon_social, dan_mat, dan_per) values (900002, 900002, 'Asegurado demo 2', true, false);
insert into expedientes.riesgo (id, implicado_id, tipo, enlugar, matricula) values (900002, 900002, 'AUTO', true, '5678-FGH');
insert into expedientes.valoracion_autos (id, intervencion_id, hay_hora_peritacion, mostrar_compromiso_pago_informe,
		aplicar_franquicia_impacto) values (900002, 900002, false, true, false);
insert into expedientes.seguimiento_reparacion_autos (id, intervencion_id, p_pend_alb, p_pend_autoriz, p_pend_compromiso,
		p_pend_desmontar, p_pend_piezas, p_pend_terminado, p_pend_luna, p_retirado_sin_reparar, p_sobrecarga_taller)
	values (900002, 900002, false, false, false, false, false, false, false, false, false);
update expedientes.intervencion set riesgo_id = 900002, val_autos_id = 900002, seg_rep_autos_id = 900002 where id = 900002;

-- Permisos dos peritos (expedientes) e dos administradores (todas as seccións) de "Gabinete demo"
insert into control.permisos (id, comunicacion, consultor, control, entorno, estadisticas, expedientes, facturacion, movilidad, peritaje, servicios_externos)
	values (911001, false, false, false, false, false, true, false, false, true, false),
	       (911002, true, false, true, true, true, true, true, false, true, false);
update control.gabinete set permisos_perito_id = 911001, permisos_administrador_id = 911002 where id = 900001;
-- O administrador do gabinete "admin"/"admin", tamén administrador dun segundo gabinete (cambio de gabinete),
-- e "novo"/"novo", co contrasinal caducado e sen aceptar os termos
insert into control.gabinete (id, alias, alta, alta_expedientes_servicio_web, contador_ints, crear_eiap_predeterminado, cuenta_visible, tipo_cuenta)
	values (911001, 'Gabinete demo 2', true, false, 0, false, true, 'PAGO');
update control.gabinete set permisos_administrador_id = 911002 where id = 911001;
insert into control.usuario (id, login, password, role, nome, terminos_aceptados, password_caducado, fecha_cambio_password)
	values (911001, 'admin', md5('admin{admin}'), 'ROLE_USUARIO', 'Administrador demo', true, false, now()),
	       (911002, 'novo', md5('novo{novo}'), 'ROLE_USUARIO', 'Perito novo', false, true, now() - interval '1 year');
insert into control.personal (id, administrador, administrativo, alta, invitado, perito, bloqueo_gabinete, especialidad_autos,
		especialidad_diversos, especialidad_embarcaciones, gabinete_id, usuario_id, nombre_mostrar)
	values (911001, true, false, true, false, false, false, false, false, false, 900001, 911001, 'Administrador demo'),
	       (911002, true, false, true, false, false, false, false, false, false, 911001, 911001, 'Administrador demo'),
	       (911003, false, false, true, false, true, false, false, true, false, 900001, 911002, 'Perito novo');
-- O administrador demo é o superadministrador de cada un dos seus gabinetes
update control.gabinete set super_admin_id = 911001 where id = 900001;
update control.gabinete set super_admin_id = 911002 where id = 911001;
-- Un avance e unha solicitude de DEMO-1-1 cuxos textos levan códigos de visita e avance ([#V..#], [#A..#])
insert into expedientes.avance (id, descripcion, enviado, fecha, importe, intervencion_id, pto_asignado)
	values (911001, 'Primer avance tras la visita [#V900001#]', false, now(), 250.00, 900001, 900001);
insert into expedientes.notificacion (id, fecha_solicitud, motivo, observaciones, resuelta, creador_id, intervencion_id, visita_id)
	values (911001, now(), 'Factura de reparación', 'Pedida en la visita [#V900001#], ver el avance [#A911001#]', false, 900001, 900001, 900001);
insert into expedientes.auditoria_entradas_intervencion (id, borrado, creacion, fecha, id_entrada, tipo_entrada, intervencion_id, personal_id)
	values (911001, false, true, now(), 911001, 'AVANCE', 900001, 900001);

-- Servizo web de expedientes (/ws/expedientes): o usuario "ws" (contrasinal "ws"), administrador, perito e administrativo do
-- "Gabinete WS", co expediente WS-1 (intervención WS-1-A, aberta, sobre o local do asegurado) e unha visita pendente mañá ás 11:00
insert into control.gabinete (id, alias, alta, alta_expedientes_servicio_web, contador_ints, crear_eiap_predeterminado, cuenta_visible, tipo_cuenta)
	values (912001, 'Gabinete WS', true, true, 0, false, true, 'PAGO');
insert into control.usuario (id, login, password, role, nome, terminos_aceptados, password_caducado)
	values (912001, 'ws', md5('ws{ws}'), 'ROLE_USUARIO', 'Servizo web', true, false);
insert into control.personal (id, administrador, administrativo, alta, invitado, perito, bloqueo_gabinete, especialidad_autos,
		especialidad_diversos, especialidad_embarcaciones, gabinete_id, usuario_id, nombre_mostrar)
	values (912001, true, true, true, false, true, false, true, false, false, 912001, 912001, 'Perito WS');
update control.gabinete set super_admin_id = 912001 where id = 912001;
-- Os permisos de cada rol que garda o primeiro "Gardar" de /control/gabinete/editar.htm (administrador, administrativo, perito)
insert into control.permisos (id, comunicacion, consultor, control, entorno, estadisticas, expedientes, facturacion, movilidad, peritaje, servicios_externos)
	values (912001, true, false, true, true, true, true, true, false, false, false),
	       (912002, true, false, false, true, false, true, false, false, false, false),
	       (912003, false, false, false, false, false, false, false, true, true, false);
update control.gabinete set permisos_administrador_id = 912001, permisos_administrativo_id = 912002, permisos_perito_id = 912003
	where id = 912001;
insert into expedientes.expediente (id, bloqueado, codigo, ramo, es_compania, gabinete_id, compania_id, codigo_siniestro)
	values (912001, false, 'WS-1', 'DIVERSOS', true, 912001, 900001, 'SIN-WS');
insert into expedientes.intervencion (id, codigo_intervencion, tipo, expediente_id, hayhoraprimercontacto, notificado,
		hay_hora_encargo, liquidada, usa_ws)
	values (912001, 'WS-1-A', 'VALORACION_DANOS', 912001, false, false, false, false, false);
insert into expedientes.visita (id, destino, direccion, estado, fecha, ficticia, nueva, hora_fijada, intervencion_id, pto_asignado)
	values (912001, 'EN_LOCAL', 'Rúa Nova 5', 'PENDIENTE', current_date + 1 + time '11:00', false, true, true, 912001, 912001);
insert into expedientes.estado_intervencion (id, estado, cierre_perito, cierre_resp, cierre_ativo, fecha, intervencion_id, personal_id)
	values (912001, 'ABIERTA', 'ABIERTO', 'ABIERTO', 'ABIERTO', current_date - 1, 912001, 912001);
update expedientes.intervencion set estado_actual_id = 912001 where id = 912001;
insert into expedientes.implicado (id, razon_social, dan_mat, dan_per) values (912001, 'Asegurado WS', true, false);
insert into expedientes.riesgo (id, implicado_id, tipo, enlugar) values (912001, 912001, 'CONSTRUCCION', true);
update expedientes.expediente set asegurado_id = 912001 where id = 912001;
-- coa valoración de diversos que lle dá o alta dunha intervención de diversos, datada pola súa visita
insert into expedientes.valoracion_diversos (id, intervencion_id, fecha_peritaje, hay_hora_peritaje, infraseguro_aplicar, franquicia_aplicar, validada)
	values (912001, 912001, current_date + 1 + time '11:00', true, false, true, false);
update expedientes.intervencion set riesgo_id = 912001, val_diversos_id = 912001 where id = 912001;
-- Un documento de WS-1-A (o seu ficheiro: /tmp/plinper-ficheiros/documentos/912001/912001/912001.txt)
insert into expedientes.documento_intervencion (id, confidencial, interno, descripcion, fichero, path_fichero, intervencion_id, repositorio_id)
	values (912001, false, false, 'Parte WS', 'parte-ws.txt', 'documentos/912001/912001/912001.txt', 912001, 900001);

-- Usuario "facturador" (contrasinal "facturador"), administrativo do Gabinete demo con permisos de expedientes,
-- facturación, estatísticas e entorno (o perito non ten os de facturación nin estatísticas)
insert into control.permisos (id, comunicacion, consultor, control, entorno, estadisticas, expedientes, facturacion, movilidad, peritaje,
		servicios_externos)
	values (913001, false, false, false, true, true, true, true, false, false, false);
insert into control.usuario (id, login, password, role, nome, terminos_aceptados, password_caducado)
	values (913001, 'facturador', md5('facturador{facturador}'), 'ROLE_USUARIO', 'Facturador demo', true, false);
insert into control.personal (id, administrador, administrativo, alta, invitado, perito, bloqueo_gabinete, especialidad_autos,
		especialidad_diversos, especialidad_embarcaciones, gabinete_id, usuario_id, nombre_mostrar, permisos_id)
	values (913001, false, true, true, false, false, false, false, false, false, 900001, 913001, 'Facturador demo', 913001);
-- Documentos da intervención 900001 (DEMO-1-1): visita feita hai dous días co seu avance e unha foto
-- (o ficheiro demo/foto-913001.png do repositorio: README), minuta, liquidación ao perito, factura e a liquidación facturable
-- que a leva, coa súa autofactura numerada
-- Estado e data de apertura (hai unha semana) e seguimento da reparación, que len o informe e a minuta
insert into expedientes.estado_intervencion (id, intervencion_id, estado, fecha, cierre_perito, cierre_resp, cierre_ativo, personal_id)
	values (913001, 900001, 'ABIERTA', current_date - 7, 'ABIERTO', 'ABIERTO', 'ABIERTO', 900001);
insert into expedientes.seguimiento_reparacion_autos (id, intervencion_id, observaciones, p_pend_alb, p_pend_autoriz, p_pend_compromiso,
		p_pend_desmontar, p_pend_piezas, p_pend_terminado, p_pend_luna, p_retirado_sin_reparar, p_sobrecarga_taller)
	values (913001, 900001, 'Reparación sen comezar', false, false, false, false, false, false, false, false, false);
update expedientes.intervencion set estado_actual_id = 913001, seg_rep_autos_id = 913001, fecha_apertura = current_date - 7 where id = 900001;
-- O perito demo, responsable da intervención
insert into expedientes.intervencion_peritos (id, intervencion_id, personal_id, responsable, leida) values (913001, 900001, 900001, true, true);
insert into maestras.iva (id, nombre, tipo, valor) values (913001, 'IVA 21%', 'IVA', 21.00)
	on conflict (id) do update set nombre = excluded.nombre, tipo = excluded.tipo, valor = excluded.valor;
-- Configuración dos informes do Gabinete demo: a imaxe demo/cabecera-913001.png do repositorio (README) como cabeceira
-- (con texto), pé e sinatura
insert into entorno.informes_config (id, gabinete_id, tipo_cabecera, cabecera, path_fichero_cabecera, repositorio_cabecera_id, pie,
		path_fichero_pie, repositorio_pie_id, firma, path_fichero_firma, repositorio_firma_id, usar_resolucion_original_fotografias)
	values (913001, 900001, 'IMAGEN_Y_TEXTO', 'cabecera-913001.png', 'demo/cabecera-913001.png', 900001, 'cabecera-913001.png',
		'demo/cabecera-913001.png', 900001, 'cabecera-913001.png', 'demo/cabecera-913001.png', 900001, false);
-- Datos de facturación da compañía (destinataria da minuta)
update maestras.compania set fact_razon_social = 'Compañía demo S.A.', fact_cif = 'A00000000', fact_direccion = 'Rúa Nova 5',
	fact_codigo_postal = '15001' where id = 900001;
insert into expedientes.avance (id, intervencion_id, importe, descripcion, fecha, enviado)
	values (913001, 900001, 150.00, 'Avance para a reparación do faro', current_date - 2, false);
insert into expedientes.visita (id, destino, direccion, estado, fecha, ficticia, nueva, hora_fijada, intervencion_id, pto_asignado,
		observaciones, avance_id)
	values (913001, 'EN_LOCAL', 'Rúa do Vilar 1', 'REALIZADA', current_date - 2 + time '09:30', false, false, true, 900001, 900001,
		'Faro dereito roto e capó amolgado', 913001);
insert into expedientes.fotografia (id, visita_id, repositorio_id, path_fichero, nombre_archivo, descripcion, enviar_compania,
		confidencial, destacado, interno, minutable, orden, fecha, personal_id)
	values (913001, 913001, 900001, 'demo/foto-913001.png', 'foto-913001.png', 'Frontal do vehículo', true, false, false, false, true,
		1, current_date - 2, 900001);
insert into expedientes.minuta (minuta_id, intervencion_id, numero, fecha, principal, incluir_firma, base_imponible1, tipo_impuesto1_id,
		porcentaje_impuesto1, total_impuesto1, total_bases, total_impuestos, total_irpf, importe_total)
	values (913001, 900001, 'M-913001', current_date - 1, true, false, 200.00, 913001, 21.00, 42.00, 200.00, 42.00, 0, 242.00);
insert into expedientes.minuta_concepto (minuta_concepto_id, minuta_id, descripcion, tipo_concepto, unidades, importe_unitario, importe,
		facturable, manual)
	values (913001, 913001, 'Honorarios da peritación', 'INFORME', 1, 200.00, 200.00, true, false);
insert into expedientes.liquidacion (liquidacion_id, intervencion_id, personal_id, numero, fecha, incluir_firma, base_imponible1,
		tipo_impuesto1_id, porcentaje_impuesto1, total_impuesto1, total_bases, total_impuestos, base_imponible_irpf, porcentaje_irpf,
		total_irpf, importe_total)
	values (913001, 900001, 900001, 'L-913001', current_date - 1, false, 100.00, 913001, 21.00, 21.00, 100.00, 21.00, 100.00, 15.00,
		15.00, 106.00);
insert into expedientes.liquidacion_concepto (liquidacion_concepto_id, liquidacion_id, descripcion, tipo_concepto, unidades,
		importe_unitario, importe, facturable, manual)
	values (913001, 913001, 'Honorarios do perito', 'INFORME', 1, 100.00, 100.00, true, false);
insert into expedientes.factura (id, numero_factura, fecha_emision, estado, gabinete_emisor_id, compania_id, nombre, cif,
		total_base_imponible, total_impuestos, total_irpf, total_factura, incluir_firma)
	values (913001, 'F-913001', current_date - 1, 'EMITIDA', 900001, 900001, 'Compañía demo', 'A00000000', 200.00, 42.00, 0, 242.00, false);
insert into expedientes.linea_factura (id, factura_id, intervencion_id, descripcion, unidades, importe_unitario, base_imponible,
		porcentaje_impuesto, iva_id)
	values (913001, 913001, 900001, 'Peritación DEMO-1-1', 1, 200.00, 200.00, 21.00, 913001);
insert into expedientes.impuesto_factura (id, factura_id, base_imponible, importe_impuesto, porcentaje_impuesto, iva_id)
	values (913001, 913001, 200.00, 42.00, 21.00, 913001);
insert into expedientes.liquidacion_facturable (id, codigo, emisor_id, personal_id, fecha_envio, fecha_inicio, fecha_fin,
		total_base_imponible, total_impuestos, base_imponible_irpf, porcentaje_irpf, total_irpf, total_liquidacion, incluir_firma,
		fecha_emision_factura_pago, num_contador_autofactura)
	values (913001, 913001, 900001, 900001, current_date - 1, current_date - 30, current_date, 100.00, 21.00, 100.00, 15.00, 15.00, 106.00,
		false, current_date - 1, 1);
insert into expedientes.liquidacion_facturable_concepto (id, liquidacion_facturable_id, liquidacion_id, intervencion_id, descripcion,
		base_imponible, impuestos, total)
	values (913001, 913001, 913001, 900001, 'Liquidación ao perito da DEMO-1-1', 100.00, 21.00, 121.00);
insert into expedientes.impuesto_liquidacion (id, liquidacion_id, iva_id, base_imponible, porcentaje_impuesto, importe_impuesto)
	values (913001, 913001, 913001, 100.00, 21.00, 21.00);

-- Encargos que chegan: a compañía "Caser demo" le os PDF de autos con CaserAutoParser e ten os encargos
-- de diversos na web (a pasarela FIATC, co usuario perito/boa no portal); o OCR recoñécea polo CIF A00914001;
-- gestor/gestor (administrador, persoal do gabinete demo) importa encargos e maestras
insert into maestras.compania (id, nombre, habilitada, crear_valoracion, dispone_sgs, ed_confirmado, ed_tiene_modif,
		modificar_valoracion, recuperar_gtb, recuperar_pdf, recuperar_valoracion, nomeclaseparserpdfautos, nomeclasepasareladiversos, df_cif)
	values (914001, 'Caser demo', true, false, false, true, 0, false, false, false, false, 'CaserAutoParser', 'PasarelaFiatc', 'A00914001');
insert into entorno.configuracioncompania (id, gabinete_id, compania_id, importarencargosautosweb, importarencargosdiversosweb,
		importarencargosprotocolo, revisarcontrasinalautos, revisarcontrasinaldiversos, usuariodiversos, contrasinaldiversos, intentosdiversos)
	values (914001, 900001, 914001, false, true, false, false, false, 'perito', 'boa', 0);
insert into control.usuario (id, login, password, role, nome, terminos_aceptados, password_caducado)
	values (914001, 'gestor', md5('gestor{gestor}'), 'ROLE_ADMINISTRADOR', 'Xestor demo', true, false);
insert into control.personal (id, administrador, administrativo, alta, invitado, perito, bloqueo_gabinete, especialidad_autos,
		especialidad_diversos, especialidad_embarcaciones, gabinete_id, usuario_id, nombre_mostrar)
	values (914001, true, false, true, false, false, false, false, false, false, 900001, 914001, 'Xestor demo');
-- Topónimos dos enderezos do Excel de talleres de mostra (web/src/test/resources/maestras/talleres.xlsx); quedan
-- (e a marca) ao recargar, que os enderezos e riscos que se gardan con eles os referencian
insert into comun.provincia (codigo, provincia) values ('914', 'LUGO') on conflict do nothing;
insert into comun.municipio (codigo, municipio, provincia_id) values ('914028', 'LUGO', '914'), ('914066', 'VIVEIRO', '914') on conflict do nothing;
insert into comun.localidad (codigo, localidad, municipio_id) values ('914028001', 'LUGO', '914028'), ('914066001', 'VIVEIRO', '914066') on conflict do nothing;
insert into comun.localidad_cp (id, cp, localidad_id) values (914001, '27001', '914028001'), (914002, '27850', '914066001') on conflict do nothing;
-- Un taller de maestras para as visitas en taller (visita/editar.htm)
insert into maestras.taller (id, nombre, direccion, codigo_postal, codigo_provincia, codigo_municipio, codigo_localidad)
	values (914001, 'Taller demo', 'Rúa do Taller 1', '27001', '914', '914028', '914028001');
-- Marca e modelo dun vehículo dos PDF de encargo (o lector búscaos polo nome: "RENAULT CLIO 1.2")
insert into maestras.marca (id, nombre, ed_confirmado, ed_tiene_modif) values (914001, 'RENAULT', true, 0) on conflict do nothing;
insert into maestras.marca_modelo (id, nombre, marca_id, ed_confirmado, ed_tiene_modif) values (914001, 'CLIO 1.2', 914001, true, 0) on conflict do nothing;

-- Os catro sistemas de valoración do gabinete demo (SilverDAT e GT Motive contra stubs/dat e stubs/gt); o impacto
-- 900001 ten o dossier de SilverDAT xa valorado do stand-in; a compañía deixa crear e modificar valoracións (GT Estimate)
insert into entorno.sistemavaloracion_configuracion (id, baja, nombre, tipo, gabinete_id, sd_customer_login, sd_customer_number,
		sd_customer_pass, sd_customer_signature, gti_customer_id, gti_user_id, gte_usuario_cod, ereoffline_path_local)
	values (915001, false, 'SilverDAT demo', 'SILVERDAT_ONLINE', 900001, 'demo', '3300111', 'demo', 'firma-demo', null, null, null, null),
	       (915002, false, 'GT Motive demo', 'GT_ESTIMATE_WEB', 900001, null, null, null, null, 'CLIENTE-DEMO', 'USUARIO-DEMO', null, null),
	       (915003, false, 'GT Estimate demo', 'GT_ESTIMATE_ESCRITORIO', 900001, null, null, null, null, null, null, 'GTE-DEMO', null),
	       (915004, false, 'Eurotax demo', 'EUROTAX_REPAIR_ESTIMATE_OFFLINE', 900001, null, null, null, null, null, null, null, '/tmp/ere');
update expedientes.valoracion_autos_impacto set sd_codigo = '64100000' where id = 900001;
update maestras.compania set crear_valoracion = true, modificar_valoracion = true where id = 900001;
-- Os peritos do gabinete demo entran en Expedientes (se o gabinete aínda non ten permisos de perito)
insert into control.permisos (id, comunicacion, consultor, control, entorno, estadisticas, expedientes, facturacion, movilidad, peritaje,
		servicios_externos)
	values (915001, false, false, false, false, false, true, false, false, true, false);
update control.gabinete set permisos_perito_id = 915001 where id = 900001 and permisos_perito_id is null;

-- Prezo dos créditos comprados por TPV: 2 euros o crédito, compra mínima de 50 euros, IVE do 21 %
insert into maestras.compra_creditos_configuracion (id, euros_credito, compra_minima, tipo_ive) values (916001, 2.00, 50, 21);
-- A videoperitación realizada custa 1 crédito ao gabinete demo (que non ten ningún)
insert into control.tarifa_funcionalidad_gabinete (id, concepto, creditos, creditos_nivel_2, desactivada, tipo, gabinete_id)
	values (916001, 'Videoperitación', 1, 0, false, 'VIDEOPERITACION', 900001);
-- O xestor do gabinete (xestor/xestor): administrador con permisos de control, entorno e expedientes
insert into control.permisos (id, comunicacion, consultor, control, entorno, estadisticas, expedientes, facturacion, movilidad, peritaje, servicios_externos)
	values (916001, true, false, true, true, false, true, true, false, true, true);
insert into control.usuario (id, login, password, role, nome, terminos_aceptados, password_caducado)
	values (916001, 'xestor', md5('xestor{xestor}'), 'ROLE_USUARIO', 'Xestor demo', true, false);
insert into control.personal (id, administrador, administrativo, alta, invitado, perito, bloqueo_gabinete, especialidad_autos,
		especialidad_diversos, especialidad_embarcaciones, gabinete_id, usuario_id, nombre_mostrar, permisos_id)
	values (916001, true, false, true, false, true, false, true, true, false, 900001, 916001, 'Xestor demo', 916001);
-- Expediente de Caser DEMO-CASER (autos): o encargo CAS-DEMO coa súa cabeceira de Caser, as
-- credenciais de Caser do gabinete, o enderezo fiscal do gabinete, e a minuta e a factura da intervención
insert into comun.provincia (codigo, provincia) values ('916001', 'Provincia demo') on conflict (codigo) do nothing;
insert into comun.municipio (codigo, municipio, provincia_id) values ('916001', 'Concello demo', '916001') on conflict (codigo) do nothing;
update control.gabinete set nome = 'Gabinete demo SL', nif = 'B15000001', direccion = 'Rúa do Vilar 1', codigo_postal = '15001',
	codigo_provincia = '916001', codigo_municipio = '916001' where id = 900001;
insert into maestras.iva (id, nombre, tipo, valor) values (916001, 'IVA 21 %', 'IVA', 21)
	on conflict (id) do update set nombre = excluded.nombre, tipo = excluded.tipo, valor = excluded.valor;
insert into maestras.compania (id, nombre, habilitada, crear_valoracion, dispone_sgs, ed_confirmado, ed_tiene_modif,
		modificar_valoracion, recuperar_gtb, recuperar_pdf, recuperar_valoracion, fact_cif, fact_razon_social)
	values (916001, 'Caser demo (DEMO-CASER)', true, false, false, true, 0, false, false, false, false, 'A28000001', 'Caser demo SA');
insert into expedientes.expediente (id, bloqueado, codigo, ramo, es_compania, gabinete_id, compania_id, codigo_siniestro, descripcion_siniestro)
	values (916001, false, 'DEMO-CASER', 'AUTOS', true, 900001, 916001, 'SIN-CASER', 'Colisión por alcance');
update expedientes.expediente set sin_autos_adelantaba = false, sin_autos_cambio_carril = false, sin_autos_mismo_sent_carril_dif = false, sin_autos_circula_plaza_sentido_gir = false, sin_autos_colis_vehic_delante = false, sin_autos_marcha_atras = false, sin_autos_disponia_entra_solar = false, sin_autos_entra_aparc = false, sin_autos_entra_solar = false, sin_autos_entra_plaza_sentido_gir = false, sin_autos_parado = false, sin_autos_giro_der = false, sin_autos_giro_izq = false, sin_autos_entra_estac = false, sin_autos_invasion_sentido_inv = false, sin_autos_no_resp_preferencia = false, sin_autos_salia_aparc = false, sin_autos_salia_estac = false, sin_autos_cruce_venia_der = false
	where id = 916001;
insert into expedientes.implicado (id, expediente_id, razon_social, dan_mat, dan_per) values (916001, 916001, 'Asegurado Caser', true, false);
update expedientes.expediente set asegurado_id = 916001 where id = 916001;
insert into expedientes.intervencion (id, codigo_intervencion, tipo, expediente_id, hayhoraprimercontacto, notificado,
		hay_hora_encargo, liquidada, usa_ws, protocolo_comunicacion, id_externo)
	values (916001, 'DEMO-CASER-1', 'VALORACION_DANOS', 916001, false, false, false, false, false, 'CASER', 'CAS-DEMO');
insert into expedientes.riesgo (id, implicado_id, tipo, enlugar, matricula) values (916001, 916001, 'AUTO', true, '9161-CSR');
insert into expedientes.valoracion_autos (id, intervencion_id, hay_hora_peritacion, mostrar_compromiso_pago_informe,
		aplicar_franquicia_impacto, pt_valor_venal) values (916001, 916001, false, true, false, 6000.00);
insert into expedientes.valoracion_autos_impacto (id, valoracion_id, descripcion_danos) values (916001, 916001, 'Trasera');
insert into expedientes.valoracion_autos_dano (id, impacto_id, descripcion, importe, no_principal) values (916001, 916001, 'Paragolpes', 350.00, false);
insert into expedientes.seguimiento_reparacion_autos (id, intervencion_id, fecha_ini_rep, fecha_fin_rep, p_pend_alb, p_pend_autoriz, p_pend_compromiso,
		p_pend_desmontar, p_pend_piezas, p_pend_terminado, p_pend_luna, p_retirado_sin_reparar, p_sobrecarga_taller)
	values (916001, 916001, current_date + 1, current_date + 3, false, false, false, false, false, false, false, false, false);
update expedientes.intervencion set riesgo_id = 916001, val_autos_id = 916001, seg_rep_autos_id = 916001 where id = 916001;
update expedientes.valoracion_autos_dano set operacion = 'SUSTITUCION', total = 420.00, tiempo = 1.5 where id = 916001;
insert into expedientes.intervencion_peritos (id, intervencion_id, personal_id, responsable, leida) values (916001, 916001, 916001, true, true);
-- DEMO-CASER-1 aberta polo seu perito, como a deixa o alta dun expediente
insert into expedientes.estado_intervencion (id, intervencion_id, estado, fecha, cierre_perito, cierre_resp, cierre_ativo, personal_id)
	values (916001, 916001, 'ABIERTA', current_date - 1, 'ABIERTO', 'ABIERTO', 'ABIERTO', 916001);
update expedientes.intervencion set estado_actual_id = 916001 where id = 916001;
insert into expedientes.visita (id, destino, direccion, estado, fecha, ficticia, nueva, hora_fijada, intervencion_id, pto_asignado)
	values (916001, 'EN_LOCAL', 'Rúa do Vilar 1', 'REALIZADA', current_date - 1 + time '10:00', false, false, true, 916001, 916001);
insert into comunicaciones.configuracion_comunicacion (id, protocolo, id_externo, caser_compania, caser_ramo, caser_ano, caser_idexpediente, caser_idinterviniente)
	values (916001, 'CASER', 'CAS-DEMO', '0001', '11', '2026', '916001', '42');
insert into comunicaciones.configuracion_comunicacion_gabinetes (id, gabinete_id, protocolo, id_externo, usuario_externa, password_externa)
	values (916001, 900001, 'CASER', 'COLAB-916', 'gab-caser', 'clave-caser');
insert into expedientes.minuta (minuta_id, intervencion_id, principal, incluir_firma, fecha, numero, importe_valoracion, tipo_impuesto1_id, porcentaje_impuesto1,
		base_imponible1, total_impuesto1, total_bases, total_impuestos, importe_total)
	values (916001, 916001, true, true, current_date, 'M-916001', 350.00, 916001, 21, 100.00, 21.00, 100.00, 21.00, 121.00);
insert into expedientes.minuta_concepto (minuta_concepto_id, minuta_id, descripcion, facturable, manual, unidades, importe_unitario, importe)
	values (916001, 916001, 'Honorarios de peritación', true, true, 1, 100.00, 100.00);
insert into expedientes.factura (id, numero_factura, estado, nombre, cif, incluir_firma, fecha_emision, gabinete_emisor_id, compania_id, total_base_imponible, total_impuestos, total_factura)
	values (916001, 'F-916001', 'EMITIDA', 'Caser demo SA', 'A28000001', true, current_date, 900001, 916001, 100.00, 21.00, 121.00);
insert into expedientes.impuesto_factura (id, factura_id, iva_id, base_imponible, porcentaje_impuesto, importe_impuesto) values (916001, 916001, 916001, 100.00, 21, 21.00);
insert into expedientes.linea_factura (id, factura_id, intervencion_id, descripcion, unidades, importe_unitario, base_imponible, porcentaje_impuesto, iva_id)
	values (916001, 916001, 916001, 'Honorarios de peritación', 1, 100.00, 100.00, 21, 916001);

-- Permisos dos roles do gabinete demo (os predeterminados de Permisos.configurar*) e o administrador "jefe" / "jefe"
insert into control.permisos (id, control, entorno, expedientes, peritaje, comunicacion, facturacion, estadisticas, movilidad, consultor, servicios_externos)
	values (917001, true, true, true, false, true, true, true, false, false, false),
	       (917002, false, true, true, false, true, false, false, false, false, false),
	       (917003, false, false, false, true, false, false, false, true, false, false),
	       (917004, false, false, false, false, false, false, false, false, false, false);
update control.gabinete set permisos_administrador_id = 917001, permisos_administrativo_id = 917002, permisos_perito_id = 917003 where id = 900001;
insert into control.usuario (id, login, password, role, nome, terminos_aceptados, password_caducado)
	values (917001, 'jefe', md5('jefe{jefe}'), 'ROLE_USUARIO', 'Jefe demo', true, false);
insert into control.personal (id, administrador, administrativo, alta, invitado, perito, bloqueo_gabinete, especialidad_autos,
		especialidad_diversos, especialidad_embarcaciones, gabinete_id, usuario_id, nombre_mostrar, email, permisos_id)
	values (917001, true, false, true, false, false, false, false, false, false, 900001, 917001, 'Jefe demo', 'jefe@gabinete.example', 917004);
update control.personal set email = 'perito@gabinete.example' where id = 900001 and email is null;
update control.personal set email = 'perito2@gabinete.example' where id = 900002 and email is null;
-- Texto predefinido de correo do perito e un documento da intervención DEMO-1-1
-- (o seu ficheiro: /tmp/plinper-ficheiros/documentos/900001/900001/917001.txt)
insert into control.personal_texto_email_predefinido (id, personal_id, asunto, destinatario, email)
	values (917001, 900001, 'Expediente [%EXPEDIENTE_CODIGO%]', 'compania@correo.example',
		'Adjuntamos el informe del expediente [%EXPEDIENTE_CODIGO%].');
insert into expedientes.documento_intervencion (id, confidencial, interno, descripcion, fichero, path_fichero, intervencion_id, repositorio_id)
	values (917001, false, false, 'Informe demo', 'informe-demo.txt', 'documentos/900001/900001/917001.txt', 900001, 900001);
-- Clave AES (base64) coa que se cifran os contrasinais das contas de correo, se non hai outra
insert into control.configuracion_modulos (clave, valor) select 'CLAVE_CIFRADO', 'MDEyMzQ1Njc4OWFiY2RlZg=='
	where not exists (select 1 from control.configuracion_modulos where clave = 'CLAVE_CIFRADO');

-- Baremo de honorarios do gabinete demo: 50 € por visita realizada; IVA do 21 %
insert into maestras.iva (id, nombre, tipo, valor) values (918001, 'IVA 21 %', 'IVA', 21.00);
insert into entorno.honorario (id, nombre, ramo, gabinete_id) values (918001, 'Honorarios demo', 'DIVERSOS', 900001);
insert into entorno.honorario_cpto (id, honorario_id, tipo, tipo_formula, juicio_celebrado, juicio_en_plaza) values (918001, 918001, 'VISITA', 'FIJO', false, false);
insert into entorno.honorario_form (id, concepto_id, importe) values (918001, 918001, 50.00);
insert into entorno.factura_config (id, gabinete_id, iva_id, prefijo) values (918001, 900001, 918001, 'D');
-- DEMO-1-1 en curso (estado actual ABIERTA, cierre do perito aberto) se aínda non ten estado
insert into expedientes.estado_intervencion (id, intervencion_id, estado, cierre_perito, fecha, hacia_adelante)
	values (918001, 900001, 'ABIERTA', 'ABIERTO', current_date, true);
update expedientes.intervencion set estado_actual_id = 918001 where id = 900001 and estado_actual_id is null;
-- Administrador da plataforma para as maestras: "maestras" / "maestras"
insert into control.usuario (id, login, password, role, nome, terminos_aceptados, password_caducado)
	values (918001, 'maestras', md5('maestras{maestras}'), 'ROLE_ADMINISTRADOR', 'Administrador de maestras', true, false);
-- Persoal de oficina do gabinete demo con permisos de expedientes, facturación e entorno: "oficina" / "oficina"
insert into control.permisos (id, comunicacion, consultor, control, entorno, estadisticas, expedientes, facturacion, movilidad, peritaje, servicios_externos)
	values (918001, false, false, false, true, false, true, true, false, false, false);
insert into control.usuario (id, login, password, role, nome, terminos_aceptados, password_caducado)
	values (918002, 'oficina', md5('oficina{oficina}'), 'ROLE_USUARIO', 'Oficina demo', true, false);
insert into control.personal (id, administrador, administrativo, alta, invitado, perito, bloqueo_gabinete, especialidad_autos,
		especialidad_diversos, especialidad_embarcaciones, gabinete_id, usuario_id, nombre_mostrar, permisos_id)
	values (918001, false, true, true, false, false, false, false, false, false, 900001, 918002, 'Oficina demo', 918001);
-- Un hito do gabinete demo: primeira visita en 2 días nas valoracións de danos de calquera ramo
insert into entorno.hito (id, nombre, gabinete_id) values (918001, 'Hito demo', 900001);
insert into entorno.hito_tipo_int (hito_id, tipo_intervencion) values (918001, 'VALORACION_DANOS');
insert into entorno.hito_form (id, hito_id, primera_visita, primera_visita_unidades, importe) values (918001, 918001, 2, 'DIAS', 20.00);
-- Un tipo de solicitude do gabinete demo
insert into entorno.tipo_solicitud (id, nombre, incidencia, gabinete_id) values (918001, 'Documentación pendiente', false, 900001);
-- Un gabinete colaborador do gabinete demo
insert into control.gabinete (id, alias, alta, alta_expedientes_servicio_web, contador_ints, crear_eiap_predeterminado, cuenta_visible, tipo_cuenta)
	values (918002, 'Colaborador demo', true, false, 0, false, true, 'PAGO');
-- Unha asistencia co seu reparador e un baremo de reparadores (unha categoría cun epígrafe)
insert into maestras.asistencia (id, nombre, ed_confirmado, ed_tiene_modif) values (918001, 'Asistencia demo', true, 0);
insert into maestras.reparador (id, nombre, ed_confirmado, ed_tiene_modif) values (918001, 'Reparador demo', true, 0);
insert into maestras.reparador_asistencia (reparador_id, asistencia_id) values (918001, 918001);
insert into entorno.reparador_gabinete (id, gabinete_id, reparador_id) values (918001, 900001, 918001);
insert into maestras.baremo_reparadores (id, nombre, num_zonas, asistencia_id) values (918001, 'Baremo demo', 3, 918001);
insert into maestras.categoria_baremo_reparadores (id, nombre, baremo_reparadores_id) values (918001, 'Fontanería', 918001);
insert into maestras.epigrafe_baremo_reparadores (id, codigo, descripcion, preciozona1, preciozona2, preciozona3, cat_bar_reparadores_id)
	values (918001, 'F01', 'Desatasco', 30, 35, 40, 918001);

-- DEMO-2-1 co perito demo como perito principal e responsable, como a deixa o alta dun expediente
update expedientes.expediente set pto_principal = 900001 where id = 900002;
insert into expedientes.intervencion_peritos (id, intervencion_id, personal_id, responsable, leida) values (927001, 900002, 900001, true, false);
