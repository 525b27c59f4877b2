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
delete from entorno.configuracion_robot_correo where gabinete_id = 900001;
delete from expedientes.documento_intervencion where id between 917001 and 917999;
with p as (delete from control.personal where gabinete_id = 900001 and (id < 900000 or id between 917001 and 917999) returning usuario_id, permisos_id),
	u as (delete from control.usuario where id in (select usuario_id from p))
delete from control.permisos where id in (select permisos_id from p);
update control.gabinete set permisos_administrador_id = null, permisos_administrativo_id = null, permisos_perito_id = null where id = 900001;
delete from control.permisos where id between 917001 and 917999;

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

-- [14] datos da issue 14

-- [15] datos da issue 15

-- [16] datos da issue 16

-- [17] datos da issue 17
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

-- [18] datos da issue 18
