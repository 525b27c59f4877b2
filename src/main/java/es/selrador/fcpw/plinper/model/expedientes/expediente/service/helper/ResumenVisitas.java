/*
 * Builds visit summaries for an expediente's intervention. The two getVisitasValidas methods pick
 * which REALIZADA or FALLIDA visits a gabinete or a perito may see. generarResumen and
 * generarResumenPerito then reduce such a list into one immutable ResumenVisitas. That summary
 * holds visit counts split by video (teleperitación) or not, summed theoretical and real
 * kilometres, and a photo count. The two generators differ only in how a photo is attributed:
 * access by gabinete, or ownership by perito.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Traslado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResumenVisitas {

	/**
	 * These initial values are always overwritten, because the only constructor assigns every
	 * field.
	 */
	private Integer totalVisitas = 0;
	private Integer realizadasVideo = 0;
	private Integer fallidasVideo = 0;
	private Integer realizadasNoVideo = 0;
	private Integer fallidasNoVideo = 0;
	private BigDecimal kilometros = BigDecimal.ZERO;
	private BigDecimal kilometrosReales = BigDecimal.ZERO;
	private BigDecimal fotografias = BigDecimal.ZERO;

	/**
	 * Private, so instances come only from the two static generators, which pass already-scaled
	 * BigDecimal totals.
	 */
	private ResumenVisitas(Integer totalVisitas, Integer realizadasVideo, Integer fallidasVideo, Integer realizadas, Integer fallidas, BigDecimal kilometros, BigDecimal kilometrosReales, BigDecimal fotografias) {
		this.totalVisitas = totalVisitas;
		this.realizadasVideo = realizadasVideo;
		this.fallidasVideo = fallidasVideo;
		this.realizadasNoVideo = realizadas;
		this.fallidasNoVideo = fallidas;
		this.kilometros = kilometros;
		this.kilometrosReales = kilometrosReales;
		this.fotografias = fotografias;
	}

	/**
	 * Photos are counted only when the given gabinete can access them, while visit counts and
	 * kilometres ignore idGabinete. An empty list yields all zeros, with kilometres as 0.00.
	 */
	public static ResumenVisitas generarResumen(long idGabinete, List<Visita> visitas, boolean soloMinutables) {
		Integer totalVisitas = 0;
		Integer realizadasVideo = 0;
		Integer fallidasVideo = 0;
		Integer realizadas = 0;
		Integer fallidas = 0;
		BigDecimal kilometros = BigDecimal.ZERO;
		BigDecimal kilometrosReales = BigDecimal.ZERO;
		BigDecimal fotografias = BigDecimal.ZERO;
		boolean puedeAcceder;

		for (Visita visita : visitas) {
			puedeAcceder = false;

			// Only finished visits, whether failed or done, add to the total, kilometres and
			// photos; any other state is skipped entirely.
			if (visita.getEstado() == Visita.Estado.FALLIDA || visita.getEstado() == Visita.Estado.REALIZADA) {
				puedeAcceder = true;
			}

			// Each visit must have a non-null estado, since switching on a null enum throws
			// NullPointerException; states other than these two match no case.
			switch (visita.getEstado()) {
				case FALLIDA: {
					if (visita.isTeleperitacion()) {
						fallidasVideo++;
					} else {
						fallidas++;
					}
					break;
				}
				case REALIZADA: {
					if (visita.isTeleperitacion()) {
						realizadasVideo++;
					} else {
						realizadas++;
					}
					break;
				}
			}

			// Each counted visit also raised exactly one of the four counters above, so
			// totalVisitas always equals their sum.
			if (puedeAcceder) {
				totalVisitas++;
				if (visita.getKmTeoricos() != null) {
					kilometros = kilometros.add(visita.getKmTeoricos());
				}
				if (visita.getKmReales() != null) {
					kilometrosReales = kilometrosReales.add(visita.getKmReales());
				}
				if (visita.getFotografias() != null) {
					for (Fotografia fotografia : visita.getFotografias()) {
						if (fotografia.puedeAcceder(idGabinete)) {
							// Example: a visit with 3 accessible photos, 1 of them minutable, adds
							// 1 when soloMinutables is true and 3 when it is false.
							if (!soloMinutables || fotografia.isMinutable()) {
								fotografias = fotografias.add(BigDecimal.ONE);
							}
						}
					}
				}
			}
		}
		// setScale without a rounding mode throws ArithmeticException if a sum has more than two
		// decimals; 12.5 + 3 becomes 15.50.
		return new ResumenVisitas(totalVisitas, realizadasVideo, fallidasVideo, realizadas, fallidas, kilometros.setScale(2), kilometrosReales.setScale(2), fotografias.setScale(0));
	}

	/**
	 * Same reduction as generarResumen, except a photo counts only when it belongs to the given
	 * perito.
	 */
	public static ResumenVisitas generarResumenPerito(long idPerito, List<Visita> visitas, boolean soloMinutables) {
		Integer totalVisitas = 0;
		Integer realizadasVideo = 0;
		Integer fallidasVideo = 0;
		Integer realizadas = 0;
		Integer fallidas = 0;
		BigDecimal kilometros = BigDecimal.ZERO;
		BigDecimal kilometrosReales = BigDecimal.ZERO;
		BigDecimal fotografias = BigDecimal.ZERO;
		boolean puedeAcceder;

		for (Visita visita : visitas) {
			puedeAcceder = false;

			if (visita.getEstado() == Visita.Estado.FALLIDA || visita.getEstado() == Visita.Estado.REALIZADA) {
				puedeAcceder = true;
			}

			switch (visita.getEstado()) {
				case FALLIDA: {
					if (visita.isTeleperitacion()) {
						fallidasVideo++;
					} else {
						fallidas++;
					}
					break;
				}
				case REALIZADA: {
					if (visita.isTeleperitacion()) {
						realizadasVideo++;
					} else {
						realizadas++;
					}
					break;
				}
			}

			if (puedeAcceder) {
				totalVisitas++;
				if (visita.getKmTeoricos() != null) {
					kilometros = kilometros.add(visita.getKmTeoricos());
				}
				if (visita.getKmReales() != null) {
					kilometrosReales = kilometrosReales.add(visita.getKmReales());
				}
				if (visita.getFotografias() != null) {
					for (Fotografia fotografia : visita.getFotografias()) {
						// Visit counts and kilometres still include every finished visit in the
						// list, whichever perito made it; pre-filter with
						// getVisitasValidas(resumen, idPerito) if needed.
						if (fotografia.pertenecePersonal(idPerito)) {
							if (!soloMinutables || fotografia.isMinutable()) {
								fotografias = fotografias.add(BigDecimal.ONE);
							}
						}
					}
				}
			}
		}
		return new ResumenVisitas(totalVisitas, realizadasVideo, fallidasVideo, realizadas, fallidas, kilometros.setScale(2), kilometrosReales.setScale(2), fotografias.setScale(0));
	}

	public Integer getTotalVisitas() {
		return totalVisitas;
	}

	public Integer getRealizadasVideo() {
		return realizadasVideo;
	}

	public Integer getFallidasVideo() {
		return fallidasVideo;
	}

	public Integer getRealizadasNoVideo() {
		return realizadasNoVideo;
	}

	public Integer getFallidasNoVideo() {
		return fallidasNoVideo;
	}

	public BigDecimal getKilometros() {
		return kilometros;
	}


	public BigDecimal getFotografias() {
		return fotografias;
	}

	public BigDecimal getKilometrosReales() {
		return kilometrosReales;
	}

	/**
	 * Collects the gabinetes whose finished visits are visible: the caller's own gabinete when
	 * incluirPropio is set, the gabinete the intervention was sent to, and every gabinete it was
	 * forwarded to afterwards. Visits assigned to peritos of those gabinetes are kept.
	 */
	public static List<Visita> getVisitasValidas(ResumenIntervencion resumen, boolean incluirPropio) {
		Intervencion intervencion = resumen.getIntervencion();
		List<Visita> visitasValidas = new ArrayList<>();
		Set<Long> idGabinetes = new HashSet<>();
		if (incluirPropio) {
			idGabinetes.add(resumen.getPersonalAccede().getGabinete().getId());
		}
		Traslado traslado = resumen.getTrasladoEnviado();
		if (traslado != null) {
			idGabinetes.add(traslado.getGabineteRecibe().getId());
			// Later transfers are those with a higher orden. Example: with a sent transfer of
			// orden 1 to B and another of orden 2 to C, the set is {B, C}, plus the caller's own
			// gabinete A if incluirPropio.
			for (Traslado otroTraslado : resumen.getIntervencion().getTraslados()) {
				if (otroTraslado.getOrden() > traslado.getOrden()) {
					idGabinetes.add(otroTraslado.getGabineteRecibe().getId());
				}
			}
		}
		for (Visita visita : intervencion.getVisitas()) {
			if (visita.getEstado().equals(Visita.Estado.REALIZADA) || visita.getEstado().equals(Visita.Estado.FALLIDA)) {
				Personal peritoAsignado = visita.getPeritoAsignado();
				// Unassigned visits are shown only to the owning side, and only when its own
				// visits are requested.
				if (peritoAsignado == null) {
					if (resumen.isPropietario() && incluirPropio) {
						visitasValidas.add(visita);
					}
				} else if (idGabinetes.contains(peritoAsignado.getGabinete().getId())) {
					visitasValidas.add(visita);
				}
			}
		}
		return visitasValidas;
	}

	/**
	 * Keeps finished visits assigned to exactly this perito, by id; unassigned visits are never
	 * included.
	 */
	public static List<Visita> getVisitasValidas(ResumenIntervencion resumen, long idPerito) {
		List<Visita> visitasValidas = new ArrayList<>();
		for (Visita visita : resumen.getIntervencion().getVisitas()) {
			if (visita.getEstado().equals(Visita.Estado.REALIZADA) || visita.getEstado().equals(Visita.Estado.FALLIDA)) {
				Personal peritoAsignado = visita.getPeritoAsignado();
				if (peritoAsignado != null) {
					if (peritoAsignado.getId() == idPerito) {
						visitasValidas.add(visita);
					}
				}
			}
		}
		return visitasValidas;
	}
}
