/*
 * Holds the descriptive data of an insured risk as an embeddable value: free-text notes,
 * construction and ownership categories, year, surface areas, prices, roles, use, activity and a
 * participation coefficient. It has no table of its own. JPA writes each field into a column of
 * whichever entity embeds it, and every column name is prefixed descripcion_riesgo_. Callers fill
 * it through the setters or duplicate an existing one with the copy constructor, which must list
 * every field. The nested enums supply the values for the categorical fields and are persisted by
 * constant name.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

/**
 * Being embeddable, the object has no identity of its own: the owning entity's row holds these
 * columns directly. Every field may be null, since no column is declared non-nullable and nothing
 * here checks values.
 */
@Embeddable
public class DescripcionRiesgoDiversos implements Serializable {

	@Column(name = "descripcion_riesgo_situacion")
	private String situacion;

	@Column(name = "descripcion_riesgo_observaciones")
	private String observaciones;

	@Column(name = "descripcion_riesgo_colindantes")
	private String riesgosColindantes;

	@Column(name = "descripcion_riesgo_otros_strs")
	private String otrosSiniestros;

	@Column(name = "descripcion_riesgo_agravaciones")
	private String agravaciones;

	/**
	 * Stored as the constant's name through EnumType.STRING, so renaming a constant leaves
	 * existing rows unreadable, while reordering constants is harmless. The same holds for every
	 * enum field below.
	 */
	@Column(name = "descripcion_riesgo_tipo")
    @Enumerated(EnumType.STRING)
	private Riesgo.TipoConstruccion tipo;

	@Column(name = "descripcion_riesgo_regimen_propiedad")
    @Enumerated(EnumType.STRING)
	private RegimenPropiedad regimenPropiedad;

	@Column(name = "descripcion_riesgo_ubicacion")
    @Enumerated(EnumType.STRING)
	private UbicacionRiesgo ubicacion;

	/**
	 * A wrapper Integer rather than int, so an unknown year stays null instead of becoming 0.
	 */
	@Column(name = "descripcion_riesgo_anio_construccion")
	private Integer anioConstruccion;

	/**
	 * The surface and price amounts are only held here; no method of this class multiplies or adds
	 * them, and nothing checks their sign or scale.
	 */
	@Column(name = "descripcion_riesgo_metros_principal")
	private BigDecimal metrosPrincipal;

	@Column(name = "descripcion_riesgo_metros_anexos")
	private BigDecimal metrosAnexos;

	@Column(name = "descripcion_riesgo_precio_principal")
	private BigDecimal precioPrincipal;

	@Column(name = "descripcion_riesgo_precio_anexos")
	private BigDecimal precioAnexos;

	/**
	 * Propietario and ocupante share the RolRiesgo type, so each records ASEGURADO or OTRO
	 * independently of the other.
	 */
	@Column(name = "descripcion_riesgo_propietario")
    @Enumerated(EnumType.STRING)
	private RolRiesgo propietario;

	@Column(name = "descripcion_riesgo_ocupante")
    @Enumerated(EnumType.STRING)
	private RolRiesgo ocupante;

	@Column(name = "descripcion_riesgo_uso")
    @Enumerated(EnumType.STRING)
	private UsoRiesgo uso;

	@Column(name = "descripcion_riesgo_actividad")
	private String actividad;

	/**
	 * No range is enforced; whatever BigDecimal a caller sets is written as given.
	 */
	@Column(name = "descripcion_riesgo_coef_participacion")
	private BigDecimal coeficienteParticipacion;


	/**
	 * No-argument constructor that JPA uses to instantiate the embeddable when loading a row; it
	 * leaves every field null.
	 */
	public DescripcionRiesgoDiversos() {
	}

	/**
	 * Copy constructor
	 * @param dr Descripcion to copy
	 */
	public DescripcionRiesgoDiversos( DescripcionRiesgoDiversos dr ) {

		super();

		// Copies each field by reference. Every field is a String, Integer, BigDecimal or enum,
		// all immutable, so the copy shares no changeable state with dr, and later setter calls on
		// either object stay separate. A null dr throws NullPointerException here. A field added
		// to the class stays null in copies unless it is also assigned in this list.
		this.situacion = dr.situacion;
		this.observaciones = dr.observaciones;
		this.riesgosColindantes = dr.riesgosColindantes;
		this.otrosSiniestros = dr.otrosSiniestros;
		this.agravaciones = dr.agravaciones;
		this.tipo = dr.tipo;
		this.regimenPropiedad = dr.regimenPropiedad;
		this.ubicacion = dr.ubicacion;
		this.anioConstruccion = dr.anioConstruccion;
		this.metrosPrincipal = dr.metrosPrincipal;
		this.metrosAnexos = dr.metrosAnexos;
		this.precioPrincipal = dr.precioPrincipal;
		this.precioAnexos = dr.precioAnexos;
		this.propietario = dr.propietario;
		this.ocupante = dr.ocupante;
		this.uso = dr.uso;
		this.actividad = dr.actividad;
		this.coeficienteParticipacion = dr.coeficienteParticipacion;

	}

