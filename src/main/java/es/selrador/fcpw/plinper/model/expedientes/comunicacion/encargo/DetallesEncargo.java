/*
 * Holds one row of the detalleencargo table in the expedientes schema as a JPA entity: details of
 * an insured party and its vehicle or building, an opposing party, two workshops, policy dates,
 * deductible figures, and workshop labour rates and discounts. Every property is a private field
 * with a getter and setter that read or write it directly, with no checks, conversion or defaults,
 * so validation and consistency between related fields are left to callers. No method reads any
 * other field, so there is no call order to follow beyond JPA's lifecycle, in which the database
 * fills in the id on insert. Other records are referenced through raw Long ids, except the
 * province, which is the only mapped association. Equality is Object identity, since equals and
 * hashCode are not overridden.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo;

import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Contiene los detalles de cada {@link Encargo}.
 */
@Entity
@Table(name="detalleencargo", schema="expedientes")
public class DetallesEncargo implements Serializable {

   /**
    * The UID is fixed at 1, so serialized instances stay readable after fields are added or
    * removed: under Java serialization's rules, fields missing from the stream come back null and
    * fields no longer declared are ignored.
    */
   private static final long serialVersionUID = 1L;

   /**
    * JPA needs this no-argument constructor to build rows on load. It leaves every field null, so
    * a fresh instance has no defaults and each Boolean getter returns null rather than false.
    */
   public DetallesEncargo() {}

   /**
    * With identity generation the database assigns the key during the insert, so getId returns
    * null for an instance whose insert has not yet run, and code that keys maps or sets by id must
    * wait until then.
    */
   @Id
   @GeneratedValue(strategy = GenerationType.IDENTITY)
   private Long id;

   /**
    * Kept apart from asistenciaId further down; setting either one leaves the other unchanged.
    */
   @Column(name="codigo_asistencia")
   private String codigoAsistencia;

   /**
    * Stored as the constant's name, not its ordinal, so reordering ValoracionHelper.TipoGarantia
    * constants has no effect on stored rows, but renaming one leaves existing rows holding a name
    * the enum no longer has.
    */
   @Column(name="tipo_garantia")
   @Enumerated(EnumType.STRING)
   private ValoracionHelper.TipoGarantia tipoGarantia;

   @Column(name="direccion_siniestro")
   private String direccionSiniestro;

   /**
    * The Java property name and the column name differ here: JPQL queries must use
    * codigoPostalSiniestro, while native SQL must use codigo_poliza_siniestro.
    */
   @Column(name="codigo_poliza_siniestro")
   private String codigoPostalSiniestro;

   /**
    * The insured-party strings from here down have no length, format or null checks in this class;
    * with no length given, a schema generated from these annotations gets JPA's default of 255
    * characters per column.
    */
   @Column(name="nomeAsegurado")
   private String nomeAsegurado;

   /**
    * enderezoAsegurado and direccionAsegurado are separate columns, and neither setter touches the
    * other, so code that reads one does not see values written to the other.
    */
   @Column(name="enderezoAsegurado")
   private String enderezoAsegurado;

   @Column(name="telefonoAsegurado")
   private String telefonoAsegurado;

   @Column(name="emailAsegurado")
   private String emailAsegurado;

   @Column(name="numeroPolizaAsegurado")
   private String numeroPolizaAsegurado;

   /**
    * Es un CIF de la compañía aseguradora
    */
   @Column(name="compania_cif")
   private String companiaCIF;

   @Column(name="numeroBastidorAsegurado")
   private String numeroBastidorAsegurado;

   @Column(name="tipoPolizaAsegurado")
   private String tipoPolizaAsegurado;

   @Column(name="direccionAsegurado")
   private String direccionAsegurado;

   /**
    * The first-registration date is held as text, not as a Calendar, so nothing parses or checks
    * it, and sorting on this column orders strings rather than dates.
    */
   @Column(name="dataPrimeiraMatriculacionAsegurado")
   private String dataPrimeiraMatriculacionAsegurado;

   @Column(name="colorAsegurado")
   private String colorAsegurado;

