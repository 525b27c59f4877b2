/*
 * Imports a vehicle-damage valuation that arrives as a Base64 XML document and applies it to a
 * copy of an existing impact. The XML is unmarshalled with JAXB, and its code must match the
 * impact's code. The matching impact is then located inside a new ValoracionAutos built from the
 * impact's valuation. That impact's damage list is rebuilt from labour operations, pieces, paint
 * items, miscellaneous charges and paint constants, in that order. Its amount breakdown is then
 * filled from the summary sections. The caller receives the updated impact paired with a warnings
 * container.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml;

import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta.Cargo;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta.DetalleCargosVarios;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta.DetallePiezas;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta.DetallePintura;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta.ManoObra;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta.Operacion;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta.Pieza;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta.Pintura;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta.ResumenFinal;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta.ResumenManoObra;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta.ResumenPiezas;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta.ResumenPintura;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta.Valoracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos.TipoOperacionDanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos.TipoTarifaAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DesgloseImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoAutosHelper;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.fcpw.plinper.model.maestras.iva.service.IvaService;
import es.selrador.fcpw.plinper.util.controller.AvisosImportacionContainer;
import es.selrador.fcpw.util.Parella;
import es.selrador.util.commons.format.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component whose only injected dependency, ivaService, is used for the tax lookup in
 * actualizaDesgloseImportes.
 */
@Component
public class GTEXmlRespuestaHelper {

	/**
	 * Case-sensitive description prefixes, matched with startsWith. They both classify a labour
	 * operation and are stripped from it to recover the piece name.
	 */
	private final static String OP_SUSTITUIR = "Sustituir";
	private final static String OP_REPARAR = "Reparar";
	private final static String OP_MONTAR = "Desmontar y montar";
	private final static String OP_PINTAR = "Pintar";
	
	private static final Logger LOG = LoggerFactory.getLogger(GTEXmlRespuestaHelper.class);
	
	/**
	 * Flips the sign of each discount read from the file, so 15.00 becomes -15.00 in the
	 * breakdown.
	 */
	private final static BigDecimal MINUS_ONE = new BigDecimal("-1");


	@Autowired
	IvaService ivaService;
	
	/**
	 * Crea una copia de la valoración y actualiza su impacto con los datos recibidos del XML
	 */
	public Parella<DanoImpactoAutos, AvisosImportacionContainer> crearValoracionActualizada(String xmlBase64, DanoImpactoAutos impacto) throws JAXBException {
		LOG.debug("Importando valoracion GTE");
		AvisosImportacionContainer container = new AvisosImportacionContainer();
		// The decoded bytes are kept because they serve twice: once for unmarshalling and once for
		// the stored XML text.
		byte[] xmlBytes = Base64.decode(xmlBase64);

		//-- unmarshalling
		Valoracion valoracion = parseaXML(new ByteArrayInputStream(xmlBytes), Valoracion.class);
		
		// A mismatch aborts before anything is built. The impact's own code is the receiver of
		// equals, so it must not be null.
		if (!impacto.getDetalleSistemaValoracion().getCodigoGTE().equals(valoracion.getCodigo())){
			throw new IllegalArgumentException("El código de valoración GTE del xml recibido ("+valoracion.getCodigo()+") no coincide con el esperado ("+impacto.getDetalleSistemaValoracion().getCodigoGTE()+")");
		}
		
		// Only the new ValoracionAutos and its impacts are modified from here on; the impact
		// passed in is used only for the code check and as the source of this construction.
		ValoracionAutos valoracionAutos = new ValoracionAutos(impacto.getValoracion(), impacto.getValoracion().getIntervencion(),false);
		
		DanoImpactoAutos impactoEncontrado = null;
		// The first impact whose code equals the XML code is chosen; any later ones with the same
		// code are left alone.
		for (DanoImpactoAutos impactoAux : valoracionAutos.getImpactos()) {
			if (valoracion.getCodigo().equals(impactoAux.getDetalleSistemaValoracion().getCodigoGTE())){
				impactoEncontrado = impactoAux;
				break;
			}
		}
		if (impactoEncontrado == null){
			throw new IllegalArgumentException("No se ha creado correctamente un impacto con el código de valoracion "+valoracion.getCodigo());
		}
		
		// The stored XML is decoded with the encoding of the document itself.
		String xml = new String(xmlBytes, Charset.forName(obtenerCodificacion(xmlBytes)));
		// The XML is stored as text decoded with the encoding found by obtenerCodificacion,
		// falling back to UTF-8.
		impactoEncontrado.getDetalleSistemaValoracion().setXmlGTE(xml);
		
		actualizaTarifaReparacion(valoracionAutos,valoracion,container);
		
		// anade los nuevos danos
		actualizarDanos(impactoEncontrado,valoracion,container);
		
		// actualizar presupuesto
		actualizaDesgloseImportes(impactoEncontrado,valoracion,container);
		
		// The returned impact is the one found in the new valuation, not the argument.
		return new Parella<DanoImpactoAutos, AvisosImportacionContainer>(impactoEncontrado, container);
	}

