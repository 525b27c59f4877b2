/*
 * Maps a row that ties an implicado id to an expediente id and a free-text tipo, holding raw ids
 * rather than entity references.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "implicado_soliss", schema = "expedientes")
public class ImplicadoSoliss {
	
	/**
	 * Primary key, so there is at most one row per implicado.
	 */
	@Column(name = "implicado_id")
	@Id
	private Long idImplicado;

	@Column(name = "expediente_id")
	private Long idExpediente;

	@Column(name = "tipo")
	private String tipo;	
	
	public ImplicadoSoliss() {
	}

	/**
	 * Takes idExpediente first, unlike the field order; passing the ids the other way round stores
	 * each one in the wrong column.
	 */
	public ImplicadoSoliss(final Long idExpediente, final Long idImplicado, final String tipo) {
		this.idImplicado = idImplicado;
		this.idExpediente = idExpediente;
		this.tipo = tipo;
	};

	public Long getIdImplicado() {
		return idImplicado;
	}
	public void setIdImplicado(Long idImplicado) {
		this.idImplicado = idImplicado;
	}
	public Long getIdExpediente() {
		return idExpediente;
	}
	public void setIdExpediente(Long idExpediente) {
		this.idExpediente = idExpediente;
	}
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
