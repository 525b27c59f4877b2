/*
 * Keeps the orders returned by ComunicacionService.obterEncargos as one stored snapshot. leerWebs
 * fetches them, and persistir saves them through EncargoDAO as a serialized, Base64-encoded
 * string. Every read goes through recuperar, which decodes a new object graph from that string on
 * each call. getNumeroEncargos, getEncargo and borrarEncargo each look up a list of
 * CompaniaConEncargos by key in the autos or diversos map. Only borrarEncargo writes the changed
 * snapshot back, so changes made through the other methods last only for that call.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.service;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.DetallesEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.dao.EncargoDAO;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.entity.CompaniaConEncargos;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.entity.CustomEncargos;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.util.commons.format.Base64;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * With rollbackFor set to Exception, each public method runs in a Spring transaction that is
 * rolled back on checked exceptions as well as runtime ones. The private helpers run inside the
 * caller's transaction.
 */
@Component
@Transactional(rollbackFor = Exception.class)
public class EncargoWebHelper {

  /** El logger común. */
  private static final Logger log = LoggerFactory.getLogger(EncargoWebHelper.class);

  @Autowired
  private ComunicacionService comunicacionService;

  @Autowired
  private EncargoDAO encargoDAO;


  // INICIO METODOS DE GESTION DE CUSTOM ENCARGO

  /** Serializa los encargos, los codifica en Base64 y los guarda; si falla la serialización guarda una cadena vacía. */
  private void persistir(CustomEncargos customEncargos) {

    // Because this starts as an empty string, a serialization or encoding failure still overwrites
    // the stored snapshot. The empty value is later read back by recuperar as two empty maps.
    String persistir = "";
    try {
      byte[] b = SerializationUtils.serialize(customEncargos);
      persistir = new String(Base64.encodeBytes(b));
    } catch (Exception e) {
      log.warn("error persistir() customEncargos", e);
    }
    log.debug("Tamaño custom encargos = {}", persistir.length());
    encargoDAO.persisteCustomEncargos(persistir);

  }


  /** Recupera los encargos guardados; si no hay o fallan, devuelve unos encargos vacíos. */
  private CustomEncargos recuperar() {

    CustomEncargos customEncargos = null;

    try {

      String recuperar = encargoDAO.recuperaCustomEncargos();

      // A blank stored value, for example before leerWebs has run or after a failed persistir,
      // yields empty immutable maps, so later map lookups return null instead of failing.
      customEncargos =
          StringUtils.isBlank(recuperar) ? new CustomEncargos(Collections.emptyMap(), Collections.emptyMap()) : SerializationUtils
              .deserialize(Base64.decode(recuperar));

    } catch (Exception e) {
      // Any read or decode failure is logged and replaced by empty maps. Callers therefore never
      // receive null, but they cannot tell a failed read from a snapshot with no orders.
      log.error("error al recuperar() customEncargos", e);
      customEncargos = new CustomEncargos(Collections.emptyMap(), Collections.emptyMap());
    }

    return customEncargos;
  }

  // FIN METODOS DE GESTION DE CUSTOM ENCARGO


  /**
   * Obtiene los encargos de las webs de las compañías y los persiste.
   * 
   * @throws Exception Excepción lanzada al obtener los encargos.
   */
  public void leerWebs() throws Exception {
    // An exception from obterEncargos propagates before persistir runs, so the previous snapshot
    // stays in place and the transaction rolls back.
    CustomEncargos customEncargos = comunicacionService.obterEncargos();
    persistir(customEncargos);
  }


  /**
   * Each call deserializes the stored string again, so the returned object does not share state
   * with earlier results. Changes to it are not stored unless it is passed to persistir.
   */
  public CustomEncargos getCustomEncargos() {
    return recuperar();
  }


  /**
   * Cuenta los encargos de autos y diversos registrados bajo la clave dada.
   */
  public long getNumeroEncargos(long companiaId) {
    // The primitive companiaId is boxed to Long for the map lookups, and entries whose getEncargos
    // is null add nothing. Example: autos holding two entries with 3 and 4 orders, plus diversos
    // with 2, gives 3 + 4 + 2 = 9.
    CustomEncargos ce = getCustomEncargos();
    long n = 0;
    List<CompaniaConEncargos> companiaConEncargos =
        ce.getMapaEncargosAutos().get(companiaId);
    if (companiaConEncargos != null) {
      for (CompaniaConEncargos companiaConEncargo : companiaConEncargos) {
        if (companiaConEncargo.getEncargos() != null) {
          n += companiaConEncargo.getEncargos().size();
        }
      }
    }
    companiaConEncargos = ce.getMapaEncargosDiversos().get(companiaId);
    if (companiaConEncargos != null) {
      for (CompaniaConEncargos companiaConEncargo : companiaConEncargos) {
        if (companiaConEncargo.getEncargos() != null) {
          n += companiaConEncargo.getEncargos().size();
        }
      }
    }
    return n;
  }


