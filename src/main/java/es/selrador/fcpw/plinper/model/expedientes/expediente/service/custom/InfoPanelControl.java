/*
 * Holds the figures used to build the control panel. Nine Long totals cover received, new and
 * unscheduled items, out-of-deadline and 24-hour-expiry counts split into personal and group,
 * pending visits over 24 hours and items with incidents. Beside each total sits a boolean that
 * marks it as highlighted. The class is only data with accessors; whoever fills it decides both
 * totals and flags. ContadoresSesion in this package wraps one instance with a gabinete id and the
 * instant of calculation. Because both classes are Serializable, the panel figures can be stored
 * or sent as one unit.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom;

import java.io.Serializable;

/**
 * Esta clase almacena los datos que se necesitan para la creación del panel de
 * control.
 * 
 *
 */
public class InfoPanelControl  implements Serializable {
	
	/**
	 * Fixed version number for serialization. Changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/************
	 * Totales
	 ************/
	private Long recibidas;
	/**
	 * These totals use the Long wrapper, so an unset total stays null and is not the same as zero.
	 */
	private Long nuevas;
	private Long sinConcertar;
	private Long fueraDePlazoPersonal;
	private Long fueraDePlazoGrupal;
	private Long caducidad24hPersonal;
	private Long caducidad24hGrupal;
	private Long visitMas24H;
	private Long conIncidencias;
	
	/***************
	 * Destacadas
	 ***************/
	private boolean recibidasDestacadas = false;
	/**
	 * Every highlight flag starts false, so a total is shown plain unless its setter is called
	 * with true.
	 */
	private boolean nuevasDestacadas = false;
	private boolean sinConcertarDestacadas = false;
	private boolean fueraDePlazoPersonalDestacadas = false;
	private boolean fueraDePlazoGrupalDestacadas = false;
	private boolean caducidad24hPersonalDestacadas = false;
	private boolean caducidad24hGrupalDestacadas = false;
	/**
	 * Flag paired with the visitMas24H total, even though its name does not follow the
	 * ...Destacadas pattern.
	 */
	private boolean visitasPendientesDeMasDe24H = false;
	private boolean conIncidenciasDestacadas = false;

	/**************
	 * Recibidas
	 **************/

	public Long getRecibidas() {
		// Returns null while setRecibidas has not run. A caller that unboxes it to long would then
		// get a NullPointerException, and the same holds for the other Long getters.
		return recibidas;
	}

	public void setRecibidas(Long recibidas) {
		this.recibidas = recibidas;
	}

	/**************
	 * Nuevas
	 **************/

	public Long getNuevas() {
		return nuevas;
	}

	public void setNuevas(Long nuevas) {
		this.nuevas = nuevas;
	}
	
	/**************
	 * Sin Concertar
	 **************/
	public Long getSinConcertar() {
		return sinConcertar;
	}

	public void setSinConcertar(Long sinConcertar) {
		this.sinConcertar = sinConcertar;
	}

	/*******************************
	 * Fuera de plazo - Asignación
	 *******************************/

	public Long getFueraDePlazoPersonal() {
		return fueraDePlazoPersonal;
	}

	/**
	 * The personal and group variants are independent fields; setting one never updates the other.
	 */
	public void setFueraDePlazoPersonal(Long fueraDePlazoPersonal) {
		this.fueraDePlazoPersonal = fueraDePlazoPersonal;
	}

	/*******************************
	 * Fuera de plazo - Grupo
	 *******************************/

	public Long getFueraDePlazoGrupal() {
		return fueraDePlazoGrupal;
	}

	public void setFueraDePlazoGrupal(Long fueraDePlazoGrupal) {
		this.fueraDePlazoGrupal = fueraDePlazoGrupal;
	}

	/*****************************
	 * Caducidad 24h - Asignación
	 *****************************/

	public Long getCaducidad24hPersonal() {
		// Like the other totals, this is null until its setter runs, and it has a separate
		// highlight flag.
		return caducidad24hPersonal;
	}

