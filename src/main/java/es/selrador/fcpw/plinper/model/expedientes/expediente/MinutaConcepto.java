/*
 * Stores one line of a Minuta as a JPA entity and serves it through the getters of the Concepto
 * interface. A line is either built from a LiquidacionConcepto, which leaves tipoConcepto null and
 * manual false, or filled through the setters. isHonorario reads those two fields together to
 * classify the line.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion.custom.Concepto;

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
import javax.persistence.Transient;

@Entity
@Table(name = "minuta_concepto", schema = "expedientes")
public class MinutaConcepto implements Concepto {

	@Column(name = "minuta_concepto_id")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;


	/**
	 * Many lines point to one Minuta through the minuta_id column, and this side holds that
	 * foreign key.
	 */
	@JoinColumn(name = "minuta_id")
	@ManyToOne
	private Minuta minuta;


	private String descripcion;

	private BigDecimal importe;

	private boolean facturable;

	private BigDecimal unidades;

	@Column(name = "importe_unitario")
	private BigDecimal importeUnitario;

	
	/**
	 * Saved as the constant's name, so renaming a TipoConcepto constant leaves stored rows that
	 * match no constant. The type is written in full because the simple name Concepto already
	 * means the imported interface.
	 */
	@Column(name = "tipo_concepto")
	@Enumerated (EnumType.STRING)
	private es.selrador.fcpw.plinper.model.entorno.honorarios.Concepto.TipoConcepto tipoConcepto;
	
	//Marca que identifican que el concepto no se ha cargado de la liquidación, sino que ha sido creado manualmente
	private boolean manual;

	public MinutaConcepto() {
	}

	/**
	 * Copies every field, keeping the original id and the same Minuta object, so the copy still
	 * stands for the same row rather than a new one.
	 */
	public MinutaConcepto(MinutaConcepto concepto) {
		this.id = concepto.getId();
		this.minuta = concepto.getMinuta();
		this.descripcion = concepto.getDescripcion();
		this.importe = concepto.getImporte();
		this.facturable = concepto.isFacturable();
		this.unidades = concepto.unidades;
		this.importeUnitario = concepto.importeUnitario;
		this.tipoConcepto = concepto.tipoConcepto;
		this.manual = concepto.manual;
	}

	/**
	 * Builds a new line with a null id, which the database fills on insert. tipoConcepto stays
	 * null and manual stays false, so isHonorario on the result returns false.
	 */
	public MinutaConcepto(Minuta minuta, LiquidacionConcepto concepto) {
		this.minuta = minuta;
		this.descripcion = concepto.getDescripcion();
		this.importe = concepto.getImporte();
		this.facturable = concepto.isFacturable();
		this.unidades = concepto.getUnidades();
		this.importeUnitario = concepto.getImporteUnitario();
	}


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Minuta getMinuta() {
		return minuta;
	}

	public void setMinuta(Minuta minuta) {
		this.minuta = minuta;
	}

	@Override
	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	@Override
	public BigDecimal getImporte() {
		return importe;
	}

	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}

	@Override
	public boolean isFacturable() {
		return facturable;
	}

	public void setFacturable(boolean facturable) {
		this.facturable = facturable;
	}

	@Override
	public BigDecimal getUnidades() {
		return unidades;
	}

	public void setUnidades(BigDecimal unidades) {
		this.unidades = unidades;
	}

	@Override
	public BigDecimal getImporteUnitario() {
		return importeUnitario;
	}

	public void setImporteUnitario(BigDecimal importeUnitario) {
		this.importeUnitario = importeUnitario;
	}

	public boolean isManual() {
		return manual;
	}

	public void setManual(boolean manual) {
		this.manual = manual;
	}

	public es.selrador.fcpw.plinper.model.entorno.honorarios.Concepto.TipoConcepto getTipoConcepto() {
		return tipoConcepto;
	}

	public void setTipoConcepto(es.selrador.fcpw.plinper.model.entorno.honorarios.Concepto.TipoConcepto tipoConcepto) {
		this.tipoConcepto = tipoConcepto;
	}
	
	/**
	 * True for any manual line whatever its type; otherwise true only when tipoConcepto is set and
	 * its own isHonorario holds. Example: manual false with tipoConcepto null gives false, while
	 * manual true with tipoConcepto null gives true. Because the annotations sit on fields, JPA
	 * uses field access and maps no column for this method.
	 */
	@Transient
	public boolean isHonorario() {

		if (!manual && (tipoConcepto == null || !tipoConcepto.isHonorario())) {
			return false;
		}

		return true;
	}

}
