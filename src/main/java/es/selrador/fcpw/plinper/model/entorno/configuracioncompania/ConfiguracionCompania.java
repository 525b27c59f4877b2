/*
 * Holds the encargo import settings for each pairing of a Gabinete and a Compania. It has on/off
 * switches for the Autos, Diversos and Protocolo imports, plus a cif. For each of the Autos and
 * Diversos channels it keeps a separate user, contrasinal, URL, attempt count and review flag. It
 * is a plain JPA entity with field access, since @Id is on a field, so the provider reads the
 * fields directly and the get/set pairs only serve other code.
 */
package es.selrador.fcpw.plinper.model.entorno.configuracioncompania;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(schema = "entorno", name = "configuracionCompania")
public class ConfiguracionCompania implements Serializable {

	/**
	 * Generated by the database on insert; null until the entity is persisted and flushed.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Loaded lazily: the Gabinete is fetched on first access, which needs an open persistence
	 * context, and reading it outside one may fail.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "gabinete_id")
	private Gabinete gabinete;

	/**
	 * Also lazy, with the same need for an open persistence context when it is read.
	 */
	@ManyToOne( fetch = FetchType.LAZY)
	@JoinColumn(name = "compania_id")
	private Compania compania;

	/**
	 * Primitive flags start as false on a new instance, so each import is off until set, and
	 * unlike the Integer fields they cannot hold null.
	 */
	private boolean importarEncargosAutosWeb;

	private boolean importarEncargosDiversosWeb;

	private boolean importarEncargosProtocolo;

	private String usuarioAutos;
	
	private String contrasinalAutos;
	
	private String usuarioDiversos;
	
	private String contrasinalDiversos;

	private String cif;
	
	private boolean revisarContrasinalAutos;
	
	private boolean revisarContrasinalDiversos;
	
	private String urlAutos;
	
	private String urlDiversos;
	
	/**
	 * Integer rather than int, so an unset attempt count is null and distinct from zero; callers
	 * must handle null before unboxing.
	 */
	private Integer intentosAutos;
	
	private Integer intentosDiversos;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Gabinete getGabinete() {
		return gabinete;
	}

	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}

	public Compania getCompania() {
		return compania;
	}

	public void setCompania(Compania compania) {
		this.compania = compania;
	}

	public String getCif() {
		return cif;
	}

	public void setCif(String cif) {
		this.cif = cif;
	}

	public String getUsuarioAutos() {
		return usuarioAutos;
	}

	public void setUsuarioAutos(String usuarioAutos) {
		this.usuarioAutos = usuarioAutos;
	}

	public String getContrasinalAutos() {
		return contrasinalAutos;
	}

	public void setContrasinalAutos(String contrasinalAutos) {
		this.contrasinalAutos = contrasinalAutos;
	}

	public String getUsuarioDiversos() {
		return usuarioDiversos;
	}

	public void setUsuarioDiversos(String usuarioDiversos) {
		this.usuarioDiversos = usuarioDiversos;
	}

	public String getContrasinalDiversos() {
		return contrasinalDiversos;
	}

	public void setContrasinalDiversos(String contrasinalDiversos) {
		this.contrasinalDiversos = contrasinalDiversos;
	}

	public boolean getImportarEncargosAutosWeb() {
		return importarEncargosAutosWeb;
	}

	public void setImportarEncargosAutosWeb(boolean importarEncargosAutosWeb) {
		this.importarEncargosAutosWeb = importarEncargosAutosWeb;
	}

	public boolean getImportarEncargosDiversosWeb() {
		return importarEncargosDiversosWeb;
	}

	public void setImportarEncargosDiversosWeb(boolean importarEncargosDiversosWeb) {
		this.importarEncargosDiversosWeb = importarEncargosDiversosWeb;
	}

	public boolean getImportarEncargosProtocolo() {
		return importarEncargosProtocolo;
	}

	public void setImportarEncargosProtocolo(boolean importarEncargosProtocolo) {
		this.importarEncargosProtocolo = importarEncargosProtocolo;
	}

	
	public boolean getRevisarContrasinalAutos() {
		return revisarContrasinalAutos;
	}

	public void setRevisarContrasinalAutos(boolean revisarContrasinalAutos) {
		this.revisarContrasinalAutos = revisarContrasinalAutos;
	}

	public boolean getRevisarContrasinalDiversos() {
		return revisarContrasinalDiversos;
	}

	public void setRevisarContrasinalDiversos(boolean revisarContrasinalDiversos) {
		this.revisarContrasinalDiversos = revisarContrasinalDiversos;
	}
	
	public String getUrlAutos() {
		return urlAutos;
	}

	public void setUrlAutos(String urlAutos) {
		this.urlAutos = urlAutos;
	}

	public String getUrlDiversos() {
		return urlDiversos;
	}

	public void setUrlDiversos(String urlDiversos) {
		this.urlDiversos = urlDiversos;
	}

	public Integer getIntentosAutos() {
		return intentosAutos;
	}

	public void setIntentosAutos(Integer intentosAutos) {
		this.intentosAutos = intentosAutos;
	}
	
	public Integer getIntentosDiversos() {
		return intentosDiversos;
	}

	public void setIntentosDiversos(Integer intentosDiversos) {
		this.intentosDiversos = intentosDiversos;
	}
	
}
