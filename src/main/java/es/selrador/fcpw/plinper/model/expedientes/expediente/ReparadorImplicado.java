/*
 * Holds, for one Reparador within a ValoracionDiversosResumen, the indemnity totals and their tax
 * breakdown, stored in expedientes.valoracion_diversos_resumen_rep_imp. The ImpuestoDetalle
 * breakdown is an element collection in its own join table, cascaded with ALL and DELETE_ORPHAN,
 * so its rows are saved and removed together with this row. The copy constructor attaches a copy
 * to a new summary, clearTotales resets the computed amounts, and toString gives a compact
 * description.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.CollectionOfElements;

@Entity
@Table(name = "valoracion_diversos_resumen_rep_imp", schema = "expedientes")
public class ReparadorImplicado implements Serializable {

	
	/**
	 * Generated by the database on insert; null until persisted, or when a copy is made with alta
	 * false.
	 */
	@Id
	@GeneratedValue(strategy  = GenerationType.IDENTITY)
	private Long id;


	/**
	 * Many of these rows can point at the same summary. The copy constructor points this field at
	 * the summary it is given, not at the original's.
	 */
	@ManyToOne
	@JoinColumn(name = "val_div_resumen_id")
	private ValoracionDiversosResumen valoracionDiversosResumen;


	@ManyToOne
	@JoinColumn(name = "reparador_id")
	private Reparador reparador;


	/******    DATOS OUT    ******/

	@CollectionOfElements(targetElement=ImpuestoDetalle.class)
	@JoinTable(name = "valoracion_diversos_resumen_rep_imp_desglose_imp", schema = "expedientes", joinColumns = @JoinColumn(name = "reparador_implicado_id"))
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	private List<ImpuestoDetalle> desgloseImportes;


	/**
	 * These totals are set from outside. This class never computes them; it only zeroes them in
	 * clearTotales.
	 */
	@Column(name = "total_indemnizar_base")
	private BigDecimal totalIndemnizarBase;

	@Column(name = "total_indemnizar_cuota")
	private BigDecimal totalIndemnizarCuota;

	@Column(name = "total_indemnizar")
	private BigDecimal totalIndemnizar;

	/**
	 * clearTotales leaves this amount untouched, unlike the totals around it.
	 */
	@Column(name = "importe_franquicia")
	private BigDecimal importeFranquicia;

	@Column(name = "total_indemnizar_con_franquicia")
	private BigDecimal totalIndemnizarConFranquicia;


	public ReparadorImplicado() {}

	/**
	 * With alta true the id is kept; otherwise it is null, so persisting the copy inserts a new
	 * row. The breakdown becomes a new ArrayList holding the same ImpuestoDetalle objects. Adding
	 * or removing entries on the copy leaves the original list unchanged, but changing an element
	 * affects both. A null original list becomes an empty one. The reparador reference is shared,
	 * not copied.
	 */
	public ReparadorImplicado (ReparadorImplicado original, ValoracionDiversosResumen nuevaValoracionDiversosResumen, boolean alta) {

		this.id = (alta? original.id: null);
		this.valoracionDiversosResumen = nuevaValoracionDiversosResumen;
		this.reparador = original.reparador;
		
		this.desgloseImportes = new ArrayList<ImpuestoDetalle>();
		if(original.desgloseImportes != null)
			this.desgloseImportes.addAll(original.desgloseImportes);
		
		this.totalIndemnizarBase = original.totalIndemnizarBase;
		this.totalIndemnizarCuota = original.totalIndemnizarCuota;
		this.totalIndemnizar = original.totalIndemnizar;
		this.importeFranquicia = original.importeFranquicia;
		this.totalIndemnizarConFranquicia = original.totalIndemnizarConFranquicia;
	}

	
	/**
	 * Sets the four totals to zero rather than null and installs a fresh empty breakdown, while
	 * importeFranquicia keeps its value. Because a new list replaces the old one instead of
	 * clearing it, any list obtained earlier from getDesgloseImportes keeps its entries.
	 */
	public void clearTotales() {
		this.setTotalIndemnizarBase(BigDecimal.ZERO);
		this.setTotalIndemnizarCuota(BigDecimal.ZERO);
		this.setTotalIndemnizar(BigDecimal.ZERO);
		this.setTotalIndemnizarConFranquicia(BigDecimal.ZERO);
		this.setDesgloseImportes(new ArrayList<ImpuestoDetalle>());
	}
	
	
	public Long getId() {
		return id;
	}


	public void setId(Long id) {
		this.id = id;
	}


	public ValoracionDiversosResumen getValoracionDiversosResumen() {
		return valoracionDiversosResumen;
	}


	public void setValoracionDiversosResumen(
			ValoracionDiversosResumen valoracionDiversosResumen) {
		this.valoracionDiversosResumen = valoracionDiversosResumen;
	}


	public Reparador getReparador() {
		return reparador;
	}


	public void setReparador(Reparador reparador) {
		this.reparador = reparador;
	}


	public List<ImpuestoDetalle> getDesgloseImportes() {
		return desgloseImportes;
	}


	/**
	 * Stores the given list itself, not a copy, so later changes made by the caller show up here.
	 */
	public void setDesgloseImportes(List<ImpuestoDetalle> desgloseImportes) {
		this.desgloseImportes = desgloseImportes;
	}


	public BigDecimal getTotalIndemnizarBase() {
		return totalIndemnizarBase;
	}


	public void setTotalIndemnizarBase(BigDecimal totalIndemnizarBase) {
		this.totalIndemnizarBase = totalIndemnizarBase;
	}


	public BigDecimal getTotalIndemnizarCuota() {
		return totalIndemnizarCuota;
	}


	public void setTotalIndemnizarCuota(BigDecimal totalIndemnizarCuota) {
		this.totalIndemnizarCuota = totalIndemnizarCuota;
	}


	public BigDecimal getTotalIndemnizar() {
		return totalIndemnizar;
	}


	public void setTotalIndemnizar(BigDecimal totalIndemnizar) {
		this.totalIndemnizar = totalIndemnizar;
	}


	public BigDecimal getImporteFranquicia() {
		return importeFranquicia;
	}

	
	public void setImporteFranquicia(BigDecimal importeFranquicia) {
		this.importeFranquicia = importeFranquicia;
	}
	

	public BigDecimal getTotalIndemnizarConFranquicia() {
		return totalIndemnizarConFranquicia;
	}


	public void setTotalIndemnizarConFranquicia(BigDecimal totalIndemnizarConFranquicia) {
		this.totalIndemnizarConFranquicia = totalIndemnizarConFranquicia;
	}


	/**
	 * Prints only the id of the summary, and the id and name of the reparador, instead of their
	 * full text, which keeps the output short. The breakdown is printed through each
	 * ImpuestoDetalle's own toString, and a null list prints as "null".
	 */
	@Override
	public String toString() {
		return "ReparadorImplicado [id=" + id + ", valoracionDiversosResumen=" + (valoracionDiversosResumen != null ? valoracionDiversosResumen.getId() : null)
				+ ", reparador=" + (reparador != null ? reparador.getId() + " " + reparador.getNombre() : null)
				+ ", desgloseImportes=" + desgloseImportes + ", totalIndemnizarBase=" + totalIndemnizarBase
				+ ", totalIndemnizarCuota=" + totalIndemnizarCuota + ", totalIndemnizar=" + totalIndemnizar
				+ ", importeFranquicia=" + importeFranquicia + ", totalIndemnizarConFranquicia="
				+ totalIndemnizarConFranquicia + "]";
	}

}
