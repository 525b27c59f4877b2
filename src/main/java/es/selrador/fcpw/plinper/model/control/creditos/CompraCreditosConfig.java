/*
 * Maps one row of maestras.compra_creditos_configuracion to a JPA entity holding three BigDecimal
 * values, with no logic of its own, so any rounding or validation of those values is left to the
 * code that uses them.
 */
package es.selrador.fcpw.plinper.model.control.creditos;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "compra_creditos_configuracion", schema = "maestras")
public class CompraCreditosConfig {

    
    @Id
    private Long id;
    
    /**
     * BigDecimal keeps the exact decimal scale read from the column, with no binary floating-point
     * rounding.
     */
    @Column(name = "euros_credito")
    private BigDecimal eurosCredito;
    
    @Column(name = "compra_minima")
    private BigDecimal compraMinima;
    
    @Column(name = "tipo_ive")
    private BigDecimal tipoIve;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public BigDecimal getEurosCredito() {
		return eurosCredito;
	}

	public void setEurosCredito(BigDecimal eurosCredito) {
		this.eurosCredito = eurosCredito;
	}

	public BigDecimal getCompraMinima() {
		return compraMinima;
	}

	public void setCompraMinima(BigDecimal compraMinima) {
		this.compraMinima = compraMinima;
	}

	public BigDecimal getTipoIve() {
		return tipoIve;
	}

	public void setTipoIve(BigDecimal tipoIve) {
		this.tipoIve = tipoIve;
	}
}
