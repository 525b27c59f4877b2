/*
 * Groups two lists of journal entries, invoiced and settled, and computes a summed entry for each
 * when constructed. The constructor passes each list to sumar, which adds up the four amount
 * fields into a fresh EntradaDiario. The totals are computed only at that point. The list setters
 * replace the lists without recomputing them, and there are no setters for the totals.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import java.math.BigDecimal;
import java.util.List;

public class Diarios {

	private List<EntradaDiario> facturado;
	private List<EntradaDiario> liquidado;
	private EntradaDiario totalFacturado;
	private EntradaDiario totalLiquidado;

	/**
	 * Both lists must be non-null, since sumar iterates them; an empty list yields a total whose
	 * amounts are all zero.
	 */
	public Diarios( List<EntradaDiario> facturado, List<EntradaDiario> liquidado ) {

		this.facturado = facturado;
		this.liquidado = liquidado;

		this.totalFacturado = sumar( facturado );
		this.totalLiquidado = sumar( liquidado );

	}

	public List<EntradaDiario> getFacturado() {
		return facturado;
	}

	public void setFacturado( List<EntradaDiario> facturado ) {
		this.facturado = facturado;
	}

	public List<EntradaDiario> getLiquidado() {
		return liquidado;
	}

	public void setLiquidado( List<EntradaDiario> liquidado ) {
		this.liquidado = liquidado;
	}

	public EntradaDiario getTotalFacturado() {
		return totalFacturado;
	}

	public EntradaDiario getTotalLiquidado() {
		return totalLiquidado;
	}

	/**
	 * Starts from a new EntradaDiario, whose amounts are already BigDecimal.ZERO, and adds each
	 * entry's non-null amounts; null amounts are skipped rather than treated as errors. For base
	 * amounts 100.0, null and 50.50 the result is 150.50, because the scale of a BigDecimal sum is
	 * the larger of the two scales. The id, nombre and tipo of the total stay null.
	 */
	private EntradaDiario sumar( List<EntradaDiario> entradas ) {

		EntradaDiario diario = new EntradaDiario();

		for ( EntradaDiario entrada : entradas ) {

			if ( entrada.getBaseImponible() != null ) {
				diario.setBaseImponible( diario.getBaseImponible().add( entrada.getBaseImponible() ) );
			}

			if ( entrada.getImpuestos() != null ) {
				diario.setImpuestos( diario.getImpuestos().add( entrada.getImpuestos() ) );
			}

			if ( entrada.getIrpf() != null ) {
				diario.setIrpf( diario.getIrpf().add( entrada.getIrpf() ) );
			}

			if ( entrada.getTotal() != null ) {
				diario.setTotal( diario.getTotal().add( entrada.getTotal() ) );
			}

		}

		return diario;

	}
	///////////////////////
	// Clases inline
	///////////////////////

	public static class EntradaDiario {

		private Long id;

		private String nombre;

		private String tipo;

		/**
		 * Amounts default to zero so that sumar can add to a fresh instance without null checks. A
		 * setter can still store null, which sumar then skips.
		 */
		private BigDecimal baseImponible = BigDecimal.ZERO;

		private BigDecimal impuestos = BigDecimal.ZERO;

		private BigDecimal irpf = BigDecimal.ZERO;

		private BigDecimal total = BigDecimal.ZERO;

		public String getTipo() {
			return tipo;
		}

		public void setTipo( String tipo ) {
			this.tipo = tipo;
		}

		public Long getId() {
			return id;
		}

		public void setId( Long id ) {
			this.id = id;
		}

		public String getNombre() {
			return nombre;
		}

		public void setNombre( String nombre ) {
			this.nombre = nombre;
		}

		public BigDecimal getBaseImponible() {
			return baseImponible;
		}

		public void setBaseImponible( BigDecimal baseImponible ) {
			this.baseImponible = baseImponible;
		}

		public BigDecimal getImpuestos() {
			return impuestos;
		}

		public void setImpuestos( BigDecimal impuestos ) {
			this.impuestos = impuestos;
		}

		public BigDecimal getIrpf() {
			return irpf;
		}

		public void setIrpf( BigDecimal irpf ) {
			this.irpf = irpf;
		}

		public BigDecimal getTotal() {
			return total;
		}

		public void setTotal( BigDecimal total ) {
			this.total = total;
		}

	}

	public enum TipoEntradaDiario {

		CLIENTE, COMPANIA, GABINETE;

	}
}
