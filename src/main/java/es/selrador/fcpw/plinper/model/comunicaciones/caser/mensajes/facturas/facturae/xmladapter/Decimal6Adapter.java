/*
 * Formats doubles with exactly six decimal places, reusing DecimalAdapter's marshalling.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.facturas.facturae.xmladapter;

public class Decimal6Adapter extends DecimalAdapter {

    public Decimal6Adapter() {
        super("0.000000");
    }

}
