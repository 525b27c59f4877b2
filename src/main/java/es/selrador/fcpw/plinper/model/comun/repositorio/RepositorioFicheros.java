/*
 * JPA entity mapping a row of comun.repositorio_ficheros, which describes where files are stored:
 * a path, a kind (local or Samba) and, for Samba, domain, user and password columns. The activo
 * and actual flags are persisted as plain booleans, and the class does nothing with them beyond
 * get and set. Comunicacion refers to it lazily to find its message and attachment files.
 */
package es.selrador.fcpw.plinper.model.comun.repositorio;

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
 * Representa donde se guardan los ficheros
 *
 */
@Entity
@Table(name="repositorio_ficheros",schema="comun")
public class RepositorioFicheros implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private boolean activo;
	private boolean actual;
	@Column(name="smb_dominio")
	private String dominioSamba;
	/**
	 * The database assigns the key on insert (identity column), so id stays null until the entity
	 * is persisted and flushed.
	 */
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Id
	private Long id;
	@Column(name="smb_password")
	private String passwordSamba;
	
	private String path;
	
	/**
	 * Stored by constant name, so renaming a TipoRepositorioFicheros constant leaves rows already
	 * saved unreadable.
	 */
	@Enumerated(EnumType.STRING)
	private TipoRepositorioFicheros tipo;
	@Column(name="smb_user")
	private String usuarioSamba;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TipoRepositorioFicheros getTipo() {
		return tipo;
	}

	public void setTipo(TipoRepositorioFicheros tipo) {
		this.tipo = tipo;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDominioSamba() {
		return dominioSamba;
	}

	public void setDominioSamba(String dominioSamba) {
		this.dominioSamba = dominioSamba;
	}

	public String getUsuarioSamba() {
		return usuarioSamba;
	}

	public void setUsuarioSamba(String usuarioSamba) {
		this.usuarioSamba = usuarioSamba;
	}

	public String getPasswordSamba() {
		return passwordSamba;
	}

	public void setPasswordSamba(String passwordSamba) {
		this.passwordSamba = passwordSamba;
	}

	public boolean isActivo() {
		return activo;
	}

	public void setActivo(boolean activo) {
		this.activo = activo;
	}

	public boolean isActual() {
		return actual;
	}

	public void setActual(boolean actual) {
		this.actual = actual;
	}
}
