/*
 * Plain holder for the identifiers of a visit: its own id, the intervention's numeric id and its
 * code, and the cabinet id. Every field is a boxed Long or a String, so any of them may be null.
 * The empty constructor leaves all of them null until the setters run.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.soliss;

public class InfoVisita {

    private Long id;
    private Long idIntervencion;
    private String codigoIntervencion;
    private Long idGabinete;

    public InfoVisita() {
    }

    /**
     * Assigns all four fields as given, with no null checks and no check that the numeric id and
     * the code belong to the same intervention.
     */
    public InfoVisita(Long id, Long idIntervencion, String codigoIntervencion, Long idGabinete) {
        this.id = id;
        this.idIntervencion = idIntervencion;
        this.codigoIntervencion = codigoIntervencion;
        this.idGabinete = idGabinete;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdIntervencion() {
        return idIntervencion;
    }

    public void setIdIntervencion(Long idIntervencion) {
        this.idIntervencion = idIntervencion;
    }

    public String getCodigoIntervencion() {
        return codigoIntervencion;
    }

    public void setCodigoIntervencion(String codigoIntervencion) {
        this.codigoIntervencion = codigoIntervencion;
    }

    public Long getIdGabinete() {
        return idGabinete;
    }

    public void setIdGabinete(Long idGabinete) {
        this.idGabinete = idGabinete;
    }
}
