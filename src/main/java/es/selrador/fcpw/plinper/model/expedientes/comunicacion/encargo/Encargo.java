/*
 * JPA entity, mapped to table encargo in schema expedientes, that holds one assignment received
 * from a compania: its identifiers, vehicle and claim data, dates, file locations and its import
 * state. Both constructors start the state at NO_IMPORTADO. The no-argument constructor also
 * attaches an empty DetallesEncargo, which is saved and removed together with this entity through
 * detalles_id. The full constructor also derives a short description from descricion. The
 * formatting helpers and toString read these fields without changing them.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo;

import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.compania.PeritoCompania;
import es.selrador.util.commons.date.DateFormat;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Clase que representa una importacion de un encargo desde una compañia<br/>
 * Guarda los datos utiles para el proceso de una importacion de un fichero tipo encargo de una compañia.
 *
 */
@Entity
@Table(name = "encargo", schema = "expedientes")
public class Encargo implements Serializable {

	/**
	 * Length at which the full constructor cuts descricion to build descricionResumo; the summary
	 * can reach this length plus the five characters of "(...)".
	 */
	private static final int TAMANHO_RESUMO = 50;

	private static final long serialVersionUID = 1L;

	private String bienes;

	/**
	 * Kept as a plain id value, not as a mapped relation, so JPA loads no related entity for it.
	 */
	@Column(name="configuracionCompaniaId")
	private Long configuracionCompaniaId;

	@Column(name="filePath")
	private String filePath;

	@Column(name="filePoliza")
	private String filePoliza;

	@JoinColumn(name = "gabinete_id")
	@ManyToOne
	private Gabinete gabinete;

	@Column(name = "id_externo")
	private String idExterno;

	@Column(name = "id_externo_gabinete")
	private String idExternoGabinete;

	private String nombreFile;

	private String nombrePoliza;

	@Transient
	private PeritoCompania perito;

	/**
	 * Stored as the enum constant's name, so renaming a ProtocoloComunicacion constant leaves
	 * existing rows unreadable; the same holds for estadoEncargo, tipoEncargo and
	 * tipoIntervencion.
	 */
	@Column(name = "protocolo_comunicacion")
	@Enumerated(EnumType.STRING)
	private ProtocoloComunicacion protocoloComunicacion;

	@JoinColumn(name = "repositorio_id")
	@ManyToOne
	private RepositorioFicheros repositorio;

	@Column(name="tallerContrario")
	private String tallerContrario;

	@Enumerated(EnumType.STRING)
	private EstadoEncargo estadoEncargo;

	/**
	 * Cascade ALL means persisting, merging or removing an Encargo does the same to its
	 * DetallesEncargo, so the details row never has to be saved on its own.
	 */
	@JoinColumn(name = "detalles_id")
	@OneToOne(cascade = CascadeType.ALL)
	private DetallesEncargo detallesEncargo;

	/**
	 * IDENTITY lets the database assign the id on insert, so a new instance built with the
	 * no-argument constructor has a null id until it is persisted.
	 */
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;
	/** Codigo del encargo */
	@Column(name="codigoEncargo")
	private String codigoEncargo;

	/**
	 * Optional at the object level: toString checks it for null before reading its name.
	 */
	@JoinColumn(name = "compania_id")
	@ManyToOne
	private Compania compania;
	/** Identificador de la companía */
	@Column(name = "webCompaniaId")
	private String webCompaniaId;

	/** Subcompanía de la compañía */
	@Column(name = "subcompania")
	private String subcompania;
	/** Numero de sinistro */
	@Column(name = "numeroSinistro")
	private String numeroSinistro;
	/** Tipo de encargo */
	@Enumerated(EnumType.STRING)
	private TipoEncargo tipoEncargo;

	@Enumerated(EnumType.STRING)
	private TipoIntervencion tipoIntervencion;
	/** Observaciones del tipo de encargo */
	@Column(name="observacionsTipoEncargo")
	private String observacionsTipoEncargo;

