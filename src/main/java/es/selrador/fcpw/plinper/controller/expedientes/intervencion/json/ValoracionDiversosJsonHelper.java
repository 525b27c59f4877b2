package es.selrador.fcpw.plinper.controller.expedientes.intervencion.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectWriter;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.JsonHelper;
import es.selrador.fcpw.plinper.model.entorno.reparador.service.ReparadorGabineteService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SubGarantia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SubGarantia.TipoSub;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoAseguramiento;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos.TipoDano;
import es.selrador.fcpw.plinper.model.maestras.asistencia.Asistencia;
import es.selrador.fcpw.plinper.model.maestras.compania.service.CompaniaService;
import es.selrador.fcpw.plinper.model.maestras.iva.service.IvaService;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.fcpw.plinper.model.maestras.reparador.service.ReparadorService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;
import org.springframework.ui.ModelMap;

/**
 * Helper que añade valoraciones de diversos en formato json al objeto modelMap.
 *
 */
@Component
public class ValoracionDiversosJsonHelper {
	
	private static final Logger LOG = LoggerFactory.getLogger(ValoracionDiversosJsonHelper.class);
	
	@Autowired private CompaniaService companiaService;
	@Autowired private IvaService ivaService;
	@Autowired private MessageSource messageSource;
	@Autowired private ReparadorGabineteService reparadorGabineteService;
	@Autowired private ReparadorService reparadorService;
	

