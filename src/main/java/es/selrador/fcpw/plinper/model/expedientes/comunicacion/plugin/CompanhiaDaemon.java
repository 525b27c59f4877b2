package es.selrador.fcpw.plinper.model.expedientes.comunicacion.plugin;

import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.ComunicacionService;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.entity.CompaniaConEncargos;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.entity.CustomEncargos;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hilo que duerme indefinidamente en intervalos de @var{COMPANHIA_DAEMON_INTERVALO} ms. Mantiene en memoria los
 * encargos agrupados por compañía.
 */
@Deprecated
public class CompanhiaDaemon extends Thread {

  /** El logger común. */
  private static final Logger log = LoggerFactory.getLogger(CompanhiaDaemon.class);

  /** Milisegundos de intervalo entre cada espera del hilo. */
  private static Long COMPANHIA_DAEMON_INTERVALO = 300000L;

  /**
   * Every lookup below reads this field and throws NullPointerException while it is null.
   */
  private CustomEncargos customEncargos;

  private ComunicacionService comunicacionService;


  public CompanhiaDaemon(ComunicacionService comunicacionService) {
    this.comunicacionService = comunicacionService;
  }


  /** @inheritDoc */
  @Override
  public void run() {

    // An interrupt is logged and ends the loop, so run returns when the thread is interrupted. 300000 ms
    // between wakes is five minutes.
    while (true) {
      try {
        sleep(COMPANHIA_DAEMON_INTERVALO);
      } catch (InterruptedException e) {
        log.error("thread interrumpido", e);
        Thread.currentThread().interrupt();
        return;
      }
    }

  }


  public CustomEncargos getCustomEncargos() {
    return customEncargos;
  }


  /**
   * Cuenta los encargos de autos y diversos registrados bajo la clave dada.
   */
  public long getNumeroEncargos(Long gabineteId) {
    long n = 0;
    // The same key is looked up in both the autos and diversos maps. A missing list or a null
    // encargos list adds zero.
    List<CompaniaConEncargos> companiaConEncargos = customEncargos.getMapaEncargosAutos().get(gabineteId);
    if (companiaConEncargos != null) {
      for (CompaniaConEncargos companiaConEncargo : companiaConEncargos) {
        if (companiaConEncargo.getEncargos() != null) {
          n += companiaConEncargo.getEncargos().size();
        }
      }
    }
    companiaConEncargos = customEncargos.getMapaEncargosDiversos().get(gabineteId);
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
  public Encargo getEncargo(Long encargoId, Long configuracionCompaniaId, TipoEncargo tipoEncargo, String codigoEncargo,
      String numeroSinistro) {
    List<CompaniaConEncargos> companiaConEncargos = null;
    // tipoEncargo must not be null, because equals is called on it. Any type other than AUTOS or
    // DIVERSOS returns null.
    if (tipoEncargo.equals(TipoEncargo.AUTOS)) {
      companiaConEncargos = customEncargos.getMapaEncargosAutos().get(encargoId);
    } else if (tipoEncargo.equals(TipoEncargo.DIVERSOS)) {
      companiaConEncargos = customEncargos.getMapaEncargosDiversos().get(encargoId);
    } else {
      return null;
    }
    if (companiaConEncargos != null) {
      for (CompaniaConEncargos companiaConEncargo : companiaConEncargos) {
        if (companiaConEncargo.getConfiguracionCompaniaId().equals(configuracionCompaniaId)) {
          // The encargos list of the matching configuration must not be null here, unlike in
          // getNumeroEncargos.
          for (Encargo e : companiaConEncargo.getEncargos()) {
            if (e.getCodigoEncargo().equals(codigoEncargo)) {
              // An encargo without numeroSinistro matches any requested number, including null.
              // The match is changed in the shared in-memory structure before it is returned.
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
   * Borra de memoria los encargos que coinciden con el código y, si lo tienen, con el número de siniestro.
   */
  public void borrarEncargo(Long encargoId, Long configuracionCompaniaId, TipoEncargo tipoEncargo, String codigoEncargo,
      String numeroSinistro) {
    List<CompaniaConEncargos> companiaConEncargos = null;
    // An unknown type leaves the list null, so the call does nothing; a null type throws.
    if (tipoEncargo.equals(TipoEncargo.AUTOS)) {
      companiaConEncargos = customEncargos.getMapaEncargosAutos().get(encargoId);
    } else if (tipoEncargo.equals(TipoEncargo.DIVERSOS)) {
      companiaConEncargos = customEncargos.getMapaEncargosDiversos().get(encargoId);
    }
    if (companiaConEncargos != null) {
      for (CompaniaConEncargos companiaConEncargo : companiaConEncargos) {
        if (companiaConEncargo.getConfiguracionCompaniaId().equals(configuracionCompaniaId)) {
          // Removal goes through the iterator so the list can shrink while it is walked. Every
          // match is removed, not just the first.
          for (Iterator<Encargo> iterE = companiaConEncargo.getEncargos().iterator(); iterE.hasNext();) {
            Encargo encargo = iterE.next();
            if (encargo.getCodigoEncargo().equals(codigoEncargo)) {
              if (encargo.getNumeroSinistro() == null
                  || (encargo.getNumeroSinistro() != null && encargo.getNumeroSinistro().equals(numeroSinistro))) {
                iterE.remove();
              }
            }
          }
        }
      }
    }
  }

}
