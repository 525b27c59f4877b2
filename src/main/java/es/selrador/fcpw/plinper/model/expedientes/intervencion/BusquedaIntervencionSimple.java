/*
 * Maps one row of the busqueda_int_simple table in the expedientes schema to a flat JPA entity.
 * The entity holds the descriptive columns, dates, enum states, related-record ids and flags used
 * when searching intervenciones. Each row is identified by the nested IntervencionBusquedaPK, the
 * pair of an Intervencion and a Gabinete, so a given pair appears at most once while one
 * intervention may appear under several gabinetes. Because @EmbeddedId sits on a field, the JPA
 * provider reads and writes fields directly and the accessors serve only application code.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * No constructor is declared, so the implicit public no-argument one is what JPA uses to build
 * instances. Setters touch only their own field and nothing keeps related fields consistent with
 * each other, so callers set each one explicitly.
 */
@Entity
@Table(name = "busqueda_int_simple", schema = "expedientes")
public class BusquedaIntervencionSimple {

	private Long cliente_id;

	private String nombre_cliente;

	/**
	 * Stored as the constant's name (EnumType.STRING), so reordering EstadoIntervencion.Estado
	 * constants is harmless. Renaming a constant makes rows holding the old name fail to load.
	 */
	@Enumerated(EnumType.STRING)
	private EstadoIntervencion.Estado estado;

	/**
	 * TIMESTAMP keeps both date and time of day; TemporalType.DATE would drop the time part on
	 * load.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fecha_encargo;

	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fecha_visita;

	private String codigo_intervencion;
	
	private String codigo_encargo;

	/**
	 * Same name-based storage as estado, applied to Expediente.Ramo constants.
	 */
	@Enumerated(EnumType.STRING)
	private Expediente.Ramo ramo;

	/**
	 * compania_id, cliente_id, traslado_id, both perito fields and the gabinete_recibe and
	 * gabinete_realiza fields hold bare ids rather than entities, so reading them loads no related
	 * row.
	 */
	private Long compania_id;

	private Long perito_responsable_intervencion;

	private Long perito_responsable;

	/**
	 * Composite key of intervention plus gabinete. Both parts are resolved as entities when the
	 * key loads, and together they are the row's identity.
	 */
	@EmbeddedId
	private IntervencionBusquedaPK intervencionBusquedaPK;

	private String codigo_expediente;

	private String codigo_siniestro;

	/**
	 * matricula and matricula_normalizada are separate columns; nothing here derives one from the
	 * other, so each must be set on its own.
	 */
	private String matricula;

	private String matricula_normalizada;

	private String modelo;

	private String marca;

	private String r_direccion;

	private String r_codigo_postal;

	private String r_provincia;

	private String r_municipio;

	private String r_localidad;

	private String ta_nombre;

	private String ta_direccion;

	private String ta_codigo_postal;

	private String ta_provincia;

	private String ta_municipio;

	private String ta_localidad;

	private Long traslado_id;

	/**
	 * Primitive booleans have no null state, so a new instance holds false for all three flags
	 * until a setter runs.
	 */
	private boolean hay_hitos_caducados;

	private boolean hay_hitos_proximos_a_caducar;

	private boolean fecha_visita_pendiente;

	@ManyToOne
	@JoinColumn(name = "gabinete_intervencion_id")
	private Gabinete gabineteIntervencion;

	private Long gabinete_recibe;

	private Long gabinete_realiza;
	
	private String codigo_asistencia;
	
	private String im_nombre_poliza_telefono;
	
	private String as_nombre_poliza_telefono;

	/**
	 * Uses the is prefix with the underscored field name kept as is, following the JavaBeans
	 * convention for primitive boolean properties.
	 */
	public boolean isFecha_visita_pendiente() {
		return fecha_visita_pendiente;
	}

	public void setFecha_visita_pendiente(boolean fecha_visita_pendiente) {
		this.fecha_visita_pendiente = fecha_visita_pendiente;
	}

	public boolean isHay_hitos_caducados() {
		return hay_hitos_caducados;
	}

