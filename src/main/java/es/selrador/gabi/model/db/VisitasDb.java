package es.selrador.gabi.model.db;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.bloqueo.PeticionBloqueo;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.bloqueo.ResultadoBloqueo;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.ResumenVisita;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitaTaller;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitasDia;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.VisitasProximas;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoReparadores;
import es.selrador.gabi.model.custom.EntradaAgenda;
import es.selrador.gabi.model.custom.EntradaAgendaProxima;
import es.selrador.gabi.util.ComunicacionHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Conjunto de visitas a las que tenemos acceso, independientemente de como estén agrupadas. Aportamos un id localmente
 * a cada EntradaAgenda para poder identificarlo posteriormente.
 *
 */
public class VisitasDb {
	private List<EntradaAgenda> entradas;					//Visitas agrupadas
	private SparseArray<List<EntradaAgendaProxima>> entradasProximas; //Entradas de visitas próximas por día
	private VisitasProximas visitasProximas;			//Todas las visitas organizadas por día
	private Map<Long, Visita> mapVisitas;				//Visitas por id
	private Map<Long, List<Visita>> mapVisitasExpediente; //Visitas por id de expediente

	private Map<Long, Expediente> mapExpedientes;	//Expedientes con los que hemos interactuado
	private Map<Long, Intervencion> mapIntervencion; //Todas las intervenciones que conocemos

	private Map<String, Long> fechasDescarga;			//Fecha de la última descarga por clave
	
	private Set<Long> expedientesBloqueados;			//Expedientes que tenemos bloqueados
	private Set<Long> desbloqueosConcedidos;			//Expedientes cuyo desbloqueo solicitado hemos concedido
	
	private static VisitasDb instance;
	
	private final String NOME_ARQUIVO_ENTRADA_AGENDA = "entradaAgenda.txt";
	private final String NOME_ARQUIVO_VISITAS = "visitas.txt";
	private final String NOME_ARQUIVO_VISITAS_PROXIMAS = "visitasProximas.txt";
	private final String NOME_ARQUIVO_BLOQUEADOS = "expedientesBloqueados.txt";
	
	/**
	 * The context and entornoDb of the first call load the data. Later calls ignore their
	 * arguments.
	 */
	public static synchronized VisitasDb getInstance(Context ctx, EntornoDb entornoDb) {
		if (instance == null) {
			Log.i("MODEL", "Cargado visitas en el contexto desde " + ctx.getClass().getName());
			instance = new VisitasDb();
			instance.load(ctx, entornoDb);
		}
		return instance;
	}

	private VisitasDb() {
		entradas = new ArrayList<EntradaAgenda>();
		entradasProximas = new SparseArray<List<EntradaAgendaProxima>>();
		visitasProximas = new VisitasProximas();
		mapVisitas = new HashMap<Long, Visita>();
		mapVisitasExpediente = new HashMap<Long, List<Visita>>();
		mapExpedientes = new HashMap<Long, Expediente>();
		mapIntervencion = new HashMap<Long, Intervencion>();
		expedientesBloqueados = new HashSet<Long>();
		desbloqueosConcedidos = new HashSet<Long>();
		fechasDescarga = new HashMap<String, Long>();
	}

