/*
 * Maps a row of control.tarifa_funcionalidad_gabinete, which holds a per-Gabinete credit price for
 * a TipoFuncionalidad, a second amount in creditosNivel2, free-text concepto and a desactivada
 * flag. All values are plain fields with no logic, and the Gabinete link is loaded lazily.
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
@Table(name = "tarifa_funcionalidad_gabinete", schema = "control")
public class TarifaFuncionalidadGabinete {

	/**
	 * The database assigns this Integer id on insert through IDENTITY generation.
	 */
	@Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@Enumerated(EnumType.STRING)
	private TipoFuncionalidad tipo;
	
	private String concepto;
	
	/**
	 * Primitive boolean, so a new instance starts as false and a null in the column cannot be
	 * mapped.
	 */
	private boolean desactivada;
	
	@Column(name = "creditos")
    private int creditos;
	
	/**
	 * TipoFuncionalidad.getNiveles() returns 2 only for VIDEOPERITACION_VPCONNECT, and every other
	 * type reports 1.
	 */
	@Column(name = "creditos_nivel_2")
	private int creditosNivel2;

    /**
     * The Gabinete is fetched from gabinete_id on first access, which needs an open persistence
     * context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "gabinete_id")
    private Gabinete gabinete;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public TipoFuncionalidad getTipo() {
		return tipo;
	}

	public void setTipo(TipoFuncionalidad tipo) {
		this.tipo = tipo;
	}

	public int getCreditos() {
		return creditos;
	}

	public void setCreditos(int creditos) {
		this.creditos = creditos;
	}

	public int getCreditosNivel2() {
		return creditosNivel2;
	}

	public void setCreditosNivel2(int creditosNivel2) {
		this.creditosNivel2 = creditosNivel2;
	}

	public boolean isDesactivada() {
		return desactivada;
	}

	public void setDesactivada(boolean desactivada) {
		this.desactivada = desactivada;
	}

	public Gabinete getGabinete() {
		return gabinete;
	}

	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}

	public String getConcepto() {
		return concepto;
	}

	public void setConcepto(String concepto) {
		this.concepto = concepto;
	}
}
