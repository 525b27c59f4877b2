/*
 * Holds the outcome of checking four deadlines: first contact, first visit, time between progress
 * reports and closure. Each deadline has a DetalleHito, a Boolean saying whether it was met, and a
 * Calendar limit. A separate Boolean per deadline says whether it expires within 24 hours. All
 * Booleans start as null, which the two summary getters treat as neither failed nor expiring.
 */
package es.selrador.fcpw.plinper.model.entorno.hito;

import java.io.Serializable;
import java.util.Calendar;

public class ResultadoHito implements Serializable {

	/**
	 * Fields come in groups of three per deadline: detail, compliance flag and limit date.
	 */
	private DetalleHito primerContacto;
	private Boolean cumplePrimerContacto = null;
	private Calendar limitePrimerContacto;
	
	private DetalleHito primeraVisita;
	private Boolean cumplePrimeraVisita = null;
	private Calendar limitePrimeraVisita;
	
	private DetalleHito tiempoEntreAvances;
	private Boolean cumpleTiempoEntreAvances = null;
	private Calendar limiteSiguienteAvance;
	
	private DetalleHito tiempoParaCierre;
	private Boolean cumpleCierre = null;
	private Calendar limiteCierre;
	
	/**
	 * These flags are independent of the cumple flags, so one deadline can be marked both met and
	 * expiring.
	 */
	private Boolean caduca24hPrimerContacto = null;	
	private Boolean caduca24hPrimeraVisita = null;
	private Boolean caduca24hSiguienteAvance = null;	
	private Boolean caduca24hCierre = null;
	
	
	public DetalleHito getPrimerContacto() {
		return primerContacto;
	}
	public void setPrimerContacto(DetalleHito primerContacto) {
		this.primerContacto = primerContacto;
	}
	public Boolean getCumplePrimerContacto() {
		return cumplePrimerContacto;
	}
	public void setCumplePrimerContacto(Boolean cumplePrimerContacto) {
		this.cumplePrimerContacto = cumplePrimerContacto;
	}
	public Calendar getLimitePrimerContacto() {
		return limitePrimerContacto;
	}
	public void setLimitePrimerContacto(Calendar limitePrimerContacto) {
		this.limitePrimerContacto = limitePrimerContacto;
	}
	public DetalleHito getPrimeraVisita() {
		return primeraVisita;
	}
	public void setPrimeraVisita(DetalleHito primeraVisita) {
		this.primeraVisita = primeraVisita;
	}
	public Boolean getCumplePrimeraVisita() {
		return cumplePrimeraVisita;
	}
	public void setCumplePrimeraVisita(Boolean cumplePrimeraVisita) {
		this.cumplePrimeraVisita = cumplePrimeraVisita;
	}
	public Calendar getLimitePrimeraVisita() {
		return limitePrimeraVisita;
	}
	public void setLimitePrimeraVisita(Calendar limitePrimeraVisita) {
		this.limitePrimeraVisita = limitePrimeraVisita;
	}
	public DetalleHito getTiempoEntreAvances() {
		return tiempoEntreAvances;
	}
	public void setTiempoEntreAvances(DetalleHito tiempoEntreAvances) {
		this.tiempoEntreAvances = tiempoEntreAvances;
	}
	public Boolean getCumpleTiempoEntreAvances() {
		return cumpleTiempoEntreAvances;
	}
	public void setCumpleTiempoEntreAvances(Boolean cumpleTiempoEntreAvances) {
		this.cumpleTiempoEntreAvances = cumpleTiempoEntreAvances;
	}
	public Calendar getLimiteSiguienteAvance() {
		return limiteSiguienteAvance;
	}
	public void setLimiteSiguienteAvance(Calendar limiteSiguienteAvance) {
		this.limiteSiguienteAvance = limiteSiguienteAvance;
	}
	public DetalleHito getTiempoParaCierre() {
		return tiempoParaCierre;
	}
	public void setTiempoParaCierre(DetalleHito tiempoParaCierre) {
		this.tiempoParaCierre = tiempoParaCierre;
	}
	public Boolean getCumpleCierre() {
		return cumpleCierre;
	}
	public void setCumpleCierre(Boolean cumpleCierre) {
		this.cumpleCierre = cumpleCierre;
	}
	public Calendar getLimiteCierre() {
		return limiteCierre;
	}
	public void setLimiteCierre(Calendar limiteCierre) {
		this.limiteCierre = limiteCierre;
	}
	public Boolean getCaduca24hPrimerContacto() {
		return caduca24hPrimerContacto;
	}
	public void setCaduca24hPrimerContacto(Boolean caduca24hPrimerContacto) {
		this.caduca24hPrimerContacto = caduca24hPrimerContacto;
	}
	public Boolean getCaduca24hPrimeraVisita() {
		return caduca24hPrimeraVisita;
	}
	public void setCaduca24hPrimeraVisita(Boolean caduca24hPrimeraVisita) {
		this.caduca24hPrimeraVisita = caduca24hPrimeraVisita;
	}
	public Boolean getCaduca24hSiguienteAvance() {
		return caduca24hSiguienteAvance;
	}
	public void setCaduca24hSiguienteAvance(Boolean caduca24hSiguienteAvance) {
		this.caduca24hSiguienteAvance = caduca24hSiguienteAvance;
	}
	public Boolean getCaduca24hCierre() {
		return caduca24hCierre;
	}
	public void setCaduca24hCierre(Boolean caduca24hCierre) {
		this.caduca24hCierre = caduca24hCierre;
	}
	/**
	 * True when at least one compliance flag is explicitly FALSE. Boolean.FALSE.equals avoids
	 * unboxing a null, so an unset flag counts as met. With cumplePrimerContacto null and
	 * cumpleCierre FALSE the result is true; with all four null it is false.
	 */
	public boolean getHayHitosCaducados(){
		return 
			Boolean.FALSE.equals(cumplePrimerContacto) ||
			Boolean.FALSE.equals(cumplePrimeraVisita) ||
			Boolean.FALSE.equals(cumpleTiempoEntreAvances) ||
			Boolean.FALSE.equals(cumpleCierre)
		;
	}
	/**
	 * True only when at least one caduca24h flag is explicitly TRUE; null and FALSE both count as
	 * not expiring. With only caduca24hCierre TRUE the result is true, whatever the cumple flags
	 * hold.
	 */
	public boolean getHayHitosCaducan24h(){
		return 
			Boolean.TRUE.equals(caduca24hPrimerContacto) ||
			Boolean.TRUE.equals(caduca24hPrimeraVisita) ||
			Boolean.TRUE.equals(caduca24hSiguienteAvance) ||
			Boolean.TRUE.equals(caduca24hCierre)
		;
	}
}
