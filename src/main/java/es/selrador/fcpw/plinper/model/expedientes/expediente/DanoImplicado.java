/*
 * JPA entity stored in expedientes.valoracion_diversos_implicado_dano that ties one Implicado
 * within a ValoracionDiversos to its damage lines, its repairers, a tax breakdown and its
 * compensation totals. It owns its DanoDiversos lines: persistence operations cascade to them,
 * lines removed from the list are deleted, and loading sorts them by orden. The copy constructor
 * rebuilds every line as a new DanoDiversos that points back to the copy. It resolves the
 * Implicado, and through the lines each Bien, from maps keyed by the source ids. The transient
 * helpers return filtered copies of the lines, by TipoDano EXCLUIR or by Bien type, for use in
 * code and not in JSON.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import com.fasterxml.jackson.annotation.JsonIgnore;

import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos.TipoDano;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CollectionOfElements;

@Entity
@Table(name = "valoracion_diversos_implicado_dano", schema="expedientes")
public class DanoImplicado implements Serializable{


    @Id
    @GeneratedValue(strategy=GenerationType.IDENTITY)
    private Long id;

    @ManyToOne
    @JoinColumn(name = "valoracion_diversos_id")
    private ValoracionDiversos valoracion;

    @ManyToOne
    @JoinColumn(name = "implicado_id")
    private Implicado implicado;

    /**
     * mappedBy makes DanoDiversos.danoImplicado the side that writes the link. DELETE_ORPHAN means
     * that taking a line out of this list deletes its row on flush, not just the link.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "danoImplicado")
    @OrderBy("orden")
    @Cascade({org.hibernate.annotations.CascadeType.ALL,org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    List<DanoDiversos> danosIndemnizables;

    /**
     * Links are kept in the reparador_implicado join table, sorted by repairer id. Cascade ALL
     * also carries persist, merge and delete on to the Reparador entities in the list.
     */
    @ManyToMany(cascade = CascadeType.ALL)
    @JoinTable(name = "reparador_implicado", schema="expedientes",
            joinColumns = @JoinColumn(name="dano_implicado_id", referencedColumnName="id"),
            inverseJoinColumns = @JoinColumn(name="reparador_id", referencedColumnName="id"))
    @OrderBy("id")
    @Cascade({org.hibernate.annotations.CascadeType.ALL})
    private List<Reparador> reparadores;

    @Column(name = "presupuesto_reparadores")
    private BigDecimal presupuestoReparadores;

    @Column(name = "resumen_danos")
    private String resumenDano;

    @Column(name = "importe_tasacion")
    private BigDecimal importeTasacion;

    @Column(name = "importe_depreciacion")
    private BigDecimal importeDepreciacion;

    @Column(name = "importe_infraseguro")
    private BigDecimal importeInfraseguro;

    @Column(name = "importe_excluir")
    private BigDecimal importeExcluir;

    @Column(name = "importe_reparar")
    private BigDecimal importeReparar;

    @Column(name = "importe_indemnizar")
    private BigDecimal importeIndemnizar;

    /**
     * Element collection of embedded ImpuestoDetalle values stored in a separate table keyed by
     * dano_implicado_id. The elements have no identity of their own.
     */
    @JoinTable(name="valoracion_diversos_implicado_dano_desglose_imp",
            schema = "expedientes",
            joinColumns = @JoinColumn(name="dano_implicado_id"))
    @Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @CollectionOfElements(targetElement = ImpuestoDetalle.class)
    private List<ImpuestoDetalle>desgloseImportes;

    @Column(name = "total_indemnizar_base")
    private BigDecimal totalIndemnizarBase;

    @Column(name = "total_indemnizar_cuota")
    private BigDecimal totalIndemnizarCuota;

    @Column(name = "total_indemnizar")
    private BigDecimal totalIndemnizar;

    @Column(name = "importe_franquicia")
    private BigDecimal importeFranquicia;

    @Column(name = "total_indemnizar_con_franquicia")
    private BigDecimal totalIndemnizarConFranquicia;




	public DanoImplicado() {
		super();
	}

	/**
	 * Copy constructor. implicados must be non-null when the source has an Implicado with an id,
	 * since get is called on it. That Implicado becomes the map entry, or null if the id is
	 * absent. A source Implicado without an id leaves the copy's implicado null.
	 */
	public DanoImplicado(DanoImplicado di, ValoracionDiversos valoracionReclone, Map<Long, Bien> bienes, Map<Long, Implicado> implicados, boolean conservarIds) {
		this.id = conservarIds ? di.id : null;
		this.valoracion = valoracionReclone;
		if(di.implicado != null && di.implicado.getId() != null)
			this.implicado = implicados.get(di.implicado.getId());
		// Each line is copied in list order with this new object as its parent, so the owning side
		// of the relation points to the copy, not the source. conservarIds and bienes are passed
		// through unchanged.
		this.danosIndemnizables = new ArrayList<DanoDiversos>();
		if(di.danosIndemnizables != null)
			for(DanoDiversos dd: di.danosIndemnizables)
				this.danosIndemnizables.add(new DanoDiversos(dd, this, bienes, conservarIds));

		// The list is new, but it holds the same Reparador instances, so adding to or removing
		// from it leaves the source's list alone.
		this.reparadores = new ArrayList<Reparador>();
		if(di.reparadores != null)
			this.reparadores.addAll(di.reparadores);
		this.presupuestoReparadores = di.presupuestoReparadores;

		this.resumenDano = di.resumenDano;
		this.importeTasacion = di.importeTasacion;
		this.importeDepreciacion = di.importeDepreciacion;
		this.importeInfraseguro = di.importeInfraseguro;
		this.importeExcluir = di.importeExcluir;
		this.importeReparar = di.importeReparar;
		this.importeIndemnizar = di.importeIndemnizar;

		// A fresh list is filled with the same ImpuestoDetalle objects, so editing an element
		// changes it for the source as well.
		this.desgloseImportes = new ArrayList<ImpuestoDetalle>();
		if(di.desgloseImportes != null)
			this.desgloseImportes.addAll(di.desgloseImportes);

		this.totalIndemnizarBase = di.totalIndemnizarBase;
		this.totalIndemnizarCuota = di.totalIndemnizarCuota;
		this.totalIndemnizar = di.totalIndemnizar;
		this.importeFranquicia = di.importeFranquicia;
		this.totalIndemnizarConFranquicia = di.totalIndemnizarConFranquicia;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public ValoracionDiversos getValoracion() {
		return valoracion;
	}

	public void setValoracion(ValoracionDiversos valoracion) {
		this.valoracion = valoracion;
	}

	/**
	 * Returns the live list, so changes made through it are persisted, orphan removal included. It
	 * can be null on an object built with the no-argument constructor.
	 */
	public List<DanoDiversos> getDanosIndemnizables() {
		return danosIndemnizables;
	}

	public void setDanosIndemnizables(List<DanoDiversos> danosIndemnizables) {
		this.danosIndemnizables = danosIndemnizables;
	}

	public Implicado getImplicado() {
		return implicado;
	}

	public void setImplicado(Implicado implicado) {
		this.implicado = implicado;
	}

	public String getResumenDano() {
		return resumenDano;
	}

	public void setResumenDano(String resumenDano) {
		this.resumenDano = resumenDano;
	}

	public BigDecimal getPresupuestoReparadores() {
		return presupuestoReparadores;
	}

	public void setPresupuestoReparadores(BigDecimal presupuestoReparadores) {
		this.presupuestoReparadores = presupuestoReparadores;
	}

	public List<Reparador> getReparadores() {
		return reparadores;
	}

	public void setReparadores(List<Reparador> reparadores) {
		this.reparadores = reparadores;
	}

	public BigDecimal getImporteTasacion() {
		return importeTasacion;
	}

	public void setImporteTasacion(BigDecimal importeTasacion) {
		this.importeTasacion = importeTasacion;
	}

	public BigDecimal getImporteDepreciacion() {
		return importeDepreciacion;
	}

	public void setImporteDepreciacion(BigDecimal importeDepreciacion) {
		this.importeDepreciacion = importeDepreciacion;
	}

	public BigDecimal getImporteInfraseguro() {
		return importeInfraseguro;
	}

	public void setImporteInfraseguro(BigDecimal importeInfraseguro) {
		this.importeInfraseguro = importeInfraseguro;
	}

	public BigDecimal getImporteExcluir() {
		return importeExcluir;
	}

	public void setImporteExcluir(BigDecimal importeExcluir) {
		this.importeExcluir = importeExcluir;
	}

	public BigDecimal getImporteReparar() {
		return importeReparar;
	}

	public void setImporteReparar(BigDecimal importeReparar) {
		this.importeReparar = importeReparar;
	}

	public BigDecimal getImporteIndemnizar() {
		return importeIndemnizar;
	}

	public void setImporteIndemnizar(BigDecimal importeIndemnizar) {
		this.importeIndemnizar = importeIndemnizar;
	}

	public List<ImpuestoDetalle> getDesgloseImportes() {
		// Unlike the line list, this getter never returns null: an empty list is created and kept
		// on first access.
		if (desgloseImportes == null) {
			desgloseImportes = new ArrayList<ImpuestoDetalle>();
		}
		return desgloseImportes;
	}

	public void setDesgloseImportes(List<ImpuestoDetalle> desgloseImportes) {
		// Accepts null. The getter then replaces it with an empty list on the next read.
		this.desgloseImportes = desgloseImportes;
	}

	public BigDecimal getTotalIndemnizarBase() {
		return totalIndemnizarBase;
	}

	public void setTotalIndemnizarBase(BigDecimal totalIndemnizarBase) {
		this.totalIndemnizarBase = totalIndemnizarBase;
	}

	public BigDecimal getTotalIndemnizarCuota() {
		return totalIndemnizarCuota;
	}

	public void setTotalIndemnizarCuota(BigDecimal totalIndemnizarCuota) {
		this.totalIndemnizarCuota = totalIndemnizarCuota;
	}

	public BigDecimal getTotalIndemnizar() {
		return totalIndemnizar;
	}

	public void setTotalIndemnizar(BigDecimal totalIndemnizar) {
		this.totalIndemnizar = totalIndemnizar;
	}

	public BigDecimal getImporteFranquicia() {
		return importeFranquicia;
	}

	public void setImporteFranquicia(BigDecimal importeFranquicia) {
		this.importeFranquicia = importeFranquicia;
	}

	public BigDecimal getTotalIndemnizarConFranquicia() {
		return totalIndemnizarConFranquicia;
	}

	public void setTotalIndemnizarConFranquicia(BigDecimal totalIndemnizarConFranquicia) {
		this.totalIndemnizarConFranquicia = totalIndemnizarConFranquicia;
	}

	/**
	 * The filter runs on a copy, so removing elements here leaves the persistent collection
	 * untouched. The new ArrayList throws if the line list is null, so the list must be set first.
	 * For example, lines typed [EXCLUIR, other, EXCLUIR] return the two EXCLUIR lines in their
	 * original order.
	 */
	@JsonIgnore
    @Transient
    public List<DanoDiversos> getDanosIndmnizablesExcluir() {

        List<DanoDiversos> dd = new ArrayList<DanoDiversos>(this.getDanosIndemnizables());
        for (Iterator<DanoDiversos>it = dd.iterator(); it.hasNext();) {
        	if (it.next().getTipoDano() != TipoDano.EXCLUIR) {
                it.remove();
            }
        }
        return dd;
    }



    /**
     * JsonIgnore and Transient keep this derived list out of both the serialized form and the
     * mapping. The same copy-then-remove pattern applies, so the source list must be non-null.
     */
    @JsonIgnore
    @Transient
    public List<DanoDiversos> getDanosIndemnizablesContenido() {

        List<DanoDiversos> dd = new ArrayList<DanoDiversos>(this.getDanosIndemnizables());
        for (Iterator<DanoDiversos>it = dd.iterator(); it.hasNext();) {
        	DanoDiversos tmp = it.next();
        	// Lines with no Bien are dropped, as are Bien types other than CONTENIDO.
        	if (tmp.getBien() == null || tmp.getBien().getTipo() != Bien.TipoBien.CONTENIDO ) {
                it.remove();
            }
        }
        return dd;
    }

    @JsonIgnore
    @Transient
    public List<DanoDiversos> getDanosIndemnizablesContinente() {

        List<DanoDiversos> dd = new ArrayList<DanoDiversos>(this.getDanosIndemnizables());
        for (Iterator<DanoDiversos>it = dd.iterator(); it.hasNext();) {
        	DanoDiversos tmp = it.next();
        	// Same test for CONTINENTE. A line whose Bien is neither CONTENIDO nor CONTINENTE, or
        	// has no Bien, appears in neither this list nor the CONTENIDO one.
        	if (tmp.getBien() == null || tmp.getBien().getTipo() != Bien.TipoBien.CONTINENTE ) {
                it.remove();
            }
        }
        return dd;
    }


}
