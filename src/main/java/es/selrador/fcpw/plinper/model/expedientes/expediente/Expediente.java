/*
 * JPA entity for one row of expedientes.expediente. It links an expediente to its company, client,
 * assistance, gabinete and principal perito. It also holds an embedded siniestro, an insured
 * Implicado plus a cascaded list of Implicado, and the Intervencion list loaded newest
 * fechaEncargo first. A lock flag sits with three Personal references stored in their own columns.
 * The copy constructor and listarProtocolos both work directly on the loaded intervenciones list.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.maestras.asistencia.Asistencia;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;

@Entity
@Table(name = "expediente", schema = "expedientes")
@BatchSize(size = 20)
public class Expediente implements Serializable {
	public static final int MAX_INTERVENCIONES_EXPEDIENTE = 26;
	
	public enum Ramo {AUTOS, DIVERSOS}

	@Transient public static final String[] CAMPOS_BUSQUEDA = {"codigo"};

	/**
	 * Null until the database assigns the identity value on insert, so a new instance has no id
	 * before it is flushed.
	 */
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;

	private String codigo;

	/**
	 * Stored as the constant name (AUTOS or DIVERSOS), so renaming a constant stops existing rows
	 * from loading, while reordering them does not.
	 */
	@Enumerated(EnumType.STRING)
	private Ramo ramo;
	
	/**
	 * Inverse side: the foreign key is owned by Intervencion.expediente, so adding to this list
	 * alone does not link a row. When loaded, the most recent fechaEncargo comes first, and
	 * collections for up to 30 expedientes are fetched in one query.
	 */
	@OneToMany(mappedBy="expediente")
	@OrderBy("fechaEncargo DESC")
	@BatchSize(size=30)
	private List<Intervencion> intervenciones;
	
	@ManyToOne @JoinColumn(name="compania_id")
	private Compania compania;

	/**
	 * Cascade ALL on a many-to-one means persist, merge and remove on this expediente also reach
	 * the Cliente, including removal of a Cliente that other expedientes may point to.
	 */
	@ManyToOne(cascade=CascadeType.ALL) @JoinColumn(name="cliente_id") @BatchSize(size=10)
	private Cliente cliente;

	/**
	 * Loaded lazily, so reading its fields outside an open persistence context may need the proxy
	 * initialised first.
	 */
	@ManyToOne(fetch=FetchType.LAZY) @JoinColumn(name="asistencia_id") @BatchSize(size=5)
	private Asistencia asistencia;

	@Column(name="codigo_asistencia")
	private String codigoAsistencia;

	@ManyToOne @JoinColumn(name="gabinete_id")
	private Gabinete gabinete;

	@ManyToOne @JoinColumn(name="pto_principal")
	private Personal peritoPrincipal;

	@Embedded
	private Siniestro siniestro;

	/**
	 * The insured party is an Implicado held through asegurado_id and saved, merged and removed
	 * together with this expediente.
	 */
	@OneToOne(cascade=CascadeType.ALL) @JoinColumn(name="asegurado_id")
	private Implicado asegurado;
	
	/**
	 * Each Implicado must have its expediente set, because that side writes the foreign key; the
	 * list is ordered by id when loaded.
	 */
	@OneToMany(cascade=CascadeType.ALL, mappedBy="expediente") @OrderBy(value="id")
	private List<Implicado> implicados;
	
	/**
	 * New instances start as true; only an explicit setter call or the database value changes it.
	 */
	@Column(name="es_compania")
	private boolean esCompania = true;

	private String observaciones;
	
	/**
	 * Mapped to column bloqueado; the three Personal references below are kept in bloqueo_id,
	 * desbloqueo_web_id and desbloqueo_tbl_id.
	 */
	private boolean bloqueado;
	@ManyToOne @JoinColumn(name="bloqueo_id") private Personal bloqueoTablet;
	@ManyToOne @JoinColumn(name="desbloqueo_web_id") private Personal desbloqueoWeb;
	@ManyToOne @JoinColumn(name="desbloqueo_tbl_id") private Personal desbloqueoTablet;
	
	public Expediente() {
		// Vacio obrigatorio
	}

	/**
	 * Shallow copy: the lists, embedded siniestro and referenced entities are shared with e, not
	 * duplicated. bloqueado and the three lock references are not copied, so the copy starts with
	 * bloqueado false and those references null.
	 */
	public Expediente(Expediente e) {
		this.id = e.id;
		this.codigo = e.codigo;
		this.ramo = e.ramo;
		this.compania = e.compania;
		this.cliente= e.cliente;
		this.asistencia = e.asistencia;		
		this.codigoAsistencia = e.codigoAsistencia;
		this.gabinete = e.gabinete;
		this.peritoPrincipal = e.peritoPrincipal;
		this.siniestro = e.siniestro;
		this.asegurado = e.asegurado;
		this.implicados = e.implicados;
		this.intervenciones = e.intervenciones;
		this.esCompania = e.esCompania;
		this.observaciones = e.observaciones;
	}
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getCodigo() {
		return codigo;
	}
	
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	public Ramo getRamo() {
		return ramo;
	}
	
	public void setRamo(Ramo ramo) {
		this.ramo = ramo;
	}
	
	public Compania getCompania() {
		return compania;
	}

	public void setCompania(Compania compania) {
		this.compania = compania;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public Asistencia getAsistencia() {
		return asistencia;
	}

	public void setAsistencia(Asistencia asistencia) {
		this.asistencia = asistencia;
	}

	public Personal getPeritoPrincipal() {
		return peritoPrincipal;
	}

	public void setPeritoPrincipal(Personal peritoPrincipal) {
		this.peritoPrincipal = peritoPrincipal;
	}

	public Siniestro getSiniestro() {
		return siniestro;
	}
	public void setSiniestro(Siniestro siniestro) {
		this.siniestro = siniestro;
	}

	public Implicado getAsegurado() {
		return asegurado;
	}
	public void setAsegurado(Implicado asegurado) {
		this.asegurado = asegurado;
	}

	public List<Implicado> getImplicados() {
		return implicados;
	}
	public void setImplicados(List<Implicado> implicados) {
		this.implicados = implicados;
	}
	public List<Intervencion> getIntervenciones() {
		return intervenciones;
	}
	public void setIntervenciones(List<Intervencion> intervenciones) {
		this.intervenciones = intervenciones;
	}
	
	public Gabinete getGabinete() {
		return gabinete;
	}
	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}
	public String getCodigoAsistencia() {
		return codigoAsistencia;
	}
	public void setCodigoAsistencia(String codigoAsistencia) {
		this.codigoAsistencia = codigoAsistencia;
	}
	public boolean isBloqueado() {
		return bloqueado;
	}
	public void setBloqueado(boolean bloqueado) {
		this.bloqueado = bloqueado;
	}
	public boolean isEsCompania() {
		return esCompania;
	}
	public void setEsCompania(boolean esCompania) {
		this.esCompania = esCompania;
	}
	public Personal getBloqueoTablet() {
		return bloqueoTablet;
	}
	public void setBloqueoTablet(Personal bloqueadoPorTablet) {
		this.bloqueoTablet = bloqueadoPorTablet;
	}
	public Personal getDesbloqueoWeb() {
		return desbloqueoWeb;
	}
	public void setDesbloqueoWeb(Personal desbloqueoWeb) {
		this.desbloqueoWeb = desbloqueoWeb;
	}
	public Personal getDesbloqueoTablet() {
		return desbloqueoTablet;
	}
	public void setDesbloqueoTablet(Personal desbloqueoTablet) {
		this.desbloqueoTablet = desbloqueoTablet;
	}
	public String getObservaciones() {
		return observaciones;
	}
	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}
	
	/**
	 * Returns one entry per Intervencion in the current list order, so for a loaded entity the
	 * newest fechaEncargo comes first. A null protocol is added as null. The intervenciones list
	 * must be non-null; on a new instance whose list was never set, calling size() throws
	 * NullPointerException.
	 */
	@Transient
	public List<ProtocoloComunicacion> listarProtocolos() {
		// Sized to the number of intervenciones, since exactly one element is added for each.
		List<ProtocoloComunicacion> lista = new ArrayList<ProtocoloComunicacion>(this.intervenciones.size());
		for (Intervencion i : this.intervenciones) {
			lista.add(i.getProtocoloComunicacion());
		}
		return lista;
	}
}
