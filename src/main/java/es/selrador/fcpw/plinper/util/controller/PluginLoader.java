package es.selrador.fcpw.plinper.util.controller;

import es.selrador.fcpw.plinper.model.comun.toponimos.service.ToponimosService;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.maestras.marca.Modelo;
import es.selrador.fcpw.plinper.model.maestras.marca.TipoVehiculo;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.ServletContextAware;

/**
 * Carga específica de Plinper al contexto inicial de la aplicación: enumeraciones y entidades a cargar por defecto.
 *
 */

public class PluginLoader implements ServletContextAware {

    private static final String PROVINCIAS              = "TOPONIMOS_PROVINCIAS";
    private static final String MUNICIPIOS              = "TOPONIMOS_MUNICIPIOS";
    private static final String CTXT_ENUM_VALUES        = "EnumValues";

    private ServletContext contexto;

    @Autowired
    private ToponimosService toponimosService;

    @Override
    public void setServletContext(ServletContext contexto) {
        this.contexto = contexto;
        this.init();
    }

    /**
     * Carga en el contexto los topónimos y los valores de las enumeraciones.
     */
    private void init() {
        // Loaded once at startup, so later changes to the toponyms are not seen until the context
        // is created again.
        contexto.setAttribute(PROVINCIAS, toponimosService.getProvincias());
        contexto.setAttribute(MUNICIPIOS, toponimosService.getMunicipios());

        // Keys are simple class names, so two enums with the same simple name would overwrite each
        // other. The Gabinete entry carries a prefix for that reason.
        Map<String,Object> values = new HashMap<String,Object>();
        // TipoIntervencion is stored in the order given by getValuesOrdenadosComoArray, not by
        // values().
        values.put(TipoIntervencion.class.getSimpleName(), TipoIntervencion.getValuesOrdenadosComoArray());
        values.put(TipoVehiculo.class.getSimpleName(), TipoVehiculo.values());
        values.put(Modelo.Categoria.class.getSimpleName(), Modelo.Categoria.values());
        values.put(ConfiguracionInformes.TipoCabecera.class.getSimpleName(), ConfiguracionInformes.TipoCabecera.values());
        // Enumerados para identificar el tipo de renuncia
        values.put(ValoracionAutos.TipoRenuncia.class.getSimpleName(), ValoracionAutos.TipoRenuncia.values());
        // Enumerado para identificar el tipo de Cuenta de un Gabinete
        values.put("Gabinete_" + Gabinete.TipoCuenta.class.getSimpleName(), Gabinete.TipoCuenta.values());

        // Enumerado para identificar el tipo de firma
        values.put(ConfiguracionInformes.TipoFirma.class.getSimpleName(), ConfiguracionInformes.TipoFirma.values());
        this.contexto.setAttribute(CTXT_ENUM_VALUES, values);
    }

}
