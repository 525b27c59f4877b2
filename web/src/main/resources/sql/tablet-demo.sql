-- Datos de proba da tablet: o perito "perito" (contrasinal "perito") do gabinete "Gabinete demo",
-- unha visita pendente hoxe e outra mañá, un segundo expediente bloqueado pola tablet doutro perito
-- e o repositorio de ficheiros actual. A intervención da primeira ten o vehículo do asegurado como
-- risco e unha valoración de autos cun impacto e dous danos. Lánzase despois do primeiro arranque (Hibernate crea as
-- táboas): psql -h localhost -U plinper -d plinper -f web/src/main/resources/sql/tablet-demo.sql
-- Pódese lanzar de novo: borra antes as filas cos mesmos ids (900001...).

-- [11] borrado: filas da issue 11 (antes das da tablet, que as referencian)

-- [12] borrado: filas da issue 12 (antes das da tablet, que as referencian)

-- [13] borrado: filas da issue 13 (antes das da tablet, que as referencian)
-- (a visita, o avance e a foto 913001 da intervención 900001 bórranse coas da tablet)
-- (cos estados que a aplicación engadiu despois ás intervencións demo)
update expedientes.intervencion set estado_actual_id = null, seg_rep_autos_id = null where id in (900001, 900002);
delete from expedientes.estado_intervencion where intervencion_id in (900001, 900002);
delete from expedientes.intervencion_peritos where id = 913001;
delete from expedientes.seguimiento_reparacion_autos where id = 913001;
delete from expedientes.impuesto_factura where factura_id = 913001;
delete from expedientes.linea_factura where factura_id = 913001;
delete from expedientes.factura where id = 913001;
delete from expedientes.liquidacion_facturable_concepto where liquidacion_facturable_id = 913001;
delete from expedientes.liquidacion_facturable where id = 913001;
delete from expedientes.liquidacion_concepto where liquidacion_id = 913001;
delete from expedientes.liquidacion where liquidacion_id = 913001;
delete from expedientes.minuta_concepto where minuta_id = 913001;
delete from expedientes.minuta where minuta_id = 913001;
delete from maestras.iva where id = 913001;
delete from entorno.informes_config where id = 913001;
delete from control.usuario_acceso_fallido where login = 'facturador';
delete from control.personal where id = 913001;
delete from control.usuario where id = 913001;
delete from control.permisos where id = 913001;

-- [14] borrado: filas da issue 14 (antes das da tablet, que as referencian)

-- [15] borrado: filas da issue 15 (antes das da tablet, que as referencian)

-- [16] borrado: filas da issue 16 (antes das da tablet, que as referencian)

-- [17] borrado: filas da issue 17 (antes das da tablet, que as referencian)

-- [18] borrado: filas da issue 18 (antes das da tablet, que as referencian)

delete from expedientes.fotografia where visita_id in (select id from expedientes.visita where intervencion_id in (900001, 900002));
update expedientes.intervencion set foto_destacada_id = null where id in (900001, 900002);
delete from expedientes.documento_intervencion where intervencion_id in (900001, 900002);
delete from expedientes.notificacion where intervencion_id in (900001, 900002);
delete from expedientes.visita where intervencion_id in (900001, 900002);
delete from expedientes.avance where intervencion_id in (900001, 900002);
update expedientes.intervencion set riesgo_id = null, val_autos_id = null, val_diversos_id = null where id in (900001, 900002);
delete from expedientes.valoracion_diversos_dano where valoracion_diversos_implicado_dano_id in (select id from expedientes.valoracion_diversos_implicado_dano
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
delete from comun.repositorio_ficheros where id = 900001;

-- Ficheiros (fotografías e documentos) no cartafol local /tmp/plinper-ficheiros
insert into comun.repositorio_ficheros (id, activo, actual, path, tipo) values (900001, true, true, '/tmp/plinper-ficheiros', 'LOCAL');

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
		hay_hora_encargo, liquidada, usa_ws)
	values (900001, 'DEMO-1-1', 'VALORACION_DANOS', 900001, false, false, false, false, false),
	       (900002, 'DEMO-2-1', 'VALORACION_DANOS', 900002, false, false, false, false, false);