	private void actualizaTarifaReparacion(ValoracionAutos valoracionAutos, Valoracion valoracion, AvisosImportacionContainer container) {
	}
	
	private void actualizarDanos(DanoImpactoAutos impacto, Valoracion valoracion, AvisosImportacionContainer container) {
		// Every existing damage is discarded, so the list afterwards holds only what the steps
		// below append. Operations must come first, because procesarMaterial looks up the damages
		// they create by piece name.
		impacto.getDanos().clear();
		procesarOperaciones(impacto,valoracion.getManoObra(),container);
		procesarMaterial(impacto,valoracion.getDetallePiezas(),container);
		procesarPintura(impacto,valoracion.getDetallePintura(),container);
		procesarCargosVarios(impacto,valoracion.getDetalleCargosVarios(),container);
		procesarConstantesPintura(impacto, valoracion.getResumenPintura(),container);
	}	
		
	private void actualizaDesgloseImportes(DanoImpactoAutos impacto, Valoracion valoracion, AvisosImportacionContainer container){
		DesgloseImpactoAutos desgloseImpactoAutos = impacto.getDesgloseImpactoAutos();
		
		ResumenPintura resumenPintura = valoracion.getResumenPintura();
		ResumenPiezas resumenPiezas = valoracion.getResumenPiezas();
		ResumenManoObra resumenManoObra = valoracion.getResumenManoObra();
		ResumenFinal resumenFinal = valoracion.getResumenFinal();
		
		// Labour amounts; blank fields become zero and the discount is stored negated.
		desgloseImpactoAutos.setImporteMO(getNumericOrZero(resumenManoObra.getSubtotal()));
		desgloseImpactoAutos.setDescuentoMO(getNumericOrZero(resumenManoObra.getDescuentoSubtotal()).multiply(MINUS_ONE));
		desgloseImpactoAutos.setImporteSubtotalMO(getNumericOrZero(resumenManoObra.getTotal()));
		
		desgloseImpactoAutos.setImporteMOPintura(getNumericOrZero(resumenPintura.getManoObraTotalSinDto()));
		desgloseImpactoAutos.setImporteSubtotalMOPintura(getNumericOrZero(resumenPintura.getManoObraTotal()));
		// This discount is computed as a difference instead of read from the file. For example,
		// 180.00 with discount minus 200.00 without discount gives -20.00.
		desgloseImpactoAutos.setDescuentoMOPintura(desgloseImpactoAutos.getImporteSubtotalMOPintura().subtract(desgloseImpactoAutos.getImporteMOPintura()));
		
		// Unlike the labour fields, these use getNumeric, so a blank total leaves the field null
		// rather than zero.
		desgloseImpactoAutos.setImporteMaterial(getNumeric(resumenPiezas.getTotalSinDescuento()));
		desgloseImpactoAutos.setDescuentoMaterial(getNumericOrZero(resumenPiezas.getDescuentoPiezasImporte()).multiply(MINUS_ONE));
		desgloseImpactoAutos.setImporteSubtotalMaterial(getNumeric(resumenPiezas.getTotalPiezas()));
		
		desgloseImpactoAutos.setImportePintura(getNumeric(resumenPintura.getMaterialTotalSinDto()));
		desgloseImpactoAutos.setDescuentoPintura(getNumericOrZero(resumenPintura.getMaterialDescuentoImporte()).multiply(MINUS_ONE));		
		desgloseImpactoAutos.setImporteSubtotalPintura(getNumeric(resumenPintura.getMaterialTotal()));
		
		// A final discount of 50.00 is stored as -50.00.
		BigDecimal descuentoFinal = getNumericOrZero(resumenFinal.getDescuento()).multiply(MINUS_ONE);
		desgloseImpactoAutos.setImporteSubtotal(getNumeric(resumenFinal.getTotalBruto()));
		desgloseImpactoAutos.setImporteDtoSubtotal(descuentoFinal);
		
		desgloseImpactoAutos.getImpuestoDetalle().setBaseImponible(getNumeric(resumenFinal.getBaseImponible()));
		
		//-- si no reconocemos el tipo de impuesto lo dejamos sin valor
		Iva iva;
		// A non-numeric or blank percentage, or any failure in the lookup, leaves the tax unset
		// and is logged only at debug level, so the import still completes.
		try {
			BigDecimal porcentaje = getNumeric(resumenFinal.getImpuestoPorcentaje());
			iva = ivaService.buscarPorTipoValor(resumenFinal.getTipoImpuesto(),porcentaje);
		} catch (Exception e) {
			LOG.debug("No se encuentra un Iva correspondiente al tipo '"+resumenFinal.getTipoImpuesto()+"'",e);
			iva = null;
		}
		// This sets the taxable base again, now with a blank value giving zero.
		desgloseImpactoAutos.getImpuestoDetalle().setBaseImponible(getNumericOrZero(resumenFinal.getBaseImponible()));
		desgloseImpactoAutos.getImpuestoDetalle().setImpuesto(iva);
		desgloseImpactoAutos.getImpuestoDetalle().setImporteImpuesto(getNumericOrZero(resumenFinal.getImpuestoTotal()));
		// The tax total comes from the final summary's subtotal field and is the amount the
		// deductible is computed from.
		desgloseImpactoAutos.getImpuestoDetalle().setTotal(getNumericOrZero(resumenFinal.getSubtotal()));

		//-- Franquicia
		desgloseImpactoAutos.setImporteFranquicia(CalculoAutosHelper.getImporteFranquicia(desgloseImpactoAutos.getImpuestoDetalle().getTotal(), impacto.getValoracion()));
		
		// A blank total leaves the indemnity total null.
		desgloseImpactoAutos.setImporteTotalIndemnizacion(getNumeric(resumenFinal.getTotal()));
	}


