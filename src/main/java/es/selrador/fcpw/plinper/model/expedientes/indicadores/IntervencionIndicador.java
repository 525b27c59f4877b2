package es.selrador.fcpw.plinper.model.expedientes.indicadores;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Each constructor sets exactly one of intervencionId and mensajeId. getIdReferenciado picks
 * between them by tipoIndicador, so the type passed must agree with the constructor used.
 */
@Entity
@Table(name = "intervencion_indicador", schema = "expedientes")
/**
 * Indica una determinada característica de un personal. Asocia un personal y un
 * 'tipo_indicador' a una intervención o a un mensaje, según el tipo.
 * 
 * @see TipoIndicador
 *
 */
public class IntervencionIndicador implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	@Column(name = "personal_id")
	private Long personalId;
	@Enumerated(EnumType.STRING)
	@Column(name = "tipo_indicador")
	private TipoIndicador tipoIndicador;
	// 1 de los 2 queda a null, según 'tipoIndicador.getUsaIntervencion()'
	@Column(name = "intervencion_id")
	private Long intervencionId;
	@Column(name = "mensaje_id")
	private Long mensajeId;
	
	/**
	 * Constructor por defecto
	 */
	public IntervencionIndicador() {}
	
	/**
	 * Asocia una intervención 'intervencion' a un tipo 'tipoIndicador'.
	 * @param personal si es null el indicador no queda asociado a ningún personal.
	 * @param tipoIndicador
	 * @param intervencion
	 */
	public IntervencionIndicador(Personal personal, TipoIndicador tipoIndicador, Intervencion intervencion) {
		this();
		
		// A null personal leaves personalId null. ResumenIndicadores then only accepts this
		// indicator into a summary built with a null personalId.
		this.personalId = personal != null ? personal.getId() : null;
		this.tipoIndicador = tipoIndicador;
		
		// Establecemos 1 de los 2 campos a null
		this.intervencionId = intervencion.getId();
		this.mensajeId = null;
	}
	
	/**
	 * Asocia un mensaje 'mensajeId' a un tipo 'tipoIndicador'.
	 * @param personal si es null el indicador no queda asociado a ningún personal.
	 * @param tipoIndicador
	 * @param mensajeId
	 */
	public IntervencionIndicador(Personal personal, TipoIndicador tipoIndicador, Long mensajeId) {
		this();
		
		this.personalId = personal != null ? personal.getId() : null;
		this.tipoIndicador = tipoIndicador;
		
		// Establecemos 1 de los 2 campos a null
		this.intervencionId = null;
		this.mensajeId = mensajeId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPersonalId() {
		return this.personalId;
	}
	
	public TipoIndicador getTipoIndicador() {
		return tipoIndicador;
	}

	public void setTipoIndicador(TipoIndicador tipoIndicador) {
		this.tipoIndicador = tipoIndicador;
	}
	
	/**
	 * Returns intervencionId for types with usaIntervencion true and mensajeId for MENSAJES. If
	 * the type disagrees with the constructor used, this gives null. A null tipoIndicador throws
	 * NullPointerException.
	 */
	public Long getIdReferenciado() {
		return tipoIndicador.getUsaIntervencion() ? this.intervencionId : this.mensajeId;
	}
}
