/*
 * Carries one import warning for valuations: a message text plus an ordered list of string
 * parameters, readable through getters, with both fields set only by the constructors.
 */
package es.selrador.fcpw.plinper.util.controller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DTO de intercambio entre el service y el controller para la importación de las valoraciones.
 *
 */
public class AvisoImportacionValoracion implements Serializable {

  private static final long serialVersionUID = 1L;

  private String texto;
  private List<String> parametros;

  public AvisoImportacionValoracion(String texto) {
    this.texto = texto;
    // Starts with an empty, growable ArrayList.
    this.parametros = new ArrayList<String>();
  }

  public AvisoImportacionValoracion(String texto, String... parametros) {
    this.texto = texto;
    // Arrays.asList gives a fixed-size list backed by the varargs array, so calling add or remove
    // on the result throws UnsupportedOperationException.
    this.parametros = Arrays.asList(parametros);
  }

  @Override
  public String toString() {
      return "AvisoImportacionValoracion [texto=" + texto + ", parametros=" + parametros + "]";
  }

  public String getTexto() {
    return texto;
  }

  public List<String> getParametros() {
    return parametros;
  }

}
