/*
 * Read-only view (Hibernate @Immutable) of scheduled job triggers: an id, the trigger state, the
 * job name, and the previous and next fire times. The two fire times are stored as epoch
 * milliseconds, and their getters turn them into Calendar objects or null.
 */
package es.selrador.fcpw.plinper.model.control.quartz;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

import org.hibernate.annotations.Immutable;

@Entity
@Immutable
public class TraballoQuartz {

    @Id
    private String id;

    @Column(name = "trigger_state")
    private String estado;

    @Column(name = "job_name")
    private String job;

    @Column(name = "prev_fire_time")
    private Long ultimaExecucion;

    @Column(name = "next_fire_time")
    private Long proximaExecucion;

    /**
     * There are no setters and this is the only constructor, so instances come only from rows the
     * persistence layer loads.
     */
    private TraballoQuartz() {
    }

    public String getId() {
        return id;
    }

    public String getJob() {
        return job;
    }

    /**
     * Returns null when the stored value is null, zero or negative. A positive value such as 60000
     * gives a Calendar one minute after the epoch, in the default time zone.
     */
    public Calendar getProximaExecucion() {
        if (proximaExecucion != null && proximaExecucion > 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(proximaExecucion);
            return c;
        } else {
            return null;
        }
    }

    /**
     * Uses the same rule as getProximaExecucion. A null or non-positive prev_fire_time gives null,
     * for example for a trigger that has never fired.
     */
    public Calendar getUltimaExecucion() {
        if (ultimaExecucion != null && ultimaExecucion > 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(ultimaExecucion);
            return c;
        } else {
            return null;
        }
    }

    public String getEstado() {
        return estado;
    }
}
