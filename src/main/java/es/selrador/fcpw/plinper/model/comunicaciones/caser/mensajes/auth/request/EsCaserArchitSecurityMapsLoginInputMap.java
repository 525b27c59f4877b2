package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.auth.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Input map of the Caser login service: user name and password.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "es.caser.archit.security.maps.LoginInputMap", propOrder = {"username", "password"})
public class EsCaserArchitSecurityMapsLoginInputMap {

    protected Username username;
    protected Password password;
    @XmlAttribute
    protected String type;

    public void setUsername(Username value) {
        this.username = value;
    }

    public void setPassword(Password value) {
        this.password = value;
    }

    public void setType(String value) {
        this.type = value;
    }

    /**
     * A typed value: the text is the value, the type attribute names its type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Username {

        @XmlValue
        protected String value;
        @XmlAttribute
        protected String type;

        public void setValue(String value) {
            this.value = value;
        }

        public void setType(String value) {
            this.type = value;
        }

    }

    /**
     * A typed value: the text is the value, the type attribute names its type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Password {

        @XmlValue
        protected String value;
        @XmlAttribute
        protected String type;

        public void setValue(String value) {
            this.value = value;
        }

        public void setType(String value) {
            this.type = value;
        }

    }

}
