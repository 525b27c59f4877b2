/*
 * Keeps the app's master data in memory as a process-wide singleton: companies, makes, workshops,
 * taxes, repairers, rate scales, valuation and billing settings, own tariffs and full workshop
 * records. load reads each set from its JSON text file through DBJsonFiles, and save writes all of
 * them back using the same two mappers. actualizarEntorno replaces most sets with data received as
 * an Entorno. After load or actualizarEntorno, construirTransients derives lookup maps by id, and
 * the find methods read those maps. The maps are the only index, so a list changed without a
 * rebuild leaves lookups answering from the old data.
 */
package es.selrador.gabi.model.db;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.Entorno;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.ParametrosSistemaValoracion;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.entorno.facturacion.ConfiguracionFacturacion;
import es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Siniestro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.maestras.asistencia.Asistencia;
import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.fcpw.plinper.model.maestras.marca.Marca;
import es.selrador.fcpw.plinper.model.maestras.marca.Modelo;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.model.maestras.taller.service.TarifasPropiasGabinete;
import es.selrador.fcpw.plinper.model.sistemavaloracion.SistemaValoracion;
import es.selrador.gabi.util.ComunicacionHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Clase para recuperar las Maestras de los JSONs obtenidos del servidor 
 *
 */

public class EntornoDb {

	/**
	 * File names handed to DBJsonFiles; load and save pair each name with one field, so data saved
	 * under a renamed file is no longer read back.
	 */
	private static final String NOME_ARQUIVO_CIAS = "cias.txt";
	private static final String NOME_ARQUIVO_MARCAS = "marcas.txt";
	private static final String NOME_ARQUIVO_TALLERES = "talleres.txt";
	private static final String NOME_ARQUIVO_IMPUESTOS = "impuestos.txt";
	private static final String NOME_ARQUIVO_REPARADORES = "reparadores.txt";
	private static final String NOME_ARQUIVO_BAREMOS = "baremos.txt";
	private static final String NOME_ARQUIVO_CONF_VAL = "confSistemasValoracion.txt";
	private static final String NOME_ARQUIVO_CONF_FACT = "conf_fact.txt";
	private static final String NOME_ARQUIVO_TARIFAS = "tarifas.txt";
	private static final String NOME_ARQUIVO_TALLERES_COMPLETOS = "tallerescomp.txt";
	private static final String NOME_ARQUIVO_PARAMETROS_SISTEMA_VALORACION = "parametrosSistemaValoracion.txt";
	
	/**
	 * Created and loaded by the first getInstance call; null until then.
	 */
	private static EntornoDb instance;
	
	private List<Compania> companias = new ArrayList<Compania>();
	private List<Marca> marcas = new ArrayList<Marca>();
	private List<Taller> talleres = new ArrayList<Taller>();
	//transients
	private Map<Long, Taller> talleresById = new HashMap<Long, Taller>();	
	/**
	 * Tariffs as read from and written to tarifas.txt; construirTransients derives tarifasPropias
	 * from it, and clearInfoTaller rebuilds it from that map.
	 */
	private List<TarifasPropiasGabinete> tarifasLista= new ArrayList<TarifasPropiasGabinete>();
	/**
	 * Tariffs keyed by workshop id, filled by construirTransients only with entries whose
	 * getHayTarifas is true, and by addInfoTaller under the caller's id.
	 */
	private Map<Long, TarifasPropiasGabinete> tarifasPropias = new HashMap<Long, TarifasPropiasGabinete>();

	/**
	 * Full workshop records, read and written with the general JSON mapper instead of the entorno
	 * one, in both load and save.
	 */
	private List<Taller> talleresCompletos = new ArrayList<Taller>();
	//transients
	private Map<Long, Taller> talleresCompletosById = new HashMap<Long, Taller>();

	
	private List<Iva> impuestos = new ArrayList<Iva>();
	private List<Reparador> reparadores = new ArrayList<Reparador>();
	private List<BaremoReparadores> baremos = new ArrayList<BaremoReparadores>();
	private List<ConfiguracionSistemaValoracion> configuracionValoracion = new ArrayList<ConfiguracionSistemaValoracion>();
	private ConfiguracionFacturacion configuracionFacturacion = new ConfiguracionFacturacion();
	private ParametrosSistemaValoracion parametrosSistemaValoracion = new ParametrosSistemaValoracion();
	