   @Column(name="motorAsegurado")
   private String motorAsegurado;

   /**
    * Mileage is text, so any comparison needs parsing first: as strings, "9000" sorts after
    * "12000".
    */
   @Column(name="kilometrosAsegurado")
   private String kilometrosAsegurado;

   @Column(name="acabado_asegurado")
   private String acabadoAsegurado;

   @Column(name="nifAsegurado")
   private String nifAsegurado;

   /**
    * This free-text deductible sits alongside the numeric minimum, percentage and maximum fields
    * further down. No method here derives one from the others, so changing one leaves the others
    * as they were.
    */
   @Column(name="franquiciaAsegurado")
   private String franquiciaAsegurado;

   @Column(name="observacionsAsegurado")
   private String observacionsAsegurado;

   /**
    * The opposing-party fields mirror the insured ones as independent columns; nothing in this
    * class copies values between the two groups.
    */
   @Column(name="nomeContrario")
   private String nomeContrario;

   @Column(name="telefonoContrario")
   private String telefonoContrario;

   @Column(name="direccionContrario")
   private String direccionContrario;

   /**
    * Like the insured pair, enderezoContrario and direccionContrario are separate columns that are
    * never synchronised.
    */
   @Column(name="enderezoContrario")
   private String enderezoContrario;

   @Column(name="matriculaContrario")
   private String matriculaContrario;

   @Column(name="modeloContrario")
   private String modeloContrario;

   @Column(name="numeroBastidorContrario")
   private String numeroBastidorContrario;

   /**
    * Free text like its insured counterpart, so no date parsing or validation happens on set.
    */
   @Column(name="dataPrimeiraMatriculacionContrario")
   private String dataPrimeiraMatriculacionContrario;

   @Column(name="colorContrario")
   private String colorContrario;

   /**
    * Text as well, so the same parsing rule applies: "9000" > "12000" when compared as strings.
    */
   @Column(name="kilometrosContrario")
   private String kilometrosContrario;

   @Column(name="acabado_contrario")
   private String acabadoContrario;

   @Column(name="motorContrario")
   private String motorContrario;

   @Column(name="companiaContrario")
   private String companiaContrario;

   @Column(name="numeroPolizaContrario")
   private String numeroPolizaContrario;

   @Column(name="observacionsContrario")
   private String observacionsContrario;

   /**
    * Stored apart from direccionSiniestro and codigoPostalSiniestro; setting one never updates the
    * others.
    */
   @Column(name="ubicacionSiniestroLeida")
   private String ubicacionSiniestroLeida;

   @Column(name="nifContrario")
   private String nifContrario;

   @Column(name="causa")
   private String causa;

   /**
    * Brand and model are plain Long ids, not associations: JPA loads no related entity for them
    * and enforces no reference, so a separate lookup must resolve them. modeloContrario holds text
    * independently of modeloIdContrario.
    */
   @Column(name="marcaIdContrario")
   private Long marcaIdContrario;

   @Column(name="modeloIdContrario")
   private Long modeloIdContrario;

   /**
    * A Boolean wrapper, so it has three states; null means never set and is distinct from false.
    */
   @Column(name="peritarRiesgoAsegurado")
   private Boolean peritarRiesgoAsegurado;

   @Column(name="cpContrario")
   private String cpContrario;

   /**
    * Plain ids, like the opposing-party brand and model, with nothing loaded or checked through
    * them.
    */
   @Column(name="marcaIdAsegurado")
   private Long marcaIdAsegurado;

   @Column(name="modeloIdAsegurado")
   private Long modeloIdAsegurado;

   @Column(name="cpAsegurado")
   private String cpAsegurado;

   /**
    * tallerId is a raw id. The workshop phone, address and postcode after it are stored in this
    * row and are not loaded through that id.
    */
   @Column(name="tallerId")
   private Long tallerId;

   @Column(name="telefonoTaller")
   private String telefonoTaller;

   @Column(name="direccion_taller")
   private String direccionTaller;

   @Column(name="cp_taller")
   private String cpTaller;

