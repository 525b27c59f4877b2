package es.selrador.fcpw.plinper.controller.rest.bdeo.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Imagen notificada por BDEO; image es la URL de descarga.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageDTO extends MultimediaDTO {

	@JsonProperty("image")
	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
