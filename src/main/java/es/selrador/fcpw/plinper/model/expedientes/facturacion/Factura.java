/*
 * Stores an invoice as a row of expedientes.factura. The row holds the numbering parts, state,
 * dates, the billed party's name, CIF and address, and the stored totals. LineaFactura and
 * ImpuestoFactura rows point back to it through their factura field, and the two lists here are
 * the inverse side of those links. The totals are plain columns that callers set, and nothing in
 * this class recomputes them from the lines. The copy constructor carries every field,
 * copiarDatosGenerales carries only the header data, and the static helpers format the counter and
 * year parts of the number.
 */
package es.selrador.fcpw.plinper.model.expedientes.facturacion;

import es.selrador.fcpw.plinper.model.comun.DatosCobro;
import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.BatchSize;

@Entity
@Table ( name = "factura", schema = "expedientes")
public class Factura implements Serializable
{
	// The database identity column assigns the id, so it stays null until the entity is inserted
	// and flushed.
	@GeneratedValue( strategy = GenerationType.IDENTITY)
	@Id
	private Long id;

	// The prefix, counter and year are kept as separate columns beside numeroFactura. Their
	// setters are independent, and nothing here keeps them consistent with the full number string.
	@Column(name="num_prefijo")
	private String prefijoNumero;
	
	@Column(name="num_contador")
	private Integer contadorNumero;

	/** Año de la factura. */
	@Column(name="num_ano")
	private Integer anoNumero;

	// This is set on its own and is not assembled from prefijoNumero, contadorNumero and anoNumero
	// in this class.
	@Column (name="numero_factura")
	private String numeroFactura;
	
	// The state is stored as the constant's name, so renaming an EstadoFactura constant leaves
	// existing rows unreadable.
	@Enumerated(EnumType.STRING)
	private EstadoFactura estado;
	
	@Column(name="fecha_emision")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaEmision;
	
	@Column(name="fecha_cobro")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fechaCobro;
	
	private String nombre;	

	private String cif;

	// The embedded Direccion's province, municipality and locality associations map to the
	// codigo_* columns of this table. Its street and postal code map to enderezo and
	// codigo_postal.
	@AssociationOverrides ({
		@AssociationOverride(joinColumns = @JoinColumn(name = "codigo_provincia"), name = "provincia"),
		@AssociationOverride(joinColumns = @JoinColumn(name = "codigo_municipio"), name = "municipio"),
		@AssociationOverride(joinColumns = @JoinColumn(name = "codigo_localidad"), name = "localidad"),
	})	
	@AttributeOverrides({
		@AttributeOverride(column = @Column(name = "enderezo"), name = "direccion"),
		@AttributeOverride(column = @Column(name = "codigo_postal"), name = "codigoPostal"),
	})	
	@Embedded
	private Direccion direccion;

	@Column(name="referencia_cobro")
	private String referenciaCobro;

	// The company, office and client links are optional join columns, and any combination of them
	// may be null.
	@JoinColumn(name = "compania_id", nullable = true)
	@ManyToOne
	private Compania compania;

	@JoinColumn(name = "gabinete_id", nullable = true)
	@ManyToOne
	private Gabinete gabinete;

	@JoinColumn(name = "cliente_id", nullable = true)
	@ManyToOne
	private Cliente cliente;

	// This is the office that issued the invoice, as distinct from gabinete. isEmitidaPorGabinete
	// compares against this field.
	@JoinColumn(name = "gabinete_emisor_id")
	@ManyToOne
	private Gabinete gabineteEmisor;

	// The lines load lazily, ordered by their intervencion, and up to 30 line collections are
	// fetched per batch. The mapping has no cascade, so lines must be saved or removed on their
	// own.
	@OrderBy( value = "intervencion ASC" )
	@OneToMany(mappedBy="factura", fetch = FetchType.LAZY )
	@BatchSize(size=30)
	private List<LineaFactura> lineasFactura;

