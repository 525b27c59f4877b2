package es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.entity;

import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;

import java.io.Serializable;
import java.util.List;

/**
 * Service entity que une los datos <code>nome</code> y <code>revisarContrasinal</code> de una Compania con una
 * lista de encargos para ser manejados como uno solo.
 *
 */
public class CompaniaConEncargos implements Serializable {

	/** Serial UID */
	private static final long serialVersionUID = 1L;

	/** Id de configuracion de la Compania */
	private Long configuracionCompaniaId;
	
	/** Nome de la Compania */
	private String nome;
	
	/** Revisar contrasina. */
	private boolean revisarContrasinal;
	
	/** Revisar comunicacion */
	private boolean revisarComunicacion;
	
	/** Encargos para una Compania. */
	private List<Encargo> encargos;
	
	/**
	 * Constructor principal.
	 * 
	 * @param configuracionCompaniaId Configuracion Id de la Compania
	 * @param nome Nome de la Compania
	 * @param revisarContrasinal Revisar contrasina.
	 * @param revisarComunicacion Revisar comunicacion.
	 * @param encargos Encargos.
	 */
	public CompaniaConEncargos(Long configuracionCompaniaId, String nome, boolean revisarContrasinal, 
			boolean revisarComunicacion, List<Encargo> encargos){

		// The list is kept as the same reference the caller passed, not a copy, so later changes
		// to it are seen here. Every argument may be null.
		super();
		this.configuracionCompaniaId = configuracionCompaniaId;
		this.nome = nome;
		this.revisarContrasinal = revisarContrasinal;
		this.revisarComunicacion = revisarComunicacion;
		this.encargos = encargos;
	}

	/**
	 * Returns the stored list itself, so callers that modify it modify this object. Serializing
	 * this object also needs the list and each Encargo in it to be serializable.
	 */
	public List<Encargo> getEncargos() {
		return encargos;
	}

	public void setEncargos(List<Encargo> encargos) {
		this.encargos = encargos;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public boolean getRevisarContrasinal() {
		return revisarContrasinal;
	}

	public void setRevisarContrasinal(boolean revisarContrasinal) {
		this.revisarContrasinal = revisarContrasinal;
	}

	public boolean getRevisarComunicacion() {
		return revisarComunicacion;
	}

	public void setRevisarComunicacion(boolean revisarComunicacion) {
		this.revisarComunicacion = revisarComunicacion;
	}

	public Long getConfiguracionCompaniaId() {
		return configuracionCompaniaId;
	}

	public void setConfiguracionCompaniaId(Long configuracionCompaniaId) {
		this.configuracionCompaniaId = configuracionCompaniaId;
	}
}
