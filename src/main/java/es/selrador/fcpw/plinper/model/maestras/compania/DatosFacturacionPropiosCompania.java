/*
 * JPA entity in entorno.datos_facturacion_propios_compania that holds a company's own billing
 * identity: embedded fiscal data, a tax rate (Iva) and an invoice series, tied to one
 * CompaniaConfiguracionEntorno. The constructor makes sure the fiscal block and the tax reference
 * are never null on a new instance. copiarCamposDe copies the billing values from another instance
 * without touching its id or configuration link.
 */
package es.selrador.fcpw.plinper.model.maestras.compania;

import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.entorno.companiaConfiguracionEntorno.CompaniaConfiguracionEntorno;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * datos de facturación propios de una compañía: datos fiscales, impuesto y
 * serie de facturación.
 * 
 */
@Entity
@Table(name = "datos_facturacion_propios_compania", schema = "entorno")
public class DatosFacturacionPropiosCompania {

	/**
	 * Null until the database identity column assigns a value on insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	// Encabezado
	@Embedded
	private DatosFiscales datosFiscales;

	// Relación
	@JoinColumn(name = "impuesto_id")
	@ManyToOne
	private Iva impuesto = new Iva();

	/**
	 * Many-to-one, so several billing records can point at the same configuration; copiarCamposDe
	 * leaves this link unchanged.
	 */
	@JoinColumn(name = "configuracion_id")
	@ManyToOne
	private CompaniaConfiguracionEntorno configuracion;

	// Campos
	@Column(name = "serie_facturacion")
	private String serieFacturacion;

	/**
	 * The field has no initializer, so on a new instance the check always succeeds and an empty
	 * DatosFiscales is created. The tax field likewise starts as an empty Iva through its
	 * initializer.
	 */
	public DatosFacturacionPropiosCompania() {
		super();
		if (this.datosFiscales == null)
			this.datosFiscales = new DatosFiscales();
	}

	/*
	 * Getters y Setters
	 */

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public DatosFiscales getDatosFiscales() {
		return datosFiscales;
	}

	public void setDatosFiscales(DatosFiscales datosFiscales) {
		this.datosFiscales = datosFiscales;
	}

	public Iva getImpuesto() {
		return impuesto;
	}

	public void setImpuesto(Iva impuesto) {
		this.impuesto = impuesto;
	}

	public String getSerieFacturacion() {
		return serieFacturacion;
	}

	public void setSerieFacturacion(String serieFacturacion) {
		this.serieFacturacion = serieFacturacion;
	}

	public CompaniaConfiguracionEntorno getConfiguracion() {
		return configuracion;
	}

	public void setConfiguracion(CompaniaConfiguracionEntorno configuracion) {
		this.configuracion = configuracion;
	}

	/**
	 * method: copiarCamposDe
	 * @param compania
	 *			objeto desde el cual se recuperan los datos de facturación
	 *			propios.
	 */
	public void copiarCamposDe(DatosFacturacionPropiosCompania compania) {
		// Builds a new DatosFiscales from the source, so later edits to either record's fiscal
		// block do not affect the other. The Iva reference, by contrast, is shared, and id and
		// configuracion are not copied.
		this.setDatosFiscales(new DatosFiscales(compania.getDatosFiscales()));
		this.impuesto			= 	compania.impuesto;
		this.serieFacturacion 	= 	compania.serieFacturacion;
	}
}