	public void setCaducidad24hPersonal(Long caducidad24hPersonal) {
		this.caducidad24hPersonal = caducidad24hPersonal;
	}

	/*****************************
	 * Caducidad 24h - Grupal
	 *****************************/

	public Long getCaducidad24hGrupal() {
		return caducidad24hGrupal;
	}

	public void setCaducidad24hGrupal(Long caducidad24hGrupal) {
		this.caducidad24hGrupal = caducidad24hGrupal;
	}

	/*****************
	 * Getters y setters Destacadas
	 *****************/

	public boolean isRecibidasDestacadas() {
		// Reflects only what setRecibidasDestacadas stored. It is not derived from the recibidas
		// total.
		return recibidasDestacadas;
	}

	public void setRecibidasDestacadas(boolean recibidasDestacadas) {
		this.recibidasDestacadas = recibidasDestacadas;
	}

	public boolean isNuevasDestacadas() {
		return nuevasDestacadas;
	}

	public void setNuevasDestacadas(boolean nuevasDestacadas) {
		this.nuevasDestacadas = nuevasDestacadas;
	}
	
	public boolean isSinConcertarDestacadas() {
		return sinConcertarDestacadas;
	}

	public void setSinConcertarDestacadas(boolean sinConcertarDestacadas) {
		this.sinConcertarDestacadas = sinConcertarDestacadas;
	}

	public boolean isFueraDePlazoPersonalDestacadas() {
		return fueraDePlazoPersonalDestacadas;
	}

	public void setFueraDePlazoPersonalDestacadas(boolean fueraDePlazoPersonalDestacadas) {
		this.fueraDePlazoPersonalDestacadas = fueraDePlazoPersonalDestacadas;
	}

	public boolean isFueraDePlazoGrupalDestacadas() {
		return fueraDePlazoGrupalDestacadas;
	}

	public void setFueraDePlazoGrupalDestacadas(boolean fueraDePlazoGrupalDestacadas) {
		this.fueraDePlazoGrupalDestacadas = fueraDePlazoGrupalDestacadas;
	}

	public boolean isCaducidad24hPersonalDestacadas() {
		return caducidad24hPersonalDestacadas;
	}

	public void setCaducidad24hPersonalDestacadas(boolean caducidad24hPersonalDestacadas) {
		this.caducidad24hPersonalDestacadas = caducidad24hPersonalDestacadas;
	}

	public boolean isCaducidad24hGrupalDestacadas() {
		return caducidad24hGrupalDestacadas;
	}

	public void setCaducidad24hGrupalDestacadas(boolean caducidad24hGrupalDestacadas) {
		this.caducidad24hGrupalDestacadas = caducidad24hGrupalDestacadas;
	}
	
	/**
	 * Total whose highlight flag is read through isVisitasPendientesDeMasDe24H.
	 */
	public Long getVisitMas24H() {
		return visitMas24H;
	}

	public void setVisitMas24H(Long visitMas24H) {
		this.visitMas24H = visitMas24H;
	}

	/**
	 * Unlike the other flags, this one pairs with getVisitMas24H and not with a same-named total.
	 */
	public boolean isVisitasPendientesDeMasDe24H() {
		return visitasPendientesDeMasDe24H;
	}


	public void setVisitasPendientesDeMasDe24H(boolean visitasPendientesDeMasDe24H) {
		this.visitasPendientesDeMasDe24H = visitasPendientesDeMasDe24H;
	}

	/**
	 * Total of items with incidents; its highlight state lives in conIncidenciasDestacadas.
	 */
	public Long getConIncidencias() {
		return conIncidencias;
	}

	public void setConIncidencias(Long conIncidencias) {
		this.conIncidencias = conIncidencias;
	}

	public boolean isConIncidenciasDestacadas() {
		return conIncidenciasDestacadas;
	}

	/**
	 * Last highlight flag; like the rest, it has no link to whether its total is null or zero.
	 */
	public void setConIncidenciasDestacadas(boolean conIncidenciasDestacadas) {
		this.conIncidenciasDestacadas = conIncidenciasDestacadas;
	}
}