   /**
    * Same pattern for the opposing party's workshop: a raw id followed by contact columns held in
    * this row.
    */
   @Column(name="tallerContrarioId")
   private Long tallerContrarioId;

   @Column(name="cifTallerContrario")
   private String cifTallerContrario;

   @Column(name="telefonoTallerContrario")
   private String telefonoTallerContrario;

   @Column(name="direccion_taller_contrario")
   private String direccionTallerContrario;

   @Column(name="cp_taller_contrario")
   private String cpTallerContrario;

   /**
    * Null is distinct from false here. Unboxing in a test such as if (getCompromisoPago()) throws
    * NullPointerException when the field was never set, whereas
    * Boolean.TRUE.equals(getCompromisoPago()) treats null as false.
    */
   @Column(name="compromisoPago")
   private Boolean compromisoPago;

   /**
    * Three-state like compromisoPago, so the same unboxing rule applies when reading it.
    */
   @Column(name="aseguradoEsCausante")
   private Boolean aseguradoEsCausante;

   /**
    * Calendar is mutable, and the setter stores the caller's reference, so a caller that keeps
    * changing its Calendar after the call also changes this entity.
    */
   @Column(name="dataVencementoPoliza")
   private Calendar dataVencementoPoliza;

   /**
    * BigDecimal.equals compares scale as well as value: 100.0 and 100.00 are not equal, while
    * compareTo returns 0 for them. Tests on the minimum, percentage and maximum should use
    * compareTo.
    */
   @Column(name="franquiciaMinAsegurado")
   private BigDecimal franquiciaMinAsegurado;

   @Column(name="franquiciaPorcAsegurado")
   private BigDecimal franquiciaPorcAsegurado;

   @Column(name="franquiciaMaxAsegurado")
   private BigDecimal franquiciaMaxAsegurado;

   /**
    * A String rather than an enum, so any text is accepted and no set of allowed types is enforced
    * here.
    */
   @Column(name="franquiciaTipoAsegurado")
   private String franquiciaTipoAsegurado;

   /**
    * Three-state: null, false and true are all distinct stored values.
    */
   @Column(name="aplicarFranquicia")
   private Boolean aplicarFranquicia;

   @Column(name="dataSinistro")
   private Calendar dataSinistro;

   @Column(name="descricion_sinistro")
   private String descricionSinistro;

   /**
    * The start date and dataVencementoPoliza are independent fields; nothing here checks that the
    * start comes before the expiry.
    */
   @Column(name="dataInicioPoliza")
   private Calendar dataInicioPoliza;

   /**
    * The insured construction year is text, but the opposing one is Integer. Copying from here to
    * there needs Integer.valueOf, which turns "1998" into 1998 and throws NumberFormatException
    * for non-numeric text.
    */
   @Column(name="ano_de_construccion")
   private String anoDeConstruccion;

   @Column(name="observacions_confidenciais")
   private String observacionsConfidenciais;

   /**
    * None of the workshop discount or labour-rate amounts from here down is bounds-checked, so
    * negative or very large values are stored as given; the equals-versus-compareTo rule above
    * applies to each.
    */
   @Column(name="tall_dto_franquicia")
   private BigDecimal dtoFranquiciaTaller;

   @Column(name="talldto_total")
   private BigDecimal dtoTotalTaller;

   @Column(name="talldto_material_no_pintura")
   private BigDecimal dtoMaterialNoPinturaTaller;

   @Column(name="talldto_mo_no_pintura")
   private BigDecimal dtoMONoPinturaTaller;

   @Column(name="talldto_material_pintura")
   private BigDecimal dtoMaterialPinturaTaller;

   @Column(name="talldto_mo_pintura")
   private BigDecimal dtoMOPinturaTaller;

   @Column(name="tallmo_chapa")
   private BigDecimal moChapaTaller;

   @Column(name="tallmo_pintura")
   private BigDecimal moPinturaTaller;

   @Column(name="tallmo_mecanica")
   private BigDecimal moMecanicaTaller;

   @Column(name="tallmo_electricidad")
   private BigDecimal moElectricidadTaller;