	/** Identificador del tipo de encargo según cada compañía */
	@Column(name="webTipoEncargoId")
	private String webTipoEncargoId;
	/** Fecha del encargo */
	@Column(name="dataEncargo")
	private Calendar dataEncargo;
	/** Fecha de peritación */
	@Column(name="dataPeritacion")
	private Calendar dataPeritacion;
	/** Año de fabricación del vehiculo*/
	@Column(name="ano")
	private Integer ano;
	/** Matrícula */
	@Column(name="matricula")
	private String matricula;
	/** Modelo del vehiculo */
	@Column(name="modelo")
	private String modelo;
	/** Nombre del taller */
	@Column(name="taller")
	private String taller;

	/** Descripción */
	@Column(name="descricion")
	private String descricion;

	/** Estado en el que esta el encargo */
	@Column(name="idEstado")
	private String idEstado;

	/** Descripción abreviada */
	@Column(name="descricionResumo")
	private String descricionResumo;

	/**
	 * Neither constructor sets this or dataRexeitado; both stay null until their setters are
	 * called.
	 */
	@Column(name="dataImportacion")
	private Calendar dataImportacion;

	@Column(name="dataRexeitado")
	private Calendar dataRexeitado;

	/**
	 * No-argument constructor, which JPA needs to build loaded instances; fields read from the row
	 * then replace these defaults. New instances start as NO_IMPORTADO with a non-null
	 * DetallesEncargo.
	 */
	public Encargo() {
		this.estadoEncargo = EstadoEncargo.NO_IMPORTADO;
		this.detallesEncargo = new DetallesEncargo();
	}

