-- Datos dos traballos programados contra os stand-ins e o servidor de correo (README, "Scheduled jobs against the
-- stand-ins"): o gabinete "Gabinete traballos" (910001) co usuario "traballos" (contrasinal "traballos"), as súas
-- contas de correo, robot, OCR, portal FIATC, SOLISS e videoperitacións. As fotos gárdanse no repositorio de
-- ficheiros actual (o de tablet-demo.sql).
-- psql -h localhost -U plinper -d plinper -f web/src/main/resources/sql/traballos-demo.sql   (despois do primeiro arranque)
-- Pódese lanzar de novo: borra antes as filas cos mesmos ids (910001...).

-- Contrasinais cifrados coma CifradoUtil (AES/ECB/PKCS5, clave CLAVE_CIFRADO en Base64)
create extension if not exists pgcrypto;

-- o que deixaron os traballos: avisos internos, correos descargados, paquetes e encargos creados
delete from comun.interviniente_mensaje_interno where personal_id = 910001 or gabinete_id = 910001;
delete from comun.correo_recibido where personal_id = 910001;
delete from control.gabinete_consumo_paquetes where gabinete_id = 910001;
delete from control.gabinete_compra_paquetes where gabinete_id = 910001;
-- e o ciclo do mes volve quedar sen facer, para que PaquetesAutomaticosJob abra de novo o paquete e avise a comercial
update comun.creacion_paquetes_automaticos set fin = false where ciclo = date_trunc('month', localtimestamp);
delete from expedientes.sesion_videoperitacion where id in (910001, 910002, 910003);
delete from expedientes.documento_intervencion where intervencion_id in (910001, 910004);
update expedientes.intervencion set foto_destacada_id = null where id = 910004;
delete from expedientes.fotografia where visita_id = 910003;
delete from expedientes.visita where id in (910001, 910002, 910003);
delete from comunicaciones.comunicacion where id = 910001;
delete from expedientes.encargo where gabinete_id = 910001;
-- os expedientes dos encargos de Aseguradora OCR (EncargosOCRJob) e de FIATC (importados das súas webs), nunha soa sentenza
with e as (select id from expedientes.expediente where compania_id in (910001, 910002)),
	i as (select id from expedientes.intervencion where expediente_id in (select id from e)),
	d01 as (delete from expedientes.visita where intervencion_id in (select id from i)),
	d02 as (delete from expedientes.intervencion_peritos where intervencion_id in (select id from i)),
	d03 as (delete from expedientes.intervencion_administrativo where intervencion_id in (select id from i)),
	d04 as (delete from expedientes.estado_intervencion where intervencion_id in (select id from i)),
	d05 as (delete from expedientes.valoracion_autos where intervencion_id in (select id from i)),
	d06 as (delete from expedientes.seguimiento_reparacion_autos where intervencion_id in (select id from i)),
	d07 as (delete from expedientes.valoracion_diversos where intervencion_id in (select id from i)),
	d08 as (delete from expedientes.intervencion where id in (select id from i)),
	d09 as (delete from expedientes.riesgo where implicado_id in (select id from expedientes.implicado where expediente_id in (select id from e))),
	d10 as (delete from expedientes.implicado where expediente_id in (select id from e))
delete from expedientes.expediente where id in (select id from e);
delete from expedientes.importacion_pdf_pendiente where id = 910001;
delete from expedientes.intervencion where id in (910001, 910002, 910003, 910004);
delete from expedientes.expediente where id = 910001;
delete from comunicaciones.configuracion_comunicacion_gabinetes where id = 910001;
delete from entorno.configuracioncompania where id = 910001;
delete from entorno.configuracion_robot_correo where id = 910001;
delete from control.configuracion_recepcion where id = 910001;
delete from control.tarifa_concepto_gabinete where id = 910001;
delete from control.tarifa_funcionalidad_gabinete where id = 910001;
delete from control.usuario_ws where id = 910001;
update control.gabinete set super_admin_id = null where id = 910001;
delete from control.personal where id = 910001;
delete from control.permisos where id = 910001;
delete from control.usuario where id = 910001;
delete from control.gabinete where id = 910001;
delete from maestras.compania where id in (910001, 910002);

-- Axustes: clave de cifrado (só se non hai), avisos comerciais e entorno
insert into control.configuracion_modulos (clave, valor) values ('CLAVE_CIFRADO', 'Y2xhdmUtZGVtby0xNmJ5IQ=='),
	('MAIL_AVISO_COMERCIAL', 'comercial@localhost'), ('ID_ENTORNO', 'demo') on conflict (clave) do nothing;

-- Gabinete de pago con 3 créditos e un módulo de correo de 5 (PaquetesAutomaticosJob avisa a MAIL_AVISO_COMERCIAL)
insert into control.gabinete (id, alias, alta, alta_expedientes_servicio_web, contador_ints, crear_eiap_predeterminado, cuenta_visible, tipo_cuenta)
	values (910001, 'Gabinete traballos', true, false, 3, false, true, 'PAGO');
insert into control.tarifa_concepto_gabinete (id, concepto, creditos, tipo_concepto_funcionalidad, gabinete_id)
	values (910001, 'Correo', 5, 'MODULO_CORREO_ELECTRONICO', 910001);
insert into control.usuario (id, login, password, role, nome, terminos_aceptados, password_caducado)
	values (910001, 'traballos', md5('traballos{traballos}'), 'ROLE_USUARIO', 'Traballos demo', true, false);
-- cos permisos de expedientes (as páxinas dos encargos das webs)
insert into control.permisos (id, comunicacion, consultor, control, entorno, estadisticas, expedientes, facturacion, movilidad, peritaje, servicios_externos)
	values (910001, false, false, false, false, false, true, false, false, false, false);
insert into control.personal (id, administrador, administrativo, alta, invitado, perito, bloqueo_gabinete, especialidad_autos,
		especialidad_diversos, especialidad_embarcaciones, gabinete_id, usuario_id, nombre_mostrar, permisos_id)
	values (910001, true, false, true, false, true, false, true, true, false, 910001, 910001, 'Traballos demo', 910001);
update control.gabinete set super_admin_id = 910001 where id = 910001;

-- DescargaCorreoJob: a conta IMAP do usuario (GreenMail, porto 3143, usuario traballos / segredo)
insert into control.configuracion_recepcion (id, host, numero_intentos_fallidos, password, port, protocolo, ssl, username, personal_id)
	select 910001, '127.0.0.1', 0, encode(encrypt(convert_to('segredo', 'UTF8'), decode(valor, 'base64'), 'aes-ecb/pad:pkcs'), 'base64'),
		3143, 'IMAP', false, 'traballos', 910001 from control.configuracion_modulos where clave = 'CLAVE_CIFRADO';

-- RobotCorreoJob: o buzón POP3 do gabinete (GreenMail, porto 3110, robot / robot), que arquiva na intervención 26TR0001
insert into entorno.configuracion_robot_correo (id, error_acceso, num_err_consecutivos, pop3host, pop3password, pop3port, pop3user, usarssl, gabinete_id)
	values (910001, false, 0, '127.0.0.1', 'robot', 3110, 'robot', false, 910001);
insert into expedientes.expediente (id, bloqueado, codigo, ramo, es_compania, gabinete_id, codigo_siniestro)
	values (910001, false, 'TRAB-1', 'AUTOS', false, 910001, 'SIN-TR-1');
insert into expedientes.intervencion (id, codigo_intervencion, tipo, expediente_id, hayhoraprimercontacto, notificado,
		hay_hora_encargo, liquidada, usa_ws, id_externo)
	values (910001, '26TR0001', 'VALORACION_DANOS', 910001, false, false, false, false, false, 'SOL-TR-1'),
	       (910002, '26TR0002', 'VALORACION_DANOS', 910001, false, false, false, false, false, null),
	       (910003, '26TR0003', 'VALORACION_DANOS', 910001, false, false, false, false, false, null),
	       (910004, '26TR0004', 'VALORACION_DANOS', 910001, false, false, false, false, false, null);

-- EncargosOCRJob: un PDF pendente do OCR ("encargo-ocr-1", que o stand-in le) e a compañía do seu CIF
insert into maestras.compania (id, nombre, habilitada, df_cif, crear_valoracion, dispone_sgs, ed_confirmado, ed_tiene_modif,
		modificar_valoracion, recuperar_gtb, recuperar_pdf, recuperar_valoracion)
	values (910001, 'Aseguradora OCR', true, 'A15000001', false, false, true, 0, false, false, false, false);
insert into expedientes.importacion_pdf_pendiente (id, ciclos, fecha, nombre, nombre_fichero, gabinete_id, personal_id)
	values (910001, 0, timestamp '2001-01-01 00:00', 'encargo-ocr-1', 'encargo-ocr-1.pdf', 910001, 910001);

-- PasarelaWebJob: a compañía FIATC co seu portal e o usuario do gabinete nel (perito / boa)
insert into maestras.compania (id, nombre, habilitada, nomeclasepasareladiversos, crear_valoracion, dispone_sgs, ed_confirmado,
		ed_tiene_modif, modificar_valoracion, recuperar_gtb, recuperar_pdf, recuperar_valoracion)
	values (910002, 'FIATC demo', true, 'PasarelaFiatc', false, false, true, 0, false, false, false, false);
insert into entorno.configuracioncompania (id, importarencargosautosweb, importarencargosdiversosweb, importarencargosprotocolo,
		intentosdiversos, revisarcontrasinalautos, revisarcontrasinaldiversos, usuariodiversos, contrasinaldiversos, compania_id, gabinete_id)
	values (910001, false, true, false, 0, false, false, 'perito', 'boa', 910002, 910001);

-- ReintentarComunicacionesJob: a conta SOLISS do gabinete e unha nota pendente (sen corpo) da intervención SOL-TR-1
insert into comunicaciones.configuracion_comunicacion_gabinetes (id, id_externo, password_externa, protocolo, usuario_externa, gabinete_id)
	values (910001, 'G7', 'clave-soliss', 'SOLISS', 'usu-soliss', 910001);
insert into comunicaciones.comunicacion (id, enviada, fecha, fecha_limite, id_entidad, id_externo, informacion, pendiente, procesada,
		protocolo_comunicacion, reintento, tipo, tipo_entidad, urgente)
	values (910001, false, now() - interval '1 hour', now() + interval '1 day', 910001, 'SOL-TR-1',
		'{"url":"Nota/SOL-TR-1","method":"DELETE","content-type":"application/xml"}', true, false, 'SOLISS', 0, 'EnvioNOTA', 'NOTA', false);

-- EliminarVideoperitacionesJob: dúas videoperitacións VPConnect abertas hai dez días: unha sen chamadas ("Pendiente"),
-- pechada sen máis, e outra dunha sala que o provedor non coñece, que se avisa por correo
insert into expedientes.visita (id, destino, estado, fecha, ficticia, nueva, hora_fijada, intervencion_id, pto_asignado)
	values (910001, null, 'PENDIENTE', now() - interval '10 days', false, true, false, 910002, 910001),
	       (910002, null, 'PENDIENTE', now() - interval '10 days', false, true, false, 910003, 910001);
insert into expedientes.sesion_videoperitacion (id, duracion, estado, fecha_creacion, identificador_videoperitacion, provedor, visita_id)
	values (910001, 0, 'ABIERTA', now() - interval '10 days', 'Pendiente', 'VPCONNECT', 910001),
	       (910002, 0, 'ABIERTA', now() - interval '10 days', 'sala-descoñecida', 'VPCONNECT', 910002);

-- Webhook de BDEO: o usuario WS de BDEO (bdeo-ws / clave-ws), a tarifa de videoperitación (2 créditos) e unha
-- videoperitación aberta hoxe da intervención 26TR0004, que BDEO coñece como "bdeo-demo-1"
insert into control.usuario_ws (id, login, password, servicio) values (910001, 'bdeo-ws', md5('clave-ws{bdeo-ws}'), 'BDEO');
insert into control.tarifa_funcionalidad_gabinete (id, concepto, creditos, creditos_nivel_2, desactivada, tipo, gabinete_id)
	values (910001, 'Videoperitación', 2, 0, false, 'VIDEOPERITACION', 910001);
insert into expedientes.visita (id, destino, estado, fecha, ficticia, nueva, hora_fijada, intervencion_id, pto_asignado)
	values (910003, null, 'PENDIENTE', now(), false, true, false, 910004, 910001);
insert into expedientes.sesion_videoperitacion (id, duracion, estado, fecha_creacion, identificador_videoperitacion, provedor, visita_id)
	values (910003, 0, 'ABIERTA', now(), 'bdeo-demo-1', 'BDEO', 910003);
