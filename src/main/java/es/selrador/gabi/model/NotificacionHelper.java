/*
 * Keeps a visit's notifications, identified by their reason string, in step with a checkbox.
 * comprobarNotificacion copies the stored state onto the box, nuevaNotificacion adds a
 * notification for a reason unless one already exists, and borrarNotificacion removes every
 * notification with that reason. Matching calls motivo.equals, so motivo must be non-null.
 */
package es.selrador.gabi.model;

import android.widget.CheckBox;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Notificacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class NotificacionHelper {

    /**
     * A match checks the box, and a match that already has an id also disables it so it can't be
     * unchecked; with no match the box keeps whatever state it had.
     */
    public static void comprobarNotificacion(Visita visita, String motivo, CheckBox check) {
        List<Notificacion> notificaciones = visita.getNotificaciones();
        if (notificaciones == null || notificaciones.isEmpty()) {
            return;
        }

        for (Notificacion notificacion : notificaciones) {
            if (motivo.equals(notificacion.getMotivo())) {
                check.setChecked(true);
                if (notificacion.getId() != null) {
                    check.setEnabled(false);
                }
            }
        }
    }

    public static void nuevaNotificacion(Visita visita, String motivo) {
        Intervencion intervencion = visita.getIntervencion();
        List<Notificacion> notificaciones = visita.getNotificaciones();
        // The new list is attached to the visit so the notification added below is reachable
        // through visita.
        if (notificaciones == null) {
            notificaciones = new ArrayList<Notificacion>();
            visita.setNotificaciones(notificaciones);
        }

        // A reason that already has a notification makes the call a no-op, keeping at most one
        // notification per reason.
        for (Notificacion notificacion : notificaciones) {
            if (motivo.equals(notificacion.getMotivo())) {
                return;
            }
        }

        Notificacion notificacion = new Notificacion();
        notificacion.setFechaSolicitud(Calendar.getInstance());
        notificacion.setIntervencion(intervencion);
        notificacion.setMotivo(motivo);
        notificacion.setVisita(visita);
        notificaciones.add(notificacion);
    }

    public static void borrarNotificacion(Visita visita, String motivo) {
        List<Notificacion> notificaciones = visita.getNotificaciones();
        if (notificaciones == null) {
            return;
        }

        // The iterator's remove avoids a ConcurrentModificationException and deletes every match,
        // including ones that already have an id.
        Iterator<Notificacion> iterator = notificaciones.iterator();
        while (iterator.hasNext()) {
            Notificacion notificacion = iterator.next();
            if (motivo.equals(notificacion.getMotivo())) {
                iterator.remove();
            }
        }
    }
}
