/*
 * Imports an offline repair estimate saved as an Estimation XML into a car impact.
 * importarValoracion checks the valuation's configuration and unmarshals the bytes with leer. Only
 * when the file carries a calculation result does it rewrite the labour rates, the damage lines
 * and the breakdown. Each damage line is priced through tarifa, operacion and precioHora, which
 * classify a position by the first letter of its area and repair kind. Mismatches such as another
 * plate or an unknown VAT rate become warnings instead of exceptions, and the file plus its named
 * attachments are stored as intervention documents, all in one transaction that rolls back on any
 * exception.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.service;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos.TipoOperacionDanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos.TipoTarifaAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DesgloseImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.DocumentoIntervencionService;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.fcpw.plinper.model.maestras.iva.service.IvaService;
import es.selrador.fcpw.plinper.model.sistemavaloracion.SistemaValoracion;
import es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.Estimation;
import es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.Estimation.Calculation;
import es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.Estimation.Calculation.Position;
import es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.Estimation.Calculation.Rate.LabourRate;
import es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.Estimation.Calculation.Result;
import es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.service.custom.ResultadoImportarValoracion;
import es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.service.exception.ConfiguracionSistemaValoracionException;
import es.selrador.fcpw.plinper.model.sistemavaloracion.ereoffline.service.exception.ParseoXmlException;
import es.selrador.fcpw.plinper.util.controller.AvisoImportacionValoracion;
import es.selrador.fcpw.plinper.util.controller.AvisosImportacionContainer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Importador de las valoraciones de Eurotax Repair Estimate (offline): el XML Estimation que guarda
 * el programa de escritorio pasa al impacto de la valoración de autos (sus daños, desglose, tarifas
 * de la valoración y código), con el propio XML y sus adjuntos en los documentos de la
 * intervención. Las incoherencias del fichero con la intervención vuelven como avisos.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ImportacionEREOfflineService {

	/**
	 * Used only by documento, to load the uploading user from the current session by id.
	 */
	@Autowired
	private SessionFactory sessionFactory;

	/**
	 * Stores every imported file; documento hands each one to its crear.
	 */
	@Autowired
	private DocumentoIntervencionService documentoIntervencionService;

	/**
	 * Finds the VAT record for the calculation's material rate in actualizarDesglose.
	 */
	@Autowired
	private IvaService ivaService;

	/**
	 * @throws ConfiguracionSistemaValoracionException
	 *             si la valoración no usa una configuración de Eurotax Repair Estimate offline
	 * @throws ParseoXmlException
	 *             si el fichero no es un XML Estimation
	 */
	public ResultadoImportarValoracion importarValoracion(DanoImpactoAutos impacto, byte[] xml, String nombreFichero, Long personalId)
			throws ConfiguracionSistemaValoracionException, ParseoXmlException, IOException {
		ValoracionAutos valoracion = impacto.getValoracion();
		ConfiguracionSistemaValoracion configuracion = valoracion.getConfiguracionSistemaValoracion();
		// Checked before the file is read, so a valuation with no configuration or one for another
		// system is refused before anything on the impact changes.
		if (configuracion == null || configuracion.getSistemaValoracion() != SistemaValoracion.EUROTAX_REPAIR_ESTIMATE_OFFLINE) {
			throw new ConfiguracionSistemaValoracionException("La valoración no tiene configurado Eurotax Repair Estimate offline");
		}
		// A malformed or non-Estimation file throws here, before any field of the impact or
		// valuation has been touched.
		Estimation estimacion = leer(xml);
		AvisosImportacionContainer avisos = new AvisosImportacionContainer();
		List<DocumentoIntervencion> documentos = new ArrayList<DocumentoIntervencion>();

		String matricula = estimacion.getFileDamage() != null ? estimacion.getFileDamage().getRegistrationPlate() : null;
		// The plate comes from the damage file first and otherwise from the first vehicle's
		// identification; it can stay null, and then no comparison is made.
		if (matricula == null && !estimacion.getVehicle().isEmpty() && estimacion.getVehicle().get(0).getIdentification() != null) {
			matricula = estimacion.getVehicle().get(0).getIdentification().getRegPlt();
		}
		String matriculaRiesgo = valoracion.getIntervencion().getRiesgo() != null ? valoracion.getIntervencion().getRiesgo().getMatricula() : null;
		// Both plates are compared after normalizar, so "1234-bcd" and "1234 BCD" both become
		// "1234BCD" and give no warning; only a real difference adds one.
		if (matricula != null && matriculaRiesgo != null && !normalizar(matricula).equals(normalizar(matriculaRiesgo))) {
			avisos.addIncoherencia(new AvisoImportacionValoracion("La matrícula de la valoración de Eurotax ({0}) no es la del vehículo ({1})",
					matricula, matriculaRiesgo));
		}

		Calculation calculo = estimacion.getCalculation();
		// Without a result, damages, rates and totals keep their previous values, but the code and
		// the documents are still stored below.
		if (calculo == null || calculo.getResult() == null) {
			avisos.addIncoherencia(new AvisoImportacionValoracion("La valoración de Eurotax no trae cálculo: no cambian los daños ni los totales"));
		} else {
			// Inside this branch the result is non-null, which actualizarDesglose relies on;
			// actualizarDanos reads the rates from the calculation itself, not from the valuation
			// updated here.
			actualizarTarifas(valoracion, calculo);
			actualizarDanos(impacto, calculo);
			actualizarDesglose(impacto, calculo, avisos);
			// The import date moves only when the calculation was actually applied.
			impacto.getDetalleSistemaValoracion().setFechaImportacion(Calendar.getInstance());
		}
		// Set even when the calculation is missing; it becomes null when the file has neither a
		// UID nor a claim reference.
		impacto.getDetalleSistemaValoracion().setCodigoValoracionEREOffline(codigo(estimacion));

		// El fichero importado y los adjuntos que trae (el informe en PDF entre ellos)
		DocumentoIntervencion original = documento(impacto, personalId, "Valoración Eurotax Repair Estimate", nombreFichero, xml);
		// The stored XML replaces any previous original document of the impact.
		impacto.getDetalleSistemaValoracion().setDocumentoOriginal(original);
		documentos.add(original);
		// El primer PDF de la valoración pasa a ser el del impacto, aunque tuviera el de otro sistema
		DocumentoIntervencion pdf = null;
		for (Estimation.Attachment adjunto : estimacion.getAttachment()) {
			// Attachments lacking either content or a name are skipped entirely; the description
			// is the comment, or the file name when the comment is blank.
			if (StringUtils.isNotBlank(adjunto.getDocument()) && StringUtils.isNotBlank(adjunto.getName())) {
				DocumentoIntervencion documento = documento(impacto, personalId, StringUtils.defaultIfBlank(adjunto.getComment(), adjunto.getName()),
						adjunto.getName(), Base64.decodeBase64(adjunto.getDocument()));
				// Only the first attachment whose name ends in ".pdf", in any case, becomes the
				// impact's PDF; later PDFs are still stored as ordinary documents.
				if (pdf == null && adjunto.getName().toLowerCase().endsWith(".pdf")) {
					pdf = documento;
					impacto.getDetalleSistemaValoracion().setDocumentoPdf(documento);
				}
				documentos.add(documento);
			}
		}
		// The list holds the original XML first, then the stored attachments in file order.
		return new ResultadoImportarValoracion(documentos, avisos);
	}

	private Estimation leer(byte[] xml) throws ParseoXmlException {
		try {
			// Sin DTD: el fichero no puede traer entidades externas
			XMLInputFactory factoria = XMLInputFactory.newFactory();
			factoria.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			// A new JAXB context is built on every call; the DTD setting above applies because
			// unmarshalling reads from this factory's stream reader.
			Object leido = JAXBContext.newInstance(Estimation.class).createUnmarshaller()
					.unmarshal(factoria.createXMLStreamReader(new ByteArrayInputStream(xml)));
			// Unmarshalling can yield something other than an Estimation root, which is reported
			// as a parse error too.
			if (!(leido instanceof Estimation)) {
				throw new ParseoXmlException(new IllegalArgumentException("El XML no es una valoración Estimation"));
			}
			return (Estimation) leido;
		} catch (JAXBException | XMLStreamException e) {
			// Both binding and stream failures reach the caller as ParseoXmlException with the
			// original cause.
			throw new ParseoXmlException(e);
		}
	}

	private void actualizarTarifas(ValoracionAutos valoracion, Calculation calculo) {
		LabourRate tarifas = calculo.getRate() != null ? calculo.getRate().getLabourRate() : null;
		if (tarifas != null) {
			// Panel-beater and painter rates are copied as given; mechanic and electric rates may
			// be absent and then clear the valuation's rate to null.
			valoracion.setMoChapaTaller(BigDecimal.valueOf(tarifas.getPanelBeater()));
			valoracion.setMoPinturaTaller(BigDecimal.valueOf(tarifas.getPainter()));
			valoracion.setMoMecanicaTaller(tarifas.getMechanic() != null ? BigDecimal.valueOf(tarifas.getMechanic()) : null);
			valoracion.setMoElectricidadTaller(tarifas.getElectric() != null ? BigDecimal.valueOf(tarifas.getElectric()) : null);
		}
	}

	/**
	 * Una línea por posición del cálculo: piezas (precio) y trabajos (tiempo por la tarifa de su
	 * área), con la operación según la clase de reparación y la tarifa según el área.
	 */
	private void actualizarDanos(DanoImpactoAutos impacto, Calculation calculo) {
		// The existing lines are cleared first, so importing the same file twice yields the same
		// lines rather than duplicates.
		impacto.getDanos().clear();
		LabourRate tarifas = calculo.getRate() != null ? calculo.getRate().getLabourRate() : null;
		for (Position posicion : calculo.getPosition()) {
			TipoTarifaAutos tarifa = tarifa(posicion.getSpecArea());
			BigDecimal tiempo = BigDecimal.valueOf(posicion.getTime());
			BigDecimal importe = BigDecimal.valueOf(posicion.getPrice());
			// Total is price plus time by hourly rate: price 120.5, time 1.5 at 40.0 per hour
			// gives 120.5 + 60.00 = 180.50; a part with no area adds zero labour.
			BigDecimal total = importe.add(tiempo.multiply(precioHora(tarifas, tarifa)));
			// The reference falls back to the manufacturer part number only when the OEM number is
			// blank, while codigoPieza below keeps the OEM number alone, possibly null.
			String referencia = StringUtils.defaultIfBlank(posicion.getOEMPartNo(), posicion.getManPartNo());
			DanoAutos dano = new DanoAutos(impacto, operacion(posicion.getRepairKind(), tarifa), tarifa, referencia, posicion.getText(), tiempo,
					importe, total);
			dano.setCodigoPieza(posicion.getOEMPartNo());
			impacto.getDanos().add(dano);
		}
	}

	/** Los importes del resultado; los descuentos, en negativo como en las demás importaciones. */
	private void actualizarDesglose(DanoImpactoAutos impacto, Calculation calculo, AvisosImportacionContainer avisos) {
		Result resultado = calculo.getResult();
		DesgloseImpactoAutos desglose = impacto.getDesgloseImpactoAutos();
		// Each result block is optional; an absent block leaves its fields of the breakdown with
		// whatever they held before.
		if (resultado.getExclVatStatisticResults() != null) {
			desglose.setImporteMaterial(BigDecimal.valueOf(resultado.getExclVatStatisticResults().getTotalAmountParts()));
			desglose.setImporteMO(BigDecimal.valueOf(resultado.getExclVatStatisticResults().getTotalAmountLabourCosts()));
			desglose.setImportePintura(BigDecimal.valueOf(resultado.getExclVatStatisticResults().getTotalAmountPaint()));
			desglose.setImporteSubtotalOtros(BigDecimal.valueOf(resultado.getExclVatStatisticResults().getTotalAmountAdditionalCosts()));
		}
		if (resultado.getExclVatResults() != null) {
			Result.ExclVatResults sinIva = resultado.getExclVatResults();
			desglose.setDescuentoMaterial(negativo(sinIva.getDiscMatParts()));
			desglose.setDescuentoMO(negativo(sinIva.getDiscWorkParts()));
			desglose.setDescuentoPintura(negativo(sinIva.getDiscMatPaint()));
			desglose.setDescuentoMOPintura(negativo(sinIva.getDiscWorkPaint()));
			// Net amount is gross plus the negated discount: parts 500 with a discount of 50 gives
			// 500 + (-50) = 450; with no gross amount, suma returns just the discount.
			desglose.setImporteSubtotalMaterial(suma(desglose.getImporteMaterial(), desglose.getDescuentoMaterial()));
			desglose.setImporteSubtotalMO(suma(desglose.getImporteMO(), desglose.getDescuentoMO()));
			desglose.setImporteSubtotalPintura(suma(desglose.getImportePintura(), desglose.getDescuentoPintura()));
			// The overall subtotal is taken from Total1 as given, not summed from the lines above.
			desglose.setImporteSubtotal(BigDecimal.valueOf(sinIva.getTotal1()));
			desglose.setImporteDtoSubtotal(negativo(sinIva.getDiscOverall()));
			desglose.getImpuestoDetalle().setBaseImponible(BigDecimal.valueOf(sinIva.getTotRepCostExclVat()));
		}
		if (resultado.getInclVatResults() != null) {
			Result.InclVatResults conIva = resultado.getInclVatResults();
			// The tax amount is the VAT on material plus the VAT on labour.
			desglose.getImpuestoDetalle().setImporteImpuesto(BigDecimal.valueOf(conIva.getVatMat() + conIva.getVatWork()));
			desglose.getImpuestoDetalle().setTotal(BigDecimal.valueOf(conIva.getTotRepCostInclVat()));
			desglose.setImporteFranquicia(BigDecimal.valueOf(conIva.getSelfKeptDeduct()));
			desglose.setImporteTotalIndemnizacion(BigDecimal.valueOf(conIva.getGrandTotal()));
		}
		// The VAT record is looked up with no type and only the material percentage; when none
		// matches, a warning shows the rate without trailing zeros (21.0 shows as "21") and the
		// tax is set to null.
		if (calculo.getRate() != null && calculo.getRate().getVat() != null) {
			BigDecimal porcentaje = BigDecimal.valueOf(calculo.getRate().getVat().getVATMaterial());
			Iva iva = ivaService.buscarPorTipoValor(null, porcentaje);
			if (iva == null) {
				avisos.addIncoherencia(new AvisoImportacionValoracion("No hay un impuesto del {0}% para la valoración de Eurotax",
						porcentaje.stripTrailingZeros().toPlainString()));
			}
			desglose.getImpuestoDetalle().setImpuesto(iva);
		}
	}

	/** El UID de la valoración o, sin él, la primera referencia del siniestro. */
	private String codigo(Estimation estimacion) {
		// Prefers a non-blank UID, then the first reference of the damage file, else null.
		if (StringUtils.isNotBlank(estimacion.getUID())) {
			return estimacion.getUID();
		}
		if (estimacion.getFileDamage() != null && !estimacion.getFileDamage().getRefNo().isEmpty()) {
			return estimacion.getFileDamage().getRefNo().get(0).getReference();
		}
		return null;
	}

	private DocumentoIntervencion documento(DanoImpactoAutos impacto, Long personalId, String descripcion, String fichero, byte[] contido)
			throws IOException {
		DocumentoIntervencion documento = new DocumentoIntervencion();
		documento.setIntervencion(impacto.getValoracion().getIntervencion());
		documento.setDescripcion(descripcion);
		// The user is loaded by id through Hibernate's load, which may return a proxy instead of
		// reading the row at once.
		documento.setPersonal((Personal) sessionFactory.getCurrentSession().load(Personal.class, personalId));
		documento.setFechaSubida(Calendar.getInstance());
		return documentoIntervencionService.crear(documento, new ByteArrayInputStream(contido), fichero);
	}

	/**
	 * El área del trabajo por su inicial: chapa (K, B), pintura (L, P), mecánica (M), electricidad
	 * (E) y tapicería (S, U); las piezas sin área, null.
	 */
	private static TipoTarifaAutos tarifa(String area) {
		// trimToEmpty keeps a null area out of the switch; a blank one becomes "" and falls to
		// default, so " k2" gives "K" and CHAPA while an empty area gives null.
		switch (StringUtils.upperCase(StringUtils.left(StringUtils.trimToEmpty(area), 1))) {
		case "K":
		case "B":
			return TipoTarifaAutos.CHAPA;
		case "L":
		case "P":
			return TipoTarifaAutos.PINTURA;
		case "M":
			return TipoTarifaAutos.MECANICA;
		case "E":
			return TipoTarifaAutos.ELECTRICIDAD;
		case "S":
		case "U":
			return TipoTarifaAutos.TAPICERIA;
		default:
			return null;
		}
	}

	/** La operación por la inicial de la clase de reparación: sustituir (E), reparar (I, R), desmontar y montar (A, M); lo pintado, pintar. */
	private static TipoOperacionDanoAutos operacion(String clase, TipoTarifaAutos tarifa) {
		// A painting area decides the operation whatever the repair kind says.
		if (tarifa == TipoTarifaAutos.PINTURA) {
			return TipoOperacionDanoAutos.PINTAR;
		}
		// A blank or unknown repair kind gives OTROS.
		switch (StringUtils.upperCase(StringUtils.left(StringUtils.trimToEmpty(clase), 1))) {
		case "E":
			return TipoOperacionDanoAutos.SUSTITUCION;
		case "I":
		case "R":
			return TipoOperacionDanoAutos.REPARAR;
		case "A":
		case "M":
			return TipoOperacionDanoAutos.MONTAR;
		default:
			return TipoOperacionDanoAutos.OTROS;
		}
	}

	private static BigDecimal precioHora(LabourRate tarifas, TipoTarifaAutos tarifa) {
		Double precio = null;
		// Parts (no area) and a calculation without rates cost zero per hour; the default branch
		// covers TAPICERIA through the upholstery rate.
		if (tarifas != null && tarifa != null) {
			switch (tarifa) {
			case CHAPA:
				precio = tarifas.getPanelBeater();
				break;
			case PINTURA:
				precio = tarifas.getPainter();
				break;
			case MECANICA:
				precio = tarifas.getMechanic();
				break;
			case ELECTRICIDAD:
				precio = tarifas.getElectric();
				break;
			default:
				precio = tarifas.getUpholstery();
			}
		}
		// A rate missing for the position's area also yields zero, so that line's total is its
		// price alone.
		return precio != null ? BigDecimal.valueOf(precio) : BigDecimal.ZERO;
	}

	private static BigDecimal negativo(double importe) {
		// Discounts are stored negated: 12.5 becomes -12.5.
		return BigDecimal.valueOf(importe).negate();
	}

	private static BigDecimal suma(BigDecimal a, BigDecimal b) {
		// A null first amount yields the second as is.
		return a != null ? a.add(b) : b;
	}

	private static String normalizar(String matricula) {
		// Drops every character other than ASCII letters and digits, then upper-cases.
		return matricula.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
	}

}