	/**
	 * Cualquier llegada de visitas provoca la actualización de la base de datos local de visitas a la información que nos ha llegado.
	 * Importante: en visitasBuscar pueden estar las visitas borradas, que es como se reciclan.
	 * @param visitasDia Resultado de la llamada al servicio de descarga de visitas del día de hoy
	 * @param visitasBuscar Id de las visitas que ha reciclado la web.
	 */
	public void actualizarVisitas(long fecha, VisitasDia visitasDia, EntornoDb entornoDb, List<Long> visitasBuscar) {
		//Actualización tabla de BAREMOs --------------------------------------------------------------------------------------
		Map<Long, BaremoReparadores> baremos = new HashMap<Long, BaremoReparadores>();
		// Each id in visitasBuscar is looked up in the current map, so it must already be known
		// here. Baremos are keyed by id so the same baremo found through several visits is kept
		// once.
		for (Long idVisitaWS : visitasBuscar) {
			Visita v = mapVisitas.get(idVisitaWS);
			if (v.getIntervencion().getValoracionDiversos() != null) {
				//Obtenemos los baremos posibles para la valoración
				List<BaremoReparadores> posibles = entornoDb.findBaremosPosibles(v.getIntervencion().getValoracionDiversos(), v.getIntervencion().getExpediente());
				for (BaremoReparadores b : posibles) {
					baremos.put(b.getId(), b);
				}
			}
		}
		// Put after the locally found ones, so a received baremo with the same id replaces the
		// local one.
		for (BaremoReparadores b : visitasDia.getBaremos()) {
			baremos.put(b.getId(), b);
		}
		entornoDb.addInfoBaremos(new ArrayList<BaremoReparadores>(baremos.values()));

		//Actualización tabla de visitas -------------------------------------------------------------------------------------

		final Set<Long> visitasAnteriores = new HashSet<Long>(mapVisitas.keySet());
		if (mapVisitas.isEmpty()) {
			Log.i("MODEL", "No existen visitas en la BD.");
		}
		Set<Long> visitasRecibidas = new HashSet<Long>(); //Para comparar contra las visitas que ya teníamos

		// The previous list is kept to read old positions for sorting and to size temporary ids.
		List<EntradaAgenda> entradasAnteriores = entradas;
		entradas = new ArrayList<EntradaAgenda>();

		//Id de los talleres que siguen siendo necesarios
		List<Long> idTalleres = new ArrayList<Long>();

		//Visitas de visitasBuscar que no vuelven en visitasDia
		List<Long> visitasConservar = new ArrayList<Long>(visitasBuscar);
		for (VisitaTaller vt : visitasDia.getVisitasTaller()) {
			for (Visita v : vt.getVisitas()) visitasConservar.remove(v.getId());
		}
		for (Visita v : visitasDia.getVisitasUbicacion()) visitasConservar.remove(v.getId());

		//Conservamos las entradas existentes que contienen alguna de las visitas de visitasConservar
		for (EntradaAgenda e : entradasAnteriores) {
			// An old entry is kept only if it holds at least one id from visitasConservar. Every
			// other entry, one left with no visit, is dropped and rebuilt from visitasDia.
			boolean visitaAfectada = false;
			for (Long v : e.getVisitasIds()) {
				for (Long vB : visitasConservar) {
					if (vB.equals(v)) {
						visitaAfectada = true;
						break;
					}
				}
				if (visitaAfectada) break;
			}

			if (visitaAfectada) {
				entradas.add(e);
				if (e.getTallerId() != null) idTalleres.add(e.getTallerId());
			}
		}
		//En esta segunda iteración eliminamos las visitas de visitasBuscar de las entradas conservadas
		for (EntradaAgenda e : entradas) {
			// Recycled visits are removed from the kept entries. Those that come back in
			// visitasDia are added again below, so no id appears twice.
			e.clearVisitas(visitasConservar);
		}

		Log.d("MODEL", "Visitas a Taller: " + visitasDia.getVisitasTaller().size());
		for (VisitaTaller vt : visitasDia.getVisitasTaller()) {
			idTalleres.add(vt.getTaller().getId()); //Guardamos el Id del nuevo
			entornoDb.addInfoTaller(vt.getTaller().getId(), vt.getTaller(), vt.getTarifasPropias());
			if (vt.getVisitas() == null) vt.setVisitas(new ArrayList<Visita>());
			if (vt.getVisitasFicticias() == null) vt.setVisitasFicticias(new ArrayList<Visita>());

			EntradaAgenda entradaTaller = null;

			//Buscamos si existe una entrada de ese TALLER
			for (EntradaAgenda e : entradas) {
				// If several entries share this taller, the last one found is used, because the
				// loop has no break.
				if (e.getTipo().equals(EntradaAgenda.TipoEntrada.VISITA_TALLER) && e.getTallerId().equals(vt.getTaller().getId())) {
					entradaTaller = e;
				}
			}
			if (entradaTaller != null) {
				entradaTaller.aniadirVisitas(vt);
				entradaTaller.actualizarDatosTaller(vt.getTaller());
			} else {
				// Temporary id. For example, with 4 previous entries and 2 already built it is 6.
				// All ids are renumbered after sorting.
				entradaTaller = new EntradaAgenda(entradas.size() + entradasAnteriores.size(), vt); //Añadimos la nueva entrada a la agenda
				entradas.add(entradaTaller);
			}
			for (Visita v : vt.getVisitas()) {
				visitasRecibidas.add(v.getId());
				procesarVisitaRecibida(fecha, v, entornoDb);
			}
			for (Visita v : vt.getVisitasFicticias()) {
				visitasRecibidas.add(v.getId());
				procesarVisitaRecibida(fecha, v, entornoDb);
			}
		}
		// idTalleres holds the talleres of kept entries and of the ones just received. Any other
		// taller is removed locally.
		entornoDb.clearInfoTaller(idTalleres); //Borramos de la BD local los talleres que han dejado de ser necesarios


		Log.d("MODEL", "Visitas a ubicación: " + visitasDia.getVisitasUbicacion().size());
		for (Visita v : visitasDia.getVisitasUbicacion()) {
			visitasRecibidas.add(v.getId());
			procesarVisitaRecibida(fecha, v, entornoDb);
			entradas.add(new EntradaAgenda(entradas.size() + entradasAnteriores.size(), v)); //Añadimos la nueva entrada a la agenda
		}

		// Deleted means known before, not received now and not in visitasBuscar. For example,
		// before {1,2,3}, received {1} and buscar {2} removes only 3.
		Set<Long> visitasBorradas = new HashSet<Long>(visitasAnteriores);
		visitasBorradas.removeAll(visitasRecibidas);					
		if (!visitasBorradas.isEmpty()) {
			visitasBorradas.removeAll(visitasBuscar);
			if (!visitasBorradas.isEmpty()) {

				for (Long idV : visitasBorradas) {
					// The id came from the old key set and no code path in this method removes
					// keys earlier, so remove returns the stored visit.
					Visita v = mapVisitas.remove(idV);
					List<Visita> visitasExp = mapVisitasExpediente.get(v.getIntervencion().getExpediente().getId());
					if (visitasExp != null) visitasExp.remove(v);
					if (expedientesBloqueados.contains(v.getIntervencion().getExpediente().getId())) {
						Log.e("MODEL", "Se ha perdido una visita de un expediente que teníamos bloqueado.");
						//TODO Informar
					}
				}
				Log.d("MODEL", "Borradas " + visitasBorradas.size() + " visitas.");	
			}
		}

		//Ordenamos las entradas según la posición que tenían en la agenda anterior
		final Map<EntradaAgenda, Integer> posicionesAnteriores = new HashMap<EntradaAgenda, Integer>();
		// Taller entries match an old entry by taller id. Ubicación entries match by their first
		// visit id. The first match in the old order is taken.
		for (EntradaAgenda e : entradas) {
			for (int posActual = 0; posActual < entradasAnteriores.size(); posActual++) {
				EntradaAgenda eAnterior = entradasAnteriores.get(posActual);
				if (e.getTipo() == EntradaAgenda.TipoEntrada.VISITA_TALLER && eAnterior.getTipo() == EntradaAgenda.TipoEntrada.VISITA_TALLER) {
					if (e.getTallerId() != null && e.getTallerId().equals(eAnterior.getTallerId())) {
						posicionesAnteriores.put(e, posActual);
						break;
					}
				} else if (e.getTipo() == EntradaAgenda.TipoEntrada.VISITA_UBICACION && eAnterior.getTipo() == EntradaAgenda.TipoEntrada.VISITA_UBICACION) {
					if (e.getVisitasIds().get(0).equals(eAnterior.getVisitasIds().get(0))) {
						posicionesAnteriores.put(e, posActual);
						break;
					}
				}
			}
		}
		// Entries with no old position go first, and the others keep their previous relative
		// order.
		Collections.sort(entradas, new Comparator<EntradaAgenda>() {
			@Override
			public int compare(EntradaAgenda lhs, EntradaAgenda rhs) {
				Integer posicionL = posicionesAnteriores.get(lhs);
				Integer posicionR = posicionesAnteriores.get(rhs);

				//Las entradas sin posición anterior van primero
				if (posicionL == null && posicionR == null) return 0;
				if (posicionL == null) return -1;
				if (posicionR == null) return 1;

				return posicionL.compareTo(posicionR);
			}
		});
		// Ids become 0..n-1 in list order, so getEntradaAgendaById(i) and getEntradaAgendaByPos(i)
		// return the same entry after an update.
		for (int i = 0; i < entradas.size(); i++) {
			entradas.get(i).setId(i);
		}
	}

