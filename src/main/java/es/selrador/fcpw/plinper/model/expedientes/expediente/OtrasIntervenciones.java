/*
 * Maps one row of table intervencion_otras in schema expedientes and ties it through
 * intervencion_id to a parent Intervencion. The row records a result text, the location of a
 * stored file, conformity-record data, hearing dates and flags, a Taller, a rejection type and
 * reason, several BigDecimal amounts and free-text lists. Four nested enums give the allowed
 * values for the enum columns. The copy constructor duplicates an instance field by field.
 * getFicheroAlmacenado joins the repositorio and pathFichero fields into one file handle on
 * demand.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@Entity
@Table(name = "intervencion_otras", schema = "expedientes")
public class OtrasIntervenciones implements Serializable {

	/**
	 * Each enum below is persisted with EnumType.STRING, so the database holds the constant names.
	 * Renaming a constant leaves existing rows unreadable, while reordering or appending constants
	 * is harmless.
	 */
	public enum TipoInformeComprobacion {
		COMPLETO, VEHICULO, LUGAR, CROQUIS, OTRO
	}

	public enum TipoRehuse {
		TOTAL, PARCIAL
	}

	public enum TipoRehuseMotivo {
		IMPOSIBLE_VERIFICAR, NO_DANO, EXCLUSION_GARANTIAS
	}

	public enum TipoValorExactitud {
		EXACTO, ESTIMADO
	}

	/**
	 * JPA needs this no-argument constructor to build instances on load; it leaves every field
	 * null.
	 */
	public OtrasIntervenciones() {
	}

	/**
	 * Makes a shallow copy of all 31 persistent fields, including id and intervencion, so the copy
	 * carries the same primary key as the source. A null argument throws NullPointerException at
	 * the first getter. Mutable values such as the Calendar dates are shared rather than cloned,
	 * so calling set on a date of one object also changes the other.
	 */
	public OtrasIntervenciones(OtrasIntervenciones inf) {
		id = inf.getId();
		intervencion = inf.getIntervencion();
		informeResultado = inf.getInformeResultado();
		fichero = inf.getFichero();
		repositorio = inf.getRepositorio();
		pathFichero = inf.getPathFichero();
		fechaFirmaActa = inf.getFechaFirmaActa();
		conformidad = inf.getConformidad();
		contactoNoConformidad = inf.getContactoNoConformidad();
		fechaAvisoJuicio = inf.getFechaAvisoJuicio();
		fechaVistaJuicio = inf.getFechaVistaJuicio();
		vistaCelebrada = inf.getVistaCelebrada();
		asistenciaVista = inf.getAsistenciaVista();
		juicioEnPlaza = inf.getJuicioEnPlaza();
		taller = inf.getTaller();
		tipoRehuse = inf.getTipoRehuse();
		tipoRehuseMotivo = inf.getTipoRehuseMotivo();
		valorReparacion = inf.getValorReparacion();
		tipoValorReparacion = inf.getTipoValorReparacion();
		valoracion = inf.getValoracion();
		valoracionConDesmontaje = inf.getValoracionConDesmontaje();
		posiblesDanosOcultos = inf.getPosiblesDanosOcultos();
		valorVenal = inf.getValorVenal();
		valorMercado = inf.getValorMercado();
		valorRestos = inf.getValorRestos();
		comprador = inf.getComprador();
		valorPropuestaIndemnizacion = inf.getValorPropuestaIndemnizacion();
		listaDanos = inf.getListaDanos();
		listaExtras = inf.getListaExtras();
		informeValoracionObservaciones = inf.getInformeValoracionObservaciones();
		descripcionTipoIntervencion = inf.getDescripcionTipoIntervencion();
	}

	@Column(name = "informe_resultado")
	private String informeResultado;

	// ficheros
	private String fichero;

	/**
	 * ManyToOne loads this eagerly by default, but FetchMode.SELECT makes Hibernate read it with a
	 * separate query instead of a join. The same holds for taller and intervencion.
	 */
	@JoinColumn(name = "repositorio_id")
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	private RepositorioFicheros repositorio;

	@Column(name = "path_fichero")
	private String pathFichero;

	/**
	 * TIMESTAMP keeps both the date and the time of day, as do the two juicio dates below.
	 */
	@Column(name = "acta_conf_fecha")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaFirmaActa;

	/**
	 * This and the other Boolean wrappers are tri-state: null means nothing was recorded, which
	 * differs from false. Callers must test for null before unboxing.
	 */
	@Column(name = "acta_conf")
	private Boolean conformidad;

	@Column(name = "acta_conf_contacto")
	private String contactoNoConformidad;

	@Column(name = "juicio_fecha_aviso")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaAvisoJuicio;

	@Column(name = "juicio_fecha_vista")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaVistaJuicio;

	@Column(name = "juicio_vista_celebrada")
	private Boolean vistaCelebrada;

	@Column(name = "juicio_vista_asistencia")
	private Boolean asistenciaVista;

	@Column(name = "juicio_en_plaza")
	private Boolean juicioEnPlaza;

	@JoinColumn(name = "taller_auditoria_id")
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	private Taller taller;

	/**
	 * The rejection type and its reason are independent columns, and the entity never requires one
	 * to be set when the other is.
	 */
	@Column(name = "danos_rehusados_tipo")
	@Enumerated(value = EnumType.STRING)
	private TipoRehuse tipoRehuse;

	@Column(name = "danos_rehusados_motivo")
	@Enumerated(value = EnumType.STRING)
	private TipoRehuseMotivo tipoRehuseMotivo;

	@Column(name = "valor_reparacion")
	private BigDecimal valorReparacion;

	/**
	 * Marks valorReparacion as EXACTO or ESTIMADO, but nothing here forces both to be set
	 * together.
	 */
	@Column(name = "valor_reparacion_tipo")
	@Enumerated(value = EnumType.STRING)
	private TipoValorExactitud tipoValorReparacion;

	@Column(name = "valoracion_importe")
	private BigDecimal valoracion;

	@Column(name = "valoracion_desmontaje")
	private Boolean valoracionConDesmontaje;

	@Column(name = "posibles_danos_ocultos")
	private Boolean posiblesDanosOcultos;

	@Column(name = "valor_venal")
	private BigDecimal valorVenal;

	@Column(name = "valor_mercado")
	private BigDecimal valorMercado;

	@Column(name = "valor_restos")
	private BigDecimal valorRestos;

	private String comprador;

	@Column(name = "valor_propuesta_indem")
	private BigDecimal valorPropuestaIndemnizacion;

	@Column(name = "lista_danos")
	private String listaDanos;

	@Column(name = "lista_extras")
	private String listaExtras;

	@Column(name = "informe_valoracion_obs")
	private String informeValoracionObservaciones;

	@Column(name = "descripcion_tipo_intervencion")
	private String descripcionTipoIntervencion;

	/**
	 * With IDENTITY the database assigns the value on insert, so id stays null on an object that
	 * has not been persisted.
	 */
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;

	/**
	 * Owning side of the link to the parent Intervencion. Several rows of this table may point at
	 * the same Intervencion.
	 */
	@JoinColumn(name = "intervencion_id")
	@ManyToOne
	@Fetch(FetchMode.SELECT)
	private Intervencion intervencion;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Intervencion getIntervencion() {
		return intervencion;
	}

	public void setIntervencion(Intervencion intervencion) {
		this.intervencion = intervencion;
	}

	public String getInformeResultado() {
		return informeResultado;
	}

	public void setInformeResultado(String informeResultado) {
		this.informeResultado = informeResultado;
	}

	public String getFichero() {
		return fichero;
	}

	public void setFichero(String fichero) {
		this.fichero = fichero;
	}

	public Calendar getFechaFirmaActa() {
		return fechaFirmaActa;
	}

	public void setFechaFirmaActa(Calendar fechaFirmaActa) {
		this.fechaFirmaActa = fechaFirmaActa;
	}

	public Boolean getConformidad() {
		return conformidad;
	}

	public void setConformidad(Boolean conformidad) {
		this.conformidad = conformidad;
	}

	public String getContactoNoConformidad() {
		return contactoNoConformidad;
	}

	public void setContactoNoConformidad(String contactoNoConformidad) {
		this.contactoNoConformidad = contactoNoConformidad;
	}

	public Calendar getFechaAvisoJuicio() {
		return fechaAvisoJuicio;
	}

	public void setFechaAvisoJuicio(Calendar fechaAvisoJuicio) {
		this.fechaAvisoJuicio = fechaAvisoJuicio;
	}

	public Calendar getFechaVistaJuicio() {
		return fechaVistaJuicio;
	}

	public void setFechaVistaJuicio(Calendar fechaVistaJuicio) {
		this.fechaVistaJuicio = fechaVistaJuicio;
	}

	public Boolean getVistaCelebrada() {
		return vistaCelebrada;
	}

	public void setVistaCelebrada(Boolean vistaCelebrada) {
		this.vistaCelebrada = vistaCelebrada;
	}

	public Taller getTaller() {
		return taller;
	}

	public void setTaller(Taller taller) {
		this.taller = taller;
	}

	public Boolean getAsistenciaVista() {
		return asistenciaVista;
	}

	public void setAsistenciaVista(Boolean asistenciaVista) {
		this.asistenciaVista = asistenciaVista;
	}

	public TipoRehuse getTipoRehuse() {
		return tipoRehuse;
	}

	public void setTipoRehuse(TipoRehuse tipoRehuse) {
		this.tipoRehuse = tipoRehuse;
	}

	public TipoRehuseMotivo getTipoRehuseMotivo() {
		return tipoRehuseMotivo;
	}

	public void setTipoRehuseMotivo(TipoRehuseMotivo tipoRehuseMotivo) {
		this.tipoRehuseMotivo = tipoRehuseMotivo;
	}

	public BigDecimal getValorReparacion() {
		return valorReparacion;
	}

	public void setValorReparacion(BigDecimal valorReparacion) {
		this.valorReparacion = valorReparacion;
	}

	public TipoValorExactitud getTipoValorReparacion() {
		return tipoValorReparacion;
	}

	public void setTipoValorReparacion(TipoValorExactitud tipoValorReparacion) {
		this.tipoValorReparacion = tipoValorReparacion;
	}

	public BigDecimal getValoracion() {
		return valoracion;
	}

	public void setValoracion(BigDecimal valoracion) {
		this.valoracion = valoracion;
	}

	public Boolean getValoracionConDesmontaje() {
		return valoracionConDesmontaje;
	}

	public void setValoracionConDesmontaje(Boolean valoracionConDesmontaje) {
		this.valoracionConDesmontaje = valoracionConDesmontaje;
	}

	public Boolean getPosiblesDanosOcultos() {
		return posiblesDanosOcultos;
	}

	public void setPosiblesDanosOcultos(Boolean posiblesDanosOcultos) {
		this.posiblesDanosOcultos = posiblesDanosOcultos;
	}

	public BigDecimal getValorVenal() {
		return valorVenal;
	}

	public void setValorVenal(BigDecimal valorVenal) {
		this.valorVenal = valorVenal;
	}

	public BigDecimal getValorMercado() {
		return valorMercado;
	}

	public void setValorMercado(BigDecimal valorMercado) {
		this.valorMercado = valorMercado;
	}

	public BigDecimal getValorRestos() {
		return valorRestos;
	}

	public void setValorRestos(BigDecimal valorRestos) {
		this.valorRestos = valorRestos;
	}

	public String getComprador() {
		return comprador;
	}

	public void setComprador(String comprador) {
		this.comprador = comprador;
	}

	public BigDecimal getValorPropuestaIndemnizacion() {
		return valorPropuestaIndemnizacion;
	}

	public void setValorPropuestaIndemnizacion(BigDecimal valorPropuestaIndemnizacion) {
		this.valorPropuestaIndemnizacion = valorPropuestaIndemnizacion;
	}

	public String getListaDanos() {
		return listaDanos;
	}

	public void setListaDanos(String listaDanos) {
		this.listaDanos = listaDanos;
	}

	public String getListaExtras() {
		return listaExtras;
	}

	public void setListaExtras(String listaExtras) {
		this.listaExtras = listaExtras;
	}

	public String getInformeValoracionObservaciones() {
		return informeValoracionObservaciones;
	}

	public void setInformeValoracionObservaciones(String informeValoracionObservaciones) {
		this.informeValoracionObservaciones = informeValoracionObservaciones;
	}

	public Boolean getJuicioEnPlaza() {
		return juicioEnPlaza;
	}

	public void setJuicioEnPlaza(Boolean juicioEnPlaza) {
		this.juicioEnPlaza = juicioEnPlaza;
	}

	public String getDescripcionTipoIntervencion() {
		return descripcionTipoIntervencion;
	}

	public void setDescripcionTipoIntervencion(String descripcionTipoIntervencion) {
		this.descripcionTipoIntervencion = descripcionTipoIntervencion;
	}

	public RepositorioFicheros getRepositorio() {
		return repositorio;
	}

	public void setRepositorio(RepositorioFicheros repositorio) {
		this.repositorio = repositorio;
	}

	public String getPathFichero() {
		return pathFichero;
	}

	public void setPathFichero(String pathFichero) {
		this.pathFichero = pathFichero;
	}

	/**
	 * Builds a new FicheroAlmacenado on every call, so two calls return distinct objects. It
	 * returns null when either part is missing; for example, a repository set with a null path
	 * yields null rather than a partial handle.
	 */
	public FicheroAlmacenado getFicheroAlmacenado() {
		if(repositorio != null && pathFichero != null){
			return new FicheroAlmacenado(repositorio, pathFichero);
		}
		return null;
	}

}
