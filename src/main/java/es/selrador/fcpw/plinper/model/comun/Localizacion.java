package es.selrador.fcpw.plinper.model.comun;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;

/**
 * Localización geográfica (latitud y longitud) guardada como texto.
 */
@Embeddable
public class Localizacion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String lat;

	private String lon;

	public Localizacion() {
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	/**
	 * Devuelve si la localización está cubierta: hacen falta latitud y longitud.
	 */
	@Transient
	public boolean getCubierta() {
		return StringUtils.isNotBlank(lat) && StringUtils.isNotBlank(lon);
	}

}
