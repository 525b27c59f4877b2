/*
 * Holds the anti-theft protection details of an expediente as an embeddable value. Its fields map
 * to proteccion_robo_* columns in the table of the owning entity. Each kind of protection is a
 * nested enum, and every enum field is stored by its constant name, so a null field leaves its
 * column null. The copy constructor and clear() both handle the same sixteen fields, so a field
 * added here needs handling in both.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Transient;

/**
 * Has no identity of its own: the columns below live in the table of whichever entity embeds this
 * class.
 */
@Embeddable
public class ProteccionesRobo implements Serializable {

	/**
	 * Perimetro serves both valla and muro. NO is a real constant, distinct from a null field, so
	 * "none present" and "not recorded" stay separate values; Rejas, Alarma and CajaFuerte follow
	 * the same pattern.
	 */
	public enum Perimetro {NO, PARCIAL, PERIMETRAL}
	public enum Puertas {ACORAZADAS, BLINDADAS, MACIZAS, NORMALES, PLAFONADAS}
	public enum Protecciones {BALLESTAS, CONTRAPUERTAS_METALICAS, PERSIANAS_METALICAS, PUERTAS_BASCULANTES, PUERTAS_SECCIONALES}
	public enum Cierres {ALDABA, CANDADO, FALLEBA, PASADOR}
	public enum Cristales {BLINDADOS, DE_SEGURIDAD, NORMALES}
	public enum Rejas {NO, ANCLADAS_HUECAS, ANCLADAS_MACIZAS, EMPOTRADAS_HUECAS, EMPOTRADAS_MACIZAS}
	public enum Alarma {NO, CONECTADA_CENTRAL, NO_CONECTADA_CENTRAL}
	public enum CajaFuerte {NO, ANCLADA, EMPOTRADA}
	public enum PesoCaja {MENOR_50, ENTRE_50_100, MAYOR_100}

	
	/**
	 * Boolean wrapper so the column can hold null. clear() resets this field to false rather than
	 * null, unlike every other field.
	 */
	@Column(name = "proteccion_robo_cubrir")
	private Boolean cubrirBloque;

	/**
	 * With EnumType.STRING the constant name is what gets stored. Renaming a constant leaves
	 * existing rows unreadable, while reordering or adding constants does not affect them.
	 */
	@Column(name = "proteccion_robo_valla")
	@Enumerated(EnumType.STRING)
	private Perimetro valla;
	
	@Column(name = "proteccion_robo_muro")
	@Enumerated(EnumType.STRING)
	private Perimetro muro;

	@Column(name = "proteccion_robo_puertas_acceso")
	@Enumerated(EnumType.STRING)
	private Puertas puertasAcceso;

	@Column(name = "proteccion_robo_protecciones_acceso")
	@Enumerated(EnumType.STRING)
	private Protecciones proteccionesAcceso;

	@Column(name = "proteccion_robo_cierres")
	@Enumerated(EnumType.STRING)
	private Cierres cierres;

	@Column(name = "proteccion_robo_cristales")
	@Enumerated(EnumType.STRING)
	private Cristales cristales;

	@Column(name = "proteccion_robo_rejas")
	@Enumerated(EnumType.STRING)
	private Rejas rejas;

	@Column(name = "proteccion_robo_alarma")
	@Enumerated(EnumType.STRING)
	private Alarma alarma;
	
	@Column(name = "proteccion_robo_vigilancia")
	private Boolean vigilancia;
	
	@Column(name = "proteccion_robo_circuito_cerrado")
	private Boolean circuitoCerrado;

	@Column(name = "proteccion_robo_caja_fuerte")
	@Enumerated(EnumType.STRING)
	private CajaFuerte cajaFuerte;

	@Column(name = "proteccion_robo_peso_caja")
	@Enumerated(EnumType.STRING)
	private PesoCaja pesoCaja;

	@Column(name = "proteccion_robo_coincide_declarado")
	private Boolean coincideDeclarado;

	/**
	 * Reuses the suggestion enum from ValoracionHelper, persisted by name like the local enums.
	 */
	@Column(name = "proteccion_robo_sugerencia")
	@Enumerated(EnumType.STRING)
	private ValoracionHelper.TipoSugerencia sugerencia;