	/**
	 * Responde a la llegada de una de las visitas en <code>actualizarVisitas</code>
	 * @param visita
	 * @param entornoDb
	 */
	private void procesarVisitaRecibida(long fecha, Visita visita, EntornoDb entornoDb) {
		// There are four cases. A known visit of a locked expediente only copies the unlock
		// requests and keeps the stored visit. A known visit of an unlocked expediente is
		// replaced. A new visit either reuses the stored expediente and intervención or registers
		// its own.
		long idExpediente = visita.getIntervencion().getExpediente().getId();
		long idIntervencion = visita.getIntervencion().getId();
		Expediente ultimaVersionExpediente = mapExpedientes.get(idExpediente); //Puede ser null
		Intervencion ultimaVersionIntervencion = mapIntervencion.get(idIntervencion); //Puede ser null

		// A visit counts as known when its id is in mapVisitas.
		if (mapVisitas.containsKey(visita.getId())) {  //La visita ya era conocida
			if (expedientesBloqueados.contains(idExpediente)) { //Tenemos bloqueado el expediente al que está asociada la visita recibida

				Log.d("MODEL", "Actualizando bloqueos expediente " + idExpediente + " ya conocido.");
				ultimaVersionExpediente.setDesbloqueoTablet(visita.getIntervencion().getExpediente().getDesbloqueoTablet());
				ultimaVersionExpediente.setDesbloqueoWeb(visita.getIntervencion().getExpediente().getDesbloqueoWeb());

			} else { //Conocíamos la visita pero no teníamos bloqueado el expediente
				Log.d("MODEL", "Actualizando el expediente " + idExpediente + " que conocíamos pero no teníamos bloqueado.");

				Intervencion intervencionVisita = visita.getIntervencion();
				Expediente expedienteVisita = intervencionVisita.getExpediente();

				actualizarMapVisita(visita, idExpediente);

				// Only a PENDIENTE visit replaces the stored expediente and intervención.
				if (Visita.Estado.PENDIENTE.equals(visita.getEstado())) {
					actualizarExpedienteIntervencion(expedienteVisita, intervencionVisita); //Actualiza el expediente existente al recibido
				}
				completarVisita(visita, entornoDb);
			}
		} else { //Visita nueva
			if (ultimaVersionExpediente != null) {
				if (expedientesBloqueados.contains(idExpediente)) {
					//Copiamos los desbloqueos al expediente que ya teníamos
					ultimaVersionExpediente.setDesbloqueoTablet(visita.getIntervencion().getExpediente().getDesbloqueoTablet());
					ultimaVersionExpediente.setDesbloqueoWeb(visita.getIntervencion().getExpediente().getDesbloqueoWeb());

					if (ultimaVersionIntervencion != null) { //La nueva visita apunta a la intervención que ya teníamos
						Log.d("MODEL", "Nueva visita de la intervención " + idIntervencion + ": " + visita.getId());
						// The new visit shares the stored intervención instance instead of the
						// received one.
						visita.setIntervencion(ultimaVersionIntervencion);
					} else {
						//La intervención nueva apunta al expediente que ya teníamos
						Log.d("MODEL", "Nueva intervención " + idIntervencion + " por la visita " + visita.getId());
						visita.getIntervencion().setExpediente(ultimaVersionExpediente);
						mapIntervencion.put(idIntervencion, visita.getIntervencion());
					}
				} else {

					Log.d("MODEL", "Se actualiza el expediente" + idExpediente + " por una nueva visita " + visita.getId());
					if (Visita.Estado.PENDIENTE.equals(visita.getEstado())) {
						// The received versions replace the stored ones.
						actualizarExpedienteIntervencion(visita.getIntervencion().getExpediente(), visita.getIntervencion());
					}
				}
			} else { //Expediente desconocido
				Log.d("MODEL", "Nuevo expediente " + idExpediente + " por la visita " + visita.getId());
				mapExpedientes.put(idExpediente, visita.getIntervencion().getExpediente());
				mapIntervencion.put(idIntervencion, visita.getIntervencion());
			}

			//Guardamos esta última versión que nos ha llegado en el mapa de visitas
			actualizarMapVisita(visita, idExpediente);
			completarVisita(visita, entornoDb);
		}
		// Any state other than PENDIENTE marks the visit ENVIADA, whichever branch ran above.
		if (visita.getEstado() != Visita.Estado.PENDIENTE) { //El servidor la ha dado por enviada
			visita.setEstadoEnvio(Visita.EstadoEnvio.ENVIADA);
		}
	}

