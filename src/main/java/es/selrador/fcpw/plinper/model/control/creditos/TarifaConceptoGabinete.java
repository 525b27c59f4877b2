/*
 * Maps a row of control.tarifa_concepto_gabinete, which ties a credit amount to a
 * TipoConceptoFuncionalidad, a free-text concepto and one Gabinete. The class only stores these
 * values and checks none of them.
 */
package es.selrador.fcpw.plinper.model.control.creditos;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "tarifa_concepto_gabinete", schema = "control")
public class TarifaConceptoGabinete {

	/**
	 * IDENTITY generation lets the database assign the id on insert, so leave it null when
	 * creating a new row.
	 */
	@Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	
	/**
	 * Stored as the constant's name, so renaming a constant leaves existing rows unreadable, while
	 * reordering the constants does not affect them.
	 */
	@Column(name = "tipo_concepto_funcionalidad")
	@Enumerated(EnumType.STRING)
	private TipoConceptoFuncionalidad tipoConceptoFuncionalidad;

	private String concepto;

	/**
	 * A primitive int starts at 0 on a new instance and cannot hold a null read from the column.
	 */
	@Column(name = "creditos")
    private int creditos;

    /**
     * Lazy fetch means the Gabinete is loaded only when first accessed, which needs an open
     * persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "gabinete_id")
    private Gabinete gabinete;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TipoConceptoFuncionalidad getTipoConceptoFuncionalidad() {
		return tipoConceptoFuncionalidad;
	}

	public void setTipoConceptoFuncionalidad(TipoConceptoFuncionalidad tipoConceptoFuncionalidad) {
		this.tipoConceptoFuncionalidad = tipoConceptoFuncionalidad;
	}

	public String getConcepto() {
		return concepto;
	}

	public void setConcepto(String concepto) {
		this.concepto = concepto;
	}

	public int getCreditos() {
		return creditos;
	}

	public void setCreditos(int creditos) {
		this.creditos = creditos;
	}

	public Gabinete getGabinete() {
		return gabinete;
	}

	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}
}
