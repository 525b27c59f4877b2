/*
 * An immutable value holding one milestone event type, its numeric value and the Unidades it is
 * measured in. FormulaHito builds these from its columns, one per event that has a value.
 */
package es.selrador.fcpw.plinper.model.entorno.hito;

import es.selrador.fcpw.plinper.model.entorno.hito.Hito.Unidades;

import java.io.Serializable;
import java.math.BigDecimal;

public class DetalleHito implements Serializable{
	
	/**
	 * The event types a milestone detail can carry. Each FormulaHito getDetalle method fixes one
	 * of these constants.
	 */
	public enum TipoEventoHito { 
		PRIMER_CONTACTO, 
		PRIMERA_VISITA,
		TPO_AVANCES,
		CIERRE,
		CIERRE_PERDIDA_TOTAL,
		CIERRE_FRAUDE,
		CIERRE_VISITA_FALLIDA
	}  
	
	private TipoEventoHito tipo;
	private BigDecimal valor;
	private Unidades unidades;
	
	/**
	 * The units are stored as given and may be null, because FormulaHito passes its raw unit
	 * fields.
	 */
	public DetalleHito(TipoEventoHito tipo, BigDecimal valor, Unidades unidades) {
		super();
		this.tipo = tipo;
		this.valor = valor;
		this.unidades = unidades;
	}
	public TipoEventoHito getTipo() {
		return tipo;
	}
	public BigDecimal getValor() {
		return valor;
	}
	public Unidades getUnidades() {
		return unidades;
	}

	@Override
	public String toString() {
		return "DetalleHito [tipo=" + tipo + ", valor=" + valor + ", unidades=" + unidades + "]";
	}
}