	/**
	 * Fills the data fields from the arguments; gabinete, repositorio, the file fields, perito,
	 * tallerContrario and the external ids stay null. Unlike the no-argument constructor,
	 * detallesEncargo is taken as given and may be null.
	 */
	public Encargo(Long id, String codigoEncargo, Compania compania, String subcompania, String webCompaniaId,
			String numeroSinistro, TipoEncargo tipoEncargo, TipoIntervencion tipoIntervencion,
			String observaciontiposEncargo, String webTipoEncargoId, Calendar dataEncargo, Calendar dataPeritacion,
			Integer ano, String matricula, String modelo, String taller, String descricion, String idEstado,
			DetallesEncargo detallesEncargo) {
		this.id = id;
		this.codigoEncargo = codigoEncargo;
		this.compania = compania;
		this.webCompaniaId = webCompaniaId;
		this.subcompania = subcompania;
		this.numeroSinistro = numeroSinistro;
		this.tipoEncargo = tipoEncargo;
		this.tipoIntervencion = tipoIntervencion;
		this.observacionsTipoEncargo = observaciontiposEncargo;
		this.webTipoEncargoId = webTipoEncargoId;
		this.dataEncargo = dataEncargo;
		this.dataPeritacion = dataPeritacion;
		this.ano = ano;
		this.matricula = matricula;
		this.modelo = modelo;
		this.taller = taller;
		this.descricion = descricion;
		this.idEstado = idEstado;
		// The state is always NO_IMPORTADO here, whatever idEstado holds; the two fields are
		// independent.
		this.estadoEncargo = EstadoEncargo.NO_IMPORTADO;
		this.detallesEncargo = detallesEncargo;

		// Example: a 60-character descricion keeps its first 50 characters and gets "(...)"
		// appended, 55 in all; one of exactly 50 characters, or null, is copied unchanged.
		String descricionCopia = this.descricion;
		if (descricionCopia != null && descricionCopia.length() > TAMANHO_RESUMO) {
			this.descricionResumo = this.descricion.substring(0, TAMANHO_RESUMO) + "(...)";
		} else {
			this.descricionResumo = this.descricion;
		}

		this.dataImportacion = null;
		this.dataRexeitado = null;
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

	public String getCodigoEncargo() {
		return codigoEncargo;
	}

	public void setCodigoEncargo(String codigoEncargo) {
		this.codigoEncargo = codigoEncargo;
	}

	public Compania getCompania() {
		return compania;
	}

	public void setCompania(Compania compania) {
		this.compania = compania;
	}

	public String getWebCompaniaId() {
		return webCompaniaId;
	}

	public void setWebCompaniaId(String webCompaniaId) {
		this.webCompaniaId = webCompaniaId;
	}

	public Long getConfiguracionCompaniaId() {
		return configuracionCompaniaId;
	}

	public void setConfiguracionCompaniaId(Long configuracionCompaniaId) {
		this.configuracionCompaniaId = configuracionCompaniaId;
	}

	public String getNumeroSinistro() {
		return numeroSinistro;
	}

	public void setNumeroSinistro(String numeroSinistro) {
		this.numeroSinistro = numeroSinistro;
	}

	public TipoEncargo getTipoEncargo() {
		return tipoEncargo;
	}

	public void setTipoEncargo(TipoEncargo tipoEncargo) {
		this.tipoEncargo = tipoEncargo;
	}

	public TipoIntervencion getTipoIntervencion() {
		return tipoIntervencion;
	}

	public void setTipoIntervencion(TipoIntervencion tipoIntervencion) {
		this.tipoIntervencion = tipoIntervencion;
	}

	public String getObservacionsTipoEncargo() {
		return observacionsTipoEncargo;
	}

	public void setObservacionsTipoEncargo(String observaciontiposEncargo) {
		this.observacionsTipoEncargo = observaciontiposEncargo;
	}

	public String getWebTipoEncargoId() {
		return webTipoEncargoId;
	}

	/**
	 * Writes webTipoEncargoId, the same field setWebTipoEncargoId sets, so the two setters are
	 * interchangeable.
	 */
	public void setIdTipoEncargo(String idTipoEncargo) {
		this.webTipoEncargoId = idTipoEncargo;
	}

	public Calendar getDataEncargo() {
		return dataEncargo;
	}

	public void setDataEncargo(Calendar dataEncargo) {
		this.dataEncargo = dataEncargo;
	}

	public Calendar getDataPeritacion() {
		return dataPeritacion;
	}

	public void setDataPeritacion(Calendar dataPeritacion) {
		this.dataPeritacion = dataPeritacion;
	}

	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public String getTaller() {
		return taller;
	}

	public void setTaller(String taller) {
		this.taller = taller;
	}

	public String getTallerContrario() {
		return this.tallerContrario;
	}

	public void setTallerContrario(String tallerContrario) {
		this.tallerContrario =  tallerContrario;
	}

	public String getDescricion() {
		return descricion;
	}

	/**
	 * Returns the stored summary; it is derived only in the full constructor, not when descricion
	 * changes later.
	 */
	public String getDescricionResumo() {
		return descricionResumo;
	}

	/**
	 * Leaves descricionResumo as it was; call setDescricionResumo as well if the summary must
	 * match the new text.
	 */
	public void setDescricion(String descricion) {
		this.descricion = descricion;
	}

	public DetallesEncargo getDetallesEncargo() {
		return detallesEncargo;
	}

	public void setDetallesEncargo(DetallesEncargo detallesEncargo) {
		this.detallesEncargo = detallesEncargo;
	}

	/**
	 * Free text state kept apart from estadoEncargo; changing one does not update the other.
	 */
	public String getIdEstado() {
		return idEstado;
	}

	public void setIdEstado(String idEstado) {
		this.idEstado = idEstado;
	}

	public EstadoEncargo getEstadoEncargo() {
		return estadoEncargo;
	}

	/**
	 * Only changes the enum state; dataImportacion and dataRexeitado must be set through their own
	 * setters.
	 */
	public void setEstadoEncargo(EstadoEncargo estadoEncargo) {
		this.estadoEncargo = estadoEncargo;
	}

	public Calendar getDataImportacion() {
		return dataImportacion;
	}

	public Calendar getDataRexeitado() {
		return dataRexeitado;
	}

	public void setDataImportacion(Calendar dataImportacion) {
		this.dataImportacion = dataImportacion;
	}

	public void setDataRexeitado(Calendar dataRexeitado) {
		this.dataRexeitado = dataRexeitado;
	}

	public String getSubcompania() {
		return this.subcompania;
	}

	public void setSubcompania(String subcompania) {
		this.subcompania = subcompania;
	}

	public void setWebTipoEncargoId(String webTipoEncargoId) {
		this.webTipoEncargoId = webTipoEncargoId;
	}

	/**
	 * Sets the summary as given, with no cut at TAMANHO_RESUMO and no "(...)" suffix.
	 */
	public void setDescricionResumo(String descricionResumo) {
		this.descricionResumo = descricionResumo;
	}

	/**
	 * Returns null after loading from the database, since the field is transient.
	 */
	public PeritoCompania getPerito() {
		return this.perito;
	}
	public void setPerito(PeritoCompania perito) {
		this.perito = perito;
	}

	public String getFilePath() {
		return this.filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getFilePoliza() {
		return this.filePoliza;
	}

	public void setFilePoliza(String filePoliza) {
		this.filePoliza = filePoliza;
	}
	public String getNombreFile() {
		return this.nombreFile;
	}

	public void setNombreFile(String nombreFile) {
		this.nombreFile = nombreFile;
	}

	public String getNombrePoliza() {
		return this.nombrePoliza;
	}

	public void setNombrePoliza(String nombrePoliza) {
		this.nombrePoliza = nombrePoliza;
	}

	public String getBienes() {
		return this.bienes;
	}
	public void setBienes(String bienes) {
		this.bienes = bienes;
	}

	public RepositorioFicheros getRepositorio() {
		return this.repositorio;
	}

	public void setRepositorio(RepositorioFicheros repositorio) {
		this.repositorio = repositorio;
	}

	public String getIdExterno() {
		return this.idExterno;
	}
	public void setIdExterno(String idExterno) {
		this.idExterno = idExterno;
	}

	public String getIdExternoGabinete() {
		return idExternoGabinete;
	}

	public void setIdExternoGabinete(String idExternoGabinete) {
		this.idExternoGabinete = idExternoGabinete;
	}

	public ProtocoloComunicacion getProtocoloComunicacion() {
		return protocoloComunicacion;
	}

	public void setProtocoloComunicacion(
			ProtocoloComunicacion protocoloComunicacion) {
		this.protocoloComunicacion = protocoloComunicacion;
	}

	/**
	 * Builds day/month/year without zero padding, adding 1 because Calendar.MONTH counts from 0;
	 * day 5 with MONTH 2 and year Y gives "5/3/Y". Returns "-" when no date is set.
	 */
	public String getDataPeritacionFormatada() {
		if (this.dataPeritacion == null) {
			return "-";
		}
		return this.dataPeritacion.get(Calendar.DAY_OF_MONTH) + "/" + (this.dataPeritacion.get(Calendar.MONTH)+1) + "/" + this.dataPeritacion.get(Calendar.YEAR);
	}

	/**
	 * Same format as getDataPeritacionFormatada, applied to dataEncargo, with "-" for a null date.
	 */
	public String getDataEncargoFormatada() {
		if (this.dataEncargo == null) {
			return "-";
		}
		return this.dataEncargo.get(Calendar.DAY_OF_MONTH) + "/" + (this.dataEncargo.get(Calendar.MONTH)+1) + "/" + this.dataEncargo.get(Calendar.YEAR);
	}

	/**
	 * Leaves out id, gabinete, the file fields, perito, estadoEncargo, subcompania,
	 * tipoIntervencion and both import dates; webTipoEncargoId appears under the label
	 * idTipoEncargo. Dates go through DateFormat.getFormattedDate with 0 as its second argument.
	 */
	@Override
	public String toString() {
		// Prints compania's name, or null when there is no compania. detallesEncargo is
		// printed through its own toString.
		return "Encargo [codigoEncargo=" + codigoEncargo + ", companhia=" + (compania != null ? compania.getNombre() : null) + ", webCompanhiaId="
				+ webCompaniaId + ", configuracionCompaniaId=" + configuracionCompaniaId + ", numeroSinistro="
				+ numeroSinistro + ", tipoEncargo=" + tipoEncargo + ", observacionsTipoEncargo=" + observacionsTipoEncargo
				+ ", idTipoEncargo=" + webTipoEncargoId + ", dataEncargo=" + DateFormat.getFormattedDate(dataEncargo, 0)
				+ ", dataPeritacion=" + DateFormat.getFormattedDate(dataPeritacion, 0) + ", ano=" + ano
				+ ", matricula=" + matricula + ", modelo=" + modelo + ", taller=" + taller + ", descricion="
				+ descricion + ", descricionResumo=" + descricionResumo + ", idEstado=" + idEstado
				+ ", detallesEncargo=" + detallesEncargo + "]";
	}
}
