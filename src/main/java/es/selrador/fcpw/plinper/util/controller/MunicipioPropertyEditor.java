package es.selrador.fcpw.plinper.util.controller;

import es.selrador.fcpw.plinper.model.comun.toponimos.Municipio;
import es.selrador.fcpw.plinper.model.comun.toponimos.service.ToponimosService;

import java.beans.PropertyEditorSupport;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * Editor de propiedad personalizado que permite leer el código del municipio.
 *
 */

public class MunicipioPropertyEditor extends PropertyEditorSupport {

  private ToponimosService toponimosService;

  public MunicipioPropertyEditor(ToponimosService toponimosService) {
    this.toponimosService = toponimosService;
  }

  @Override
  public void setAsText(String text) throws IllegalArgumentException {
    // The text goes to the service unchanged, so blank or null input is resolved by the service,
    // not here.
    setValue(this.toponimosService.getMunicipio(text));
  }

  @Override
  public String getAsText() {
    // Empty for a Municipio without a code; null (which Spring shows empty) when there is no Municipio.
    return this.getValue() instanceof Municipio ? StringUtils.defaultString(((Municipio) this.getValue()).getCodigo()) : null;
  }

}
