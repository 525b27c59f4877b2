package es.selrador.fcpw.plinper.controller.ws.expedientes.form;

/**
 * Petición del servicio web para reabrir una intervención: gabinete que la pide, tipo de
 * reapertura (estado al que vuelve) y motivo.
 */
public class ReaperturaIntervencionForm {

	private Long gabinete;

	private TipoReaperturaIntervencion tipoReapertura;

	private String motivo;

	public Long getGabinete() {
		return gabinete;
	}

	public void setGabinete(Long gabinete) {
		this.gabinete = gabinete;
	}

	public TipoReaperturaIntervencion getTipoReapertura() {
		return tipoReapertura;
	}

	public void setTipoReapertura(TipoReaperturaIntervencion tipoReapertura) {
		this.tipoReapertura = tipoReapertura;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
}
