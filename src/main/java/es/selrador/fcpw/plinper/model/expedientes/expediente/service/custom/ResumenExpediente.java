/*
 * Summarises a file for one staff member: the file, summaries of its interventions, and three
 * permission flags. The constructor works out the flags once through initPermisos, using the staff
 * member's effective permissions, whether the file is locked, and whether the staff member's
 * gabinete owns the file.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom;

import es.selrador.fcpw.plinper.model.control.permisos.Permisos;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;

import java.util.List;

public class ResumenExpediente {

	private Personal personal;
	
	private Expediente expediente;
	
	/** Resúmenes de las intervenciones del expediente */
	private List<ResumenIntervencion> intervenciones;
	
	/** Permisos del usuario sobre el expediente */
	private boolean permBloqueado = true;
	private boolean permAnadirIntervencion = false;
	private boolean permModificarExpediente = false;

	public ResumenExpediente(Personal personal, Expediente expediente, List<ResumenIntervencion> intervenciones) {
		this.personal = personal;
		this.expediente = expediente;
		this.intervenciones = intervenciones;
		// Flags are fixed at construction, so later changes to the file or to the staff member are
		// not reflected.
		initPermisos();
	}

	public boolean isPropietario() {
		// Ownership means equal gabinete ids. A missing gabinete or id on either side throws
		// NullPointerException.
		return personal.getGabinete().getId().longValue() == expediente.getGabinete().getId().longValue();
	}

	public Expediente getExpediente() {
		return expediente;
	}

	public List<ResumenIntervencion> getIntervenciones() {
		return intervenciones;
	}
	
	public boolean isPermBloqueado() {
		return permBloqueado;
	}

	public boolean isPermAnadirIntervencion() {
		return permAnadirIntervencion;
	}

	public boolean isPermModificarExpediente() {
		return permModificarExpediente;
	}

	private void initPermisos() {
		Permisos permisos = Permisos.calcularPermisosEfectivos(personal);
		// Always replaces the true initialiser with the file's own locked state.
		permBloqueado = expediente.isBloqueado();

		// For a consultant, both permissions stay false.
		if (!(permisos.getConsultor())) {
			permAnadirIntervencion = isPropietario() && (personal.getAdministrativo() || personal.getAdministrador());
			permAnadirIntervencion = permAnadirIntervencion && personal.getGabinete().getAlta();
			// With 25 interventions another may be added; at 26 the flag turns false.
			permAnadirIntervencion = permAnadirIntervencion && expediente.getIntervenciones().size() < 26;
			permAnadirIntervencion = permAnadirIntervencion && permisos.isExpedientesCrear();

			permModificarExpediente = !permBloqueado && isPropietario();

			// Basta con poder modificar alguna intervención para modificar el expediente
			if (!permModificarExpediente) {
				// Modifying any single intervention is enough. For example, a locked file with one
				// editable intervention still allows modifying the file.
				for (ResumenIntervencion resumenIntervencion : intervenciones) {
					if (resumenIntervencion.isPermModificarIntervencion()) {
						permModificarExpediente = true;
						break;
					}
				}
			}
		}

	}
}
