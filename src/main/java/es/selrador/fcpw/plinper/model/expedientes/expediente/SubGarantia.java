/*
 * Persists one sub-coverage line attached to a ValoracionDiversos valuation. Each row stores a
 * TipoSub constant by name and a foreign key to its valuation. TipoSub is a two-level catalogue:
 * top-level constants have no category, and every other constant points to one declared before it.
 * getAll turns that catalogue into an ordered map from each category to its children. The
 * deep-copy constructor clones a row onto another valuation and can keep the database id or drop
 * it.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

@Entity
@Table(name = "subgarantia", schema = "expedientes")
public class SubGarantia implements Serializable
{
  /*************************************** Cosnstructors ***************************************/

  /**
   * Constructor de copia deep.
   *
   * @param id      indica si el identiticador del objeto se debe copiar o no
   */
  public SubGarantia(SubGarantia subgarantia, ValoracionDiversos valoracion, boolean id)
  {
    // Passing false leaves id null, so on persist the IDENTITY column assigns a fresh key and the
    // copy becomes a new row instead of being mapped to the source's row. A null source throws
    // NullPointerException here.
    this.id = id ? subgarantia.id : null;
    // The enum constant is shared rather than cloned, because constants are immutable singletons.
    this.subgarantia = subgarantia.subgarantia;
    // Takes the caller's valuation, not the source's, so a copied valuation can attach its cloned
    // lines to itself.
    this.valoracion = valoracion;
  }

  /**
   * JPA needs this no-arg constructor to instantiate loaded rows; all fields start null.
   */
  public SubGarantia() {
    super();
  }

  /********************************************* Members ***************************************/

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "subgarantia_id")
  private Long id;

  /**
   * Stored as the constant's name, not its ordinal. Reordering TipoSub leaves existing rows
   * intact, but renaming or removing a constant leaves stored values that no longer map to any
   * constant.
   */
  @Enumerated(EnumType.STRING)
  private TipoSub subgarantia;

  /**
   * Owning side of the link: the valoracion_id column holds the parent's key, so setValoracion
   * moves this row to another valuation when the change is flushed.
   */
  @ManyToOne
  @JoinColumn(name="valoracion_id")
  private ValoracionDiversos valoracion;

  /******************************************* Getters/Setters *********************************/

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public TipoSub getSubgarantia() {
    return subgarantia;
  }

  public void setSubgarantia(TipoSub subgarantia) {
    this.subgarantia = subgarantia;
  }

  public ValoracionDiversos getValoracion() {
    return valoracion;
  }

  public void setValoracion(ValoracionDiversos valoracion) {
    this.valoracion = valoracion;
  }

  /**
   * A constant declared without an argument is a category, and its getCategoria returns null. A
   * constant with an argument is a child of that category. A child's category must be declared
   * above it: Java rejects a forward reference to a later constant in these arguments, and getAll
   * needs the parent already in the map.
   */
  public enum TipoSub
  {
    // Madre
    ALL_RISK_GARANTIA, ALL_RISK(ALL_RISK_GARANTIA), DANOS_INQUILINOS(ALL_RISK_GARANTIA),
    AVERIA_MECANICA_GARANTIA, AVERIA_MECANICA(AVERIA_MECANICA_GARANTIA), DANOS_EXTERNOS(AVERIA_MECANICA_GARANTIA),
    DANOS_INTERNOS(AVERIA_MECANICA_GARANTIA),
    BIENES_REFRIGERADOS_GARANTIA, BIENES_REFRIGERADOS(BIENES_REFRIGERADOS_GARANTIA),
    DANOS_ELECTRICOS_GARANTIA, DANOS_ELECTRICOS(DANOS_ELECTRICOS_GARANTIA),
    DANOS_ESTETICOS_GARANTIA, DANOS_ESTETICOS(DANOS_ESTETICOS_GARANTIA),
      DANOS_ESTETICOS_CONTINENTE(DANOS_ESTETICOS_GARANTIA), DANOS_ESTETICOS_CONTENIDO(DANOS_ESTETICOS_GARANTIA),
    DANOS_POR_AGUA_GARANTIA, DANOS_POR_AGUA(DANOS_POR_AGUA_GARANTIA), GASTOS_LOCALIZACION_FUGA(DANOS_POR_AGUA_GARANTIA),
      GASTOS_REPARACION_FUGA(DANOS_POR_AGUA_GARANTIA), DANOS_AGUA_PRIVADAS(DANOS_POR_AGUA_GARANTIA),
      DANOS_AGUA_COMUNES(DANOS_POR_AGUA_GARANTIA), DANOS_AGUA_PRIVADAS_COMUNES(DANOS_POR_AGUA_GARANTIA),
      FILTRACIONES(DANOS_POR_AGUA_GARANTIA),
    EQUIPO_ELECTRONICO_GARANTIA, EQUIPO_ELECTRONICO(EQUIPO_ELECTRONICO_GARANTIA), DANOS_ORDENADORES(EQUIPO_ELECTRONICO_GARANTIA),
    EXTENSION_GARANTIAS,
      ACTOS_VANDALICOS(EXTENSION_GARANTIAS), CAIDA_RAYO(EXTENSION_GARANTIAS), EXPLOSION(EXTENSION_GARANTIAS),
      LLUVIA(EXTENSION_GARANTIAS), NIEVE(EXTENSION_GARANTIAS), PEDRISCO(EXTENSION_GARANTIAS), VIENTO(EXTENSION_GARANTIAS),
      IMPACTO_VEHICULOS(EXTENSION_GARANTIAS), INUNDACION(EXTENSION_GARANTIAS), CAIDA_AERONAVES(EXTENSION_GARANTIAS),
      ONDAS_SONICAS(EXTENSION_GARANTIAS), DANOS_HUMO(EXTENSION_GARANTIAS), ESCAPE_INSTALACIONES(EXTENSION_GARANTIAS),
    HONORARIOS_PROFESIONALES,
      HONORARIOS_FACULTATIVOS(HONORARIOS_PROFESIONALES), HONORARIOS_PERITO_DE_PARTE(HONORARIOS_PROFESIONALES),
    INCENDIO,
      BOMBEROS(INCENDIO), DANOS_EXTINCION(INCENDIO), DESESCOMBRO(INCENDIO), SALVAMENTO(INCENDIO),
      DANOS_FUEGO(INCENDIO),
    INHABITABILIDAD,
      PERDIDA_ALOJAMIENTO(INHABITABILIDAD), PERDIDA_ALQUILERES(INHABITABILIDAD),
    PERDIDA_BENEFICIOS,
    A_CANTIDAD_FIJA(PERDIDA_BENEFICIOS), BENEFICIO_BRUTO(PERDIDA_BENEFICIOS), BENEFICIO_NETO(PERDIDA_BENEFICIOS),
      GASTOS_FIJOS(PERDIDA_BENEFICIOS), PARALIZACION_PARCIAL(PERDIDA_BENEFICIOS),
    REPOSICION_DOCUMENTOS_GARANTIA, REPOSICION_DOCUMENTOS(REPOSICION_DOCUMENTOS_GARANTIA),
    ROBO_GARANTIA, ROBO(ROBO_GARANTIA), ATRACO_CALLE(ROBO_GARANTIA), DANOS_ROBO_CONTINENTE(ROBO_GARANTIA),
      DANOS_ROBO_CONTENIDO(ROBO_GARANTIA), ROBO_CONTINENTE(ROBO_GARANTIA), HURTO(ROBO_GARANTIA), JOYAS(ROBO_GARANTIA),
      DINERO_DENTRO_CAJA_FUERTE(ROBO_GARANTIA), DINERO_FUERA_CAJA_FUERTE(ROBO_GARANTIA),
      OBJETOS_VALOR_ESPECIAL(ROBO_GARANTIA), USO_FRAUDULENTO_TARJETA(ROBO_GARANTIA),
    ROTURAS,
      CRISTALES(ROTURAS), MARMOLES(ROTURAS), SANITARIOS(ROTURAS), VITROCERAMICAS(ROTURAS),
    RESPONSABILIDAD_CIVIL,
      RESP_CIVIL_GENERAL(RESPONSABILIDAD_CIVIL), RESP_CIVIL_PROPIETARIOS(RESPONSABILIDAD_CIVIL),
      RESP_CIVIL_FAMILIAR(RESPONSABILIDAD_CIVIL), RESP_EXPLOTACION(RESPONSABILIDAD_CIVIL),
      RESP_CIVIL_LOCATIVA(RESPONSABILIDAD_CIVIL), RESP_CIVIL_PATRONAL(RESPONSABILIDAD_CIVIL),
      RESP_CIVIL_PRODUCTO(RESPONSABILIDAD_CIVIL), RESP_CIVIL_TRABAJOS(RESPONSABILIDAD_CIVIL),
    RECLAMACION_DEFENSA_JURIDICA_GARANTIA, RECLAMACION_DEFENSA_JURIDICA(RECLAMACION_DEFENSA_JURIDICA_GARANTIA),
    RECONSTRUCCION_JARDINES_GARANTIA, RECONSTRUCCION_JARDINES(RECONSTRUCCION_JARDINES_GARANTIA),
    ASISTENCIA_GARANTIA, ASISTENCIA(ASISTENCIA_GARANTIA),
    SEGUROS_BIENES,
      RIESGOS_CONVENCIONALES(SEGUROS_BIENES), RIESGOS_OBRA(SEGUROS_BIENES), RIESGOS_NATURALEZA(SEGUROS_BIENES),
      EQUIPOS_CONSTRUCCION(SEGUROS_BIENES), MAQUINARIA_CONSTRUCCION(SEGUROS_BIENES), EFECTOS_PERSONALES(SEGUROS_BIENES),
      HORAS_EXTRAS(SEGUROS_BIENES), DEMOLICION_OBRA(SEGUROS_BIENES), PRUEBAS(SEGUROS_BIENES),
    SEGUROS_MANTENIMIENTO,
      COBERTURA_BASICA(SEGUROS_MANTENIMIENTO), COBERTURA_AMPLIADA(SEGUROS_MANTENIMIENTO),
    SEGURO_DECENAL,
      DANOS_ESTRUCTURALES(SEGURO_DECENAL), DANOS_URBANIZACION(SEGURO_DECENAL),
    TRANSPORTE,
      AVERIA_GRUESA(TRANSPORTE), AVERIA_SIMPLE(TRANSPORTE), DANOS_MERCANCIA(TRANSPORTE),
      ACCIDENTES_EN_CURSO(TRANSPORTE), GASTOS_SALVAMENTO(TRANSPORTE), PARALIZACION_VEHICULO(TRANSPORTE),
      RESP_CIVIL_CARGA(TRANSPORTE)
    ;

    TipoSub() {
      this.categoria = null;
    }

    TipoSub(TipoSub categoria) {
      this.categoria = categoria;
    }

    private TipoSub categoria = null;

    public TipoSub getCategoria() {
      return this.categoria;
    }

    /**
     * Builds a fresh LinkedHashMap on each call by walking values() in declaration order. A
     * category becomes a key with an empty list, and each child is appended to its parent's list.
     * For example, INCENDIO maps to [BOMBEROS, DANOS_EXTINCION, DESESCOMBRO, SALVAMENTO,
     * DANOS_FUEGO], and the first key is ALL_RISK_GARANTIA.
     */
    public static Map<TipoSub, List<TipoSub>> getAll()
    {
      Map<TipoSub, List<TipoSub>> resultado = new LinkedHashMap<TipoSub, List<TipoSub>>();
      for (TipoSub categoria : TipoSub.values())
      {
        if (categoria.getCategoria() == null)
        {
          resultado.put(categoria, new ArrayList<TipoSub>());
        }
        else
        {
          // Works only because the parent was put earlier in this loop. A child whose category is
          // itself a child would find no key here and throw NullPointerException.
          resultado.get(categoria.getCategoria()).add(categoria);
        }
      }
      return resultado;
    }
  }

}
