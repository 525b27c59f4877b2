/*
 * Embeddable value holding a payment method and an account number for minutas and, separately, for
 * facturas. Each of the four values is in its own column of the owning table. It has no logic: the
 * copy constructor copies the four strings field by field, and the remaining methods are plain
 * accessors.
 */
package es.selrador.fcpw.plinper.model.comun;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Parámetros necesarios para el cobro de minutas y facturas.
 */
@Embeddable
public class ParametrosCobro implements Serializable {

	@Column(name = "minuta_forma_pago")
	private String minutaFormaPago;

	@Column(name = "minuta_numero_cuenta")
	private String minutaNumeroCuenta;

	@Column(name = "factura_forma_pago")
	private String facturaFormaPago;

	@Column(name = "factura_numero_cuenta")
	private String facturaNumeroCuenta;

	/**
	 * Leaves all four fields null until the setters are called.
	 */
	public ParametrosCobro() {
		// default constructor
	}

	/**
	 * cobro must not be null; Strings are immutable, so the copy shares no changeable state with
	 * its source.
	 */
	public ParametrosCobro(ParametrosCobro cobro) {
		minutaFormaPago = cobro.minutaFormaPago;
		minutaNumeroCuenta = cobro.minutaNumeroCuenta;
		facturaFormaPago = cobro.facturaFormaPago;
		facturaNumeroCuenta = cobro.facturaNumeroCuenta;
	}

	public String getMinutaFormaPago() {
		return minutaFormaPago;
	}

	public void setMinutaFormaPago(String minutaFormaPago) {
		this.minutaFormaPago = minutaFormaPago;
	}

	public String getMinutaNumeroCuenta() {
		return minutaNumeroCuenta;
	}

	public void setMinutaNumeroCuenta(String minutaNumeroCuenta) {
		this.minutaNumeroCuenta = minutaNumeroCuenta;
	}

	public String getFacturaFormaPago() {
		return facturaFormaPago;
	}

	public void setFacturaFormaPago(String facturaFormaPago) {
		this.facturaFormaPago = facturaFormaPago;
	}

	public String getFacturaNumeroCuenta() {
		return facturaNumeroCuenta;
	}

	public void setFacturaNumeroCuenta(String facturaNumeroCuenta) {
		this.facturaNumeroCuenta = facturaNumeroCuenta;
	}

}
