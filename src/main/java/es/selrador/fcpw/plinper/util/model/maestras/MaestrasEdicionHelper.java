package es.selrador.fcpw.plinper.util.model.maestras;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;

import java.util.Calendar;

/**
 * Helper para poder actualizar la información de las propiedades de las maestras editables según el mantenimiento
 * realizado la entidad
 * 
 */
public class MaestrasEdicionHelper {

	/**
	 * Marca los flags de la entidad para que especifiquen que se trata de una entidad nueva en el mantenimiento de
	 * maestras desde las pantallas de Administración
	 * 
	 * @param entidad
	 *            la entidad a marcar
	 */
	public static <T extends Maestra> void marcarNuevaAdmin(final MaestraEditable<T> entidad) {
		/** Obtiene las propiedades */
		if (entidad.getMaestraEditableFlags() == null) {
			// Creates the flags if missing so the setters below never act on null. The same step
			// opens every method in this class.
			entidad.setMaestraEditableFlags(new MaestraEditableFlags<T>());
		}
		/** Las marca para una entidad nueva */
		entidad.getMaestraEditableFlags().setGabinete(null);
		// Entries created from administration have no gabinete and no original. Their count starts
		// at 0 and confirmado is left unchanged.
		entidad.getMaestraEditableFlags().setOriginal(null);
		entidad.getMaestraEditableFlags().setFecha(Calendar.getInstance());
		entidad.getMaestraEditableFlags().setModificaciones(0);
	}

	/**
	 * Marca los flags de la entidad para que especifiquen que se trata de una entidad modificada en el mantenimiento de
	 * maestras desde las pantallas de Administración
	 * 
	 * @param entidad
	 *            la entidad a marcar
	 * @param flags
	 *            las propiedades actuales de la entidad recuperadas de la BBDD
	 */
	public static <T extends Maestra> void marcarModificacionAdmin(final MaestraEditable<T> entidad,
			final MaestraEditableFlags<T> flags) {
		/** Obtiene las propiedades */
		if (entidad.getMaestraEditableFlags() == null) {
			entidad.setMaestraEditableFlags(new MaestraEditableFlags<T>());
		}
		/** Las marca para una entidad modificada */
		entidad.getMaestraEditableFlags().setGabinete(flags.getGabinete());
		entidad.getMaestraEditableFlags().setOriginal(null);
		entidad.getMaestraEditableFlags().setFecha(Calendar.getInstance());
		// Keeps the gabinete and count read from the database, so pending modifications survive an
		// admin edit. flags must not be null.
		entidad.getMaestraEditableFlags().setModificaciones(flags.getModificaciones());
	}

	/**
	 * Marca los flags de la entidad para que especifiquen que se ha actualizado desde las modificaciones de los colegios
	 * 
	 * @param entidad
	 *            la entidad a marcar
	 */
	public static <T extends Maestra> void marcarActualizadaDeModificaciones(final MaestraEditable<T> entidad) {
		/** Obtiene las propiedades */
		if (entidad.getMaestraEditableFlags() == null) {
			entidad.setMaestraEditableFlags(new MaestraEditableFlags<T>());
		}
		/** Las marca para una entidad actualizada */
		entidad.getMaestraEditableFlags().setGabinete(null);
		entidad.getMaestraEditableFlags().setOriginal(null);
		entidad.getMaestraEditableFlags().setFecha(Calendar.getInstance());
		// Resets the counter to 0 and clears the gabinete and original once the modifications have
		// been applied.
		entidad.getMaestraEditableFlags().setModificaciones(0);
	}

	/**
	 * Marca los flags de la entidad para que especifiquen que se trata de una entidad nueva en el mantenimiento de
	 * maestras desde las pantallas de Gestión de Entornos (departamentales o de colegios)
	 * 
	 * @param entidad
	 *            la entidad a marcar
	 * @param idGabinete
	 *            identificador del gabinete de gestión del colegio o del Órgano de Gestión Personal
	 */
	public static <T extends Maestra> void marcarNuevaEntorno(final MaestraEditable<T> entidad, final Long idGabinete) {
		/** Obtiene las propiedades */
		if (entidad.getMaestraEditableFlags() == null) {
			entidad.setMaestraEditableFlags(new MaestraEditableFlags<T>());
		}
		/** Las marca para una entidad nueva */
		entidad.getMaestraEditableFlags().setConfirmado(null);
		// The Gabinete is built from the identifier alone.
		entidad.getMaestraEditableFlags().setGabinete(new Gabinete(idGabinete));
		entidad.getMaestraEditableFlags().setOriginal(null);
		entidad.getMaestraEditableFlags().setFecha(Calendar.getInstance());
		entidad.getMaestraEditableFlags().setModificaciones(0);
	}

	/**
	 * Marca los flags de la entidad para que especifiquen que se ha modificado desde el mantenimiento de maestras desde
	 * las pantallas de Gestión de Entornos (departamentales o de colegios)
	 * 
	 * @param entidad
	 *            la entidad a marcar para que indique la modificación
	 * @param original
	 *            la entidad original para poder resolver la relación en la tabla de historial o histórico
	 * @param idGabinete
	 *            identificador del gabinete de gestión del colegio o del Órgano de Gestión Personal
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static <T extends Maestra> void marcarModificacionEntorno(final MaestraEditable<T> entidad,
			final MaestraEditable<T> original, final Long idGabinete) {
		/** Obtiene las propiedades */
		if (entidad.getMaestraEditableFlags() == null) {
			entidad.setMaestraEditableFlags(new MaestraEditableFlags<T>());
		}
		/** Las marca para una entidad modificada */
		entidad.getMaestraEditableFlags().setConfirmado(null);
		// The next line links the copy to original through a raw cast, because original is typed
		// as MaestraEditable<T> rather than T.
		entidad.getMaestraEditableFlags().setGabinete(new Gabinete(idGabinete));
		/** Se informa de la ifentificacion de la entidad original de la maestra */
		((MaestraEditableFlags) entidad.getMaestraEditableFlags()).setOriginal(original);
		entidad.getMaestraEditableFlags().setFecha(Calendar.getInstance());
		// The new copy starts with no pending modifications of its own.
		entidad.getMaestraEditableFlags().setModificaciones(0);
		/** Marca la original de que se ha modificado y devera ser confirmada */
		original.getMaestraEditableFlags().setOriginal(null);
		// Only the original gets its counter raised, so getTieneModificaciones becomes true on it.
		// original must already have flags, as none are created for it here.
		original.getMaestraEditableFlags().setModificaciones(original.getMaestraEditableFlags().getModificaciones() + 1);
	}

}
