package es.selrador.fcpw.plinper.util.controller;

import es.selrador.fcpw.plinper.model.comun.toponimos.Localidad;
import es.selrador.fcpw.plinper.model.comun.toponimos.service.ToponimosService;

import java.beans.PropertyEditorSupport;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * Editor de propiedad personalizado que permite leer el código de la localidad.
 *
 */

public class LocalidadPropertyEditor extends PropertyEditorSupport {

  private ToponimosService toponimosService;

  public LocalidadPropertyEditor(ToponimosService toponimosService) {
    this.toponimosService = toponimosService;
  }

  @Override
  public void setAsText(String text) throws IllegalArgumentException {
      // The text goes to the service unchanged, so blank or null input is resolved by the service,
      // not here.
      setValue(this.toponimosService.getLocalidad(text));
  }

  @Override
  public String getAsText() {
    // Empty for a Localidad without a code; null (which Spring shows empty) when there is no Localidad.
    return this.getValue() instanceof Localidad ? StringUtils.defaultString(((Localidad) this.getValue()).getCodigo()) : null;
  }

}
