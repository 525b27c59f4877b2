package es.selrador.fcpw.plinper.model.comun;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Datos de cobro de una minuta o factura: forma de pago y número de cuenta.
 */
@Embeddable
public class DatosCobro implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "forma_pago")
	private String formaPago;

	@Column(name = "numero_cuenta")
	private String numeroCuenta;

	public DatosCobro() {
	}

	public String getFormaPago() {
		return formaPago;
	}

	public void setFormaPago(String formaPago) {
		this.formaPago = formaPago;
	}

	public String getNumeroCuenta() {
		return numeroCuenta;
	}

	public void setNumeroCuenta(String numeroCuenta) {
		this.numeroCuenta = numeroCuenta;
	}

}
