/*
 * Maps one row of maestras.tarifa_gabinete through JPA: the same name, Compania link and nine
 * amounts as Tarifa, plus moElectricidad, moGuarnecido and a lazy link to a Gabinete. The
 * two-argument constructor builds one from a Tarifa and a Gabinete by copying the name, the
 * Compania reference and the nine amounts. It leaves id, Taller and the two extra amounts null for
 * the caller to set. Getters shared with Tarifa are declared in TarifaComun, and camposIguais
 * compares two instances field by field, skipping id and Taller.
 */
package es.selrador.fcpw.plinper.model.maestras.taller;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.math.BigDecimal;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The persistent class for the tarifa_gabinete database table.
 * 
 */
@Entity
@Table(name="tarifa_gabinete", schema="maestras")
public class TarifaTallerGabinete implements TarifaComun
{
    /**
     * IDENTITY keeps id null until insert, when the database assigns it; the copy constructor does
     * not set it, so a copy is persisted as a new row.
     */
    @GeneratedValue(strategy=GenerationType.IDENTITY)
    @Id
    private Long id;

	/**
	 * This amount and moGuarnecido have no counterpart in Tarifa, so the copy constructor leaves
	 * both null.
	 */
	@Column(name="mo_electricidad")
	private BigDecimal moElectricidad;

	@Column(name="mo_guarnecido")
	private BigDecimal moGuarnecido;
	
