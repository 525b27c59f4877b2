/*
 * Maps a billable settlement to expedientes.liquidacion_facturable. It records an issuing
 * Gabinete, a recipient that is either another Gabinete or a Personal, a period, send and payment
 * dates, the payment invoice, and stored totals for base, taxes, IRPF and overall amount. It also
 * owns two child collections, its concept lines and its tax lines; both cascade every operation
 * from this parent, and tax lines are also deleted when removed from the list. The totals are only
 * held, never computed here. Helper getters pick the recipient's name and tax id, checking
 * destinatario first, and build display codes from codigo and the self-invoice counter.
 */
package es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.Cascade;

@Entity
@Table(name="liquidacion_facturable", schema="expedientes")
public class LiquidacionFacturable {
	
    /**
     * Series prefix that getCodigoAutofactura puts before the counter.
     */
    private static final String PREFIJO_SERIE_AUTOFACTURA = "XT50";

	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id private Long id;

	private Integer codigo;

	@Column(name="fecha_inicio")	@Temporal(TemporalType.TIMESTAMP) private Calendar fechaInicio;
	@Column(name="fecha_fin")	@Temporal(TemporalType.TIMESTAMP) private Calendar fechaFin;
	
	@Column(name="fecha_envio")	@Temporal(TemporalType.TIMESTAMP) private Calendar fechaEnvio;
	@Column(name="fecha_pago")	@Temporal(TemporalType.TIMESTAMP) private Calendar fechaPago;
	@Column(name="factura_pago") private String facturaPago;
	@Column(name="fecha_emision_factura_pago")	@Temporal(TemporalType.TIMESTAMP) private Calendar fechaEmisionFacturaPago;

    @JoinColumn(name="emisor_id") @ManyToOne private Gabinete emisor;
    	
    @ManyToOne private Gabinete destinatario;

	@JoinColumn(name="personal_id") @ManyToOne private Personal personal;
	