	/**
	 * One damage per labour operation; the type and tariff come from the description and price.
	 * Material amount starts at zero so that matching pieces can be added to it later.
	 */
	private void procesarOperaciones(DanoImpactoAutos impacto, ManoObra manoObra, AvisosImportacionContainer container) {
		for (Operacion operacion : manoObra.getOperacion()) {
			DanoAutos dano = new DanoAutos();
			dano.setImpacto(impacto);
			dano.setOperacion(extraeOperacionDeDescripcion(operacion.getDescripcion()));
			dano.setTarifa(extraeTrabajo(operacion,dano.getOperacion(),impacto.getValoracion()));
			dano.setReferencia(operacion.getCodigo());
			dano.setDescripcion(operacion.getDescripcion());
			// The operation's units are taken as its time.
			dano.setTiempo(getNumericOrZero(operacion.getUnidades()));
			dano.setImporte(BigDecimal.ZERO);
			dano.setTotal(getNumericOrZero(operacion.getTotal()));
			impacto.getDanos().add(dano);
		}
	}
	
	
	/**
	 * Runs right after procesarOperaciones, so the map only holds labour damages. Paint damages
	 * are skipped, and for a repeated piece name the first damage is kept.
	 */
	private void procesarMaterial(DanoImpactoAutos impacto, DetallePiezas detallePiezas, AvisosImportacionContainer container) {
		// 1- creo mapa de operacion por nombre de operacion para facilitar la busqueda
		Map<String,DanoAutos> mapaDanoPorNombre = new HashMap<String,DanoAutos>();
		for (DanoAutos dano : impacto.getDanos()) {
			if (dano.getOperacion()==TipoOperacionDanoAutos.PINTAR) continue;
			// For example "Sustituir Faro" becomes the key "Faro"; a description with no known
			// prefix is used whole.
			String s = extraeNombrePiezaDeDescripcion(dano.getDescripcion());
			if (!mapaDanoPorNombre.containsKey(s)) mapaDanoPorNombre.put(s, dano);
		}

		// 2- busco una operacion que corresponda con cada pieza o le creo una nueva
		for (Pieza pieza : detallePiezas.getPieza()) {
			// Matching is an exact comparison between the piece description and the stripped name.
			DanoAutos dano = mapaDanoPorNombre.get(pieza.getDescripcion());
			if (dano!=null) {
				BigDecimal importePieza = getNumericOrZero(pieza.getTotal());
				// Example: the "Faro" damage has importe 0 and total 45.00; a piece total of
				// 120.00 gives importe 120.00 and total 165.00. Several pieces with the same name
				// accumulate onto the same damage.
				dano.setImporte(dano.getImporte().add(importePieza));
				dano.setTotal(dano.getTotal().add(importePieza));
			} else {
				// A piece with no matching operation becomes its own replacement damage with the
				// mechanics tariff and zero time.
				DanoAutos danoSustitucion = new DanoAutos();
				danoSustitucion.setImpacto(impacto);
				danoSustitucion.setOperacion(TipoOperacionDanoAutos.SUSTITUCION);
				danoSustitucion.setTarifa(TipoTarifaAutos.MECANICA);
				danoSustitucion.setReferencia(pieza.getReferencia());
				// The unit count is prefixed to the text, e.g. "2 Faro". The amount comes from the
				// piece total.
				danoSustitucion.setDescripcion(pieza.getUnidades()+" "+pieza.getDescripcion());
				danoSustitucion.setTiempo(BigDecimal.ZERO);
				danoSustitucion.setImporte(getNumericOrZero(pieza.getTotal()));
				danoSustitucion.setTotal(danoSustitucion.getImporte());
				impacto.getDanos().add(danoSustitucion);
			}
		}
	}