	//transients
	private Iva impuestoPorDefecto;
	/**
	 * Modelo id to its Marca, so a model resolves to its make without scanning every make.
	 */
	private Map<Long, Marca> mapModeloMarca = new HashMap<Long, Marca>();
	/**
	 * Baremos per compania, asistencia and cliente id; construirMapBaremos decides which map or
	 * maps each baremo lands in.
	 */
	private Map<Long, List<BaremoReparadores>> mapBaremosCompania = new HashMap<Long, List<BaremoReparadores>>();
	private Map<Long, List<BaremoReparadores>> mapBaremosAsistencia = new HashMap<Long, List<BaremoReparadores>>();
	private Map<Long, List<BaremoReparadores>> mapBaremosCliente = new HashMap<Long, List<BaremoReparadores>>();

	private EntornoDb() {}

    /**
     * Synchronized so that concurrent first calls build and load one instance; the context is used
     * only on that first call and ignored afterwards.
     */
    public static synchronized EntornoDb getInstance(Context context){
    	if (instance == null){
    		Log.i("MODEL", "Cargado entorno en el contexto desde "+ context.getClass().getName());
    		instance = new EntornoDb();
    		instance.load(context);
    	}
    	return instance;
    }
    
    /**
     * Writes only the two maps, not tarifasLista or talleresCompletos, so save persists these
     * entries only after clearInfoTaller copies the maps into the lists; a construirTransients run
     * before that rebuilds the maps from the lists and drops them. An existing id is overwritten.
     */
    public void addInfoTaller(Long ini,Taller taller,TarifasPropiasGabinete tp){
    	// AÑADIMOS UN TALLER JUNTO CON SUS TARIFAS
    	tarifasPropias.put(ini, tp);
    	talleresCompletosById.put(ini, taller);
    }
    
    /**
     * Keeps the caller's list itself rather than a copy and rebuilds only the three baremo maps; a
     * null list leaves those maps empty.
     */
    public void addInfoBaremos(List<BaremoReparadores> bareRe){
    	//ASIGNAMOS LO BAREMOS DESCARGADOS
    	this.baremos=bareRe;
    	construirMapBaremos();
    }
    
    /**
     * Keeps only the ids in ini and rebuilds the lists from the maps, so afterwards maps and lists
     * hold the same entries. Repeated ids are kept once. A tarifa or a workshop is kept only if
     * one exists for that id.
     */
    public void clearInfoTaller(List<Long> ini){
    	
    	Map<Long, TarifasPropiasGabinete> tarifasAux= new HashMap<Long, TarifasPropiasGabinete>();
    	Map<Long, Taller> tallerAux= new HashMap<Long, Taller>();
    	
    	// Ids found in neither map are skipped, so an empty ini empties both maps and both lists.
    	for(Long indice:ini){
    		if(tarifasPropias.get(indice)!=null){
    			tarifasAux.put(indice, tarifasPropias.get(indice));
    		}
    		if(talleresCompletosById.get(indice)!=null){
    			tallerAux.put(indice, talleresCompletosById.get(indice));
    		}
    	}
    	
    	//LIMPIAMOS EL MAP PREVIO DE TARIFAS Y EL LISTADO AUXILIAR
    	tarifasPropias= tarifasAux;
    	// The rebuilt list follows HashMap iteration order, not the order of ini.
    	tarifasLista= new ArrayList<TarifasPropiasGabinete>(tarifasPropias.values());
    	
    	//LIMPIAMOS EL MAP PREVIO DE TALLER Y EL LISTADO AUXILIAR
    	talleresCompletosById= tallerAux;
    	talleresCompletos=new ArrayList<Taller>(talleresCompletosById.values());    	
    	
    } 
    