	/**
	 * Actualiza el mapa de visitas en memoria
	 * @param visita Objeto de entrada
	 * @param idExpediente Id del expediente para vincular y desvincular correctamente la visita con el expediente
	 * correcto
	 */
	private void actualizarMapVisita(Visita visita, long idExpediente) {
		// The per-expediente list is kept free of duplicate ids. A replaced visit moves to the end
		// of that list.
		mapVisitas.put(visita.getId(), visita);

		List<Visita> visitasExpediente = mapVisitasExpediente.get(idExpediente);
		if (visitasExpediente == null) {
			visitasExpediente = new ArrayList<Visita>();
			mapVisitasExpediente.put(idExpediente, visitasExpediente);
		}
		Visita contenida = null;
		//Sustituimos la versión anterior de la visita, si la había
		for (Visita v : visitasExpediente) {
			if (visita.getId().equals(v.getId())) {
				contenida = v;
				break;
			}
		}
		if (contenida != null) visitasExpediente.remove(contenida);
		visitasExpediente.add(visita);
	}

	/**
	 * Método que actualiza los mapas de intervención y expediente.
	 * @param ue
	 * @param ui
	 */
	private void actualizarExpedienteIntervencion(Expediente ue, Intervencion ui) {
		// Does nothing if either argument is null.
		if (ue == null || ui == null) return;

		long idExpediente = ue.getId();
		long idIntervencion = ui.getId();

		mapExpedientes.put(idExpediente, ue);
		mapIntervencion.put(idIntervencion, ui);

		//Actualizamos las visitas del expediente para que enlacen con las últimas versiones de expediente e intervención.
		for (Visita v : mapVisitasExpediente.get(idExpediente)) {
			if (v.getIntervencion().getId() == idIntervencion) {
				//Es la misma intervención
				v.setIntervencion(ui);
			} else if (v.getIntervencion().getExpediente().getId() == idExpediente) {
				//Otra intervención del mismo expediente
				v.getIntervencion().setExpediente(ue);
			}
		}
	}

	/**
	 * Enlaza cada riesgo de los implicados del expediente con su implicado, y sustituye el riesgo de la intervención
	 * por el del implicado con el mismo id.
	 * @param visita
	 * @param entornoDb
	 */
	private void completarVisita(Visita visita, EntornoDb entornoDb) {
		// Each riesgo of the asegurado and of the implicados gets a back reference to its
		// implicado. The intervención's riesgo is swapped for the instance with the same id, and a
		// matching implicado wins over the asegurado.
		Intervencion intervencion = visita.getIntervencion();
		Riesgo riesgoLocalización = intervencion.getRiesgo();

		Implicado asegurado = intervencion.getExpediente().getAsegurado();
		if (asegurado != null && asegurado.getRiesgo() != null) {
			asegurado.getRiesgo().setImplicado(asegurado);
			if (riesgoLocalización != null && riesgoLocalización.getId().equals(asegurado.getRiesgo().getId())) {
				intervencion.setRiesgo(asegurado.getRiesgo());
			}
		}

		//Recorremos los implicados para enlazar sus riesgos
		if (intervencion.getExpediente().getImplicados() == null) {
			// After this call the expediente always has a non-null implicados list.
			intervencion.getExpediente().setImplicados(new ArrayList<Implicado>());
		}
		for (Implicado imp : intervencion.getExpediente().getImplicados()) {
			if (imp.getRiesgo() != null) {
				imp.getRiesgo().setImplicado(imp);
				if (riesgoLocalización != null && riesgoLocalización.getId().equals(imp.getRiesgo().getId())) {
					intervencion.setRiesgo(imp.getRiesgo());
				}
			}
		}
		if (visita.getIntervencion().getFotoDestacada() != null) {
			// The foto destacada's visit is pointed back at this same intervención instance.
			visita.getIntervencion().getFotoDestacada().getVisita().setIntervencion(intervencion);
		}
	}

