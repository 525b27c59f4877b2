/*
 * Stores the account settings for one valuation system in entorno.sistemavaloracion_configuracion,
 * with optional links to a personal, gabinete, compania and cliente. Each SistemaValoracion needs
 * its own credentials, so the entity carries separate fields per system. consolidar trims the
 * entity to the selected system: it clears the credentials of every other system and, for
 * SILVERDAT_ONLINE, derives customerSignature from the stored number, login and password. The
 * paint system is kept as a numeric id and resolved to a GTIPaintSystem on read.
 */
package es.selrador.fcpw.plinper.model.entorno.sistemavaloracion;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.sistemavaloracion.GTIPaintSystem;
import es.selrador.fcpw.plinper.model.sistemavaloracion.SistemaValoracion;
import es.selrador.fcpw.plinper.model.sistemavaloracion.dat.helper.AuthenticationHelper;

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

/**
 * Configuración de cada sistema de valoración  
 */
@Entity
@Table(name="sistemavaloracion_configuracion", schema="entorno")
public class ConfiguracionSistemaValoracion implements Serializable {
	
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Id
	private Long id;
	
	@JoinColumn(name="personal_id")
	@ManyToOne
	private Personal personal;
	
	/**
	 * Stored in column tipo as the constant name; consolidar uses it to decide which credential
	 * fields survive.
	 */
	@Column(name="tipo")
	@Enumerated(EnumType.STRING)	
	private SistemaValoracion sistemaValoracion;
	
	/** Indica si la configuracion esta eliminada logicamente */
	private boolean baja;
	
	private String nombre;

	@Column(name="gti_customer_id")
	private String customerIdGTI;
	
	@Column(name="gti_user_id")
	private String userIdGTI;
	
	@Column(name="gti_paint_system_id")
	private Integer gtiPaintSystemId;

	@Column(name="gte_usuario_cod")
	private String codigoUsuarioGTE;
	
	@Column(name="ereoffline_path_local")
	private String rutaLocalEREOffline;
	
	@Column(name="sd_customer_number")
	private String customerNumberSD;
	
	@Column(name="sd_customer_login")
	private String customerLoginSD;
	
	@Column(name="sd_customer_pass")
	private String customerPassSD;
	
	/**
	 * Derived by consolidar from the SD number, login and password rather than entered directly,
	 * though its setter allows overwriting.
	 */
	@Column(name="sd_customer_signature")
	private String customerSignature;
	
    @JoinColumn(name = "gabinete_id")
    @ManyToOne
    private Gabinete gabinete;

    @JoinColumn(name = "compania_id")
    @ManyToOne
    private Compania compania;

    @JoinColumn(name = "cliente_id")
    @ManyToOne
    private Cliente cliente;

