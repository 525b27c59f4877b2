/*
 * Holds one vehicle damage valuation for an Intervencion, persisted by JPA in table
 * valoracion_autos of schema expedientes. It records guarantee and processing data, deductible
 * settings, total-loss, fraud and refused-damage findings, workshop labour rates and discounts,
 * the valuation system used, a list of DanoImpactoAutos and stored totals. The copy constructor
 * rebuilds every impact with the new valuation as its owner, so a whole valuation can be cloned
 * under another intervention. Transient methods derive flags from the stored totals, find impacts
 * imported from a valuation system, clear fields that depend on a three-state answer, and sum
 * per-impact subtotals. The getters for numeroImpactos and impactos replace missing values with
 * defaults and write them back into the fields, so reading can change state.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.CargarImpuestos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoAceptacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoBooleano3;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoFraude;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoGarantia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoImporte;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoSiniestroTotal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoTramitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;
import es.selrador.fcpw.plinper.model.sistemavaloracion.SistemaValoracion;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;

@Entity
@Table(name = "valoracion_autos", schema = "expedientes")
@BatchSize(size = 20)
public class ValoracionAutos implements Serializable {

    public enum TipoTraballo {
        CARROCERIA_RAPIDA,
        REPARACION_LEVE,
        REPARACION_MEDIA,
        REPARACION_FUERTE,
        LUNAS
    }

    /**
     * Shared by tipoRenunciaFraude and tipoRenunciaRehusados, both stored by name, so the same
     * renaming rule holds for both columns.
     */
    public enum TipoRenuncia {
    	NO, VERBAL, PORESCRITO
    }

    /**
     * Scales valorLimiteReparacion in isPosibleReparacionAntieconomica; with a limit of 10000 the
     * threshold becomes 9000.
     */
    private static final BigDecimal FACTOR_POSIBLE_REPARACION_ANTIECONOMICA = new BigDecimal("0.9");

    /**
     * IDENTITY means the database assigns the key on insert, so id stays null until the entity is
     * persisted; the copy constructor relies on that to create a new row when conservarIds is
     * false.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Owning side of the link to the intervention through column intervencion_id; the copy
     * constructor never copies it and always sets the intervention it is given.
     */
    @ManyToOne
    @JoinColumn(name = "intervencion_id")
    private Intervencion intervencion;

    private String observaciones;

    /**
     * Although deprecated, it is still mapped and still carried over by the copy constructor, so
     * it keeps being written.
     */
    @Column(name = "fecha_ini")
    @Temporal(TemporalType.TIMESTAMP)
    @Deprecated
    private Calendar fechaInicio;

    @Column(name = "fecha_fin")
    @Temporal(TemporalType.TIMESTAMP)
    @Deprecated
    private Calendar fechaFin;

    /**
     * Stored as a full timestamp; hayHoraPeritacion is a separate persisted flag kept alongside
     * it.
     */
    @Column(name = "fecha_peritacion")
    @Temporal(TemporalType.TIMESTAMP)
    private Calendar fechaPeritacion;

    /**
     * Primitive boolean, so a new instance starts as false and a null column cannot be
     * represented.
     */
    @Column(name = "hay_hora_peritacion")
    private boolean hayHoraPeritacion;

    @Column(name = "tipo_garantia")
    @Enumerated(EnumType.STRING)
    private TipoGarantia tipoGarantia;

    @Column(name = "tipo_tramitacion")
    @Enumerated(EnumType.STRING)
    private TipoTramitacion tipoTramitacion;

    /**
     * Uses the same TipoAceptacion enum as compromisoPago, each stored by constant name.
     */
    @Column(name = "estado_convenio")
    @Enumerated(EnumType.STRING)
    private TipoAceptacion estadoConvenio;

    @Column(name = "compromiso_pago")
    @Enumerated(EnumType.STRING)
    private TipoAceptacion compromisoPago;

    /**
     * Starts as true for objects built with the no-arg constructor; the copy constructor copies
     * the original's value.
     */
    @Column(name = "mostrar_compromiso_pago_informe")
    private boolean mostrarCompromisoPagoInforme = true;

    /**
     *  null        No mostrar nada
     *  true        Mostrar Franquicia aplicada
     *  false       Mostrar siniestro consorciable
     */
    @Column(name = "siniestro_asumido_consorcio")
    private Boolean siniestroAsumidoConsorcio;

    /**
     * Free-text reason kept with siniestroAsumidoConsorcio; no method here clears or checks it.
     */
    @Column(name = "motivo_siniestro_consorciable")
    private String motivoSiniestroConsorciable;

    /**
     * Amount of the deductible; whether it is an amount or a percentage is set by tipoFranquicia.
     */
    @Column(name = "franquicia_importe")
    private BigDecimal franquicia;

    /**
     * When this is anything other than PORCENTAJE, including null, consolidarFranquicia drops
     * franquiciaMinima and franquiciaMaxima.
     */
    @Column(name = "franquicia_tipo")
    @Enumerated(EnumType.STRING)
    private TipoImporte tipoFranquicia;

    /**
     * Boolean wrapper, so null is a third state distinct from false.
     */
    @Column(name = "franquicia_aplicar")
    private Boolean aplicarFranquicia;

    /**
     * Only kept by consolidarFranquicia while tipoFranquicia is PORCENTAJE; otherwise it is set to
     * null.
     */
    @Column(name = "franquicia_minima")
    private BigDecimal franquiciaMinima;

    /**
     * Same rule as franquiciaMinima: cleared by consolidarFranquicia unless the deductible is a
     * percentage.
     */
    @Column(name = "franquicia_maxima")
    private BigDecimal franquiciaMaxima;

    /**
     * Primitive flag, false unless set; copied as is by the copy constructor.
     */
    @Column(name = "aplicar_franquicia_impacto")
    private boolean aplicarFranquiciaImpacto = false;

    @Column(name = "existe_denuncia")
    private Boolean existeDenuncia;

    @Column(name = "existe_informe_atestados")
    private Boolean existeInformeAtestados;

    /**
     * Datos perdida total
     */
    @Column(name = "perdida_total")
    @Enumerated(EnumType.STRING)
    private TipoBooleano3 perdidaTotal;

    /**
     * This and the next two flags are cleared by consolidarCondicionantes whenever perdidaTotal is
     * null or NO.
     */
    @Column(name = "pt_cambio_danado")
    private Boolean cambioDanado;

    @Column(name = "pt_motor_danado")
    private Boolean motorDanado;

    @Column(name = "pt_saltaron_airbags")
    private Boolean saltaronAirbags;

    /**
     * Unlike most total-loss fields, valorVenal and valorMercado are not cleared by
     * consolidarCondicionantes, so they survive when perdidaTotal becomes NO.
     */
    @Column(name = "pt_valor_venal")
    private BigDecimal valorVenal;

    @Column(name = "pt_valor_mercado")
    private BigDecimal valorMercado;

    /**
     * Set to null by consolidarCondicionantes when perdidaTotal is null or NO.
     */
    @Column(name = "tipo_siniestro_total")
    @Enumerated(EnumType.STRING)
    private TipoSiniestroTotal tipoSiniestroTotal;

    /**
     * Also dropped by consolidarCondicionantes in the same total-loss case.
     */
    @Column(name = "propuesta_indemnizacion")
    private BigDecimal propuestaIndemnizacion;

    /**
     * Datos de fraude
     */
    @Column(name = "fraude")
    @Enumerated(EnumType.STRING)
    private TipoBooleano3 fraude;

    /**
     * Cleared together with importeFraude, tipoRenunciaFraude, listaDanosFraude and
     * observacionesFraude whenever fraude is null or NO.
     */
    @Column(name = "fraude_tipo")
    @Enumerated(EnumType.STRING)
    private TipoFraude tipoFraude;

    /**
     * Only kept while fraude is neither null nor NO.
     */
    @Column(name = "fraude_importe")
    private BigDecimal importeFraude;

    /**
     * Three-state answer; null or NO makes consolidarCondicionantes clear the refused-damage
     * amount, renunciation, observations and list.
     */
    @Column(name = "danos_rehusados")
    @Enumerated(EnumType.STRING)
    private TipoBooleano3 danosRehusados;

    /**
     * Dropped by consolidarCondicionantes along with the rest of the refused-damage data.
     */
    @Column(name = "danos_rehusados_importe")
    private BigDecimal importeDanosRehusados;

    /**
     * Not part of the refused-damage group, so consolidarCondicionantes leaves it untouched.
     */
    @Column(name = "danos_no_reclamados")
    private String danosNoReclamados;

    /**
     * Workshop labour rates by trade, returned by obtenerTarifaPorTipo: CHAPA reads this field,
     * and the other trades read their matching fields.
     */
    @Column(name = "tallmo_chapa")
    private BigDecimal moChapaTaller;

    @Column(name = "tallmo_pintura")
    private BigDecimal moPinturaTaller;

    @Column(name = "tallmo_mecanica")
    private BigDecimal moMecanicaTaller;

    @Column(name = "tallmo_electricidad")
    private BigDecimal moElectricidadTaller;

    /**
     * Returned by obtenerTarifaPorTipo for the TAPICERIA tariff type.
     */
    @Column(name = "tallmo_guarnecido")
    private BigDecimal moGuarnecidoTaller;

    /**
     * Datos de descuento
     */

    @Column(name = "talldto_total")
    private BigDecimal dtoTotalTaller;

    /**
     * Discounts are split by labour or material and by paint or non-paint; no method in this class
     * reads any of the discount fields, they are only stored and copied.
     */
    @Column(name = "talldto_mo_no_pintura")
    private BigDecimal dtoMONoPinturaTaller;

    @Column(name = "talldto_mo_pintura")
    private BigDecimal dtoMOPinturaTaller;

    @Column(name = "talldto_material_no_pintura")
    private BigDecimal dtoMaterialNoPinturaTaller;

    @Column(name = "talldto_material_pintura")
    private BigDecimal dtoMaterialPinturaTaller;

    /**
     * Persisted with the other workshop discounts and copied by the copy constructor.
     */
    @Column(name = "tall_dto_franquicia")
    private BigDecimal dtoFranquiciaTaller;

    /**
     * Número de impactos; nunca es menor que 1.
     * La lista de daños (impactos) contiene cada uno de los daños (impactos)
     * del siniestro.
     */
    @Column(name = "num_impactos")
    private Integer numeroImpactos = 1;
    
    /**
     * Stored by constant name; copied as is and not consulted by any calculation here.
     */
    @Column(name = "cargar_impuestos")
    @Enumerated(EnumType.STRING)
    private CargarImpuestos cargarImpuestos;

    /**
     * Null or MANUAL makes isImportadaDeSistemaValoracion return false without looking at the
     * impacts.
     */
    @Column(name = "sist_val_tipo")
    @Enumerated(EnumType.STRING)
    private SistemaValoracion sistemaValoracion;

    /**
     * Many-to-one through conf_sist_val_id; the copy constructor assigns the same referenced
     * instance instead of creating a new configuration.
     */
    @JoinColumn(name = "conf_sist_val_id")
    @ManyToOne
    private ConfiguracionSistemaValoracion configuracionSistemaValoracion;

    /**
     * Total-loss figure stored with the pt_ prefix; no method here reads it.
     */
    @Column(name = "pt_valor_nuevo")
    private BigDecimal valorNuevo;

    /**
     * The limit both uneconomic-repair checks compare against; while it is null both return false.
     */
    @Column(name = "pt_valor_limite_reparacion")
    private BigDecimal valorLimiteReparacion;
    
    /**
     * La lista de daños (impactos) es la misma para cualquier sistema de valoración
     * la diferencia es que los importes toman distintos cálculos en función del
     * sistema de valoración usado.
     */
    @OneToMany(cascade = {CascadeType.ALL}, mappedBy = "valoracion")
    @OrderBy("id")
    @BatchSize(size = 20)
    private List<DanoImpactoAutos> impactos;

    /**
     * Totales globales a
     * todos los impactos
     */
    @Column(name = "total_base")
    private BigDecimal totalBase;

    /**
     * Stored totals are written from outside and never recomputed in this class; the copy
     * constructor copies them as they are.
     */
    @Column(name = "total_cuota")
    private BigDecimal totalCuota;

    /**
     * The figure compared with valorLimiteReparacion in the uneconomic-repair checks.
     */
    @Column(name = "total_impuestos")
    private BigDecimal totalImpuestos;

    @Column(name = "total_franquicia")
    private BigDecimal totalFranquicia;

    /**
     * Stored like the other totals; no method here checks that it agrees with the impacts.
     */
    @Column(name = "total_valoracion")
    private BigDecimal totalValoracion;
    
    /**
     * Copied by the copy constructor next to valorNuevo and valorLimiteReparacion.
     */
    @Column(name = "pt_valor_venal_mejorado")
    private BigDecimal valorVenalMejorado;
    
    /**
     * One of the observation and list fields cleared by consolidarCondicionantes when fraude is
     * null or NO.
     */
    @Column(name = "observaciones_fraude")
    private String observacionesFraude;
    
    /**
     * Cleared by consolidarCondicionantes when perdidaTotal is null or NO.
     */
    @Column(name = "observaciones_perdida_total")
    private String observacionesPerdidaTotal;
    
    /**
     * Cleared by consolidarCondicionantes when danosRehusados is null or NO.
     */
    @Column(name = "observaciones_rehusados")
    private String observacionesRehusados;
    
    /**
     * The damages are kept as a single string column, not as related rows.
     */
    @Column(name = "lista_danos_fraude")
    private String listaDanosFraude;
    
    @Column(name = "lista_danos_rehusados")
    private String listaDanosRehusados;
    
    /**
     * Stored by constant name of TipoRenuncia and cleared with the rest of the fraud data.
     */
    @Column(name = "renuncia_fraude")
    @Enumerated(EnumType.STRING)
    private TipoRenuncia tipoRenunciaFraude;
    
    /**
     * Stored by constant name and cleared with the rest of the refused-damage data.
     */
    @Column(name = "renuncia_rehusados")
    @Enumerated(EnumType.STRING)
    private TipoRenuncia tipoRenunciaRehusados;
    
    /**
     * Persisted by constant name of TipoTraballo and copied as is by the copy constructor.
     */
    @Column(name = "tipo_traballo")
    @Enumerated(EnumType.STRING)
    private TipoTraballo tipoTraballo;
    
    /**
     * Boolean wrapper, so an unanswered value stays null rather than false.
     */
    @Column(name = "danos_estructurales")
    private Boolean danosEstructurales;

    /**
     * Needed by JPA; it leaves numeroImpactos at 1, mostrarCompromisoPagoInforme at true and
     * impactos null until getImpactos is first called.
     */
    public ValoracionAutos() {
    }

    /**
     * Builds a copy for nuevaIntervencion by reading the original through its getters. With
     * conservarIds false the id is null, so the copy is saved as a new row; with true it keeps the
     * original's key. The flag is passed on to every copied impact.
     */
    public ValoracionAutos(ValoracionAutos original, Intervencion nuevaIntervencion, boolean conservarIds) {

        this.id = conservarIds ? original.getId() : null;
        // The intervention always comes from the argument, even when ids are kept.
        this.intervencion = nuevaIntervencion;

        this.observaciones = original.getObservaciones();
        // Deprecated dates are still carried over so that the copy matches the original.
        this.fechaInicio = original.getFechaInicio();
        this.fechaFin = original.getFechaFin();
        this.fechaPeritacion = original.getFechaPeritacion();
        this.hayHoraPeritacion = original.getHayHoraPeritacion();

        this.tipoGarantia = original.getTipoGarantia();
        this.tipoTramitacion = original.getTipoTramitacion();
        this.estadoConvenio = original.getEstadoConvenio();
        this.compromisoPago = original.getCompromisoPago();
        this.mostrarCompromisoPagoInforme = original.isMostrarCompromisoPagoInforme();

        this.siniestroAsumidoConsorcio = original.getSiniestroAsumidoConsorcio();
        this.motivoSiniestroConsorciable = original.getMotivoSiniestroConsorciable();
        this.franquicia = original.getFranquicia();
        this.tipoFranquicia = original.getTipoFranquicia();
        this.aplicarFranquicia = original.getAplicarFranquicia();
        this.franquiciaMinima = original.getFranquiciaMinima();
        this.franquiciaMaxima = original.getFranquiciaMaxima();
        this.aplicarFranquiciaImpacto = original.isAplicarFranquiciaImpacto();
        this.existeDenuncia = original.getExisteDenuncia();
        this.existeInformeAtestados = original.getExisteInformeAtestados();
        // Read through the getter, so a null or non-positive count on the original becomes 1 in
        // both objects.
        this.numeroImpactos = original.getNumeroImpactos();

        this.perdidaTotal = original.getPerdidaTotal();
        this.cambioDanado = original.getCambioDanado();
        this.motorDanado = original.getMotorDanado();
        this.saltaronAirbags = original.getSaltaronAirbags();
        this.valorVenal = original.getValorVenal();
        this.valorMercado = original.getValorMercado();
        this.tipoSiniestroTotal = original.getTipoSiniestroTotal();
        this.propuestaIndemnizacion = original.getPropuestaIndemnizacion();

        this.fraude = original.getFraude();
        this.tipoFraude = original.getTipoFraude();
        this.importeFraude = original.getImporteFraude();

        this.danosRehusados = original.getDanosRehusados();
        this.importeDanosRehusados = original.getImporteDanosRehusados();
        this.danosNoReclamados = original.getDanosNoReclamados();

        this.moChapaTaller = original.getMoChapaTaller();
        this.moPinturaTaller = original.getMoPinturaTaller();
        this.moMecanicaTaller = original.getMoMecanicaTaller();
        this.moElectricidadTaller = original.getMoElectricidadTaller();
        this.moGuarnecidoTaller = original.getMoGuarnecidoTaller();

        this.dtoTotalTaller = original.getDtoTotalTaller();
        this.dtoMONoPinturaTaller = original.getDtoMONoPinturaTaller();
        this.dtoMOPinturaTaller = original.getDtoMOPinturaTaller();
        this.dtoMaterialNoPinturaTaller = original.getDtoMaterialNoPinturaTaller();
        this.dtoMaterialPinturaTaller = original.getDtoMaterialPinturaTaller();
        this.dtoFranquiciaTaller = original.getDtoFranquiciaTaller();

        this.cargarImpuestos = original.getCargarImpuestos();
        this.sistemaValoracion = original.getSistemaValoracion();

        // Assigns the same configuration reference, so both valuations point to one shared entity.
        this.configuracionSistemaValoracion = original.getConfiguracionSistemaValoracion();
        this.valorNuevo = original.getValorNuevo();
        this.valorLimiteReparacion = original.getValorLimiteReparacion();
        this.valorVenalMejorado = original.getValorVenalMejorado();

        // A new list is built instead of sharing the original's. Because original.getImpactos
        // replaces a null list with one blank impact, the original keeps that new list and the
        // copy gets one copied impact.
        this.impactos = new ArrayList<>();
        if (original.getImpactos() != null) {
            for (DanoImpactoAutos impacto : original.getImpactos()) {
                // Each impact is rebuilt with this as its owner, so the mappedBy valoracion side
                // of the relation points to the copy and the cascade saves the copies with it.
                this.impactos.add(new DanoImpactoAutos(impacto, this, conservarIds));
            }
        }

        // Totals are copied as stored, not recalculated from the copied impacts.
        this.totalBase = original.getTotalBase();
        this.totalCuota = original.getTotalCuota();
        this.totalImpuestos = original.getTotalImpuestos();
        this.totalFranquicia = original.getTotalFranquicia();
        this.totalValoracion = original.getTotalValoracion();

        this.observacionesFraude = original.getObservacionesFraude();
        this.observacionesPerdidaTotal = original.getObservacionesPerdidaTotal();
        this.observacionesRehusados = original.getObservacionesRehusados();
        this.listaDanosFraude = original.getListaDanosFraude();
        this.listaDanosRehusados = original.getListaDanosRehusados();
        this.tipoRenunciaFraude = original.getTipoRenunciaFraude();
        this.tipoRenunciaRehusados = original.getTipoRenunciaRehusados();
        this.tipoTraballo = original.getTipoTraballo();
        this.danosEstructurales = original.getDanosEstructurales();
    }

    /**
     * Uses a factor of one, so it is true only when totalImpuestos is strictly above the limit:
     * with a limit of 10000, a total of 10000 gives false and 10000.01 gives true.
     */
    @Transient
    public boolean isReparacionAntieconomica() {
        return utilReparacionAntieconomica(null);
    }

    /**
     * True once totalImpuestos exceeds 90% of the limit: with a limit of 10000, 9500 gives true
     * and 9000 gives false. With a positive limit, every case flagged by isReparacionAntieconomica
     * is flagged here too.
     */
    @Transient
    public boolean isPosibleReparacionAntieconomica() {
        return utilReparacionAntieconomica(FACTOR_POSIBLE_REPARACION_ANTIECONOMICA);
    }

    /**
     * Shared by both checks; a null factor stands for one.
     */
    private boolean utilReparacionAntieconomica(BigDecimal factor) {

        BigDecimal vlr = getValorLimiteReparacion();
        // The total is passed through CalculoHelper.defaultZero before the comparison, while the
        // limit is checked for null here.
        BigDecimal totalImpuestos = CalculoHelper.defaultZero(getTotalImpuestos());

        // The null check on vlr comes first, so multiply never runs on null. compareTo ignores
        // scale, so 9000 and 9000.00 count as equal and do not pass the strict greater-than test.
        return vlr!=null && totalImpuestos.compareTo(vlr.multiply(factor==null ? BigDecimal.ONE : factor))>0;
    }
    
    /**
     * Returns true at the first impact whose detail has a fechaImportacion, and only for a
     * valuation system that is set and is not MANUAL; otherwise false.
     */
    @Transient
    public boolean isImportadaDeSistemaValoracion() {
    	if (getSistemaValoracion() != null && getSistemaValoracion() != SistemaValoracion.MANUAL) {
    		// Goes through getImpactos, so a null list is replaced here by a list with one blank
    		// impact.
    		for(DanoImpactoAutos impacto : getImpactos()) {
    			if (impacto.getDetalleSistemaValoracion().getFechaImportacion() != null) {
    				return true;
    			}
    		}
    	}
    	
    	return false;
    }

    /**
     * PORCENTAJE sits on the left of the comparison, so a null tipoFranquicia compares as
     * different and also clears the bounds; franquicia itself is kept.
     */
    @Transient
    public void consolidarFranquicia() {
        if (TipoImporte.PORCENTAJE != tipoFranquicia) {
            franquiciaMinima = null;
            franquiciaMaxima = null;
        }
    }

    /**
     * Three independent blocks, each keyed on its own TipoBooleano3 field; only null or NO clears
     * the dependent data, and any other value leaves it as it is.
     */
    @Transient
    public void consolidarCondicionantes() {
        // Both null and NO count as no total loss.
        if (getPerdidaTotal() == null || getPerdidaTotal() == TipoBooleano3.NO) {
            setTipoSiniestroTotal(null);
            setPropuestaIndemnizacion(null);
            setCambioDanado(null);
            setMotorDanado(null);
            setSaltaronAirbags(null);
            setObservacionesPerdidaTotal(null);
        }
        // Same rule for the fraud group, whatever the total-loss answer was.
        if (getFraude() == null || getFraude() == TipoBooleano3.NO) {
            setTipoFraude(null);
            setImporteFraude(null);
            setTipoRenunciaFraude(null);
            setListaDanosFraude(null);
            setObservacionesFraude(null);
        }
        // The refused-damage group follows the same null-or-NO rule.
        if (getDanosRehusados() == null || getDanosRehusados() == TipoBooleano3.NO) {
            setImporteDanosRehusados(null);
            setTipoRenunciaRehusados(null);
            setObservacionesRehusados(null);
            setListaDanosRehusados(null);
        }

    }

    /**
     * Adds up getCalcularSubTotalSinDescuentosMO across the impacts, skipping null subtotals;
     * subtotals of 100, null and 50.25 give 150.25. It reads the field directly, so a null list
     * gives ZERO and, unlike getImpactos, creates no default impact.
     */
    @Transient
    public BigDecimal getCalcularTotalSinDescuentos() {
        BigDecimal total = BigDecimal.ZERO;
        if (impactos!= null) {
            for(DanoImpactoAutos impactoAutos : impactos) {
                BigDecimal subTotal = impactoAutos.getDesgloseImpactoAutos().getCalcularSubTotalSinDescuentosMO();
                // Null subtotals are skipped because BigDecimal.add throws on a null argument.
                if (subTotal != null) {
                    total = total.add(subTotal);
                }
            }
        }

        return total;
    }

    // Getter/setter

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

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public Calendar getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(Calendar fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public Calendar getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(Calendar fechaFin) {
        this.fechaFin = fechaFin;
    }

    public Calendar getFechaPeritacion() {
        return fechaPeritacion;
    }

    public void setFechaPeritacion(Calendar fechaPeritacion) {
        this.fechaPeritacion = fechaPeritacion;
    }

    public TipoGarantia getTipoGarantia() {
        return tipoGarantia;
    }

    public void setTipoGarantia(TipoGarantia tipoGarantia) {
        this.tipoGarantia = tipoGarantia;
    }

    public TipoTramitacion getTipoTramitacion() {
        return tipoTramitacion;
    }

    public void setTipoTramitacion(TipoTramitacion tipoTramitacion) {
        this.tipoTramitacion = tipoTramitacion;
    }

    public TipoAceptacion getEstadoConvenio() {
        return estadoConvenio;
    }

    public void setEstadoConvenio(TipoAceptacion estadoConvenio) {
        this.estadoConvenio = estadoConvenio;
    }

    public TipoAceptacion getCompromisoPago() {
        return compromisoPago;
    }

    public void setCompromisoPago(TipoAceptacion compromisoPago) {
        this.compromisoPago = compromisoPago;
    }

    public boolean isMostrarCompromisoPagoInforme() {
        return mostrarCompromisoPagoInforme;
    }

    public void setMostrarCompromisoPagoInforme(boolean mostrarCompromisoPagoInforme) {
        this.mostrarCompromisoPagoInforme = mostrarCompromisoPagoInforme;
    }

    public Boolean getSiniestroAsumidoConsorcio() {
        return siniestroAsumidoConsorcio;
    }

    public void setSiniestroAsumidoConsorcio(Boolean siniestroAsumidoConsorcio) {
        this.siniestroAsumidoConsorcio = siniestroAsumidoConsorcio;
    }

    public String getMotivoSiniestroConsorciable() {
        return motivoSiniestroConsorciable;
    }

    public void setMotivoSiniestroConsorciable(String motivoSiniestroConsorciable) {
        this.motivoSiniestroConsorciable = motivoSiniestroConsorciable;
    }

    public BigDecimal getFranquicia() {
        return franquicia;
    }

    public void setFranquicia(BigDecimal franquicia) {
        this.franquicia = franquicia;
    }

    public TipoImporte getTipoFranquicia() {
        return tipoFranquicia;
    }

    public void setTipoFranquicia(TipoImporte tipoFranquicia) {
        this.tipoFranquicia = tipoFranquicia;
    }

    public Boolean getAplicarFranquicia() {
        return aplicarFranquicia;
    }

    public void setAplicarFranquicia(Boolean aplicarFranquicia) {
        this.aplicarFranquicia = aplicarFranquicia;
    }

    public Boolean getExisteDenuncia() {
        return existeDenuncia;
    }

    public void setExisteDenuncia(Boolean existeDenuncia) {
        this.existeDenuncia = existeDenuncia;
    }

    public Boolean getExisteInformeAtestados() {
        return existeInformeAtestados;
    }

    public void setExisteInformeAtestados(Boolean existeInformeAtestados) {
        this.existeInformeAtestados = existeInformeAtestados;
    }

    public TipoBooleano3 getPerdidaTotal() {
        return perdidaTotal;
    }

    public void setPerdidaTotal(TipoBooleano3 perdidaTotal) {
        this.perdidaTotal = perdidaTotal;
    }

    public Boolean getCambioDanado() {
        return cambioDanado;
    }

    public void setCambioDanado(Boolean cambioDanado) {
        this.cambioDanado = cambioDanado;
    }

    public Boolean getMotorDanado() {
        return motorDanado;
    }

    public void setMotorDanado(Boolean motorDanado) {
        this.motorDanado = motorDanado;
    }

    public Boolean getSaltaronAirbags() {
        return saltaronAirbags;
    }

    public void setSaltaronAirbags(Boolean saltaronAirbags) {
        this.saltaronAirbags = saltaronAirbags;
    }

    public BigDecimal getValorVenal() {
        return valorVenal;
    }

    public void setValorVenal(BigDecimal valorVenal) {
        this.valorVenal = valorVenal;
    }

    public BigDecimal getValorMercado() {
        return valorMercado;
    }

    public void setValorMercado(BigDecimal valorMercado) {
        this.valorMercado = valorMercado;
    }

    public TipoBooleano3 getFraude() {
        return fraude;
    }

    public void setFraude(TipoBooleano3 fraude) {
        this.fraude = fraude;
    }

    public TipoFraude getTipoFraude() {
        return tipoFraude;
    }

    public void setTipoFraude(TipoFraude tipoFraude) {
        this.tipoFraude = tipoFraude;
    }

    public BigDecimal getImporteFraude() {
        return importeFraude;
    }

    public void setImporteFraude(BigDecimal importeFraude) {
        this.importeFraude = importeFraude;
    }

    public TipoBooleano3 getDanosRehusados() {
        return danosRehusados;
    }

    public void setDanosRehusados(TipoBooleano3 danosRehusados) {
        this.danosRehusados = danosRehusados;
    }

    public BigDecimal getImporteDanosRehusados() {
        return importeDanosRehusados;
    }

    public void setImporteDanosRehusados(BigDecimal importeDanosRehusados) {
        this.importeDanosRehusados = importeDanosRehusados;
    }

    public String getDanosNoReclamados() {
        return danosNoReclamados;
    }

    public void setDanosNoReclamados(String danosNoReclamados) {
        this.danosNoReclamados = danosNoReclamados;
    }

    /**
     * Writes 1 back into the field whenever it holds null, zero or a negative number, so a stored
     * value of -3 is read as 1 and the entity now holds 1.
     */
    public Integer getNumeroImpactos() {
        if (numeroImpactos == null || numeroImpactos <= 0) {
            numeroImpactos = 1;
        }
        return numeroImpactos;
    }

    public void setNumeroImpactos(Integer numeroImpactos) {
        // Applies the same floor: null, 0 and negative arguments store 1, while 4 is stored as 4.
        this.numeroImpactos = (numeroImpactos != null && numeroImpactos > 0) ? numeroImpactos : 1;
    }

    /**
     * On a null list it creates a new list holding one blank DanoImpactoAutos and keeps it, so
     * every caller sees at least one impact in that case. This method does not link the blank
     * impact to this valuation.
     */
    public List<DanoImpactoAutos> getImpactos() {
        if (impactos == null) {
            this.impactos = new ArrayList<>();
            this.impactos.add(new DanoImpactoAutos());

        }
        return impactos;
    }

    /**
     * Stores the given list as is; if it is null, the next getImpactos call replaces it with the
     * one-impact default.
     */
    public void setImpactos(List<DanoImpactoAutos> impactos) {
        this.impactos = impactos;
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

    public void setMoMecanicaTaller(BigDecimal moMecanicaTaller) {
        this.moMecanicaTaller = moMecanicaTaller;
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

    public BigDecimal getPropuestaIndemnizacion() {
        return propuestaIndemnizacion;
    }

    public void setPropuestaIndemnizacion(BigDecimal propuestaIndemnizacion) {
        this.propuestaIndemnizacion = propuestaIndemnizacion;
    }

    public SistemaValoracion getSistemaValoracion() {
        return sistemaValoracion;
    }

    public void setSistemaValoracion(SistemaValoracion sistemaValoracion) {
        this.sistemaValoracion = sistemaValoracion;
    }

    public BigDecimal getDtoFranquiciaTaller() {
        return dtoFranquiciaTaller;
    }

    public void setDtoFranquiciaTaller(BigDecimal dtoFranquiciaTaller) {
        this.dtoFranquiciaTaller = dtoFranquiciaTaller;
    }

    public TipoSiniestroTotal getTipoSiniestroTotal() {
        return tipoSiniestroTotal;
    }

    public void setTipoSiniestroTotal(TipoSiniestroTotal tipoSiniestroTotal) {
        this.tipoSiniestroTotal = tipoSiniestroTotal;
    }

    public BigDecimal getFranquiciaMinima() {
        return franquiciaMinima;
    }

    public void setFranquiciaMinima(BigDecimal franquiciaMinima) {
        this.franquiciaMinima = franquiciaMinima;
    }

    public BigDecimal getFranquiciaMaxima() {
        return franquiciaMaxima;
    }

    public void setFranquiciaMaxima(BigDecimal franquiciaMaxima) {
        this.franquiciaMaxima = franquiciaMaxima;
    }

    public boolean isAplicarFranquiciaImpacto() {
        return aplicarFranquiciaImpacto;
    }

    public void setAplicarFranquiciaImpacto(boolean aplicarFranquiciaImpacto) {
        this.aplicarFranquiciaImpacto = aplicarFranquiciaImpacto;
    }

    public CargarImpuestos getCargarImpuestos() {
        return cargarImpuestos;
    }

    public void setCargarImpuestos(CargarImpuestos cargarImpuestos) {
        this.cargarImpuestos = cargarImpuestos;
    }

    public ConfiguracionSistemaValoracion getConfiguracionSistemaValoracion() {
        return configuracionSistemaValoracion;
    }

    public void setConfiguracionSistemaValoracion(ConfiguracionSistemaValoracion configuracionSistemaValoracion) {
        this.configuracionSistemaValoracion = configuracionSistemaValoracion;
    }

    public BigDecimal getValorNuevo() {
        return valorNuevo;
    }

    public void setValorNuevo(BigDecimal valorNuevo) {
        this.valorNuevo = valorNuevo;
    }
    
    public BigDecimal getValorVenalMejorado() {
    	return valorVenalMejorado;
    }

    public void setValorVenalMejorado(BigDecimal valorVenalMejorado) {
		this.valorVenalMejorado = valorVenalMejorado;
	}

	public BigDecimal getValorLimiteReparacion() {
        return valorLimiteReparacion;
    }

    public void setValorLimiteReparacion(BigDecimal valorLimiteReparacion) {
        this.valorLimiteReparacion = valorLimiteReparacion;
    }

    public BigDecimal getTotalBase() {
        return totalBase;
    }

    public void setTotalBase(BigDecimal totalBase) {
        this.totalBase = totalBase;
    }

    public BigDecimal getTotalCuota() {
        return totalCuota;
    }

    public void setTotalCuota(BigDecimal totalCuota) {
        this.totalCuota = totalCuota;
    }

    public BigDecimal getTotalImpuestos() {
        return totalImpuestos;
    }

    public void setTotalImpuestos(BigDecimal totalImpuestos) {
        this.totalImpuestos = totalImpuestos;
    }

    public BigDecimal getTotalFranquicia() {
        return totalFranquicia;
    }

    public void setTotalFranquicia(BigDecimal totalFranquicia) {
        this.totalFranquicia = totalFranquicia;
    }

    public BigDecimal getTotalValoracion() {
        return totalValoracion;
    }

    public void setTotalValoracion(BigDecimal totalValoracion) {
        this.totalValoracion = totalValoracion;
    }

    public String getObservacionesPerdidaTotal() {
        return observacionesPerdidaTotal;
    }

    public void setObservacionesPerdidaTotal(String observacionesPerdidaTotal) {
        this.observacionesPerdidaTotal = observacionesPerdidaTotal;
    }

	public String getListaDanosFraude() {
		return listaDanosFraude;
	}

	public void setListaDanosFraude(String listaDanosFraude) {
		this.listaDanosFraude = listaDanosFraude;
	}

	public String getObservacionesFraude() {
		return observacionesFraude;
	}

	public void setObservacionesFraude(String observacionesFraude) {
		this.observacionesFraude = observacionesFraude;
	}
	
	public TipoRenuncia getTipoRenunciaFraude() {
		return tipoRenunciaFraude;
	}

	public void setTipoRenunciaFraude(TipoRenuncia tipoRenunciaFraude) {
		this.tipoRenunciaFraude = tipoRenunciaFraude;
	}

	public String getListaDanosRehusados() {
		return listaDanosRehusados;
	}

	public void setListaDanosRehusados(String listaDanosRehusados) {
		this.listaDanosRehusados = listaDanosRehusados;
	}

	public String getObservacionesRehusados() {
		return observacionesRehusados;
	}

	public void setObservacionesRehusados(String observacionesRehusados) {
		this.observacionesRehusados = observacionesRehusados;
	}
	
	public TipoRenuncia getTipoRenunciaRehusados() {
		return tipoRenunciaRehusados;
	}

	public void setTipoRenunciaRehusados(TipoRenuncia tipoRenunciaRehusados) {
		this.tipoRenunciaRehusados = tipoRenunciaRehusados;
	}
	
	/**
	 * Uses the get prefix even though the field is a primitive boolean; the copy constructor calls
	 * it by this name.
	 */
	public boolean getHayHoraPeritacion() {
		return hayHoraPeritacion;
	}
	
	public void setHayHoraPeritacion(boolean hayHoraPeritacion) {
		this.hayHoraPeritacion = hayHoraPeritacion;
	}
	
	public TipoTraballo getTipoTraballo() {
		return tipoTraballo;
	}
	
	public void setTipoTraballo(TipoTraballo tipoTraballo) {
		this.tipoTraballo = tipoTraballo;
	}

    public Boolean getDanosEstructurales() {
        return danosEstructurales;
    }

    public void setDanosEstructurales(Boolean danosEstructurales) {
        this.danosEstructurales = danosEstructurales;
    }

    @Override
    public String toString() {
        // Only the id and the intervention's own toString are included, not the valuation data.
        return "ValoracionAutos [id=" + id + ", intervencion=" + intervencion + "]";
    }

    /**
     * Maps a tariff type to the workshop labour rate stored here; TAPICERIA reads
     * moGuarnecidoTaller. Switching on a null tipo throws NullPointerException.
     */
    @Transient
    public BigDecimal obtenerTarifaPorTipo(DanoAutos.TipoTarifaAutos tipo) {

        switch(tipo) {
            case CHAPA: return moChapaTaller;
            case ELECTRICIDAD: return moElectricidadTaller;
            case MECANICA: return moMecanicaTaller;
            case PINTURA: return moPinturaTaller;
            case TAPICERIA: return moGuarnecidoTaller;
        }

        // Returned for any TipoTarifaAutos constant not listed in the switch, and when the
        // matching rate field itself is null.
        return null;
    }
}
