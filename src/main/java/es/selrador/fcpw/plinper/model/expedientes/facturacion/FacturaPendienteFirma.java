/*
 * Records a signature request that ties one invoice to one intervention, keyed by the pair of
 * their ids. It holds the request time and a PENDIENTE or ENVIADA state. The factura and
 * intervencion associations reuse the key's columns as read-only mappings, so the embedded
 * FacturaPendienteFirmaId alone decides what is written for them. Both entities must therefore
 * already have ids when the public constructor runs, because the key columns reject null.
 */
package es.selrador.fcpw.plinper.model.expedientes.facturacion;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table (name = "factura_pendiente_firma", schema = "expedientes")
public class FacturaPendienteFirma
{
	public enum EstadoFacturaPendiente { PENDIENTE, ENVIADA }

	@EmbeddedId
	private FacturaPendienteFirmaId id;
	
	// With insertable and updatable false, changing this association through setFactura does not
	// alter factura_id. Only the embedded id writes that column. The same holds for intervencion
	// below.
	@ManyToOne( fetch = FetchType.LAZY)
	@JoinColumn( name = "factura_id", insertable = false, updatable = false )
	private Factura factura;

	@ManyToOne( fetch = FetchType.LAZY)
	@JoinColumn( name = "intervencion_id", insertable = false, updatable = false )
	private Intervencion intervencion;
	
	@Column(name="fecha_solicitud")
	@Temporal (TemporalType.TIMESTAMP)
	private Calendar fechaSolicitud;

	@Enumerated (EnumType.STRING)
	private EstadoFacturaPendiente estado;
	
	// This no-argument constructor is kept for the persistence provider. It pre-creates an empty
	// key so the embedded id is never null.
	FacturaPendienteFirma( )
	{
		super();
		id = new FacturaPendienteFirmaId( );
	}

	// Takes the key values from factura.getId() and intervencion.getId(), so a null argument
	// throws NullPointerException. An unsaved entity leaves a null key part. Each new request
	// starts in PENDIENTE.
	public FacturaPendienteFirma(final Factura factura, final Intervencion intervencion, final Calendar fechaSolicitud)
	{
		super();
		this.factura = factura;
		this.intervencion = intervencion;
		this.id = new FacturaPendienteFirmaId( );
		this.id.facturaId = factura.getId();
		this.id.intervencionId = intervencion.getId();
		this.fechaSolicitud = fechaSolicitud;
		this.estado = EstadoFacturaPendiente.PENDIENTE;
	}



	public FacturaPendienteFirmaId getId( )
	{
		return id;
	}

	public Factura getFactura( )
	{
		return factura;
	}

	public void setFactura( Factura factura )
	{
		this.factura = factura;
	}

	public Intervencion getIntervencion( )
	{
		return intervencion;
	}

	public void setIntervencion( Intervencion intervencion )
	{
		this.intervencion = intervencion;
	}

	public EstadoFacturaPendiente getEstado( )
	{
		return estado;
	}

	public void setEstado( EstadoFacturaPendiente estado )
	{
		this.estado = estado;
	}

	public Calendar getFechaSolicitud( )
	{
		return fechaSolicitud;
	}

	public void setFechaSolicitud( Calendar fechaSolicitud )
	{
		this.fechaSolicitud = fechaSolicitud;
	}

	// This is the composite key class. It implements equals and hashCode over both ids, which the
	// persistence context needs to match rows to instances.
	@Embeddable
	public static class FacturaPendienteFirmaId implements Serializable
	{
		private static final long serialVersionUID = 1L;

		@Column (name = "factura_id", updatable = false, nullable = false)
		private Long facturaId;
		
		@Column (name = "intervencion_id", updatable = false, nullable = false)
		private Long intervencionId;
		
		FacturaPendienteFirmaId( )
		{
			super();
		}

		public FacturaPendienteFirmaId( final Long facturaId, final Long intervencionId )
		{
			super();
			this.facturaId = facturaId;
			this.intervencionId = intervencionId;
		}

		@Override
		public int hashCode( )
		{
			// Combines the two ids with the usual 31-multiplier scheme and treats a null id as 0.
			// Equal keys therefore always hash alike.
			final int prime = 31;
			int result = 1;
			result = prime * result + ((facturaId == null) ? 0 : facturaId.hashCode( ));
			result = prime * result + ((intervencionId == null) ? 0 : intervencionId.hashCode( ));
			return result;
		}

		/**
		 * Two keys are equal when both ids match, with null matching only null. The exact-class
		 * check makes a subclass instance never equal to this class.
		 */
		@Override
		public boolean equals( final Object obj )
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass( ) != obj.getClass( ))
				return false;
			FacturaPendienteFirmaId other = (FacturaPendienteFirmaId) obj;
			if (facturaId == null)
			{
				if (other.facturaId != null)
					return false;
			}
			else if (!facturaId.equals( other.facturaId ))
				return false;
			if (intervencionId == null)
			{
				if (other.intervencionId != null)
					return false;
			}
			else if (!intervencionId.equals( other.intervencionId ))
				return false;
			return true;
		}

		public Long getFacturaId( )
		{
			return facturaId;
		}

		public Long getIntervencionId( )
		{
			return intervencionId;
		}
		
	}

	
}