    /**
     * Lists are copied into new ArrayLists, so later changes to the Entorno's lists don't reach
     * this store, while both configuration objects are kept by reference. baremos, tarifasLista
     * and talleresCompletos are left as they were, and their maps are rebuilt from those current
     * lists. Nothing is written to disk here; save does that.
     */
    public void actualizarEntorno(Entorno entorno) {
    	if (entorno!=null) {
        	this.companias = new ArrayList<Compania>(entorno.getCompanias());
        	this.marcas = new ArrayList<Marca>(entorno.getMarcas());
        	this.talleres = new ArrayList<Taller>(entorno.getTalleres());
        	this.impuestos = new ArrayList<Iva>(entorno.getImpuestos());
        	this.reparadores = new ArrayList<Reparador>(entorno.getReparadores());
        	this.configuracionFacturacion = entorno.getConfiguracionFacturacion();
        	this.configuracionValoracion = new ArrayList<ConfiguracionSistemaValoracion>(entorno.getConfiguracionSistemasValoracion());
        	this.parametrosSistemaValoracion = entorno.getParametrosSistemaValoracion();

        	construirTransients();
        	
        	Log.d("MODEL", "Recibido entorno: " +
        			"\n-" + this.companias.size() + " compania(s)" +
        			"\n-" + this.marcas.size() + " marca(s)" +
        			"\n-" + this.talleres.size() + " taller(es)" +
        			"\n-" + this.impuestos.size() + " impuesto(s)" +
        			"\n-" + this.reparadores.size() + " reparador(es)" +
        			"\n-" + this.baremos.size() + " baremos(s)" +
        			"\n-" + this.configuracionValoracion.size() + " configuraciones de sistemas de valoraci\u00f3n. ");
    	}
    	else {
    		Log.w("MODEL", "Recibido un entorno vac\u00edo, no se realiza actualizaci\u00f3n de datos");
    	}
    }
    
    /**
     * Empties the six lists in place, so lists already handed out by the findAll methods become
     * empty too, and resets both configuration objects. baremos, tariffs, full workshops and all
     * derived maps stay until construirTransients next runs; a following load rereads the files
     * because its already-loaded check then fails.
     */
    public void clear(){
    	companias.clear();
    	marcas.clear();
    	talleres.clear();
    	impuestos.clear();
    	reparadores.clear();
    	configuracionValoracion.clear();
    	configuracionFacturacion = new ConfiguracionFacturacion();
    	parametrosSistemaValoracion = new ParametrosSistemaValoracion();
    }
	
