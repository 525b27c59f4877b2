/*
 * Registry that JAXB reads when a context is built from this package; each method returns a new,
 * empty instance of one bound type.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericialdefensajuridica;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    public ObjectFactory() {
    }

    /**
     * The nested Valoracion type is listed here as well as its enclosing ValoracionDanhosCausa.
     */
    public ValoracionDanhosCausa.Valoracion createValoracionDañosCausaValoracion() {
        return new ValoracionDanhosCausa.Valoracion();
    }

    public ValoracionDanhosCausa createValoracionDañosCausa() {
        return new ValoracionDanhosCausa();
    }

    public Responsable createResponsable() {
        return new Responsable();
    }

    public DatosGenerales createDatosGenerales() {
        return new DatosGenerales();
    }

    public DatosPerito createDatosPerito() {
        return new DatosPerito();
    }

    public DefensaJuridica createDefensaJurídica() {
        return new DefensaJuridica();
    }

}