   @Column(name="tallmo_guarnecido")
   private BigDecimal moGuarnecidoTaller;

   @Column(name="observacions_valoracion")
   private String observacionsValoracion;

   /**
    * A raw id with no association, stored independently of codigoAsistencia.
    */
   @Column(name="asistencia_id")
   private Long asistenciaId;

   /**
    * The only mapped association: the provinciaAsegurado column holds the Provincia key. ManyToOne
    * fetches eagerly by JPA default, so loading this row also loads the province, and with no
    * cascade the Provincia set here must already be persistent when the entity is flushed.
    */
   @JoinColumn(name="provinciaAsegurado")
   @ManyToOne
   private Provincia provinciaAsegurado;

   @Column(name="detalle")
   private String detalle;

   /**
    * Stored by constant name, so renaming a Riesgo.TipoConstruccion constant leaves existing rows
    * holding a name the enum no longer has; the opposing-party field below follows the same rule.
    */
   @Column(name="tipo_construccion")
   @Enumerated(EnumType.STRING)
   private Riesgo.TipoConstruccion tipoConstruccion;

   /**
    * Float is a binary approximation, unlike superficieContrario's BigDecimal. Converting with new
    * BigDecimal(0.1f) gives 0.100000001490116119384765625, not 0.1.
    */
   @Column(name="superficie")
   private Float superficie;

   @Column(name="tipo_construccion_contrario")
   @Enumerated(EnumType.STRING)
   private Riesgo.TipoConstruccion tipoConstruccionContrario;

   /**
    * Integer here, unlike the String used for the insured party's construction year, so
    * conversions between the two fields need explicit parsing.
    */
   @Column(name="ano_construccion_contrario")
   private Integer anoConstruccionContrario;

   /**
    * BigDecimal keeps decimal digits exactly, so 120.5 stays 120.5, which the insured party's
    * Float superficie does not guarantee.
    */
   @Column(name="superficie_contrario")
   private BigDecimal superficieContrario;


   /**
    * Returns null until the database has assigned the key during insert.
    */
   public Long getId() {
      return id;
   }

   public void setId(Long id) {
      this.id = id;
   }

   public String getDetalle() {
      return detalle;
   }

   public void setDetalle(String detalle) {
      this.detalle = detalle;
   }

   /**
    * May return null; callers that unbox directly risk a NullPointerException.
    */
   public Boolean getCompromisoPago() {
      return compromisoPago;
   }

   public void setCompromisoPago(Boolean compromisoPago) {
      this.compromisoPago = compromisoPago;
   }

   public ValoracionHelper.TipoGarantia getTipoGarantia() {
      return tipoGarantia;
   }

   public void setTipoGarantia(ValoracionHelper.TipoGarantia tipoGarantia) {
      this.tipoGarantia = tipoGarantia;
   }

   public String getNumeroPolizaAsegurado() {
      return numeroPolizaAsegurado;
   }

   public void setNumeroPolizaAsegurado(String numeroPolizaAsegurado) {
      this.numeroPolizaAsegurado = numeroPolizaAsegurado;
   }

   /**
    * Returns the stored reference as it is; no trimming or normalisation happens on either side of
    * this pair.
    */
   public String getNomeAsegurado() {
      return nomeAsegurado;
   }

   public void setNomeAsegurado(String nomeAsegurado) {
      this.nomeAsegurado = nomeAsegurado;
   }

   public String getTelefonoAsegurado() {
      return telefonoAsegurado;
   }

   public void setTelefonoAsegurado(String telefonoAsegurado) {
      this.telefonoAsegurado = telefonoAsegurado;
   }

   public String getEmailAsegurado() {
      return emailAsegurado;
   }

   public void setEmailAsegurado(String emailAsegurado) {
      this.emailAsegurado = emailAsegurado;
   }

   public String getTipoPolizaAsegurado() {
      return tipoPolizaAsegurado;
   }

   public void setTipoPolizaAsegurado(String tipoPolizaAsegurado) {
      this.tipoPolizaAsegurado = tipoPolizaAsegurado;
   }

   public String getDireccionAsegurado() {
      return direccionAsegurado;
   }