	/**
	 * One paint damage per item of the flattened list, in that list's order. The importe holds the
	 * material price and the total is taken from the file as given.
	 */
	private void procesarPintura(DanoImpactoAutos impacto, DetallePintura detallePintura, AvisosImportacionContainer container) {
		List<Pintura> listaPintura = obtenerOperacionesPintar(detallePintura);
		for (Pintura pinturaItem : listaPintura) {
			DanoAutos dano = new DanoAutos();
			dano.setImpacto(impacto);
			dano.setOperacion(TipoOperacionDanoAutos.PINTAR);
			dano.setTarifa(TipoTarifaAutos.PINTURA);
			dano.setReferencia("");
			dano.setDescripcion(pinturaItem.getDescripcion());
			dano.setTiempo(getNumericOrZero(pinturaItem.getTiempo()));
			dano.setImporte(getNumericOrZero(pinturaItem.getMaterialPrecio()));
			dano.setTotal(getNumericOrZero(pinturaItem.getTotal()));
			impacto.getDanos().add(dano);
		}
	}


	/**
	 * Each charge becomes an OTROS damage with no tariff and zero importe, so only its total
	 * carries the amount.
	 */
	private void procesarCargosVarios(DanoImpactoAutos impacto, DetalleCargosVarios cargosVarios, AvisosImportacionContainer container) {
		for (Cargo cargo : cargosVarios.getCargo()) {
			DanoAutos dano = new DanoAutos();
			dano.setImpacto(impacto);
			dano.setOperacion(TipoOperacionDanoAutos.OTROS);
			dano.setTarifa(null);
			dano.setReferencia(cargo.getReferencia());
			dano.setDescripcion(cargo.getDescripcion());
			dano.setTiempo(getNumericOrZero(cargo.getUnidades()));
			dano.setImporte(BigDecimal.ZERO);
			dano.setTotal(getNumericOrZero(cargo.getTotal()));
			impacto.getDanos().add(dano);
		}
	}