	public Riesgo.TipoConstruccion getTipo() {
		return tipo;
	}

	public void setTipo( Riesgo.TipoConstruccion tipo ) {
		this.tipo = tipo;
	}

	public RegimenPropiedad getRegimenPropiedad() {
		return regimenPropiedad;
	}

	public void setRegimenPropiedad( RegimenPropiedad regimenPropiedad ) {
		this.regimenPropiedad = regimenPropiedad;
	}

	public UbicacionRiesgo getUbicacion() {
		return ubicacion;
	}

	public void setUbicacion( UbicacionRiesgo ubicacion ) {
		this.ubicacion = ubicacion;
	}

	public Integer getAnioConstruccion() {
		return anioConstruccion;
	}

	public void setAnioConstruccion( Integer anioConstruccion ) {
		this.anioConstruccion = anioConstruccion;
	}

	public BigDecimal getMetrosPrincipal() {
		return metrosPrincipal;
	}

	public void setMetrosPrincipal( BigDecimal metrosPrincipal ) {
		this.metrosPrincipal = metrosPrincipal;
	}

	public BigDecimal getMetrosAnexos() {
		return metrosAnexos;
	}

	public void setMetrosAnexos( BigDecimal metrosAnexos ) {
		this.metrosAnexos = metrosAnexos;
	}

	public BigDecimal getPrecioPrincipal() {
		return precioPrincipal;
	}

	public void setPrecioPrincipal( BigDecimal precioPrincipal ) {
		this.precioPrincipal = precioPrincipal;
	}

	public BigDecimal getPrecioAnexos() {
		return precioAnexos;
	}

	public void setPrecioAnexos( BigDecimal precioAnexos ) {
		this.precioAnexos = precioAnexos;
	}

	public RolRiesgo getPropietario() {
		return propietario;
	}

	public void setPropietario( RolRiesgo propietario ) {
		this.propietario = propietario;
	}

	public RolRiesgo getOcupante() {
		return ocupante;
	}

	public void setOcupante( RolRiesgo ocupante ) {
		this.ocupante = ocupante;
	}

	public UsoRiesgo getUso() {
		return uso;
	}

	public void setUso( UsoRiesgo uso ) {
		this.uso = uso;
	}

	public String getActividad() {
		return actividad;
	}

	public void setActividad( String actividad ) {
		this.actividad = actividad;
	}

	public BigDecimal getCoeficienteParticipacion() {
		return coeficienteParticipacion;
	}

	public void setCoeficienteParticipacion( BigDecimal coeficienteParticipacion ) {
		this.coeficienteParticipacion = coeficienteParticipacion;
	}

	public String getSituacion() {
		return situacion;
	}

	public void setSituacion( String situacion ) {
		this.situacion = situacion;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones( String observaciones ) {
		this.observaciones = observaciones;
	}

	public String getRiesgosColindantes() {
		return riesgosColindantes;
	}

	public void setRiesgosColindantes( String riesgosColindantes ) {
		this.riesgosColindantes = riesgosColindantes;
	}

	public String getOtrosSiniestros() {
		return otrosSiniestros;
	}

	public void setOtrosSiniestros( String otrosSiniestros ) {
		this.otrosSiniestros = otrosSiniestros;
	}

	public String getAgravaciones() {
		return agravaciones;
	}

	public void setAgravaciones( String agravaciones ) {
		this.agravaciones = agravaciones;
	}

    /**
     * Values for uso, with OTRO as the catch-all; because the column holds the constant name, a
     * new constant can be appended but existing names must keep their spelling.
     */
    public enum UsoRiesgo {
        ALQUILER,
        DESHABITADO,
        HABITUAL,
        SECUNDARIO,
        OTRO
    }

    /**
     * Used by both propietario and ocupante; it distinguishes only ASEGURADO from OTRO.
     */
    public enum RolRiesgo {
        ASEGURADO,
        OTRO
    }

    /**
     * Values for ubicacion, with OTROS as the catch-all.
     */
    public enum UbicacionRiesgo {

    	NUCLEO_URBANO,
    	POLIGONO_INDUSTRIAL,
    	URBANIZACION,
    	ZONA_DESPOBLADA,
    	ZONA_RURAL,
    	OTROS
    }

    /**
     * Values for regimenPropiedad; with only HORIZONTAL and VERTICAL available, a null field is
     * the only way to leave the regime unrecorded.
     */
    public enum RegimenPropiedad {
    	HORIZONTAL,
    	VERTICAL
    }
}