	/**
	 * Free text; no length is given here, so the JPA default length applies if the schema is
	 * generated from this mapping.
	 */
	@Column(name = "proteccion_robo_motivo_revision")
	private String motivoParaRevision;
	

	/**
	 * Needed by JPA to build the embeddable when loading; every field starts null.
	 */
	public ProteccionesRobo() {}
	
	/**
	 * Copies field by field. All fields are enums, Boolean wrappers or a String, which are
	 * immutable, so the copy shares no mutable state with original. A null original throws
	 * NullPointerException on the first read.
	 */
	public ProteccionesRobo(ProteccionesRobo original) {
		this.cubrirBloque = original.cubrirBloque;
		this.valla = original.valla;
		this.muro = original.muro;
		this.puertasAcceso = original.puertasAcceso;
		this.proteccionesAcceso = original.proteccionesAcceso;
		this.cierres = original.cierres;
		this.cristales = original.cristales;
		this.rejas = original.rejas;
		this.alarma = original.alarma;
		this.vigilancia = original.vigilancia;
		this.circuitoCerrado = original.circuitoCerrado;
		this.cajaFuerte = original.cajaFuerte;
		this.pesoCaja = original.pesoCaja;
		this.coincideDeclarado = original.coincideDeclarado;
		this.sugerencia = original.sugerencia;
		this.motivoParaRevision = original.motivoParaRevision;
	}
	
	
	/**
	 * After this call getCubrirBloque() returns Boolean.FALSE, not null, while every other getter
	 * returns null. Code that treats a null cubrirBloque as "empty" will not see a cleared block
	 * that way.
	 */
	@Transient
	public void clear() {
		this.cubrirBloque = false;
		this.valla = null;
		this.muro = null;
		this.puertasAcceso = null;
		this.proteccionesAcceso = null;
		this.cierres = null;
		this.cristales = null;
		this.rejas = null;
		this.alarma = null;
		this.vigilancia = null;
		this.circuitoCerrado = null;
		this.cajaFuerte = null;
		this.pesoCaja = null;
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

	public Perimetro getValla() {
		return valla;
	}

	public void setValla(Perimetro valla) {
		this.valla = valla;
	}

	public Perimetro getMuro() {
		return muro;
	}

	public void setMuro(Perimetro muro) {
		this.muro = muro;
	}

	public Puertas getPuertasAcceso() {
		return puertasAcceso;
	}

	public void setPuertasAcceso(Puertas puertasAcceso) {
		this.puertasAcceso = puertasAcceso;
	}

	public Protecciones getProteccionesAcceso() {
		return proteccionesAcceso;
	}

	public void setProteccionesAcceso(Protecciones proteccionesAcceso) {
		this.proteccionesAcceso = proteccionesAcceso;
	}

	public Cierres getCierres() {
		return cierres;
	}

	public void setCierres(Cierres cierres) {
		this.cierres = cierres;
	}

	public Cristales getCristales() {
		return cristales;
	}

	public void setCristales(Cristales cristales) {
		this.cristales = cristales;
	}

	public Rejas getRejas() {
		return rejas;
	}

	public void setRejas(Rejas rejas) {
		this.rejas = rejas;
	}

	public Alarma getAlarma() {
		return alarma;
	}

	public void setAlarma(Alarma alarma) {
		this.alarma = alarma;
	}

	public Boolean getVigilancia() {
		return vigilancia;
	}

	public void setVigilancia(Boolean vigilancia) {
		this.vigilancia = vigilancia;
	}

	public Boolean getCircuitoCerrado() {
		return circuitoCerrado;
	}

	public void setCircuitoCerrado(Boolean circuitoCerrado) {
		this.circuitoCerrado = circuitoCerrado;
	}

	public CajaFuerte getCajaFuerte() {
		return cajaFuerte;
	}

	public void setCajaFuerte(CajaFuerte cajaFuerte) {
		this.cajaFuerte = cajaFuerte;
	}

	public PesoCaja getPesoCaja() {
		return pesoCaja;
	}

	public void setPesoCaja(PesoCaja pesoCaja) {
		this.pesoCaja = pesoCaja;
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

}
