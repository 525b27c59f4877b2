package es.selrador.fcpw.plinper.util.controller;

import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;
import es.selrador.fcpw.plinper.model.comun.toponimos.service.ToponimosService;

import java.beans.PropertyEditorSupport;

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
    // Any value that is not a Provincia, including null, is shown as null.
    return this.getValue() instanceof Provincia ? String.valueOf(((Provincia) this.getValue()).getCodigo()) : null;
  }

}
