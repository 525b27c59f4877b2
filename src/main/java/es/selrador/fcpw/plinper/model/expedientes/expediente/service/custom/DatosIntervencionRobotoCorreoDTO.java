/*
 * Carries an intervention's id and codes, its communication protocol and two comma-separated
 * strings of staff ids. getAsSet turns those strings into sets of Long.
 * getPersonalAsociadoAIntervencion joins both sets to give everyone linked to the intervention.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * DTO con datos de la Intervencion y el personal asociado a ella.
 *
 */
public class DatosIntervencionRobotoCorreoDTO {
	/**
	 * Raw text such as "3, 5"; it is parsed only when one of the set methods is called, never on
	 * assignment.
	 */
	private String administrativoIds;
	private String codigoExpediente;
	private String codigoIntervencion;
	private Long intervencionId;
	private String peritoIds;
	
	private String protocoloComunicacion;

	public Long getIntervencionId() {
		return intervencionId;
	}

	public void setIntervencionId(Long intervencionId) {
		this.intervencionId = intervencionId;
	}

	public String getCodigoIntervencion() {
		return codigoIntervencion;
	}

	public void setCodigoIntervencion(String codigoIntervencion) {
		this.codigoIntervencion = codigoIntervencion;
	}

	public String getProtocoloComunicacion() {
		return protocoloComunicacion;
	}

	public void setProtocoloComunicacion(String protocoloComunicacion) {
		this.protocoloComunicacion = protocoloComunicacion;
	}	
	
	public String getCodigoExpediente() {
		return codigoExpediente;
	}

	public void setCodigoExpediente(String codigoExpediente) {
		this.codigoExpediente = codigoExpediente;
	}

	public String getAdministrativoIds() {
		return administrativoIds;
	}

	public void setAdministrativoIds(String administrativoIds) {
		this.administrativoIds = administrativoIds;
	}

	public String getPeritoIds() {
		return peritoIds;
	}

	public void setPeritoIds(String peritoIds) {
		this.peritoIds = peritoIds;
	}

	public Set<Long> getAdministrativoIdsAsSet() {
		return getAsSet(administrativoIds);
	}
	
	/**
	 * Duplicates collapse in the union. For example, administrativoIds "3, 5" and peritoIds "5,7"
	 * give {3, 5, 7}.
	 */
	public Set<Long> getPersonalAsociadoAIntervencion() {		
		Set<Long> set = new HashSet<>();
		set.addAll(getAdministrativoIdsAsSet());
		set.addAll(getAsSet(peritoIds));
		return set;
	}
	
	/** Convierte una lista de ids separados por comas en un conjunto. */
	private Set<Long> getAsSet(String personalIds) {
		Set<Long> set = new HashSet<>();
		// Null, empty or whitespace-only input skips parsing and yields an empty set.
		if (StringUtils.isNotBlank(personalIds)) {
			List<String> ids = Arrays.asList(StringUtils.split(personalIds, ","));
			// Needed when the text holds only separators: ",," passes isNotBlank, but split drops
			// empty tokens and returns nothing.
			if (CollectionUtils.isNotEmpty(ids)) {
				for (String id : ids) {
					// Each token is trimmed before parsing, so " 5" becomes 5. A token that is not
					// a number, including one made only of spaces, throws NumberFormatException.
					set.add(Long.valueOf(StringUtils.trim(id)));					
				}
			}
		}		
		return set;
	}
}