   public void setDireccionAsegurado(String direccionAsegurado) {
      this.direccionAsegurado = direccionAsegurado;
   }

   public String getNumeroBastidorAsegurado() {
      return numeroBastidorAsegurado;
   }

   public void setNumeroBastidorAsegurado(String numeroBastidorAsegurado) {
      this.numeroBastidorAsegurado = numeroBastidorAsegurado;
   }

   public String getDataPrimeiraMatriculacionAsegurado() {
      return dataPrimeiraMatriculacionAsegurado;
   }

   public void setDataPrimeiraMatriculacionAsegurado(String dataPrimeiraMatriculacionAsegurado) {
      this.dataPrimeiraMatriculacionAsegurado = dataPrimeiraMatriculacionAsegurado;
   }

   public String getColorAsegurado() {
      return colorAsegurado;
   }

   public void setColorAsegurado(String colorAsegurado) {
      this.colorAsegurado = colorAsegurado;
   }

   /**
    * Returns the raw text, so numeric use needs parsing, for example Long.parseLong on the result.
    */
   public String getKilometrosAsegurado() {
      return kilometrosAsegurado;
   }

   public void setKilometrosAsegurado(String kilometrosAsegurado) {
      this.kilometrosAsegurado = kilometrosAsegurado;
   }

   public String getAcabadoAsegurado() {
      return acabadoAsegurado;
   }

   public void setAcabadoAsegurado(String acabadoAsegurado) {
      this.acabadoAsegurado = acabadoAsegurado;
   }

   public String getMotorAsegurado() {
      return motorAsegurado;
   }

   public void setMotorAsegurado(String motorAsegurado) {
      this.motorAsegurado = motorAsegurado;
   }

   public String getEnderezoAsegurado() {
      return enderezoAsegurado;
   }

   public void setEnderezoAsegurado(String enderezoAsegurado) {
      this.enderezoAsegurado = enderezoAsegurado;
   }

   public String getNumeroPolizaContrario() {
      return numeroPolizaContrario;
   }

   public void setNumeroPolizaContrario(String numeroPolizaContrario) {
      this.numeroPolizaContrario = numeroPolizaContrario;
   }

   public String getNomeContrario() {
      return nomeContrario;
   }

   public void setNomeContrario(String nomeContrario) {
      this.nomeContrario = nomeContrario;
   }

   public String getTelefonoContrario() {
      return telefonoContrario;
   }

   public void setTelefonoContrario(String telefonoContrario) {
      this.telefonoContrario = telefonoContrario;
   }

   public String getDireccionContrario() {
      return direccionContrario;
   }

   public void setDireccionContrario(String direccionContrario) {
      this.direccionContrario = direccionContrario;
   }

   public String getMatriculaContrario() {
      return matriculaContrario;
   }

   public void setMatriculaContrario(String matriculaContrario) {
      this.matriculaContrario = matriculaContrario;
   }

   public String getModeloContrario() {
      return modeloContrario;
   }

   public void setModeloContrario(String modeloContrario) {
      this.modeloContrario = modeloContrario;
   }

   public String getNumeroBastidorContrario() {
      return numeroBastidorContrario;
   }

   public void setNumeroBastidorContrario(String numeroBastidorContrario) {
      this.numeroBastidorContrario = numeroBastidorContrario;
   }

   public String getDataPrimeiraMatriculacionContrario() {
      return dataPrimeiraMatriculacionContrario;
   }

   public void setDataPrimeiraMatriculacionContrario(String dataPrimeiraMatriculacionContrario) {
      this.dataPrimeiraMatriculacionContrario = dataPrimeiraMatriculacionContrario;
   }

   public String getColorContrario() {
      return colorContrario;
   }

   public void setColorContrario(String colorContrario) {
      this.colorContrario = colorContrario;
   }

   public String getKilometrosContrario() {
      return kilometrosContrario;
   }

   public void setKilometrosContrario(String kilometrosContrario) {
      this.kilometrosContrario = kilometrosContrario;
   }

   public String getAcabadoContrario() {
      return acabadoContrario;
   }

