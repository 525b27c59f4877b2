/*
 * Serves the workshop map pages for the gabinete held in the session. The map handler loads every
 * favourite workshop in one page, turns those with coordinates into a JSON array of id, longitude
 * and latitude escaped for a JSP, and stores it in the model together with the number of mapped
 * workshops. The detail handler loads one workshop by id for its map card. Both handlers return
 * void, so Spring derives the view name from the request URL.
 */
package es.selrador.fcpw.plinper.controller.entorno.taller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.selrador.fcpw.nucleo.util.controller.PlinperSessionHelper;
import es.selrador.fcpw.nucleo.util.model.Paxinable;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.JsonHelper;
import es.selrador.fcpw.plinper.model.comun.Localizacion;
import es.selrador.fcpw.plinper.model.entorno.taller.service.TallerGabineteService;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.model.maestras.taller.service.TallerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Capa de Controlador para la presentación del mapa de Talleres.
 */
@Controller
public class TallerGabineteMapas {

    private static final Logger LOG = LoggerFactory.getLogger(TallerGabineteMapas.class);

    @Autowired private TallerGabineteService tallerGabineteService;
    @Autowired private TallerService tallerService;

    /**
     * Realiza el mapa de los talleres del gabinete incluidos en Favoritos.
     * Se pide una única página de tamaño máximo para incluir todos los talleres favoritos.
     * @param modelMap
     * @param httpSession
     */
    @RequestMapping(method=RequestMethod.GET, value="/entorno/taller/mapa.htm")
    public void mapa(ModelMap modelMap, HttpSession httpSession) {
        Long gabineteId = PlinperSessionHelper.getGabinete(httpSession);
        // Asking for page 1 with Integer.MAX_VALUE as the page size puts every favourite on a
        // single page, so the map can show them all at once.
        Paxinable<Taller> talleresPaxinable = tallerGabineteService.listarFavoritos(new Paxinable<Taller>(Integer.valueOf(1), Integer.valueOf(Integer.MAX_VALUE)),
                "", gabineteId, null, true);
        try {
            addJsonUbicacionesDeTalleres(modelMap, talleresPaxinable.getElementosPaxina());
        } catch (JsonProcessingException e) {
            LOG.warn("error en 'mapa'", e);
        }
    }

    /**
     * Pinta a ficha do taller no mapa.
     * @param modelMap
     * @param httpSession
     * @param idTaller identificador do taller
     */
    @RequestMapping(method=RequestMethod.GET, value="/entorno/taller/mapa/ficha.htm")
    public void fichaMapa(ModelMap modelMap, HttpSession httpSession, @RequestParam("id") Long idTaller) {
        modelMap.addAttribute("taller", tallerService.getTaller(idTaller));
    }


    private void addJsonUbicacionesDeTalleres(ModelMap modelMap, List<Taller> listaTalleres) throws JsonProcessingException {
        ObjectMapper jsonMapper = JsonHelper.getJSONMapper();
        List<Map<String, Object>> localizacionesTaller = new ArrayList<Map<String, Object>>();
        // Counts only workshops that produced a map entry, so totalTalleres can be below the list
        // size; for example 5 favourites with 2 lacking coordinates give 3.
        int i = 0;
        for (Taller taller : listaTalleres) {
            boolean taller_map = addLocalizacionAJson(localizacionesTaller, taller.getId(), taller.getLocalizacion());
            if (taller_map) {
                i++;
            }
        }
        // The JSON text is escaped for embedding in a JSP page before being stored as a string
        // attribute.
        modelMap.addAttribute("ubicacionesTaller", JsonHelper.escapeForJSP(jsonMapper.writeValueAsString(localizacionesTaller)));
        modelMap.addAttribute("totalTalleres", i);
    }

    /**
     * Añade la localización en jSon al conjunto de localizaciones
     * @param localizacionesTaller
     * @param id identificador del taller
     * @param localizacion
     * @return true si hay latitud o longitud, false en caso contrario
     */
    private boolean addLocalizacionAJson(List<Map<String, Object>> localizacionesTaller, long id,
            Localizacion localizacion) {
        if (localizacion != null) {
            // Blank coordinate strings become null; a non-blank value that is not a number makes
            // Double.valueOf throw NumberFormatException, which is not caught in this class and
            // propagates out of the map request.
            Double taller_lon = StringUtils.isNotBlank(localizacion.getLon()) ? Double.valueOf(localizacion.getLon()) : null;
            Double taller_lat = StringUtils.isNotBlank(localizacion.getLat()) ? Double.valueOf(localizacion.getLat()) : null;
            // One coordinate is enough to add an entry and the missing one is written as null; for
            // example lon "-8.5" with a blank lat gives lng -8.5 and lat null.
            if (taller_lon != null || taller_lat != null) {
                Map<String, Object> localizacionPerito = new HashMap<String, Object>();
                localizacionPerito.put("id", id);
                localizacionPerito.put("lng", taller_lon);
                localizacionPerito.put("lat", taller_lat);
                localizacionesTaller.add(localizacionPerito);
                return true;
            }
        }
        return false;
    }
}
