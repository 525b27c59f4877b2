/*
 * A JPA entity in table factura_config of schema entorno holding billing settings for a Gabinete.
 * These are a prefix, an IRPF value, a tax type (Iva), RGPD text and signature text. The logo and
 * the signature are each described by a file name, a RepositorioFicheros reference and a path. The
 * copy constructor copies every field, id included. Referenced entities are shared, not
 * duplicated.
 */
package es.selrador.fcpw.plinper.model.entorno.facturacion;

import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "factura_config", schema = "entorno")
public class ConfiguracionFacturacion implements Serializable {	
	
	/**
	 * The file name for the logo, kept in column logo apart from the repository and path columns
	 * below.
	 */
	@Column(name = "logo")
	private String ficheroLogo;
	
	/**
	 * The link is many-to-one, so the mapping allows several configuration rows to reference the
	 * same Gabinete.
	 */
	@ManyToOne
	@JoinColumn(name = "gabinete_id")
	private Gabinete gabinete;
	
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;
	
	private BigDecimal irpf;
	
	@Column(name = "prefijo")
	private String prefijo;
	
	/**
	 * The tax type, linked to an Iva row through iva_id.
	 */
	@ManyToOne
	@JoinColumn(name = "iva_id")
	private Iva tipoImpuesto;
	
	@Column(name = "firma")
	private String ficheroFirma;
	
	@Column(name = "texto_firma")
	private String textoFirma;
	
	@Column(name = "rgpd")
	private String rgpd;
	
	/**
	 * The signature and logo each have a repository reference and a path column, independent of
	 * ficheroFirma and ficheroLogo. Setting one does not update the others.
	 */
	@ManyToOne
	@JoinColumn(name="repositorio_firma_id")
	private RepositorioFicheros repositorioFirma;
	
	@ManyToOne
	@JoinColumn(name="repositorio_logo_id")
	private RepositorioFicheros repositorioLogo;
	
	/**
	 * The path of the signature file, stored in path_fichero_firma. The repository reference above
	 * is a separate column.
	 */
	@Column(name="path_fichero_firma")
	private String pathFicheroFirma;
	
	@Column(name="path_fichero_logo")
	private String pathFicheroLogo;

	public ConfiguracionFacturacion() {
		super();
	}

	/**
	 * Copies all thirteen fields, including id. A copy saved as it is therefore refers to the same
	 * row. The Gabinete, Iva and repository objects are shared between source and copy.
	 */
	public ConfiguracionFacturacion(ConfiguracionFacturacion configuracionFacturacion) {
		this.ficheroLogo = configuracionFacturacion.ficheroLogo;
		this.gabinete = configuracionFacturacion.gabinete;
		this.id = configuracionFacturacion.id;
		this.irpf = configuracionFacturacion.irpf;
		this.prefijo = configuracionFacturacion.prefijo;
		this.tipoImpuesto = configuracionFacturacion.tipoImpuesto;
		this.ficheroFirma = configuracionFacturacion.ficheroFirma;
		this.textoFirma = configuracionFacturacion.textoFirma;
		this.rgpd = configuracionFacturacion.rgpd;
		this.repositorioFirma = configuracionFacturacion.repositorioFirma;
		this.repositorioLogo = configuracionFacturacion.repositorioLogo;
		this.pathFicheroFirma = configuracionFacturacion.pathFicheroFirma;
		this.pathFicheroLogo = configuracionFacturacion.pathFicheroLogo;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Gabinete getGabinete() {
		return this.gabinete;
	}
	
	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}

	public String getPrefijo() {
		return prefijo;
	}

	public void setPrefijo(String prefijo) {
		this.prefijo = prefijo;
	}

	public String getFicheroLogo() {
		return ficheroLogo;
	}

	public void setFicheroLogo(String ficheroLogo) {
		this.ficheroLogo = ficheroLogo;
	}

	public BigDecimal getIrpf() {
		return irpf;
	}

	/**
	 * Stores the given BigDecimal as it is, with no scale or range check.
	 */
	public void setIrpf(BigDecimal porcerntajeIrpf) {
		this.irpf = porcerntajeIrpf;
	}

	public Iva getTipoImpuesto() {
		return tipoImpuesto;
	}

	public void setTipoImpuesto(Iva tipoImpuesto) {
		this.tipoImpuesto = tipoImpuesto;
	}

	public String getFicheroFirma() {
		return ficheroFirma;
	}

	public void setFicheroFirma(String ficheroFirma) {
		this.ficheroFirma = ficheroFirma;
	}

	public String getTextoFirma() {
		return textoFirma;
	}

	public void setTextoFirma(String textoFirma) {
		this.textoFirma = textoFirma;
	}
	
	public String getRgpd() {
		return rgpd;
	}
	
	public void setRgpd(String rgpd) {
		this.rgpd = rgpd;
	}

	public String getPathFicheroLogo() {
		return pathFicheroLogo;
	}

	public void setPathFicheroLogo(String pathFicheroLogo) {
		this.pathFicheroLogo = pathFicheroLogo;
	}

	public RepositorioFicheros getRepositorioLogo() {
		return repositorioLogo;
	}

	public void setRepositorioLogo(RepositorioFicheros repositorioLogo) {
		this.repositorioLogo = repositorioLogo;
	}

	public String getPathFicheroFirma() {
		return pathFicheroFirma;
	}

	public void setPathFicheroFirma(String pathFicheroFirma) {
		this.pathFicheroFirma = pathFicheroFirma;
	}

	public RepositorioFicheros getRepositorioFirma() {
		return repositorioFirma;
	}

	public void setRepositorioFirma(RepositorioFicheros repositorioFirma) {
		this.repositorioFirma = repositorioFirma;
	}

}
