/*
 * Holds the identity of a session: login, display name, gabinete and personal ids, gabinete name
 * and token. The no-argument constructor gives an unauthenticated instance with empty fields. The
 * full constructor always marks the instance authenticated. There are no setters, so the state is
 * fixed at construction.
 */
package es.selrador.gabi.cliente.autenticacion.model;

public class DatosAutenticacion {

    private String login;
    private String nombreMostrar;
    private long gabineteId;
    private long personalId;
    private String nombreGabinete;
    private boolean autenticado = false;
    private String token;

    /**
     * Strings stay null and ids stay 0, and estaAutenticado returns false.
     */
    public DatosAutenticacion() {

        autenticado = false;
    }

    public DatosAutenticacion(
            String login,
            String nombre,
            long gabineteId,
            long personalId,
            String nombreGabinete,
            String token) {
        super();
        this.login = login;
        this.nombreMostrar = nombre;
        this.gabineteId = gabineteId;
        this.personalId = personalId;
        this.nombreGabinete = nombreGabinete;
        this.autenticado = true;
        this.token = token;
    }

    public String getLogin() {
        return login;
    }

    /**
     * Falls back to the login when no display name was given; for example, a null name with login
     * "user1" returns "user1".
     */
    public String getNombreMostrar() {

        if (nombreMostrar == null) {
            return getLogin();
        }

        return nombreMostrar;
    }

    public long getGabineteId() {
        return gabineteId;
    }

    public long getPersonalId() {
        return personalId;
    }

    public String getNombreGabinete() {
        return nombreGabinete;
    }

    public boolean estaAutenticado() {

        return autenticado;
    }

    public String getToken() {
        return token;
    }

    /**
     * Unauthenticated instances print a fixed text instead of their empty fields.
     */
    @Override
    public String toString() {

        if (autenticado) {

            return
                    "DatosAutenticacion [login=" + login + ", nombreMostrar=" + nombreMostrar
                            + ", gabineteId=" + gabineteId + ", personalId=" + personalId
                            + ", nombreGabinete=" + nombreGabinete + ", token=" + token + "]";
        } else {
            return "No autenticado";
        }
    }

}
