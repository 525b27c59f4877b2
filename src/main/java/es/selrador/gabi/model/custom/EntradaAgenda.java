package es.selrador.gabi.model.custom;

import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.Localizacion;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitaTaller;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;

import java.util.ArrayList;
import java.util.List;

/**
 * Agenda entry for either a workshop grouping several visits or a single visit at its own
 * location. Equality and hash depend only on id.
 */
public class EntradaAgenda {
	
	public enum TipoEntrada {
		VISITA_TALLER,
		VISITA_UBICACION
	};
	
	// identificador de la entrada
	private int id;
		
	private TipoEntrada tipo;
	
	// datos del taller 
	private Long tallerId;
	private String nombre;
	private Direccion direccion;
	private Localizacion localizacion;
		
	// número de visitas nuevas a realizar
	private int visitasNuevas;
	
	// número de otras visitas existentes de otros expedientes
	private int otrosExpedientes;
	
	// identificador de las visitas
	private List<Long> visitasIds = new ArrayList<Long>();

	/**
	 * Leaves every field at its default and the id list empty.
	 */
	EntradaAgenda() {
		// no hacemos nada
	}
	
	public EntradaAgenda(int id, VisitaTaller visitaTaller) {
		this.id = id;
		this.tipo = TipoEntrada.VISITA_TALLER;
		this.tallerId = visitaTaller.getTaller().getId();
		this.nombre = visitaTaller.getTaller().getNombre();
		this.direccion = visitaTaller.getTaller().getDireccion();
		this.localizacion = visitaTaller.getTaller().getLocalizacion();
		
		// Inicialmente no hay ninguna visita incluida
		visitasIds.clear();
		aniadirVisitas(visitaTaller);
	}
	
	/**
	 * Single-visit entry with no workshop: it counts as one new visit and no other files.
	 */
	public EntradaAgenda(int id, Visita visita) {
		this.id = id;	
		this.tipo = TipoEntrada.VISITA_UBICACION;
		this.tallerId = null;
		this.nombre = null;
		this.direccion = visita.getDireccion();
		this.localizacion = visita.getLocalizacion();		
		this.visitasNuevas = 1;		
		this.otrosExpedientes = 0;
		// Inicialmente no hay ninguna visita incluida
		visitasIds.clear();
		this.visitasIds.add(visita.getId());		
	}
	
	/**
	 * Replaces only the display data. tallerId and the visit ids stay unchanged.
	 */
	public void actualizarDatosTaller(Taller taller) {
		nombre = taller.getNombre();
		direccion = taller.getDireccion();
		localizacion = taller.getLocalizacion();
	}
	
	/**
	 * Includes both real and fictitious visit ids. After clearVisitas this can differ from
	 * visitasNuevas plus otrosExpedientes.
	 */
	public int getNumeroVisitas() {
		int numeroVisitas = visitasIds.size(); 
		return numeroVisitas;
	}
	
	// GETTERS //
	public int getId() {
		return id;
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
	
	public Localizacion getLocalizacion() {
		return localizacion;
	}

	public List<Long> getVisitasIds() {
		return visitasIds;
	}
	
	public int getVisitasNuevas() {
		return visitasNuevas;
	}
	
	public int getOtrosExpedientes() {
		return otrosExpedientes;
	}

	public Long getTallerId() {
		return tallerId;
	}
	
	// MODIFICADORES //
	public void aniadirVisitas(VisitaTaller visitaTaller) {
		// Counts accumulate and ids are not deduplicated, so adding the same VisitaTaller twice
		// counts its visits twice.
		visitasNuevas += visitaTaller.getVisitas().size();
		otrosExpedientes += visitaTaller.getVisitasFicticias().size();

		// Añadimos al objeto los identificadores de sus visitas
		for (Visita visita : visitaTaller.getVisitas()) {
			visitasIds.add(visita.getId());
		}

		for (Visita visita : visitaTaller.getVisitasFicticias()) {
			visitasIds.add(visita.getId());
		}
	}
	
	/**
	 * Keeps, in their current order, only the ids present in visitasAConservarIds. Example: ids
	 * [1,2,3] with [3,1] to keep leaves [1,3]. visitasNuevas becomes the number kept, fictitious
	 * ids included. otrosExpedientes is left as it was.
	 */
	public void clearVisitas(List<Long> visitasAConservarIds) {

		List<Long> visitasAVaciarIds = new ArrayList<Long>();

		for (Long visitaId : visitasIds) {

			// indicamos si la visita está o no en la lista de aquellas que
			// deben conservarse
			boolean encontrado = false;

			for (Long visitaAConservarId : visitasAConservarIds) {
				if (visitaAConservarId.equals(visitaId)) {
					encontrado = true;
				}
			}

			// si la visita ha sido encontrada en la lista, se conserva
			if (encontrado) {
				visitasAVaciarIds.add(visitaId);
			}
		}

		// Quitamos las visitas contenidas en el objeto
		visitasIds.clear();

		// Añadimos las visitas conservadas
		visitasIds.addAll(visitasAVaciarIds);

		visitasNuevas = visitasAVaciarIds.size();
	}	
	
	public void setId(int id) {
		this.id = id;
	}   	
	
	// comparación (una entrada está identificada por un número)
	@Override
	public int hashCode() {
		// Derived from id alone to stay consistent with equals. Changing id through setId while
		// the entry is in a hash set makes it unreachable there.
		final int prime = 31;
		return prime + id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		
		EntradaAgenda other = (EntradaAgenda) obj;
		
		if (this.id != other.id) {
			return false;
		} else {
			return true;
		}
	}	
}
