/*
 * Persists one row of a Concepto's calculation table. It holds amount fields (importe, porcentaje
 * with its TipoPorcentaje, minimo, maximo), a pair of range bounds, a postal code and an epigrafe,
 * and nothing in this class computes with them. Its concepto reference is the owning side of
 * Concepto.formulas, which loads these rows ordered by the two range bounds.
 */
package es.selrador.fcpw.plinper.model.entorno.honorarios;

import java.math.BigDecimal;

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

@Entity
@Table(name="honorario_form", schema="entorno")
public class Formula {
	
	/**
	 * Both enums are stored by name, in tipo_porcentaje here and in Concepto's tipo_formula
	 * column. Renaming a constant therefore breaks stored rows.
	 */
	public enum TipoPorcentaje { DIRECTO, EXCESO }
	
	public enum TipoFormula { FIJO, PORCENTAJE_ACOTADO, TABULADO_PORCENTAJE, TABULADO_POSTAL }
	
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private BigDecimal importe;
	
	private BigDecimal porcentaje;
	
	@Column(name="tipo_porcentaje")
	@Enumerated(EnumType.STRING)
	private TipoPorcentaje tipoPorcentaje;
	
	/**
	 * Concepto.formulas sorts on this field, then on rangoSuperior, so these bounds set the order
	 * in which a Concepto's Formulas come back. Rows with NULL bounds land wherever the database
	 * places nulls.
	 */
	@Column(name="rango_inf")
	private BigDecimal rangoInferior;
	
	@Column(name="rango_sup")
	private BigDecimal rangoSuperior;
	
	private BigDecimal minimo;
	
	private BigDecimal maximo;
	
	@Column(name="codigo_postal")
	private String codigoPostal;
	
	/**
	 * Owning side of Concepto.formulas: concepto_id is written from this field. A Formula added to
	 * a Concepto's list without setConcepto is saved unlinked.
	 */
	@ManyToOne
	@JoinColumn(name="concepto_id")
	private Concepto concepto;
	
	private String epigrafe;
	
	public Formula() {
	}
	
	/**
	 * Shallow copy that keeps id and the same concepto reference. The BigDecimal and String fields
	 * are immutable, so sharing them links nothing between copy and source.
	 */
	public Formula(Formula formula) {
		id = formula.id;
		importe = formula.importe;
		porcentaje = formula.porcentaje;
		tipoPorcentaje = formula.tipoPorcentaje;
		rangoInferior = formula.rangoInferior;
		rangoSuperior = formula.rangoSuperior;
		minimo = formula.minimo;
		maximo = formula.maximo;
		codigoPostal = formula.codigoPostal;
		concepto = formula.concepto;
		epigrafe = formula.epigrafe;
	}

	public BigDecimal getImporte() {
		return importe;
	}

	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public BigDecimal getRangoInferior() {
		return rangoInferior;
	}

	public void setRangoInferior(BigDecimal rangoInferior) {
		this.rangoInferior = rangoInferior;
	}

	public BigDecimal getRangoSuperior() {
		return rangoSuperior;
	}

	public void setRangoSuperior(BigDecimal rangoSuperior) {
		this.rangoSuperior = rangoSuperior;
	}

	public BigDecimal getPorcentaje() {
		return porcentaje;
	}

	public void setPorcentaje(BigDecimal porcentaje) {
		this.porcentaje = porcentaje;
	}
	
	public TipoPorcentaje getTipoPorcentaje() {
		return tipoPorcentaje;
	}

	public void setTipoPorcentaje(TipoPorcentaje tipoPorcentaje) {
		this.tipoPorcentaje = tipoPorcentaje;
	}

	public BigDecimal getMinimo() {
		return minimo;
	}

	public void setMinimo(BigDecimal minimo) {
		this.minimo = minimo;
	}

	public BigDecimal getMaximo() {
		return maximo;
	}

	public void setMaximo(BigDecimal maximo) {
		this.maximo = maximo;
	}

	public String getCodigoPostal() {
		return codigoPostal;
	}

	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

	public Concepto getConcepto() {
		return concepto;
	}

	public void setConcepto(Concepto concepto) {
		this.concepto = concepto;
	}

	public String getEpigrafe() {
		return epigrafe;
	}

	public void setEpigrafe(String epigrafe) {
		this.epigrafe = epigrafe;
	}

}
