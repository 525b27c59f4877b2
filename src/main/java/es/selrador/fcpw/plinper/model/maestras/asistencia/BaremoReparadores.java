/*
 * JPA entity for a baremo in maestras.baremo_reparadores. It holds single compania, asistencia and
 * gabinete foreign keys plus three join tables in the entorno schema, and exposes the categories
 * and province zones that point back to it through mappedBy. Transient getters derive state from
 * these fields without querying: getEstaActivo compares the validity dates with the current time,
 * and getEsDeMaestras and getEsDeGabinete classify the baremo by which of its single owners is
 * set.
 */
package es.selrador.fcpw.plinper.model.maestras.asistencia;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "baremo_reparadores", schema = "maestras")
public class BaremoReparadores implements Serializable {

	@Transient
	public static final String[] CAMPOS_BUSQUEDA = new String[] { "nombre" };

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	private String nombre;
	/**
	 * Both bounds are optional; a null one leaves that side of the validity window open, as
	 * getEstaActivo shows.
	 */
	@Column(name = "fecha_inicio")
	private Calendar fechaInicio;
	@Column(name = "fecha_fin")
	private Calendar fechaFin;
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "asistencia_id")
	private Asistencia asistencia;
	@Column(name = "num_zonas")
	private Integer numZonas;

	/**
	 * Inverse side: rows are linked through CategoriaBaremoReparadores.baremoReparadores, so
	 * adding to this list alone does not set their foreign key.
	 */
	@OneToMany(mappedBy = "baremoReparadores")
	private List<CategoriaBaremoReparadores> categoriaBaremoReparadores = new ArrayList<CategoriaBaremoReparadores>();

	/**
	 * Inverse side owned by BaremoProvincia.baremo; unlike the categories it is not initialised
	 * and is null on a new instance.
	 */
	@OneToMany(mappedBy = "baremo")
	private List<BaremoProvincia> zonas;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "compania_id")
	private Compania compania;
	
	/**
	 * This entity owns the three many-to-many join tables, so it is changes to these lists that
	 * the provider writes to the entorno tables.
	 */
	@ManyToMany
	@JoinTable(name="baremo_reparadores_compania", schema="entorno",
					joinColumns=@JoinColumn(name="baremo_reparadores_id"), 
					inverseJoinColumns=@JoinColumn(name="compania_id"))
	private List<Compania> companias;
	
	@ManyToMany
	@JoinTable(name="baremo_reparadores_cliente", schema="entorno",
					joinColumns=@JoinColumn(name="baremo_reparadores_id"), 
					inverseJoinColumns=@JoinColumn(name="cliente_id"))
	private List<Cliente> clientes;	
	
	@ManyToMany
	@JoinTable(name="baremo_reparadores_asistencia", schema="entorno",
					joinColumns=@JoinColumn(name="baremo_reparadores_id"), 
					inverseJoinColumns=@JoinColumn(name="asistencia_id"))
	private List<Asistencia> asistencias;	
	
	@ManyToOne
	@JoinColumn(name="gabinete_id")
	private Gabinete gabinete;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public Calendar getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(Calendar fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public Calendar getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(Calendar fechaFin) {
		this.fechaFin = fechaFin;
	}

	public Integer getNumZonas() {
		return numZonas;
	}

	public void setNumZonas(Integer numZonas) {
		this.numZonas = numZonas;
	}

	public Asistencia getAsistencia() {
		return asistencia;
	}

	public void setAsistencia(Asistencia asistencia) {
		this.asistencia = asistencia;
	}

	public List<CategoriaBaremoReparadores> getCategoriaBaremoReparadores() {
		return categoriaBaremoReparadores;
	}

	public void setCategoriaBaremoReparadores(
			List<CategoriaBaremoReparadores> categoriaBaremoReparadores) {
		this.categoriaBaremoReparadores = categoriaBaremoReparadores;
	}

	public List<BaremoProvincia> getZonas() {
		return zonas;
	}

	public void setZonas(List<BaremoProvincia> zonas) {
		this.zonas = zonas;
	}

	public Compania getCompania() {
		return compania;
	}

	public void setCompania(Compania compania) {
		this.compania = compania;
	}

	@Transient
	public boolean getEstaActivo() {
		// Both bounds are strict and each is compared with a fresh current time: fechaInicio must
		// be before now and fechaFin after now. Example: fechaInicio yesterday and fechaFin null
		// gives true; fechaFin equal to the current instant gives false.
		return ((fechaInicio == null || fechaInicio.compareTo(Calendar
				.getInstance()) < 0) && (fechaFin == null || fechaFin
				.compareTo(Calendar.getInstance()) > 0));
	}

	public Gabinete getGabinete() {
		return gabinete;
	}

	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}
	
	public List<Compania> getCompanias() {
		return companias;
	}

	public void setCompanias(List<Compania> companias) {
		this.companias = companias;
	}

	public List<Cliente> getClientes() {
		return clientes;
	}

	public void setClientes(List<Cliente> clientes) {
		this.clientes = clientes;
	}
	
	public List<Asistencia> getAsistencias() {
		return asistencias;
	}

	public void setAsistencias(List<Asistencia> asistencias) {
		this.asistencias = asistencias;
	}

	@Transient
	public boolean getEsDeMaestras(){
		// Needs no gabinete and either a compania or an asistencia that already has an id; the
		// many-to-many lists are not consulted. Example: gabinete null and compania with id 3
		// gives true; a compania with null id and no asistencia gives false.
		if(gabinete == null && compania != null && compania.getId() != null) return true;
		if(gabinete == null && asistencia != null && asistencia.getId() != null) return true;
		return false;
	}

	@Transient
	public boolean getEsDeGabinete(){
		// Requires compania and asistencia both null and a gabinete with an id. Since
		// getEsDeMaestras needs gabinete null, at most one of the two is true; both are false when
		// nothing is set or when a gabinete is combined with a compania or asistencia.
		if(compania == null && asistencia == null && gabinete != null && gabinete.getId() != null) return true;
		return false;
	}
}
