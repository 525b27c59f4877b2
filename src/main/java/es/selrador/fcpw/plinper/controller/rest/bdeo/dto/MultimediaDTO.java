package es.selrador.fcpw.plinper.controller.rest.bdeo.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Datos comunes de un fichero multimedia (imagen o vídeo) notificado por BDEO.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MultimediaDTO {

	@JsonProperty("id")
	private String id;

	/** Fecha de creación en segundos desde 1970 (UTC). */
	@JsonProperty("created_at")
	private Long createdAt;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Long createdAt) {
		this.createdAt = createdAt;
	}
}
