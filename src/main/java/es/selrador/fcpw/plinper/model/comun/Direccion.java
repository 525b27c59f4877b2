/*
 * Embeddable postal address made of a free-text street line, a postal code and lazily loaded links
 * to a province, a municipality and a locality. Both constructors fill each place link with either
 * a copy of the source's place or a new blank instance, so a new Direccion holds no null places
 * and shares none with a source. A place counts as filled only if it has a codigo. consolidar()
 * nulls the places that have no codigo, and getCubierta() uses the same test to report whether
 * anything is filled. toString() joins the filled parts into two lines of text.
 */
package es.selrador.fcpw.plinper.model.comun;

import es.selrador.fcpw.plinper.controller.ws.util.ElementoXml;
import es.selrador.fcpw.plinper.controller.ws.util.XmlSerializable;
import es.selrador.fcpw.plinper.model.comun.toponimos.Localidad;
import es.selrador.fcpw.plinper.model.comun.toponimos.Municipio;
import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;

/**
 * Dirección postal.
 */
@XmlSerializable
@Embeddable
public class Direccion implements Serializable {

	/**
	 * The join column names declared here are the defaults; an embedder such as DatosFiscales can
	 * rename them with overrides.
	 */
	@OneToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="codigo_provincia")
	private Provincia provincia;

	@OneToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="codigo_municipio")
	private Municipio municipio;

	@OneToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="codigo_localidad")
	private Localidad localidad;

    private String direccion;

	@ElementoXml
    @Column(name = "codigo_postal")
    private String codigoPostal;

	public Direccion() {
		// Passing null takes the blank branch of the copy constructor, so the strings stay null
		// and the places are new blank objects.
		this(null);
	}

	/**
	 * Crea una nueva dirección a partir de otra.
	 */
	public Direccion(Direccion direccion) {
		if (direccion == null) {
			this.provincia = new Provincia();
			this.municipio = new Municipio();
			this.localidad = new Localidad();
		} else {
			this.direccion = direccion.direccion;
			this.codigoPostal = direccion.codigoPostal;
			// A null place in the source becomes a blank instance here rather than staying null.
			if (direccion.getLocalidad() != null)
				this.localidad = new Localidad(direccion.getLocalidad());
			else
				this.localidad = new Localidad();
			if (direccion.getProvincia() != null)
				this.provincia = new Provincia(direccion.getProvincia());
			else
				this.provincia = new Provincia();
			if (direccion.getMunicipio() != null)
				this.municipio = new Municipio(direccion.getMunicipio());
			else
				this.municipio = new Municipio();
		}
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public Provincia getProvincia() {
		return provincia;
	}

	public void setProvincia(Provincia provincia) {
		this.provincia = provincia;
	}

	public Municipio getMunicipio() {
		return municipio;
	}

	public void setMunicipio(Municipio municipio) {
		this.municipio = municipio;
	}

	public String getCodigoPostal() {
		return codigoPostal;
	}

	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

    public Localidad getLocalidad() {
        return localidad;
    }

    public void setLocalidad(Localidad localidad) {
        this.localidad = localidad;
    }

	@Override
	public String toString() {
		// Trace: street "Calle Mayor 1", locality "Centro", postal code "28001", municipality
		// "Madrid", province "Madrid" gives "Calle Mayor 1, Centro.\n28001 Madrid (Madrid)".
		StringBuilder builder = new StringBuilder();
		if (!StringUtils.isBlank(this.direccion)) {
			builder.append(this.direccion);
		}
		if (this.localidad != null && !StringUtils.isBlank(this.localidad.getLocalidad())) {
			if (!StringUtils.isEmpty(builder.toString())) builder.append(", ");
			builder.append(this.localidad.getLocalidad());
		}
	    // The period follows only a street or locality, so an address with just a postal code gets
	    // no period and no newline.
	    if (!StringUtils.isEmpty(builder.toString())) builder.append(".");
        if (!StringUtils.isBlank(this.codigoPostal)) {
            if (!StringUtils.isEmpty(builder.toString())) builder.append("\n");
			builder.append(this.codigoPostal);
        }
		if (this.municipio != null && !StringUtils.isBlank(this.municipio.getMunicipio())) {
		    if (!StringUtils.isBlank(builder.toString())) builder.append(" ");
			builder.append(this.municipio.getMunicipio());
            if (this.provincia != null && !StringUtils.isBlank(this.provincia.getProvincia())) {
                builder.append(" (").append(this.provincia.getProvincia()).append(")");
            }
		} else if (this.provincia != null && !StringUtils.isBlank(this.provincia.getProvincia())) {
            // With no municipality the province appears alone in parentheses; postal code "28001"
            // with province "Madrid" gives "28001 (Madrid)".
            if (!StringUtils.isBlank(builder.toString())) builder.append(" ");
            builder.append("(").append(this.provincia.getProvincia()).append(")");
		}
		return builder.toString();
	}

	/**
	 * Elimina los conceptos nulos para objetos vacíos para que persista el
	 * código (escalar) y no los campos del toponimo.
	 */
	@Transient
    public void consolidar() {
		// Only a null codigo counts as empty, so a place with other fields set but no codigo is
		// still dropped.
		if (provincia != null && provincia.getCodigo() == null) provincia = null;
		if (municipio != null && municipio.getCodigo() == null) municipio = null;
		if (localidad != null && localidad.getCodigo() == null) localidad = null;
	}

	/**
	 * Devuelve un flag que indica si algún dato de la dirección está relleno.
	 */
	@Transient
	public boolean getCubierta() {

		// The strings count only when they are not blank, and places count only with a codigo. A
		// fresh new Direccion() therefore returns false, and setting only codigoPostal "28001"
		// makes it true.
		boolean resultado;

		resultado = !StringUtils.isBlank(direccion);

		resultado = (!StringUtils.isBlank(codigoPostal) || resultado);
		resultado = (localidad != null && localidad.getCodigo() != null || resultado);
		resultado = (municipio != null && municipio.getCodigo() != null || resultado);
		resultado = (provincia != null && provincia.getCodigo() != null || resultado);

		return resultado;
	}

}
