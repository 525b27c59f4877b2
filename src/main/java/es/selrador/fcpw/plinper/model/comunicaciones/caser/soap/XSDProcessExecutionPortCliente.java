/*
 * Sends a string to the SOAP operation doProcess with Axis dynamic invocation and returns the
 * string reply; doProcessExecution reuses doProcess and stores the reply in the holder. Each call
 * builds its own Service and Call, so the endpoint URL parsed once in the constructor is the only
 * state shared between calls.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.soap;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;

/**
 * Cliente Axis do servizo SOAP de Caser: cada operación recibe e devolve un XML como texto.
 */
public class XSDProcessExecutionPortCliente implements XSDProcessExecutionPort_PortType {

	public static final String NAMESPACE = "http://xsdprocessexecution.caser.es/";

	/**
	 * Milliseconds passed to Call.setTimeout, so 30000 is 30 seconds.
	 */
	private static final int TIMEOUT = 30000;

	private final URL enderezo;

	public XSDProcessExecutionPortCliente(String url) throws MalformedURLException {
		// A malformed URL fails here, at construction, rather than on each call.
		this.enderezo = new URL(url);
	}

	@Override
	public String doProcess(String parameter) throws RemoteException {
		try {
			Call call = (Call) new Service().createCall();
			call.setTargetEndpointAddress(enderezo);
			call.setOperationName(new QName(NAMESPACE, "doProcess"));
			call.addParameter("parameter", XMLType.XSD_STRING, ParameterMode.IN);
			call.setReturnType(XMLType.XSD_STRING);
			call.setTimeout(TIMEOUT);
			return (String) call.invoke(new Object[] { parameter });
		} catch (ServiceException e) {
			// Wrapping the ServiceException keeps the RemoteException declared by the interface.
			throw new RemoteException("Non se pode crear a chamada a Caser", e);
		}
	}

	@Override
	public void doProcessExecution(String parameter, StringHolder out) throws RemoteException {
		// If doProcess throws, out.value is left unchanged.
		out.value = doProcess(parameter);
	}
}
