/*
 * JPA entity for one row of expedientes.usuario_vpconnect, keyed by personal_id, that pairs a
 * Plinper personal id with a VpConnect user id and an email. The public constructor sets all three
 * values, and getters are the only way to read them back.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.vpconnect;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Almacena la pareja de ids de usuario de un mismo personal en Plinper y en VpConnect.
 */
@Entity
@Table(name = "usuario_vpconnect", schema = "expedientes")
public class UsuarioVpConnect {

    @Id
    @Column(name = "personal_id")
    private Long personalId;
    @Column(name = "vpconnect_id")
    private String vpConnectId;
    private String email;

    /**
     * The package-private no-argument constructor lets the persistence provider instantiate the
     * entity and then fill its fields.
     */
    UsuarioVpConnect() {
        super();
    }

    public UsuarioVpConnect(Long personalId, String vpConnectId, String email) {
        this.personalId = personalId;
        this.vpConnectId = vpConnectId;
        this.email = email;
    }

    public Long getPersonalId() {
        return personalId;
    }

    public String getVpConnectId() {
        return vpConnectId;
    }

    public String getEmail() {
        return email;
    }

}