   public void setAcabadoContrario(String acabadoContrario) {
      this.acabadoContrario = acabadoContrario;
   }

   public String getMotorContrario() {
      return motorContrario;
   }

   public void setMotorContrario(String motorContrario) {
      this.motorContrario = motorContrario;
   }

   public String getCompaniaContrario() {
      return companiaContrario;
   }

   public void setCompaniaContrario(String companiaContrario) {
      this.companiaContrario = companiaContrario;
   }

   public String getFranquiciaAsegurado() {
      return franquiciaAsegurado;
   }

   public void setFranquiciaAsegurado(String franquiciaAsegurado) {
      this.franquiciaAsegurado = franquiciaAsegurado;
   }

   /**
    * Null is returned when the field was never set; treat it as neither true nor false.
    */
   public Boolean getAseguradoEsCausante() {
      return aseguradoEsCausante;
   }

   public void setAseguradoEsCausante(Boolean aseguradoEsCausante) {
      this.aseguradoEsCausante = aseguradoEsCausante;
   }

   public String getObservacionsAsegurado() {
      return observacionsAsegurado;
   }

   public void setObservacionsAsegurado(String observacionsAsegurado) {
      this.observacionsAsegurado = observacionsAsegurado;
   }

   public Long getTallerId() {
      return tallerId;
   }

   public void setTallerId(Long tallerId) {
      this.tallerId = tallerId;
   }

   public String getTelefonoTaller() {
      return telefonoTaller;
   }

   public void setTelefonoTaller(String telefonoTaller) {
      this.telefonoTaller = telefonoTaller;
   }

   public String getDireccionTaller() {
      return direccionTaller;
   }

   public void setDireccionTaller(String direccionTaller) {
      this.direccionTaller = direccionTaller;
   }

   public String getCpTaller() {
      return cpTaller;
   }

   public void setCpTaller(String cpTaller) {
      this.cpTaller = cpTaller;
   }

   public Long getTallerContrarioId() {
      return tallerContrarioId;
   }

   public void setTallerContrarioId(Long tallerContrarioId) {
      this.tallerContrarioId = tallerContrarioId;
   }

   public String getCifTallerContrario() {
      return cifTallerContrario;
   }

   public void setCifTallerContrario(String cifTallerContrario) {
      this.cifTallerContrario = cifTallerContrario;
   }

   public String getTelefonoTallerContrario() {
      return telefonoTallerContrario;
   }

   public void setTelefonoTallerContrario(String telefonoTallerContrario) {
      this.telefonoTallerContrario = telefonoTallerContrario;
   }

   public String getDireccionTallerContrario() {
      return direccionTallerContrario;
   }

   public void setDireccionTallerContrario(String direccionTallerContrario) {
      this.direccionTallerContrario = direccionTallerContrario;
   }

   public String getCpTallerContrario() {
      return cpTallerContrario;
   }

   public void setCpTallerContrario(String cpTallerContrario) {
      this.cpTallerContrario = cpTallerContrario;
   }

   public Long getMarcaIdAsegurado() {
      return marcaIdAsegurado;
   }

   public void setMarcaIdAsegurado(Long marcaIdAsegurado) {
      this.marcaIdAsegurado = marcaIdAsegurado;
   }

   public Long getModeloIdAsegurado() {
      return modeloIdAsegurado;
   }

   public void setModeloIdAsegurado(Long modeloIdAsegurado) {
      this.modeloIdAsegurado = modeloIdAsegurado;
   }

   public String getCpAsegurado() {
      return cpAsegurado;
   }

   public void setCpAsegurado(String cpAsegurado) {
      this.cpAsegurado = cpAsegurado;
   }

   /**
    * May return null, because nothing here requires a province to be set.
    */
   public Provincia getProvinciaAsegurado() {
      return provinciaAsegurado;
   }

   /**
    * The value passed in must be a persistent Provincia, since no cascade is declared on the
    * association.
    */
   public void setProvinciaAsegurado(Provincia provinciaAsegurado) {
      this.provinciaAsegurado = provinciaAsegurado;
   }

