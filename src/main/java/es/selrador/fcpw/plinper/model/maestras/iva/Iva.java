/*
 * JPA entity for a tax type and its percentage, stored in maestras.iva. Hibernate loads lazily
 * fetched instances in batches of up to 20. Equality with any EntidadBasica is delegated to
 * EntidadBasica.Helper.isIgual.
 */
package es.selrador.fcpw.plinper.model.maestras.iva;

import es.selrador.fcpw.plinper.util.model.EntidadBasica;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;

/**
 * Impuesto aplicable (IVA, IGIC, IPSI) con su porcentaje.
 */
@Entity
@Table(schema = "maestras", name = "iva")
@BatchSize(size = 20)
public class Iva implements Serializable, EntidadBasica {

	private static final long serialVersionUID = 1L;

	/**
	 * The database assigns the identity id on insert, so it stays null until the entity is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String nombre;

	/** Tipo de impuesto: "IVA", "IGIC" o "IPSI". */
	private String tipo;

	/** Porcentaje, por ejemplo 21 para un 21 %. */
	private BigDecimal valor;

	public Iva() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	/**
	 * Delegating to the shared helper makes Iva compare the same way as the other EntidadBasica
	 * types that use it.
	 */
	@Transient
	public boolean isIgual(EntidadBasica entidad) {
		return EntidadBasica.Helper.isIgual(this, entidad);
	}

}
