/*
 * Collects the distinct peritos, companies and clients named by visits passed in one at a time,
 * and turns them into sorted (prefixed id, name) pairs for the agenda filters. procesarVisita
 * fills three id-keyed maps that the instance keeps between calls. Each getter builds a fresh list
 * from whatever has been collected so far, so the getters can be called at any point.
 */
package es.selrador.fcpw.plinper.controller.expedientes.agenda;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.util.ParellaUtil;
import es.selrador.fcpw.util.Parella;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FiltrosAgenda {
	
	/**
	 * The prefixes keep companies and clients apart when both share one list: company 5 becomes
	 * "co5", client 5 becomes "ci5", and perito 5 stays "5".
	 */
	private static String PREFIJO_CLIENTE="ci";
	private static String PREFIJO_COMPANIA="co";
	private static String PREFIJO_PERITO="";
	
	/**
	 * Keyed by entity id, so each perito, company or client is listed once, however many visits
	 * name it.
	 */
	private Map<Long, Personal> personal=new HashMap<Long, Personal>();
	private Map<Long, Compania> companias=new HashMap<Long, Compania>();
	private Map<Long, Cliente> clientes=new HashMap<Long, Cliente>(); 

	/**
	 * The first object seen for an id is kept and later ones with the same id are ignored. A null
	 * perito, client or company is skipped, but the visit's intervention and its expediente must
	 * be non-null, or this throws NullPointerException.
	 */
	public void procesarVisita(Visita visita) {
		if(visita.getPeritoAsignado()!=null && !personal.containsKey(visita.getPeritoAsignado().getId())) {
			personal.put(visita.getPeritoAsignado().getId(), visita.getPeritoAsignado());
		}
		
		Cliente cliente=visita.getIntervencion().getExpediente().getCliente();
		if(cliente!=null && !clientes.containsKey(cliente.getId())) {
			clientes.put(cliente.getId(), cliente);
		}

		Compania compania=visita.getIntervencion().getExpediente().getCompania();
		if(compania!=null && !companias.containsKey(compania.getId())) {
			companias.put(compania.getId(), compania);
		}
	}

	/**
	 * The final order comes from ParellaComparator on the SEGUNDO member, not from the map's
	 * unordered iteration.
	 */
	public List<Parella<String, String>> getFiltroPeritos() {
		List<Parella<String, String>> result=new ArrayList<Parella<String,String>>();
		for(Personal personal:this.personal.values()) {
			result.add(new Parella<String, String>(PREFIJO_PERITO+personal.getId(), personal.getNombreMostrar()));
		}
		Collections.sort(result, new ParellaUtil.ParellaComparator(ParellaUtil.MiembroRelevante.SEGUNDO));
		return result;
	}
	
	/**
	 * Companies and clients are merged into one list and sorted together, so only the prefix tells
	 * a caller which kind each entry is.
	 */
	public List<Parella<String, String>> getFiltroCompaniasClientes() {
		List<Parella<String, String>> result=new ArrayList<Parella<String,String>>();
		for(Compania compania:companias.values()) {
			result.add(new Parella<String, String>(PREFIJO_COMPANIA+compania.getId(), compania.getNombre()));
		}
		for(Cliente cliente:clientes.values()) {
			result.add(new Parella<String, String>(PREFIJO_CLIENTE+cliente.getId(), cliente.getAlias()));
		}
		Collections.sort(result, new ParellaUtil.ParellaComparator(ParellaUtil.MiembroRelevante.SEGUNDO));
		return result;
	}
	
}