	/**
	 * Skips all reading when the seven checked lists are non-empty; billing configuration,
	 * tariffs, full workshops and parameters take no part in that check. A blank result keeps the
	 * field's current value. An IOException stops at the failing file, leaving earlier fields
	 * replaced and, because construirTransients sits inside the try, the maps not rebuilt.
	 */
	public void load(Context context){
		
		//si ya se ha cargado
		if (!this.marcas.isEmpty() && !this.companias.isEmpty() && !this.talleres.isEmpty() && 
				!this.impuestos.isEmpty() && !this.reparadores.isEmpty() && !this.baremos.isEmpty() &&
				!this.configuracionValoracion.isEmpty())
			return;
		
		// talleresCompletos is read with the general mapper and everything else with the entorno
		// one; save uses the same split, and the two must stay in step for the files to read back.
		ObjectMapper jsonMapper = ComunicacionHelper.getJSONMapperEntorno();
		ObjectMapper jsonMapper2 = ComunicacionHelper.getJSONMapper();

		try {			
		
		    String json = DBJsonFiles.getJSON(NOME_ARQUIVO_CIAS, context);
			if (StringUtils.isNotBlank(json)) {
				companias = jsonMapper.readValue(json, new TypeReference<List<Compania>>() {});
			}
					
			json = DBJsonFiles.getJSON(NOME_ARQUIVO_MARCAS, context);
			if (StringUtils.isNotBlank(json)) {
				marcas = jsonMapper.readValue(json, new TypeReference<List<Marca>>() {});
			}
						
			json = DBJsonFiles.getJSON(NOME_ARQUIVO_TALLERES, context);
			if (StringUtils.isNotBlank(json)) {
				talleres = jsonMapper.readValue(json, new TypeReference<List<Taller>>() {});
			}			
			
			json = DBJsonFiles.getJSON(NOME_ARQUIVO_IMPUESTOS, context);
			if (StringUtils.isNotBlank(json)) {
				impuestos = jsonMapper.readValue(json, new TypeReference<List<Iva>>() {});
			}
			
			json = DBJsonFiles.getJSON(NOME_ARQUIVO_REPARADORES, context);
			if (StringUtils.isNotBlank(json)) {
				reparadores = jsonMapper.readValue(json, new TypeReference<List<Reparador>>() {});
			}
			
			json = DBJsonFiles.getJSON(NOME_ARQUIVO_BAREMOS, context);
			if (StringUtils.isNotBlank(json)) {
				baremos = jsonMapper.readValue(json, new TypeReference<List<BaremoReparadores>>() {});
			}
			
			json = DBJsonFiles.getJSON(NOME_ARQUIVO_CONF_VAL, context);
			if (StringUtils.isNotBlank(json)) {
				configuracionValoracion = jsonMapper.readValue(json, new TypeReference<List<ConfiguracionSistemaValoracion>>() {});
			}	
			
			json = DBJsonFiles.getJSON(NOME_ARQUIVO_CONF_FACT, context);
			if (StringUtils.isNotBlank(json)) {
				this.configuracionFacturacion = jsonMapper.readValue(json, new TypeReference<ConfiguracionFacturacion>() {});
			}
			
			json = DBJsonFiles.getJSON(NOME_ARQUIVO_TARIFAS, context);
			if (StringUtils.isNotBlank(json)) {
				this.tarifasLista = jsonMapper.readValue(json, new TypeReference<List<TarifasPropiasGabinete>>() {});
			}
			
			json = DBJsonFiles.getJSON(NOME_ARQUIVO_TALLERES_COMPLETOS, context);
			if (StringUtils.isNotBlank(json)) {
				this.talleresCompletos = jsonMapper2.readValue(json, new TypeReference<List<Taller>>() {});
			}
			
			json = DBJsonFiles.getJSON(NOME_ARQUIVO_PARAMETROS_SISTEMA_VALORACION, context);
			if (StringUtils.isNotBlank(json)) {
				this.parametrosSistemaValoracion = jsonMapper.readValue(json, new TypeReference<ParametrosSistemaValoracion>() {});
			}
									
			//construimos los transients
			this.construirTransients();
			
		}catch( IOException e ) {
			Log.e("MODEL", "EntornoDb.load()", e);
		}
		
	}
	
	/**
	 * Writes all eleven files, including sets that load's check ignores; an IOException stops at
	 * that file, so earlier files are already rewritten and later ones are not.
	 */
	public void save(Context context){
		
		ObjectMapper jsonMapper = ComunicacionHelper.getJSONMapperEntorno();
		ObjectMapper jsonMapper2 = ComunicacionHelper.getJSONMapper();
		
		try {			
		
			DBJsonFiles.saveJSON(NOME_ARQUIVO_CIAS, jsonMapper.writeValueAsString(companias), context);

			DBJsonFiles.saveJSON(NOME_ARQUIVO_MARCAS, jsonMapper.writeValueAsString(marcas), context);

			DBJsonFiles.saveJSON(NOME_ARQUIVO_TALLERES, jsonMapper.writeValueAsString(talleres), context);				
			
			DBJsonFiles.saveJSON(NOME_ARQUIVO_IMPUESTOS, jsonMapper.writeValueAsString(impuestos), context);
		
			
			DBJsonFiles.saveJSON(NOME_ARQUIVO_REPARADORES, jsonMapper.writeValueAsString(reparadores), context); 
			
			
			DBJsonFiles.saveJSON(NOME_ARQUIVO_BAREMOS, jsonMapper.writeValueAsString(baremos), context);
			
			
			DBJsonFiles.saveJSON(NOME_ARQUIVO_CONF_VAL, jsonMapper.writeValueAsString(configuracionValoracion), context);	
			
			DBJsonFiles.saveJSON(NOME_ARQUIVO_CONF_FACT, jsonMapper.writeValueAsString(this.configuracionFacturacion), context);				
			
			DBJsonFiles.saveJSON(NOME_ARQUIVO_TARIFAS, jsonMapper.writeValueAsString(this.tarifasLista), context);
		
			
			DBJsonFiles.saveJSON(NOME_ARQUIVO_TALLERES_COMPLETOS, jsonMapper2.writeValueAsString(this.talleresCompletos), context);
			
			DBJsonFiles.saveJSON(NOME_ARQUIVO_PARAMETROS_SISTEMA_VALORACION, jsonMapper.writeValueAsString(this.parametrosSistemaValoracion), context);
									
			
		}catch( IOException e ) {
			Log.e("MODEL", "EntornoDb.save()", e);
		}
		
	}
	
