/*
 * Writes the repair follow-up section of an intervention report on a new page. It adds an optional
 * header, a title, and one bordered four-column table built from
 * intervencion.getSeguimientoReparacion(). The table holds the status, the repair dates and
 * estimated time, the vehicle states for the AUTOS branch, nine yes/no workshop flags and the
 * observations. The titulo flag given at construction only decides whether the header is printed.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfPTable;

import es.selrador.fcpw.nucleo.util.controller.FileUploadHelper;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.SeguimientoReparacion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;

import java.util.Iterator;

public class SeguimientoReparacionComponente extends DetallesComponente {
	private boolean titulo;

	public SeguimientoReparacionComponente(Intervencion intervencion, ConfiguracionInformes configuracionInformes, FileUploadHelper fileUploadHelper, Personal personal, boolean titulo) {
		super(intervencion, configuracionInformes, fileUploadHelper, personal);
		this.titulo = titulo;
	}
	@Override
	protected void generarTrozoConcreto(Document document) throws Exception {
		// Starting a new page first keeps this section from continuing on the page of the previous
		// component.
		document.newPage();
		if(titulo)
			InformePdfUtil.anadirCabecera(MessageUtil.getValue("plinper.informe.detalles.intervencion"), document);
		InformePdfUtil.anadirTitulo(MessageUtil.getValue("plinper.informe.informacion.seguimiento"), document);
		PdfPTable tabla = new PdfPTable(4);
		tabla.setWidthPercentage(100);
		// From here on getSeguimientoReparacion() is dereferenced without a check, so it must be
		// non-null. The four cells starting here fill the first row of the four-column table.
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.seguimientoReparcion.campo.estado", InformePdfUtil.verCampo("plinper.expedientes.intervencion.seguimientoReparcion.campo.estado", this.intervencion.getSeguimientoReparacion().getEstado())));
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.seguimientoReparcion.campo.fechaInicioReparacion", InformePdfUtil.formatearFecha(this.intervencion.getSeguimientoReparacion().getFechaInicioReparacion())));
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.seguimientoReparcion.campo.fechaFinReparacion", InformePdfUtil.formatearFecha(this.intervencion.getSeguimientoReparacion().getFechaFinReparacion())));
		
		// The key is the prefix plus the string form of getTipoTiempoEstimado(). The text it
		// returns is passed to verCampoNumerico as the unit for the estimate.
		String tipoTiempo = MessageUtil.getValue("plinper.comun.tipoTiempo." + this.intervencion.getSeguimientoReparacion().getTipoTiempoEstimado());
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.seguimientoReparcion.campo.tiempoEstimadoReparacion", InformePdfUtil.verCampoNumerico(this.intervencion.getSeguimientoReparacion().getTiempoEstimadoReparacion(), tipoTiempo)));

		// The vehicle-state row is added only for the AUTOS branch with a non-empty list.
		// Otherwise the table goes straight from the time estimate to the flags.
		if(this.intervencion.getRamoObjeto()== Expediente.Ramo.AUTOS && this.intervencion.getSeguimientoReparacion() != null && this.intervencion.getSeguimientoReparacion().getEstadosVehiculo() != null && this.intervencion.getSeguimientoReparacion().getEstadosVehiculo().size() > 0 ){
			Iterator<SeguimientoReparacion.EstadoVehiculo> iter = this.intervencion.getSeguimientoReparacion().getEstadosVehiculo().iterator();
			String estadoVehiculo ="";
			while(iter.hasNext()){
				// Each state is translated by appending its string form to the estadoVehiculo key
				// prefix, then a newline is added. Two states therefore give "first\nsecond\n",
				// with a trailing line break inside the cell.
				estadoVehiculo += MessageUtil.getValue("plinper.expedientes.visita.campo.estadoVehiculo." + iter.next()) + "\n";
			}
			tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.visita.campo.estadoVehiculo", estadoVehiculo));
			// Read as a column span, the 3 fills the rest of the four-column row after the state
			// cell, keeping the flag pairs below aligned.
			tabla.addCell(InformePdfUtil.obtenerCeldaVacia(3, 1));
		}
		
		// Each flag spans 2, so two flags share a row. The eight flags from retiradoSinReparar to
		// pendienteVerLuna fill four rows.
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.visita.campo.param.retiradoSinReparar", InformePdfUtil.verBooleano(this.intervencion.getSeguimientoReparacion().getRetiradoSinReparar(), true), 2, 1));
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.visita.campo.param.pendienteAutorizacion", InformePdfUtil.verBooleano(this.intervencion.getSeguimientoReparacion().getPendienteAutorizacion(), true), 2, 1));
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.visita.campo.param.sobrecargaTaller", InformePdfUtil.verBooleano(this.intervencion.getSeguimientoReparacion().getSobrecargaTaller(), true), 2, 1));
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.visita.campo.param.pendienteCompromiso", InformePdfUtil.verBooleano(this.intervencion.getSeguimientoReparacion().getPendienteCompromiso(), true), 2, 1));
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.visita.campo.param.pendienteDesmontar", InformePdfUtil.verBooleano(this.intervencion.getSeguimientoReparacion().getPendienteDesmontar(), true), 2, 1));
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.visita.campo.param.pendientePiezas", InformePdfUtil.verBooleano(this.intervencion.getSeguimientoReparacion().getPendientePiezas(), true), 2, 1));
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.visita.campo.param.pendienteAlbaranes", InformePdfUtil.verBooleano(this.intervencion.getSeguimientoReparacion().getPendienteAlbaranes(), true), 2, 1));
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.visita.campo.param.pendienteVerLuna", InformePdfUtil.verBooleano(this.intervencion.getSeguimientoReparacion().getPendienteVerLuna(), true), 2, 1));
		// A span of 4 gives the last flag a row of its own.
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.visita.campo.param.pendienteTerminado", InformePdfUtil.verBooleano(this.intervencion.getSeguimientoReparacion().getPendienteTerminado(), true), 4, 1));

		// Observations are passed as stored, without verCampo, and the 3-wide blank after them
		// closes the row.
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.seguimientoReparcion.campo.observaciones", this.intervencion.getSeguimientoReparacion().getObservaciones()));
		tabla.addCell(InformePdfUtil.obtenerCeldaVacia(3, 1));
		
		// The table is wrapped by obtenerTablaConBorde before it is added, as the economic summary
		// does with its description table.
		document.add(InformePdfUtil.obtenerTablaConBorde(tabla));		
	}
}