    /**
     * Keeps each credential field only when sistemaValoracion is the system it belongs to and
     * nulls it otherwise; with a null sistemaValoracion nothing is touched. For example, with
     * GT_ESTIMATE_ESCRITORIO only codigoUsuarioGTE is kept, while the three GTI fields,
     * rutaLocalEREOffline, the three SD fields and customerSignature all end up null.
     */
    public void consolidar() {	
    	if (sistemaValoracion!=null) {		
    		customerIdGTI = SistemaValoracion.GT_ESTIMATE_WEB == sistemaValoracion ? customerIdGTI : null;
    		userIdGTI = SistemaValoracion.GT_ESTIMATE_WEB == sistemaValoracion ? userIdGTI : null;
    		gtiPaintSystemId = SistemaValoracion.GT_ESTIMATE_WEB == sistemaValoracion ? gtiPaintSystemId : null;
    		codigoUsuarioGTE = SistemaValoracion.GT_ESTIMATE_ESCRITORIO == sistemaValoracion ? codigoUsuarioGTE : null;
    		rutaLocalEREOffline = SistemaValoracion.EUROTAX_REPAIR_ESTIMATE_OFFLINE == sistemaValoracion ? rutaLocalEREOffline : null;
    		customerNumberSD = SistemaValoracion.SILVERDAT_ONLINE == sistemaValoracion ? customerNumberSD : null;
    		customerLoginSD = SistemaValoracion.SILVERDAT_ONLINE == sistemaValoracion ? customerLoginSD : null;
    		customerPassSD = SistemaValoracion.SILVERDAT_ONLINE == sistemaValoracion ? customerPassSD : null;
    		
    		// Reset first so that any system other than SILVERDAT_ONLINE ends with no signature,
    		// even if one was set before.
    		customerSignature =  null;
			// Runs after the SD fields have been filtered, so the signature is computed from the
			// values just kept; for SILVERDAT_ONLINE those values are left as they were.
			if (SistemaValoracion.SILVERDAT_ONLINE == sistemaValoracion) {
				try {
					customerSignature = AuthenticationHelper.getPGPSignature(customerNumberSD, customerLoginSD, customerPassSD);
				} catch (Exception e) {
					// Any failure while signing leaves an empty string rather than null, which
					// tells a failed signature apart from a configuration that has none.
					customerSignature = "";
				}
			} 
    	}
	}
	
	public Long getId() {
		return id;
	}
	
	public Personal getPersonal() {
		return personal;
	}

	public void setPersonal(Personal personal) {
		this.personal = personal;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public SistemaValoracion getSistemaValoracion() {
		return sistemaValoracion;
	}

	public void setSistemaValoracion(SistemaValoracion sistema) {
		this.sistemaValoracion = sistema;
	}

	public boolean isBaja() {
		return baja;
	}

	public void setBaja(boolean baja) {
		this.baja = baja;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getCustomerIdGTI() {
		return customerIdGTI;
	}

	public void setCustomerIdGTI(String customerIdGTI) {
		this.customerIdGTI = customerIdGTI;
	}

	public String getUserIdGTI() {
		return userIdGTI;
	}

	public void setUserIdGTI(String userIdGTI) {
		this.userIdGTI = userIdGTI;
	}

	public String getCodigoUsuarioGTE() {
		return codigoUsuarioGTE;
	}

	public void setCodigoUsuarioGTE(String codigoUsuarioGTE) {
		this.codigoUsuarioGTE = codigoUsuarioGTE;
	}

	public String getRutaLocalEREOffline() {
		return rutaLocalEREOffline;
	}

	public void setRutaLocalEREOffline(String rutaLocalEREOffline) {
		this.rutaLocalEREOffline = rutaLocalEREOffline;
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

	public Cliente getCliente() {
		return cliente;
	}

	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public String getCustomerNumberSD() {
		return customerNumberSD;
	}

	public void setCustomerNumberSD(String customerNumberSD) {
		this.customerNumberSD = customerNumberSD;
	}

	public String getCustomerLoginSD() {
		return customerLoginSD;
	}

	public void setCustomerLoginSD(String customerLoginSD) {
		this.customerLoginSD = customerLoginSD;
	}

	public String getCustomerPassSD() {
		return customerPassSD;
	}

	public void setCustomerPassSD(String customerPassSD) {
		this.customerPassSD = customerPassSD;
	}

	public String getCustomerSignature() {
		return customerSignature;
	}

	public void setCustomerSignature(String customerSignature) {
		this.customerSignature = customerSignature;
	}

	/**
	 * Resolves the stored id through GTIPaintSystem.getById on each call; the entity keeps only
	 * the id, so a null id left by consolidar is passed straight to getById.
	 */
	public GTIPaintSystem getGTIPaintSystem() {
		return GTIPaintSystem.getById(gtiPaintSystemId, false);
	}
	public Integer getGTIPaintSystemId() {
		return gtiPaintSystemId;
	}

	public void setGTIPaintSystemId(Integer id) {
		this.gtiPaintSystemId = id;
	}

}
