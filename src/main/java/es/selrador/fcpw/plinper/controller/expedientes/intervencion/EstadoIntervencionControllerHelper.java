package es.selrador.fcpw.plinper.controller.expedientes.intervencion;

import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.EstadoIntervencionForm;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.Estado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion.EstadoCierre;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;

import java.util.Calendar;

import org.springframework.stereotype.Component;

/**
 * Reglas del cambio de estado de una intervención.
 *
 * El cierre avanza por tres pasos: ABIERTA → PENDIENTE_CIERRE_RESPONSABLE (cierra el perito) →
 * PENDIENTE_CIERRE_ADMINISTRATIVO (cierra el responsable) → CERRADA (cierre administrativo). Ir
 * hacia delante cierra los pasos que se pasan; ir hacia atrás reabre los que se deshacen. Además:
 * EN_ESPERA sólo desde ABIERTA y de ella sólo se vuelve a ABIERTA o se anula; ANULADA desde
 * cualquier estado no cerrado, y de ella sólo se reabre a ABIERTA; MODIFICADA sólo desde
 * CERRADA, y de ella se vuelve a CERRADA.
 */
@Component
public class EstadoIntervencionControllerHelper {

	/**
	 * Comprueba que se puede pasar del estado actual de la intervención al de estado y deja en
	 * estado los cierres, fechas y personas que corresponden, partiendo de los del estado actual.
	 *
	 * @return false si el cambio no está permitido (estado no se toca)
	 */
	public boolean configurarEstado(EstadoIntervencion estado, EstadoIntervencionForm form, Personal responsable, Intervencion intervencion) {
		EstadoIntervencion actual = intervencion.getEstado();
		Estado desde = actual != null ? actual.getEstado() : null;
		Estado hacia = estado.getEstado();

		if (hacia == null || desde == null || hacia == desde || !transicionPermitida(desde, hacia)) {
			return false;
		}

		copiarCierres(actual, estado);
		Calendar fecha = estado.getFecha() != null ? estado.getFecha() : Calendar.getInstance();

		int pasoDesde = paso(desde);
		int pasoHacia = paso(hacia);
		if (pasoDesde >= 0 && pasoHacia >= 0) {
			boolean adelante = pasoHacia > pasoDesde;
			estado.setHaciaAdelante(adelante);
			if (adelante) {
				cerrarPasos(estado, pasoDesde, pasoHacia, responsable, fecha);
			} else {
				reabrirPasos(estado, pasoHacia);
			}
		} else if (hacia == Estado.ABIERTA && desde == Estado.ANULADA) {
			estado.setHaciaAdelante(false);
			reabrirPasos(estado, 0);
		} else if (hacia == Estado.MODIFICADA) {
			estado.setYaModificada(Boolean.TRUE);
		}
		return true;
	}

	/**
	 * Indica si, al cambiar el estado, el cierre del responsable se hace a la vez que el del
	 * perito: cuando el paso es a PENDIENTE_CIERRE_RESPONSABLE, ya hay minuta y quien cierra es el
	 * propio perito responsable de la intervención.
	 */
	public boolean configurarCambioEstado(Long gabinete, Personal responsable, EstadoIntervencionForm form, ResumenIntervencion intervencionBasica, boolean hayMinuta) {
		EstadoIntervencion estado = form.getModel();
		if (!hayMinuta || responsable == null || responsable.getId() == null || estado == null) {
			return false;
		}
		if (estado.getEstado() != Estado.PENDIENTE_CIERRE_RESPONSABLE) {
			return false;
		}
		Intervencion intervencion = intervencionBasica.getIntervencion();
		Estado actual = intervencion.getEstado() != null ? intervencion.getEstado().getEstado() : null;
		if (actual != Estado.ABIERTA) {
			return false;
		}
		Personal peritoResponsable = intervencion.getResponsable();
		return peritoResponsable != null && responsable.getId().equals(peritoResponsable.getId());
	}

	/** Posición en la cadena de cierre, o -1 si el estado no está en ella. */
	static int paso(Estado estado) {
		switch (estado) {
		case ABIERTA:
			return 0;
		case PENDIENTE_CIERRE_RESPONSABLE:
			return 1;
		case PENDIENTE_CIERRE_ADMINISTRATIVO:
			return 2;
		case CERRADA:
			return 3;
		default:
			return -1;
		}
	}

	static boolean transicionPermitida(Estado desde, Estado hacia) {
		switch (hacia) {
		case EN_ESPERA:
			return desde == Estado.ABIERTA;
		case ANULADA:
			return desde != Estado.CERRADA && desde != Estado.MODIFICADA;
		case MODIFICADA:
			return desde == Estado.CERRADA;
		case ABIERTA:
			return desde != Estado.MODIFICADA;
		case CERRADA:
			return paso(desde) >= 0 || desde == Estado.MODIFICADA;
		default:
			return paso(desde) >= 0;
		}
	}

	private static void copiarCierres(EstadoIntervencion origen, EstadoIntervencion destino) {
		destino.setCierrePerito(origen.getCierrePerito());
		destino.setCierreResponsable(origen.getCierreResponsable());
		destino.setCierreAdministrativo(origen.getCierreAdministrativo());
		destino.setFechaCierrePerito(origen.getFechaCierrePerito());
		destino.setFechaCierreResponsable(origen.getFechaCierreResponsable());
		destino.setFechaCierreAdministrativo(origen.getFechaCierreAdministrativo());
		destino.setPeritoCerro(origen.getPeritoCerro());
		destino.setResponsableCerro(origen.getResponsableCerro());
		destino.setYaModificada(origen.getYaModificada());
	}

	/** Cierra los pasos entre desde (excluido) y hacia (incluido). */
	private static void cerrarPasos(EstadoIntervencion estado, int desde, int hacia, Personal quien, Calendar fecha) {
		if (desde < 1 && hacia >= 1) {
			estado.setCierrePerito(EstadoCierre.CERRADO);
			estado.setFechaCierrePerito(fecha);
			estado.setPeritoCerro(quien);
		}
		if (desde < 2 && hacia >= 2) {
			estado.setCierreResponsable(EstadoCierre.CERRADO);
			estado.setFechaCierreResponsable(fecha);
			estado.setResponsableCerro(quien);
		}
		if (desde < 3 && hacia >= 3) {
			estado.setCierreAdministrativo(EstadoCierre.CERRADO);
			estado.setFechaCierreAdministrativo(fecha);
		}
	}

	/** Reabre los cierres de los pasos posteriores a hacia. */
	private static void reabrirPasos(EstadoIntervencion estado, int hacia) {
		if (hacia < 1) {
			estado.setCierrePerito(abrir(estado.getCierrePerito()));
		}
		if (hacia < 2) {
			estado.setCierreResponsable(abrir(estado.getCierreResponsable()));
		}
		if (hacia < 3) {
			estado.setCierreAdministrativo(abrir(estado.getCierreAdministrativo()));
		}
	}

	private static EstadoCierre abrir(EstadoCierre cierre) {
		return cierre == null ? EstadoCierre.ABIERTO : cierre.abrirCierre();
	}
}
