/*
 * Writes the case-data section of a PDF report with iText, appending each block directly to the
 * Document it is given. generarDatosExpediente is the entry point. It writes a header, then either
 * the full set of blocks (case, claim, insured and parties, responsible expert) or, in
 * parties-only mode, just the insured and party tables plus the claim for construction risks.
 * Every method is static and there is no shared state, so the order of blocks in the PDF is
 * exactly the order of the calls. Most blocks build a three-column inner table and wrap it in a
 * one-cell outer table with a grey border on all four sides. Label text comes from MessageUtil
 * keys, and values go through InformePdfUtil helpers.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionPerito;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Siniestro;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.style.EstilosPdf;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;

/**
 * The class has no fields, so calls do not affect each other. The only thing that carries over
 * between them is the content and current position of the Document each method writes into.
 */
public class DatosExpedienteComponente {

	/**
	 * Agrega la tabla de Datos Expediente en el documento
	 * 
	 * 
	 * @param document
	 * @param intervencion
	 * @param personal
	 * @param implicado indica si se trata del informe completo o solo de implicados
	 * @throws DocumentException
	 */
	public static void generarDatosExpediente(Document document, Intervencion intervencion, Personal personal, boolean implicado) throws DocumentException {
	
		// The header is written in both modes, and every later block goes below it in the order of
		// the calls that follow.
		InformePdfUtil.anadirCabecera(MessageUtil.getValue("plinper.informe.desglose"), document);
		// In the full report (implicado false), the case block comes before the claim block, and
		// both come before any party tables. datosSiniestro writes nothing when the case has no
		// claim, so this call is safe to make unconditionally.
		if (!implicado) {
			datosExpediente(document, intervencion);
			datosSiniestro(document, intervencion);
		}
		// In the parties-only report, the claim block appears only for construction risks. For
		// example, an AUTO intervention with implicado true goes straight to the insured and party
		// tables. The intervention's risk must be non-null on this path, because its type is read
		// without a check.
		if (implicado) {
			if (intervencion.getRiesgo().getTipo() == Riesgo.Tipo.CONSTRUCCION)
				datosSiniestro(document, intervencion);
		}
		// The insured is optional and always comes before the other parties. It uses the same
		// tables as every party; only its subtitle key differs.
		if (intervencion.getExpediente().getAsegurado() != null) {
			InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.paxina.crear.fieldset.datosAsegurado"), document);
			datosImplicado(document, intervencion.getExpediente().getAsegurado(), intervencion);
		}
		// Each party gets its own subtitle and tables, in list order. An empty list writes nothing
		// here, but the list itself must be non-null for the loop to run.
		for (Implicado impl : intervencion.getExpediente().getImplicados()) {
			InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.paxina.crear.fieldset.datosImplicado"), document);
			datosImplicado(document, impl, intervencion);
		}
		// Only the full report ends with the responsible expert; the parties-only report stops
		// after the last party. A null personal is allowed and is handled inside
		// datosPeritoResponsable.
		if(!implicado)
			datosPeritoResponsable(document, intervencion, personal);
	}
	/**
	 * Agrega la tabla con los datos de los implicados
	 * 
	 * @param document
	 * @param implicado
	 * @throws DocumentException
	 */
	public static void datosImplicado(Document document, Implicado implicado, Intervencion intervencion) throws DocumentException {
		
		// Writes up to three things in this order: a heading paragraph for the risk type, a
		// bordered box with the risk details, and the table with the person's data.
		// Without a risk, or if its type is neither AUTO nor CONSTRUCCION, no heading is written
		// and the bordered box is still added, holding a table with no cells.
		Paragraph parrafo = new Paragraph();

		/** Se introduce primero la tabla que contiene la descripcion de los riesgos
		 *  que se puede observar en la parte superior de la tabla con los datos del implicado */
		PdfPTable tablaDescripcion = new PdfPTable(3);
		// The description table has three equal columns and fills the box cell's full width. The
		// AUTO branch lays out its fields three per row, following the row markers in the
		// comments.
		tablaDescripcion.setWidthPercentage(100);
		tablaDescripcion.setSpacingBefore(5);
		
			// This branch runs only for a non-null risk of type AUTO. The heading paragraph is
			// built and added to the document before any cell goes into tablaDescripcion.
			if (implicado.getRiesgo() != null && implicado.getRiesgo().getTipo() == Riesgo.Tipo.AUTO){
				
				Paragraph parrafoDatosVehiculo = new Paragraph();
				Chunk chunkDatosVehiculo = new Chunk(MessageUtil.getValue("plinper.expedientes.paxina.crear.fieldset.datosVehiculo"), EstilosPdf.FUENTE_NORMAL);
				parrafoDatosVehiculo.setAlignment(Element.ALIGN_LEFT);
				parrafoDatosVehiculo.setSpacingBefore(4);
				parrafoDatosVehiculo.add(chunkDatosVehiculo);
				// The heading goes to the document now, while tablaDescripcion is still being
				// filled. The table only reaches the document at the end of the method, inside the
				// bordered box, which is why the heading ends up above the box.
				document.add(parrafoDatosVehiculo);

				//fila 1
				tablaDescripcion.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.marcaModelo",
						InformePdfUtil.verCampo(null,
							implicado.getRiesgo().getModelo() != null ? implicado.getRiesgo().getModelo().getMarca().getNombre() +
								" " + implicado.getRiesgo().getModelo().getNombre() : null)));
				// The brand and model cell just above is built from two names joined by a single
				// space: a brand "A" with model "B" shows "A B". When there is no model, verCampo
				// gets null instead. Whenever a model is set, its brand must be non-null, because
				// getMarca() is dereferenced without a check.
				tablaDescripcion.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.campo.riesgo.acabado",
						InformePdfUtil.verCampo(null, implicado.getRiesgo().getAcabado())));
				tablaDescripcion.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.campo.riesgo.motor",
						InformePdfUtil.verCampo(null, implicado.getRiesgo().getMotor())));
				
				//fila 2
				tablaDescripcion.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.campo.riesgo.matricula",
						InformePdfUtil.verCampo(null, implicado.getRiesgo().getMatricula())));
				tablaDescripcion.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.campo.riesgo.fechaMatriculacion",
						InformePdfUtil.verCampo(null, implicado.getRiesgo().getFechaMatriculacion())));
				tablaDescripcion.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.campo.riesgo.puertas",
						InformePdfUtil.verCampo(null, implicado.getRiesgo().getPuertas())));
				 
				//fila 3
				tablaDescripcion.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.campo.riesgo.bastidor",
						InformePdfUtil.verCampo(null, implicado.getRiesgo().getBastidor())));
				tablaDescripcion.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.campo.riesgo.kilometros",
						InformePdfUtil.verCampo(null, implicado.getRiesgo().getKilometros())));
				tablaDescripcion.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.campo.riesgo.anoFabricacion",
						InformePdfUtil.verCampo(null, implicado.getRiesgo().getAnoFabricacion())));
				
				//fila 4
				tablaDescripcion.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.campo.riesgo.color",
						InformePdfUtil.verCampo(null, implicado.getRiesgo().getColor())));
				// Vehicle type, category and vehicle group pass a message key as the first
				// verCampo argument, while the plain text and number fields above pass null.
				tablaDescripcion.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.tipoVehiculo",
							InformePdfUtil.verCampo("plinper.comun.tipoVehiculo", implicado.getRiesgo().getTipoVehiculo())));
				tablaDescripcion.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.comun.categoriavehiculo",
							InformePdfUtil.verCampo("plinper.comun.categoriavehiculo", implicado.getRiesgo().getCategoria())));
				
				//fila 5
				tablaDescripcion.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.campo.riesgo.grupoVehiculo",
							InformePdfUtil.verCampo("plinper.expedientes.campo.riesgo.grupoVehiculo.tipo", implicado.getRiesgo().getGrupoVehiculo())));
				// Two empty cells follow the vehicle group, so row 5 holds one value and two
				// blanks before the optional address and workshop rows.
				tablaDescripcion.addCell(InformePdfUtil.obtenerCeldaVacia());
				tablaDescripcion.addCell(InformePdfUtil.obtenerCeldaVacia());

				//fila 6
				if (implicado.getRiesgo().getEnLugar()) {
					tablaDescripcion.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.comun.direccion.direccion"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
							InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, implicado.getRiesgo().getDireccion() != null ? implicado.getRiesgo().getDireccion().toString() : null), EstilosPdf.FUENTE_TABLA_NORMAL),
							0, 1, 1));
					tablaDescripcion.addCell(InformePdfUtil.obtenerCeldaSimple(null, 0, 3, 1));
				}
				
				//fila 7
				if (implicado.getRiesgo().getTaller() != null) {
					// The workshop rows appear only when a workshop is set. Its name is read
					// through the billing workshop's fiscal data, so that chain must be complete
					// whenever getTaller() is non-null. The second cell has no label chunk and
					// holds only the workshop address.
					tablaDescripcion.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.campo.riesgo.taller"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
							InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, implicado.getRiesgo().getTaller().getTallerFacturacion().getDatosFiscales().getRazonSocial()), EstilosPdf.FUENTE_TABLA_NORMAL),
							0, 3, 1));
					tablaDescripcion.addCell(InformePdfUtil.obtenerCelda(null, 
							InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null,
								implicado.getRiesgo().getTaller()!=null && implicado.getRiesgo().getTaller().getDireccion() != null ?
								implicado.getRiesgo().getTaller().getDireccion().toString() : null),
								EstilosPdf.FUENTE_TABLA_NORMAL),
							0, 3, 1));
						   
				}
				
			}
			
			// A risk has one type, so at most one of the AUTO and CONSTRUCCION branches runs. This
			// one follows the same heading-then-cells pattern with a different message key, and
			// fills four cells: construction type, year, surface and address.
			if (implicado.getRiesgo() != null && implicado.getRiesgo().getTipo() == Riesgo.Tipo.CONSTRUCCION){
				
				Paragraph parrafoDatosVehiculo = new Paragraph();
				Chunk chunkDatosVehiculo = new Chunk(MessageUtil.getValue("plinper.expedientes.paxina.crear.fieldset.datosConstruccion"), EstilosPdf.FUENTE_NORMAL);
				parrafoDatosVehiculo.setAlignment(Element.ALIGN_LEFT);
				parrafoDatosVehiculo.setSpacingBefore(4);
				parrafoDatosVehiculo.add(chunkDatosVehiculo);
				document.add(parrafoDatosVehiculo);
				
				// Construction type is the only cell in this branch that passes a message key to
				// verCampo; year, surface and address pass null.
				tablaDescripcion.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.comun.descripcionRiesgo.campo.tipo"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
						InformePdfUtil.newContentChunk(InformePdfUtil.verCampo("plinper.comun.descripcionRiesgo.campo.tipo", implicado.getRiesgo().getTipoConstruccion()), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
				tablaDescripcion.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.campo.riesgo.construccion.anoConstruccion"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
						InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, implicado.getRiesgo().getAnoConstruccion()), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
				tablaDescripcion.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.campo.riesgo.construccion.superficie.informe"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
						InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, implicado.getRiesgo().getSuperficie()), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
				tablaDescripcion.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.comun.direccion.direccion"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
						InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, implicado.getRiesgo().getDireccion() != null ? implicado.getRiesgo().getDireccion().toString() : null), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 3, 1));
				
			}

		// Se incluye la tabla de descripcion con borde
		final PdfPTable datosRiesgo = new PdfPTable(1); //tabla de recuadro
        // The outer one-column table has a single cell holding the whole description table. That
        // lets one border and one padding value surround all the risk rows together instead of
        // each cell.
        datosRiesgo.setWidthPercentage(100);
        
    	final PdfPCell datosRiesgoCell = new PdfPCell(tablaDescripcion); //recuadro de la tabla de descripcion
    	// In iText the four side constants are bit flags, so their sum draws all four sides, the
    	// same result as Rectangle.BOX.
    	datosRiesgoCell.setBorder(Rectangle.TOP + Rectangle.BOTTOM + Rectangle.LEFT + Rectangle.RIGHT);
    	datosRiesgoCell.setBorderColor(EstilosPdf.APCAS_GRIS_10);
    	// A padding of 5 on the box cell keeps the inner table's cells off the grey border on
    	// every side.
    	datosRiesgoCell.setPadding(5);
    	datosRiesgoCell.setVerticalAlignment(Element.ALIGN_TOP);
    	datosRiesgo.addCell(datosRiesgoCell); 	// cogemos la parte superior con toda la tabla de la descripcion
    	// The space after is exactly four times the space before (11.338583 vs 2.8346457). The
    	// same pair is used by every bordered block in this class, so consecutive blocks are
    	// spaced the same way.
    	datosRiesgo.setSpacingBefore(2.8346457F);
        datosRiesgo.setSpacingAfter(11.338583F);
		// The box is added on every call, including when tablaDescripcion received no cells
		// because the risk was null or of another type.
		document.add(datosRiesgo);

		/** Se introduce la tabla final que contiene el resto de los datos opcionales */
		PdfPTable tabla = new PdfPTable(3);
		// The second table is not boxed and is added straight after the box. It keeps the same
		// three-column, full-width layout.
		tabla.setWidthPercentage(100);

			//datos opcionales de la tabla
 
			//fila 1
		tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.campo.implicado.tipo",
				InformePdfUtil.verCampo("plinper.expedientes.campo.implicado.tipo", implicado.getTipo()), 3, 1));

		// The generates-claim cell appears only when three conditions all hold: the protocol is
		// CASER, the party type is CAUSANTE, and the flag is non-null. Calling equals on the
		// constant means a party with a null type simply fails the test instead of throwing.
		if (intervencion.getProtocoloComunicacion() == ProtocoloComunicacion.CASER &&
 			Implicado.Tipo.CAUSANTE.equals(implicado.getTipo()) && implicado.getGeneraSiniestro() != null)
			tabla.addCell(InformePdfUtil.obtenerCeldaCompleta("plinper.expedientes.campo.implicado.generaSiniestro",
				InformePdfUtil.verBooleano(implicado.getGeneraSiniestro(), Boolean.TRUE), 3, 1));
			 
			//fila 2
		tabla.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.campo.implicado.razonSocial"),EstilosPdf.FUENTE_TABLA_ETIQUETAS),
				InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, implicado.getRazonSocial()), EstilosPdf.FUENTE_TABLA_NORMAL),
				0, 1, 1));

		tabla.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.comun.datosFiscales.cifnif"),EstilosPdf.FUENTE_TABLA_ETIQUETAS),
				InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, implicado.getNif()), EstilosPdf.FUENTE_TABLA_NORMAL),
				0, 1, 1));
 
		// The owner-type cell passes a message key to verCampo, like the party-type cell in the
		// first row. Name, NIF and the contact fields pass null.
		tabla.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.campo.riesgo.propietarioVehiculo"),EstilosPdf.FUENTE_TABLA_ETIQUETAS),
				InformePdfUtil.newContentChunk(InformePdfUtil.verCampo("plinper.expedientes.campo.riesgo.propietarioVehiculo.tipo", implicado.getTipoEntidad()), EstilosPdf.FUENTE_TABLA_NORMAL),
			0, 1, 1));

			//fila 3			
		Contacto c = implicado.getContacto();
		// Phone and email start as empty strings, which is what they keep when the party has no
		// contact. With a contact, they take whatever the contact returns, which may itself be
		// null.
		String telf = "", emai = "";
		if (c != null) {
			telf = implicado.getContacto().getTelefono();
			emai = implicado.getContacto().getEmail();
		}

		tabla.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.comun.contacto.telefono"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
				InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, telf), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
		tabla.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.comun.contacto.email"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
				InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, emai), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));			 
		tabla.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.comun.IBAN"),EstilosPdf.FUENTE_TABLA_ETIQUETAS),
				InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, implicado.getIban()), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));

			//fila 4
		tabla.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.comun.direccion.direccion"),EstilosPdf.FUENTE_TABLA_ETIQUETAS),
				InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, implicado.getDireccion()), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 3, 1));

			//fila 5
		tabla.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.campo.implicado.compania"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
				InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, implicado.getCompania() != null ? implicado.getCompania().getNombre() : null), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
		tabla.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.campo.implicado.poliza"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
				InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, implicado.getPoliza()), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
		tabla.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.campo.implicado.tipoPoliza"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
				InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, implicado.getTipoPoliza()), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));

			//fila 6
		tabla.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.campo.implicado.fechaContratacion"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
				InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, InformePdfUtil.formatearFecha(implicado.getFechaContratacion())), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
		// Both date cells go through formatearFecha before verCampo, whereas the other fields
		// reach verCampo as read from the party.
		tabla.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.campo.implicado.fechaVencimiento"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
				InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, InformePdfUtil.formatearFecha(implicado.getFechaVencimiento())), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 2, 1));

			//fila 7
		tabla.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.campo.implicado.observaciones"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
				InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, implicado.getObservaciones()), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 3, 1));

		// The data table is added last. For each party the PDF therefore shows, in order: the risk
		// heading (if any), the bordered risk box, then this table.
		document.add(tabla);
	}
	
	
	/**
	 * Agrega la tabla con los datos del siniestro
	 * 
	 * @param document
	 * @param intervencion
	 * @throws DocumentException
	 */
	public static void datosSiniestro(Document document, Intervencion intervencion) throws DocumentException {
		
		// The whole block depends on the case having a claim. With none, nothing is written at
		// all, not even the subtitle.
		Siniestro siniestro = intervencion.getExpediente().getSiniestro();
		if (siniestro != null) {
			InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.paxina.crear.fieldset.siniestro"), document);

			//TABLA CON LOS DATOS DEL SINIESTRO
			PdfPTable t = new PdfPTable(3);
			// Full width with three columns: code, description and location, each as a label chunk
			// plus a value chunk. The location falls back to null when the claim has no address.
			t.setWidthPercentage(100);
        	
        	t.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.codigo"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
        			InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, siniestro.getCodigo()), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
        	t.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.descripcion"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
        			InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, siniestro.getDescripcion()), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
        	t.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.ubicacion"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
        			InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, siniestro.getDireccion() != null ? siniestro.getDireccion().toString() : null), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
	    	
		    // This box uses the same construction as the risk box in datosImplicado: a one-cell
		    // outer table, a grey four-sided border, padding 5 and the shared spacing pair.
		    final PdfPTable datosRiesgo = new PdfPTable(1); //tabla de recuadro de la tabla con los datos del siniestro
			datosRiesgo.setWidthPercentage(100);	
	    	final PdfPCell datosRiesgoCell = new PdfPCell(t); //recuadro de la tabla con los datos del siniestro
    		datosRiesgoCell.setBorder(Rectangle.TOP + Rectangle.BOTTOM + Rectangle.LEFT + Rectangle.RIGHT);
    		datosRiesgoCell.setBorderColor(EstilosPdf.APCAS_GRIS_10);
    		datosRiesgoCell.setPadding(5);
    		datosRiesgoCell.setVerticalAlignment(Element.ALIGN_TOP);
    		datosRiesgo.addCell(datosRiesgoCell); 		
	    	datosRiesgo.setSpacingBefore(2.8346457F);
	        datosRiesgo.setSpacingAfter(11.338583F);
			document.add(datosRiesgo);

			//incluyo el subtitulo solo si es un caso del ramo de autos con causas cubiertas para introducir los datos de las causas
			if (intervencion.getExpediente().getRamo() == Expediente.Ramo.AUTOS && siniestro.isCausasCubiertas()) {
				 
				// The causes subtitle and table are written after the claim box, so they always
				// appear below it. Their table is not nested in the claim box but gets a box of
				// its own.
				InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.paxina.crear.fieldset.siniestro.causas"), document);
				 
				//TABLA DATOS DE LAS CAUSAS DEL SINIESTRO
				PdfPTable t2 = new PdfPTable(4);
				t2.setWidthPercentage(100);
				// The four columns hold two label and value pairs side by side. The relative
				// widths 90, 10, 90 and 10 add up to 200, so each label column gets 45% of the
				// width and each value column 5%.
				t2.setWidths(new float[]{90.0f, 10.0f, 90.0f, 10.0f});
				t2.setHorizontalAlignment(Element.ALIGN_LEFT);
				
				//fila 1 - estaba parado
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.estabaParado"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
		    	// Each flag adds two cells. The label goes in the content slot with a null label
		    	// argument, styled with the label font. Its Boolean value goes through
		    	// verBooleano, with Boolean.TRUE as the second argument in every pair.
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getEstabaParado(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
		    	  	
		    	//fila 2 - salia de estacionamiento
				t2.addCell(InformePdfUtil.obtenerCelda(null,
						new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.saliaEstacionamiento"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
				t2.addCell(InformePdfUtil.obtenerCelda(null,
						InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getSaliaEstacionamiento(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
				
				//fila 3 - iba a estacionar
				t2.addCell(InformePdfUtil.obtenerCelda(null,
						new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.ibaEstacionar"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
				t2.addCell(InformePdfUtil.obtenerCelda(null,
						InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getIbaEstacionar(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
				 
				//fila 4 - salia de aparcamiento
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.saliaAparcamiento"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getSaliaAparcamiento(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));

		    	//fila 5 - entraba a aparcamiento
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.entrabaAparcamiento"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getEntrabaAparcamiento(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
			 
				//fila 6 - iba a entrar a plaza de aparcamiento en sentido giratorio
				t2.addCell(InformePdfUtil.obtenerCelda(null,
						new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.entradaPlazaSentidoGiratorio"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
				t2.addCell(InformePdfUtil.obtenerCelda(null,
						InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getEntradaPlazaSentidoGiratorio(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
		    	 
				//fila 7 - circulaba
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.circulabaPlazaSentidoGiratorio"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getCirculabaPlazaSentidoGiratorio(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));

		    	//fila 8 - colision vehiculo de delante
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.colisionVehiculoDelante"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getColisionVehiculoDelante(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
				 
				//fila 9 - circulaba mismo sentido carril diferente
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.circulabaMismoSentidoCarrilDif"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getCirculabaMismoSentidoCarrilDif(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
				 
				//fila 10 - cambio de carril
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.cambiabaCarril"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getCambiabaCarril(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
				 
				//fila 11 - cambio de carril
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.cambiabaCarril"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getCambiabaCarril(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
	    	
				//fila 12 - adelantaba a otro vehiculo
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.adelantaba"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getAdelantaba(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
				 
				//fila 13 - iba a girar a la derecha
				t2.addCell(InformePdfUtil.obtenerCelda(null,
						new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.girabaDerecha"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
				t2.addCell(InformePdfUtil.obtenerCelda(null,
						InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getGirabaDerecha(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
	    	 
				//fila 14 - iba a girar a la izquierda
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.girabaIzquierda"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getGirabaIzquierda(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
				 
				//fila 15 - daba marcha atras
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.dabaMarcaAtras"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getDabaMarcaAtras(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
	    	
				//fila 16 - invadia el sentido contrario
				t2.addCell(InformePdfUtil.obtenerCelda(null,
						new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.invadiaSentidoInverso"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
				t2.addCell(InformePdfUtil.obtenerCelda(null,
						InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getInvadiaSentidoInverso(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
				
				//fila 17 - venia por la derecha en un cruce
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.veniaDerechaCruce"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getVeniaDerechaCruce(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));

				//fila 18 - no respeto la prioridad
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.noRespetaPreferencia"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
		    	t2.addCell(InformePdfUtil.obtenerCelda(null,
		    			InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getNoRespetaPreferencia(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));

			
				//filas opcionales - condicion para incluir cada una de las dos filas
				if (Boolean.TRUE.equals(siniestro.getDisponiaEntrarSolar()) || Boolean.TRUE.equals(siniestro.getEntrabaSolar())) {
					
					//fila 19 - disponia entrar a un solar
					t2.addCell(InformePdfUtil.obtenerCelda(null,
							new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.disponiaEntrarSolar"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
					// Both solar rows appear together when either flag is true.
					// Boolean.TRUE.equals treats null as false, so if the first flag is null and
					// the second is true, both rows still show, with the null passed to
					// verBooleano. With them, the table has 20 pairs (40 cells); without them, 18
					// pairs (36 cells). Both counts are multiples of the 4 columns.
					t2.addCell(InformePdfUtil.obtenerCelda(null,
							InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getDisponiaEntrarSolar(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
		 
					//fila 20 - entro realmente al solar
					t2.addCell(InformePdfUtil.obtenerCelda(null,
							new Chunk(MessageUtil.getValue("plinper.expedientes.campo.siniestro.entrabaSolar"),EstilosPdf.FUENTE_TABLA_ETIQUETAS), 0, 1, 1));
					t2.addCell(InformePdfUtil.obtenerCelda(null,
							InformePdfUtil.newContentChunk(InformePdfUtil.verBooleano(siniestro.getEntrabaSolar(), Boolean.TRUE), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));
	    	 
				}
			 
			    t2.setSpacingBefore(5.6692915F);
			    t2.setSpacingAfter(11.338583F);
		    	
			    // The causes table gets its own bordered box, styled exactly like the claim box
			    // above it.
			    final PdfPTable datosRiesgo2 = new PdfPTable(1); //tabla de recuadro de la tabla con los datos de las causas
			    datosRiesgo2.setWidthPercentage(100);	
			    final PdfPCell datosRiesgoCell2 = new PdfPCell(t2); //recuadro de la tabla con los datos de las causas
			    datosRiesgoCell2.setBorder(Rectangle.TOP + Rectangle.BOTTOM + Rectangle.LEFT + Rectangle.RIGHT);
			    datosRiesgoCell2.setBorderColor(EstilosPdf.APCAS_GRIS_10);
			    datosRiesgoCell2.setPadding(5);
			    datosRiesgoCell2.setVerticalAlignment(Element.ALIGN_TOP);
			    datosRiesgo2.addCell(datosRiesgoCell2);
			    datosRiesgo2.setSpacingBefore(2.8346457F);
			    datosRiesgo2.setSpacingAfter(11.338583F);
			    // This add is reached only on the AUTOS-with-covered-causes path. Otherwise the
			    // method ends right after the claim box.
			    document.add(datosRiesgo2);
			
			}
		}
	}
	
	
	/**
	 * Agrega la tabla con los datos de los peritos asignados
	 * 
	 * @param document
	 * @param intervencion
	 * @throws DocumentException
	 */
	public static void datosPeritosAsignados(Document document, Intervencion intervencion) throws DocumentException {

		// The subtitle is written on every call, even when the table below ends up with only the
		// no-rows message.
		InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.paxina.intervencion.estado.peritosIntervinientes"), document);

		PdfPTable t = new PdfPTable(4);
		t.setWidthPercentage(100);
		
		// The relative widths add up to 200, giving the name column 35%, the login column 15%, the
		// email column 30% and the phone column 20%. datosPeritoResponsable uses the same widths,
		// so the two expert tables line up.
		t.setWidths(new float[]{70.0f, 30.0f, 60.0f, 40.0f });
		// The first row, made of the four header cells added below, is marked as a header. iText
		// repeats it at the top of each page if the table breaks across pages.
		t.setHeaderRows(1);
		t.setSpacingBefore(2.8346457F);
		t.setSpacingAfter(11.338583F);
		
		t.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.control.usuario.nombre"));
		t.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.control.usuario.login"));
		t.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.comun.contacto.email"));
		t.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.comun.contacto.telefono"));
		
		// A null list and an empty list are treated the same way: a single no-rows cell is written
		// instead of any data rows.
		if (intervencion.getPeritosAsignados() != null && !intervencion.getPeritosAsignados().isEmpty()) {
			int i = 0;	
			for (IntervencionPerito p : intervencion.getPeritosAsignados()) {

				// i counts experts from 0, so the first expert gets filaPar true, the second
				// false, and so on alternately. For example, with three experts the flags are
				// true, false, true. Each assignment's perito, and that perito's usuario, must be
				// non-null.
				boolean filaPar = (i % 2 == 0);
				t.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(p.getPerito().getUsuario().getNomeCompleto()), filaPar, false));
				t.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(p.getPerito().getNombreMostrar()), filaPar, false));
				t.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(p.getPerito().getEmail()), filaPar, false));
				t.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(p.getPerito().getTelefono()), filaPar, false));
				i++;
			}
		} else
			t.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.informe.noFilas"), EstilosPdf.FUENTE_TABLA_ETIQUETAS), null, Rectangle.BOX, 4, 1));
		
		// The table is added after either branch. In the no-rows case, the single message cell is
		// passed Rectangle.BOX and 4, which equals the table's column count.
		document.add(t);
	}

	
	/**
	 * Agrega la tabla con los datos los datos del perito responsable o principal
	 * @param document
	 * @param intervencion
	 * @param personal
	 * @throws DocumentException
	 */
	public static void datosPeritoResponsable(Document document, Intervencion intervencion, Personal personal) throws DocumentException {

		// This uses the same four-column layout, header row and spacing as datosPeritosAsignados,
		// but it reads a single Personal passed in by the caller rather than the intervention's
		// list.
		InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.paxina.intervencion.estado.peritoResponsable"), document);
		
		PdfPTable t = new PdfPTable(4);
		t.setWidthPercentage(100);
		
		t.setWidths(new float[]{70.0f, 30.0f, 60.0f, 40.0f });
		t.setHeaderRows(1);
		t.setSpacingBefore(2.8346457F);
		t.setSpacingAfter(11.338583F);
		
		t.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.control.usuario.nombre"));
		t.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.control.usuario.login")); 
		t.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.comun.contacto.email"));
		t.addCell(InformePdfUtil.obtenerCabeceraTabla("plinper.comun.contacto.telefono"));
		
		// When no personal is given, the no-rows cell also gets its border colour set to the grey
		// used by the boxed blocks. The assigned-experts table does not set this on its no-rows
		// cell.
		if (personal == null) {
			PdfPCell celdaSinFilas = InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.informe.noFilas"), EstilosPdf.FUENTE_TABLA_ETIQUETAS), null, Rectangle.BOX, 4, 1);
			celdaSinFilas.setBorderColor(EstilosPdf.APCAS_GRIS_10);
			t.addCell(celdaSinFilas);
		} else {
			// The single data row always passes true as the row flag, the same value the first row
			// of the assigned-experts table receives. personal.getUsuario() must be non-null for
			// the name cell.
			t.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(personal.getUsuario().getNomeCompleto()), true, false));
			t.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(personal.getNombreMostrar()), true, false));
			t.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(personal.getEmail()), true, false));
			t.addCell(InformePdfUtil.obtenerCeldaTabla(InformePdfUtil.verCampo(personal.getTelefono()), true, false));
		}

		document.add(t);
	}


	/**
	 * Agrega la tabla con los datos del expediente
	 * @param document
	 * @param intervencion
	 * @throws DocumentException
	 */
	public static void datosExpediente(Document document, Intervencion intervencion) throws DocumentException {
		
		// This block writes a subtitle followed by a boxed three-cell table: the line of business,
		// the company or client, and the lead expert.
		InformePdfUtil.anadirSubTitulo(MessageUtil.getValue("plinper.expedientes.campo.expediente"), document);
		PdfPTable t = new PdfPTable(3);
		t.setWidthPercentage(100);
		
		// The line of business passes a message key to verCampo. The other two cells in this table
		// pass null.
		t.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.informe.portada.expediente.ramo"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
				InformePdfUtil.newContentChunk(InformePdfUtil.verCampo("plinper.expedientes.campo.ramo", intervencion.getExpediente().getRamo()), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));

		Chunk chunkEtiqueta, chunkValor;
		// The second cell depends on isEsCompania: the company name when it is true, the client
		// alias otherwise. The chosen company or client must be non-null, because its name or
		// alias is read directly. Both branches assign both chunks, so they are always set before
		// use.
		if (intervencion.getExpediente().isEsCompania()) {
			chunkEtiqueta = new Chunk(MessageUtil.getValue("plinper.expedientes.campo.compania"), EstilosPdf.FUENTE_TABLA_ETIQUETAS);
			chunkValor = InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, intervencion.getExpediente().getCompania().getNombre()), EstilosPdf.FUENTE_TABLA_NORMAL);
		}
		else {
			chunkEtiqueta = new Chunk(MessageUtil.getValue("plinper.expedientes.campo.cliente"), EstilosPdf.FUENTE_TABLA_ETIQUETAS);
			chunkValor = InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, intervencion.getExpediente().getCliente().getAlias()), EstilosPdf.FUENTE_TABLA_NORMAL);
		}
		
		t.addCell(InformePdfUtil.obtenerCelda(chunkEtiqueta, chunkValor, 0, 1, 1));
		// When the case has no lead expert, verCampo receives an empty string instead of a name.
		// When it has one, that expert's usuario must be non-null.
		t.addCell(InformePdfUtil.obtenerCelda(new Chunk(MessageUtil.getValue("plinper.expedientes.campo.peritoPrincipal"), EstilosPdf.FUENTE_TABLA_ETIQUETAS),
				intervencion.getExpediente().getPeritoPrincipal() != null ? InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null,
						intervencion.getExpediente().getPeritoPrincipal().getUsuario().getNomeCompleto()), EstilosPdf.FUENTE_TABLA_NORMAL) :
							InformePdfUtil.newContentChunk(InformePdfUtil.verCampo(null, ""), EstilosPdf.FUENTE_TABLA_NORMAL), 0, 1, 1));

		// This box has the same structure and styling as the claim and risk boxes, including the
		// same spacing pair. It is the only output of this method after the subtitle.
		final PdfPTable datosRiesgo = new PdfPTable(1);
		datosRiesgo.setWidthPercentage(100);
		
		final PdfPCell datosRiesgoCell = new PdfPCell(t);
		datosRiesgoCell.setBorder(Rectangle.TOP + Rectangle.BOTTOM + Rectangle.LEFT + Rectangle.RIGHT);
		datosRiesgoCell.setBorderColor(EstilosPdf.APCAS_GRIS_10);
		datosRiesgoCell.setPadding(5);
		datosRiesgoCell.setVerticalAlignment(Element.ALIGN_TOP);
		datosRiesgo.addCell(datosRiesgoCell);
		datosRiesgo.setSpacingBefore(2.8346457F);
		datosRiesgo.setSpacingAfter(11.338583F);
		document.add(datosRiesgo);
	}
}
