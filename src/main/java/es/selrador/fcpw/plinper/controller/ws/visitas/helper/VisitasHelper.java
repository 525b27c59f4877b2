package es.selrador.fcpw.plinper.controller.ws.visitas.helper;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;

/**
 * Clase ayuda a inspeccionar una visita antes y después de ser modificada
 */
public class VisitasHelper {
	
	/**
	 * Indica si ha cambiado la fecha en la actualización de la visita
	 * @param original versión original de la visita
	 * @param actualizada actualización de la visita
	 * @return true si ha cambiado la fecha
	 */
	public static boolean cambiaFecha(Visita original, Visita actualizada) {
		
		// Instants are compared in milliseconds, so two calendars in different time zones for the
		// same moment are not a change.
		boolean cambiaFecha = false;
		
		// A value on one side and null on the other counts as a change; both null does not.
		if ( (original.getFecha() != null && actualizada.getFecha() == null) ||
		 	 (original.getFecha() == null && actualizada.getFecha() != null) )
		cambiaFecha = true;
		else if ( original.getFecha() != null && actualizada.getFecha() != null && original.getFecha().getTimeInMillis() != actualizada.getFecha().getTimeInMillis() )
			cambiaFecha = true;
		
		return cambiaFecha;
	
	}

	/**
	 * Indica si ha cambiado el estado en la actualización de la visita
	 * @param original versión original de la visita
	 * @param actualizada actualización de la visita
	 * @return true si la visita deja de estar pendiente
	 */
	public static boolean cambiaEstado(Visita original, Visita actualizada) {

		// Only leaving PENDIENTE counts; moves between other states, or back to PENDIENTE, return
		// false.
		return original.getEstado() == Visita.Estado.PENDIENTE && actualizada.getEstado() != Visita.Estado.PENDIENTE;
	}

	/**
	 * Actualiza los datos que envía el actualizada a la versión original.
	 * @param original versión original de la visitas
	 * @param actualizada actualización de la visita
	 */
	public static void actualizaOriginal ( Visita original, Visita actualizada ) {

		// Every field is overwritten, even with null, so the update must carry the whole visit,
		// not only the changed values.
		original.setFecha( actualizada.getFecha() );
		original.setFechaRealizada( actualizada.getFechaRealizada() );
		original.setKmReales( actualizada.getKmReales() );
		original.setKmTeoricos( actualizada.getKmTeoricos() );
		original.setMotivo( actualizada.getMotivo() );
		original.setObservaciones( actualizada.getObservaciones() );
		original.setPeritoAsignado( actualizada.getPeritoAsignado() );
		original.setDestino( actualizada.getDestino() );
		original.setLocalizacion( actualizada.getLocalizacion() );
		original.setDireccion( actualizada.getDireccion() );
		original.setTaller( actualizada.getTaller() );
		original.setProximaVisita( actualizada.getProximaVisita() );
		original.setEstado( actualizada.getEstado() );
		original.setNueva( actualizada.isNueva() );
		original.setHoraFijada( actualizada.isHoraFijada() );

		
		// medioPeritacion is copied only when the stored visit is not a teleperitación, so in that
		// case the stored value survives updates.
		if ( !original.isTeleperitacion() )
			original.setMedioPeritacion( actualizada.getMedioPeritacion() );

	}
}