   public Long getMarcaIdContrario() {
      return marcaIdContrario;
   }

   public void setMarcaIdContrario(Long marcaIdContrario) {
      this.marcaIdContrario = marcaIdContrario;
   }

   public Long getModeloIdContrario() {
      return modeloIdContrario;
   }

   public void setModeloIdContrario(Long modeloIdContrario) {
      this.modeloIdContrario = modeloIdContrario;
   }

   public Boolean getPeritarRiesgoAsegurado() {
      return peritarRiesgoAsegurado;
   }

   public void setPeritarRiesgoAsegurado(Boolean peritarRiesgoAsegurado) {
      this.peritarRiesgoAsegurado = peritarRiesgoAsegurado;
   }

   /**
    * Returns the stored Calendar itself, not a copy, so changes made through the returned object
    * change this entity's state.
    */
   public Calendar getDataVencementoPoliza() {
      return dataVencementoPoliza;
   }

   public void setDataVencementoPoliza(Calendar dataVencementoPoliza) {
      this.dataVencementoPoliza = dataVencementoPoliza;
   }

   /**
    * Returns the stored BigDecimal, which is immutable, so callers cannot change the entity
    * through it.
    */
   public BigDecimal getFranquiciaMinAsegurado() {
      return franquiciaMinAsegurado;
   }

   public void setFranquiciaMinAsegurado(BigDecimal franquiciaMinAsegurado) {
      this.franquiciaMinAsegurado = franquiciaMinAsegurado;
   }

   public BigDecimal getFranquiciaPorcAsegurado() {
      return franquiciaPorcAsegurado;
   }

   public void setFranquiciaPorcAsegurado(BigDecimal franquiciaPorcAsegurado) {
      this.franquiciaPorcAsegurado = franquiciaPorcAsegurado;
   }

   public BigDecimal getFranquiciaMaxAsegurado() {
      return franquiciaMaxAsegurado;
   }

   public void setFranquiciaMaxAsegurado(BigDecimal franquiciaMaxAsegurado) {
      this.franquiciaMaxAsegurado = franquiciaMaxAsegurado;
   }

   public String getFranquiciaTipoAsegurado() {
      return franquiciaTipoAsegurado;
   }

   public void setFranquiciaTipoAsegurado(String franquiciaTipoAsegurado) {
      this.franquiciaTipoAsegurado = franquiciaTipoAsegurado;
   }

   /**
    * Three-state; compare with Boolean.TRUE.equals to avoid unboxing a null.
    */
   public Boolean getAplicarFranquicia() {
      return aplicarFranquicia;
   }

   public void setAplicarFranquicia(Boolean aplicarFranquicia) {
      this.aplicarFranquicia = aplicarFranquicia;
   }

   /**
    * Hands out the stored Calendar itself, so the same sharing rule as for the policy dates
    * applies.
    */
   public Calendar getDataSinistro() {
      return dataSinistro;
   }

   /**
    * Stores the reference it is given; later changes to that Calendar show up here.
    */
   public void setDataSinistro(Calendar dataSinistro) {
      this.dataSinistro = dataSinistro;
   }

   public String getDescricionSinistro() {
      return descricionSinistro;
   }

   public void setDescricionSinistro(String descricionSinistro) {
      this.descricionSinistro = descricionSinistro;
   }

   public Calendar getDataInicioPoliza() {
      return dataInicioPoliza;
   }

   public void setDataInicioPoliza(Calendar dataInicioPoliza) {
      this.dataInicioPoliza = dataInicioPoliza;
   }

   public String getEnderezoContrario() {
      return enderezoContrario;
   }

   public void setEnderezoContrario(String enderezoContrario) {
      this.enderezoContrario = enderezoContrario;
   }

   public String getObservacionsContrario() {
      return observacionsContrario;
   }

   public void setObservacionsContrario(String observacionsContrario) {
      this.observacionsContrario = observacionsContrario;
   }

   public String getUbicacionSiniestroLeida() {
      return ubicacionSiniestroLeida;
   }

