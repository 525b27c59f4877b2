-- Datos de proba da tablet: o perito "perito" (contrasinal "perito") do gabinete "Gabinete demo",
-- unha visita pendente hoxe e outra mañá, un segundo expediente bloqueado pola tablet doutro perito
-- e o repositorio de ficheiros actual. A intervención da primeira ten o vehículo do asegurado como
-- risco e unha valoración de autos cun impacto e dous danos. Lánzase despois do primeiro arranque (Hibernate crea as
-- táboas): psql -h localhost -U plinper -d plinper -f web/src/main/resources/sql/tablet-demo.sql
-- Pódese lanzar de novo: borra antes as filas cos mesmos ids (900001...).

-- [11] borrado: filas da issue 11 (antes das da tablet, que as referencian)

-- [12] borrado: filas da issue 12 (antes das da tablet, que as referencian)

-- [13] borrado: filas da issue 13 (antes das da tablet, que as referencian)

-- [14] borrado: filas da issue 14 (antes das da tablet, que as referencian)

-- [15] borrado: filas da issue 15 (antes das da tablet, que as referencian)

-- [16] borrado: filas da issue 16 (antes das da tablet, que as referencian)

-- [17] borrado: filas da issue 17 (antes das da tablet, que as referencian)

-- [18] borrado: filas da issue 18 (antes das da tablet, que as referencian)
delete from expedientes.linea_factura where factura_id in (select id from expedientes.factura where gabinete_emisor_id = 900001);
delete from expedientes.impuesto_factura where factura_id in (select id from expedientes.factura where gabinete_emisor_id = 900001);
delete from expedientes.factura where gabinete_emisor_id = 900001;
delete from expedientes.liquidacion_facturable_concepto where liquidacion_facturable_id in (select id from expedientes.liquidacion_facturable where emisor_id = 900001);
delete from expedientes.liquidacion_facturable where emisor_id = 900001;
delete from expedientes.liquidacion_concepto where liquidacion_id in (select liquidacion_id from expedientes.liquidacion where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001)));
delete from expedientes.liquidacion where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001));
delete from expedientes.minuta_concepto where minuta_id in (select minuta_id from expedientes.minuta where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001)));
delete from expedientes.minuta where intervencion_id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001));
-- Expedientes dados de alta a man no gabinete demo (páxina de expediente novo)
update expedientes.intervencion set estado_actual_id = null, riesgo_id = null, val_autos_id = null, val_diversos_id = null where id in (select id from expedientes.intervencion where expediente_id in (select id from expedientes.expediente where gabinete_id = 900001 and id not in (900001, 900002)));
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

-- [14] datos da issue 14

-- [15] datos da issue 15

-- [16] datos da issue 16

-- [17] datos da issue 17

-- [18] datos da issue 18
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
