/*
 * Maps one row of the expedientes.minuta table. A minuta holds up to four tax slots (each with a
 * base, a percentage, an Iva type and a tax total), one IRPF withholding slot, and stored
 * aggregate totals, plus document data such as number, date, comment and payment details. An
 * instance is built either from a Liquidacion that has a Traslado, copying its amounts and
 * wrapping each of its concepts in a new MinutaConcepto, or as a field-by-field copy of another
 * Minuta. The transient getters recompute totals on each call by chaining the sum of bases, the
 * added taxes and the subtracted IRPF. getResumenJson turns a MinutaResumen of this object into
 * JSON.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import com.fasterxml.jackson.core.JsonProcessingException;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.JsonHelper;
import es.selrador.fcpw.plinper.model.comun.DatosCobro;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table( name = "minuta", schema = "expedientes" )
public class Minuta
{
	@Id
	@GeneratedValue( strategy = GenerationType.IDENTITY )
	@Column( name = "minuta_id" )
	private Long id;

	@JoinColumn( name = "intervencion_id" )
	@ManyToOne
	private Intervencion intervencion;

	@JoinColumn( name = "traslado_id" )
	@ManyToOne
	private Traslado traslado;

	@JoinColumn( name = "honorario_id" )
	@ManyToOne
	private Honorario honorario;

	/**
	 * mappedBy makes the minuta field of MinutaConcepto the owning side, so the foreign key comes
	 * from each concept's own reference and not from this list; CascadeType.ALL carries persist,
	 * merge and remove from the minuta to every element.
	 */
	@OneToMany( mappedBy = "minuta", cascade = CascadeType.ALL )
	private List<MinutaConcepto> conceptos;

	/**
	 * Same ownership and cascade rules as conceptos, but the Liquidacion constructor never sets
	 * this list, so on such an instance it stays null until setAhorros is called.
	 */
	@OneToMany( mappedBy = "minuta", cascade = CascadeType.ALL )
	private List<MinutaAhorro> ahorros;

	@Column( name = "importe_total" )
	private BigDecimal importeTotal;

	/**
	 * Slot 1 of four parallel tax groups; getBasesImponibles and getTotalBaseImponible read the
	 * four bases in slot order 1 to 4, and any slot may be null when unused.
	 */
	@Column( name = "base_imponible1" )
	private BigDecimal baseImponible1;
	@Column( name = "porcentaje_impuesto1" )
	private BigDecimal porcentajeImpuesto1;
	@JoinColumn( name = "tipo_impuesto1_id" )
	@ManyToOne
	private Iva tipoImpuesto1;
	@Column( name = "total_impuesto1" )
	private BigDecimal totalImpuesto1;

	@Column( name = "base_imponible2" )
	private BigDecimal baseImponible2;
	@Column( name = "porcentaje_impuesto2" )
	private BigDecimal porcentajeImpuesto2;
	@JoinColumn( name = "tipo_impuesto2_id" )
	@ManyToOne
	private Iva tipoImpuesto2;
	@Column( name = "total_impuesto2" )
	private BigDecimal totalImpuesto2;

	@Column( name = "base_imponible3" )
	private BigDecimal baseImponible3;
	@Column( name = "porcentaje_impuesto3" )
	private BigDecimal porcentajeImpuesto3;
	@JoinColumn( name = "tipo_impuesto3_id" )
	@ManyToOne
	private Iva tipoImpuesto3;
	@Column( name = "total_impuesto3" )
	private BigDecimal totalImpuesto3;

	@Column( name = "base_imponible4" )
	private BigDecimal baseImponible4;
	@Column( name = "porcentaje_impuesto4" )
	private BigDecimal porcentajeImpuesto4;
	@JoinColumn( name = "tipo_impuesto4_id" )
	@ManyToOne
	private Iva tipoImpuesto4;
	@Column( name = "total_impuesto4" )
	private BigDecimal totalImpuesto4;

	/**
	 * The IRPF group has no Iva type; totalIrpf is the amount getTotalSinRetenciones subtracts.
	 */
	@Column( name = "base_imponible_irpf" )
	private BigDecimal baseImponibleIrpf;
	@Column( name = "porcentaje_irpf" )
	private BigDecimal porcentajeIrpf;
	@Column( name = "total_irpf" )
	private BigDecimal totalIrpf;

	/**
	 * Stored separately from getTotalBaseImponible, which re-sums the four bases on each call, so
	 * changing a base alone leaves this value as it was.
	 */
	@Column( name = "total_bases" )
	private BigDecimal totalBases;
	/**
	 * getTotalConImpuestos adds this stored value, not a sum of the four totalImpuesto fields.
	 */
	@Column( name = "total_impuestos" )
	private BigDecimal totalImpuestos;

	@Column( name = "importe_valoracion" )
	private BigDecimal importeValoracion;

    private Calendar fecha;

    private String numero;

    private String comentario;

    @Column( name = "incluir_firma" )
    private boolean incluirFirma = true;

    @Embedded
    private DatosCobro datosCobro;

    private boolean principal;

	/**
	 * No-argument constructor that JPA needs to create instances when loading rows.
	 */
	public Minuta() {}

	/**
	 * Throws IllegalArgumentException when the liquidacion has no Traslado, before any field is
	 * set. Amounts, date, Iva types and the three linked entities come from the liquidacion; id,
	 * numero, comentario, datosCobro and ahorros stay null, and principal is set false.
	 */
	public Minuta( Liquidacion liquidacion )
	{
		if( liquidacion.getTraslado() == null )
		{
			throw new IllegalArgumentException( "No se puede construir una minuta si la liquidación no corresponde a un traslado" );
		}

		this.intervencion = liquidacion.getIntervencion();
		this.traslado = liquidacion.getTraslado();
		this.honorario = liquidacion.getHonorario();
		// A fresh list is filled with new MinutaConcepto objects that receive this minuta and the
		// source concept, so the cascade persists them with the minuta; with no concepts in the
		// liquidacion the list is empty, not null.
		this.conceptos = new ArrayList<MinutaConcepto>();
		for( LiquidacionConcepto concepto : liquidacion.getConceptos() )
		{
			this.conceptos.add( new MinutaConcepto( this, concepto ) );
		}
        this.importeTotal = liquidacion.getImporteTotal();

		this.baseImponible1 = liquidacion.getBaseImponible1();
		this.porcentajeImpuesto1 = liquidacion.getPorcentajeImpuesto1();
		this.tipoImpuesto1 = liquidacion.getTipoImpuesto1();
		this.totalImpuesto1 = liquidacion.getTotalImpuesto1();

		this.baseImponible2 = liquidacion.getBaseImponible2();
		this.porcentajeImpuesto2 = liquidacion.getPorcentajeImpuesto2();
		this.tipoImpuesto2 = liquidacion.getTipoImpuesto2();
		this.totalImpuesto2 = liquidacion.getTotalImpuesto2();

		this.baseImponible3 = liquidacion.getBaseImponible3();
		this.porcentajeImpuesto3 = liquidacion.getPorcentajeImpuesto3();
		this.tipoImpuesto3 = liquidacion.getTipoImpuesto3();
		this.totalImpuesto3 = liquidacion.getTotalImpuesto3();

		this.baseImponible4 = liquidacion.getBaseImponible4();
		this.porcentajeImpuesto4 = liquidacion.getPorcentajeImpuesto4();
		this.tipoImpuesto4 = liquidacion.getTipoImpuesto4();
		this.totalImpuesto4 = liquidacion.getTotalImpuesto4();

		this.baseImponibleIrpf = liquidacion.getBaseImponibleIrpf();
		this.porcentajeIrpf = liquidacion.getPorcentajeIrpf();
		this.totalIrpf = liquidacion.getTotalIrpf();

		this.totalBases = liquidacion.getTotalBases();
		this.totalImpuestos = liquidacion.getTotalImpuestos();

        // Set explicitly so a minuta built from a liquidacion starts as non-principal.
        this.principal = false;
        this.fecha = liquidacion.getFecha();

        this.importeValoracion = liquidacion.getImporteValoracion();
	}

    /**
     * Shallow copy of every field, id included, so the copy refers to the same database row as its
     * source. The conceptos and ahorros lists, datosCobro and the linked entities are shared
     * references, so a change made through either object is seen by the other.
     */
    public Minuta( Minuta minuta )
	{
		this.id = minuta.id;

		this.intervencion = minuta.intervencion;
		this.traslado = minuta.traslado;
		this.honorario = minuta.honorario;
		this.ahorros = minuta.ahorros;
		this.conceptos = minuta.conceptos;
		this.principal = minuta.principal;
		this.importeTotal = minuta.importeTotal;

		this.baseImponible1 = minuta.baseImponible1;
		this.porcentajeImpuesto1 = minuta.porcentajeImpuesto1;
		this.tipoImpuesto1 = minuta.tipoImpuesto1;
		this.totalImpuesto1 = minuta.totalImpuesto1;

		this.baseImponible2 = minuta.baseImponible2;
		this.porcentajeImpuesto2 = minuta.porcentajeImpuesto2;
		this.tipoImpuesto2 = minuta.tipoImpuesto2;
		this.totalImpuesto2 = minuta.totalImpuesto2;

		this.baseImponible3 = minuta.baseImponible3;
		this.porcentajeImpuesto3 = minuta.porcentajeImpuesto3;
		this.tipoImpuesto3 = minuta.tipoImpuesto3;
		this.totalImpuesto3 = minuta.totalImpuesto3;

		this.baseImponible4 = minuta.baseImponible4;
		this.porcentajeImpuesto4 = minuta.porcentajeImpuesto4;
		this.tipoImpuesto4 = minuta.tipoImpuesto4;
		this.totalImpuesto4 = minuta.totalImpuesto4;

		this.baseImponibleIrpf = minuta.baseImponibleIrpf;
		this.porcentajeIrpf = minuta.porcentajeIrpf;
		this.totalIrpf = minuta.totalIrpf;

        this.fecha = minuta.fecha;
        this.totalBases = minuta.totalBases;
        this.totalImpuestos = minuta.totalImpuestos;
        this.numero = minuta.numero;
        this.incluirFirma = minuta.incluirFirma;
        this.datosCobro = minuta.datosCobro;

        this.importeValoracion = minuta.importeValoracion;
        this.comentario = minuta.comentario;
	}

	public Long getId()
	{
		return id;
	}
	public void setId( Long id )
	{
		this.id = id;
	}

	public Intervencion getIntervencion()
	{
		return intervencion;
	}
	public void setIntervencion( Intervencion intervencion )
	{
		this.intervencion = intervencion;
	}

	public Traslado getTraslado()
	{
		return traslado;
	}
	public void setTraslado( Traslado traslado )
	{
		this.traslado = traslado;
	}

	public List<MinutaConcepto> getConceptos()
	{
		return conceptos;
	}
	public void setConceptos( List<MinutaConcepto> conceptos )
	{
		this.conceptos = conceptos;
	}

    public boolean isPrincipal()
    {
        return principal;
    }
    public void setPrincipal( boolean principal )
    {
        this.principal = principal;
    }

    public BigDecimal getImporteTotal()
	{
		return importeTotal;
	}
	public void setImporteTotal( BigDecimal importeTotal )
	{
		this.importeTotal = importeTotal;
	}

	public List<MinutaAhorro> getAhorros()
	{
		return ahorros;
	}
	public void setAhorros( List<MinutaAhorro> ahorros )
	{
		this.ahorros = ahorros;
	}

	public BigDecimal getBaseImponible1()
	{
		return baseImponible1;
	}
	public void setBaseImponible1( BigDecimal baseImponible1 )
	{
		this.baseImponible1 = baseImponible1;
	}
	public BigDecimal getPorcentajeImpuesto1()
	{
		return porcentajeImpuesto1;
	}
	public void setPorcentajeImpuesto1( BigDecimal porcentajeImpuesto1 )
	{
		this.porcentajeImpuesto1 = porcentajeImpuesto1;
	}
	public Iva getTipoImpuesto1()
	{
		return tipoImpuesto1;
	}
	public void setTipoImpuesto1( Iva tipoImpuesto1 )
	{
		this.tipoImpuesto1 = tipoImpuesto1;
	}
	public BigDecimal getTotalImpuesto1()
	{
		return totalImpuesto1;
	}
	public void setTotalImpuesto1( BigDecimal totalImpuesto1 )
	{
		this.totalImpuesto1 = totalImpuesto1;
	}

	public BigDecimal getBaseImponible2()
	{
		return baseImponible2;
	}
	public void setBaseImponible2( BigDecimal baseImponible2 )
	{
		this.baseImponible2 = baseImponible2;
	}
	public BigDecimal getPorcentajeImpuesto2()
	{
		return porcentajeImpuesto2;
	}
	public void setPorcentajeImpuesto2( BigDecimal porcentajeImpuesto2 )
	{
		this.porcentajeImpuesto2 = porcentajeImpuesto2;
	}
	public Iva getTipoImpuesto2()
	{
		return tipoImpuesto2;
	}
	public void setTipoImpuesto2( Iva tipoImpuesto2 )
	{
		this.tipoImpuesto2 = tipoImpuesto2;
	}
	public BigDecimal getTotalImpuesto2()
	{
		return totalImpuesto2;
	}
	public void setTotalImpuesto2( BigDecimal totalImpuesto2 )
	{
		this.totalImpuesto2 = totalImpuesto2;
	}

	public BigDecimal getBaseImponible3()
	{
		return baseImponible3;
	}
	public void setBaseImponible3( BigDecimal baseImponible3 )
	{
		this.baseImponible3 = baseImponible3;
	}
	public BigDecimal getPorcentajeImpuesto3()
	{
		return porcentajeImpuesto3;
	}
	public void setPorcentajeImpuesto3( BigDecimal porcentajeImpuesto3 )
	{
		this.porcentajeImpuesto3 = porcentajeImpuesto3;
	}
	public Iva getTipoImpuesto3()
	{
		return tipoImpuesto3;
	}
	public void setTipoImpuesto3( Iva tipoImpuesto3 )
	{
		this.tipoImpuesto3 = tipoImpuesto3;
	}
	public BigDecimal getTotalImpuesto3()
	{
		return totalImpuesto3;
	}
	public void setTotalImpuesto3( BigDecimal totalImpuesto3 )
	{
		this.totalImpuesto3 = totalImpuesto3;
	}

	public BigDecimal getBaseImponible4()
	{
		return baseImponible4;
	}
	public void setBaseImponible4( BigDecimal baseImponible4 )
	{
		this.baseImponible4 = baseImponible4;
	}
	public BigDecimal getPorcentajeImpuesto4()
	{
		return porcentajeImpuesto4;
	}
	public void setPorcentajeImpuesto4( BigDecimal porcentajeImpuesto4 )
	{
		this.porcentajeImpuesto4 = porcentajeImpuesto4;
	}
	public Iva getTipoImpuesto4()
	{
		return tipoImpuesto4;
	}
	public void setTipoImpuesto4( Iva tipoImpuesto4 )
	{
		this.tipoImpuesto4 = tipoImpuesto4;
	}
	public BigDecimal getTotalImpuesto4()
	{
		return totalImpuesto4;
	}
	public void setTotalImpuesto4( BigDecimal totalImpuesto4 )
	{
		this.totalImpuesto4 = totalImpuesto4;
	}

	public BigDecimal getBaseImponibleIrpf()
	{
		return baseImponibleIrpf;
	}
	public void setBaseImponibleIrpf( BigDecimal baseImponibleIrpf )
	{
		this.baseImponibleIrpf = baseImponibleIrpf;
	}
	public BigDecimal getPorcentajeIrpf()
	{
		return porcentajeIrpf;
	}
	public void setPorcentajeIrpf( BigDecimal porcentajeIrpf )
	{
		this.porcentajeIrpf = porcentajeIrpf;
	}
	public BigDecimal getTotalIrpf()
	{
		return totalIrpf;
	}
	public void setTotalIrpf( BigDecimal totalIrpf )
	{
		this.totalIrpf = totalIrpf;
	}

    public Calendar getFecha()
    {
        return fecha;
    }
    public void setFecha( Calendar fecha )
    {
        this.fecha = fecha;
    }

    public boolean isIncluirFirma()
    {
        return incluirFirma;
    }
    public void setIncluirFirma( boolean incluirFirma )
    {
        this.incluirFirma = incluirFirma;
    }

    /**
     * Always returns a new list of exactly four elements in slot order; unused slots appear as
     * null entries, so callers must check each one.
     */
    public List<BigDecimal> getBasesImponibles()
	{
		List<BigDecimal> bases = new ArrayList<BigDecimal>();
		bases.add( this.baseImponible1 );
		bases.add( this.baseImponible2 );
		bases.add( this.baseImponible3 );
		bases.add( this.baseImponible4 );

		return bases;
	}

	/**
	 * Adds only the non-null bases, starting from zero, so the result is never null. Example:
	 * bases 100.00 and 21.50 with slots 3 and 4 null give 121.50; four null bases give 0.
	 */
	@Transient
	public BigDecimal getTotalBaseImponible()
	{
		BigDecimal total = BigDecimal.ZERO;
		if( this.baseImponible1 != null )
		{
			total = total.add( this.baseImponible1 );
		}
		if( this.baseImponible2 != null )
		{
			total = total.add( this.baseImponible2 );
		}
		if( this.baseImponible3 != null )
		{
			total = total.add( this.baseImponible3 );
		}
		if( this.baseImponible4 != null )
		{
			total = total.add( this.baseImponible4 );
		}

		return total;
	}

	/**
	 * Starts from getTotalBaseImponible, which is never null, and adds totalImpuestos only when it
	 * is set. Example: bases summing to 100.00 with totalImpuestos 21.00 give 121.00; a null
	 * totalImpuestos leaves 100.00.
	 */
	@Transient
	public BigDecimal getTotalConImpuestos()
	{
		BigDecimal total = getTotalBaseImponible();
		if( total != null && this.totalImpuestos != null )
		{
			total = total.add( this.totalImpuestos );
		}

		return total;
	}

	/**
	 * Subtracts totalIrpf from getTotalConImpuestos when it is set. Example: 121.00 with totalIrpf
	 * 15.00 gives 106.00; a null totalIrpf returns 121.00 unchanged.
	 */
	@Transient
	public BigDecimal getTotalSinRetenciones()
	{
		BigDecimal total = getTotalConImpuestos();
		if( total != null && this.totalIrpf != null )
		{
			total = total.subtract( this.totalIrpf );
		}

		return total;
	}

	public BigDecimal getTotalBases()
	{
		return totalBases;
	}
	public void setTotalBases( BigDecimal totalBases )
	{
		this.totalBases = totalBases;
	}

	public void setTotalImpuestos( BigDecimal totalImpuestos )
	{
		this.totalImpuestos = totalImpuestos;
	}
    public BigDecimal getTotalImpuestos()
	{
		return totalImpuestos;
	}

    public Honorario getHonorario()
    {
        return honorario;
    }
    public void setHonorario( Honorario honorario )
    {
        this.honorario = honorario;
    }

    public DatosCobro getDatosCobro()
    {
        return datosCobro;
    }
    public void setDatosCobro( DatosCobro datosCobro )
    {
        this.datosCobro = datosCobro;
    }

	/**
	 * Builds the JSON with the mapper returned by JsonHelper.getJSONMapper; a serialization
	 * failure reaches the caller as JsonProcessingException.
	 */
	@Transient
	public String getResumenJson() throws JsonProcessingException
	{
        return JsonHelper.getJSONMapper().writer().writeValueAsString( new MinutaResumen( this ) );
	}

    public String getNumero()
    {
        return numero;
    }
    public void setNumero( String numero )
    {
        this.numero = numero;
    }

    public BigDecimal getImporteValoracion()
	{
		return importeValoracion;
	}
	public void setImporteValoracion( BigDecimal importeValoracion )
	{
		this.importeValoracion = importeValoracion;
	}

	public String getComentario()
    {
        return comentario;
    }
    public void setComentario( String comentario )
    {
        this.comentario = comentario;
    }

    /**
     * Copies only the document fields (numero, datosCobro by reference, fecha, incluirFirma,
     * principal, comentario) from the given minuta; id, amounts, tax slots, concepts, ahorros and
     * linked entities on this object stay untouched.
     */
    public void copiarCamposBasicos( Minuta minuta )
	{
	    this.numero = minuta.numero;

	    this.datosCobro = minuta.datosCobro;
	    this.fecha = minuta.fecha;
	    this.incluirFirma = minuta.incluirFirma;
	    this.principal = minuta.principal;
	    this.comentario = minuta.comentario;
	}
}
