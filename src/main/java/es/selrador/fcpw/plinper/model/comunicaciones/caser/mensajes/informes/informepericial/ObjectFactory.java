/*
 * JAXB registry for the expert-report package, with one no-argument factory method for the root
 * message and for each section class and its static nested classes. JAXB finds the registry
 * through its @XmlRegistry annotation when the context is built for this package. Application code
 * can use the same methods to build a report tree before filling it through the setters. Each
 * method returns a new instance with all fields unset, and nothing is shared between calls.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericial;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
 public class ObjectFactory {


    /**
     * JAXB needs a public no-argument constructor to create the registry, and the class holds no
     * state.
     */
    public ObjectFactory() { }

    public Siniestros createSiniestros() {
        return new Siniestros();
    }

    public AnalisisRiesgo createAnalisisRiesgo() {
        return new AnalisisRiesgo();
    }

    /**
     * Nested types such as Continente are static nested classes, so they are built without an
     * enclosing AnalisisCapitales instance. The method name joins the outer and inner class names.
     */
    public AnalisisCapitales.Continente createAnalisisCapitalesContinente() {
        return new AnalisisCapitales.Continente();
    }

    public AnalisisCapitales createAnalisisCapitales() {
        return new AnalisisCapitales();
    }

    public InformePericial createInformePericial() {
        return new InformePericial();
    }

    public Perjudicados.Perjudicado createPerjudicadosPerjudicado() {
        return new Perjudicados.Perjudicado();
    }

    /**
     * The method name is spelled with ñ, following the element name, while the classes it creates
     * are spelled ValoracionDanhos and Danho. Search for both spellings when renaming.
     */
    public ValoracionDanhos.Danho createValoracionDañosDaño() {
        return new ValoracionDanhos.Danho();
    }

    public DestinoRiesgo createDestinoRiesgo() {
        return new DestinoRiesgo();
    }

    public AnalisisCapitales.Capitales createAnalisisCapitalesCapitales() {
        return new AnalisisCapitales.Capitales();
    }

    public ValoracionDanhos createValoracionDaños() {
        return new ValoracionDanhos();
    }

    /**
     * Shows the naming rule for doubly nested types: each enclosing class name is prefixed in
     * turn, so AnalisisCapitales.Capitales.Capital becomes
     * createAnalisisCapitalesCapitalesCapital.
     */
    public AnalisisCapitales.Capitales.Capital createAnalisisCapitalesCapitalesCapital() {
        return new AnalisisCapitales.Capitales.Capital();
    }

    public AnalisisCapitales.ConcurrenciaCapitales.Concurrencia createAnalisisCapitalesConcurrenciaCapitalesConcurrencia() {
        return new AnalisisCapitales.ConcurrenciaCapitales.Concurrencia();
    }

    public Perjudicados createPerjudicados() {
        return new Perjudicados();
    }

    public AnalisisCapitales.ReglaProporcionalEquidad createAnalisisCapitalesReglaProporcionalEquidad() {
        return new AnalisisCapitales.ReglaProporcionalEquidad();
    }

    public Responsable createResponsable() {
        return new Responsable();
    }

    public PropuestaFinal.SiniestroConsorcio createPropuestaFinalSiniestroConsorcio() {
        return new PropuestaFinal.SiniestroConsorcio();
    }

    public AnalisisCapitales.ReglaProporcionalEquidad.Regla createAnalisisCapitalesReglaProporcionalEquidadRegla() {
        return new AnalisisCapitales.ReglaProporcionalEquidad.Regla();
    }

    public Siniestros.Siniestro createSiniestrosSiniestro() {
        return new Siniestros.Siniestro();
    }

    public Seguridad createSeguridad() {
        return new Seguridad();
    }

    public PropuestaFinal createPropuestaFinal() {
        return new PropuestaFinal();
    }

    public DatosGenerales createDatosGenerales() {
        return new DatosGenerales();
    }

    public PropuestaFinal.Recomendacion createPropuestaFinalRecomendacion() {
        return new PropuestaFinal.Recomendacion();
    }

    public PropuestaFinal.ReglaProporcional createPropuestaFinalReglaProporcional() {
        return new PropuestaFinal.ReglaProporcional();
    }

    public AnalisisCapitales.ConcurrenciaCapitales createAnalisisCapitalesConcurrenciaCapitales() {
        return new AnalisisCapitales.ConcurrenciaCapitales();
    }

    public PropuestaFinal.DatosPerito createPropuestaFinalDatosPerito() {
        return new PropuestaFinal.DatosPerito();
    }

    public AnalisisCapitales.Contenido createAnalisisCapitalesContenido() {
        return new AnalisisCapitales.Contenido();
    }

}