	private void procesarConstantesPintura(DanoImpactoAutos impacto, ResumenPintura resumenPintura, AvisosImportacionContainer container) {
		// The constant line is added only when all three values are non-blank. Example: time 1.5,
		// labour 30.00, material 12.00 gives importe 12.00 and total 42.00.
		if (StringUtils.isNotBlank(resumenPintura.getManoObraTiempoConstante()) && 
			StringUtils.isNotBlank(resumenPintura.getManoObraConstante()) && 
			StringUtils.isNotBlank(resumenPintura.getMaterialConstante())){
			
			BigDecimal tiempoConstante   = getNumericOrZero(resumenPintura.getManoObraTiempoConstante());
			BigDecimal manoObraConstante = getNumericOrZero(resumenPintura.getManoObraConstante());
			BigDecimal materialConstante = getNumericOrZero(resumenPintura.getMaterialConstante());
			
			DanoAutos dano = new DanoAutos();
			dano.setImpacto(impacto);
			dano.setOperacion(TipoOperacionDanoAutos.PINTAR);
			dano.setTarifa(TipoTarifaAutos.PINTURA);
			dano.setReferencia("");
			dano.setDescripcion("Constante Pintura");
			dano.setTiempo(tiempoConstante);
			dano.setImporte(materialConstante);
			dano.setTotal(manoObraConstante.add(materialConstante));
			
			impacto.getDanos().add(dano);
		}
	}

	/**
	 * Extrae el tipo de operación desde la descripción de la operación del GT Estimate
	 */
	private static TipoOperacionDanoAutos extraeOperacionDeDescripcion(String descripcion) {
		// A missing or unrecognised description yields OTROS; null is treated as empty.
		TipoOperacionDanoAutos tipo = TipoOperacionDanoAutos.OTROS;
		if (descripcion==null) descripcion = "";
		if (descripcion.startsWith(OP_SUSTITUIR)) {
			tipo = TipoOperacionDanoAutos.SUSTITUCION;
		} else if (descripcion.startsWith(OP_REPARAR)) {
			tipo = TipoOperacionDanoAutos.REPARAR;
		} else if (descripcion.startsWith(OP_MONTAR)) {
			tipo = TipoOperacionDanoAutos.MONTAR;
		} else if (descripcion.startsWith(OP_PINTAR)) {
			// Paint is not expected among labour operations, so it is still classified but logged
			// as a warning.
			LOG.warn("Se ha detectado el tipo PINTAR en una descripción de una Operacion de ManoObra : {}",descripcion);
			tipo = TipoOperacionDanoAutos.PINTAR;
		}
		return tipo;
	}
	
	/**
	 * Extrae el nombre de pieza desde la descripción de la operación del GT Estimate
	 */
	private static String extraeNombrePiezaDeDescripcion(String descripcion) {
		// Reusing the classification guarantees that the stripped prefix is exactly the one that
		// was detected. Text that matches none of them, including paint, is returned unchanged.
		TipoOperacionDanoAutos tipo = extraeOperacionDeDescripcion(descripcion);
		switch (tipo) {
			case SUSTITUCION:
				return StringUtils.removeStart(descripcion, OP_SUSTITUIR).trim();
			case MONTAR:
				return StringUtils.removeStart(descripcion, OP_MONTAR).trim();
			case REPARAR:
				return StringUtils.removeStart(descripcion, OP_REPARAR).trim();
			default: 
				return descripcion;
		}
	}
	
