/*
 * Mutable result of a send: a success flag and a number string, both set by the constructor and
 * changeable through setters.
 */
package es.selrador.fcpw.plinper.controller.expedientes.facturacion.firma.custom;

public class ResultadoEnvio
{
  private boolean exito;
  private String numero;

  public ResultadoEnvio(boolean exito, String numero)
  {
    this.exito = exito;
    this.numero = numero;
  }

  public boolean isExito() {
    return exito;
  }

  public void setExito(boolean exito) {
    this.exito = exito;
  }

  public String getNumero() {
    return numero;
  }

  public void setNumero(String numero) {
    this.numero = numero;
  }
}