	/*
	 * Construimos los baremos y los colocamos en un Map.
	 */
	private void construirMapBaremos(){
		//LIMPIAMOS LOS MAP
		this.mapBaremosCompania = new HashMap<Long, List<BaremoReparadores>>();
		// Fresh maps on each call, so baremos removed from the list also vanish from lookups.
		this.mapBaremosAsistencia = new HashMap<Long, List<BaremoReparadores>>();
		this.mapBaremosCliente = new HashMap<Long, List<BaremoReparadores>>();
		
		List<BaremoReparadores> misBaremos = this.baremos;
		if (misBaremos!= null){
			// A baremo tied to one compania goes only into that compania's list; failing that, one
			// tied to one asistencia goes only into that list; otherwise it is added under every
			// asistencia, compania and cliente it lists. Example: asistencias [7], companias [3,
			// 4] and no single link puts it in the lists of asistencia 7 and of companias 3 and 4.
			for(BaremoReparadores br :misBaremos) {
				
				if (br.getCompania() != null){
					// Gets the id's list or starts one; the put stores a new list and rewrites an
					// existing one unchanged.
					List<BaremoReparadores> lst = this.mapBaremosCompania.get(br.getCompania().getId());
					if (lst == null){
						lst = new ArrayList<BaremoReparadores>();
					}
					
					lst.add(br);
					this.mapBaremosCompania.put(br.getCompania().getId(), lst);					
					
				}else if (br.getAsistencia() != null){
					List<BaremoReparadores> lst = this.mapBaremosAsistencia.get(br.getAsistencia().getId());
					if (lst == null){
						lst = new ArrayList<BaremoReparadores>();
					}
					
					lst.add(br);
					this.mapBaremosAsistencia.put(br.getAsistencia().getId(), lst);					
					
				}else{			
					
					for (Asistencia a : br.getAsistencias()){
						
						List<BaremoReparadores> lst = this.mapBaremosAsistencia.get(a.getId());
						if (lst == null){
							lst = new ArrayList<BaremoReparadores>();
						}
						
						lst.add(br);
						this.mapBaremosAsistencia.put(a.getId(), lst);
					}

					for (Compania c : br.getCompanias()){
						
						List<BaremoReparadores> lst = this.mapBaremosCompania.get(c.getId());
						if (lst == null){
							lst = new ArrayList<BaremoReparadores>();
						}
						
						lst.add(br);
						this.mapBaremosCompania.put(c.getId(), lst);
					}
					
					for (Cliente c : br.getClientes()){
						
						List<BaremoReparadores> lst = this.mapBaremosCliente.get(c.getId());
						if (lst == null){
							lst = new ArrayList<BaremoReparadores>();
						}
						
						lst.add(br);
						this.mapBaremosCliente.put(c.getId(), lst);
					}
					
				}
			}
		}
	}
	