	/**
	 * Añade los datos de valoración en formato json al objeto modelMap.
	 * @param map mapa del modelo al que se añaden los objetos.
	 * @param valoracionIntervencionActual Valoración de diversos de la intervención actual en curso.
	 * @param baseCodigoValoracion identificador del gabinete.
	 * @param asistencia Asistencia de referencia de la intervención en cuestión.
	 * @param locale locale del usuario actual que está rellenando la valoración 
	 */
	public void addJsonToMap(ModelMap map, ValoracionDiversos valoracionIntervencionActual, long baseCodigoValoracion, Asistencia asistencia, Locale locale) {
		// Every attribute has an empty JSON default, so a failed write leaves valid JSON under its
		// name and the remaining attributes are still built.
		String jsonSelectorBooleano = "{}";
		String jsonCompaniasTodas = "[]";
		// The diversos mapper applies the mix-ins of ModuloValoracionDiversos to every list
		// written here, including companies and repairers.
		ObjectWriter ow = JsonHelper.getJSONMapperValoracionDiversos().writer();
		String jsonValoracionDiversos = "{}";
		String jsonTiposAseguramiento = "{}";
		String jsonTiposDano = "{}";
		String jsonTiposImpuesto = "[]";
		String jsonReparadoresFavoritos = "[]";
		String jsonCompaniasFavoritas = "[]";
		String jsonTiposSubGarantia = "{}";
		String jsonTiposSubGarantiaOrdenados = "[]";
		String jsonTiposSubGarantiaRC= "[]";

		try {
			jsonValoracionDiversos = ow.writeValueAsString(valoracionIntervencionActual);
			jsonValoracionDiversos = JsonHelper.escapeForJSP(jsonValoracionDiversos);
		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonValoracionDiversos", e);
		}
		// Intervencion - ValoracionDiversos
		map.addAttribute("jsonValoracion", jsonValoracionDiversos);
		
		// Version i18n del enum
		try {
			// Only JsonProcessingException is caught. A runtime exception from MessageSource, such
			// as a missing message key, propagates out of addJsonToMap.
			jsonTiposAseguramiento = ow.writeValueAsString(tiposAseguramientoParaJSON(locale));
			jsonTiposAseguramiento = JsonHelper.escapeForJSP(jsonTiposAseguramiento);
		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonTiposAseguramiento", e);
		}
		map.addAttribute("jsonTiposAseguramiento", jsonTiposAseguramiento);

		// Version i18n del enum
		try {
			jsonTiposSubGarantia = ow.writeValueAsString(tiposSubGarantiaParaJSON(locale));
			jsonTiposSubGarantia = JsonHelper.escapeForJSP(jsonTiposSubGarantia);
		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonTiposSubGarantia", e);
		}
		map.addAttribute("jsonTiposSubGarantia", jsonTiposSubGarantia);
		
		// Enum con subgarantias ordenadas.
		try {
			// An enum array serializes in declaration order, and that is the order the page
			// receives.
			jsonTiposSubGarantiaOrdenados = ow.writeValueAsString(SubGarantia.TipoSub.values());			
		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonTiposSubGarantiaOrdenados", e);
		}
		map.addAttribute("jsonTiposSubGarantiaOrdenados", jsonTiposSubGarantiaOrdenados);
		
		// Subgarantias de RC (todas las de TipoSub.getAll())
		try {
			// Concatenates every list in getAll() in the map's iteration order. A TipoSub present
			// in two lists appears twice.
			List<TipoSub> tipoSubGarantList = new ArrayList<SubGarantia.TipoSub>();
			for (List<TipoSub> tiposSubGarantia : SubGarantia.TipoSub.getAll().values()) {
				tipoSubGarantList.addAll(tiposSubGarantia);
			}
			
			jsonTiposSubGarantiaRC = ow.writeValueAsString(tipoSubGarantList);			
		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonTiposSubGarantiaOrdenados", e);
		}
		map.addAttribute("jsonTiposSubGarantiaRC", jsonTiposSubGarantiaRC);
		
		
		// Version i18n del enum
		try {
			jsonTiposDano = ow.writeValueAsString(tiposDanoParaJSON(locale));
			jsonTiposDano = JsonHelper.escapeForJSP(jsonTiposDano);
		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonTiposDano", e);
		}
		map.addAttribute("jsonTiposDano", jsonTiposDano);
		
		// Todos los tipos impuesto relacionados
		try {
			jsonTiposImpuesto = ow.writeValueAsString(ivaService.listar());
			jsonTiposImpuesto = JsonHelper.escapeForJSP(jsonTiposImpuesto);
		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonTiposImpuesto", e);
		}
		map.addAttribute("jsonTiposImpuesto", jsonTiposImpuesto);
		
		
		//Reparadores Favoritos
		try {
			// The list comes from the asistencia, or from the gabinete favourites when the
			// asistencia has none.
			jsonReparadoresFavoritos = ow.writeValueAsString(reparadoresFavoritosParaJSON(baseCodigoValoracion, asistencia));
			jsonReparadoresFavoritos = JsonHelper.escapeForJSP(jsonReparadoresFavoritos);
		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonReparadoresFavoritos", e);
		}
		map.addAttribute("jsonReparadoresFavoritos", jsonReparadoresFavoritos);
		
		//Companias Favoritas asociadas al gabinete
		try {
			// baseCodigoValoracion is used here as the gabinete id.
			jsonCompaniasFavoritas = ow.writeValueAsString(companiaService.listarFavoritas(baseCodigoValoracion));
			jsonCompaniasFavoritas = JsonHelper.escapeForJSP(jsonCompaniasFavoritas);
		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonCompaniasFavoritas", e);
		}
		map.addAttribute("jsonCompaniasFavoritas", jsonCompaniasFavoritas);
		
		// Todas las compañias
		try {
			jsonCompaniasTodas = ow.writeValueAsString(companiaService.listarOriginales());
			jsonCompaniasTodas = JsonHelper.escapeForJSP(jsonCompaniasTodas);
		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonCompaniasTodas", e);
		}
		map.addAttribute("jsonCompaniasTodas", jsonCompaniasTodas);
		
		// Selector booleano (Sí/No)
		try {
			jsonSelectorBooleano = ow.writeValueAsString(selectorBooleanoParaJSON(locale));
			jsonSelectorBooleano = JsonHelper.escapeForJSP(jsonSelectorBooleano);
		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonSelectorBooleano", e);
		}		
		map.addAttribute("jsonSelectorBooleano", jsonSelectorBooleano);
		
		
	}
	
