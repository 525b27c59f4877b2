package es.selrador.gabi.model.custom;

import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.ResumenVisita;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry of the upcoming-visits agenda of one day: either a workshop with the visits planned in it,
 * or a single visit at its own location.
 */
public class EntradaAgendaProxima {

	public enum TipoEntrada {
		VISITA_TALLER,
		VISITA_UBICACION
	};

	private TipoEntrada tipo;

	// datos del taller, o de la ubicación de la visita
	private String nombre;
	private Direccion direccion;
	private Contacto contacto;

	private List<ResumenVisita> visitas;

	/**
	 * Workshop entry: the workshop data come from the first visit, as every visit of the list
	 * belongs to the same workshop.
	 */
	public EntradaAgendaProxima(List<ResumenVisita> visitasTaller) {
		this.tipo = TipoEntrada.VISITA_TALLER;
		this.visitas = new ArrayList<ResumenVisita>(visitasTaller);
		if (!visitas.isEmpty()) {
			ResumenVisita primera = visitas.get(0);
			this.nombre = primera.getTallerNombre();
			this.direccion = primera.getTallerDireccion();
			this.contacto = primera.getTallerContacto();
		}
	}

	/**
	 * Location entry: the address of the visit and the contact of its party, if any.
	 */
	public EntradaAgendaProxima(ResumenVisita visita) {
		this.tipo = TipoEntrada.VISITA_UBICACION;
		this.visitas = Collections.singletonList(visita);
		this.direccion = visita.getDireccion();
		if (visita.getImplicado() != null) {
			this.contacto = visita.getImplicado().getContacto();
		}
	}

	public TipoEntrada getTipo() {
		return tipo;
	}

	public String getNombre() {
		return nombre;
	}

	public Direccion getDireccion() {
		return direccion;
	}

	public Contacto getContacto() {
		return contacto;
	}

	public List<ResumenVisita> getVisitas() {
		return visitas;
	}
}