	/**
	 * Rebuilds every derived map from the current lists and then picks the default tax; the return
	 * inside the tax loop leaves the method, so a step added after that loop would be skipped
	 * whenever a match is found.
	 */
	private void construirTransients(){
		this.mapModeloMarca = new HashMap<Long, Marca>();
		if (this.marcas != null){
			for (Marca marca : marcas){
				if (marca != null && marca.getModelos()!= null){
					for(Modelo modelo : marca.getModelos()){
						mapModeloMarca.put(modelo.getId(), marca);
						// Links each model back to its make, changing the Modelo objects in place.
						modelo.setMarca(marca);
					}
				}
			}
		}
		
		this.talleresById = new HashMap<Long, Taller>();
		if (this.talleres != null){
			for (Taller taller : talleres){
				// A later workshop with the same id overwrites an earlier one.
				talleresById.put(taller.getId(),taller);
			}
		}
		
		this.tarifasPropias = new HashMap<Long, TarifasPropiasGabinete>();
		if (this.tarifasLista != null){
			for (TarifasPropiasGabinete t :tarifasLista){
				// Keyed by the workshop of the tariff's global part; entries with getHayTarifas
				// false are left out, so findTarifasByTaller returns null for those workshops.
				if(t.getHayTarifas())
					tarifasPropias.put(t.getGlobal().getTaller().getId(),t);
			}
		}
		
		this.talleresCompletosById = new HashMap<Long, Taller>();
		if (this.talleresCompletos != null){
			for (Taller taller : talleresCompletos){
				talleresCompletosById.put(taller.getId(),taller);
			}
		}
		
		construirMapBaremos();
		
		this.impuestoPorDefecto = null;
		// The tax is matched by id, and the instance kept comes from impuestos rather than from
		// the billing configuration; no match, or no configured type, leaves impuestoPorDefecto
		// null.
		Iva tipoImpuestoPorDefecto = (this.configuracionFacturacion != null) ? this.configuracionFacturacion.getTipoImpuesto() :  null;
		if (this.impuestos != null && tipoImpuestoPorDefecto != null){
			for (Iva iva : this.impuestos){
				if (iva.getId().equals(tipoImpuestoPorDefecto.getId())){
					this.impuestoPorDefecto = iva;
					return;
				}
			}
		}
		
	}
	
	/**
	 * A null id returns null without touching the map.
	 */
	public Taller findTallerCompletoById(Long tallerId){
		Taller taller = null;
		if (tallerId != null) {
			taller = this.talleresCompletosById.get(tallerId);
		}
		return taller;
	}
	
	/**
	 * The findAll methods return the live lists, not copies: a caller that modifies one changes
	 * this store, and clear empties it under the caller.
	 */
	public List<Compania> findAllCompanias(){
		return this.companias;
	}

	public List<Taller> findAllTaller(){
		return this.talleres;
	}
	public List<Marca> findAllMarcas(){
		return this.marcas;
	}

	public List<Iva> findAllImpuestos(){
		return this.impuestos;
	}
	
	public List<Reparador> findAllReparadores(){
		return this.reparadores;
	}
	
	/**
	 * These three return null, not an empty list, when no baremo is indexed for the id.
	 */
	public List<BaremoReparadores> findAllBaremosCompania(long companiaId){
		return this.mapBaremosCompania.get(companiaId);
	}
	
	public List<BaremoReparadores> findAllBaremosCliente(long clienteId){
		return this.mapBaremosCliente.get(clienteId);
	}
	
	public List<BaremoReparadores> findAllBaremosAsistencia(long asistenciaId){
		return this.mapBaremosAsistencia.get(asistenciaId);
	}
	