	/**
	 * Retorna un mapa de tipos de aseguramiento i18n según idioma.
	 * @param locale idioma del usuario actual que está rellenando la valoración .
	 */
	private Map<TipoAseguramiento, String> tiposAseguramientoParaJSON(Locale locale) {
		// LinkedHashMap keeps enum declaration order, so the JSON object keys follow that order.
		Map<TipoAseguramiento, String> ret = new LinkedHashMap<TipoAseguramiento, String>(TipoAseguramiento.values().length);
		
		for(TipoAseguramiento tipoAseg : TipoAseguramiento.values()){
			// The key is built from the constant name plus ".abbr". Every constant needs that
			// message, or getMessage throws.
			String abrev = messageSource.getMessage("plinper.expedientes.poliza.tipoAseguramiento." + tipoAseg.name() + ".abbr", null, locale);
			ret.put(tipoAseg, abrev);
		}
		
		return ret;
	}
	
	/**
	 * Retorna un mapa de valores booleanos (sí/no) en español.
	 * @param locale idioma del usuario actual que está rellenando la valoración .
	 */
	public static Map<Boolean, String> selectorBooleanoParaJSON(Locale locale) {
		// Insertion order puts true before false. The labels are fixed strings.
		Map<Boolean, String> ret = new LinkedHashMap<Boolean, String>(2);
		
		ret.put(Boolean.TRUE, "Sí");
		ret.put(Boolean.FALSE, "No");
		
		return ret;
	}
	
	/**
	 * Retorna un mapa de subgarantias i18n según idioma.
	 * @param locale idioma del usuario actual que está rellenando la valoración .
	 */
	private Map<TipoSub, String> tiposSubGarantiaParaJSON(Locale locale) {
		Map<TipoSub, String> ret = new LinkedHashMap<SubGarantia.TipoSub, String>();
		
		for(TipoSub tipoSubGarantia: TipoSub.values()){
			// The category label is prefixed when there is one. For example, category text "Robo"
			// and subtype text "Joyas" give "Robo: Joyas".
			String descripcion = messageSource.getMessage("plinper.expedientes.poliza.subgarantia." + tipoSubGarantia.name(), null, locale);
			if(tipoSubGarantia.getCategoria() != null)
				descripcion = messageSource.getMessage("plinper.expedientes.poliza.subgarantia." + tipoSubGarantia.getCategoria().name(), null, locale) + ": " + descripcion;
			
			ret.put(tipoSubGarantia, descripcion);
		}
		
		return ret;
	}
	
	/**
	 * Retorna un mapa de daño i18n según idioma.
	 * @param locale idioma del usuario actual que está rellenando la valoración .
	 */
	private Map<TipoDano, String> tiposDanoParaJSON(Locale locale) {
		Map<TipoDano, String> ret = new LinkedHashMap<TipoDano, String>(TipoDano.values().length);
		
		for(TipoDano tipDano : TipoDano.values()){
			String abrev = messageSource.getMessage("plinper.comun.campo.tipoDano." + tipDano.name(), null, locale);
			ret.put(tipDano, abrev);
		}
		
		return ret;
	}
	
	/**
	 * Retorna los reparadores de la asistencia o, si no hay ninguno, los favoritos del gabinete.
	 * @param idGabinete id del gabinete
	 * @param asistencia asistencia de referencia 
	 */
	private List<Reparador> reparadoresFavoritosParaJSON(long idGabinete, Asistencia asistencia) {
		// Stays null when asistencia is null, which forces the gabinete lookup below.
		List<Reparador> reparadores = null;
		
		if (asistencia != null) // Mirar reparadores de la asistencia
			reparadores = reparadorService.findByAsistencia(asistencia.getId());
		
		// An empty list from the asistencia also falls back to the gabinete favourites.
		if (reparadores == null || reparadores.isEmpty()) // Mirar reparadores del gabinete
			reparadores = reparadorGabineteService.listarFavoritos(idGabinete, false);
		
		// The result is whatever the last lookup returned, possibly empty.
		return reparadores;
	}
}
