/*
 * Stores a gabinete's report layout settings in entorno.informes_config. The header, footer and
 * signature, plus a separate header for encargos, are each described by a file name, a path and a
 * RepositorioFicheros reference. Enum choices set the header and signature style, alongside
 * signature text, two legal texts and a flag for original photo resolution. Besides the
 * no-argument constructor JPA needs, a copy constructor duplicates every field, including id, into
 * a new instance. Field access applies because @Id is on a field, so the accessors are for callers
 * only.
 */
package es.selrador.fcpw.plinper.model.entorno.configuracioninformes;

import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(schema = "entorno", name="informes_config")
public class ConfiguracionInformes implements Serializable {

	/**
	 * Database-generated on insert; the copy constructor carries it over, so a copy refers to the
	 * same row as its source.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne
	@JoinColumn(name="gabinete_id")
	private Gabinete gabinete;

	/**
	 * Stored as the constant's name, so reordering TipoCabecera is harmless, but renaming a
	 * constant makes rows holding the old name fail to load.
	 */
	@Column(name="tipo_cabecera")
	@Enumerated(EnumType.STRING)
	private TipoCabecera tipoCabecera;

	/**
	 * The Java name differs from the column: this field maps to cabecera, just as ficheroPie and
	 * ficheroFirma map to pie and firma.
	 */
	@Column(name="cabecera")
	private String ficheroCabecera;

	@Column(name="pie")
	private String ficheroPie;

	@Column(name="firma")
	private String ficheroFirma;

	@Column(name="texto_firma")
	private String textoFirma;

	/**
	 * Also stored by name, so the same renaming rule as for tipoCabecera applies to TipoFirma.
	 */
	@Column(name="tipo_firma")
	@Enumerated(EnumType.STRING)
	private TipoFirma tipoFirma;

	/**
	 * The header, footer and signature each have their own repository link, so the three files may
	 * come from different RepositorioFicheros rows or share one.
	 */
	@ManyToOne
	@JoinColumn(name = "repositorio_cabecera_id")
	private RepositorioFicheros repositorioCabecera;

	@ManyToOne
	@JoinColumn(name = "repositorio_pie_id")
	private RepositorioFicheros repositorioPie;

	@ManyToOne
	@JoinColumn(name = "repositorio_firma_id")
	private RepositorioFicheros repositorioFirma;

	@Column(name = "path_fichero_cabecera")
	private String pathFicheroCabecera;

	@Column(name = "path_fichero_pie")
	private String pathFicheroPie;

	@Column(name = "path_fichero_firma")
	private String pathFicheroFirma;
	
	/**
	 * Nome do ficheiro da cabecera dos encargos
	 */
	@Column(name = "cabecera_encargo")
	private String ficheroCabeceraEncargo;

	@Column(name = "path_fichero_cabecera_encargo")
	private String pathFicheroCabeceraEncargo;

	/**
	 * Kept apart from tipoCabecera, so the encargo header can use a different style from the
	 * report header.
	 */
	@Column(name="tipo_cabecera_encargo")
	@Enumerated(EnumType.STRING)
	private TipoCabecera tipoCabeceraEncargo;
	
	@ManyToOne
	@JoinColumn(name="repositorio_cabecera_encargo_id")
	private RepositorioFicheros repositorioCabeceraEncargo;

	/**
	 * Primitive, so it defaults to false on a new instance and cannot represent an unset value.
	 */
	@Column(name = "usar_resolucion_original_fotografias")
	private boolean usarResolucionOriginalFotos;

	@Column(name = "texto_legal_1")
	private String textoLegal1;

	@Column(name = "texto_legal_2")
	private String textoLegal2;

	/**
	 * Copies field by field by reassigning references, so the copy shares the same Gabinete and
	 * RepositorioFicheros objects and keeps id; a null argument throws NullPointerException at the
	 * first read. A field added to the class must also be added here, or copies leave it at its
	 * default.
	 */
	public ConfiguracionInformes(ConfiguracionInformes informes) {
		this.id = informes.id;
		this.gabinete = informes.gabinete;
		this.tipoCabecera = informes.tipoCabecera;
		this.ficheroCabecera = informes.ficheroCabecera;
		this.ficheroPie = informes.ficheroPie;
		this.ficheroFirma = informes.ficheroFirma;
		this.textoFirma = informes.textoFirma;
		this.tipoFirma = informes.tipoFirma;
		this.repositorioCabecera = informes.repositorioCabecera;
		this.repositorioPie = informes.repositorioPie;
		this.repositorioFirma = informes.repositorioFirma;
		this.pathFicheroCabecera = informes.pathFicheroCabecera;
		this.pathFicheroPie = informes.pathFicheroPie;
		this.pathFicheroFirma = informes.pathFicheroFirma;
		this.ficheroCabeceraEncargo = informes.ficheroCabeceraEncargo;
		this.pathFicheroCabeceraEncargo = informes.pathFicheroCabeceraEncargo;
		this.tipoCabeceraEncargo = informes.tipoCabeceraEncargo;
		this.repositorioCabeceraEncargo = informes.repositorioCabeceraEncargo;
		this.usarResolucionOriginalFotos = informes.usarResolucionOriginalFotos;
		this.textoLegal1 = informes.textoLegal1;
		this.textoLegal2 = informes.textoLegal2;
	}

