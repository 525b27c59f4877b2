/*
 * Lists the valuation systems an expedient can use. Each carries three flags: enabled, needs
 * ActiveX, and configurable. The flags have setters, and enum constants are single shared
 * instances, so any change is seen by every caller in the JVM. getConfigurables runs the filtrar
 * helper with a filter that tests the configurable flag.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion;

import java.util.ArrayList;
import java.util.List;

public enum SistemaValoracion {

	MANUAL(true, false, false),
	AUDAPLUS(false, false, false),
	AUDATEX_MANUAL(true, false, false),
	EUROTAX_REPAIR_ESTIMATE_OFFLINE(true, true, true),
	EUROTAX_REPAIR_ESTIMATE_ONLINE(false, false, false),
	GT_ESTIMATE_ESCRITORIO(true, true, true),
	GT_ESTIMATE_WEB(true, false, true),
	SILVERDAT_ONLINE(true, false, true),
	;

	/**
	 * Not final, so the values set in the constructor are only initial values.
	 */
	private boolean habilitada;
	
	private boolean necesitaActivex;
	
	private boolean configurable;

	private SistemaValoracion(boolean habilitada, boolean necesitaActivex, boolean configurable) {
		this.habilitada = habilitada;
		this.necesitaActivex = necesitaActivex;
		this.configurable = configurable;
	}

	public boolean isHabilitada() {
		return habilitada;
	}

	public void setHabilitada(boolean habilitada) {
		this.habilitada = habilitada;
	}

	public boolean isNecesitaActivex() {
		return necesitaActivex;
	}

	public void setNecesitaActivex(boolean necesitaActivex) {
		this.necesitaActivex = necesitaActivex;
	}

	public boolean isConfigurable() {
		return configurable;
	}

	public void setConfigurable(boolean configurable) {
		this.configurable = configurable;
	}

	/**
	 * With the initial flags this returns EUROTAX_REPAIR_ESTIMATE_OFFLINE, GT_ESTIMATE_ESCRITORIO,
	 * GT_ESTIMATE_WEB and SILVERDAT_ONLINE, in declaration order. The result reflects whatever
	 * setConfigurable calls were made before.
	 */
	public static List<SistemaValoracion> getConfigurables() {
		return filtrar(new FiltroSistemasValoracion() {
			@Override
			public boolean esValido(SistemaValoracion sistemaValoracion) {
				return sistemaValoracion.isConfigurable();
			}
		});
	}

	/**
	 * Builds a new list on each call in values() order, so callers can change it freely.
	 */
	private static List<SistemaValoracion> filtrar(FiltroSistemasValoracion filtro) {
		List<SistemaValoracion> valoraciones = new ArrayList<SistemaValoracion>();
		for (SistemaValoracion sistemaValoracion: SistemaValoracion.values()) {
			if (filtro.esValido(sistemaValoracion)) {
				valoraciones.add(sistemaValoracion);
			}
		}
		return valoraciones;
	}

	interface FiltroSistemasValoracion {

		public boolean esValido(SistemaValoracion sistemaValoracion);

	}
}