	/**
	 * Extrae el trabajo del precio de la operación
	 */
	private static TipoTarifaAutos extraeTrabajo(Operacion operacion, TipoOperacionDanoAutos tipo, ValoracionAutos valoracionAutos) {
		// Mechanics is the default when the price matches neither rate.
		TipoTarifaAutos tarifa = TipoTarifaAutos.MECANICA;
		switch (tipo) {
			case PINTAR:
				tarifa = TipoTarifaAutos.PINTURA;
				break;

			default:
				// Missing workshop rates count as zero, so a zero price then matches mechanics.
				BigDecimal precio = getNumericOrZero(operacion.getPrecio());
				if (precio!=null) {
					BigDecimal moMecanica = (valoracionAutos.getMoMecanicaTaller()!=null)?valoracionAutos.getMoMecanicaTaller():BigDecimal.ZERO;
					BigDecimal moChapa    = (valoracionAutos.getMoChapaTaller()!=null)?valoracionAutos.getMoChapaTaller():BigDecimal.ZERO;
					// compareTo ignores scale, so 35.0 matches a rate of 35.00. Mechanics is
					// tested first and wins when both rates are equal.
					if (precio.compareTo(moMecanica)==0) {
						tarifa = TipoTarifaAutos.MECANICA;
					} else if (precio.compareTo(moChapa)==0) {
						tarifa = TipoTarifaAutos.CHAPA;
					}
				}
				break;
		}
		return tarifa;
	}
	
	/**
	 * Devuelve una lista plana de las operaciones de pintado
	 */
	private static List<Pintura> obtenerOperacionesPintar(DetallePintura pintura){
		// The eight paint groups are concatenated in a fixed order, which becomes the order of the
		// paint damages.
		List<Pintura> list = new ArrayList<Pintura>();
		list.addAll(pintura.getCesvimap().getChapa().getPintura());
		list.addAll(pintura.getCesvimap().getPlastico().getPintura());
		list.addAll(pintura.getManual().getPintura());
		list.addAll(pintura.getVarios().getChapa().getPintura());
		list.addAll(pintura.getVarios().getPlastico().getPintura());
		list.addAll(pintura.getFabricante().getPintura());
		list.addAll(pintura.getCentroZaragoza().getChapa().getPintura());
		list.addAll(pintura.getCentroZaragoza().getPlastico().getPintura());
		return list;
	}
	

	private static <T extends Object> T parseaXML(InputStream stream, Class<T> clase) throws JAXBException {
		// A new JAXB context is created on every call from the package of the given class. The
		// result is cast unchecked to the requested type.
		return (T) JAXBContext.newInstance(clase.getPackage().getName()).createUnmarshaller().unmarshal(stream);
	}

	/**
	 * Returns null for null or blank text; non-numeric text throws NumberFormatException, which
	 * propagates to the caller.
	 */
	private static BigDecimal getNumeric(String texto){
		if (StringUtils.isNotBlank(texto)) {
			return new BigDecimal(texto);
		}
		return null;
	}
	
	/**
	 * Same as getNumeric, but null becomes zero, so its result is never null.
	 */
	private static BigDecimal getNumericOrZero(String texto){
		BigDecimal numeric = getNumeric(texto);
		return numeric==null?BigDecimal.ZERO:numeric;
	}

	private static String obtenerCodificacion(byte[] xmlBytes) {
		try {
			// A StAX reader over the same bytes gives the encoding. The declared encoding is
			// preferred, then the one detected from the input, and otherwise UTF-8, which is also
			// used when the stream cannot be read.
			XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(new ByteArrayInputStream(xmlBytes));
			String codificacion = reader.getCharacterEncodingScheme();
			if (codificacion == null) codificacion = reader.getEncoding();
			reader.close();
			return codificacion != null ? codificacion : "UTF-8";
		} catch (XMLStreamException e) {
			return "UTF-8";
		}
	}
}
