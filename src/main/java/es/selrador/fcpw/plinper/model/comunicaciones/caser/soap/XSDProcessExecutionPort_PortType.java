/*
 * Remote SOAP port with two operations taking one string parameter. doProcess returns its result
 * directly, and doProcessExecution returns it through the StringHolder out parameter. Both may
 * throw RemoteException.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.soap;

import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.xml.rpc.holders.StringHolder;

/**
 * Interfaz del servicio SOAP de Caser.
 */
public interface XSDProcessExecutionPort_PortType extends Remote {
    public String doProcess(String parameter) throws RemoteException;
    public void doProcessExecution(String parameter, StringHolder out) throws RemoteException;
}
