/*
 * Immutable carrier for an invoice's id, number, intervention id and XML bytes. The byte array is
 * stored and returned as passed, not copied, so a caller's later changes to it are visible to
 * every reader.
 */
package es.selrador.fcpw.plinper.model.expedientes.facturacion.service.custom;

public class FacturaFirmada {

    private final long facturaId;
    private final String numero;
    private final long intervencionId;
    private final byte[] xml;

    public FacturaFirmada(long facturaId, String numero, long intervencionId, byte[] xml) {
        this.facturaId = facturaId;
        this.numero = numero;
        this.intervencionId = intervencionId;
        this.xml = xml;
    }

    public long getFacturaId() {
        return this.facturaId;
    }

    public String getNumero() {
        return this.numero;
    }

    public long getIntervencionId() {
        return this.intervencionId;
    }

    public byte[] getXml() {
        return this.xml;
    }

}
