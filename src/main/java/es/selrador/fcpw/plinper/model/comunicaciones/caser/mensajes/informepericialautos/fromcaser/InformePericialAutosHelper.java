/*
 * Builds the automobile expert reports sent to Caser from an intervention. The public
 * generarParaCaser validates the intervention and its auto valuation, then calls the private
 * overload once per impact and collects one InformePericial for each. The private overload reads
 * the expediente, risk, impact breakdown and repair follow-up. It fills the objects created by
 * ObjectFactory (general data, expert, vehicle, economic totals, valuation lines and Base64
 * photos) and returns the assembled report. Small static converters turn enums and booleans into
 * the codes written into the report; apart from the currency constant and the logger, calls share
 * no state.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informepericialautos.fromcaser;

import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.CaserWSUtils;
import es.selrador.fcpw.plinper.model.comunicaciones.exceptions.ImposibleTransformarModeloException;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DesgloseImpactoAutos;
import es.selrador.fcpw.plinper.model.sistemavaloracion.SistemaValoracion;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InformePericialAutosHelper {

	/**
	 * Currency code written into every economic data block.
	 */
	private static final String MOEDA = "EUR";
	private static final Logger LOG = LoggerFactory.getLogger(InformePericialAutosHelper.class);

	/**
	 * @param intervencion, una tramitación automóviles.
	 *
	 * @param inicial, no se usa: los informes se generan siempre como iniciales.
	 *
	 * @return un informe pericial por cada impacto de la valoración.
	 * @throws ImposibleTransformarModeloException si no hay visita realizada o fallida, si no hay un id externo, valoración de autos
	 * o perito responsable, si el número de impactos no está entre 1 y 6, si hay varios impactos y la franquicia no se aplica por impacto,
	 * o si algún daño no lleva operación.
	 */
	public static List<InformePericial> generarParaCaser(Intervencion intervencion, boolean inicial) throws ImposibleTransformarModeloException {
		//VAMOS A COMPROBAR LA VISITA EN PRIMER LUGAR.
		Visita visita = null;
		// Keeps the last visit in list order whose state is REALIZADA; for example, visits
		// [REALIZADA v1, FALLIDA v2, REALIZADA v3] select v3. Only when no visit is realized does
		// the second loop take the last FALLIDA one.
		for (Visita v : intervencion.getVisitas()){
			if (v.getEstado() == Visita.Estado.REALIZADA) {
				visita = v;
			}
		}
		if (visita == null){
			for (Visita v : intervencion.getVisitas()){
				if (v.getEstado() == Visita.Estado.FALLIDA) {
					visita = v;
				}
			}
		}

		if (visita == null){
			throw new ImposibleTransformarModeloException("Se requiere alguna visita realizada");
		}
		if (intervencion.getIdExterno() == null){
			throw new ImposibleTransformarModeloException("La intervención no tiene un id externo asociado para comunicar con Caser");
		}
		if (intervencion.getValoracionAutos() == null){
			throw new ImposibleTransformarModeloException("La intervención no tiene una valoración de autos asociada.");
		}
		if (intervencion.getPeritoResponsable() == null){
			throw new ImposibleTransformarModeloException("La intervención no tiene asignado un perito responsable.");
		}

		// Valid counts are 1 to 6. The highest index is therefore 5, so the periAsociada tag built
		// from '0' plus the index stays two characters.
		int numImpactos = intervencion.getValoracionAutos().getImpactos().size();
		if (numImpactos < 1 || numImpactos > 6 ){
			throw new ImposibleTransformarModeloException("El número de impactos debe estar entre 1 y 6");
		}

		// A franchise applied per claim is rejected when there are several impacts, so the
		// per-claim franchise branch of the private overload is reached with a single impact only.
		if (numImpactos > 1 && BooleanUtils.isTrue( intervencion.getValoracionAutos().getAplicarFranquicia())
				&& !intervencion.getValoracionAutos().isAplicarFranquiciaImpacto())
				{
			throw new ImposibleTransformarModeloException("La franquicia debe aplicarse por impacto, al haber más de uno");
		}


		List<InformePericial> lista = new ArrayList<InformePericial>();
		for (int i = 0; i<intervencion.getValoracionAutos().getImpactos().size(); i++){
			DanoImpactoAutos impacto = (DanoImpactoAutos) intervencion.getValoracionAutos().getImpactos().get(i);

			//Si hay algún daño sin operación no se va a poder realizar la conversión.
			for (DanoAutos d : impacto.getDanos()){
				if (d.getOperacion() == null){
					throw new ImposibleTransformarModeloException("Todos los daños deben llevar operación");
				}
			}
			// Always passes inicial as true. The index is passed only when there are several
			// impacts, so a lone impact gets null and its lines are tagged '00'.
			lista.add(generarParaCaser(intervencion, visita,true, impacto, intervencion.getValoracionAutos().getImpactos().size() > 1 ? i : null));
		}

		return lista;
	}

	/**
	 * @param intervencion, Una intervención del plugin de automóviles
	 * @param visita.
	 * @param inicial Si es true el informe se envía como inicial; en otro caso, como definitivo.
	 * @param impacto El impacto para el cual se hará el XML
	 * @param indiceImpacto. La posición del impacto en la lista de impactos, o null si solo hay uno.
	 * @return El informe pericial del impacto.
	 * @throws ImposibleTransformarModeloException si el informe es inicial y al seguimiento de la reparación le faltan las fechas.
	 */
	private static InformePericial generarParaCaser(Intervencion intervencion, Visita visita, boolean inicial, DanoImpactoAutos impacto, Integer indiceImpacto) throws ImposibleTransformarModeloException {
		Expediente expediente = intervencion.getExpediente();
		ValoracionAutos valoracionAutos = intervencion.getValoracionAutos();
		Implicado asegurado = expediente.getAsegurado();
		Riesgo riesgo = intervencion.getRiesgo();

		//Fotografías de todas las visitas que se pueden enviar a Caser.
		List<Fotografia> fotosInterno = new ArrayList<Fotografia>();
		// Photos are gathered from every visit of the intervention, not only the chosen one, and
		// kept only when isIncluirFotografia accepts them.
		for (Visita v : intervencion.getVisitas()){
			for (Fotografia fo : v.getFotografias()){
				if (isIncluirFotografia(fo)){
					fotosInterno.add(fo);
				}
			}
		}

		ObjectFactory oF = new ObjectFactory();

		InformePericial informePericial = oF.createInformePericial();

		DatosGenerales datosGenerales = oF.createDatosGenerales();

		// Damage extension ('4') takes precedence over inicial; otherwise the code is '1' for
		// initial and '2' for final. Because the public method always passes true, its reports
		// carry '1' or '4'.
		final String estado;
		if (intervencion.getTipo() == TipoIntervencion.AMPLIACION_DANOS) {
			estado = "4"; // Ampliación
		} else if (inicial) {
			estado = "1"; // Inicial
		} else {
			estado = "2"; // Definitivo
		}

		// Only an initial report that has a repair follow-up must carry both repair dates. With no
		// follow-up, or with status '2' or '4', the check is skipped and any missing date is
		// simply not written.
		if ("1".equals(estado) && intervencion.getSeguimientoReparacion() != null
				&& (intervencion.getSeguimientoReparacion().getFechaInicioReparacion() == null
						|| intervencion
								.getSeguimientoReparacion().getFechaFinReparacion() == null)) {
			throw new	ImposibleTransformarModeloException("Es necesario indicar la fecha de inicio y la fecha de fin en el seguimiento de la reparación");
		}

		datosGenerales.setEstadoInforme(estado);

		// Dates go through CaserWSUtils.getFormatoFechas(true), the same formatter used for the
		// repair dates below.
		String fechaVisita = CaserWSUtils.getFormatoFechas(true).format(visita.getFecha().getTime());
		datosGenerales.setFechaVisita(fechaVisita);
		// getIdExpediente keeps only the last '/'-separated segment of the external id.
		datosGenerales.setNumPeritaje(getIdExpediente(intervencion.getIdExterno()));
		informePericial.setDatosGenerales(datosGenerales);

		//************
		//Inserción do perito.

		Personal peritoResponsable = intervencion.getPeritoResponsable();
		// The expert's NIF is used when present. When it is blank, only an initial report gets the
		// placeholder 'No disponible'; other statuses leave the DNI null. The same value is later
		// written as the third-party NIF.
		String dni = null;
		if (peritoResponsable != null  && StringUtils.isNotBlank(peritoResponsable.getUsuario().getNif())){
			dni = peritoResponsable.getUsuario().getNif();
		} else {
			if (estado.equals("1")){
				dni = "No disponible";
			}
		}
		DatosPerito datosPerito = oF.createDatosPerito();
		datosPerito.setDNIPerito(dni);
		// A blank full name falls back to the expert's display name.
		String nombrePerito = peritoResponsable.getUsuario().getNomeCompleto();
		if (StringUtils.isBlank(nombrePerito)){
			nombrePerito = peritoResponsable.getNombreMostrar();
		}
		datosPerito.setPerito(nombrePerito);
		datosPerito.setTitulacionPerito("Grado básico o superior");
		informePericial.setDatosPerito(datosPerito);

		//************

		DesgloseImpactoAutos desgloseImpactoAutos = impacto.getDesgloseImpactoAutos();
		DatosPericialAuto pericialAuto = oF.createDatosPericialAuto();
		pericialAuto.setNifTercero(dni);
		if (asegurado != null) {
			pericialAuto.setNPoliza(asegurado.getPoliza());
		}
		// The normalized plate is preferred, and the raw plate is used if normalization returns
		// null. Either one is upper-cased, and null is passed through.
		String matricula = Riesgo.normalizarMatricula(riesgo.getMatricula());
		if (matricula == null){
			matricula = riesgo.getMatricula();
		}
		pericialAuto.setMatricula(matricula != null ? matricula.toUpperCase() : matricula);
		pericialAuto.setValorVenal(valoracionAutos.getValorVenal());

		// Without an applied franchise the amount is zero. Per claim, it is derived from the
		// valuation totals: for example, totalImpuestos 1210.00 minus totalValoracion 1000.00
		// gives 210.00. Per impact, it is read from the impact breakdown.
		if (valoracionAutos.getAplicarFranquicia() != null && valoracionAutos.getAplicarFranquicia()){
			BigDecimal importeFranquicia = BigDecimal.ZERO;
			if (!valoracionAutos.isAplicarFranquiciaImpacto()){

				// Si se aplica franquicia por siniestro debemos restar lo que se ha recortado al total del valoración del siniestro
				// para obtener el importe de la franquicia aplicada al siniestro.

				importeFranquicia = valoracionAutos.getTotalImpuestos().subtract(valoracionAutos.getTotalValoracion());

			} else {
				importeFranquicia = desgloseImpactoAutos.getImporteFranquicia();
			}
			pericialAuto.setFranquiciaAplicada(importeFranquicia);
		} else {
			pericialAuto.setFranquiciaAplicada(BigDecimal.ZERO);
		}

		// Each flag becomes 'S' or 'N', and a null flag becomes 'N'.
		pericialAuto.setFraude(converterBooleano(valoracionAutos.getFraude()));
		pericialAuto.setCompromiso(converterBooleano(valoracionAutos.getCompromisoPago()));
		pericialAuto.setPerdidaTotal(converterBooleano(valoracionAutos.getPerdidaTotal()));
		if (expediente.getSiniestro() != null) {
			pericialAuto.setDescripcionSiniestro(expediente.getSiniestro().getDescripcion());
		}

		// Totals start at zero and only non-null breakdown amounts are added, so a missing amount
		// counts as zero. Parts are material plus paint, labour is labour plus paint labour, and
		// discounts are the four discount amounts plus the subtotal discount.
		BigDecimal totalMO = BigDecimal.ZERO;
		BigDecimal totalPiezas = BigDecimal.ZERO;
		BigDecimal totalPTotalBase = BigDecimal.ZERO;
		BigDecimal totalPDescuentos = BigDecimal.ZERO;
		BigDecimal totalBaseImpon = BigDecimal.ZERO;
		BigDecimal totalPorcentajeImpoisto = BigDecimal.ZERO;
		BigDecimal totalImportImpuesto = BigDecimal.ZERO;
		BigDecimal totalValoracion = BigDecimal.ZERO;

		if (desgloseImpactoAutos.getImporteMaterial() != null){
			totalPiezas = totalPiezas.add(desgloseImpactoAutos.getImporteMaterial());
		}
		if (desgloseImpactoAutos.getImportePintura() != null){
			totalPiezas = totalPiezas.add(desgloseImpactoAutos.getImportePintura());
		}

		if (desgloseImpactoAutos.getImporteMO() != null){
			totalMO = totalMO.add(desgloseImpactoAutos.getImporteMO());
		}
		if (desgloseImpactoAutos.getImporteMOPintura() != null){
			totalMO = totalMO.add(desgloseImpactoAutos.getImporteMOPintura());
		}

		if (desgloseImpactoAutos.getDescuentoMaterial() != null){
			totalPDescuentos = totalPDescuentos.add(desgloseImpactoAutos.getDescuentoMaterial());
		}
		if (desgloseImpactoAutos.getDescuentoPintura() != null){
			totalPDescuentos = totalPDescuentos.add(desgloseImpactoAutos.getDescuentoPintura());
		}
		if (desgloseImpactoAutos.getDescuentoMO() != null){
			totalPDescuentos = totalPDescuentos.add(desgloseImpactoAutos.getDescuentoMO());
		}
		if (desgloseImpactoAutos.getDescuentoMOPintura() != null){
			totalPDescuentos = totalPDescuentos.add(desgloseImpactoAutos.getDescuentoMOPintura());
		}
		if (desgloseImpactoAutos.getImporteDtoSubtotal() != null){
			totalPDescuentos = totalPDescuentos.add(desgloseImpactoAutos.getImporteDtoSubtotal());
		}

		//La CASCADA:
		totalPTotalBase = totalPTotalBase.add(totalPiezas).add(totalMO);
		// The taxable base, tax amount and total come straight from the impact's tax detail, which
		// must be present; the percentage stays zero when no tax is set. The total base just above
		// ignores discounts: parts 300.00 and labour 200.00 give 500.00.
		totalBaseImpon = desgloseImpactoAutos.getImpuestoDetalle().getBaseImponible();
		totalImportImpuesto = desgloseImpactoAutos.getImpuestoDetalle().getImporteImpuesto();

		if (desgloseImpactoAutos.getImpuestoDetalle().getImpuesto() != null) {
			totalPorcentajeImpoisto = desgloseImpactoAutos.getImpuestoDetalle().getImpuesto().getValor();
		}

		totalValoracion = desgloseImpactoAutos.getImpuestoDetalle().getTotal();

		DatosReparacion datosReparacion = oF.createDatosReparacion();

		// Repair data is filled only when a follow-up exists. The start date is used for both
		// workshop entry and repair start, and the end date for both workshop exit and repair end.
		// An empty DatosReparacion is still attached when there is no follow-up.
		if (intervencion.getSeguimientoReparacion() != null) {
			if (intervencion.getSeguimientoReparacion().getFechaInicioReparacion()!= null) {
				String entradaTaller = CaserWSUtils.getFormatoFechas(true).format(
						intervencion.getSeguimientoReparacion().getFechaInicioReparacion().getTime());
				datosReparacion.setFechaEntradaTaller(entradaTaller);
				datosReparacion.setFechaInicioReparacion(entradaTaller);
			}

			if (intervencion.getSeguimientoReparacion().getFechaFinReparacion() != null) {
				String fechaFin = CaserWSUtils.getFormatoFechas(true).format(
						intervencion.getSeguimientoReparacion().getFechaFinReparacion().getTime());
				datosReparacion.setFechaSalidaTaller(fechaFin);
				datosReparacion.setFechaFinReparacion(fechaFin);
			}

			// Work type codes come from getTipoTraballo; structural damage is written only when it
			// is set.
			datosReparacion.setTipoIntervencion(getTipoTraballo(valoracionAutos.getTipoTraballo()));
			if (valoracionAutos.getDanosEstructurales() != null) {
				datosReparacion.setDaniosEstructurales(converterBooleano(valoracionAutos.getDanosEstructurales()));
			}
		}
		pericialAuto.setDatosReparacion(datosReparacion);

		DatosEconomicosPeritacion bloqueDatosEconomicos = oF.createDatosEconomicosPeritacion();
		bloqueDatosEconomicos.setMoneda(MOEDA);
		bloqueDatosEconomicos.setTotalBasePiezas(totalPiezas);
		bloqueDatosEconomicos.setTotalBaseManoObra(totalMO);
		// Discounts are summed as positive amounts and sent negated, so 40.00 becomes -40.00.
		// TotalBaseImponible receives parts plus labour before discounts, while BaseImponible is
		// the base from the tax detail.
		bloqueDatosEconomicos.setTotalBaseDescuentos(totalPDescuentos.negate());
		bloqueDatosEconomicos.setTotalBaseImponible(totalPTotalBase);
		bloqueDatosEconomicos.setBaseImponible(totalBaseImpon);
		bloqueDatosEconomicos.setPorcentajeImpuesto(totalPorcentajeImpoisto );
		bloqueDatosEconomicos.setImporteImpuesto(totalImportImpuesto);
		bloqueDatosEconomicos.setTotalValoracion(totalValoracion);
		pericialAuto.setDatosEconomicosPeritacion(bloqueDatosEconomicos);

		DatosPeritacion datosPeritacion = oF.createDatosPeritacion();
		// When no valuation system is set, the field stays unset. Any system not listed below maps
		// to '5'.
		if (valoracionAutos.getSistemaValoracion() != null) {
			if (valoracionAutos.getSistemaValoracion() == SistemaValoracion.GT_ESTIMATE_ESCRITORIO ||
			valoracionAutos.getSistemaValoracion() == SistemaValoracion.GT_ESTIMATE_WEB) {
				datosPeritacion.setSistemaValoracion("2"); /* VALOR GT ESTIMATE */
			} else if (valoracionAutos.getSistemaValoracion() == SistemaValoracion.AUDATEX_MANUAL) {
				datosPeritacion.setSistemaValoracion("1"); /* VALOR AUDATEX */
			} else if (valoracionAutos.getSistemaValoracion() == SistemaValoracion.MANUAL) {
					datosPeritacion.setSistemaValoracion("4"); /* VALOR MANUAL */
				} else {
				datosPeritacion.setSistemaValoracion("5"); /* VALOR OTROS */
			}
		}

		// The image count starts as the size of the eligible list and is set again to the number
		// of photos actually attached once they are read.
		datosPeritacion.setNumeroLineasPeritaje(impacto.getDanos().size());
		datosPeritacion.setNumeroimagenesValoracion(fotosInterno.size());

		pericialAuto.setDatosPeritacion(datosPeritacion);

		LineasDetallePeritaje lineasDetallePeritaje = oF.createLineasDetallePeritaje();

		// One valuation line is built per damage of this impact, so the line count set above
		// matches the lines added.
		for (DanoAutos danio : impacto.getDanos()) {
			LineaValoracion lineaValoracion = oF.createLineaValoracion();
			// periAsociada tags the impact a line belongs to: a null index (single impact) gives
			// '00', index 0 gives '11', and any other index gives '0' plus the index, so index 2
			// gives '02'.
			if (indiceImpacto == null) {
				lineaValoracion.setPeriAsociada("00");
			} else {
				if (indiceImpacto == 0) {
					lineaValoracion.setPeriAsociada("11");
				} else {
					lineaValoracion.setPeriAsociada("0" + indiceImpacto );
				}
			}

			lineaValoracion.setCodigoSistemaValoracion(danio.getReferencia());
			// La descripción se recorta a 50 caracteres.
			lineaValoracion.setPiezasConcepto(StringUtils.abbreviate(danio.getDescripcion(), 50));
			// The operation cannot be null here, because the public method rejected any damage
			// without one before calling this overload.
			lineaValoracion.setCodigoAccion(getCodigoOperacion(danio.getOperacion()));
			// A missing material amount is sent as 0.00 at scale 2. Labour is the damage total
			// minus material: total 150.00 and material 100.00 give 50.00. With no material, the
			// whole total counts as labour.
			if (danio.getImporte() != null) {
				lineaValoracion.setImporteMaterial(danio.getImporte());
			} else {
				lineaValoracion.setImporteMaterial(BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP));
			}
			if (danio.getImporte() != null) {
				lineaValoracion.setImporteManoObra(danio.getTotal().subtract(danio.getImporte()));
			} else {
				lineaValoracion.setImporteManoObra(danio.getTotal());
			}
			// Missing hours are sent as 0.00 at scale 2.
			if (danio.getTiempo() != null) {
				lineaValoracion.setNumeroHoras(danio.getTiempo());
			} else {
				lineaValoracion.setNumeroHoras(BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP));
			}
			lineasDetallePeritaje.getLineaValoracion().add(lineaValoracion);
		}

		datosPeritacion.setLineasDetallePeritaje(lineasDetallePeritaje);

		// The images block is attached only when at least one photo is eligible.
		if (!fotosInterno.isEmpty()) {
			ImagenesValoracion imagenesValoracion = oF.createImagenesValoracion();
			for (Fotografia fotografia : fotosInterno) {
				ImagenValoracion imagenValoracion = oF.createImagenValoracion();
				FicheroAlmacenado ficheroBinario = new FicheroAlmacenado(fotografia.getRepositorio(),
						fotografia.getPathFichero());
				// Each photo is read in full through try-with-resources, which closes the stream,
				// and then encoded as Base64. A photo that fails to load or encode is logged and
				// left out, so the final count can be lower than the size of the eligible list.
				try (InputStream ficheroInputStream = ficheroBinario.obtenerInputStream();) {

					imagenValoracion.setNombreDoc(fotografia.getNombreArchivo());

					imagenValoracion.setDocumento(DatatypeConverter
							.printBase64Binary(IOUtils.toByteArray(ficheroInputStream)));
					imagenesValoracion.getImagenValoracion().add(imagenValoracion);
				} catch (Exception e) {
					LOG.warn("Problema convertendo fotografia a Base64 para o informe AUTOS Caser", e);
				}
			}
			datosPeritacion.setNumeroimagenesValoracion(imagenesValoracion.getImagenValoracion().size());
			datosPeritacion.setImagenesValoracion(imagenesValoracion);
		}

		informePericial.setDatosPericialAuto(pericialAuto);

		return informePericial;
	}




	/**
	 * Maps the damage operation to its action code: SUSTITUCION gives 1, MONTAR 3, PINTAR 4, and
	 * any other operation 2. The switch needs a non-null operation.
	 */
	private static int getCodigoOperacion(
			DanoAutos.TipoOperacionDanoAutos operacion) {
		switch (operacion) {
		case SUSTITUCION:
			return 1;
		case MONTAR:
			return 3;
		case PINTAR:
			return 4;
		default:
			// Resto de operaciones
			return 2;
		}
	}





	/**
	 * Only SI maps to 'S'; null and every other value map to 'N'.
	 */
	private static String converterBooleano(ValoracionHelper.TipoBooleano3 booleano) {
		return converterBooleano(booleano != null && booleano == ValoracionHelper.TipoBooleano3.SI);
	}

	/**
	 * Only ACEPTADO maps to 'S'; null and every other value map to 'N'.
	 */
	private static String converterBooleano(ValoracionHelper.TipoAceptacion aceptacion) {
		return converterBooleano(aceptacion != null && aceptacion == ValoracionHelper.TipoAceptacion.ACEPTADO);
	}


	private static boolean isIncluirFotografia(Fotografia f) {
		// Excluimos as fotografías internas, dado que se trata de información que non se debe difundir a terceiros.
		// Por outra parte excluimos tamén calquera fotografía clasificada como información confidencial dado que tamén a consideramos
		// información que non se debe difundir a terceiros.
		return !f.isInterno() && !f.isConfidencial();
	}

	/**
	 * A null work type, or any value not listed, yields null, and the helper sets that null as the
	 * intervention type.
	 */
	private static String getTipoTraballo(ValoracionAutos.TipoTraballo tipoTraballo) {
		if (tipoTraballo == null) {
			return null;
		}
		switch (tipoTraballo) {
		case CARROCERIA_RAPIDA:
			return "CR";
		case LUNAS:
			return "LU";
		case REPARACION_LEVE:
			return "RL";
		case REPARACION_MEDIA:
			return "RM";
		case REPARACION_FUERTE:
			return "RF";
		default:
			return null;
		}
	}

	/**
	 * Keeps the text after the last '/', so 'AB/CD/55' gives '55'. Blank ids and ids without '/'
	 * are returned unchanged. split drops trailing empty segments, so 'AB/55/' also gives '55'.
	 */
	private static String getIdExpediente(String idExterno) {
		if (StringUtils.isNotBlank(idExterno)) {
			if (idExterno.contains("/")) {
				String[] partes = idExterno.split("/");
				idExterno = partes[partes.length - 1];
			}
		}
		return idExterno;
	}

	/**
	 * Shared by both enum overloads: true gives 'S' and false gives 'N'.
	 */
	private static String converterBooleano(boolean valor) {
		if (valor) {
			return "S";
		}
		return "N";
	}

}
