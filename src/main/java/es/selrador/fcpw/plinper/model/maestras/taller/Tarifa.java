/*
 * Maps one row of maestras.tarifa through JPA: a name, nine BigDecimal amounts, a
 * database-generated id and lazy many-to-one links to a Taller and a Compania. Plain getters and
 * setters expose every field, and the getters are also reachable through TarifaComun so callers
 * can read this type and TarifaTallerGabinete alike. camposIguais compares two instances field by
 * field, leaving out the id and the Taller. It is separate from equals and hashCode, which this
 * class does not override.
 */
package es.selrador.fcpw.plinper.model.maestras.taller;

import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name="tarifa", schema="maestras")
public class Tarifa implements TarifaComun {


	@Column(name="dto_franquicia")
	private BigDecimal dtoFranquicia;

	@Column(name="dto_mo_no_pintura")
	private BigDecimal dtoMONoPintura;

	@Column(name="dto_mo_pintura")
	private BigDecimal dtoMOPintura;

	@Column(name="dto_material_no_pintura")
	private BigDecimal dtoMaterialNoPintura;

	@Column(name="dto_material_pintura")
	private BigDecimal dtoMaterialPintura;		

	@Column(name="dto_total")
	private BigDecimal dtoTotal;

	/**
	 * IDENTITY leaves id null until the row is inserted and the database assigns it; camposIguais
	 * never reads it, so two rows with different ids can still match.
	 */
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	@Id
	private Long id;

	@Column(name="mo_chapa")
	private BigDecimal moChapa;

	@Column(name="mo_mecanica")
	private BigDecimal moMecanica;

	@Column(name="mo_pintura")
	private BigDecimal moPintura;

	private String nombre;


