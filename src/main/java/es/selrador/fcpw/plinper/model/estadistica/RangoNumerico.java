/*
 * Sorts an intervention into a numeric bucket by its valuation total, as one `Rango` used for
 * statistics. `pertenece` takes the car valuation total if there is one, or else the "diversos"
 * total when its summary exists, or else zero. It then tests lower ≤ value < upper, where a null
 * bound means that side is open. `getNome` builds a short label from the same two bounds.
 */
package es.selrador.fcpw.plinper.model.estadistica;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

import java.math.BigDecimal;

public class RangoNumerico implements Rango {
	private BigDecimal limiteInferior;
	private BigDecimal limiteSuperior;

	public RangoNumerico(BigDecimal limiteInferior, BigDecimal limiteSuperior) {
		this.limiteInferior = limiteInferior;
		this.limiteSuperior = limiteSuperior;
	}

	/**
	 * Each non-null string is parsed by `new BigDecimal`, so a non-numeric value throws
	 * `NumberFormatException` here, not later in `pertenece`; a null leaves that side of the range
	 * open.
	 */
	public RangoNumerico(String limiteInferior, String limiteSuperior) {
		this.limiteInferior = limiteInferior == null ? null : new BigDecimal(limiteInferior);
		this.limiteSuperior = limiteSuperior == null ? null : new BigDecimal(limiteSuperior);
	}

    @Override
	public boolean pertenece(Intervencion intervencion) {
    	BigDecimal valoracion = null;
   		if (intervencion.getValoracionAutos() != null) {
   			valoracion = intervencion.getValoracionAutos().getTotalValoracion();
   		}
    	else if (intervencion.getValoracionDiversos() != null && intervencion.getValoracionDiversos().getValoracionDiversosResumen() != null) {
   			// The "diversos" total is used only when its summary object is present; otherwise the
   			// value stays null and is treated as zero below.
   			valoracion = intervencion.getValoracionDiversos().getTotalValoracion();
   		}
    	
		// An intervention with no valuation counts as zero, so it lands in whichever range
		// contains zero, for example [0, 1000).
		if (valoracion == null) {
			valoracion = BigDecimal.ZERO;
		}

		// Límite inferior incluido, límite superior excluido
		boolean rango = true;
		// `compareTo` ignores scale, so 100.00 equals 100; with bounds 100 and 500, a value of 100
		// belongs, 499.99 belongs and 500 does not.
		if (this.limiteInferior != null && this.limiteInferior.compareTo(valoracion) > 0)
			rango = false;

		if (this.limiteSuperior != null)
			rango = rango && this.limiteSuperior.compareTo(valoracion) > 0;

		return rango;
	}
	
	@Override
	public String getNome() {
 		// For bounds 100 and 500 this yields "100 < imp. < 500"; with only an upper bound of 500
 		// it yields "imp. < 500".
 		StringBuilder nombre = new StringBuilder();
		if (this.limiteInferior != null) {
			nombre.append(this.limiteInferior);
			nombre.append(" < ");
		}
		nombre.append("imp.");
		if (this.limiteSuperior != null) {
			nombre.append(" < ");
			nombre.append(this.limiteSuperior);
		}
		return nombre.toString();
	}
	
	@Override
	public String toString() {
		return "RangoNumerico [limiteInferior=" + limiteInferior
				+ ", limiteSuperior=" + limiteSuperior + "]";
	}

	public BigDecimal getLimiteInferior() {
		return limiteInferior;
	}

	public BigDecimal getLimiteSuperior() {
		return limiteSuperior;
	}

}
