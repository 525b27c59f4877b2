/*
 * Describes one participant of an internal email: the kind of party, whether it receives the email
 * directly, in copy or in blind copy, a display name, an address, and optional links to a Gabinete
 * or a Personal record. All fields are set through the six-argument constructor or the setters,
 * with no validation. The JPA annotations on the two link fields name their join columns.
 */
package es.selrador.fcpw.plinper.model.expedientes.emailinterno;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;

import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

public class IntervinienteEmail {

    /**
     * Category of party the address belongs to; nothing in this class restricts which fields must
     * be set for each category.
     */
    public enum TipoInterviniente {CLIENTE, CLIENTE_PARTICULAR, COLABORADOR, TALLER, EXPEDIENTE, ASEGURADO, REPARADOR, ASISTENCIA, LIBRE}

    /**
     * TO, CC and CCO match the direct, copy and blind-copy lists of EmailInterno.
     */
    public enum TipoDestinatario {TO, CC, CCO}

    private TipoInterviniente tipoInterviniente;

    private TipoDestinatario tipoDestinatario;

    private String nombre;

    private String email;

    /**
     * Mapped as a one-to-one link through the gabinete_id column.
     */
    @JoinColumn(name="gabinete_id")
    @OneToOne
    private Gabinete gabineteColaborador;

    /**
     * Mapped as a one-to-one link through the personal_id column.
     */
    @JoinColumn(name="personal_id")
    @OneToOne
    private Personal personal;



    /**
     * Leaves every field null.
     */
    public IntervinienteEmail() {

    }

    /**
     * Stores all six values as given; either linked entity may be null.
     */
    public IntervinienteEmail(TipoInterviniente tipoInterviniente, TipoDestinatario tipoDestinatario, String nombre, String email, Gabinete gabineteColaborador,
            Personal personal) {
        this.tipoInterviniente=tipoInterviniente;
        this.tipoDestinatario=tipoDestinatario;
        this.nombre=nombre;
        this.email=email;
        this.gabineteColaborador=gabineteColaborador;
        this.personal=personal;
    }

    public TipoInterviniente getTipoInterviniente() {
        return tipoInterviniente;
    }
    public void setTipoInterviniente(TipoInterviniente tipoInterviniente) {
        this.tipoInterviniente=tipoInterviniente;
    }

    public TipoDestinatario getTipoDestinatario() {
        return tipoDestinatario;
    }
    public void setTipoDestinatario(TipoDestinatario tipoDestinatario) {
        this.tipoDestinatario=tipoDestinatario;
    }

    public String getNombre() {
        return nombre;
    }
    public void setNombre(String nombreApellidos) {
        this.nombre=nombreApellidos;
    }

    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email=email;
    }

    public Gabinete getGabineteColaborador() {
        return gabineteColaborador;
    }
    public void setGabineteColaborador(Gabinete gabineteColaborador) {
        this.gabineteColaborador=gabineteColaborador;
    }

    public Personal getPersonal() {
        return personal;
    }
    public void setPersonal(Personal personal) {
        this.personal=personal;
    }

}