	// These amounts are stored as given and are never derived from lineasFactura or
	// impuestosFactura here.
	@Column(name="total_factura")
	private BigDecimal importeTotal;

	@Column(name="total_base_imponible")
	private BigDecimal totalBaseImponible;

	@Column(name="total_impuestos")
	private BigDecimal totalImpuestos;

	@Column(name="total_irpf")
	private BigDecimal totalIrpf;

	@Column(name="base_imponible_irpf")
	private BigDecimal baseImponibleIrpf;

	@Column(name="porcentaje_irpf")
	private BigDecimal porcentajeIrpf;

	// CascadeType.ALL means that persisting, merging or removing the invoice does the same to
	// every tax row in this list.
	@OneToMany(cascade = CascadeType.ALL, mappedBy="factura")
	private List<ImpuestoFactura> impuestosFactura;
	
	private String observaciones;

	@Embedded
	private DatosCobro datosCobro;
	
	private String comentario;

	/**
	 * Incluir la firma en la factura?
	 */
	@Column(name="incluir_firma")
	private boolean incluirFirma = true;

	// The constructor starts with an empty Direccion so the embedded address is not null for
	// callers that fill its fields.
	public Factura()
	{
		super();
		direccion = new Direccion();
	}

	// Copies every field, including id. The lists and referenced entities are assigned by
	// reference, so the copy and the source share the same List objects. Only the address is
	// rebuilt through Direccion's copy constructor.
	public Factura(final Factura factura)
	{
		super();

		id = factura.id;

		prefijoNumero = factura.prefijoNumero;
		contadorNumero = factura.contadorNumero;
		anoNumero = factura.anoNumero;
		numeroFactura = factura.numeroFactura;

		estado = factura.estado;
		fechaEmision = factura.fechaEmision;
		fechaCobro = factura.fechaCobro;
		nombre = factura.nombre;
		cif = factura.cif;
		direccion = new Direccion(factura.direccion);
		referenciaCobro = factura.referenciaCobro;
		compania = factura.compania;
		gabinete = factura.gabinete;
		cliente = factura.cliente;
		gabineteEmisor = factura.gabineteEmisor;
		lineasFactura = factura.lineasFactura;
		importeTotal = factura.importeTotal;
		totalBaseImponible = factura.totalBaseImponible;
		totalImpuestos = factura.totalImpuestos;
		totalIrpf = factura.totalIrpf;
		baseImponibleIrpf = factura.baseImponibleIrpf;
		porcentajeIrpf = factura.porcentajeIrpf;
		impuestosFactura = factura.impuestosFactura;
		prefijoNumero = factura.prefijoNumero;
		incluirFirma = factura.incluirFirma;
		observaciones = factura.observaciones;
		datosCobro = factura.datosCobro;
		comentario = factura.comentario;
	}
	
	@Transient
	public String getContadorFacturaFormateado()
	{
		return formateaContadorFactura( contadorNumero );
	}
	
	@Transient
	public String getAnoFacturaFormateado()
	{
		return formateaAnoFactura( anoNumero );
	}
	
	// Left-pads the counter with zeros to seven characters, so 42 becomes "0000042". A null
	// counter gives an empty string. A value longer than seven digits is returned unpadded and not
	// cut.
	@Transient
	public static String formateaContadorFactura( final Integer contador )
	{
		return contador != null ? StringUtils.leftPad( String.valueOf( contador ), 7, '0' ) : "";
	}
	
	// Drops the first two characters of the year's decimal text, so 1234 becomes "34". A null year
	// gives "". A one-digit value makes substring throw StringIndexOutOfBoundsException.
	@Transient
	public static String formateaAnoFactura( final Integer ano )
	{
		return ano != null ? String.valueOf( ano ).substring( 2 ) : "";
	}	

