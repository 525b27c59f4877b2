-- Esquemas da base de datos; as táboas e as secuencias créaas Hibernate (hibernate.hbm2ddl.auto).
CREATE SCHEMA IF NOT EXISTS comun;
CREATE SCHEMA IF NOT EXISTS comunicaciones;
CREATE SCHEMA IF NOT EXISTS control;
CREATE SCHEMA IF NOT EXISTS entorno;
CREATE SCHEMA IF NOT EXISTS estaticas;
CREATE SCHEMA IF NOT EXISTS expedientes;
CREATE SCHEMA IF NOT EXISTS maestras;
CREATE SCHEMA IF NOT EXISTS recursos;

-- Valores das claves de PlinperConfiguracion (ConfiguracionHelper): clave = nome da constante.
CREATE TABLE IF NOT EXISTS control.configuracion_modulos (
	clave VARCHAR(100) PRIMARY KEY,
	valor TEXT
);
