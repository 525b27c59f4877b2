package es.selrador.fcpw.plinper.controller.rest.bdeo.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Vídeo notificado por BDEO; video es la URL de descarga.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoDTO extends MultimediaDTO {

	@JsonProperty("video")
	private String video;

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