	public void setHay_hitos_caducados(boolean hay_hitos_caducados) {
		this.hay_hitos_caducados = hay_hitos_caducados;
	}

	public boolean isHay_hitos_proximos_a_caducar() {
		return hay_hitos_proximos_a_caducar;
	}

	public void setHay_hitos_proximos_a_caducar(boolean hay_hitos_proximos_a_caducar) {
		this.hay_hitos_proximos_a_caducar = hay_hitos_proximos_a_caducar;
	}

	public Gabinete getGabineteIntervencion() {
		return gabineteIntervencion;
	}

	public Long getGabinete_recibe() {
		return gabinete_recibe;
	}

	public void setGabineteIntervencion(Gabinete gabineteIntervencion) {
		this.gabineteIntervencion = gabineteIntervencion;
	}

	public Long getGabinete_realiza() {
		return gabinete_realiza;
	}

	public void setGabinete_realiza(Long gabinete_realiza) {
		this.gabinete_realiza = gabinete_realiza;
	}

	public void setFecha_visita(Calendar fecha_visita) {
		this.fecha_visita = fecha_visita;
	}

	public void setGabinete_recibe(Long gabinete_recibe) {
		this.gabinete_recibe = gabinete_recibe;
	}

	public void setIm_nombre_poliza_telefono(String im_nombre_poliza_telefono) {
		this.im_nombre_poliza_telefono = im_nombre_poliza_telefono;
	}

	public void setAs_nombre_poliza_telefono(String as_nombre_poliza_telefono) {
		this.as_nombre_poliza_telefono = as_nombre_poliza_telefono;
	}

	public String getCodigo_intervencion() {
		return codigo_intervencion;
	}

	public void setCodigo_intervencion(String codigo_intervencion) {
		this.codigo_intervencion = codigo_intervencion;
	}

	public String getCodigo_encargo() {
		return codigo_encargo;
	}

	public void setCodigo_encargo(String codigo_encargo) {
		this.codigo_encargo = codigo_encargo;
	}

	public Calendar getFecha_encargo() {
		return fecha_encargo;
	}

	public void setFecha_encargo(Calendar fecha_encargo) {
		this.fecha_encargo = fecha_encargo;
	}

	public Expediente.Ramo getRamo() {
		return ramo;
	}

	public void setRamo(Expediente.Ramo ramo) {
		this.ramo = ramo;
	}

	public Calendar getFecha_visita() {
		return fecha_visita;
	}

	public Long getCompania_id() {
		return compania_id;
	}

	public void setCompania_id(Long compania_id) {
		this.compania_id = compania_id;
	}

	public Long getCliente_id() {
		return cliente_id;
	}

	public void setCliente_id(Long cliente_id) {
		this.cliente_id = cliente_id;
	}

	public String getNombre_cliente() {
		return nombre_cliente;
	}

	public void setNombre_cliente(String nombre_cliente) {
		this.nombre_cliente = nombre_cliente;
	}

	public EstadoIntervencion.Estado getEstado() {
		return estado;
	}

	public void setEstado(EstadoIntervencion.Estado estado) {
		this.estado = estado;
	}

	public Long getPerito_responsable() {
		return perito_responsable;
	}

	public void setPerito_responsable(Long perito_responsable) {
		this.perito_responsable = perito_responsable;
	}

	public IntervencionBusquedaPK getIntervencionBusquedaPK() {
		return intervencionBusquedaPK;
	}

	public void setIntervencionBusquedaPK(IntervencionBusquedaPK intervencionBusquedaPK) {
		this.intervencionBusquedaPK = intervencionBusquedaPK;
	}

	public String getCodigo_expediente() {
		return codigo_expediente;
	}

	public void setCodigo_expediente(String codigo_expediente) {
		this.codigo_expediente = codigo_expediente;
	}

	public String getCodigo_siniestro() {
		return codigo_siniestro;
	}