	/**
	 * Borra los ficheros de resumen y los mapas activos.
	 * @param ctx
	 */
	public void clear(Context ctx) {
		// desbloqueosConcedidos and fechasDescarga are left as they are.
		entradas.clear();
		mapVisitas.clear();
		mapVisitasExpediente.clear();
		mapExpedientes.clear();
		mapIntervencion.clear();
		expedientesBloqueados.clear();
		inicializarAgendaVisitasProximas();
		DBJsonFiles.clearJsonFiles(ctx);
	}

	/**
	 * Lee el fichero de resumen JSON de la última sincronización de esta información
	 */
	public void load(Context context, EntornoDb entornoDb) {
		// Files are read only while the agenda or the visit map is empty. Otherwise the call does
		// nothing.
		if (entradas.isEmpty() || mapVisitas.isEmpty()) { 
			try {
				ObjectMapper mapper = ComunicacionHelper.getJSONMapper();
				
				String json = DBJsonFiles.getJSON(NOME_ARQUIVO_ENTRADA_AGENDA, context);
				// A blank or missing file is read as an empty list or map.
				List<EntradaAgenda> resumenEntradas = mapper.readValue(StringUtils.isBlank(json) ? "[]" : json, new TypeReference<List<EntradaAgenda>>(){});
				
				json = DBJsonFiles.getJSON(NOME_ARQUIVO_VISITAS, context);
				//Sustituimos el nombre antiguo LIMITE_DINERO_METALICO por DINERO_FUERA_CAJA_FUERTE
				Map<Long, Visita> resumenVisitas = mapper.readValue((StringUtils.isBlank(json) ? "{}" : json).replaceAll("LIMITE_DINERO_METALICO", "DINERO_FUERA_CAJA_FUERTE"), new TypeReference<Map<Long, Visita>>(){});
				
				json = DBJsonFiles.getJSON(NOME_ARQUIVO_BLOQUEADOS, context);
				Set<Long> resumenBloqueados = mapper.readValue(StringUtils.isBlank(json) ? "[]" : json, new TypeReference<Set<Long>>(){});
				
				// Fields are replaced only after the three files parse. An IOException in those
				// reads leaves the in-memory state as it was.
				entradas = resumenEntradas;
				mapVisitas = resumenVisitas;
				expedientesBloqueados = resumenBloqueados;

				mapExpedientes = new HashMap<Long, Expediente>();
				mapIntervencion = new HashMap<Long, Intervencion>();
				mapVisitasExpediente = new HashMap<Long, List<Visita>>();

				// The shared expediente and intervención maps are rebuilt from the stored visits.
				// A PENDIENTE visit replaces the shared instances, and any other visit is linked
				// to the instances already seen.
				for (Visita v : resumenVisitas.values()) {
					long idExpediente = v.getIntervencion().getExpediente().getId();
					long idIntervencion = v.getIntervencion().getId();

					List<Visita> visitasExpediente = mapVisitasExpediente.get(idExpediente);
					if (visitasExpediente == null) {
						visitasExpediente = new ArrayList<Visita>();
						mapVisitasExpediente.put(idExpediente, visitasExpediente);
					}

					visitasExpediente.add(v);
					Expediente ue = mapExpedientes.get(idExpediente);
					Intervencion ui = mapIntervencion.get(idIntervencion);

					// The per-expediente list was filled just above, so
					// actualizarExpedienteIntervencion finds it.
					if (ui != null) {
						if (Visita.Estado.PENDIENTE.equals(v.getEstado())) {
							//Pendiente:
							actualizarExpedienteIntervencion(v.getIntervencion().getExpediente(), v.getIntervencion());
						} else {
							v.setIntervencion(ui);
						}
					} else {
						if (ue != null) {
							//Pendiente: (todas las visitas de un expediente conocido pasan a tener el nuevo expediente)
							if (Visita.Estado.PENDIENTE.equals(v.getEstado())) {
								actualizarExpedienteIntervencion(v.getIntervencion().getExpediente(), v.getIntervencion());
							} else {
								v.getIntervencion().setExpediente(ue);
							}
						} else {
							//Añadir al mapa de expedientes e intervenciones
							mapIntervencion.put(idIntervencion, v.getIntervencion());
							mapExpedientes.put(idExpediente, v.getIntervencion().getExpediente());
						}
					}
					completarVisita(v, entornoDb);
				}

				json = DBJsonFiles.getJSON(NOME_ARQUIVO_VISITAS_PROXIMAS, context);
				if (StringUtils.isNotBlank(json)) {
					visitasProximas = (VisitasProximas)
							mapper.readValue(json, new TypeReference<VisitasProximas>() {
							});
				} else {
					visitasProximas = new VisitasProximas();
				}

				// Rebuilds entradasProximas for days 1 to 7 from what was read.
				actualizarVisitasProximas(visitasProximas, entornoDb);
			} catch (IOException e) {
				Log.e("MODEL", "VisitasDb.load()", e);
				// The next days' agenda gets its empty days, as when nothing was stored.
				inicializarAgendaVisitasProximas();
			}
		}
	}