	//many-to-one association to Taller
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="taller_id")
	private Taller taller;

	/**
	 * Starts null at declaration; the no-argument constructor replaces it with a fresh Compania,
	 * while the copy constructor takes the Tarifa's reference.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="compania_id")
	private Compania compania;

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="gabinete_id")
	private Gabinete gabinete;

	private String nombre;

	@Column(name="dto_franquicia")
	private BigDecimal dtoFranquicia;

	@Column(name="dto_material_no_pintura")
	private BigDecimal dtoMaterialNoPintura;

	@Column(name="dto_material_pintura")
	private BigDecimal dtoMaterialPintura;

	@Column(name="dto_mo_no_pintura")
	private BigDecimal dtoMONoPintura;

	@Column(name="dto_mo_pintura")
	private BigDecimal dtoMOPintura;

	@Column(name="dto_total")
	private BigDecimal dtoTotal;

	@Column(name="mo_chapa")
	private BigDecimal moChapa;

	@Column(name="mo_mecanica")
	private BigDecimal moMecanica;

	@Column(name="mo_pintura")
	private BigDecimal moPintura;
    
    /**
     * JPA requires a no-argument constructor; this one also fills compania and gabinete with fresh
     * instances, so both getters return objects rather than null on a new instance.
     */
    public TarifaTallerGabinete() {
		super();
		compania = new Compania();
		gabinete = new Gabinete();
	}


	/**
	 * t must not be null because every field is read from it; g is stored as given, so a null g
	 * leaves gabinete null. Example: a Tarifa with moChapa 30.00 yields a copy with moChapa 30.00
	 * and moElectricidad null, which camposIguais reports as different from a stored row whose
	 * moElectricidad is 25.
	 */
	public TarifaTallerGabinete(Tarifa t, Gabinete g) {
    	this.gabinete = g;
    	this.nombre = t.getNombre();
    	// The Compania is shared, not copied, so changes made to it through either object show in
    	// both.
    	this.compania = t.getCompania();
    	this.dtoFranquicia = t.getDtoFranquicia();
    	this.dtoMaterialNoPintura = t.getDtoMaterialNoPintura();
    	this.dtoMaterialPintura = t.getDtoMaterialPintura();
    	this.dtoMONoPintura = t.getDtoMONoPintura();
    	this.dtoMOPintura = t.getDtoMOPintura();
    	this.dtoTotal = t.getDtoTotal();
    	this.moChapa = t.getMoChapa();
    	this.moMecanica = t.getMoMecanica();
    	this.moPintura = t.getMoPintura();
	}


    @Override
	public Long getId() { return id; }


	public void setId(final Long id) { this.id = id; }


	@Override
	public Taller getTaller() {
		return this.taller;
	}

	public void setTaller(Taller taller) {
		this.taller = taller;
	}

	@Override
	public Compania getCompania() {
		return this.compania;
	}


	/**
	 * Null is accepted; camposIguais then matches only another instance whose compania is also
	 * null.
	 */
	public void setCompania(Compania compania) {
		this.compania = compania;
	}


	@Override
	public String getNombre() {
		return this.nombre;
	}


	public void setNombre(String nombre) {
		this.nombre = nombre;
	}


	@Override
	public BigDecimal getDtoTotal() {
		return this.dtoTotal;
	}


	public void setDtoTotal(BigDecimal dtoTotal) {
		this.dtoTotal = dtoTotal;
	}


	@Override
	public BigDecimal getMoChapa() {
		return this.moChapa;
	}


	public void setMoChapa(BigDecimal moChapa) {
		this.moChapa = moChapa;
	}


	@Override
	public BigDecimal getMoMecanica() {
		return this.moMecanica;
	}


	public void setMoMecanica(BigDecimal moMecanica) {
		this.moMecanica = moMecanica;
	}


	@Override
	public BigDecimal getMoPintura() {
		return this.moPintura;
	}


	public void setMoPintura(BigDecimal moPintura) {
		this.moPintura = moPintura;
	}


	public BigDecimal getMoElectricidad() {
		return moElectricidad;
	}


	public void setMoElectricidad(BigDecimal moElectricidad) {
		this.moElectricidad = moElectricidad;
	}


	public BigDecimal getMoGuarnecido() {
		return moGuarnecido;
	}


	public void setMoGuarnecido(BigDecimal moGuarnecido) {
		this.moGuarnecido = moGuarnecido;
	}


	/**
	 * @return the dtoFranquicia
	 */
	@Override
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
	@Override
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
	@Override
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
	@Override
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
	@Override
	public BigDecimal getDtoMOPintura() {
		return dtoMOPintura;
	}


	/**
	 * @param dtoMOPintura the dtoMOPintura to set
	 */
	public void setDtoMOPintura(BigDecimal dtoMOPintura) {
		this.dtoMOPintura = dtoMOPintura;
	}


	public Gabinete getGabinete() {
		return gabinete;
	}


	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}

	
	/* (non-Javadoc)
	 * El taller no se compara.
	 */
	public boolean camposIguais(TarifaTallerGabinete t)
	{
		// Returns true only when the compania and gabinete ids and all twelve value fields (eleven
		// amounts and nombre) match, and stops at the first difference. t must not be null, since
		// the checks after this one read its fields.
		if (this == t)
			return true;
		// Companies and gabinetes match by id only. One on one side only makes them differ, and
		// null ids on both sides count as equal.
		if (compania == null)
		{
			if (t.compania != null)
				return false;
		}
		else if (t.compania == null || !Objects.equals(compania.getId(), t.compania.getId()))
			return false;
		// Objects.equals treats two null ids as equal, so two gabinetes that both lack an id match
		// here, while a Gabinete on one side only fails the check.
		if (gabinete == null)
		{
			if (t.gabinete != null)
				return false;
		}
		else if (t.gabinete == null || !Objects.equals(gabinete.getId(), t.gabinete.getId()))
			return false;
		// BigDecimal.equals compares scale as well as value, so 12.5 and 12.50 differ and end the
		// comparison with false.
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
		// Copies made from a Tarifa hold null in this field and in moGuarnecido until they are
		// set, so they match only instances where these are null too.
		if (moElectricidad == null)
		{
			if (t.moElectricidad != null)
				return false;
		}
		else if (!moElectricidad.equals(t.moElectricidad))
			return false;
		if (moGuarnecido == null)
		{
			if (t.moGuarnecido != null)
				return false;
		}
		else if (!moGuarnecido.equals(t.moGuarnecido))
			return false;
		// Case-sensitive: names that differ only in letter case make the result false.
		if (nombre == null)
		{
			if (t.nombre != null)
				return false;
		}
		else if (!nombre.equals(t.nombre))
			return false;
		// Reached only when every compared field matched.
		return true;
	}
}
