/*
 * JPA entity for one password request made for a staff member, kept in the
 * control.personal_pwd_req table. Each row links to its Personal through personal_id and holds a
 * hash string and a timestamp. The class also exposes a public constant of 72 hours for callers.
 */
package es.selrador.fcpw.plinper.model.control.personal;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "personal_pwd_req", schema = "control")
public class PeticionPassword implements Serializable {

    public static final int HORAS_VALIDEZ_PETICION_PASSWORD = 72;

    /**
     * The database identity column assigns the id, so it stays null until the entity is persisted.
     */
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    private Long id;

    @JoinColumn(name = "personal_id")
    @ManyToOne
    private Personal personal;

    private String hash;

    @Temporal(TemporalType.TIMESTAMP)
    private Calendar fecha;

    /**
     * No-argument constructor for the persistence provider to create instances when it loads rows.
     * Application code uses the three-argument constructor instead.
     */
    private PeticionPassword() {
    }

    /**
     * Leaves id null for the database to fill. It keeps the passed Calendar reference itself
     * rather than a copy, so if the caller later changes that Calendar, the stored fecha changes
     * too.
     */
    public PeticionPassword(Personal personal, String hash, Calendar fecha) {
        this();
        this.personal = personal;
        this.hash = hash;
        this.fecha = fecha;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Personal getPersonal() {
        return personal;
    }

    public void setPersonal(Personal personal) {
        this.personal = personal;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public Calendar getFecha() {
        return fecha;
    }

    public void setFecha(Calendar fecha) {
        this.fecha = fecha;
    }

}
