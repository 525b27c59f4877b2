/*
 * Web-service entity that pairs a Gabinete with its collaboration state and is marked for XML
 * serialization. The gabinete field is marked delegate and the state is written as its own
 * element.
 */
package es.selrador.fcpw.plinper.controller.ws.colaboradores.entities;

import es.selrador.fcpw.plinper.controller.ws.util.ElementoXml;
import es.selrador.fcpw.plinper.controller.ws.util.XmlSerializable;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;

@XmlSerializable
public class Colaborador {
	
	public  enum EstadoColaborador{
		COLABORADOR,
		NO_COLABORADOR,
		PENDIENTE
	}
	
	@ElementoXml(delegate=true)
	private Gabinete gabinete;
	
	@ElementoXml
	private EstadoColaborador estado;

	/**
	 * No-argument constructor; both fields stay null until the setters run.
	 */
	public Colaborador(){}
	
	/**
	 * estado must be the exact name of an enum constant. valueOf throws IllegalArgumentException
	 * for any other text and NullPointerException for null.
	 */
	public Colaborador(Gabinete gabinete, String estado) {
		this.gabinete = gabinete;
		this.estado = EstadoColaborador.valueOf(estado);
	}
	
	public Gabinete getGabinete() {
		return gabinete;
	}

	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}

	public EstadoColaborador getEstado() {
		return estado;
	}

	public void setEstado(EstadoColaborador estado) {
		this.estado = estado;
	}


}
