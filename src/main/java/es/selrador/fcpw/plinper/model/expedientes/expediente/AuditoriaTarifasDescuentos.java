/*
 * Keeps a dated snapshot of the workshop labour rates and discounts of a ValoracionAutos, together
 * with its intervention and the person recorded against it. The full constructor copies all eleven
 * figures from the valuation in one step, so the snapshot reflects the valuation as it stood when
 * it was built. Equality and the hash code look only at those eleven amounts and ignore id,
 * intervention, person and date, so two snapshots taken at different times compare equal when
 * every figure matches. Amounts are compared by numeric value and not by scale, so a figure stored
 * as 10.5 matches one stored as 10.50.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(schema = "expedientes" , name = "auditoria_tarifas_descuentos")
public class AuditoriaTarifasDescuentos implements Serializable{

    /**
     * Assigned by the database identity column on insert and left out of equals and hashCode, so
     * an unsaved snapshot equals a saved one with the same figures.
     */
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    private Long id;

	@ManyToOne
	@JoinColumn(name = "intervencion_id")
	private Intervencion intervencion;

	@ManyToOne
	@JoinColumn(name = "personal_id")
	private Personal personal;

    /**
     * Stored with both date and time, and not part of equality.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar fecha;

	/**
	 * The five mo* fields hold labour rates copied as-is from ValoracionAutos; null is allowed,
	 * and equals keeps it distinct from zero.
	 */
	@Column(name = "tallmo_chapa")
	private BigDecimal moChapaTaller;

	@Column(name = "tallmo_pintura")
	private BigDecimal moPinturaTaller;

	@Column(name = "tallmo_mecanica")
	private BigDecimal moMecanicaTaller;

	@Column(name = "tallmo_electricidad")
	private BigDecimal moElectricidadTaller;

	@Column(name = "tallmo_guarnecido")
	private BigDecimal moGuarnecidoTaller;

	/**
	 * The six dto* fields hold the discounts and, like the rates, may be null.
	 */
	@Column(name = "talldto_total")
	private BigDecimal dtoTotalTaller;

	@Column(name = "talldto_mo_no_pintura")
	private BigDecimal dtoMONoPinturaTaller;

	@Column(name = "talldto_mo_pintura")
	private BigDecimal dtoMOPinturaTaller;

	@Column(name = "talldto_material_no_pintura")
	private BigDecimal dtoMaterialNoPinturaTaller;

	@Column(name = "talldto_material_pintura")
	private BigDecimal dtoMaterialPinturaTaller;

	@Column(name = "tall_dto_franquicia")
	private BigDecimal dtoFranquiciaTaller;

    /**
     * No-argument constructor that JPA needs to instantiate rows when loading them.
     */
    public AuditoriaTarifasDescuentos(){}

	/**
	 * autos must be non-null, because the intervention and every figure are read from it; personal
	 * and fecha are stored as given. The BigDecimal instances are shared rather than copied, which
	 * is harmless because BigDecimal is immutable.
	 */
	public AuditoriaTarifasDescuentos(Personal personal, ValoracionAutos autos, Calendar fecha) {
		this.intervencion = autos.getIntervencion();
		this.personal = personal;
		// The same Calendar instance is kept, so a caller who mutates it afterwards also changes
		// this snapshot's date.
		this.fecha = fecha;
		this.moChapaTaller = autos.getMoChapaTaller();
		this.moPinturaTaller = autos.getMoPinturaTaller();
		this.moMecanicaTaller = autos.getMoMecanicaTaller();
		this.moElectricidadTaller = autos.getMoElectricidadTaller();
		this.moGuarnecidoTaller = autos.getMoGuarnecidoTaller();
		this.dtoTotalTaller = autos.getDtoTotalTaller();
		this.dtoMONoPinturaTaller = autos.getDtoMONoPinturaTaller();
        this.dtoMOPinturaTaller = autos.getDtoMOPinturaTaller();
        this.dtoMaterialNoPinturaTaller = autos.getDtoMaterialNoPinturaTaller();
        this.dtoMaterialPinturaTaller = autos.getDtoMaterialPinturaTaller();
        this.dtoFranquiciaTaller = autos.getDtoFranquiciaTaller();
	}

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Intervencion getIntervencion() {
        return intervencion;
    }

    public void setIntervencion(Intervencion intervencion) {
        this.intervencion = intervencion;
    }

    public Personal getPersonal() {
        return personal;
    }

    public void setPersonal(Personal personal) {
        this.personal = personal;
    }

    public BigDecimal getMoChapaTaller() {
        return moChapaTaller;
    }

    public void setMoChapaTaller(BigDecimal moChapaTaller) {
        this.moChapaTaller = moChapaTaller;
    }

    public BigDecimal getMoPinturaTaller() {
        return moPinturaTaller;
    }

    public void setMoPinturaTaller(BigDecimal moPinturaTaller) {
        this.moPinturaTaller = moPinturaTaller;
    }

    public BigDecimal getMoMecanicaTaller() {
        return moMecanicaTaller;
    }

    public void setMoMecanicaTaller(BigDecimal moMecanicaTaller) {
        this.moMecanicaTaller = moMecanicaTaller;
    }

    public BigDecimal getMoElectricidadTaller() {
        return moElectricidadTaller;
    }

    public void setMoElectricidadTaller(BigDecimal moElectricidadTaller) {
        this.moElectricidadTaller = moElectricidadTaller;
    }

    public BigDecimal getMoGuarnecidoTaller() {
        return moGuarnecidoTaller;
    }

    public void setMoGuarnecidoTaller(BigDecimal moGuarnecidoTaller) {
        this.moGuarnecidoTaller = moGuarnecidoTaller;
    }

    public BigDecimal getDtoTotalTaller() {
        return dtoTotalTaller;
    }

    public void setDtoTotalTaller(BigDecimal dtoTotalTaller) {
        this.dtoTotalTaller = dtoTotalTaller;
    }

    public BigDecimal getDtoMaterialNoPinturaTaller() {
        return dtoMaterialNoPinturaTaller;
    }

    public void setDtoMaterialNoPinturaTaller(BigDecimal dtoMaterialNoPinturaTaller) {
        this.dtoMaterialNoPinturaTaller = dtoMaterialNoPinturaTaller;
    }

    public BigDecimal getDtoMaterialPinturaTaller() {
        return dtoMaterialPinturaTaller;
    }

    public void setDtoMaterialPinturaTaller(BigDecimal dtoMaterialPinturaTaller) {
        this.dtoMaterialPinturaTaller = dtoMaterialPinturaTaller;
    }

    public BigDecimal getDtoMONoPinturaTaller() {
        return dtoMONoPinturaTaller;
    }

    public void setDtoMONoPinturaTaller(BigDecimal dtoMONoPinturaTaller) {
        this.dtoMONoPinturaTaller = dtoMONoPinturaTaller;
    }

    public BigDecimal getDtoMOPinturaTaller() {
        return dtoMOPinturaTaller;
    }

    public void setDtoMOPinturaTaller(BigDecimal dtoMOPinturaTaller) {
        this.dtoMOPinturaTaller = dtoMOPinturaTaller;
    }

    public BigDecimal getDtoFranquiciaTaller() {
        return dtoFranquiciaTaller;
    }

    public void setDtoFranquiciaTaller(BigDecimal dtoFranquiciaTaller) {
        this.dtoFranquiciaTaller = dtoFranquiciaTaller;
    }

    public Calendar getFecha() {
        return fecha;
    }

    public void setFecha(Calendar fecha) {
        this.fecha = fecha;
    }

    /**
     * Mixes the eleven amounts with the usual multiply-by-31 scheme. Because hashOf normalises
     * scale, values that equals treats as equal also hash the same. With every amount null or
     * zero, the result is 1 multiplied by 31 eleven times, wrapped to int.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + hashOf(dtoFranquiciaTaller);
        result = prime * result + hashOf(dtoMONoPinturaTaller);
        result = prime * result + hashOf(dtoMOPinturaTaller);
        result = prime * result + hashOf(dtoMaterialNoPinturaTaller);
        result = prime * result + hashOf(dtoMaterialPinturaTaller);
        result = prime * result + hashOf(dtoTotalTaller);
        result = prime * result + hashOf(moChapaTaller);
        result = prime * result + hashOf(moElectricidadTaller);
        result = prime * result + hashOf(moGuarnecidoTaller);
        result = prime * result + hashOf(moMecanicaTaller);
        result = prime * result + hashOf(moPinturaTaller);
        return result;
    }

    /**
     * Maps null and any zero, whatever its scale, to 0. Otherwise it hashes the value with
     * trailing zeros removed, so 10.50 and 10.5 both hash as 10.5 (unscaled 105, scale 1). This
     * keeps hashCode consistent with equals, which uses compareTo; plain BigDecimal.hashCode
     * depends on scale and would give equal objects different hashes. A null and a zero share hash
     * 0 but are still unequal under equals.
     */
    private static int hashOf(BigDecimal value) {
        return (value == null || value.signum() == 0) ? 0 : value.stripTrailingZeros().hashCode();
    }

    /**
     * Requires exactly the same class through getClass. Then, for each of the eleven amounts, both
     * values must be null or must compare equal with compareTo, and the first mismatch returns
     * false. For example, 2.00 against 2 passes, while null against 0 fails.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AuditoriaTarifasDescuentos other = (AuditoriaTarifasDescuentos) obj;
        if (dtoFranquiciaTaller == null) {
            if (other.dtoFranquiciaTaller != null)
                return false;
        } else if (other.dtoFranquiciaTaller == null || dtoFranquiciaTaller.compareTo(other.dtoFranquiciaTaller) != 0)
            return false;
        if (dtoMONoPinturaTaller == null) {
            if (other.dtoMONoPinturaTaller != null)
                return false;
        } else if (other.dtoMONoPinturaTaller == null || dtoMONoPinturaTaller.compareTo(other.dtoMONoPinturaTaller) != 0)
            return false;
        if (dtoMOPinturaTaller == null) {
            if (other.dtoMOPinturaTaller != null)
                return false;
        } else if (other.dtoMOPinturaTaller == null || dtoMOPinturaTaller.compareTo(other.dtoMOPinturaTaller) != 0)
            return false;
        if (dtoMaterialNoPinturaTaller == null) {
            if (other.dtoMaterialNoPinturaTaller != null)
                return false;
        } else if (other.dtoMaterialNoPinturaTaller == null || dtoMaterialNoPinturaTaller.compareTo(other.dtoMaterialNoPinturaTaller) != 0)
            return false;
        if (dtoMaterialPinturaTaller == null) {
            if (other.dtoMaterialPinturaTaller != null)
                return false;
        } else if (other.dtoMaterialPinturaTaller == null || dtoMaterialPinturaTaller.compareTo(other.dtoMaterialPinturaTaller) != 0)
            return false;
        if (dtoTotalTaller == null) {
            if (other.dtoTotalTaller != null)
                return false;
        } else if (other.dtoTotalTaller == null || dtoTotalTaller.compareTo(other.dtoTotalTaller) != 0)
            return false;
        if (moChapaTaller == null) {
            if (other.moChapaTaller != null)
                return false;
        } else if (other.moChapaTaller == null || moChapaTaller.compareTo(other.moChapaTaller) != 0)
            return false;
        if (moPinturaTaller == null) {
            if (other.moPinturaTaller != null)
                return false;
        } else if (other.moPinturaTaller == null || moPinturaTaller.compareTo(other.moPinturaTaller) != 0)
            return false;
        if (moMecanicaTaller == null) {
            if (other.moMecanicaTaller != null)
                return false;
        } else if (other.moMecanicaTaller == null || moMecanicaTaller.compareTo(other.moMecanicaTaller) != 0)
            return false;
        if (moElectricidadTaller == null) {
            if (other.moElectricidadTaller != null)
                return false;
        } else if (other.moElectricidadTaller == null || moElectricidadTaller.compareTo(other.moElectricidadTaller) != 0)
            return false;
        if (moGuarnecidoTaller == null) {
            if (other.moGuarnecidoTaller != null)
                return false;
        } else if (other.moGuarnecidoTaller == null || moGuarnecidoTaller.compareTo(other.moGuarnecidoTaller) != 0)
            return false;

        // Reached only when all eleven amounts matched; id, intervention, person and date are
        // never consulted.
        return true;
    }

}