	/**
	 * Keeps configurations whose valuation system is the same object as the one given. Among
	 * those, a personal one is always kept, and one with no compania and no cliente is kept as
	 * generic. One with a compania is kept only if its id equals companiaId, and one with only a
	 * cliente only if its id equals clienteId. Example: companiaId 5 and clienteId null give the
	 * personal ones, the generic ones and those for compania 5.
	 */
	public List<ConfiguracionSistemaValoracion> findConfiguraciones(SistemaValoracion sistemaValoracion, Long companiaId, Long clienteId){
		List<ConfiguracionSistemaValoracion> configuraciones = new ArrayList<ConfiguracionSistemaValoracion>();
		for (ConfiguracionSistemaValoracion csv : this.configuracionValoracion){
			if (csv.getSistemaValoracion() == sistemaValoracion ){
				if (csv.getPersonal() != null){
					configuraciones.add(csv);
				}else{
					if (csv.getCompania() == null && csv.getCliente() == null){
						configuraciones.add(csv);
					}else if (csv.getCompania() != null){
						if (companiaId != null && companiaId.equals(csv.getCompania().getId())){
							configuraciones.add(csv);
						}
					}else if (csv.getCliente() != null){
						if (clienteId != null && clienteId.equals(csv.getCliente().getId())){
							configuraciones.add(csv);
						}
					}
				}
			}
		}
		return configuraciones;
	}

	public Iva getImpuestoPorDefecto(){
		return this.impuestoPorDefecto;
	}

	/**
	 * Returns null for a null or unknown workshop id.
	 */
	public TarifasPropiasGabinete findTarifasByTaller(Long tallerId){
		return this.tarifasPropias.get(tallerId);
		
	}

	/**
	 * Both bounds are exclusive and a null bound is open on its side, so a date equal to the start
	 * or the end is not active.
	 */
	private boolean estaActivo(Calendar fecha, BaremoReparadores baremo){
		return (baremo.getFechaInicio() == null || baremo.getFechaInicio().compareTo(fecha) < 0)
				&& (baremo.getFechaFin() == null || baremo.getFechaFin().compareTo(fecha) > 0);
	}


	/**
	 * The reference date is the siniestro date, else the expediente's peritaje date, else now.
	 * Baremos come from the compania when pres is a company file with a compania, and otherwise
	 * from pres's cliente, which must then be non-null. Asistencia baremos are appended after
	 * them, and only those active on the date are kept, so a baremo indexed under both the chosen
	 * compania and the asistencia is added twice.
	 */
	public List<BaremoReparadores> findBaremosPosibles(ValoracionDiversos expediente, Expediente pres){
		Calendar fecha = null;
		if (pres.getSiniestro() != null){
			fecha = pres.getSiniestro().getFecha();
		}
		if (fecha == null){
			fecha = expediente.getFechaPeritaje();
		}
		if (fecha == null){
			fecha = Calendar.getInstance();
		}
		
		List<BaremoReparadores> baremosAplicables = new ArrayList<BaremoReparadores>();
		
		Long companiaId = null;
		if (pres.isEsCompania() && pres.getCompania() != null){
			companiaId = pres.getCompania().getId();
		}
		
		if (companiaId != null){
			List<BaremoReparadores> lstB = this.findAllBaremosCompania(companiaId);
			if (lstB != null){
				for (BaremoReparadores b : lstB){
					if (estaActivo(fecha, b)){
						baremosAplicables.add(b);
					}
				}
			}
		}else{
			List<BaremoReparadores> lstB = this.findAllBaremosCliente(pres.getCliente().getId());
			if (lstB != null){
				for (BaremoReparadores b : lstB){
					if (estaActivo(fecha, b)){
						baremosAplicables.add(b);
					}
				}
			}
		}
		
		Long asistenciaId = null;
		if (pres.getAsistencia() != null){
			asistenciaId = pres.getAsistencia().getId();
		}
		if (asistenciaId != null){
			List<BaremoReparadores> lstB = this.findAllBaremosAsistencia(asistenciaId);
			if (lstB != null){
				for (BaremoReparadores b : lstB){
					if (estaActivo(fecha, b)){
						baremosAplicables.add(b);
					}
				}
			}
		}
		
		return baremosAplicables;
	}

	/**
	 * Returns the stored object itself, which actualizarEntorno replaces with whatever the Entorno
	 * holds.
	 */
	public ParametrosSistemaValoracion findParametrosSistemaValoracion(){
		return this.parametrosSistemaValoracion;
	}
	
}