  /**
   * Devuelve el primer encargo que coincide con el código y, si lo tiene, con el número de siniestro.
   */
  public Encargo getEncargo(Long gabineteId, Long configuracionCompaniaId, TipoEncargo tipoEncargo, String codigoEncargo, String numeroSinistro) {

    List<CompaniaConEncargos> companiaConEncargos = null;

    CustomEncargos ce = getCustomEncargos();

    // Any other tipoEncargo, including null, ends the lookup with null before the snapshot is
    // searched.
    if (TipoEncargo.AUTOS == tipoEncargo) {
      companiaConEncargos = ce.getMapaEncargosAutos().get(gabineteId);
    } else if (TipoEncargo.DIVERSOS == tipoEncargo) {
      companiaConEncargos = ce.getMapaEncargosDiversos().get(gabineteId);
    } else {
      return null;
    }

    if (companiaConEncargos != null) {

      for (CompaniaConEncargos companiaConEncargo : companiaConEncargos) {

        if (companiaConEncargo.getConfiguracionCompaniaId().equals(configuracionCompaniaId)) {

          for (Encargo e : companiaConEncargo.getEncargos()) {

            if (e.getCodigoEncargo().equals(codigoEncargo)) {

              // An order with no siniestro number matches whatever numeroSinistro is passed. An
              // order with a number matches only an equal string, so a null argument finds only
              // orders without one. The configuration id set here changes only this deserialized
              // copy.
              if (e.getNumeroSinistro() == null || (e.getNumeroSinistro() != null && e.getNumeroSinistro().equals(numeroSinistro))) {
                e.setConfiguracionCompaniaId(configuracionCompaniaId);
                return e;
              }
            }
          }
        }
      }
    }

    return null;
  }


  /**
   * Borra los encargos que coinciden con el código y, si lo tienen, con el número de siniestro, y persiste el resultado.
   */
  public void borrarEncargo(Long gabineteId, Long configuracionCompaniaId, TipoEncargo tipoEncargo, String codigoEncargo, String numeroSinistro) {

    List<CompaniaConEncargos> companiaConEncargos = null;

    CustomEncargos ce = getCustomEncargos();

    // Unlike getEncargo, an unrecognized type here leaves the list null, so nothing is removed and
    // nothing is persisted.
    if (TipoEncargo.AUTOS == tipoEncargo) {

      companiaConEncargos = ce.getMapaEncargosAutos().get(gabineteId);
    } else if (TipoEncargo.DIVERSOS == tipoEncargo) {

      companiaConEncargos = ce.getMapaEncargosDiversos().get(gabineteId);
    }

    if (companiaConEncargos != null) {

      for (CompaniaConEncargos companiaConEncargo : companiaConEncargos) {

        if (companiaConEncargo.getConfiguracionCompaniaId().equals(configuracionCompaniaId)) {

          // Removing through the iterator lets orders be dropped while the list is being walked.
          // Every matching order is removed, not only the first one.
          for (Iterator<Encargo> iterE = companiaConEncargo.getEncargos().iterator(); iterE.hasNext();) {

            Encargo e = iterE.next();

            if (e.getCodigoEncargo().equals(codigoEncargo)) {

              if (e.getNumeroSinistro() == null || (e.getNumeroSinistro() != null && e.getNumeroSinistro().equals(numeroSinistro))) {
                iterE.remove();
              }
            }
          }
        }
      }

      // The snapshot is rewritten whenever a list was found under the key, even if no order
      // matched and nothing was removed.
      persistir(ce);
    }

  }


  /**
   * Builds a fixed snapshot with one key in each map, each key holding a single
   * CompaniaConEncargos of ten orders numbered 0 to 9. The autos orders share one Compania and one
   * Gabinete instance, while each diversos order gets new ones.
   */
  private CustomEncargos crearMock() {

    Long gabineteId = 25l;
    Gabinete g = new Gabinete(gabineteId);
    Long companiaId = 492l;
    Compania c = new Compania(companiaId);

    List<CompaniaConEncargos> companiaConEncargosAutos = new ArrayList<>();
    List<CompaniaConEncargos> companiaConEncargosDiversos = new ArrayList<>();

    List<Encargo> encargos = new ArrayList<>();

    for (int i = 0; i < 10; i++) {
      Encargo e = new Encargo();
      e.setCodigoEncargo("Encargo VA " + i);
      e.setNumeroSinistro("Siniestro VA " + i);
      e.setTipoEncargo(TipoEncargo.AUTOS);
      e.setCompania(c);
      e.setGabinete(g);
      e.setConfiguracionCompaniaId(18l);
      e.setDetallesEncargo(new DetallesEncargo());
      encargos.add(e);
    }

    CompaniaConEncargos cce = new CompaniaConEncargos(18l, "Compañia AUTOS", false, false, encargos);
    companiaConEncargosAutos.add(cce);

    encargos = new ArrayList<>();

    for (int i = 0; i < 10; i++) {
      Encargo e = new Encargo();
      e.setCodigoEncargo("Encargo VA " + i);
      e.setNumeroSinistro("Siniestro IRD " + i);
      e.setTipoEncargo(TipoEncargo.DIVERSOS);
      e.setCompania(new Compania(companiaId));
      e.setGabinete(new Gabinete(gabineteId));
      e.setConfiguracionCompaniaId(18l);
      e.setDetallesEncargo(new DetallesEncargo());
      encargos.add(e);
    }

    cce = new CompaniaConEncargos(18l, "Compañia DIVERSOS", false, false, encargos);
    companiaConEncargosDiversos.add(cce);

    Map<Long, List<CompaniaConEncargos>> mapaEncargosAutos = new HashMap<Long, List<CompaniaConEncargos>>();
    Map<Long, List<CompaniaConEncargos>> mapaEncargosDiversos = new HashMap<Long, List<CompaniaConEncargos>>();
    mapaEncargosAutos.put(gabineteId, companiaConEncargosAutos);
    mapaEncargosDiversos.put(gabineteId, companiaConEncargosDiversos);
    CustomEncargos customEncargos = new CustomEncargos(mapaEncargosAutos, mapaEncargosDiversos);

    return customEncargos;
  }


}
