/*
 * Embeddable JPA value that holds a claim's basic data (code, timestamp and description), an
 * embedded location and address, and 19 nullable Boolean flags describing the vehicle's situation
 * at the time. Its columns are renamed with a siniestro or sin_autos prefix/suffix so they sit in
 * the owning entity's table next to that entity's own columns. Two transient checks read the same
 * fields: isCubierto looks only at the basic data, and isCausasCubiertas looks only at the flags.
 * limpiarCausas resets every flag to false, which makes isCausasCubiertas return false until a
 * flag is set again.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.Localizacion;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.persistence.JoinColumn;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;

/**
 * Has no table of its own: each field becomes a column of whichever entity embeds it, and
 * Serializable lets the owning entity be serialized with it.
 */
@Embeddable
public class Siniestro implements Serializable {


	@Column(name="codigo_siniestro")
	private String codigo;

	/**
	 * TIMESTAMP keeps both date and time of day, not just the date.
	 */
	@Column(name="fecha_siniestro")
	@Temporal(TemporalType.TIMESTAMP)
    private Calendar fecha;

    @Column(name="descripcion_siniestro")
    private String descripcion;

    /**
     * Maps the embedded Localizacion's lat and lon to lat_siniestro and lon_siniestro; without
     * this the column names declared in Localizacion would be used.
     */
    @AttributeOverrides( {
	    @AttributeOverride(name="lat", column=@Column(name="lat_siniestro")),
	    @AttributeOverride(name="lon", column=@Column(name="lon_siniestro")) })
	@Embedded
    private Localizacion localizacion;

    /**
     * Attribute overrides rename the plain columns, and association overrides rename the
     * foreign-key join columns of provincia, municipio and localidad. The name values must match
     * the attribute names declared in Direccion.
     */
    @AttributeOverrides({
    	@AttributeOverride(
    			name="direccion",
    			column = @Column(name="direccion_siniestro")),
    	@AttributeOverride(
    			name="codigoPostal",
    			column = @Column(name="codpos_siniestro"))
    })
    @AssociationOverrides({
        @AssociationOverride(
        		name="provincia",
        		joinColumns = @JoinColumn(name="cod_prov_siniestro")),
        @AssociationOverride(
        		name="municipio",
        		joinColumns = @JoinColumn(name="cod_mun_siniestro")),
        		@AssociationOverride(
        		name="localidad",
        		joinColumns = @JoinColumn(name="cod_loc_siniestro")) })
	@Embedded
    private Direccion direccion;

    /**
     * Each flag below is a nullable Boolean, so it has three states. isCausasCubiertas treats null
     * the same as false, and limpiarCausas writes false, not null. A new flag must be added both
     * to isCausasCubiertas and to limpiarCausas, or the check and the reset drift apart.
     */
    @Column(name="sin_autos_parado")
    private Boolean estabaParado;

    @Column(name="sin_autos_salia_estac")
    private Boolean saliaEstacionamiento;

    @Column(name="sin_autos_entra_estac")
    private Boolean ibaEstacionar;

    @Column(name="sin_autos_salia_aparc")
    private Boolean saliaAparcamiento;

    @Column(name="sin_autos_entra_aparc")
    private Boolean entrabaAparcamiento;

    @Column(name="sin_autos_disponia_entra_solar")
    private Boolean disponiaEntrarSolar;

    @Column(name="sin_autos_entra_solar")
    private Boolean entrabaSolar;

    @Column(name="sin_autos_colis_vehic_delante")
    private Boolean colisionVehiculoDelante;

    @Column(name="sin_autos_mismo_sent_carril_dif")
    private Boolean circulabaMismoSentidoCarrilDif;

    @Column(name="sin_autos_cambio_carril")
    private Boolean cambiabaCarril;

    @Column(name="sin_autos_adelantaba")
    private Boolean adelantaba;

    @Column(name="sin_autos_giro_der")
    private Boolean girabaDerecha;

    @Column(name="sin_autos_giro_izq")
    private Boolean girabaIzquierda;

    @Column(name="sin_autos_marcha_atras")
    private Boolean dabaMarcaAtras;

    @Column(name="sin_autos_invasion_sentido_inv")
    private Boolean invadiaSentidoInverso;

    @Column(name="sin_autos_cruce_venia_der")
    private Boolean veniaDerechaCruce;

    @Column(name="sin_autos_no_resp_preferencia")
    private Boolean noRespetaPreferencia;

    @Column(name="sin_autos_entra_plaza_sentido_gir")
    private Boolean entradaPlazaSentidoGiratorio;

    @Column(name="sin_autos_circula_plaza_sentido_gir")
    private Boolean circulabaPlazaSentidoGiratorio;