	/**
	 * Guarda los resumenes de todas las visitas organizadas según calendario
	 */
	void save(Context context) {
		ObjectMapper mapper = ComunicacionHelper.getJSONMapper();

		try {
			DBJsonFiles.saveJSON(NOME_ARQUIVO_ENTRADA_AGENDA, mapper.writeValueAsString(entradas), context);

			// The map is serialized from a copy.
			ConcurrentHashMap<Long, Visita> resumenVisitas = new ConcurrentHashMap<Long, Visita>(mapVisitas);
			new ArrayList<Visita>(mapVisitas.values());
			DBJsonFiles.saveJSON(NOME_ARQUIVO_VISITAS, mapper.writeValueAsString(resumenVisitas), context);

			DBJsonFiles.saveJSON(NOME_ARQUIVO_BLOQUEADOS, mapper.writeValueAsString(expedientesBloqueados), context);

			DBJsonFiles.saveJSON(NOME_ARQUIVO_VISITAS_PROXIMAS, mapper.writeValueAsString(visitasProximas), context);
		} catch (IOException e) {
			Log.e("MODEL", "VisitasDb.save()", e);
		}
	}

	/**
	 * Indica el conjunto de expedientes que debemos bloquear antes de poder sincronizar las visitas que tiene Personal asignadas
	 * y tenemos pendientes de enviar.
	 * @param idPersonal
	 * @return
	 */
	public PeticionBloqueo calcularBloqueosNecesarios(long idPersonal) {
		List<Long> expToBlock = new ArrayList<Long>();

		for (Expediente e : mapExpedientes.values()) {
			boolean mirar = false;
			// Every expediente in mapExpedientes is expected to have a visit list here.
			List<Visita> visitasExpediente = mapVisitasExpediente.get(e.getId());
			for (Visita v : visitasExpediente) {
				// Only unsent visits assigned to idPersonal make an expediente need a lock.
				if (v.getEstadoEnvio() != Visita.EstadoEnvio.ENVIADA && v.asignadaA(idPersonal)) {
					mirar = true;
					break;
				}
			}

			if (mirar) {
				//Entramos aquí si tenemos una visita del expediente pendiente de enviar al servidor
				if (desbloqueosConcedidos.contains(e.getId())) {

					// The lock is asked for again only when there is no web unlock request, and no
					// tablet request or one made by the same person.
					if (e.getDesbloqueoWeb() == null && (e.getDesbloqueoTablet() == null || e.getDesbloqueoTablet().getId() == idPersonal)) {

						//Ya no hay una solicitud de desbloqueo de otro, volvemos a pedir el bloqueo
						desbloqueosConcedidos.remove(e.getId());
						expToBlock.add(e.getId());

					} else {
						Log.d("MODEL", "No se solicita el bloqueo del expediente " + e.getId() + " porque se solicitó un desbloqueo y lo hemos concedido.");
					}
				} else {
					expToBlock.add(e.getId());
				}
			}
		}

		return new PeticionBloqueo(expToBlock);
	}

	/**
	 * Calcula las visitas asignadas al personal indicado que están pendientes de enviar.
	 *
	 * @return Los ids de las visitas asignadas al personal pendientes de enviar
	 */
	public List<Long> calcularVisitasPendientes(long idPersonal) {
		List<Long> pendientes = new ArrayList<Long>();

		for (Expediente e : mapExpedientes.values()) {
			List<Visita> visitasExpediente = mapVisitasExpediente.get(e.getId());
			for (Visita v : visitasExpediente) {
				if (v.getEstadoEnvio() != Visita.EstadoEnvio.ENVIADA && v.asignadaA(idPersonal)) {
					pendientes.add(v.getId());
				}
			}
		}
		return pendientes;
	}

	/**
	 * Actualización de los expedientes indicados por el servidor respecto a si disponemos o no de ellos
	 *
	 * @param bloqueo Resultado de llamar al servicio de bloqueo, contiene los identificadores de los expedientes que tenemos bloqueados
	 */
	public void actualizarBloqueos(long idPersonal, ResultadoBloqueo bloqueo) {
		// The server result replaces the local set. Any expediente missing from the OK list is no
		// longer counted as locked.
		expedientesBloqueados.clear();
		for (Long idExpediente : bloqueo.getExpedienteOk()) {
			// Every returned id is expected to be in mapExpedientes.
			Expediente e = mapExpedientes.get(idExpediente);
			e.setBloqueado(true);
			e.setBloqueoTablet(new Personal(idPersonal));
			expedientesBloqueados.add(idExpediente);
		}

		for (Long idExpedienteFallado : bloqueo.getExpedienteFail()) {
			Expediente e = mapExpedientes.get(idExpedienteFallado);
			// Lock flags are cleared only if this person held the lock.
			if (e.isBloqueado() && e.getBloqueoTablet().getId() == idPersonal) {
				//Lo teníamos bloqueado nosotros y ya no lo tenemos
				e.setBloqueado(false);
				e.setBloqueoTablet(null);
				if (!desbloqueosConcedidos.contains(e.getId())) {
					Log.w("MODEL", "Detectado expediente que teníamos bloqueado y ya no.");
				}
			}
		}
	}

