/*
 * Enumerates the features that carry a tariff. Each constant holds a TipoTarifa, a flag for
 * dependence on the number of users and a count of price levels. The chained constructors default
 * any argument left out, giving false for the flag and 1 for the levels.
 */
package es.selrador.fcpw.plinper.model.control.creditos;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;

public enum TipoFuncionalidad {

    /**
     * Only CUOTA_GABINETE is marked as dependent on the number of users, and CUOTA_INVITADOS
     * passes false explicitly.
     */
    CUOTA_GABINETE(TipoTarifa.GLOBAL, true),
    CUOTA_INVITADOS(TipoTarifa.GLOBAL, false),

    INTERVENCION_VA(TipoTarifa.GABINETE),
    INTERVENCION_IRD(TipoTarifa.GABINETE),    
    VALORACION_DAT(TipoTarifa.GABINETE),
    VALORACION_GT(TipoTarifa.GABINETE),
    IMPORTACION_OCR_SDM(TipoTarifa.GABINETE),
    VIDEOPERITACION(TipoTarifa.GABINETE),
    /**
     * The only constant declared with two levels, built through the (tarifa, niveles) constructor.
     */
    VIDEOPERITACION_VPCONNECT(TipoTarifa.GABINETE, 2),
    VIDEOPERITACION_UBIQUOS(TipoTarifa.GABINETE),
    ALTA_WS(TipoTarifa.GABINETE);

    private TipoFuncionalidad(TipoTarifa tipoTarifa, boolean dependienteNumeroUsuarios) {
        this.tipoTarifa = tipoTarifa;
        this.dependienteNumeroUsuarios = dependienteNumeroUsuarios;
    }

    /**
     * Chains through the one-argument constructor, so dependienteNumeroUsuarios becomes false, and
     * then overwrites the default of 1 with niveles.
     */
    private TipoFuncionalidad(TipoTarifa tarifa, int niveles) {
        this(tarifa);
        this.niveles = niveles;
    }

    private TipoFuncionalidad(TipoTarifa tarifa) {
        this(tarifa, false);
    }

    /**
     * The initializer runs before the assignments in the constructor bodies, so the value stays 1
     * unless the two-level constructor sets it afterwards.
     */
    private int niveles = 1;
    private TipoTarifa tipoTarifa;
    private boolean dependienteNumeroUsuarios;

    public TipoTarifa getTipoTarifa() {
        return this.tipoTarifa;
    }

    public int getNiveles() {
        return niveles;
    }

    public boolean isDependienteNumeroUsuarios() {
        return dependienteNumeroUsuarios;
    }

    // Metodos auxiliares

    /**
     * Funcionalidad correspondiente a la creacion de una intervencion del ramo
     * indicado, o null si el ramo no tiene ninguna.
     */
    public static TipoFuncionalidad getFuncionalidadCreacionIntervencionPorRamo(Expediente.Ramo ramo) {
        // Compares enum constants with ==, so a null ramo, or any ramo other than AUTOS and
        // DIVERSOS, returns null.
        if (ramo == Expediente.Ramo.AUTOS) {
            return INTERVENCION_VA;
        }
        if (ramo == Expediente.Ramo.DIVERSOS) {
            return INTERVENCION_IRD;
        }
        return null;
    }
}
