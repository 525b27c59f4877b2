/*
 * Builds the iText PDF pieces for the vehicle valuation part of an intervention report. The values
 * come from the Intervencion's ValoracionAutos or from one DanoImpactoAutos. Each public table
 * builder creates a new full-width PdfPTable and fills it cell by cell through InformePdfUtil,
 * using message keys as labels and formatted values as content, then hands it back for the caller
 * to place. getValoracionImpacto works differently: it writes directly into a caller-supplied
 * Document in a fixed order of subtitle, optional description, block titles and the private
 * breakdown tables. PdfPTable places cells left to right and wraps by column count, so most
 * optional fields have an else branch that adds empty cells in their place.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPTable;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoBooleano3;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper.TipoImporte;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;

/**
 * Holds only static methods and no fields, so it keeps no state between calls or reports.
 */
public class ValoracionAutosComponenteHelper {

	/**
	 * Four-column block of general valuation data. It covers the peritación date and time,
	 * guarantee and processing types, agreement status, an optional payment commitment, report
	 * flags, tax loading, the excess settings, impact count and structural damage, then the
	 * consorcio, reason and observations cells built with the extra 4, 1 arguments. Every value is
	 * read through intervencion.getValoracionAutos(), called again for each field, so the
	 * Intervencion must carry a ValoracionAutos.
	 */
	public static PdfPTable getDetallesValoracionAutos(final Intervencion intervencion) {
		PdfPTable table = new PdfPTable(4);
		table.setWidthPercentage(100f);
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.fechaPeritacion", InformePdfUtil.formatearFecha(intervencion.getValoracionAutos().getFechaPeritacion())));
		// The time cell receives the same fechaPeritacion as the date cell, but only when
		// getHayHoraPeritacion is true. Otherwise formatearHora gets null, so no time is taken
		// from a date that has no recorded time.
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.horaPeritacion",InformePdfUtil.formatearHora(intervencion.getValoracionAutos().getHayHoraPeritacion() ? intervencion.getValoracionAutos().getFechaPeritacion() : null)));
		table.addCell(InformePdfUtil.obtenerCeldaVacia(2,1));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.campo.tipoGarantia",InformePdfUtil.verCampo("plinper.comun.campo.tipoGarantia.tipo", intervencion.getValoracionAutos().getTipoGarantia())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.tipoTramitacion", InformePdfUtil.verCampo("plinper.expedientes.intervencion.valoracion.autos.campo.tipoTramitacion.tipo", intervencion.getValoracionAutos().getTipoTramitacion())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.estadoConvenio", InformePdfUtil.verCampo("plinper.comun.tipoAceptacion", intervencion.getValoracionAutos().getEstadoConvenio())));
		// Three values plus this empty cell make four cells, so the next group starts on a fresh
		// row of the four-column table.
		table.addCell(InformePdfUtil.obtenerCeldaVacia());

		// The compromisoPago cell appears only when isMostrarCompromisoPagoInforme is true. The
		// negated test below adds one empty cell instead, so this group has four cells either way.
		// With the flag on, compromisoPago leads the row; with it off, the empty slot lands after
		// cargarImpuestos.
		if (intervencion.getValoracionAutos().isMostrarCompromisoPagoInforme()) {
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.compromisoPago", InformePdfUtil.verCampo("plinper.expedientes.intervencion.valoracion.autos.campo.compromisoPago", intervencion.getValoracionAutos().getCompromisoPago())));
		}

		// The report flags pass true as the second argument to verBooleano, while
		// danosEstructurales and the consorcio answer further down pass false.
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.existeDenuncia", InformePdfUtil.verBooleano(intervencion.getValoracionAutos().getExisteDenuncia(),true)));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.existeInformeAtestados", InformePdfUtil.verBooleano(intervencion.getValoracionAutos().getExisteInformeAtestados(),true)));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.cargarImpuestos.etiqueta", InformePdfUtil.verCampo("plinper.expedientes.intervencion.valoracion.autos.campo.cargarImpuestos", intervencion.getValoracionAutos().getCargarImpuestos())));

		// Exactly one of the two compromisoPago tests adds a cell, which keeps the cell count for
		// this row at four.
		if(!intervencion.getValoracionAutos().isMostrarCompromisoPagoInforme()){
			table.addCell(InformePdfUtil.obtenerCeldaVacia());
		}

		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.aplicarFranquicia", InformePdfUtil.verBooleano(intervencion.getValoracionAutos().getAplicarFranquicia(),true)));

		// When tipoFranquicia is PORCENTAJE, franquicia is printed with verCampoPorcentaje. Any
		// other value, including null, prints it as an amount, because equals is called on the
		// constant and null simply fails the test.
		if(TipoImporte.PORCENTAJE.equals(intervencion.getValoracionAutos().getTipoFranquicia()))
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.franquicia", InformePdfUtil.verCampoPorcentaje(intervencion.getValoracionAutos().getFranquicia())));
		else
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.franquicia", InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getFranquicia())));

		// The minimum and maximum amounts are shown only for a percentage excess. Otherwise two
		// empty cells take their place, so aplicarFranquicia, franquicia and these two slots
		// always add up to four cells.
		if(TipoImporte.PORCENTAJE.equals(intervencion.getValoracionAutos().getTipoFranquicia())){
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.franquiciaMinimo", InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getFranquiciaMinima())));
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.franquiciaMaximo", InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getFranquiciaMaxima())));
		}else{
			table.addCell(InformePdfUtil.obtenerCeldaVacia());
			table.addCell(InformePdfUtil.obtenerCeldaVacia());
		}

		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.numeroImpactos", intervencion.getValoracionAutos().getNumeroImpactos().toString()));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.aplicarFranquiciaImpacto", InformePdfUtil.verBooleano(intervencion.getValoracionAutos().isAplicarFranquiciaImpacto(), true)));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.tipoTraballo",InformePdfUtil.verCampo("plinper.expedientes.intervencion.valoracion.autos.campo.tipoTraballo", intervencion.getValoracionAutos().getTipoTraballo())));
		// A null danosEstructurales passes null straight to the cell instead of calling
		// verBooleano. The consorcio answer below, by contrast, is handed to verBooleano even when
		// it is null.
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.danosEstructurales",intervencion.getValoracionAutos().getDanosEstructurales() != null ? InformePdfUtil.verBooleano(intervencion.getValoracionAutos().getDanosEstructurales(), false) : null));

		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.campo.siniestroAsumidoConsorcio", InformePdfUtil.verBooleano(intervencion.getValoracionAutos().getSiniestroAsumidoConsorcio(), false), 4, 1));

		// The reason row is added whenever a consorcio answer was recorded, whether true or false;
		// only a null answer omits it.
		if(intervencion.getValoracionAutos().getSiniestroAsumidoConsorcio() != null) {
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.campo.motivoSiniestroConsorciable",		intervencion.getValoracionAutos().getMotivoSiniestroConsorciable(), 4, 1));
		}
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.observaciones", intervencion.getValoracionAutos().getObservaciones(), 4, 1));

		// Unlike getDesgloseDanosImpacto and getTotales, which return their table as built, this
		// method passes the table through obtenerTablaConBorde and returns that result.
		return InformePdfUtil.obtenerTablaConBorde(table);
	}


	/**
	 * One row of the five workshop labour rates (chapa, mecánica, pintura, electricidad,
	 * guarnecido), each formatted as an amount. The cell count equals the column count, so the row
	 * is exactly full.
	 */
	public static PdfPTable getTarifasReparacionAutos(final Intervencion intervencion) {
		PdfPTable table = new PdfPTable(5);
		table.setWidthPercentage(100f);

		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.maestras.taller.campo.tarifa.moChapa", InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getMoChapaTaller())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.maestras.taller.campo.tarifa.moMecanica", InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getMoMecanicaTaller())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.maestras.taller.campo.tarifa.moPintura", InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getMoPinturaTaller())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.tarifa.moElectricidad", InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getMoElectricidadTaller())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.tarifa.moGuarnecido", InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getMoGuarnecidoTaller())));

		return InformePdfUtil.obtenerTablaConBorde(table);
	}

	/**
	 * One row of the six workshop discounts, all formatted as percentages, with one cell per
	 * column.
	 */
	public static PdfPTable getDescuentosReparacionAutos(final Intervencion intervencion) {
		PdfPTable table = new PdfPTable(6);
		table.setWidthPercentage(100f);

		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.maestras.taller.campo.tarifa.dtoTotal", InformePdfUtil.verCampoPorcentaje(intervencion.getValoracionAutos().getDtoTotalTaller())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.maestras.taller.campo.tarifa.dtoMONoPintura", InformePdfUtil.verCampoPorcentaje(intervencion.getValoracionAutos().getDtoMONoPinturaTaller())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.maestras.taller.campo.tarifa.dtoMOPintura", InformePdfUtil.verCampoPorcentaje(intervencion.getValoracionAutos().getDtoMOPinturaTaller())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.maestras.taller.campo.tarifa.dtoMaterialNoPintura", InformePdfUtil.verCampoPorcentaje(intervencion.getValoracionAutos().getDtoMaterialNoPinturaTaller())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.maestras.taller.campo.tarifa.dtoMaterialPintura", InformePdfUtil.verCampoPorcentaje(intervencion.getValoracionAutos().getDtoMaterialPinturaTaller())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.maestras.taller.campo.tarifa.dtoFranquicia", InformePdfUtil.verCampoPorcentaje(intervencion.getValoracionAutos().getDtoFranquiciaTaller())));

		return InformePdfUtil.obtenerTablaConBorde(table);
	}

	/**
	 * Four-column block of vehicle values followed by three conditions: total loss, fraud and
	 * refused damages. Each condition is a TipoBooleano3 answer, and its detail cells appear only
	 * when that answer is SI or POSIBLE. The unclaimed damages field closes the block.
	 */
	public static PdfPTable getCondicionantesAutos(final Intervencion intervencion) {
		PdfPTable table = new PdfPTable(4);
		table.setWidthPercentage(100f);
		// The four vehicle values fill the first row. The repair limit then opens the next row,
		// followed by obtenerCeldaVacia(3,1).
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.perdidaTotal.valorVenal", InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getValorVenal())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.perdidaTotal.valorVenalMejorado", InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getValorVenalMejorado())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.perdidaTotal.valorMercado", InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getValorMercado())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.perdidaTotal.valorNuevo", InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getValorNuevo())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.perdidaTotal.valorLimiteReparacion", InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getValorLimiteReparacion())));

		table.addCell(InformePdfUtil.obtenerCeldaVacia(3,1));

		// perdidaTotal controls the next four steps, and the same SI-or-POSIBLE test is repeated
		// before each one. Any other answer, including null, takes the else path. For example,
		// with NO the output is perdidaTotal, an empty cell, an empty cell, the unconditional
		// empty cell, then one obtenerCeldaVacia(4, 1), and no total-loss observations.
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.perdidaTotal", InformePdfUtil.verCampo("plinper.comun.tipoBooleano3", intervencion.getValoracionAutos().getPerdidaTotal())));

		if (TipoBooleano3.SI.equals(intervencion.getValoracionAutos().getPerdidaTotal()) || TipoBooleano3.POSIBLE.equals(intervencion.getValoracionAutos().getPerdidaTotal()))
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.perdidaTotal.tipo", InformePdfUtil.verCampo("plinper.entorno.honorarios.campo.concepto.tipoSiniestroTotal", intervencion.getValoracionAutos().getTipoSiniestroTotal())));
		else
			table.addCell(InformePdfUtil.obtenerCeldaVacia());

		if (TipoBooleano3.SI.equals(intervencion.getValoracionAutos().getPerdidaTotal()) || TipoBooleano3.POSIBLE.equals(intervencion.getValoracionAutos().getPerdidaTotal()))
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.perdidaTotal.propuestaIndemnizacion", InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getPropuestaIndemnizacion())));
		else
			table.addCell(InformePdfUtil.obtenerCeldaVacia());

		// This unconditional empty cell completes the group of four: the perdidaTotal answer, its
		// two detail slots and this cell.
		table.addCell(InformePdfUtil.obtenerCeldaVacia());

		// For a total or possible total loss, a leading empty cell is followed by the gearbox,
		// engine and airbag flags, making four cells. Any other answer adds a single
		// obtenerCeldaVacia(4, 1).
		if (TipoBooleano3.SI.equals(intervencion.getValoracionAutos().getPerdidaTotal()) || TipoBooleano3.POSIBLE.equals(intervencion.getValoracionAutos().getPerdidaTotal())) {
			table.addCell(InformePdfUtil.obtenerCeldaVacia());
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.perdidaTotal.cambioDanado", InformePdfUtil.verBooleano(intervencion.getValoracionAutos().getCambioDanado(), true)));
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.perdidaTotal.motorDanado", InformePdfUtil.verBooleano(intervencion.getValoracionAutos().getMotorDanado(), true)));
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.perdidaTotal.saltaronAirbags", InformePdfUtil.verBooleano(intervencion.getValoracionAutos().getSaltaronAirbags(), true)));
		}else
			table.addCell(InformePdfUtil.obtenerCeldaVacia(4, 1));

		// Total-loss observations are emitted only for SI or POSIBLE. There is no else branch
		// here, so nothing stands in for them otherwise.
		if (TipoBooleano3.SI.equals(intervencion.getValoracionAutos().getPerdidaTotal()) || TipoBooleano3.POSIBLE.equals(intervencion.getValoracionAutos().getPerdidaTotal())) {
			table.addCell(InformePdfUtil.obtenerCeldaVacia());
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.perdidaTotal.observaciones", InformePdfUtil.verCampo(intervencion.getValoracionAutos().getObservacionesPerdidaTotal()), 4, 1));
		}

		// Fraud follows the same pattern as total loss. With SI or POSIBLE, the answer is followed
		// by the fraud type, amount and renuncia, four cells in all; otherwise it is followed by
		// one obtenerCeldaVacia(4, 1).
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.fraude", InformePdfUtil.verCampo("plinper.comun.tipoBooleano3", intervencion.getValoracionAutos().getFraude())));
		if (TipoBooleano3.SI.equals(intervencion.getValoracionAutos().getFraude()) || TipoBooleano3.POSIBLE.equals(intervencion.getValoracionAutos().getFraude())) {
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.fraude.tipoFraude", InformePdfUtil.verCampo("plinper.expedientes.intervencion.valoracion.autos.campo.fraude.tipo", intervencion.getValoracionAutos().getTipoFraude())));
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.fraude.importeFraude", InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getImporteFraude())));
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.fraude.renuncia", InformePdfUtil.verCampo("plinper.expedientes.intervencion.valoracion.autos.campo.tipoRenuncia", intervencion.getValoracionAutos().getTipoRenunciaFraude())));
		}else
			table.addCell(InformePdfUtil.obtenerCeldaVacia(4, 1));

		// For SI or POSIBLE fraud, the damage list and the fraud observations are each preceded by
		// an empty cell and built with 3, 1 as extra arguments. verCampo is used here without a
		// key prefix.
		if (TipoBooleano3.SI.equals(intervencion.getValoracionAutos().getFraude()) || TipoBooleano3.POSIBLE.equals(intervencion.getValoracionAutos().getFraude())) {
			table.addCell(InformePdfUtil.obtenerCeldaVacia());
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.fraude.listaDanos", InformePdfUtil.verCampo(intervencion.getValoracionAutos().getListaDanosFraude()), 3, 1));
			table.addCell(InformePdfUtil.obtenerCeldaVacia());
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.fraude.observaciones", InformePdfUtil.verCampo(intervencion.getValoracionAutos().getObservacionesFraude()), 3, 1));
		}

		// Refused damages follow the same scheme. The amount, renuncia and one empty cell complete
		// the group with the answer. Any other answer gets obtenerCeldaVacia(4, 1) instead, and
		// the list and observations below are skipped.
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.danosRehusados", InformePdfUtil.verCampo("plinper.comun.tipoBooleano3", intervencion.getValoracionAutos().getDanosRehusados())));
		if (TipoBooleano3.SI.equals(intervencion.getValoracionAutos().getDanosRehusados()) || TipoBooleano3.POSIBLE.equals(intervencion.getValoracionAutos().getDanosRehusados())) {
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.danosRehusados.importe", InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getImporteDanosRehusados())));
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.danosRehusados.renuncia", InformePdfUtil.verCampo("plinper.expedientes.intervencion.valoracion.autos.campo.tipoRenuncia", intervencion.getValoracionAutos().getTipoRenunciaRehusados())));
			table.addCell(InformePdfUtil.obtenerCeldaVacia());
		}else
			table.addCell(InformePdfUtil.obtenerCeldaVacia(4, 1));

		if (TipoBooleano3.SI.equals(intervencion.getValoracionAutos().getDanosRehusados()) || TipoBooleano3.POSIBLE.equals(intervencion.getValoracionAutos().getDanosRehusados())) {
			table.addCell(InformePdfUtil.obtenerCeldaVacia());
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.danosRehusados.listaDanos", InformePdfUtil.verCampo(intervencion.getValoracionAutos().getListaDanosRehusados()), 3, 1));
			table.addCell(InformePdfUtil.obtenerCeldaVacia());
			table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.danosRehusados.observaciones", InformePdfUtil.verCampo(intervencion.getValoracionAutos().getObservacionesRehusados()), 3, 1));
		}

		// Unclaimed damages are printed whatever the three answers above are.
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.danosNoReclamados", InformePdfUtil.verCampo(intervencion.getValoracionAutos().getDanosNoReclamados()), 4, 1));

		return InformePdfUtil.obtenerTablaConBorde(table);
	}

	/**
	 * Writes one impact's section into doc in this order: subtitle, optional description,
	 * damage-lines block, amounts breakdown, subtotals. doc.add appends in sequence, so each block
	 * title lands directly above its table. A DocumentException from any add propagates, and doc
	 * keeps whatever was added before the failure.
	 */
	public static void getValoracionImpacto(final DanoImpactoAutos detalle, Document doc, int ordenImpacto) throws DocumentException {

		// ordenImpacto is concatenated right after the message text, with no separator added here.
		// For example, ordenImpacto 3 gives the message text followed immediately by "3".
		InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.intervencion.valoracion.danos.danoImpacto") + ordenImpacto, doc);
		// The description table is skipped for a null or zero-length description. Text made only
		// of spaces still has length above zero and is printed.
		if (detalle.getDescripcionDanos()!=null && detalle.getDescripcionDanos().length()>0)
			doc.add(getDescripcionImpacto(detalle));
		InformePdfUtil.aniadirTituloBloque(MessageUtil.getValue("plinper.expedientes.paxina.valoracion.crear.fieldset.datosDetalleDanos"), doc);
		// The lines table is built only when the list holds at least one DanoAutos. A null or
		// empty list prints the "no hay" notice under the title instead, which also means
		// getDesgloseDanosImpacto never loops over a null list.
		if (detalle.getDanos() != null && !detalle.getDanos().isEmpty() && detalle.getDanos().size() >= 1) {
			doc.add(getDesgloseDanosImpacto(detalle));
		} else {
			InformePdfUtil.aniadirNoHay(MessageUtil.getValue("plinper.expedientes.intervencion.valoracion.detalledanos.noHay"), doc);
		}
		InformePdfUtil.aniadirTituloBloque(MessageUtil.getValue("plinper.expedientes.paxina.valoracion.crear.fieldset.datosDetalleDanosDesglose"), doc);
		// The amounts and subtotals tables are added even when the impact has no damage lines.
		doc.add(getDesgloseImportesImpacto(detalle));
		InformePdfUtil.aniadirTituloBloque(MessageUtil.getValue("plinper.expedientes.paxina.valoracion.crear.fieldset.datosDetalleDanosSubtotal"), doc);
		doc.add(getDesgloseTotalesImpacto(detalle));
	}

	/**
	 * Single-column table holding only the impact's description, returned without
	 * obtenerTablaConBorde.
	 */
	private static Element getDescripcionImpacto(DanoImpactoAutos detalle) {

		PdfPTable table = new PdfPTable(1);
		table.setWidthPercentage(100f);
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.danos.descricion", detalle.getDescripcionDanos()));

		return table;
	}

	/**
	 * Seven-column summary of the impact. The first row holds the other subtotal, subtotal,
	 * subtotal discount, tax base, tax name, tax amount and total. The excess and the indemnity
	 * total each come after an obtenerCeldaVacia(6,1), which places them after a padding cell on
	 * their own rows.
	 */
	private static PdfPTable getDesgloseTotalesImpacto(DanoImpactoAutos detalle) {
		PdfPTable table = new PdfPTable(7);
		table.setWidthPercentage(100f);

		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.importeSubtotalOtros", InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getImporteSubtotalOtros())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.importeSubtotal", InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getImporteSubtotal())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.descuentoSubtotal",	InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getImporteDtoSubtotal())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.importeBase", InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getImpuestoDetalle().getBaseImponible())));
		// The tax cell shows the Impuesto's name. When no Impuesto is set, null is passed instead
		// of calling getNombre, and verCampo receives a null key in both cases.
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.facturacion.factura.iva.abrv",
				InformePdfUtil.verCampo(null, detalle.getDesgloseImpactoAutos().getImpuestoDetalle().getImpuesto() == null ? null : detalle.getDesgloseImpactoAutos().getImpuestoDetalle().getImpuesto().getNombre()))
		);
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.importeIva",InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getImpuestoDetalle().getImporteImpuesto())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.importeTotal", InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getImpuestoDetalle().getTotal())));

		table.addCell(InformePdfUtil.obtenerCeldaVacia(6,1));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.importeFranquicia", InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getImporteFranquicia())));
		table.addCell(InformePdfUtil.obtenerCeldaVacia(6,1));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.totalIndemnizacion", InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getImporteTotalIndemnizacion())));

		return InformePdfUtil.obtenerTablaConBorde(table);
	}

	/**
	 * Lists each DanoAutos of the impact as one row of seven cells under a header row.
	 * setHeaderRows(1) marks the first row as the header, which iText repeats when the table
	 * continues onto a new page.
	 */
	private static PdfPTable getDesgloseDanosImpacto(final DanoImpactoAutos detalle) {
		PdfPTable table = new PdfPTable(7);
		table.setWidthPercentage(100f);
		table.setHeaderRows(1);
		table.setSpacingBefore(2.8346457f);
		table.setSpacingAfter(11.338583f);

		table.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.intervencion.valoracion.detalledanos.campo.operacion"));
		table.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.intervencion.valoracion.detalledanos.campo.tarifa"));
		table.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.intervencion.valoracion.detalledanos.campo.referencia"));
		table.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.intervencion.valoracion.detalledanos.campo.descripcion"));
		table.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.intervencion.valoracion.detalledanos.campo.tiempo"));
		table.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.intervencion.valoracion.detalledanos.campo.importe"));
		table.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.intervencion.valoracion.detalledanos.campo.total"));

		// zebra starts false and flips after each damage line. The first, third and fifth lines
		// are drawn with false and the second and fourth with true, so the shading alternates row
		// by row.
		boolean zebra = false;
		for(final DanoAutos dano : detalle.getDanos()) {
			// Operation and tariff are shown through verCampo with a key prefix, while reference
			// and description use the single-argument verCampo. These four text cells pass false
			// as the last argument.
			table.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo("plinper.expedientes.intervencion.valoracion.detalledanos.campo.operacion.tipo", dano.getOperacion()),zebra,false));
			table.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo("plinper.expedientes.intervencion.valoracion.detalledanos.campo.tarifa.tipo", dano.getTarifa()),zebra,false));
				table.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(dano.getReferencia()),zebra,false));
			table.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(dano.getDescripcion()),zebra,false));
			// The time column appends " h" through verCampoNumerico. Time, amount and total pass
			// true as the last argument, unlike the text cells.
			table.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoNumerico(dano.getTiempo()," h"),zebra, true));
			table.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(dano.getImporte()),zebra, true));
			table.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(dano.getTotal()),zebra, true));
			zebra = !zebra;
		}

		return table;
	}

	/**
	 * A 4x3 grid: the columns are material, labour, paint and paint labour, and the rows are
	 * amount, discount and subtotal, added row by row. The discounts here are printed with
	 * verCampoImporte as amounts, not as percentages like in getDescuentosReparacionAutos.
	 */
	private static PdfPTable getDesgloseImportesImpacto(DanoImpactoAutos detalle) {

		PdfPTable table = new PdfPTable(4);
		table.setWidthPercentage(100f);

		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.material.importe", 						InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getImporteMaterial())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.manoObra.importe", 						InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getImporteMO())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.pintura.importe", 						InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getImportePintura())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.manoObraPintura.importe", 				InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getImporteMOPintura())));

		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.material.dto", 							InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getDescuentoMaterial())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.manoObra.dto", 						InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getDescuentoMO())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.pintura.dto", 						InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getDescuentoPintura())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.manoObraPintura.dto", 				InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getDescuentoMOPintura())));

		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.material.subtotal",						InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getImporteSubtotalMaterial())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.manoObra.subtotal", 					InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getImporteSubtotalMO())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.pintura.subtotal", 					InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getImporteSubtotalPintura())));
		table.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.intervencion.valoracion.autos.campo.manoObraPintura.subtotal",			InformePdfUtil.verCampoImporte(detalle.getDesgloseImpactoAutos().getImporteSubtotalMOPintura())));

		return InformePdfUtil.obtenerTablaConBorde(table);
	}

	/**
	 * Chooses the uneconomic-repair warning. The firm flag is checked first, so when
	 * isReparacionAntieconomica and isPosibleReparacionAntieconomica are both true, only the firm
	 * warning is returned.
	 */
	public static Paragraph getAvisoReparacionAntieconomica(final Intervencion intervencion) {

		final ValoracionAutos valoracionAutos = intervencion.getValoracionAutos();

		if(valoracionAutos.isReparacionAntieconomica()) {
			return InformePdfUtil.obtenerAviso(MessageUtil.getValue("plinper.expedientes.intervencion.valoracion.autos.aviso.antieconomica"));

		} else if(valoracionAutos.isPosibleReparacionAntieconomica()) {
			return InformePdfUtil.obtenerAviso(MessageUtil.getValue("plinper.expedientes.intervencion.valoracion.autos.aviso.antieconomica.posible"));
		}

		// When neither flag is set, an empty Paragraph is returned rather than null, so the caller
		// can add the result without checking it.
		return new Paragraph();
	}


	/**
	 * Five-column totals table: one header row, then one data row with base, cuota, total with
	 * taxes, excess and total valuation. It is returned as built, without obtenerTablaConBorde.
	 */
	public static PdfPTable getTotales(final Intervencion intervencion)  {
		PdfPTable table = new PdfPTable(5);
		table.setWidthPercentage(100f);
		table.setHeaderRows(1);
		// Uses the same spacing before and after as the damage-lines table, so the two tables sit
		// in the document the same way.
		table.setSpacingBefore(2.8346457f);
		table.setSpacingAfter(11.338583f);


		table.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.intervencion.valoracion.informe.totales.base"));
		table.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.intervencion.valoracion.informe.totales.cuota"));
		table.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.intervencion.valoracion.informe.totales.totalImp"));
		table.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.intervencion.valoracion.informe.totales.franquicia"));
		table.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.expedientes.intervencion.valoracion.informe.totales.totalImpFranq"));

		// There is only one data row, so every cell passes false as the zebra value and true as
		// the last argument, matching the amount columns of the damage-lines table.
		table.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getTotalBase()), false, true));
		table.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getTotalCuota()),false, true));
		table.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getTotalImpuestos()),false, true));
		table.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getTotalFranquicia()),false, true));
		table.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampoImporte(intervencion.getValoracionAutos().getTotalValoracion()),false, true));

		return table;

	}
}
