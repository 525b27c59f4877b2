/*
 * A serializable composite key of three values for the session map of encargos. Two keys are equal
 * when all three fields are equal, with null matching only null. hashCode combines the same three
 * fields, so equal keys always hash alike and HashMap lookups with a newly built key find the
 * stored entry.
 */
package es.selrador.fcpw.plinper.controller.expedientes.expediente.encargo;

import java.io.Serializable;

public class MapEncargoIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long companiaId;
	private String idEncargo;
	private String numeroSinistro;
	
	public MapEncargoIndex(Long companiaId, String idEncargo, String numeroSinistro) {
		this.companiaId = companiaId;
		this.idEncargo = idEncargo;
		this.numeroSinistro = numeroSinistro;
	}

	public Long getCompaniaId() {
		return companiaId;
	}

	public String getIdEncargo() {
		return idEncargo;
	}

	public String getNumeroSinistro() {
		return numeroSinistro;
	}
	
	/**
	 * The setters change fields that feed hashCode. A key changed after it was put in a HashMap
	 * stays filed under its old hash, so later lookups miss it.
	 */
	public void setCompaniaId(Long companiaId) {
		this.companiaId = companiaId;
	}

	public void setIdEncargo(String idEncargo) {
		this.idEncargo = idEncargo;
	}

	public void setNumeroSinistro(String numeroSinistro) {
		this.numeroSinistro = numeroSinistro;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((companiaId == null) ? 0 : companiaId.hashCode());
		result = prime * result + ((idEncargo == null) ? 0 : idEncargo.hashCode());
		result = prime * result + ((numeroSinistro == null) ? 0 : numeroSinistro.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match, so an instance of any subclass never equals a
		// MapEncargoIndex.
		if (getClass() != obj.getClass()) {
			return false;
		}
		MapEncargoIndex other = (MapEncargoIndex) obj;
		if (companiaId == null) {
			if (other.companiaId != null) {
				return false;
			}
		} else if (!companiaId.equals(other.companiaId)) {
			return false;
		}
		if (idEncargo == null) {
			if (other.idEncargo != null) {
				return false;
			}
		} else if (!idEncargo.equals(other.idEncargo)) {
			return false;
		}
		if (numeroSinistro == null) {
			if (other.numeroSinistro != null) {
				return false;
			}
		} else if (!numeroSinistro.equals(other.numeroSinistro)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "MapEncargoIndex [companiaId=" + companiaId + ", idEncargo=" + idEncargo + ", numeroSinistro="
				+ numeroSinistro + "]";
	}
	
}
