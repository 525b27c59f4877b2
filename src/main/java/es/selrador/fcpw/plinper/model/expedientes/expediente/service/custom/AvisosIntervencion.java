/*
 * Bundles the warnings gathered for one intervention into a single value object: two int counters
 * tied to the assignment and claim codes, three maps that pair each involved party with an Integer
 * for plates, policies and chassis numbers, two lists of parties whose contract or expiry date is
 * very close, and a flag for a file closed without its report being sent. The constructor fills
 * every field at once, and each setter can later replace one of them. Nothing is computed here, so
 * every getter returns exactly what the builder passed in.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;

import java.util.List;
import java.util.Map;

public class AvisosIntervencion {
	/**
	 * Callers never see these zero initialisers, because the only constructor assigns both
	 * counters.
	 */
	private int otrosExpedientesCodEncargo = 0;
	private int otrosExpedientesCodSiniestro = 0;
	private Map<Implicado, Integer> matriculasDuplicadas;
	private Map<Implicado, Integer> polizasDuplicadas;
	private Map<Implicado, Integer> bastidoresDuplicados;
	private List<Implicado> fechaContratacionMuyProxima;
	private List<Implicado> fechaVencimientoMuyProxima;
	private boolean expedienteCerradoSinEnviarInforme;

	/**
	 * Stores the maps and lists by reference, without copying or null checks. A null argument
	 * comes back as null from its getter, and later changes the caller makes to the same
	 * collection show through this object.
	 */
	public AvisosIntervencion(int otrosExpedientesCodEncargo, int otrosExpedientesCodSiniestro, 
							  Map<Implicado, Integer> matriculasDuplicadas, Map<Implicado, Integer> polizasDuplicadas, Map<Implicado, Integer> bastidoresDuplicados,
							  List<Implicado> fechaContratacionMuyProxima, List<Implicado> fechaVencimientoMuyProxima, boolean expedienteCerradoSinEnviarInforme) {
		this.otrosExpedientesCodEncargo = otrosExpedientesCodEncargo;
		this.otrosExpedientesCodSiniestro = otrosExpedientesCodSiniestro;
		this.matriculasDuplicadas = matriculasDuplicadas;
		this.polizasDuplicadas = polizasDuplicadas;
		this.bastidoresDuplicados = bastidoresDuplicados;
		this.fechaContratacionMuyProxima = fechaContratacionMuyProxima;
		this.fechaVencimientoMuyProxima = fechaVencimientoMuyProxima;
		this.expedienteCerradoSinEnviarInforme = expedienteCerradoSinEnviarInforme;
	}

	public int getOtrosExpedientesCodEncargo() {
		return otrosExpedientesCodEncargo;
	}

	public void setOtrosExpedientesCodEncargo(int otrosExpedientesCodEncargo) {
		this.otrosExpedientesCodEncargo = otrosExpedientesCodEncargo;
	}

	public int getOtrosExpedientesCodSiniestro() {
		return otrosExpedientesCodSiniestro;
	}

	public void setOtrosExpedientesCodSiniestro(int otrosExpedientesCodSiniestro) {
		this.otrosExpedientesCodSiniestro = otrosExpedientesCodSiniestro;
	}

	/**
	 * Returns the stored map itself, so changing it changes what every other holder of this object
	 * sees. The same applies to the other map and list getters.
	 */
	public Map<Implicado, Integer> getMatriculasDuplicadas() {
		return matriculasDuplicadas;
	}

	public void setMatriculasDuplicadas(Map<Implicado, Integer> matriculasDuplicadas) {
		this.matriculasDuplicadas = matriculasDuplicadas;
	}

	public List<Implicado> getFechaContratacionMuyProxima() {
		return fechaContratacionMuyProxima;
	}

	public void setFechaContratacionMuyProxima(List<Implicado> fechaContratacionMuyProxima) {
		this.fechaContratacionMuyProxima = fechaContratacionMuyProxima;
	}

	public List<Implicado> getFechaVencimientoMuyProxima() {
		return fechaVencimientoMuyProxima;
	}

	public void setFechaVencimientoMuyProxima(List<Implicado> fechaVencimientoMuyProxima) {
		this.fechaVencimientoMuyProxima = fechaVencimientoMuyProxima;
	}

	public Map<Implicado, Integer> getPolizasDuplicadas() {
		return polizasDuplicadas;
	}

	public void setPolizasDuplicadas(Map<Implicado, Integer> polizasDuplicadas) {
		this.polizasDuplicadas = polizasDuplicadas;
	}

	public Map<Implicado, Integer> getBastidoresDuplicados() {
		return bastidoresDuplicados;
	}

	public void setBastidoresDuplicados(Map<Implicado, Integer> bastidoresDuplicados) {
		this.bastidoresDuplicados = bastidoresDuplicados;
	}

	public boolean isExpedienteCerradoSinEnviarInforme() {
		return expedienteCerradoSinEnviarInforme;
	}

	public void setExpedienteCerradoSinEnviarInforme(boolean expedienteCerradoSinEnviarInforme) {
		this.expedienteCerradoSinEnviarInforme = expedienteCerradoSinEnviarInforme;
	}
}
