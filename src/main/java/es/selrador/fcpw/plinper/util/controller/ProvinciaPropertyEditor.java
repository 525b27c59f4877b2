package es.selrador.fcpw.plinper.util.controller;

import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;
import es.selrador.fcpw.plinper.model.comun.toponimos.service.ToponimosService;

import java.beans.PropertyEditorSupport;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * Editor de propiedad personalizado que permite leer el código de la provincia.
 */
public class ProvinciaPropertyEditor extends PropertyEditorSupport {

  private ToponimosService toponimosService;

  public ProvinciaPropertyEditor(ToponimosService service) {
    this.toponimosService = service;
  }

  @Override
  public void setAsText(String text) throws IllegalArgumentException {
    // The text goes to the service unchanged, so blank or null input is resolved by the service,
    // not here.
    setValue(this.toponimosService.getProvincia(text));
  }

  @Override
  public String getAsText() {
    // Empty for a Provincia without a code; null (which Spring shows empty) when there is no Provincia.
    return this.getValue() instanceof Provincia ? StringUtils.defaultString(((Provincia) this.getValue()).getCodigo()) : null;
  }

}
