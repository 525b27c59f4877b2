/*
 * JPA entity stored in maestras.epigrafe_baremo_reparadores that holds one rate-table entry: a
 * code, a description and a separate price for each of six zones. Each entry belongs to one
 * CategoriaBaremoReparadores, which is loaded lazily. Both constructors set all six prices to 0.0,
 * so a newly built entry reads zero rather than null for every zone until a setter changes it. The
 * remaining members are plain get/set pairs over the mapped fields.
 */
package es.selrador.fcpw.plinper.model.maestras.asistencia;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * encargado de gestionar los epigrafes y precios para todas las zonas
 * 
 */
@Entity
@Table(name = "epigrafe_baremo_reparadores", schema = "maestras")
public class EpigrafeBaremoReparadores implements Serializable {

	/**
	 * Property names offered for search filtering; the field is static, so it is not part of the
	 * persisted row.
	 */
	@Transient
	public static final String[] CAMPOS_BUSQUEDA	=	{ "nombre" }; // para filtrar

	/**
	 * Filled in by the database identity column on insert, so it stays null on an entry that has
	 * not been saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	/**
	 * Zone prices are kept as boxed Double, so a setter can still store null even though both
	 * constructors start them at 0.0.
	 */
	private Double precioZona1;
	private Double precioZona2;
	private Double precioZona3;
	private Double precioZona4;
	private Double precioZona5;
	private Double precioZona6;

	// Relación
	@JoinColumn(name = "cat_bar_reparadores_id")
	@ManyToOne(fetch = FetchType.LAZY)
	private CategoriaBaremoReparadores categoria;

	private String codigo;
	private String descripcion;

	/**
	 * The no-argument constructor is needed so the persistence provider can instantiate the
	 * entity; it leaves id, categoria, codigo and descripcion null.
	 */
	public EpigrafeBaremoReparadores() {
		super();
		precioZona1		=	0.0;
		precioZona2		=	0.0;
		precioZona3		=	0.0;
		precioZona4		=	0.0;
		precioZona5		=	0.0;
		precioZona6		=	0.0;
	}

	/**
	 * Builds an unsaved entry under the given category with all six zone prices at 0.0; the id
	 * stays null until persistence assigns it.
	 */
	public EpigrafeBaremoReparadores(CategoriaBaremoReparadores categoria, String codigo, String descripcion){
		super();
		precioZona1		=	0.0;
		precioZona2		=	0.0;
		precioZona3		=	0.0;
		precioZona4		=	0.0;
		precioZona5		=	0.0;
		precioZona6		=	0.0;
		this.categoria	=	categoria;
		this.codigo		=	codigo;
		this.descripcion=	descripcion;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public CategoriaBaremoReparadores getCategoria() {
		return categoria;
	}

	public void setCategoria(CategoriaBaremoReparadores categoria) {
		this.categoria = categoria;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Double getPrecioZona1() {
		return precioZona1;
	}

	public void setPrecioZona1(Double precioZona1) {
		this.precioZona1 = precioZona1;
	}

	public Double getPrecioZona2() {
		return precioZona2;
	}

	public void setPrecioZona2(Double precioZona2) {
		this.precioZona2 = precioZona2;
	}

	public Double getPrecioZona3() {
		return precioZona3;
	}

	public void setPrecioZona3(Double precioZona3) {
		this.precioZona3 = precioZona3;
	}

	public Double getPrecioZona4() {
		return precioZona4;
	}

	public void setPrecioZona4(Double precioZona4) {
		this.precioZona4 = precioZona4;
	}

	public Double getPrecioZona5() {
		return precioZona5;
	}

	public void setPrecioZona5(Double precioZona5) {
		this.precioZona5 = precioZona5;
	}

	public Double getPrecioZona6() {
		return precioZona6;
	}

	public void setPrecioZona6(Double precioZona6) {
		this.precioZona6 = precioZona6;
	}

}