	//many-to-one association to Taller
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="taller_id")
	private Taller taller;
	
	/**
	 * Starts as a fresh Compania instead of null, so getCompania on a new Tarifa returns an object
	 * and camposIguais compares that object's id rather than taking the null branch.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="compania_id")
	private Compania compania = new Compania();

    public Long getId() { return id; }

    public void setId(final Long id) { this.id = id; }

	public Taller getTaller() {
		return taller;
	}

	public void setTaller(Taller taller1) {
		this.taller = taller1;
	}

	public Compania getCompania() {
		return compania;
	}

	/**
	 * Passing null is allowed; camposIguais then treats this Tarifa as differing from any Tarifa
	 * that holds a Compania, even one whose id is null.
	 */
	public void setCompania(Compania compania1) {
		this.compania = compania1;
	}
	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre1) {
		this.nombre = nombre1;
	}

	public BigDecimal getDtoTotal() {
		return dtoTotal;
	}

	public void setDtoTotal(BigDecimal dtoTotal1) {
		this.dtoTotal = dtoTotal1;
	}

	public BigDecimal getMoChapa() {
		return moChapa;
	}

	public void setMoChapa(BigDecimal moChapa1) {
		this.moChapa = moChapa1;
	}
	public BigDecimal getMoMecanica() {
		return moMecanica;
	}

	public void setMoMecanica(BigDecimal moMecanica1) {
		this.moMecanica = moMecanica1;
	}

	public BigDecimal getMoPintura() {
		return moPintura;
	}

	public void setMoPintura(BigDecimal moPintura1) {
		this.moPintura = moPintura1;
	}


	
	/**
	 * @return the dtoFranquicia
	 */
	public BigDecimal getDtoFranquicia() {
		return dtoFranquicia;
	}

	/**
	 * @param dtoFranquicia the dtoFranquicia to set
	 */
	public void setDtoFranquicia(BigDecimal dtoFranquicia) {
		this.dtoFranquicia = dtoFranquicia;
	}

	/**
	 * @return the dtoMaterialNoPintura
	 */
	public BigDecimal getDtoMaterialNoPintura() {
		return dtoMaterialNoPintura;
	}

	/**
	 * @param dtoMaterialNoPintura the dtoMaterialNoPintura to set
	 */
	public void setDtoMaterialNoPintura(BigDecimal dtoMaterialNoPintura) {
		this.dtoMaterialNoPintura = dtoMaterialNoPintura;
	}

	/**
	 * @return the dtoMaterialPintura
	 */
	public BigDecimal getDtoMaterialPintura() {
		return dtoMaterialPintura;
	}

	/**
	 * @param dtoMaterialPintura the dtoMaterialPintura to set
	 */
	public void setDtoMaterialPintura(BigDecimal dtoMaterialPintura) {
		this.dtoMaterialPintura = dtoMaterialPintura;
	}

	/**
	 * @return the dtoMONoPintura
	 */
	public BigDecimal getDtoMONoPintura() {
		return dtoMONoPintura;
	}

	/**
	 * @param dtoMONoPintura the dtoMONoPintura to set
	 */
	public void setDtoMONoPintura(BigDecimal dtoMONoPintura) {
		this.dtoMONoPintura = dtoMONoPintura;
	}

	/**
	 * @return the dtoMOPintura
	 */
	public BigDecimal getDtoMOPintura() {
		return dtoMOPintura;
	}

	/**
	 * @param dtoMOPintura the dtoMOPintura to set
	 */
	public void setDtoMOPintura(BigDecimal dtoMOPintura) {
		this.dtoMOPintura = dtoMOPintura;
	}

	/* (non-Javadoc)
	 * El taller no se compara.
	 */
	public boolean camposIguais(Tarifa t)
	{
		// Returns true only when the compania ids and all ten value fields (nine amounts and
		// nombre) match, and stops at the first difference. t must not be null, since the checks
		// after this one read its fields directly.
		if (this == t)
			return true;
		// Companies match by id only. A Compania on one side only makes them differ, and null ids
		// on both sides count as equal.
		if (compania == null)
		{
			if (t.compania != null)
				return false;
		}
		else if (t.compania == null)
			return false;
		else if (compania.getId() == null)
		{
			if (t.compania.getId() != null)
				return false;
		}
		else if (!compania.getId().equals(t.compania.getId()))
			return false;
		// BigDecimal.equals also compares scale, so 5.0 and 5.00 count as different here and make
		// the result false although the amounts are numerically equal.
		if (dtoFranquicia == null)
		{
			if (t.dtoFranquicia != null)
				return false;
		}
		else if (!dtoFranquicia.equals(t.dtoFranquicia))
			return false;
		if (dtoMONoPintura == null)
		{
			if (t.dtoMONoPintura != null)
				return false;
		}
		else if (!dtoMONoPintura.equals(t.dtoMONoPintura))
			return false;
		if (dtoMOPintura == null)
		{
			if (t.dtoMOPintura != null)
				return false;
		}
		else if (!dtoMOPintura.equals(t.dtoMOPintura))
			return false;
		if (dtoMaterialNoPintura == null)
		{
			if (t.dtoMaterialNoPintura != null)
				return false;
		}
		else if (!dtoMaterialNoPintura.equals(t.dtoMaterialNoPintura))
			return false;
		if (dtoMaterialPintura == null)
		{
			if (t.dtoMaterialPintura != null)
				return false;
		}
		else if (!dtoMaterialPintura.equals(t.dtoMaterialPintura))
			return false;
		if (dtoTotal == null)
		{
			if (t.dtoTotal != null)
				return false;
		}
		else if (!dtoTotal.equals(t.dtoTotal))
			return false;
		if (moChapa == null)
		{
			if (t.moChapa != null)
				return false;
		}
		else if (!moChapa.equals(t.moChapa))
			return false;
		if (moMecanica == null)
		{
			if (t.moMecanica != null)
				return false;
		}
		else if (!moMecanica.equals(t.moMecanica))
			return false;
		if (moPintura == null)
		{
			if (t.moPintura != null)
				return false;
		}
		else if (!moPintura.equals(t.moPintura))
			return false;
		// String.equals is case-sensitive, so names such as Base and base differ.
		if (nombre == null)
		{
			if (t.nombre != null)
				return false;
		}
		else if (!nombre.equals(t.nombre))
			return false;
		// Reached only when no compared field differed.
		return true;
	}
}
