/*
 * Records, for one ValoracionDiversosResumen, whether a given Implicado assumes the damage,
 * whether the amount is recoverable, and the insured amount, as a row of expedientes.recobro. The
 * copy constructor rebuilds a Recobro for a new parent summary and swaps the implicado for its
 * counterpart, looked up by id.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "recobro", schema = "expedientes")
public class Recobro implements Serializable {


	/**
	 * Generated by the database on insert; null until the row is persisted.
	 */
	@Id
	@GeneratedValue(strategy  = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne
	@JoinColumn(name = "valoracion_resumen_id")
	private ValoracionDiversosResumen valoracionDiversosResumen;

	@ManyToOne
	@JoinColumn(name = "implicado_id")
	private Implicado implicado;

	@Column(name = "asume_danos")
	private Boolean asumeDanos;

	@Column(name = "recobrable")
	private Boolean recobrable;

	/**
	 * BigDecimal keeps the amount exact. No precision or scale is set here.
	 */
	@Column(name = "cuantia_asegurada")
	private BigDecimal cuantiaAsegurada;


	public Recobro() {}

	
	/**
	 * When alta is true the original id is kept, so the copy maps to the same row; when false the
	 * id is null and persisting the copy inserts a new row. The implicado is looked up, not
	 * copied: an original pointing at implicado 7 gets mapaImplicados.get(7L). If that key is
	 * absent, or the original has no implicado or one without an id, implicado stays null.
	 * mapaImplicados is only read when that id exists.
	 */
	public Recobro(Recobro original, ValoracionDiversosResumen nuevaValoracionDiversosResumen, Map<Long, Implicado> mapaImplicados, boolean alta) {
		
		this.id = (alta? original.id: null);
		this.valoracionDiversosResumen = nuevaValoracionDiversosResumen;

		if(original.implicado != null && original.implicado.getId() != null){
			this.implicado = mapaImplicados.get(original.implicado.getId());
		}
		
		this.asumeDanos = original.asumeDanos;
		this.recobrable = original.recobrable;
		this.cuantiaAsegurada = original.cuantiaAsegurada;
		
	}


	
	public Long getId() {
		return id;
	}


	public void setId(Long id) {
		this.id = id;
	}


	public ValoracionDiversosResumen getValoracionDiversosResumen() {
		return valoracionDiversosResumen;
	}


	public void setValoracionDiversosResumen(
			ValoracionDiversosResumen valoracionDiversosResumen) {
		this.valoracionDiversosResumen = valoracionDiversosResumen;
	}


	public Implicado getImplicado() {
		return implicado;
	}


	public void setImplicado(Implicado implicado) {
		this.implicado = implicado;
	}


	public Boolean getAsumeDanos() {
		return asumeDanos;
	}


	public void setAsumeDanos(Boolean asumeDanos) {
		this.asumeDanos = asumeDanos;
	}


	public Boolean getRecobrable() {
		return recobrable;
	}


	public void setRecobrable(Boolean recobrable) {
		this.recobrable = recobrable;
	}


	public BigDecimal getCuantiaAsegurada() {
		return cuantiaAsegurada;
	}


	public void setCuantiaAsegurada(BigDecimal cuantiaAsegurada) {
		this.cuantiaAsegurada = cuantiaAsegurada;
	}
}