    /**
     * Owned by LiquidacionFacturableConcepto.liquidacionFacturable, so each concept must point
     * back to this object for the link to be saved. CascadeType.ALL persists, merges and removes
     * the concepts together with this row.
     */
    @OneToMany(cascade=CascadeType.ALL, mappedBy="liquidacionFacturable")	private List<LiquidacionFacturableConcepto> conceptos;
	/**
	 * Owned by ImpuestoLiquidacion.liquidacion. With DELETE_ORPHAN, a tax line removed from this
	 * list is deleted from the table when Hibernate flushes, not just unlinked.
	 */
	@OneToMany(mappedBy="liquidacion")
	@Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})  
	private List<ImpuestoLiquidacion> impuestosLiquidacion;
		
	@Column(name="total_base_imponible") private BigDecimal totalBaseImponible;	
	@Column(name="total_impuestos") private BigDecimal totalImpuestos;	
	
    @Column(name="porcentaje_irpf") private BigDecimal porcentajeIrpf;
    @Column(name="base_imponible_irpf") private BigDecimal baseImponibleIrpf;
    @Column(name="total_irpf") private BigDecimal totalIrpf;
 
	@Column(name="total_liquidacion") private BigDecimal importeTotal;

    /**
     * New instances default to true. The copy constructor carries the value over, but
     * actualizarCamposDesde does not.
     */
    @Column(name="incluir_firma") private boolean incluirFirma = true;
    private String comentario;
    
    /**
     * Sequence number for getCodigoAutofactura; while it is null that method returns an empty
     * string.
     */
    @Column(name = "num_contador_autofactura") private Integer contadorNumeroAutofactura;
	
	/**
	 * Starts conceptos as an empty list so lines can be added at once, but leaves
	 * impuestosLiquidacion null until setImpuestosLiquidacion is called.
	 */
	public LiquidacionFacturable() {
		this.conceptos = new ArrayList<LiquidacionFacturableConcepto>();
	}
	
	/**
	 * Copies all fields including id. The two lists and the mutable Calendar values are shared
	 * with the source, not duplicated, so adding a concept to the copy also changes the source's
	 * list.
	 */
	public LiquidacionFacturable(LiquidacionFacturable liquidacion) {
		this.id = liquidacion.id;
		this.codigo = liquidacion.codigo;
		this.fechaInicio = liquidacion.fechaInicio;
		this.fechaFin = liquidacion.fechaFin;
		this.fechaEnvio = liquidacion.fechaEnvio;
		this.fechaPago = liquidacion.fechaPago;
		this.facturaPago = liquidacion.facturaPago;
		this.fechaEmisionFacturaPago = liquidacion.fechaEmisionFacturaPago;
		this.emisor = liquidacion.emisor;		
		this.destinatario = liquidacion.destinatario;
		this.personal = liquidacion.personal;
		this.conceptos = liquidacion.conceptos;
		this.impuestosLiquidacion = liquidacion.impuestosLiquidacion;
		this.totalBaseImponible = liquidacion.totalBaseImponible;
		this.totalImpuestos = liquidacion.totalImpuestos;
		this.porcentajeIrpf = liquidacion.porcentajeIrpf;
		this.baseImponibleIrpf = liquidacion.baseImponibleIrpf;
		this.totalIrpf = liquidacion.totalIrpf;
		this.importeTotal = liquidacion.importeTotal;
		this.incluirFirma = liquidacion.incluirFirma;
		this.comentario = liquidacion.comentario;
        this.contadorNumeroAutofactura = liquidacion.contadorNumeroAutofactura;
	}
	
	/**
	 * True only when an emisor exists, its id is non-null and that id equals gabineteId. The
	 * checks run left to right, so the unboxing in the final comparison never meets a null.
	 */
	@Transient
	public boolean isEmitidaPorGabinete(long gabineteId) {
		return getEmisor() != null && getEmisor().getId() != null && gabineteId == getEmisor().getId();
	}
	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	public Integer getCodigo() {
		return codigo;
	}
	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}
	
	public Calendar getFechaEnvio() {
		return fechaEnvio;
	}
	public void setFechaEnvio(Calendar fechaEnvio) {
		this.fechaEnvio = fechaEnvio;
	}
	
	
	public Calendar getFechaPago() {
		return fechaPago;
	}
	public void setFechaPago(Calendar fechaPago) {
		this.fechaPago = fechaPago;
	}
	
	public String getFacturaPago() {
		return facturaPago;
	}
	public void setFacturaPago(String facturaPago) {
		this.facturaPago = facturaPago;
	}
	
	
	public Gabinete getEmisor() {
		return emisor;
	}
	public void setEmisor(Gabinete emisor) {
		this.emisor = emisor;
	}
	
	
	public Gabinete getDestinatario() {
		return destinatario;
	}
	public void setDestinatario(Gabinete destinatario) {
		this.destinatario = destinatario;
	}
	
	
	public List<LiquidacionFacturableConcepto> getConceptos() {
		return conceptos;
	}
	public void setConceptos(List<LiquidacionFacturableConcepto> conceptos) {
		this.conceptos = conceptos;
	}
	
	
	public List<ImpuestoLiquidacion> getImpuestosLiquidacion() {
		return impuestosLiquidacion;
	}
	public void setImpuestosLiquidacion(
			List<ImpuestoLiquidacion> impuestosLiquidacion) {
		this.impuestosLiquidacion = impuestosLiquidacion;
	}
	

	public BigDecimal getTotalBaseImponible() {
		return totalBaseImponible;
	}

	public void setTotalBaseImponible(BigDecimal totalBaseImponible) {
		this.totalBaseImponible = totalBaseImponible;
	}

	public BigDecimal getTotalImpuestos() {
		return totalImpuestos;
	}

	public void setTotalImpuestos(BigDecimal totalImpuestos) {
		this.totalImpuestos = totalImpuestos;
	}

	public BigDecimal getImporteTotal() {
		return importeTotal;
	}

	public void setImporteTotal(BigDecimal importeTotal) {
		this.importeTotal = importeTotal;
	}

	/** Base imponible IRPF. */
	public BigDecimal getBaseImponibleIrpf() {
		return baseImponibleIrpf;
	}

	public void setBaseImponibleIrpf(BigDecimal baseImponibleIrpf) {
		this.baseImponibleIrpf = baseImponibleIrpf;
	}

	/** Total IRPF. */
	public BigDecimal getTotalIrpf() {
		return totalIrpf;
	}

	public void setTotalIrpf(BigDecimal totalIrpf) {
		this.totalIrpf = totalIrpf;
	}

	public BigDecimal getPorcentajeIrpf() {
		return porcentajeIrpf;
	}

	public void setPorcentajeIrpf(BigDecimal porcentajeIrpf) {
		this.porcentajeIrpf = porcentajeIrpf;
	}

	public boolean isIncluirFirma() {
		return incluirFirma;
	}

	public void setIncluirFirma(boolean incluirFirma) {
		this.incluirFirma = incluirFirma;
	}

	public Personal getPersonal() {
		return personal;
	}

	public void setPersonal(Personal personal) {
		this.personal = personal;
	}

	/** Fecha inicio periodo. */
	public Calendar getFechaInicio() {
		return fechaInicio;
	}
	public void setFechaInicio(Calendar fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public Calendar getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(Calendar fechaFin) {
		this.fechaFin = fechaFin;
	}

	
	public Calendar getFechaEmisionFacturaPago() {
		return fechaEmisionFacturaPago;
	}

	public void setFechaEmisionFacturaPago(Calendar fechaEmisionFacturaPago) {
		this.fechaEmisionFacturaPago = fechaEmisionFacturaPago;
	}
	
	/**
	 * Returns the destinatario's name when it has an id; a destinatario with a null id counts as
	 * absent. Otherwise it falls back to personal, which must then be non-null or the call throws
	 * NullPointerException.
	 */
	@Transient
	public String getNombreDestinatarioPersonal() {
		return 
				getDestinatario() != null && getDestinatario().getId() != null ? 
						getDestinatario().getNombre() : 
				getPersonal().getNombre();
	}

	/**
	 * Uses the same order as getCIFDestinatario. It returns the destinatario's getNome when it has
	 * an id, then the full name of personal's Usuario, and null when neither applies, for example
	 * when personal has no Usuario.
	 */
	@Transient
	public String getRazonSocialDestinatario() {
		if (getDestinatario() != null && getDestinatario().getId() != null ) {
			return getDestinatario().getNome();
		}
		if (getPersonal() != null && getPersonal().getUsuario() != null) {
			return getPersonal().getUsuario().getNomeCompleto();
		}
		return null;
	}

	/**
	 * Returns the destinatario's NIF if it has an id, otherwise the NIF of personal's Usuario,
	 * otherwise null. Unlike getNombreDestinatarioPersonal, it never throws on a missing personal.
	 */
	@Transient
	public String getCIFDestinatario() {
		if (getDestinatario() != null && getDestinatario().getId() != null) {
			return getDestinatario().getNif();
		}
		if (getPersonal() != null && getPersonal().getUsuario() != null) {
			return getPersonal().getUsuario().getNif();
		}
		return null;
	}

	
	/**
	 * Overwrites only the eleven header fields listed below. The id, emisor, both child lists, the
	 * stored totals, incluirFirma and contadorNumeroAutofactura keep this instance's values.
	 * porcentajeIrpf is copied, while baseImponibleIrpf and totalIrpf are not.
	 */
	public void actualizarCamposDesde(LiquidacionFacturable liquidacionFacturable) {
		this.codigo = liquidacionFacturable.codigo;
		this.fechaInicio = liquidacionFacturable.fechaInicio;
		this.fechaFin = liquidacionFacturable.fechaFin;
		this.fechaPago = liquidacionFacturable.fechaPago;
		this.fechaEnvio = liquidacionFacturable.fechaEnvio;
		this.facturaPago = liquidacionFacturable.facturaPago;
		this.fechaEmisionFacturaPago = liquidacionFacturable.fechaEmisionFacturaPago;
		this.porcentajeIrpf = liquidacionFacturable.porcentajeIrpf;
		this.destinatario = liquidacionFacturable.destinatario;
		this.personal = liquidacionFacturable.personal;
		this.comentario = liquidacionFacturable.comentario;		
	}
	
	/**
	 * A null codigo gives an empty string. Otherwise %06d left-pads with zeros to six characters,
	 * so 42 becomes 000042, while 1234567 keeps all seven digits.
	 */
	public String getCodigoFormateado() {
		return 
				codigo == null ?
					"" :
					String.format("%06d", codigo);
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public Integer getContadorNumeroAutofactura() {
		return contadorNumeroAutofactura;
	}

	public void setContadorNumeroAutofactura(Integer contadorNumeroAutofactura) {
		this.contadorNumeroAutofactura = contadorNumeroAutofactura;
	}
	
	
	/**
	 * Builds prefix, slash, counter, slash, year. leftPad widens the counter to seven digits
	 * without cutting longer ones, so 123 gives 0000123. substring(2) drops the first two
	 * characters of the emission year, leaving the last two digits of a four-digit year; without
	 * fechaEmisionFacturaPago the year part is ??. So counter 123 with no emission date gives
	 * XT50/0000123/??.
	 */
	public String getCodigoAutofactura() {
	    return 
	            contadorNumeroAutofactura == null ? 
	                "" : 
	                PREFIJO_SERIE_AUTOFACTURA + "/" + StringUtils.leftPad(String.valueOf(contadorNumeroAutofactura), 7, '0') + "/" + 
	                    (fechaEmisionFacturaPago != null ? 
	                        String.valueOf(fechaEmisionFacturaPago.get(Calendar.YEAR)).substring(2) :
	                        "??");
	}
	
}
