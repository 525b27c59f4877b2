/*
 * Immutable carrier of a gabinete's id, nome and alias: all three fields are final, set once by
 * the constructor and exposed only through getters.
 */
package es.selrador.fcpw.plinper.model.control.gabinete.dao.custom;

public class GabineteSimpleDTO {

	private final Long id;

	private final String nome;

	private final String alias;

	public GabineteSimpleDTO(Long id, String nome, String alias) {
		this.id = id;
		this.nome = nome;
		this.alias = alias;
	}

	public Long getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}

	public String getAlias() {
		return alias;
	}
	
	
}
