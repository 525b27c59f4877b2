/*
 * Embeddable value object holding a risk assessment. Its columns, all prefixed estado_riesgo_, are
 * stored in the owning entity's table rather than in a table of their own. It records condition
 * ratings for pipes, roofs and installations, a leak-severity rating, compliance and
 * declared-match flags, a suggestion and a review reason. All fields are enums, Boolean wrappers
 * or a String, so the copy constructor yields an instance whose later changes do not reach the
 * source. clear resets the assessment before it is filled again.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Transient;

@Embeddable
@SuppressWarnings("serial")
public class EstadoRiesgo implements Serializable {

    /**
     * Nullable Boolean, but clear sets it to FALSE rather than null.
     */
    @Column(name="estado_riesgo_cubrir")
    private Boolean cubrirBloque;

    /**
     * The four EstadoElemento fields and filtraciones are stored by constant name, so renaming a
     * constant in the nested enums breaks existing rows.
     */
    @Column(name="estado_riesgo_tuberias")
    @Enumerated(EnumType.STRING)
    private EstadoElemento tuberias;

    @Column(name="estado_riesgo_tuberias_privadas")
    @Enumerated(EnumType.STRING)
    private EstadoElemento tuberiasPrivadas;

    @Column(name="estado_riesgo_filtraciones")
    @Enumerated(EnumType.STRING)
    private GravedadElemento filtraciones;

    @Column(name="estado_riesgo_cubiertas")
    @Enumerated(EnumType.STRING)
    private EstadoElemento cubiertas;

    @Column(name="estado_riesgo_estado_instalaciones")
    @Enumerated(EnumType.STRING)
    private EstadoElemento estadoInstalaciones;

    @Column(name="estado_riesgo_cumple_normativa")
    private Boolean cumpleNormativa;

    @Column(name="estado_riesgo_coincide_declarado")
    private Boolean coincideDeclarado;

    /**
     * Uses the TipoSugerencia enum nested in ValoracionHelper, also stored by name.
     */
    @Column(name="estado_riesgo_sugerencia")
    @Enumerated(EnumType.STRING)
    private ValoracionHelper.TipoSugerencia sugerencia;

    @Column(name="estado_riesgo_motivo_revision")
    private String motivoParaRevision;

    public EstadoRiesgo() {
    }

    /**
     * Copies all ten persistent fields; every value is immutable, so the two instances can then
     * change independently.
     */
    public EstadoRiesgo(EstadoRiesgo riesgo) {
        this.cubrirBloque = riesgo.cubrirBloque;
        this.tuberias = riesgo.tuberias;
        this.tuberiasPrivadas = riesgo.tuberiasPrivadas;
        this.filtraciones = riesgo.filtraciones;
        this.cubiertas = riesgo.cubiertas;
        this.estadoInstalaciones = riesgo.estadoInstalaciones;
        this.cumpleNormativa = riesgo.cumpleNormativa;
        this.coincideDeclarado = riesgo.coincideDeclarado;
        this.sugerencia = riesgo.sugerencia;
        this.motivoParaRevision = riesgo.motivoParaRevision;
    }

    /**
     * Every field except cubrirBloque becomes null. Hibernate by default loads an embeddable with
     * all-null columns as a null reference; keeping FALSE here leaves one non-null column, so the
     * owner still gets an EstadoRiesgo object after reload.
     */
    @Transient
    public void clear(){
    	this.cubrirBloque = Boolean.FALSE;
    	this.tuberias = null;
    	this.tuberiasPrivadas = null;
    	this.filtraciones = null;
    	this.cubiertas = null;
    	this.estadoInstalaciones = null;
    	this.cumpleNormativa = null;
    	this.coincideDeclarado = null;
    	this.sugerencia = null;
    	this.motivoParaRevision = null;
    }

	public Boolean getCubrirBloque() {
		return cubrirBloque;
	}

	public void setCubrirBloque(Boolean cubrirBloque) {
		this.cubrirBloque = cubrirBloque;
	}

	public EstadoElemento getTuberias() {
		return tuberias;
	}

	public void setTuberias(EstadoElemento tuberias) {
		this.tuberias = tuberias;
	}

	public EstadoElemento getTuberiasPrivadas() {
		return tuberiasPrivadas;
	}

	public void setTuberiasPrivadas(EstadoElemento tuberiasPrivadas) {
		this.tuberiasPrivadas = tuberiasPrivadas;
	}

	public GravedadElemento getFiltraciones() {
		return filtraciones;
	}

	public void setFiltraciones(GravedadElemento filtraciones) {
		this.filtraciones = filtraciones;
	}

	public EstadoElemento getCubiertas() {
		return cubiertas;
	}

	public void setCubiertas(EstadoElemento cubiertas) {
		this.cubiertas = cubiertas;
	}

	public EstadoElemento getEstadoInstalaciones() {
		return estadoInstalaciones;
	}

	public void setEstadoInstalaciones(EstadoElemento estadoInstalaciones) {
		this.estadoInstalaciones = estadoInstalaciones;
	}

	public Boolean getCumpleNormativa() {
		return cumpleNormativa;
	}

	public void setCumpleNormativa(Boolean cumpleNormativa) {
		this.cumpleNormativa = cumpleNormativa;
	}

	public Boolean getCoincideDeclarado() {
		return coincideDeclarado;
	}

	public void setCoincideDeclarado(Boolean coincideDeclarado) {
		this.coincideDeclarado = coincideDeclarado;
	}

	public ValoracionHelper.TipoSugerencia getSugerencia() {
		return sugerencia;
	}

	public void setSugerencia(ValoracionHelper.TipoSugerencia sugerencia) {
		this.sugerencia = sugerencia;
	}

	public String getMotivoParaRevision() {
		return motivoParaRevision;
	}

	public void setMotivoParaRevision(String motivoParaRevision) {
		this.motivoParaRevision = motivoParaRevision;
	}

	/**
	 * BUENO, MALO and REGULAR are declared in that order; any code using ordinal() or sorting by
	 * it depends on that order, not on severity.
	 */
	public enum EstadoElemento {
        BUENO, MALO, REGULAR
    }
    public enum GravedadElemento {
        ENDEMICOS, NO_APRECIABLES, OCASIONALES
    }

}