	// Returns true only when an issuing office is set, its id is non-null, and that id equals
	// gabineteId. The comparison uses a primitive long, so no boxing identity is involved.
	@Transient
	public boolean isEmitidaPorGabinete( final long gabineteId )
	{
		return getGabineteEmisor( ) != null && getGabineteEmisor( ).getId( ) != null && gabineteId == getGabineteEmisor( ).getId( ).longValue( );
	}
	
	// Overwrites this invoice's header data with that of factura. It leaves id, gabineteEmisor,
	// both lists and the three computed totals untouched, but it does copy the IRPF base and rate.
	public void copiarDatosGenerales( final Factura factura )
	{
		prefijoNumero = factura.prefijoNumero;
		contadorNumero = factura.contadorNumero;
		anoNumero = factura.anoNumero;
		numeroFactura = factura.numeroFactura;
		estado = factura.estado;
		fechaEmision = factura.fechaEmision;
		fechaCobro = factura.fechaCobro;
		nombre = factura.nombre;
		cif = factura.cif;
		
		direccion = new Direccion( factura.direccion );
		// Any address part whose code is null is replaced by null, so the codigo_* join column is
		// written empty instead of pointing at an entity with no key. This step expects each part
		// to be present in the copied address.
		if( direccion.getMunicipio( ).getCodigo( ) == null ) direccion.setMunicipio( null );
		if( direccion.getProvincia( ).getCodigo( ) == null ) direccion.setProvincia( null );
		if( direccion.getLocalidad( ).getCodigo( ) == null ) direccion.setLocalidad( null );

		referenciaCobro = factura.referenciaCobro;
		compania = factura.compania;
		gabinete = factura.gabinete;
		cliente = factura.cliente;
		baseImponibleIrpf = factura.baseImponibleIrpf;
		porcentajeIrpf = factura.porcentajeIrpf;
		incluirFirma = factura.incluirFirma;
		observaciones = factura.observaciones;
		datosCobro = factura.datosCobro;
		comentario = factura.comentario;
	}	
	
	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public EstadoFactura getEstado()
	{
		return estado;
	}

	public String getNumeroFactura( )
	{
		return numeroFactura;
	}

	public void setNumeroFactura( String numeroFactura )
	{
		this.numeroFactura = numeroFactura;
	}
	
	public String getPrefijoNumero( )
	{
		return prefijoNumero;
	}

	public void setPrefijoNumero( String prefijoNumero )
	{
		this.prefijoNumero = prefijoNumero;
	}
	
	public Integer getContadorNumero( )
	{
		return contadorNumero;
	}

	public void setContadorNumero( Integer contadorNumero )
	{
		this.contadorNumero = contadorNumero;
	}

	public Integer getAnoNumero( )
	{
		return anoNumero;
	}

	public void setAnoNumero( Integer anoNumero )
	{
		this.anoNumero = anoNumero;
	}

	public void setEstado(EstadoFactura estado)
	{
		this.estado = estado;
	}

	public Calendar getFechaEmision()
	{
		return fechaEmision;
	}

	public void setFechaEmision(Calendar fechaEmision)
	{
		this.fechaEmision = fechaEmision;
	}

	public Calendar getFechaCobro()
	{
		return fechaCobro;
	}

	public void setFechaCobro(Calendar fechaCobro)
	{
		this.fechaCobro = fechaCobro;
	}

	public String getNombre()
	{
		return nombre;
	}

	public void setNombre(String nombre)
	{
		this.nombre = nombre;
	}

	public String getCif()
	{
		return cif;
	}

	public void setCif(String cif)
	{
		this.cif = cif;
	}

	public Direccion getDireccion()
	{
		return direccion;
	}

	public void setDireccion(Direccion direccion)
	{
		this.direccion = direccion;
	}

	public String getReferenciaCobro()
	{
		return referenciaCobro;
	}

	public void setReferenciaCobro(String referenciaCobro)
	{
		this.referenciaCobro = referenciaCobro;
	}

