-- assets/xt50.db (read by ToponimosDb): provinces, municipalities (INE codes), localities and their
-- postcodes; a few real rows.
-- json_files: DBJsonFiles' store of the environment, visits and attachments. Build: python3 -c "import sqlite3;c=sqlite3.connect('assets/xt50.db');c.executescript(open('xt50.sql').read());c.commit()"
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('es_ES');
CREATE TABLE provincia (codigo TEXT PRIMARY KEY, provincia TEXT NOT NULL);
CREATE TABLE municipio (codigo TEXT PRIMARY KEY, municipio TEXT NOT NULL, provincia_id TEXT NOT NULL REFERENCES provincia (codigo));
CREATE TABLE localidad (codigo TEXT PRIMARY KEY, localidad TEXT NOT NULL, municipio_id TEXT NOT NULL REFERENCES municipio (codigo));
CREATE TABLE localidad_cp (localidad_id TEXT NOT NULL REFERENCES localidad (codigo), cp TEXT NOT NULL);
CREATE TABLE json_files (fichero_id TEXT, valor TEXT);
CREATE INDEX municipio_provincia ON municipio (provincia_id);
CREATE INDEX localidad_municipio ON localidad (municipio_id);
CREATE INDEX localidad_cp_cp ON localidad_cp (cp);
INSERT INTO provincia VALUES ('15', 'A Coruña'), ('27', 'Lugo'), ('28', 'Madrid'), ('36', 'Pontevedra');
INSERT INTO municipio VALUES ('15030', 'A Coruña', '15'), ('15078', 'Santiago de Compostela', '15'), ('27028', 'Lugo', '27'),
  ('28079', 'Madrid', '28'), ('36057', 'Vigo', '36'), ('36038', 'Pontevedra', '36');
INSERT INTO localidad VALUES ('150300001', 'A Coruña', '15030'), ('150780001', 'Santiago de Compostela', '15078'),
  ('270280001', 'Lugo', '27028'), ('280790001', 'Madrid', '28079'), ('360570001', 'Vigo', '36057'), ('360380001', 'Pontevedra', '36038');
INSERT INTO localidad_cp VALUES ('150300001', '15001'), ('150300001', '15003'), ('150780001', '15701'), ('150780001', '15705'),
  ('270280001', '27001'), ('270280001', '27002'), ('280790001', '28001'), ('280790001', '28013'),
  ('360570001', '36201'), ('360570001', '36202'), ('360380001', '36001');
