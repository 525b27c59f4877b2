/*
 * Abstract base for document export and expediente queries by id. Each method throws
 * IllegalArgumentException("Non implementado") unless a subclass overrides it, so a subclass
 * provides only the operations it supports.
 */
package es.selrador.fcpw.plinper.controller.ws.expedientes;

import es.selrador.fcpw.plinper.model.expedientes.expediente.ImplicadoSoliss;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;

import java.util.List;
import java.util.Map;

public abstract class XeracionDocumentos {

	public byte[] exportarPdfMinuta(long id) throws Exception {
		throw new IllegalArgumentException("Non implementado");
	}
	
	public byte[] exportarPdfLiquidacion(long id) throws Exception {
		throw new IllegalArgumentException("Non implementado");
	}
	
	public byte[] exportarPdfFactura(long id) throws Exception {
		throw new IllegalArgumentException("Non implementado");
	}
	
	/**
	 * Callers get an exception here, not an empty list, when a subclass does not override it.
	 */
	public List<Visita> listarVisitas(long id) {
		throw new IllegalArgumentException("Non implementado");
	}
	
	public Map<Long, ImplicadoSoliss> implicadosSoliss(long id) {
		throw new IllegalArgumentException("Non implementado");
	}

}