	/**
	 * Needed by JPA to instantiate the entity when loading, since declaring the copy constructor
	 * removes the implicit default one.
	 */
	public ConfiguracionInformes() {
	}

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

	public TipoCabecera getTipoCabecera() {
		return tipoCabecera;
	}

	public void setTipoCabecera(TipoCabecera tipoCabecera) {
		this.tipoCabecera = tipoCabecera;
	}

	public String getFicheroCabecera() {
		return ficheroCabecera;
	}

	public void setFicheroCabecera(String ficheroCabecera) {
		this.ficheroCabecera = ficheroCabecera;
	}

	public String getFicheroPie() {
		return ficheroPie;
	}

	public void setFicheroPie(String ficheroPie) {
		this.ficheroPie = ficheroPie;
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

	public TipoFirma getTipoFirma() {
		return tipoFirma;
	}

	public void setTipoFirma(TipoFirma tipoFirma) {
		this.tipoFirma = tipoFirma;
	}

	public String getPathFicheroCabecera() {
		return pathFicheroCabecera;
	}

	public void setPathFicheroCabecera(String pathFicheroCabecera) {
		this.pathFicheroCabecera = pathFicheroCabecera;
	}

	public RepositorioFicheros getRepositorioCabecera() {
		return repositorioCabecera;
	}

	public void setRepositorioCabecera(RepositorioFicheros repositorioCabecera) {
		this.repositorioCabecera = repositorioCabecera;
	}

	public String getPathFicheroPie() {
		return pathFicheroPie;
	}

	public void setPathFicheroPie(String pathFicheroPie) {
		this.pathFicheroPie = pathFicheroPie;
	}

	public RepositorioFicheros getRepositorioPie() {
		return repositorioPie;
	}

	public void setRepositorioPie(RepositorioFicheros repositorioPie) {
		this.repositorioPie = repositorioPie;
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
	public TipoCabecera getTipoCabeceraEncargo() {
		return tipoCabeceraEncargo;
	}
	public void setTipoCabeceraEncargo(TipoCabecera tipoCabeceraEncargo) {
		this.tipoCabeceraEncargo = tipoCabeceraEncargo;
	}

	public String getFicheroCabeceraEncargo() {
		return ficheroCabeceraEncargo;
	}
	public void setFicheroCabeceraEncargo(String ficheroCabeceraEncargo) {
		this.ficheroCabeceraEncargo = ficheroCabeceraEncargo;
	}

	public String getPathFicheroCabeceraEncargo() {
		return pathFicheroCabeceraEncargo;
	}
	public void setPathFicheroCabeceraEncargo(String pathFicheroCabeceraEncargo) {
		this.pathFicheroCabeceraEncargo = pathFicheroCabeceraEncargo;
	}

	public RepositorioFicheros getRepositorioCabeceraEncargo() {
		return repositorioCabeceraEncargo;
	}
	public void setRepositorioCabeceraEncargo(
			RepositorioFicheros repositorioCabeceraEncargo) {
		this.repositorioCabeceraEncargo = repositorioCabeceraEncargo;
	}

	public boolean isUsarResolucionOriginalFotos() {
		return usarResolucionOriginalFotos;
	}

	public void setUsarResolucionOriginalFotos(boolean usarResolucionOriginalFotos) {
		this.usarResolucionOriginalFotos = usarResolucionOriginalFotos;
	}

	public String getTextoLegal1() {
		return textoLegal1;
	}

	public void setTextoLegal1(String textoLegal1) {
		this.textoLegal1 = textoLegal1;
	}

	public String getTextoLegal2() {
		return textoLegal2;
	}

	public void setTextoLegal2(String textoLegal2) {
		this.textoLegal2 = textoLegal2;
	}
	
	public static enum TipoCabecera {
		IMAGEN_COMPLETA,
		IMAGEN_Y_TEXTO
	}

	/**
	 * Its names are likewise the values stored in tipo_firma.
	 */
	public static enum TipoFirma {
		SIN_FIRMA,
		SOLO_GABINETE,
		SOLO_FUNCIONAL,
		RESPONSABLE_Y_FUNCIONAL,
		GABINETE_Y_RESPONSABLE_Y_FUNCIONAL
	}

}
