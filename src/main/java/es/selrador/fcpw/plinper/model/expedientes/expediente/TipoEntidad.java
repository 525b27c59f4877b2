/*
 * Plain two-value enum classifying an entity as PARTICULAR or EMPRESA.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

public enum TipoEntidad
{
  PARTICULAR,
  EMPRESA;
}