-- Visitas no local do asegurado: hoxe ás 10:00 e mañá ás 12:00 (900001); hoxe no expediente bloqueado (900002)
insert into expedientes.visita (id, destino, direccion, estado, fecha, ficticia, nueva, hora_fijada, intervencion_id, pto_asignado)
	values (900001, 'EN_LOCAL', 'Rúa do Vilar 1', 'PENDIENTE', current_date + time '10:00', false, true, true, 900001, 900001),
	       (900002, 'EN_LOCAL', 'Rúa do Vilar 1', 'PENDIENTE', current_date + 1 + time '12:00', false, true, true, 900001, 900001),
	       (900003, 'EN_LOCAL', 'Praza Maior 2', 'PENDIENTE', current_date + time '16:00', false, true, true, 900002, 900001);

-- Risco e valoración de autos da intervención 900001
insert into expedientes.implicado (id, expediente_id, razon_social, dan_mat, dan_per) values (900001, 900001, 'Asegurado demo', true, false);
insert into expedientes.riesgo (id, implicado_id, tipo, enlugar, matricula) values (900001, 900001, 'AUTO', true, '1234-BCD');
insert into expedientes.valoracion_autos (id, intervencion_id, hay_hora_peritacion, mostrar_compromiso_pago_informe,
		aplicar_franquicia_impacto, pt_valor_venal) values (900001, 900001, false, true, false, 4000.00);
insert into expedientes.valoracion_autos_impacto (id, valoracion_id, descripcion_danos) values (900001, 900001, 'Frontal');
insert into expedientes.valoracion_autos_dano (id, impacto_id, descripcion, importe, no_principal)
	values (900001, 900001, 'Faro dereito', 180.00, false), (900002, 900001, 'Capó', 420.00, false);
update expedientes.intervencion set riesgo_id = 900001, val_autos_id = 900001 where id = 900001;

-- [11] datos da issue 11

-- [12] datos da issue 12

-- [13] datos da issue 13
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
-- (o ficheiro demo/foto-913001.png do repositorio: README), minuta, liquidación ao perito, factura e liquidación facturable
-- Estado e data de apertura (hai unha semana) e seguimento da reparación, que len o informe e a minuta
insert into expedientes.estado_intervencion (id, intervencion_id, estado, fecha, cierre_perito, cierre_resp, cierre_ativo, personal_id)
	values (913001, 900001, 'ABIERTA', current_date - 7, 'ABIERTO', 'ABIERTO', 'ABIERTO', 900001);
insert into expedientes.seguimiento_reparacion_autos (id, intervencion_id, observaciones, p_pend_alb, p_pend_autoriz, p_pend_compromiso,
		p_pend_desmontar, p_pend_piezas, p_pend_terminado, p_pend_luna, p_retirado_sin_reparar, p_sobrecarga_taller)
	values (913001, 900001, 'Reparación sen comezar', false, false, false, false, false, false, false, false, false);
update expedientes.intervencion set estado_actual_id = 913001, seg_rep_autos_id = 913001, fecha_apertura = current_date - 7 where id = 900001;
-- O perito demo, responsable da intervención
insert into expedientes.intervencion_peritos (id, intervencion_id, personal_id, responsable, leida) values (913001, 900001, 900001, true, true);
insert into maestras.iva (id, nombre, tipo, valor) values (913001, 'IVA 21%', 'IVA', 21.00);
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
		total_base_imponible, total_impuestos, total_irpf, total_liquidacion, incluir_firma)
	values (913001, 913001, 900001, 900001, current_date - 1, current_date - 30, current_date, 120.00, 25.20, 0, 145.20, false);
insert into expedientes.liquidacion_facturable_concepto (id, liquidacion_facturable_id, intervencion_id, descripcion, base_imponible,
		impuestos, total)
	values (913001, 913001, 900001, 'Liquidación ao perito da DEMO-1-1', 120.00, 25.20, 145.20);

-- [14] datos da issue 14

-- [15] datos da issue 15

-- [16] datos da issue 16

-- [17] datos da issue 17

-- [18] datos da issue 18
