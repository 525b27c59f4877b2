package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion;

/**
 * Documento o fotografía para ser enviada a Caser.
 * 
 */
public class DocumentoCaser {

    /**
     * Tipo de documentos admitidos por Caser.
     */
    public enum TipoDocCaser {
        /**
         * Each constant holds the exact text sent to Caser, which matches the TipoDoc values on
         * the incoming side. Note that FOTOGRAFIA maps to the mixed-case Fotografia.
         */
        PRESUPUESTO("PRESUPUESTO"), INFORME_PERICIAL("INFORME PERICIAL"), AVISO_SINIESTRO("AVISO SINIESTRO"),
        GENERICA("GENERICA"), FOTOGRAFIA("Fotografia");

        private String valor;

        TipoDocCaser(String valor) {
            this.valor = valor;
        }

        /**
         * @return El texto utilizado en el proxy para identificar el tipo.
         */
        @Override
        public String toString() {
            // Returns the wire text, not the constant name: INFORME_PERICIAL gives INFORME
            // PERICIAL. Callers that need the constant name must use name().
            return valor;
        }
    }

    /**
     * Raw bytes. MensajeCaserDocumentacion sends them Base64-encoded through CaserWSUtils, and
     * null becomes an empty value.
     */
    private byte[] data;
    private String descripcion;
    private Long id;
    private String idreparadorbdi;
    /**
     * Kept as text; no numeric parsing or checking happens in this class.
     */
    private String importe;
    private String nombre;
    private TipoDocCaser tipo;

    /**
     * @return the nombre
     */
    public String getNombre() {
        return nombre;
    }

    /**
     * @param nombre the nombre to set
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * @return the tipo
     */
    public TipoDocCaser getTipo() {
        return tipo;
    }

    /**
     * @param tipo the tipo to set
     */
    public void setTipo(TipoDocCaser tipo) {
        this.tipo = tipo;
    }

    /**
     * @return the data
     */
    public byte[] getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * @return El importe.
     */
    public String getImporte() {
        return importe;
    }

    /**
     * @param importe El importe.
     */
    public void setImporte(String importe) {
        this.importe = importe;
    }

    /**
     * @return El id del reparador BDI.
     */
    public String getIdreparadorbdi() {
        return idreparadorbdi;
    }

    /**
     * @param idreparadorbdi El id del reparador BDI.
     */
    public void setIdreparadorbdi(String idreparadorbdi) {
        this.idreparadorbdi = idreparadorbdi;
    }

    /**
     * @return La descripción asociada al documento.
     */
    public String getDescripcion() {
        return descripcion;
    }

    /**
     * @param descripcion La descripción asociada al documento.
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * @return El identificador del documento.
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id El identificador del documento.
     */
    public void setId(Long id) {
        this.id = id;
    }
}
