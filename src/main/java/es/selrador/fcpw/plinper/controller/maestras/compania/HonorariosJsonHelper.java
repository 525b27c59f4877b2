/*
 * Serializes a Honorario or a Hito with the matching mapper from JsonHelper, escapes the text for
 * embedding in a page, and stores it in a ModelMap. fusionar goes the other way: it parses a
 * Honorario from JSON and copies its data into an existing Honorario. Serialization errors are
 * logged, and the model attribute is still set to an empty object.
 */
package es.selrador.fcpw.plinper.controller.maestras.compania;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.JsonHelper;
import es.selrador.fcpw.plinper.model.entorno.hito.Hito;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Concepto;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Formula;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.ui.ModelMap;

@Component
public class HonorariosJsonHelper {
	
	private static final Logger LOG = LoggerFactory.getLogger(HonorariosJsonHelper.class);
	
	/**
	 * If serialization fails, the attribute still receives the default "{}", so the view always
	 * gets parseable JSON; escaping runs only on success.
	 */
	public static void addJsonToMap(ModelMap map, Honorario honorario) {
		ObjectWriter writer = JsonHelper.getJSONMapperHonorarios().writer();
		String json = "{}"; 
		try {
			json = writer.writeValueAsString(honorario);
			json = JsonHelper.escapeForJSP(json);
		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonHonorario", e);
		}	
		map.addAttribute("jsonHonorario", json);
	}
	
	/**
	 * Same flow as the Honorario overload, using the Hito mapper and the jsonHito attribute.
	 */
	public static void addJsonToMap(ModelMap map, Hito hito) {
		ObjectWriter writer = JsonHelper.getJSONMapperHitos().writer();
		String json = "{}"; 
		try {
			json = writer.writeValueAsString(hito);
			json = JsonHelper.escapeForJSP(json);
		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonHito", e);
		}	
		map.addAttribute("jsonHito", json);		
	}	
	
	/**
	 * The target entity is kept and filled from the parsed copy. Because readValue runs before any
	 * setter, a parse error is logged and leaves honorario unchanged.
	 */
	public static void fusionar(Honorario honorario, String json) {
		ObjectMapper jsonMapper = JsonHelper.getJSONMapperHonorarios();
		try {
			Honorario h = jsonMapper.readValue(json, new TypeReference<Honorario>() {});
			honorario.setNombre(h.getNombre());
			honorario.setRamo(h.getRamo());

			// Existing concepts are replaced, not merged; a null concept list in the JSON leaves
			// the collection empty.
			honorario.getConceptos().clear();
			if (h.getConceptos()!=null) {
				for (Concepto c : h.getConceptos()) {
					// Clearing ids drops any identity carried in the JSON. The back-references tie
					// each concept and formula to the target objects rather than the parsed copy.
					c.setId(null);
					c.setHonorario(honorario);
					
					if (c.getFormulas()!=null) {
						for (Formula f : c.getFormulas()) {
							f.setId(null);
							f.setConcepto(c);
						}
					}
					
					honorario.getConceptos().add(c);
				}
			}

		} catch (JsonProcessingException e) {
			LOG.error("Error creando jsonHonorario: " + json, e);
		} catch (IOException e) {
			LOG.error("Error creando jsonHonorario: " + json, e);
		}					
		
	}

}
