/*
 * Builds the cover page and letterhead of an intervention report PDF with iText. generarPortada
 * writes a header through generarCabecera, then a title, then a two-column label/value table
 * filled one row at a time. The table is first laid out in a scratch document so that two tall
 * rows can be capped at 70 points. It then goes into the real document, followed by vehicle
 * valuation details for an assignment (encargo) or the featured photo otherwise. generarCabecera
 * picks the header image settings and pairs them with the firm block from datosGabinete, and the
 * self-billing headers put datosGabinete or datosPerito into a plain one-column table.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPRow;
import com.itextpdf.text.pdf.PdfPTable;

import es.selrador.fcpw.nucleo.util.ImageUtil;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenadoUtils;
import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Siniestro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles.ValoracionAutosComponenteHelper;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.style.EstilosPdf;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.InformePdfUtil;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.util.CalendarHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PortadaComponente {

	private static final Logger LOG = LoggerFactory.getLogger(PortadaComponente.class);

	/**
	 * Writes the header, title, data table and closing block straight into the open document in
	 * that order; esEncargo switches the title style, the extra vehicle and claim rows, and the
	 * closing block. The row-capping step assumes the table rows are added in exactly the order
	 * below, so inserting or reordering rows shifts the indexes it reads.
	 */
	public static void generarPortada(Document document, String intervencionId, Intervencion intervencion, Personal vista, Gabinete gabinete, ConfiguracionInformes configuracionInforme, boolean esEncargo)
			throws DocumentException {

		PdfPTable tablaCampos;
		//Este representa el ancho de la foto + el ancho de las dos celdas vacias
		float widthPorcentage = (document.right() - document.left()) / 3 * 2.0f;
		// Shared borderless cell put in the value column whenever a value is missing, so that
		// every row still has two cells.
		PdfPCell celdaVacia = new PdfPCell();
		celdaVacia.setBorder(Rectangle.NO_BORDER);

		//Generar Cabecera
		generarCabecera(document, gabinete, configuracionInforme, esEncargo);

		// The intervention id is used as a message key, and the resolved text is also reused as
		// the title of the scratch document.
		String titulo = MessageUtil.getValue(intervencionId);
		if (esEncargo) {
			InformePdfUtil.anadirTituloInformeEncargo(titulo, document);
		} else {
			InformePdfUtil.anadirTituloInforme(titulo, document);
		}

		// Two columns in a 30:50 ratio, so labels get 3/8 and values 5/8 of the 80% table width.
		tablaCampos = new PdfPTable(2);
		tablaCampos.setWidthPercentage(80);//Para dejar espacio a la foto
		tablaCampos.setHorizontalAlignment(PdfPTable.ALIGN_RIGHT);
		tablaCampos.setWidths(new float[]{30, 50});

		// Each call to generarCampoPortadaPDF adds one full row; the conditional rows here (ramo,
		// asistencia, asegurado) decide the row indexes used later.
		Expediente expediente = intervencion.getExpediente();
		Expediente.Ramo ramo = expediente.getRamo();
		if (ramo != null) {
			generarCampoPortadaPDF(tablaCampos, celdaVacia, MessageUtil.getValue("plinper.informe.portada.expediente.ramo"), ramo.name());
		}

		// The second row shows the company name for company files and the client alias otherwise;
		// neither branch checks the referenced object for null.
		if (expediente.isEsCompania()) {
			generarCampoPortadaPDF(tablaCampos, celdaVacia, MessageUtil.getValue("plinper.informe.portada.expediente.compania"), expediente.getCompania().getNombre());
		} else {
			generarCampoPortadaPDF(tablaCampos, celdaVacia, MessageUtil.getValue("plinper.informe.portada.expediente.cliente"), expediente.getCliente().getAlias());
		}
		Siniestro siniestro = expediente.getSiniestro();

		// A missing claim still produces a labelled row with an empty value.
		String codigoSiniestro = siniestro != null ? siniestro.getCodigo() : null;
		generarCampoPortadaPDF(tablaCampos, celdaVacia, MessageUtil.getValue("plinper.informe.portada.codigoSiniestro"), codigoSiniestro);

		generarCampoPortadaPDF(tablaCampos, celdaVacia, MessageUtil.getValue("plinper.informe.portada.codigoEncargo"), intervencion.getCodigoEncargo());

		// The assistance code row exists only for the DIVERSOS branch, which is why the capping
		// code adds one to its indexes for that branch.
		if (ramo == Expediente.Ramo.DIVERSOS) {
			generarCampoPortadaPDF(tablaCampos, celdaVacia, MessageUtil.getValue("plinper.informe.portada.codigoAsistencia"), expediente.getCodigoAsistencia());
		}

		generarCampoPortadaPDF(tablaCampos, celdaVacia, MessageUtil.getValue("plinper.expedientes.campo.codigo"), intervencion.getCodigoIntervencion());
		// With an insured party three rows are added (policy, name, address); the address row is
		// the one capped later.
		Implicado implAsegurado = expediente.getAsegurado();
		if (implAsegurado != null) {
			generarCampoPortadaPDF(tablaCampos, celdaVacia, MessageUtil.getValue("plinper.expedientes.campo.implicado.poliza"), implAsegurado.getPoliza());
			generarCampoPortadaPDF(tablaCampos, celdaVacia, MessageUtil.getValue("plinper.comun.descripcionRiesgo.campo.rol.ASEGURADO"), implAsegurado.getRazonSocial());
			String direccion = implAsegurado.getDireccion() != null ? implAsegurado.getDireccion().toString() : null;
			generarCampoPortadaPDF(tablaCampos, celdaVacia, MessageUtil.getValue("plinper.expedientes.campo.domicilioAsegurado"), direccion);
		}

		// Risk rows appear only when the intervention type assesses a risk and a risk is set; AUTO
		// and CONSTRUCCION each add two rows, and other risk types add none.
		if (intervencion.getTipo().getObjetoPerita() != null && intervencion.getTipo().getObjetoPerita().equals(TipoIntervencion.ObjetoPerita.RIESGO)) {
			if (intervencion.getRiesgo() != null) {
				boolean esAuto = intervencion.getRiesgo().getTipo().equals(Riesgo.Tipo.AUTO);
				String localizacion = "";
				// For a report the vehicle text is make, model and plate; for an assignment it
				// also carries colour, registration date followed by ": ", and the chassis number
				// in parentheses, each skipped when null or empty.
				if (esAuto) {
					String infoRiesgo;
					if (!esEncargo) {
						if (intervencion.getRiesgo().getModelo() != null) {
							infoRiesgo = intervencion.getRiesgo().getModelo().getMarca().getNombre() + " " + intervencion.getRiesgo().getModelo().getNombre() + " ";
						} else {
							infoRiesgo = "";
						}

						if (intervencion.getRiesgo().getMatricula() != null && !intervencion.getRiesgo().getMatricula().equals("")) {
							infoRiesgo = infoRiesgo + intervencion.getRiesgo().getMatricula() + "\n";
						}
					} else {
						if (intervencion.getRiesgo().getModelo() != null) {
							infoRiesgo = intervencion.getRiesgo().getModelo().getMarca().getNombre() + " " + intervencion.getRiesgo().getModelo().getNombre() + " ";
						} else {
							infoRiesgo = "";
						}

						if (intervencion.getRiesgo().getColor() != null && !intervencion.getRiesgo().getColor().equals("")) {
							infoRiesgo = infoRiesgo + intervencion.getRiesgo().getColor() + " ";
						}

						if (intervencion.getRiesgo().getFechaMatriculacion() != null && !intervencion.getRiesgo().getFechaMatriculacion().equals("")) {
							infoRiesgo = infoRiesgo + intervencion.getRiesgo().getFechaMatriculacion() + ": ";
						}

						if (intervencion.getRiesgo().getMatricula() != null && !intervencion.getRiesgo().getMatricula().equals("")) {
							infoRiesgo = infoRiesgo + intervencion.getRiesgo().getMatricula() + " ";
						}

						if (intervencion.getRiesgo().getBastidor() != null && !intervencion.getRiesgo().getBastidor().equals("")) {
							infoRiesgo = infoRiesgo + "(" + intervencion.getRiesgo().getBastidor() + ")\n";
						}
					}

					// Added directly rather than through generarCampoPortadaPDF because this row
					// treats only the empty string as missing, not a blank one.
					tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(MessageUtil.getValue("plinper.informe.portada.riesgoAPeritar") + ": ", EstilosPdf.FUENTE_ETIQUETAS));
					if (!infoRiesgo.equals("")) {
						tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(infoRiesgo, EstilosPdf.FUENTE_NORMAL));
					} else {
						tablaCampos.addCell(celdaVacia);
					}

					// A workshop takes priority: its name, address and phone or email each go on
					// their own line; otherwise the risk's own address is used, prefixed by the
					// workshop name in parentheses, but only when the vehicle is examined on site.
					if (intervencion.getRiesgo().getTaller() != null) {
						Taller taller = intervencion.getRiesgo().getTaller();
						String text = "Taller: " + taller.getNombre() + "\n";
						if (taller.getDireccion() != null) {
							text += taller.getDireccion().toString() + "\n";
						}
						if (taller.getContacto() != null && (StringUtils.isNotBlank(taller.getContacto().getTelefono()) || StringUtils.isNotBlank(taller.getContacto().getEmail()))) {
							text += (StringUtils.isNotBlank(taller.getContacto().getTelefono()) ? taller.getContacto().getTelefono() + " " : "") + (StringUtils.isNotBlank(taller.getContacto().getEmail()) ? taller.getContacto().getEmail() : "") + "\n";
						}
						localizacion = text;
					} else if (intervencion.getRiesgo().getEnLugar() && intervencion.getRiesgo().getDireccion() != null) {
						localizacion = (!StringUtils.isBlank(intervencion.getRiesgo().getNombreTaller()) ? "(" + intervencion.getRiesgo().getNombreTaller() + ") " : "") + intervencion.getRiesgo().getDireccion().toString();
					}
					tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(MessageUtil.getValue("plinper.informe.portada.riesgoAPeritarLocalizacion") + ": ", EstilosPdf.FUENTE_ETIQUETAS));
					// The location row is always added for AUTO, even when localizacion stays
					// empty.
					tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(localizacion, EstilosPdf.FUENTE_NORMAL));
				}
				// Building risks show the translated risk type and a location built from the risk
				// address plus the phone and email of the risk's party, when at least one of those
				// is non-blank.
				if (intervencion.getRiesgo().getTipo().equals(Riesgo.Tipo.CONSTRUCCION)) {
					localizacion = "";
					String riesgoTipo = MessageUtil.getValue("plinper.expedientes.campo.riesgo.tipo." + intervencion.getRiesgo().getTipo()) + "\n";
					tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(MessageUtil.getValue("plinper.informe.portada.riesgoAPeritar") + ": ", EstilosPdf.FUENTE_ETIQUETAS));
					tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(riesgoTipo, EstilosPdf.FUENTE_NORMAL));
					tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(MessageUtil.getValue("plinper.informe.portada.riesgoAPeritarLocalizacion") + ": ", EstilosPdf.FUENTE_ETIQUETAS));
					if (intervencion.getRiesgo().getDireccion() != null) {
						localizacion += intervencion.getRiesgo().getDireccion().toString();
					}

					if (intervencion.getRiesgo().getImplicado() != null && intervencion.getRiesgo().getImplicado().getContacto() != null &&
							(StringUtils.isNotBlank(intervencion.getRiesgo().getImplicado().getContacto().getEmail()) || StringUtils.isNotBlank(intervencion.getRiesgo().getImplicado().getContacto().getTelefono()))) {
						Implicado impl = intervencion.getRiesgo().getImplicado();
						localizacion += "\n" +
								(StringUtils.isNotBlank(impl.getContacto().getTelefono()) ? impl.getContacto().getTelefono() + " " : "") +
								(StringUtils.isNotBlank(impl.getContacto().getEmail()) ? impl.getContacto().getEmail() : "") + "\n";
					}
					tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(localizacion, EstilosPdf.FUENTE_NORMAL));
				}
			}
		}

		// Dates are formatted by CalendarHelper; the current date row always has a value.
		String fechaEncargo = intervencion.getFechaEncargo() != null ? CalendarHelper.getFecha(intervencion.getFechaEncargo()) : null;
		generarCampoPortadaPDF(tablaCampos, celdaVacia, MessageUtil.getValue("plinper.informe.portada.fechaEncargo"), fechaEncargo);

		String fechaSiniestro = (siniestro != null && siniestro.getFecha() != null) ? CalendarHelper.getFecha(siniestro.getFecha()) : null;
		generarCampoPortadaPDF(tablaCampos, celdaVacia, MessageUtil.getValue("plinper.informe.portada.fechaSiniestro"), fechaSiniestro);

		generarCampoPortadaPDF(tablaCampos, celdaVacia, MessageUtil.getValue("plinper.informe.portada.fechaActual"), CalendarHelper.getFecha(Calendar.getInstance()));
		// When the file's lead expert is the same person as vista, a single "responsible expert"
		// row is written; otherwise up to two rows name the file's lead expert and the
		// intervention's expert separately.
		if (intervencion.getExpediente().getPeritoPrincipal() != null && vista != null &&
				intervencion.getExpediente().getPeritoPrincipal().getId().equals(vista.getId())) {
			tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(MessageUtil.getValue("plinper.informe.informacion.peritoResponsable") + ": ", EstilosPdf.FUENTE_ETIQUETAS));
			tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(vista.getUsuario().getNomeCompleto(), EstilosPdf.FUENTE_NORMAL));
		} else {
			if (intervencion.getExpediente().getPeritoPrincipal() != null) {
				tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(MessageUtil.getValue("plinper.informe.informacion.peritoResponsableExpediente") + ": ", EstilosPdf.FUENTE_ETIQUETAS));
				tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(intervencion.getExpediente().getPeritoPrincipal().getUsuario().getNomeCompleto(), EstilosPdf.FUENTE_NORMAL));
			}
			if (vista != null) {
				tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(MessageUtil.getValue("plinper.informe.informacion.peritoResponsableIntervencion") + ": ", EstilosPdf.FUENTE_ETIQUETAS));
				tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(vista.getUsuario().getNomeCompleto(), EstilosPdf.FUENTE_NORMAL));
			}
		}

		tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(MessageUtil.getValue("plinper.informe.portada.tipo") + ": ", EstilosPdf.FUENTE_ETIQUETAS));
		String tipo;
		// Report-type interventions take their free description from otrasIntervenciones; other
		// types resolve a message key built from the type plus ".abvr".
		if (intervencion.getTipo().isTipoInforme()) {
			tipo = intervencion.getOtrasIntervenciones().getDescripcionTipoIntervencion();
		} else {
			tipo = MessageUtil.getValue("plinper.expedientes.campo.intervencion.tipo." + intervencion.getTipo() + ".abvr");
		}
		tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(tipo, EstilosPdf.FUENTE_NORMAL));

		// Claim description and location rows exist only for assignments and come after every row
		// that the capping step indexes.
		if (esEncargo) {
			String descripcionSiniestro = siniestro != null ? siniestro.getDescripcion() : null;
			generarCampoPortadaPDF(tablaCampos, celdaVacia, MessageUtil.getValue("plinper.informe.portada.descripcionSiniestro"), descripcionSiniestro);

			String ubicacionSiniestro = (siniestro != null && siniestro.getDireccion() != null) ? siniestro.getDireccion().toString() : null;
			generarCampoPortadaPDF(tablaCampos, celdaVacia, MessageUtil.getValue("plinper.informe.portada.ubicacionSiniestro"), ubicacionSiniestro);
		}

		// The table is added to a scratch document that writes to an in-memory stream, using the
		// same header and title, so that its rows are laid out at the page width before their
		// heights are read below; that document is not used afterwards.
		Document doucmentoSeguimientoEncargo = InformePdfUtil.inicializarDocumentoSinMarcaAgua(new ByteArrayOutputStream(), configuracionInforme, intervencion, !esEncargo);
			doucmentoSeguimientoEncargo.open();
			generarCabecera(doucmentoSeguimientoEncargo, gabinete, configuracionInforme, esEncargo);
			InformePdfUtil.anadirTituloInforme(titulo, doucmentoSeguimientoEncargo);
			doucmentoSeguimientoEncargo.add(tablaCampos);

			List<PdfPRow> rows = tablaCampos.getRows();
			// Index of the insured party's address row: ramo, client, claim, assignment and
			// intervention code rows take 0 to 4 and policy and name take 5 and 6, so the address
			// is row 7, row 6 when there is no ramo row, and one more for DIVERSOS.
			if (intervencion.getExpediente().getAsegurado() != null) {
				int fila;
				if (intervencion.getExpediente().getRamo() != null) {
					fila = 7;
				} else {
					fila = 6;
				}
				PdfPRow row = rows.get(intervencion.getExpediente().getRamo() == Expediente.Ramo.DIVERSOS ? fila + 1 : fila);
				// Rows taller than 70 points are clipped to 70 and their value cell is fixed at
				// 70, which keeps a long address from pushing the cover onto another page.
				if (row.getMaxHeights() > 70) {
					row.setMaxHeights(70);
					row.getCells()[1].setFixedHeight(70);
				}
			}
			if (intervencion.getTipo().getObjetoPerita() != null && intervencion.getTipo().getObjetoPerita().equals(TipoIntervencion.ObjetoPerita.RIESGO)) {
				if (intervencion.getRiesgo() != null) {
					// Index of the risk location row: without ramo the four fixed rows take 0 to
					// 3, the risk row is 4 and the location is 5; the ramo row makes it 6,
					// DIVERSOS adds 1 and the three insured rows add 3, so a DIVERSOS file with an
					// insured party uses row 10.
					int fila = 5;
					if (intervencion.getExpediente().getRamo() != null) {
						fila = 6;
					}
					if (intervencion.getExpediente().getRamo() == Expediente.Ramo.DIVERSOS) {
						fila = fila + 1;
					}
					if (intervencion.getExpediente().getAsegurado() != null) {
						fila = fila + 3;
					}
					PdfPRow row = rows.get(fila);//localizacion del riesgo
					if (row.getMaxHeights() > 70) {
						row.setMaxHeights(70);
						row.getCells()[1].setFixedHeight(70);
					}
				}
			}

			// The same table object, now with the capped heights, goes into the real document.
			document.add(tablaCampos);

			// Assignments close with the vehicle valuation details for AUTO risks; reports close
			// with the featured photo.
			if (esEncargo) {
				if (intervencion.getRiesgo().getTipo() == Riesgo.Tipo.AUTO){
					InformePdfUtil.anadirSubTitulo(MessageUtil.getValue ( "plinper.expedientes.paxina.valoracion.crear.fieldset.datosValoracion" ),document);
					document.add(ValoracionAutosComponenteHelper.getDetallesValoracionAutos(intervencion));
				}
			}else {

				// Single full-width column so the photo cell can be centred on the page.
				PdfPTable tablaFoto = new PdfPTable(1);
				tablaFoto.setWidthPercentage(100);
				tablaFoto.setHorizontalAlignment(Element.ALIGN_CENTER);

				if (intervencion.getFotoDestacada() != null) {
					try {
						FicheroAlmacenado ficDestacada = new FicheroAlmacenado(intervencion.getFotoDestacada().getRepositorio(), intervencion.getFotoDestacada().getPathFichero());
						if (ficDestacada.existe()) {
							// The stored file is read only when existe() reports it present, and
							// the image is scaled with 220 and the two-thirds width limit; 35
							// points of top padding separate it from the table.
							Image img = ImageUtil.generarImagenEscaladaPdf(FicheroAlmacenadoUtils.leerFichero(ficDestacada), 220, widthPorcentage);
							PdfPCell celdaFoto = new PdfPCell(img);
							celdaFoto.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
							celdaFoto.setPaddingTop(35f);
							celdaFoto.setBorder(0);
							tablaFoto.addCell(celdaFoto);
						}
					} catch (IOException e) {
						// A read failure is logged and the cover is finished without the photo,
						// since tablaFoto is still added.
						LOG.warn("error en 'generarPortada' cargando foto destacada", e);
					}
				}
				document.add(tablaFoto);
			}
		}

	/**
	 * Adds one label/value row: the label gets ": " and the label font, and a null or blank value
	 * gets the shared empty cell, so every call adds exactly one row.
	 */
	private static void generarCampoPortadaPDF(PdfPTable tablaCampos, PdfPCell celdaVacia, String campoPortada, String valor) {
		tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(campoPortada + ": ", EstilosPdf.FUENTE_ETIQUETAS));

		if (StringUtils.isNotBlank(valor)) {
			tablaCampos.addCell(InformePdfUtil.generarCeldaConPadding(valor, EstilosPdf.FUENTE_NORMAL));
		} else {
			tablaCampos.addCell(celdaVacia);
		}
	}

	/**
	 * Reads the encargo or the regular header settings from the configuration, then builds one of
	 * three layouts; every layout ends with the firm block from datosGabinete.
	 */
	public static void generarCabecera(Document document, Gabinete gabinete, ConfiguracionInformes configuracionInforme, boolean esEncargo) throws DocumentException {
		PdfPTable tablaCabecera = null;

		// A quarter of the usable width, with the logo width at 0.75 of that; for 510 points these
		// are 127.5 and 95.625.
		float widthPorcentage = (document.right() - document.left()) / 4;
		float anchoImagen = widthPorcentage * 0.75f;

		ConfiguracionInformes.TipoCabecera tipoCabecera = null;
		String ficheroCabecera = null;
		String pathFicheroCabecera = null;
		RepositorioFicheros repositorio = null;
		if (configuracionInforme != null) {
			if (esEncargo) {
				tipoCabecera = configuracionInforme.getTipoCabeceraEncargo();
				ficheroCabecera = configuracionInforme.getFicheroCabeceraEncargo();
				pathFicheroCabecera = configuracionInforme.getPathFicheroCabeceraEncargo();
				repositorio = configuracionInforme.getRepositorioCabeceraEncargo();
			} else {
				tipoCabecera = configuracionInforme.getTipoCabecera();
				ficheroCabecera = configuracionInforme.getFicheroCabecera();
				pathFicheroCabecera = configuracionInforme.getPathFicheroCabecera();
				repositorio = configuracionInforme.getRepositorioCabecera();
			}
		}

		// Full-image layout: one column with the image scaled to the whole usable width and at
		// most 80 points high, e.g. 127.5 * 4 = 510, and the firm block in a row below it.
		if (configuracionInforme != null && ficheroCabecera != null && tipoCabecera == ConfiguracionInformes.TipoCabecera.IMAGEN_COMPLETA) {

			tablaCabecera = new PdfPTable(1);
			tablaCabecera.setWidthPercentage(100);

			PdfPCell celda;
			// If the stored header cannot be read (null data) the image row is skipped and only
			// the firm block remains.
			byte[] cabeceraData = FicheroAlmacenadoUtils.leerFichero(new FicheroAlmacenado(repositorio, pathFicheroCabecera));
			if (cabeceraData != null) {
				//replacemos letra muy pequena y valores altos -> para que queden bien.
				Image img = ImageUtil.generarImagenEscaladaPdf(cabeceraData, 160, widthPorcentage * 8);
				img.scaleToFit(widthPorcentage * 4, 80);
				celda = new PdfPCell(img);
				celda.setHorizontalAlignment(Element.ALIGN_CENTER);
				celda.setBorder(0);
				tablaCabecera.addCell(celda);
			}

		} else if (configuracionInforme != null && ficheroCabecera != null && tipoCabecera == ConfiguracionInformes.TipoCabecera.IMAGEN_Y_TEXTO) {
			// Image-and-text layout: the logo sits in the left 30% column and the firm block fills
			// the right 70% of the same row.
			tablaCabecera = new PdfPTable(2);
			tablaCabecera.setWidthPercentage(100);
			tablaCabecera.setWidths(new float[]{30, 70});
			boolean conLogo = false;

			PdfPCell celda;

			byte[] cabeceraData = FicheroAlmacenadoUtils.leerFichero(new FicheroAlmacenado(repositorio, pathFicheroCabecera));
			if (cabeceraData != null) {
				Image img = ImageUtil.generarImagenEscaladaPdf(cabeceraData, 160, anchoImagen * 3);
				if (img != null) {
					celda = new PdfPCell(img);
					// The logo fits within 1.5 times the logo width and 80 points high; with
					// anchoImagen 95.625 that is round(143.4375) = 143 points.
					img.scaleToFit(Math.round(anchoImagen * 1.5), 80);
					celda.setHorizontalAlignment(Element.ALIGN_CENTER);
					celda.setVerticalAlignment(Element.ALIGN_MIDDLE);
					celda.setBorder(0);
					celda.setPaddingRight(10);

					tablaCabecera.addCell(celda);
					conLogo = true;
				}
			}
			// An empty borderless cell takes the logo's place so that the firm block still lands
			// in the right-hand column.
			if (!conLogo) {
				PdfPCell celdaSinLogo = new PdfPCell();
				celdaSinLogo.setBorder(0);
				tablaCabecera.addCell(celdaSinLogo);
			}
		} else {
			// With no configuration, no header file, or any other header type, the header holds
			// only the firm block.
			tablaCabecera = new PdfPTable(1);
		}
		// The default cell is used when addCell receives the nested firm table, so this removes
		// its border.
		tablaCabecera.getDefaultCell().setBorder(0);
		tablaCabecera.addCell(datosGabinete(gabinete));

		document.add(tablaCabecera);
	}

	/**
	 * Builds a one-column table with the firm name in a bold font 1.1 times the normal size (10
	 * points becomes 11), then the tax id, street, postal line and contact lines, each only when
	 * not blank.
	 */
	public static PdfPTable datosGabinete(Gabinete gabinete) {
		PdfPTable datosGabinete;
		Font TITULO;
		Font FUENTE = EstilosPdf.FUENTE_NORMAL;

		TITULO = new Font(FUENTE);
		TITULO.setStyle(Font.BOLD);
		TITULO.setSize(FUENTE.getSize() * 1.1f);

		datosGabinete = new PdfPTable(1);
		PdfPCell celdaInfo;
		celdaInfo = InformePdfUtil.generarCelda(gabinete.getNome(), TITULO);
		datosGabinete.addCell(celdaInfo);

		if (!StringUtils.isBlank(gabinete.getNif())) {
			celdaInfo = InformePdfUtil.generarCelda(gabinete.getNif(), FUENTE);
			datosGabinete.addCell(celdaInfo);
		}
		// Phone, fax and email lines are inside this block, so they are shown only when the firm
		// has an address.
		if (gabinete.getDireccion() != null) {
			Direccion direccion = gabinete.getDireccion();
			if (!StringUtils.isBlank(direccion.getDireccion())) {
				celdaInfo = InformePdfUtil.generarCelda(direccion.getDireccion(), FUENTE);
				datosGabinete.addCell(celdaInfo);
			}
			// The postal line joins postal code, locality, municipality and the province in
			// parentheses, using " - ", ", " and " " as separators; it is added only when the
			// result is not blank.
			StringBuilder builder = new StringBuilder();
			es.selrador.fcpw.plinper.util.StringUtils.appendIfNotNull(builder, direccion.getCodigoPostal(), null);
			es.selrador.fcpw.plinper.util.StringUtils.appendIfNotNull(builder, direccion.getLocalidad() != null ? direccion.getLocalidad().getLocalidad() : null, " - ");
			es.selrador.fcpw.plinper.util.StringUtils.appendIfNotNull(builder, direccion.getMunicipio() != null ? direccion.getMunicipio().getMunicipio() : null, ", ");
			es.selrador.fcpw.plinper.util.StringUtils.appendIfNotNull(builder, direccion.getProvincia() != null ? "(" + direccion.getProvincia().getProvincia() + ")" : null, " ");
			if (!StringUtils.isBlank(builder)) {
				celdaInfo = InformePdfUtil.generarCelda(builder.toString(), FUENTE);
				datosGabinete.addCell(celdaInfo);
			}

			if (!StringUtils.isBlank(gabinete.getTelefono())) {
				celdaInfo = InformePdfUtil.generarCelda(MessageUtil.getValue("plinper.comun.contacto.telefono") + ": " + gabinete.getTelefono(), FUENTE);
				datosGabinete.addCell(celdaInfo);
			}

			if (!StringUtils.isBlank(gabinete.getFax())) {
				celdaInfo = InformePdfUtil.generarCelda(MessageUtil.getValue("plinper.comun.contacto.fax") + ": " + gabinete.getFax(), FUENTE);
				datosGabinete.addCell(celdaInfo);
			}

			if (!StringUtils.isBlank(gabinete.getEmail())) {
				celdaInfo = InformePdfUtil.generarCelda(MessageUtil.getValue("plinper.comun.contacto.email") + ": " + gabinete.getEmail(), FUENTE);
				datosGabinete.addCell(celdaInfo);
			}
		}

		return datosGabinete;
	}

	/**
	 * Self-billing header for a firm: a borderless full-width table holding only the firm block,
	 * with no image.
	 */
	public static void generarCabeceraAutofactura(Document document, Gabinete gabinete) throws DocumentException {

		PdfPTable tablaCabecera;

		tablaCabecera = configurarTablaCabecera();
		tablaCabecera.addCell(datosGabinete(gabinete));

		document.add(tablaCabecera);
	}

	/**
	 * Self-billing header for an individual expert, built the same way with datosPerito.
	 */
	public static void generarCabeceraAutofactura(Document document, Personal personal) throws DocumentException {

		PdfPTable tablaCabecera;

		tablaCabecera = configurarTablaCabecera();
		tablaCabecera.addCell(datosPerito(personal));

		document.add(tablaCabecera);
	}

	/**
	 * Same layout as datosGabinete, but with the display name and the billing tax data; there is
	 * no fax line, and phone and email are shown only when the billing address exists.
	 */
	public static PdfPTable datosPerito(Personal personal) {
		PdfPTable datosGabinete;
		Font TITULO;
		Font FUENTE = EstilosPdf.FUENTE_NORMAL;

		TITULO = new Font(FUENTE);
		TITULO.setStyle(Font.BOLD);
		TITULO.setSize(FUENTE.getSize() * 1.1f);

		datosGabinete = new PdfPTable(1);
		PdfPCell celdaInfo;
		celdaInfo = InformePdfUtil.generarCelda(personal.getNombreMostrar(), TITULO);
		datosGabinete.addCell(celdaInfo);

		// getDatosFiscalesParaFacturacion() is dereferenced without a null check, so the expert
		// needs billing data for this block.
		if (!StringUtils.isBlank(personal.getDatosFiscalesParaFacturacion().getCif())) {
			celdaInfo = InformePdfUtil.generarCelda(personal.getDatosFiscalesParaFacturacion().getCif(), FUENTE);
			datosGabinete.addCell(celdaInfo);
		}
		if (personal.getDatosFiscalesParaFacturacion().getDireccion() != null) {
			Direccion direccion = personal.getDatosFiscalesParaFacturacion().getDireccion();
			if (!StringUtils.isBlank(direccion.getDireccion())) {
				celdaInfo = InformePdfUtil.generarCelda(direccion.getDireccion(), FUENTE);
				datosGabinete.addCell(celdaInfo);
			}
			StringBuilder builder = new StringBuilder();
			es.selrador.fcpw.plinper.util.StringUtils.appendIfNotNull(builder, direccion.getCodigoPostal(), null);
			es.selrador.fcpw.plinper.util.StringUtils.appendIfNotNull(builder, direccion.getLocalidad() != null ? direccion.getLocalidad().getLocalidad() : null, " - ");
			es.selrador.fcpw.plinper.util.StringUtils.appendIfNotNull(builder, direccion.getMunicipio() != null ? direccion.getMunicipio().getMunicipio() : null, ", ");
			// Unlike the firm version, the province is also checked for a null name before the
			// parentheses are added.
			es.selrador.fcpw.plinper.util.StringUtils.appendIfNotNull(builder, direccion.getProvincia() != null && direccion.getProvincia().getProvincia() != null ? "(" + direccion.getProvincia().getProvincia() + ")" : null, " ");
			if (!StringUtils.isBlank(builder)) {
				celdaInfo = InformePdfUtil.generarCelda(builder.toString(), FUENTE);
				datosGabinete.addCell(celdaInfo);
			}


			if (!StringUtils.isBlank(personal.getTelefono())) {
				celdaInfo = InformePdfUtil.generarCelda(MessageUtil.getValue("plinper.comun.contacto.telefono") + ": " + personal.getTelefono(), FUENTE);
				datosGabinete.addCell(celdaInfo);
			}

			if (!StringUtils.isBlank(personal.getEmail())) {
				celdaInfo = InformePdfUtil.generarCelda(MessageUtil.getValue("plinper.comun.contacto.email") + ": " + personal.getEmail(), FUENTE);
				datosGabinete.addCell(celdaInfo);
			}
		}

		return datosGabinete;
	}

	/**
	 * One borderless column at full width; the nested tables added to it take the default cell's
	 * settings.
	 */
	private static PdfPTable configurarTablaCabecera() throws DocumentException {
		PdfPTable tablaCabecera = new PdfPTable(1);
		tablaCabecera.getDefaultCell().setBorder(0);
		tablaCabecera.setWidthPercentage(100);
		return tablaCabecera;
	}

}