	/**
	 * Devuelve el Personal que solicitó el desbloqueo de un expediente que tenemos bloqueado
	 *
	 * @param idPersonal
	 * @param idExpediente
	 * @return
	 */
	public Personal tieneSolicitadoDesbloqueo(long idPersonal, long idExpediente) {

		// Returns null when the expediente is not locked here, or when the only tablet request
		// came from idPersonal.
		if (expedientesBloqueados.contains(idExpediente)) {
			Expediente e = mapExpedientes.get(idExpediente);
			if (e.getDesbloqueoWeb() != null) {
				//La solicitud desde la web tiene prioridad
				return e.getDesbloqueoWeb();
			} else if (e.getDesbloqueoTablet() != null && e.getDesbloqueoTablet().getId() != idPersonal) {
				return e.getDesbloqueoTablet();
			}
		}
		return null;
	}

	public void desbloquear(long idVisita) {
		// idVisita must be a known visit.
		long idExpediente = mapVisitas.get(idVisita).getIntervencion().getExpediente().getId();
		if (!desbloqueosConcedidos.contains(idExpediente)) {
			desbloqueosConcedidos.add(idExpediente);
		}
	}

	public void cancelarDesbloquear(long idVisita) {
		long idExpediente = mapVisitas.get(idVisita).getIntervencion().getExpediente().getId();
		if (desbloqueosConcedidos.contains(idExpediente)) {
			desbloqueosConcedidos.remove(idExpediente);
		}
	}

	public boolean seraDesbloqueado(long idVisita) {
		long idExpediente = mapVisitas.get(idVisita).getIntervencion().getExpediente().getId();
		return desbloqueosConcedidos.contains(idExpediente);
	}