	public Compania getCompania()
	{
		return compania;
	}

	public void setCompania(Compania compania)
	{
		this.compania = compania;
	}

	public Gabinete getGabinete()
	{
		return gabinete;
	}

	public void setGabinete(Gabinete gabinete)
	{
		this.gabinete = gabinete;
	}

	public List<LineaFactura> getLineasFactura()
	{
		return lineasFactura;
	}

	public void setLineasFactura(List<LineaFactura> lineasFactura)
	{
		this.lineasFactura = lineasFactura;
	}

	public Gabinete getGabineteEmisor()
	{
		return gabineteEmisor;
	}

	public void setGabineteEmisor(Gabinete gabineteEmisor)
	{
		this.gabineteEmisor = gabineteEmisor;
	}


	public BigDecimal getImporteTotal()
	{
		return importeTotal;
	}

	public void setImporteTotal(BigDecimal importeTotal)
	{
		this.importeTotal = importeTotal;
	}

	public Cliente getCliente()
	{
		return cliente;
	}

	public void setCliente(Cliente cliente)
	{
		this.cliente = cliente;
	}

	public BigDecimal getTotalBaseImponible()
	{
		return totalBaseImponible;
	}

	public void setTotalBaseImponible(BigDecimal totalBaseImponible)
	{
		this.totalBaseImponible = totalBaseImponible;
	}

	public BigDecimal getTotalImpuestos()
	{
		return totalImpuestos;
	}

	public void setTotalImpuestos(BigDecimal totalImpuestos)
	{
		this.totalImpuestos = totalImpuestos;
	}

	public BigDecimal getTotalIrpf()
	{
		return totalIrpf;
	}

	public void setTotalIrpf(BigDecimal totalIrpf)
	{
		this.totalIrpf = totalIrpf;
	}

	public BigDecimal getPorcentajeIrpf()
	{
		return porcentajeIrpf;
	}

	public void setPorcentajeIrpf(BigDecimal porcentajeIrpf)
	{
		this.porcentajeIrpf = porcentajeIrpf;
	}

	public List<ImpuestoFactura> getImpuestosFactura()
	{
		return impuestosFactura;
	}

	public void setImpuestosFactura(List<ImpuestoFactura> impuestosFactura)
	{
		this.impuestosFactura = impuestosFactura;
	}
	
	public BigDecimal getBaseImponibleIrpf()
	{
		return baseImponibleIrpf;
	}

	public void setBaseImponibleIrpf(BigDecimal baseImponibleIrpf)
	{
		this.baseImponibleIrpf = baseImponibleIrpf;
	}	

	public boolean isIncluirFirma( )
	{
		return incluirFirma;
	}

	public void setIncluirFirma( boolean incluirFirma )
	{
		this.incluirFirma = incluirFirma;
	}	

	public String getObservaciones( )
	{
		return observaciones;
	}

	public void setObservaciones( String observaciones )
	{
		this.observaciones = observaciones;
	}

	public DatosCobro getDatosCobro( )
	{
		return datosCobro;
	}

	public void setDatosCobro( DatosCobro datosCobro )
	{
		this.datosCobro = datosCobro;
	}

	public String getComentario( )
	{
		return comentario;
	}

	public void setComentario( String comentario )
	{
		this.comentario = comentario;
	}

	// Builds a fresh DatosFiscales from nombre, cif and the invoice's own Direccion object. When
	// direccion is null, an empty Direccion is passed instead, so callers always get a non-null
	// address.
	@Transient
	public DatosFiscales getDatosFiscalesFacturacion()
	{
		final DatosFiscales datosFiscales = new DatosFiscales();
		
		datosFiscales.setRazonSocial( nombre );
		datosFiscales.setCif( cif );
		datosFiscales.setDireccion( direccion == null ? new Direccion() : direccion );
		
		return datosFiscales;
		
	}

}
