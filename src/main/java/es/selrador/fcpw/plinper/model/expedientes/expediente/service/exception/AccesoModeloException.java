package es.selrador.fcpw.plinper.model.expedientes.expediente.service.exception;

/**
 * Esta excepción la debe lanzar el service para comunicarle a la capa superior
 * que el usuario actual no tiene permisos para utilizar una entidad
 * determinada.
 */
public class AccesoModeloException extends RuntimeException
{

}
