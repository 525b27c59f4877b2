package es.selrador.fcpw.plinper.controller.rest.bdeo.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Set;

/**
 * Notificación de BDEO sobre una intervención de videoperitación. Sólo se leen los campos
 * anotados con JsonProperty (ver InterventionDTODeserializer).
 */
@JsonDeserialize(using = InterventionDTODeserializer.class)
public class InterventionDTO {

	/** Identificador de la sesión en BDEO. */
	@JsonProperty("id")
	private String id;

	/** Referencia del caso enviada al crear la sesión (campo "case"). */
	@JsonProperty("case")
	private String caseReference;

	@JsonProperty("code")
	private String code;

	/** 1 pendiente, 2 en curso, 3 realizada, 4 anulada. */
	@JsonProperty("status")
	private Integer status;

	@JsonProperty("images")
	private Set<ImageDTO> images;

	@JsonProperty("videos")
	private Set<VideoDTO> videos;

	public InterventionDTO() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCaseReference() {
		return caseReference;
	}

	public void setCaseReference(String caseReference) {
		this.caseReference = caseReference;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Set<ImageDTO> getImages() {
		return images;
	}

	public void setImages(Set<ImageDTO> images) {
		this.images = images;
	}

	public Set<VideoDTO> getVideos() {
		return videos;
	}

	public void setVideos(Set<VideoDTO> videos) {
		this.videos = videos;
	}
}