	/**
	 * Indica si respecto al momento en el que descargamos la agenda hemos cambiado de día.
	 * @return
	 */
	private boolean cambioDeDia() {

		final Calendar hoy = DateUtils.truncate(Calendar.getInstance(), Calendar.DATE);
		// Compares today at midnight with the fecha of one visit taken from the map. No other
		// visit's fecha is checked.
		if (!mapVisitas.isEmpty() && hoy.after(mapVisitas.values().iterator().next().getFecha())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Indica si, habiendo cambiado de día, quedan visitas no ficticias pendientes asignadas al personal indicado.
	 * @param personalId
	 * @return
	 */
	public boolean quedanVisitasPendientes(long personalId) {
		if (cambioDeDia()) {
			for (Visita v : mapVisitas.values()) {
				// Fictitious visits are ignored.
				if (!v.getFicticia() && v.asignadaA(personalId)) {
					if (v.getEstado() == Visita.Estado.PENDIENTE) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public int getTotalVisitas() {
		return mapVisitas == null ? 0 : mapVisitas.size();
	}

	/**
	 * Lista de las entradas de la agenda
	 * @return
	 */
	public List<EntradaAgenda> getEntradasAgenda() {
		return entradas;
	}

	/**
	 * Sustituye las entradas de la agenda por una copia de la lista indicada
	 * @param entradasAgendaSave
	 */
	public void setEntradasAgenda(List<EntradaAgenda> entradasAgendaSave) {
		// Later changes to the caller's list do not affect the agenda.
		entradas = new ArrayList<EntradaAgenda>(entradasAgendaSave);
	}

	/**
	 * Devuelve la entrada que aparecería en la agenda en cierta posición
	 * @param position
	 * @return
	 */
	public EntradaAgenda getEntradaAgendaByPos(int position) {
		// An out-of-range position is logged and returns null instead of throwing.
		if (position >= 0 && position < entradas.size())
			return entradas.get(position);
		Log.e("MODEL", "Intento de recuperar la entrada en la posición " + position + " cuando sólo hay " + entradas.size());
		return null;
	}

	/**
	 * Devuelve la entrada de la agenda identificada por el id
	 * @param id
	 * @return
	 */
	public EntradaAgenda getEntradaAgendaById(int id) {
		if (entradas != null) {
			for (EntradaAgenda e : entradas) {
				if (id == e.getId()) {
					return e;
				}
			}
		}
		// Unlike the lookup by position, a missing id throws.
		throw new IllegalArgumentException("Se intenta recuperar la EntradaAgenda `[id:" + id + "], pero no existe");
	}

	/**
	 * Número de entradas que hay en la agenda
	 * @return
	 */
	public int getCountEntradas() {
		return entradas.size();
	}

	/**
	 * Recupera la visita identificada por id
	 * @param id
	 * @return
	 */
	public Visita getVisitaById(long id) {
		return mapVisitas.get(id);
	}

	/**
	 * Indica si el expediente está o no bloqueado
	 * @param idExpediente
	 * @return
	 */
	public boolean tieneBloqueado(long idExpediente) {
		return this.expedientesBloqueados.contains(idExpediente);
	}

	/**
	 * Devuelve el conjunto de visitas que debemos enviar al servidor
	 * @return
	 */
	public List<Visita> getPendientesEnvio() {
		List<Visita> pendientesEnvio = new ArrayList<Visita>();
		for (Visita v : mapVisitas.values()) {
			if (v.getEstadoEnvio() == Visita.EstadoEnvio.PENDIENTE_ENVIO) {
				pendientesEnvio.add(v);
			}
		}
		return pendientesEnvio;
	}

	/**
	 * Recupera todos los identificadores de las intervenciones que tenemos cargados
	 * @return
	 */
	public Set<Long> getAllIntervenciones() {
		Set<Long> intervenciones = new HashSet<Long>();
		for (Visita v : mapVisitas.values()) {
			intervenciones.add(v.getIntervencion().getId());
		}
		return intervenciones;
	}

	/**
	 * Marca como enviadas las visitas indicadas
	 * @param enviadas Conjunto de visitas cuyo estado debe cambiar a ENVIADA
	 */
	public void marcarComoEnviadas(Set<Long> enviadas) {
		for (Visita v : mapVisitas.values()) {
			if (enviadas.contains(v.getId())) {
				// A fictitious visit stops being fictitious once the server has it.
				if (v.getFicticia()) {
					Log.d("MODEL", "La visita " + v.getId() + " se envía al servidor.");
					v.setFicticia(false);
				}
				v.setEstadoEnvio(Visita.EstadoEnvio.ENVIADA);
			}
		}
	}

	/**
	 * Actualiza las entradas de visitas próximas de cada día con la información recibida
	 * @param visitasProximas Mapa de visitas próximas recibidas
	 */
	public void actualizarVisitasProximas(VisitasProximas visitasProximas, EntornoDb entornoDb) {
		this.visitasProximas = visitasProximas;
		
		// Days are keys 1 to 7. Each day's list is fully replaced.
		for (int i = 1; i <= 7; i++) {
			List<EntradaAgendaProxima> entradasDia = new ArrayList<EntradaAgendaProxima>();

			//Procesamos todas las VISITAS taller de este día agrupadas
			Map<Long, List<ResumenVisita>> visitas = this.visitasProximas.getVisitasTallerPorDia().get(i);
			if (visitas != null) {
				for (Map.Entry<Long, List<ResumenVisita>> e : visitas.entrySet()) {
					// All taller visits under one key of the day form a single entry. Taller
					// entries come before ubicación entries.
					entradasDia.add(new EntradaAgendaProxima(e.getValue()));
				}
			}

			//Procesamos todas las VISITAS ubicación de este día
			List<ResumenVisita> ubicacion = this.visitasProximas.getVisitasUbicacionPorDia().get(i);
			if (ubicacion != null) {
				for (ResumenVisita v : ubicacion) {
					entradasDia.add(new EntradaAgendaProxima(v));
				}
			}
			//Actualizamos la estructura de datos principal con los nuevos valores
			entradasProximas.put(i, entradasDia);
		}
	}

	/**
	 * Devuelve la entrada identificada en la posición, en el día indicado
	 * @param dia
	 * @param position
	 * @return
	 */
	public EntradaAgendaProxima getEntradaAgendaProxima(int dia, int position) {
		// dia must be 1 to 7 after this map has been filled. SparseArray.get returns null for any
		// other key.
		return entradasProximas.get(dia).get(position);
	}

	/**
	 * Devuelve el número de entradas de visitas próximas para el día indicado
	 * @param dia
	 * @return
	 */
	public int getCountEntradasProximas(int dia) {
		return entradasProximas.get(dia).size();
	}

	/**
	 * Inicializa las entradas de visitas próximas, dejando vacío cada día
	 */
	public void inicializarAgendaVisitasProximas() {
		this.visitasProximas = new VisitasProximas();
		this.entradasProximas.clear();
		// Every day gets an empty list, so the counts and lookups by day work before any data
		// arrives.
		for (int dia = 1; dia <= 7; dia++) {
			List<EntradaAgendaProxima> entradasDia = new ArrayList<EntradaAgendaProxima>();
			entradasProximas.put(dia, entradasDia);
		}
	}

	/**
	 * Guarda la fecha de una descarga asociada a una clave
	 * @param clave
	 * @param fecha
	 */
	public void marcarFechaDescarga(String clave, long fecha) {
		fechasDescarga.put(clave, fecha);
	}

	/**
	 * Devuelve la fecha de la última descarga asociada a la clave, o 0 si no la hay
	 * @param clave
	 * @return
	 */
	public long getFechaDescarga(String clave) {
		Long fecha = fechasDescarga.get(clave);
		// A key never stored gives 0.
		return fecha == null ? 0 : fecha;
	}
}
