/*
 * Holds the filter values for searching LiquidacionFacturable records: a code, a send-date range,
 * lists of recipient and personal ids, a flag on the payment date, and a payment-invoice date
 * range. Apart from plain getters and setters, its only logic is inicializarDiario, which presets
 * two filters. Every other field stays null until its setter is called.
 */
package es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable;

import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class BusquedaLiquidacionFacturable implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String codigo;
	private Calendar fechaEnvioInicio;
	private Calendar fechaEnvioFin;
	private List<Long> destinatariosId;
	private List<Long> personalesId;
	/**
	 * Boxed Boolean, so it has three states: null when unset, plus true and false.
	 */
	private Boolean fechaPagoObligatorio;
	private Calendar fechaFacturaPagoInicio;
	private Calendar fechaFacturaPagoFin;

	
	/**
	 * Sets only two fields: fechaPagoObligatorio to true and fechaFacturaPagoInicio to the value
	 * from CalendarHelper.getPrimerDiaAnoActual. fechaFacturaPagoFin and every other field keep
	 * whatever they already held.
	 */
	public void inicializarDiario() {
		fechaPagoObligatorio = true;
		fechaFacturaPagoInicio = CalendarHelper.getPrimerDiaAnoActual();
	}


	public String getCodigo() {
		return codigo;
	}
	
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	public Calendar getFechaEnvioInicio() {
		return fechaEnvioInicio;
	}

	public void setFechaEnvioInicio(Calendar fechaEnvioInicio) {
		this.fechaEnvioInicio = fechaEnvioInicio;
	}

	public Calendar getFechaEnvioFin() {
		return fechaEnvioFin;
	}

	public void setFechaEnvioFin(Calendar fechaEnvioFin) {
		this.fechaEnvioFin = fechaEnvioFin;
	}

	public List<Long> getDestinatariosId() {
		return destinatariosId;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through this
	 * object; setPersonalesId behaves the same way.
	 */
	public void setDestinatariosId(List<Long> destinatariosId) {
		this.destinatariosId = destinatariosId;
	}

	public List<Long> getPersonalesId() {
		return personalesId;
	}

	public void setPersonalesId(List<Long> personalesId) {
		this.personalesId = personalesId;
	}

	public Boolean getFechaPagoObligatorio() {
		return fechaPagoObligatorio;
	}

	public void setFechaPagoObligatorio(Boolean fechaPagoObligatorio) {
		this.fechaPagoObligatorio = fechaPagoObligatorio;
	}

	public Calendar getFechaFacturaPagoInicio() {
		return fechaFacturaPagoInicio;
	}

	public void setFechaFacturaPagoInicio(Calendar fechaFacturaPagoInicio) {
		this.fechaFacturaPagoInicio = fechaFacturaPagoInicio;
	}

	public Calendar getFechaFacturaPagoFin() {
		return fechaFacturaPagoFin;
	}

	public void setFechaFacturaPagoFin(Calendar fechaFacturaPagoFin) {
		this.fechaFacturaPagoFin = fechaFacturaPagoFin;
	}

}