    @Transient
    public boolean isCubierto() {
        return StringUtils.isNotBlank(codigo) || StringUtils.isNotBlank(descripcion) || fecha != null;
    }

    /**
     * Returns true as soon as any of the 19 flags is TRUE; otherwise it returns false, whether the
     * flags are null or FALSE. For example, all flags null except girabaIzquierda = TRUE gives
     * true. Once cubierto is true, the || skips the remaining flags.
     */
    @Transient
    public boolean isCausasCubiertas(){
    	// The null check must come first: unboxing a null Boolean inside && would throw
    	// NullPointerException.
    	boolean cubierto = (estabaParado != null && estabaParado);
    	cubierto = cubierto || (saliaEstacionamiento != null && saliaEstacionamiento);

    	cubierto = cubierto || (ibaEstacionar != null && ibaEstacionar);
    	cubierto = cubierto || (saliaAparcamiento != null && saliaAparcamiento);

    	cubierto = cubierto || (entrabaAparcamiento != null && entrabaAparcamiento);

    	cubierto = cubierto || (disponiaEntrarSolar != null && disponiaEntrarSolar);
    	cubierto = cubierto || (entrabaSolar != null && entrabaSolar);

    	cubierto = cubierto || (colisionVehiculoDelante != null && colisionVehiculoDelante);
    	cubierto = cubierto || (circulabaMismoSentidoCarrilDif != null && circulabaMismoSentidoCarrilDif);
    	cubierto = cubierto || (cambiabaCarril != null && cambiabaCarril);

    	cubierto = cubierto || (adelantaba != null && adelantaba);

    	cubierto = cubierto || (girabaDerecha != null && girabaDerecha);
    	cubierto = cubierto || (girabaIzquierda != null && girabaIzquierda);
    	cubierto = cubierto || (dabaMarcaAtras != null && dabaMarcaAtras);
    	cubierto = cubierto || (invadiaSentidoInverso != null && invadiaSentidoInverso);

    	cubierto = cubierto || (veniaDerechaCruce != null && veniaDerechaCruce);
    	cubierto = cubierto || (noRespetaPreferencia != null && noRespetaPreferencia);

    	cubierto = cubierto || (entradaPlazaSentidoGiratorio != null && entradaPlazaSentidoGiratorio);
    	cubierto = cubierto || (circulabaPlazaSentidoGiratorio != null && circulabaPlazaSentidoGiratorio);

    	return cubierto;
    }


	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Returns the stored Calendar itself, so a caller that changes it changes this claim's date.
	 */
	public Calendar getFecha() {
		return fecha;
	}
	public void setFecha(Calendar fecha) {
		this.fecha = fecha;
	}