	public void setCodigo_siniestro(String codigo_siniestro) {
		this.codigo_siniestro = codigo_siniestro;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public String getMatricula_normalizada() {
		return matricula_normalizada;
	}

	public void setMatricula_normalizada(String matricula_normalizada) {
		this.matricula_normalizada = matricula_normalizada;
	}

	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public String getR_direccion() {
		return r_direccion;
	}

	public void setR_direccion(String r_direccion) {
		this.r_direccion = r_direccion;
	}

	public String getR_codigo_postal() {
		return r_codigo_postal;
	}

	public void setR_codigo_postal(String r_codigo_postal) {
		this.r_codigo_postal = r_codigo_postal;
	}

	public String getR_provincia() {
		return r_provincia;
	}

	public void setR_provincia(String r_provincia) {
		this.r_provincia = r_provincia;
	}

	public String getR_municipio() {
		return r_municipio;
	}

	public void setR_municipio(String r_municipio) {
		this.r_municipio = r_municipio;
	}

	public String getR_localidad() {
		return r_localidad;
	}

	public void setR_localidad(String r_localidad) {
		this.r_localidad = r_localidad;
	}

	public String getTa_nombre() {
		return ta_nombre;
	}

	public void setTa_nombre(String ta_nombre) {
		this.ta_nombre = ta_nombre;
	}

	public String getTa_direccion() {
		return ta_direccion;
	}

	public void setTa_direccion(String ta_direccion) {
		this.ta_direccion = ta_direccion;
	}

	public String getTa_codigo_postal() {
		return ta_codigo_postal;
	}

	public void setTa_codigo_postal(String ta_codigo_postal) {
		this.ta_codigo_postal = ta_codigo_postal;
	}

	public String getTa_provincia() {
		return ta_provincia;
	}

	public void setTa_provincia(String ta_provincia) {
		this.ta_provincia = ta_provincia;
	}

	public String getTa_municipio() {
		return ta_municipio;
	}

	public void setTa_municipio(String ta_municipio) {
		this.ta_municipio = ta_municipio;
	}

	public String getTa_localidad() {
		return ta_localidad;
	}

	public void setTa_localidad(String ta_localidad) {
		this.ta_localidad = ta_localidad;
	}

	public Long getTraslado_id() {
		return traslado_id;
	}

	public void setTraslado_id(Long traslado_id) {
		this.traslado_id = traslado_id;
	}

	/**
	 * Key class for this entity only; the other panel entities declare their own classes with the
	 * same simple name, and those are distinct types. It implements Serializable because JPA
	 * requires it of primary key classes.
	 */
	@Embeddable
	public static class IntervencionBusquedaPK implements Serializable {

		/**
		 * Fixed version id, so serialized keys stay compatible as long as the field layout stays
		 * the same.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * Joined through intervencion_id. Together with gabinete, this makes up the identity of
		 * the enclosing row.
		 */
		@ManyToOne
		@JoinColumn(name = "intervencion_id")
		private Intervencion intervencion;

		/**
		 * Joined through gabinete_id, the second half of the composite key.
		 */
		@ManyToOne
		@JoinColumn(name = "gabinete_id")
		private Gabinete gabinete;

		public Intervencion getIntervencion() {
			return intervencion;
		}

		public void setIntervencion(Intervencion intervencion) {
			this.intervencion = intervencion;
		}

		public Gabinete getGabinete() {
			return gabinete;
		}

		public void setGabinete(Gabinete gabinete) {
			this.gabinete = gabinete;
		}

	}

	public Long getPerito_responsable_intervencion() {
		return perito_responsable_intervencion;
	}

	public void setPerito_responsable_intervencion(Long perito_responsable_intervencion) {
		this.perito_responsable_intervencion = perito_responsable_intervencion;
	}

	public String getCodigo_asistencia() {
		return codigo_asistencia;
	}
	
	public void setCodigo_asistencia(String codigo_asistencia) {
		this.codigo_asistencia = codigo_asistencia;
	}

	public String getIm_nombre_poliza_telefono() {
		return im_nombre_poliza_telefono;
	}

	public String getAs_nombre_poliza_telefono() {
		return as_nombre_poliza_telefono;
	}

}