   public void setUbicacionSiniestroLeida(String ubicacionSiniestroLeida) {
      this.ubicacionSiniestroLeida = ubicacionSiniestroLeida;
   }

   public String getNifAsegurado() {
      return nifAsegurado;
   }

   public void setNifAsegurado(String nifAsegurado) {
      this.nifAsegurado = nifAsegurado;
   }

   public String getNifContrario() {
      return nifContrario;
   }

   public void setNifContrario(String nifContrario) {
      this.nifContrario = nifContrario;
   }

   public String getCausa() {
      return causa;
   }

   public void setCausa(String causa) {
      this.causa = causa;
   }

   public String getCpContrario() {
      return cpContrario;
   }

   public void setCpContrario(String cpContrario) {
      this.cpContrario = cpContrario;
   }

   /**
    * Each labour-rate getter from here down returns the stored BigDecimal or null; none of them
    * computes a default.
    */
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

   public String getObservacionsValoracion() {
      return observacionsValoracion;
   }

   public void setObservacionsValoracion(String observacionsValoracion) {
      this.observacionsValoracion = observacionsValoracion;
   }

   public String getCodigoAsistencia() {
      return codigoAsistencia;
   }

   public void setCodigoAsistencia(String codigoAsistencia) {
      this.codigoAsistencia = codigoAsistencia;
   }

   public Riesgo.TipoConstruccion getTipoConstruccion() {
      return tipoConstruccion;
   }

   public void setTipoConstruccion(Riesgo.TipoConstruccion tipoConstruccion) {
      this.tipoConstruccion = tipoConstruccion;
   }

   public String getAnoDeConstruccion() {
      return anoDeConstruccion;
   }

   public void setAnoDeConstruccion(String anoDeConstruccion) {
      this.anoDeConstruccion = anoDeConstruccion;
   }

   /**
    * Returns a boxed Float that may be null, so unboxing into a float primitive can throw.
    */
   public Float getSuperficie() {
      return superficie;
   }

   public void setSuperficie(Float superficie) {
      this.superficie = superficie;
   }

   public String getDireccionSiniestro() {
      return direccionSiniestro;
   }

   public void setDireccionSiniestro(String direccionSiniestro) {
      this.direccionSiniestro = direccionSiniestro;
   }

   public String getCodigoPostalSiniestro() {
      return codigoPostalSiniestro;
   }

   public void setCodigoPostalSiniestro(String codigoPostalSiniestro) {
      this.codigoPostalSiniestro = codigoPostalSiniestro;
   }

   public Riesgo.TipoConstruccion getTipoConstruccionContrario() {
      return tipoConstruccionContrario;
   }

   public void setTipoConstruccionContrario(Riesgo.TipoConstruccion tipoConstruccionContrario) {
      this.tipoConstruccionContrario = tipoConstruccionContrario;
   }

   /**
    * May be null; assigning the result to an int throws NullPointerException in that case.
    */
   public Integer getAnoConstruccionContrario() {
      return anoConstruccionContrario;
   }

   public void setAnoConstruccionContrario(Integer anoConstruccionContrario) {
      this.anoConstruccionContrario = anoConstruccionContrario;
   }

   public BigDecimal getSuperficieContrario() {
      return superficieContrario;
   }

   public void setSuperficieContrario(BigDecimal superficieContrario) {
      this.superficieContrario = superficieContrario;
   }

   public String getCompaniaCIF() {
      return companiaCIF;
   }

   public void setCompaniaCIF(String companiaCIF) {
      this.companiaCIF = companiaCIF;
   }

   /**
    * Writes the id only; the codigoAsistencia field is not touched.
    */
   public void setAsistenciaId(Long asistenciaId) {
      this.asistenciaId = asistenciaId;
   }

   public Long getAsistenciaId() {
      return asistenciaId;
   }

   /**
    * Returns the stored text with no filtering or access check; any code holding the entity can
    * read it.
    */
   public String getObservacionsConfidenciais() {
      return observacionsConfidenciais;
   }

   public void setObservacionsConfidenciais(String observacionsConfidenciais) {
      this.observacionsConfidenciais = observacionsConfidenciais;
   }
}