    public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public Localizacion getLocalizacion() {
		return localizacion;
	}
	public void setLocalizacion(Localizacion localizacion) {
		this.localizacion = localizacion;
	}
	public Direccion getDireccion() {
		return direccion;
	}
	public void setDireccion(Direccion direccion) {
		this.direccion = direccion;
	}
	public Boolean getEstabaParado() {
		return estabaParado;
	}
	public void setEstabaParado(Boolean estabaParado) {
		this.estabaParado = estabaParado;
	}
	public Boolean getSaliaEstacionamiento() {
		return saliaEstacionamiento;
	}
	public void setSaliaEstacionamiento(Boolean saliaEstacionamiento) {
		this.saliaEstacionamiento = saliaEstacionamiento;
	}
	public Boolean getIbaEstacionar() {
		return ibaEstacionar;
	}
	public void setIbaEstacionar(Boolean ibaEstacionar) {
		this.ibaEstacionar = ibaEstacionar;
	}
	public Boolean getSaliaAparcamiento() {
		return saliaAparcamiento;
	}
	public void setSaliaAparcamiento(Boolean saliaAparcamiento) {
		this.saliaAparcamiento = saliaAparcamiento;
	}
	public Boolean getEntrabaAparcamiento() {
		return entrabaAparcamiento;
	}
	public void setEntrabaAparcamiento(Boolean entrabaAparcamiento) {
		this.entrabaAparcamiento = entrabaAparcamiento;
	}
	public Boolean getDisponiaEntrarSolar() {
		return disponiaEntrarSolar;
	}
	public void setDisponiaEntrarSolar(Boolean disponiaEntrarSolar) {
		this.disponiaEntrarSolar = disponiaEntrarSolar;
	}
	public Boolean getEntrabaSolar() {
		return entrabaSolar;
	}
	public void setEntrabaSolar(Boolean entrabaSolar) {
		this.entrabaSolar = entrabaSolar;
	}
	public Boolean getColisionVehiculoDelante() {
		return colisionVehiculoDelante;
	}
	public void setColisionVehiculoDelante(Boolean colisionVehiculoDelante) {
		this.colisionVehiculoDelante = colisionVehiculoDelante;
	}
	public Boolean getCirculabaMismoSentidoCarrilDif() {
		return circulabaMismoSentidoCarrilDif;
	}
	public void setCirculabaMismoSentidoCarrilDif(Boolean circulabaMismoSentidoCarrilDif) {
		this.circulabaMismoSentidoCarrilDif = circulabaMismoSentidoCarrilDif;
	}
	public Boolean getCambiabaCarril() {
		return cambiabaCarril;
	}
	public void setCambiabaCarril(Boolean cambiabaCarril) {
		this.cambiabaCarril = cambiabaCarril;
	}
	public Boolean getAdelantaba() {
		return adelantaba;
	}
	public void setAdelantaba(Boolean adelantaba) {
		this.adelantaba = adelantaba;
	}
	public Boolean getGirabaDerecha() {
		return girabaDerecha;
	}
	public void setGirabaDerecha(Boolean girabaDerecha) {
		this.girabaDerecha = girabaDerecha;
	}
	public Boolean getGirabaIzquierda() {
		return girabaIzquierda;
	}
	public void setGirabaIzquierda(Boolean girabaIzquierda) {
		this.girabaIzquierda = girabaIzquierda;
	}
	public Boolean getDabaMarcaAtras() {
		return dabaMarcaAtras;
	}
	public void setDabaMarcaAtras(Boolean dabaMarcaAtras) {
		this.dabaMarcaAtras = dabaMarcaAtras;
	}
	public Boolean getInvadiaSentidoInverso() {
		return invadiaSentidoInverso;
	}
	public void setInvadiaSentidoInverso(Boolean invadiaSentidoInverso) {
		this.invadiaSentidoInverso = invadiaSentidoInverso;
	}
	public Boolean getVeniaDerechaCruce() {
		return veniaDerechaCruce;
	}
	public void setVeniaDerechaCruce(Boolean veniaDerechaCruce) {
		this.veniaDerechaCruce = veniaDerechaCruce;
	}
	public Boolean getNoRespetaPreferencia() {
		return noRespetaPreferencia;
	}
	public void setNoRespetaPreferencia(Boolean noRespetaPreferencia) {
		this.noRespetaPreferencia = noRespetaPreferencia;
	}
	public Boolean getEntradaPlazaSentidoGiratorio() {
		return entradaPlazaSentidoGiratorio;
	}
	public void setEntradaPlazaSentidoGiratorio(
			Boolean entradaPlazaSentidoGiratorio) {
		this.entradaPlazaSentidoGiratorio = entradaPlazaSentidoGiratorio;
	}
	public Boolean getCirculabaPlazaSentidoGiratorio() {
		return circulabaPlazaSentidoGiratorio;
	}
	public void setCirculabaPlazaSentidoGiratorio(
			Boolean circulabaPlazaSentidoGiratorio) {
		this.circulabaPlazaSentidoGiratorio = circulabaPlazaSentidoGiratorio;
	}

	/**
	 * Clears only the cause flags; codigo, fecha, descripcion, localizacion and direccion are
	 * untouched, so isCubierto is unaffected. Afterwards every flag getter returns FALSE rather
	 * than null.
	 */
	public void limpiarCausas() {
		// One boxed value is passed to every setter. Sharing it is harmless because Boolean is
		// immutable.
		Boolean causaPorDefecto = false;

		this.setEstabaParado(causaPorDefecto);
    	this.setSaliaEstacionamiento(causaPorDefecto);

    	this.setIbaEstacionar(causaPorDefecto);
    	this.setSaliaAparcamiento(causaPorDefecto);

    	this.setEntrabaAparcamiento(causaPorDefecto);

    	this.setDisponiaEntrarSolar(causaPorDefecto);
    	this.setEntrabaSolar(causaPorDefecto);

    	this.setColisionVehiculoDelante(causaPorDefecto);
    	this.setCirculabaMismoSentidoCarrilDif(causaPorDefecto);
    	this.setCambiabaCarril(causaPorDefecto);

    	this.setAdelantaba(causaPorDefecto);

    	this.setGirabaDerecha(causaPorDefecto);
    	this.setGirabaIzquierda(causaPorDefecto);
    	this.setDabaMarcaAtras(causaPorDefecto);
    	this.setInvadiaSentidoInverso(causaPorDefecto);

    	this.setVeniaDerechaCruce(causaPorDefecto);
    	this.setNoRespetaPreferencia(causaPorDefecto);

    	this.setEntradaPlazaSentidoGiratorio(causaPorDefecto);
    	this.setCirculabaPlazaSentidoGiratorio(causaPorDefecto);
	}

}
