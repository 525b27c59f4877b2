package es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper;

import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Concepto;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Formula;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.model.maestras.marca.Modelo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

public class GenerarHonorariosHelper {
	private static Logger log = LoggerFactory.getLogger(GenerarHonorariosHelper.class);

	public static List<InstanciaConcepto> generarConceptos(ResumenIntervencion intervencionSecundaria, Honorario honorario, MessageSource messageSource, Locale locale, boolean tieneKilometros, List<Visita> visitas) {
		Map<Concepto.TipoConcepto, List<InstanciaConcepto>> instancias = new HashMap<Concepto.TipoConcepto, List<InstanciaConcepto>>();
		boolean perdidaTotal = false;
		boolean luna = false;
		for(final Concepto concepto: honorario.getConceptos()) {
			List<InstanciaConcepto> lista = generarConcepto(intervencionSecundaria, concepto, messageSource, locale, tieneKilometros, visitas);
			if(!lista.isEmpty()) {
				if(!instancias.containsKey(concepto.getTipo()))
					instancias.put(concepto.getTipo(), lista);
				else
					instancias.get(concepto.getTipo()).addAll(lista);

				// The flags are set only when the concept actually produced instances, so a
				// configured but non-applicable total-loss concept drops nothing.
				if(concepto.getTipo() != null)
				switch (concepto.getTipo()) {
					case SINIESTRO_TOTAL:
						perdidaTotal = true;
						break;
					case PERITACION_LUNAS:
						luna = true;
						break;
				}
				log.debug("Creandos " + lista.size() + " para el concepto " + (concepto.getTipo() == null ? "(vacío)" : concepto.getTipo().toString()));
			}
		}
		// A total loss outranks everything else: the valuation-amount concepts and the windscreen
		// concept are dropped even when they were generated. A windscreen appraisal on its own
		// only drops the valuation-amount concepts. Whole types are removed, so every instance of
		// that type goes.
		if(perdidaTotal) {
			log.debug("Pérdida total, se eliminan los de valoración y lunas.");
			instancias.remove(Concepto.TipoConcepto.IMPORTE_VALORACION);
			instancias.remove(Concepto.TipoConcepto.IMPORTE_VALORACION_CONSORCIABLE);
			instancias.remove(Concepto.TipoConcepto.IMPORTE_VALORACION_PERITO_SINIESTRO);
			instancias.remove(Concepto.TipoConcepto.IMPORTE_VALORACION_TELEMATICA);
			instancias.remove(Concepto.TipoConcepto.PERITACION_LUNAS);
		} else if(luna) {
			log.debug("Lunas, se elimina el de valoración.");
			instancias.remove(Concepto.TipoConcepto.IMPORTE_VALORACION);
			instancias.remove(Concepto.TipoConcepto.IMPORTE_VALORACION_CONSORCIABLE);
			instancias.remove(Concepto.TipoConcepto.IMPORTE_VALORACION_PERITO_SINIESTRO);
			instancias.remove(Concepto.TipoConcepto.IMPORTE_VALORACION_TELEMATICA);
		}

		// The result follows the HashMap iteration order of the types, not the order of the
		// concepts in the honorario. Instances of one type stay together in their generation
		// order.
		List<InstanciaConcepto> lista = new ArrayList<InstanciaConcepto>();
		for(List<InstanciaConcepto> listaConceptos: instancias.values())
			lista.addAll(listaConceptos);
		return lista;
	}

	public static List<InstanciaConcepto> generarConcepto(ResumenIntervencion resumenIntervencion, final Concepto concepto, MessageSource messageSource, Locale locale, boolean tieneKilometros, List<Visita> visitas) {
		if(!getConceptoAplicable(concepto, resumenIntervencion.getIntervencion())) {
			log.debug("El concepto " + concepto.getTipo().toString() + " no se aplica.");
			return new ArrayList<InstanciaConcepto>();
		}

		List<InstanciaConcepto> lista = getUnidadesImporteConcepto(resumenIntervencion.getGabineteAccede().getId(), resumenIntervencion, concepto, tieneKilometros, visitas);
		if(lista == null || lista.isEmpty()) {
			log.debug("El concepto " + (concepto.getTipo() == null ? "(vacío)" : concepto.getTipo().toString()) + " no se pudo generar.");
			return new ArrayList<InstanciaConcepto>();
		}

		for(InstanciaConcepto instancia: lista) {
			String descripcion = concepto.getTipo() == null ? "" : messageSource.getMessage("plinper.entorno.honorarios.campo.concepto.tipoConcepto." + concepto.getTipo().toString(), new Object[]{}, locale);
			// Any description set while generating, such as the postal code of a
			// tabulated-by-postcode instance, ends up in brackets after the translated label, as
			// "label (postcode)".
			instancia.descripcion = descripcion + (instancia.descripcion != null ? " (" + instancia.descripcion + ")" : "");
			log.debug("Añadido el concepto " + instancia.descripcion);
		}
		return lista;
	}

	private static boolean getConceptoAplicable(final Concepto concepto, final Intervencion intervencionActual) {
		// A concept without a type applies to every intervention and skips all the checks below.
		if(concepto.getTipo() == null)
			return true;

		TipoIntervencion tipoIntervencion = intervencionActual.getTipo();
		// For a damage extension, the type of the intervention it extends is also taken into
		// account by the valuation-amount concepts below.
		TipoIntervencion tipoIntervencionAmpliada = (tipoIntervencion == TipoIntervencion.AMPLIACION_DANOS && intervencionActual.getAmpliacionDe() != null ?
			intervencionActual.getAmpliacionDe().getTipo() : null);
		Modelo.Categoria categoriaZurich = null;

		// Se comprueba qué intervenciones incluye el concepto.
		boolean conceptoAplicable = concepto.getIntervenciones().isEmpty();
		if(!conceptoAplicable) {
			for(TipoIntervencion intervencionConcepto: concepto.getIntervenciones())
				if(intervencionConcepto == tipoIntervencion) {
					conceptoAplicable = true;
					break;
				}
		}

		boolean esValoracion = tipoIntervencion.isValoracion();

		// Aplica concepto?
		if(concepto.getTipo() != null && concepto.getTipo().getDefineIntervencion())
			switch (concepto.getTipo()) {
				case SINIESTRO_TOTAL: case PERITACION_LUNAS:
				case MULTISINIESTRO: case FRAUDE:
				case HERRAMIENTA_VALORACION:
				case CONCURRENCIA: case RECOBRO:
					// Conceptos ligados a valoración
					conceptoAplicable = esValoracion;
					break;
				case IMPORTE_VALORACION:
					// Conceptos ligados a valoración por valoración (son varios)
					conceptoAplicable =
						tipoIntervencion == TipoIntervencion.VALORACION_DANOS ||
						tipoIntervencion == TipoIntervencion.SEGUIMIENTO_REPARACION ||
						tipoIntervencion == TipoIntervencion.PRESUPUESTO_DIGITAL ||
						tipoIntervencionAmpliada == TipoIntervencion.VALORACION_DANOS ||
						tipoIntervencionAmpliada == TipoIntervencion.PRESUPUESTO_DIGITAL;
					break;
				case IMPORTE_VALORACION_CONSORCIABLE:
					// Conceptos ligados a valoración por valoración (son varios)
					conceptoAplicable =
						tipoIntervencion == TipoIntervencion.VALOR_CONSOR ||
						tipoIntervencionAmpliada == TipoIntervencion.VALOR_CONSOR;
					break;
				case IMPORTE_VALORACION_TELEMATICA:
					conceptoAplicable =
						tipoIntervencion == TipoIntervencion.VALORACION_DIGITAL ||
						tipoIntervencionAmpliada == TipoIntervencion.VALORACION_DIGITAL;
					break;
				case IMPORTE_VALORACION_PERITO_SINIESTRO:
					conceptoAplicable =
						tipoIntervencion == TipoIntervencion.VALORACION_DELEGADA ||
						tipoIntervencionAmpliada == TipoIntervencion.VALORACION_DELEGADA;
					break;
				case JUICIO:
					// Hay que añadir el concepto en todas las asistencias al juzgado
					conceptoAplicable = tipoIntervencion == TipoIntervencion.ASISTENCIA_JUZGADO;
					break;
			}

		// Si está seleccionada la categoría del concepto, solo se aplica si coincide con la de la intervención
		if(concepto.getHonorario().getRamo() == Expediente.Ramo.AUTOS) {
			if (intervencionActual.getRiesgo() != null && intervencionActual.getRiesgo().getCategoria() != null) {
				categoriaZurich = intervencionActual.getRiesgo().getCategoria();
			}
			// On motor fees, a concept with a category applies only when the risk of the
			// intervention has that same category. A risk without a category never matches a
			// concept that has one.
			if (concepto.getCategoria() != null) {
				if (conceptoAplicable && concepto.getCategoria() == categoriaZurich)
					conceptoAplicable = true;
				else conceptoAplicable = false;
			}
		}

		// Solo se comprueban los conceptos que ya tienen asignada la intervencion correcta
		if(conceptoAplicable) {
			ValoracionAutos valoracionAutos = intervencionActual.getValoracionAutos();
			ValoracionDiversos valoracionDiversos = intervencionActual.getValoracionDiversos();

			boolean perdidaTotal = (valoracionAutos != null && valoracionAutos.getPerdidaTotal() == ValoracionHelper.TipoBooleano3.SI);

			if(concepto.getTipo() != null)
				switch (concepto.getTipo()) {
					case FRAUDE:
						// Fraude: si en autos > fraude es si.
						if(valoracionAutos != null) {
							boolean fraude = (valoracionAutos.getFraude() == ValoracionHelper.TipoBooleano3.SI);
							if(concepto.getTipoRenuncia() != null) {
								// En este caso hay que comprobar el tipo de renuncia: total o parcial.
								// Generamos fraude si son iguales
								conceptoAplicable = fraude && (valoracionAutos.getTipoRenunciaFraude() == concepto.getTipoRenuncia());
							} else
								// Si en el concepto no se especifica tipo de renuncia:
								// - Autos: Generamos si está marcada la casilla en autos
								conceptoAplicable = fraude;

						} else if(valoracionDiversos != null) {
							// - Diversos: Generamos si el resumen de diversos indica posible fraude
							conceptoAplicable = valoracionDiversos.getValoracionDiversosResumen() != null && valoracionDiversos.getValoracionDiversosResumen().getPosibleFraude() == ValoracionHelper.TipoBooleano3.SI;
						} else conceptoAplicable = false;
						break;

					case JUICIO:
						// En el concepto hay que comprobar el juicio de 'en plaza' y el de si se ha celebrado.
						if(intervencionActual.getOtrasIntervenciones() != null) {
							// El juicio es en plaza?
							conceptoAplicable = conceptoAplicable &&
									Boolean.valueOf(concepto.getJuicioEnPlaza()).equals(intervencionActual.getOtrasIntervenciones().getJuicioEnPlaza());
							if(conceptoAplicable)
								// El juicio se ha celebrado?
								conceptoAplicable = Boolean.valueOf(concepto.getJuicioCelebrado()).equals(intervencionActual.getOtrasIntervenciones().getVistaCelebrada());
						} else conceptoAplicable = false;
						break;
					case CONCURRENCIA:
						// En autos no aplica por ser solo de diversos
						// En Diversos aplica si el campo concurrencias de resume tiene algo
						conceptoAplicable = valoracionDiversos != null &&
								valoracionDiversos.getValoracionDiversosResumen() != null &&
								valoracionDiversos.getValoracionDiversosResumen().getConcurrencias() != null &&
								!valoracionDiversos.getValoracionDiversosResumen().getConcurrencias().isEmpty();
						break;
					case HERRAMIENTA_VALORACION:
						// Solo aplica en autos si en datos generales > sistema de valoración coincide con el del honorario
						// o si el concepto tiene sistema de valoración en blanco
						// Para autos habrá que comprobar el sistema de valoración
						conceptoAplicable = valoracionAutos != null ?
							(concepto.getSistemaValoracion() == null ? valoracionAutos.getSistemaValoracion() != null : valoracionAutos.getSistemaValoracion() == concepto.getSistemaValoracion()) :
							valoracionDiversos != null; // Para diversos solo se comprueba que exista valoración
						break;
					case RECOBRO:
						// Aplica si los valores hay en daños diversos
						conceptoAplicable = false;
						if(valoracionDiversos != null &&
								valoracionDiversos.getValoracionDiversosResumen() != null &&
								valoracionDiversos.getValoracionDiversosResumen().getRecobros() != null)
							conceptoAplicable = !valoracionDiversos.getValoracionDiversosResumen().getRecobros().isEmpty();
						break;
					case MULTISINIESTRO:
						// Si en autos en el número de impactos hay más de uno
						// Diversos no aplica
						conceptoAplicable = false;
						if(valoracionAutos != null && valoracionAutos.getNumeroImpactos() != null)
							conceptoAplicable = valoracionAutos.getNumeroImpactos() > 1;
						break;
					case PERITACION_LUNAS:
						// En autos se debe introducir este concepto si la garantía es "lunas".
						conceptoAplicable = false;
						if(valoracionAutos != null)
							conceptoAplicable = (valoracionAutos.getTipoGarantia() == ValoracionHelper.TipoGarantia.LUNAS);
						break;
					case SINIESTRO_TOTAL:
						// En autos si está marcado "P. total" en autos
						// P. total: en el honorario se coloca el mismo tipo
						conceptoAplicable = perdidaTotal && (concepto.getTipoSiniestroTotal() == null ||
								concepto.getTipoSiniestroTotal() == valoracionAutos.getTipoSiniestroTotal());
						break;
					case IMPORTE_VALORACION:
					case IMPORTE_VALORACION_CONSORCIABLE:
					case IMPORTE_VALORACION_PERITO_SINIESTRO:
					case IMPORTE_VALORACION_TELEMATICA:
						// Ya se ha comprobado si es una valoración, y no es pérdida total
						conceptoAplicable = conceptoAplicable && !perdidaTotal;
						break;
				}
		}
		return conceptoAplicable;
	}

	/**
	 * Función para obtener todas las instancias de conceptos indicados en <i>concepto</i>.
	 */
	public static List<InstanciaConcepto> getUnidadesImporteConcepto(long gabineteAccedeId, ResumenIntervencion resumenIntervencion, final Concepto concepto, boolean tieneKilometros, List<Visita> listaVisitas) {
		List<InstanciaConcepto> lista = new ArrayList<>();
		List<Formula> formulas = concepto.getFormulas();
		if(formulas == null || formulas.isEmpty())
			return lista;

		Intervencion intervencionActual = resumenIntervencion.getIntervencion();

		ResumenVisitas resumenVisitas = ResumenVisitas.generarResumen(gabineteAccedeId, listaVisitas, true);

		// El importe se busca en la fórmula del concepto correspondiente o en la lista de importes, según proceda.
		BigDecimal unidades = BigDecimal.ONE;
		BigDecimal importeUnitario = BigDecimal.ZERO;
		BigDecimal importeBaseCalculo = calcularImporteBase(intervencionActual, concepto);

		if(concepto.getTipo() != null)
			switch (concepto.getTipo()) {
				case MULTISINIESTRO:
					// Las unidades son los impactos que exceden los indicados en el concepto
					Integer impactos = intervencionActual.getValoracionAutos().getNumeroImpactos();
					if(impactos != null)
						unidades = new BigDecimal(concepto.getNumeroImpactos() != null ? impactos - concepto.getNumeroImpactos() : impactos);
					break;
				case KILOMETROS:
					// Kilómetros del resumen de visitas.
					unidades = tieneKilometros ? resumenVisitas.getKilometros() : resumenVisitas.getKilometrosReales();
					break;
				case VISITA:
					unidades = new BigDecimal(resumenVisitas.getRealizadasNoVideo());
					break;
				case VISITA_FALLIDA:
					unidades = new BigDecimal(resumenVisitas.getFallidasNoVideo());
					break;
				case VIDEOPERITACION:
					unidades = new BigDecimal(resumenVisitas.getRealizadasVideo());
					break;
				case VIDEOPERITACION_FALLIDA:
					unidades = new BigDecimal(resumenVisitas.getFallidasVideo());
					break;
				case FOTO:
					unidades = resumenVisitas.getFotografias();
					break;
				default:
					break;
			}

		// Se cargan los datos base según el concepto.
		Formula formulaConcepto = formulas.get(0);
		if(concepto.getTipoFormula() == null)
			return lista;
		boolean validarMaximoYMinimo = false;
		switch(concepto.getTipoFormula()) {
			case FIJO:
				if(formulaConcepto.getImporte() != null)
					importeUnitario = formulaConcepto.getImporte();
				else return lista;
				break;
			case PORCENTAJE_ACOTADO:
				importeUnitario = validarMaximoMinimo(aplicarPorcentaje(importeBaseCalculo, formulaConcepto), formulaConcepto);
				break;
			case TABULADO_POSTAL:
				// Se agrupan las visitas por código postal y se genera una instancia por cada fórmula de ese código postal.
				Map<String, List<Visita>> visitasPorCodigoPostal = agruparVisitasPorCodigoPostal(listaVisitas);
				log.debug("Agrupando visitas por código postal surgen " + visitasPorCodigoPostal.size() + " bloques.");
				for(String codigoPostal: visitasPorCodigoPostal.keySet()) {
					List<Visita> listaVisitasPostal = visitasPorCodigoPostal.get(codigoPostal);
					if(listaVisitasPostal != null && !listaVisitasPostal.isEmpty()) {
						// Units start at zero for each postcode. Types not listed in the switch
						// keep zero and produce no instance for that postcode.
						BigDecimal unidadesPostal = BigDecimal.ZERO;
						ResumenVisitas resumenVisitasPostal = ResumenVisitas.generarResumen(gabineteAccedeId, listaVisitasPostal, true);
						for(Formula rangoConcepto: formulas) {
							switch (concepto.getTipo()) {
								case VISITA:
								case INFORME: case FOTO:
								case IMPORTE_VALORACION: case IMPORTE_VALORACION_CONSORCIABLE:
								case IMPORTE_VALORACION_PERITO_SINIESTRO: case IMPORTE_VALORACION_TELEMATICA:
								case FRAUDE: case CONCURRENCIA: case HERRAMIENTA_VALORACION: case MULTISINIESTRO:
								case PERITACION_LUNAS: case RECOBRO: case SINIESTRO_TOTAL:
								case JUICIO: case KILOMETROS: case PLUS: case DIETA:
									unidadesPostal = new BigDecimal(resumenVisitasPostal.getRealizadasNoVideo());
									break;
								case FORFAIT:
									unidadesPostal = new BigDecimal(resumenVisitasPostal.getRealizadasNoVideo());
									break;
								case VISITA_FALLIDA:
									unidadesPostal = new BigDecimal(resumenVisitasPostal.getFallidasNoVideo());
									break;
							}

							BigDecimal importePostal = rangoConcepto.getImporte();
							// An instance is produced only for a formula whose postcode equals the
							// visit group's postcode, with visits and an amount. Visits without a
							// postcode never match.
							if(rangoConcepto.getCodigoPostal() != null && rangoConcepto.getCodigoPostal().equals(codigoPostal) && unidadesPostal.compareTo(BigDecimal.ZERO) > 0 && importePostal != null) {
								BigDecimal importeTotal = unidadesPostal.multiply(importePostal).setScale(3, CalculoHelper.FMT_ROUNDING_MODE);
								Concepto.TipoConcepto tipoConcepto = (concepto.getTipo() == Concepto.TipoConcepto.FORFAIT ? Concepto.TipoConcepto.FORFAIT : concepto.getTipo());
								InstanciaConcepto instanciaTabuladoPostal = new InstanciaConcepto(unidadesPostal, importePostal, importeTotal, tipoConcepto, importeBaseCalculo);
								instanciaTabuladoPostal.descripcion = codigoPostal;
								lista.add(instanciaTabuladoPostal);
							}
						}
					}
				}
				break;
			case TABULADO_PORCENTAJE:
				// Para buscar la fórmula en los rangos se utiliza kilómetros
				BigDecimal kilometros =
						concepto.getTipo() == Concepto.TipoConcepto.KILOMETROS ||
						concepto.getTipo() == Concepto.TipoConcepto.FORFAIT ? (tieneKilometros ? resumenVisitas.getKilometros() : resumenVisitas.getKilometrosReales()) :
						concepto.getTipo() == Concepto.TipoConcepto.DIETA ? resumenVisitas.getKilometros() :
						importeBaseCalculo;

				if(kilometros == null)
					return lista;

				validarMaximoYMinimo = false;
				log.debug("Buscando rango para el concepto " + concepto.getTipo().toString() + " con valor " + kilometros.toPlainString());
				// The loop does not stop at the first match, so when ranges overlap the last
				// matching formula wins.
				for(Formula rangoConcepto: formulas)
					if(rangoAplicable(kilometros, rangoConcepto)) {
						// A percentage range is bounded per unit right away. A fixed-amount range
						// defers the min/max check to the total and remembers which formula to
						// bound against.
						if(rangoConcepto.getTipoPorcentaje() != null && rangoConcepto.getPorcentaje() != null) {
							importeUnitario = validarMaximoMinimo(aplicarPorcentaje(importeBaseCalculo, rangoConcepto), rangoConcepto);
						} else {
							importeUnitario = rangoConcepto.getImporte();
							validarMaximoYMinimo = true;
							formulaConcepto = rangoConcepto;
						}
				}
				break;
		}
		// Se genera si hay unidades, o si son kilómetros reales aunque no las haya
		boolean sePuedeGenerarConcepto = (unidades.compareTo(BigDecimal.ZERO) > 0 || (concepto.getTipo().equals(Concepto.TipoConcepto.KILOMETROS) && !tieneKilometros));

		// Solo se genera con un importe unitario mayor que cero
		if (lista.isEmpty() && importeUnitario != null && importeUnitario.compareTo(BigDecimal.ZERO) > 0 && sePuedeGenerarConcepto) {
			BigDecimal importeTotal = unidades.multiply(importeUnitario).setScale(3, CalculoHelper.FMT_ROUNDING_MODE);

			if(validarMaximoYMinimo && formulaConcepto != null) {
				BigDecimal importeMaximoYMinimo = validarMaximoMinimo(importeTotal, formulaConcepto);
				// When the total is clamped, units are recomputed so that units × unit price still
				// gives the total. For 10 units at 0.30 with a maximum of 2.50, the total 3.000
				// becomes 2.50 and the units become 8.33.
				if(!importeTotal.equals(importeMaximoYMinimo)) {
					importeTotal = importeMaximoYMinimo;
					unidades = importeMaximoYMinimo.divide(importeUnitario, 2, CalculoHelper.FMT_ROUNDING_MODE);
				}
			}

			Concepto.TipoConcepto tipoConcepto = (concepto.getTipo() == Concepto.TipoConcepto.FORFAIT ? Concepto.TipoConcepto.FORFAIT : concepto.getTipo());
			lista.add(new InstanciaConcepto(unidades, importeUnitario, importeTotal, tipoConcepto, importeBaseCalculo));
		}
		return lista;
	}

	/**
	 * Calcula el importe base para los cálculos según el tipo de importe del concepto:
	 * - Valoración
	 * - Fraude
	 * - Valor venal
	 * - Propuesta de indemnización
	 */
	private static BigDecimal calcularImporteBase(final Intervencion intervencion, final Concepto concepto) {
		// Concepts that do not use an amount, or that lack the amount kind, get a zero base. A
		// VALORACION kind without a valuation part does too.
		if(concepto.getTipo() == null || !concepto.getTipo().getUsaImporte() || concepto.getTipoImporte() == null ||
				(concepto.getTipoImporte() == Concepto.TipoImporte.VALORACION && concepto.getTipoImporteValoracion() == null))
			return BigDecimal.ZERO;

		BigDecimal valoracion = BigDecimal.ZERO;
		BigDecimal propuestaIndemnizacion = BigDecimal.ZERO;
		BigDecimal valorVenal = BigDecimal.ZERO;
		BigDecimal fraude = BigDecimal.ZERO;

		Concepto.TipoImporte concTipoImporteValoracion = concepto.getTipoImporte();
		Concepto.TipoImporteValoracion concTipoImporteTipoValoracion = concepto.getTipoImporteValoracion();

		ValoracionAutos valoracionAutos = intervencion.getValoracionAutos();
		ValoracionDiversos valoracionDiversos = intervencion.getValoracionDiversos();
		// auto
		if (valoracionAutos != null) {
			// Si el concepto es de tipo siniestro total cogemos la propuesta de indemnización en caso contrario tot.valoración
			if(concepto.getTipo() == Concepto.TipoConcepto.SINIESTRO_TOTAL) {
				if (valoracionAutos.getPropuestaIndemnizacion() != null) propuestaIndemnizacion = valoracionAutos.getPropuestaIndemnizacion();
			} else
				valoracion = valoracionAutos.getTotalValoracion();
			if (valoracionAutos.getValorVenal() != null) valorVenal = valoracionAutos.getValorVenal();
			if (valoracionAutos.getImporteFraude() != null) fraude= valoracionAutos.getImporteFraude();

			// Una vez cargados los importes, se actualiza la valoración según la parte de la valoración seleccionada en el concepto.
			if(concTipoImporteTipoValoracion != null)
				switch(concTipoImporteTipoValoracion) {
					case SIN_FRANQUICIA:
						// La valoración sin franquicia son los impuestos según ficha de valoración
						valoracion = valoracionAutos.getTotalImpuestos();
						break;
					case SIN_DESCUENTOS:
						// La valoración sin descuentos se calcula en la ficha de autos > totales
					case SIN_DESCUENTOS_CON_IMPUESTOS:
						valoracion = valoracionAutos.getCalcularTotalSinDescuentos();
						break;
					case SIN_IVA:
						// La valoración sin impuestos es la suma de las bases según ficha de valoración
						valoracion = valoracionAutos.getTotalBase();
						break;
					case COMPLETO:
						// Cuando es la valoración completa se coge la guardada en el objeto.
						valoracion = valoracionAutos.getTotalValoracion();
						break;
				}

		} else if (valoracionDiversos != null) {
			// diversos
			if(valoracionDiversos.getValoracionDiversosResumen() != null)
				fraude = valoracionDiversos.getValoracionDiversosResumen().getImporteFraude();
			// En daños diversos el concepto 'propuesta de indemnización' = Valoración
			propuestaIndemnizacion = valoracionDiversos.getTotalValoracion();

			// Una vez cargados los importes, se actualiza la valoración según la parte de la valoración seleccionada en el concepto.
			if(concTipoImporteTipoValoracion != null)
				switch(concTipoImporteTipoValoracion) {
					case SIN_FRANQUICIA:
						// La valoración sin franquicia son los impuestos según ficha de valoración
						valoracion = valoracionDiversos.getTotalImpuestos();
						break;
					case SIN_DESCUENTOS:
						// La valoración sin descuentos es la suma de las tasaciones según resumen siniestro.
						valoracion = valoracionDiversos.getValoracionDiversosResumen() != null ? valoracionDiversos.getValoracionDiversosResumen().getImporteTasacion() : BigDecimal.ZERO;
						break;
					case SIN_IVA:
						// La valoración sin impuestos es la suma de las bases según ficha de valoración
						valoracion = valoracionDiversos.getTotalBase();
						break;
					case SIN_DESCUENTOS_CON_IMPUESTOS:
						// Adds up the tax totals of every indemnifiable damage of every implied
						// party. Without damages the value stays zero.
						List<DanoImplicado> danos = valoracionDiversos.getDanos();
						if(danos != null)
							for(DanoImplicado dano: danos)
								for(DanoDiversos danoDiversos: dano.getDanosIndemnizables()) {
									valoracion = valoracion.add(danoDiversos.getImpuestoDetalle().getTotal());
								}
						break;
					case COMPLETO:
						// Cuando es la valoración completa se coge la guardada en el objeto.
						valoracion = valoracionDiversos.getTotalValoracion();
						break;
				}
		}

		BigDecimal importeBase = BigDecimal.ZERO;
		switch(concTipoImporteValoracion) {
			case VALORACION:
				importeBase = valoracion;
				break;
			case PROPUESTA_INDEMNIZACION:
				importeBase = propuestaIndemnizacion;
				break;
			case VALOR_VENAL:
				importeBase = valorVenal;
				break;
			case FRAUDE:
				importeBase = fraude;
				break;
		}
		// The result is never null: a missing amount in the valuation becomes zero.
		return importeBase == null ? BigDecimal.ZERO : importeBase;
	}

	/**
	 * Auxiliar que indica si el rango inferior y/o superior de la fórmula indicada se encuentran las unidades en aquellos.
	 */
	private static boolean rangoAplicable(BigDecimal unidades, Formula formula) {
		boolean rangoAplicable = true;
		if(unidades != null) {
			// The lower bound is inclusive and the upper bound exclusive. With ranges [0,100) and
			// [100,…), a value of exactly 100 falls in the second one. A null value matches every
			// range.
			rangoAplicable = formula.getRangoInferior() == null || unidades.compareTo(formula.getRangoInferior()) >= 0;
			if(rangoAplicable && formula.getRangoSuperior() != null)
				rangoAplicable = unidades.compareTo(formula.getRangoSuperior()) < 0;
		}
		return rangoAplicable;
	}

	/**
	 * Auxiliar que devuelve el mínimo si la fórmula tiene un mínimo y el cálculo es menor, y el máximo si la fórmula tiene un máximo y el cálculo es mayor.
	 */
	private static BigDecimal validarMaximoMinimo(BigDecimal calculo, Formula formula) {
		if(calculo == null)
			return calculo;
		// The minimum is checked before the maximum. A null calculation is returned unchanged.
		if(formula.getMinimo() != null && calculo.compareTo(formula.getMinimo()) < 0)
			return formula.getMinimo();
		if(formula.getMaximo() != null && calculo.compareTo(formula.getMaximo()) > 0)
			return formula.getMaximo();
		return calculo;
	}

	/**
	 * Auxiliar para cálculo de porcentajes. Tiene en cuenta porcentajes, tipos de porcentaje (total o exceso) e importes para ser fijos.
	 */
	private static BigDecimal aplicarPorcentaje(final BigDecimal importeBase, Formula formula) {
		BigDecimal porcentaje = BigDecimal.ZERO;

		// Solo se aplican porcentajes si el campo existe
		if(importeBase != null && formula != null && formula.getPorcentaje() != null && formula.getTipoPorcentaje() != null) {
			BigDecimal importeBaseCalculo = importeBase;
			switch(formula.getTipoPorcentaje()) {
				// In EXCESO mode the percentage applies only to the part above the lower bound. A
				// base of 1500 with a lower bound of 1000 gives 500, and a base at or below the
				// bound gives zero.
				case EXCESO:
					BigDecimal rangoInferior = BigDecimal.ZERO;
					if(formula.getRangoInferior() != null)
						rangoInferior = formula.getRangoInferior();

					if(importeBaseCalculo.compareTo(rangoInferior) > 0)
						importeBaseCalculo = importeBaseCalculo.subtract(rangoInferior);
					else importeBaseCalculo = BigDecimal.ZERO;
					break;
			}
			porcentaje = CalculoHelper.porcentaje(importeBaseCalculo, formula.getPorcentaje(), 3);
		}

		// A fixed amount on the formula is added on top of the percentage. When no percentage can
		// be applied, the result is just that amount, or zero.
		if(formula != null && formula.getImporte() != null)
			porcentaje = porcentaje.add(formula.getImporte());

		return porcentaje;
	}

	public static Map<String, List<Visita>> agruparVisitasPorCodigoPostal(final List<Visita> listaVisitas) {
		Map<String, List<Visita>> codigoPostalVisitas = new HashMap<String, List<Visita>>();
		for(Visita visita: listaVisitas) {
			Direccion direccion = null;
			// Workshop visits are grouped by the workshop's address, and the rest by the visit's
			// own address. Visits without an address or postcode are left out of every group.
			if(visita.getDestino() == Visita.Destino.EN_TALLER)
				direccion = visita.getTaller() != null ? visita.getTaller().getDireccion() : null;
			else direccion = visita.getDireccion();

			if(direccion != null) {
				String codigoPostal = direccion.getCodigoPostal();

				if(codigoPostal != null) {
					List<Visita> listaVisitaCodigoPostal = codigoPostalVisitas.get(codigoPostal);
					if(listaVisitaCodigoPostal == null) {
						listaVisitaCodigoPostal = new ArrayList<Visita>();
						codigoPostalVisitas.put(codigoPostal, listaVisitaCodigoPostal);
					}
					listaVisitaCodigoPostal.add(visita);
				}
			}
		}

		if(log.isDebugEnabled())
			for(Map.Entry<String, List<Visita>> visitasCodigoPostal: codigoPostalVisitas.entrySet())
				if(visitasCodigoPostal.getValue() != null && !visitasCodigoPostal.getValue().isEmpty())
					log.debug("Hai " + visitasCodigoPostal.getValue().size() + " para el código postal " + visitasCodigoPostal.getKey());
		return codigoPostalVisitas;
	}

	public static class InstanciaConcepto {
		public BigDecimal unidades;
		public BigDecimal importeUnitario;
		public BigDecimal importe;
		public Concepto.TipoConcepto tipoConcepto;
		public String descripcion;
		public BigDecimal importeValoracion;

		public InstanciaConcepto(BigDecimal unidades, BigDecimal importeUnitario, BigDecimal importe, Concepto.TipoConcepto tipoConcepto, BigDecimal importeValoracion) {
			// Units are stored with two decimals and the unit price with three. The total is
			// stored exactly as given, and importeValoracion holds the base amount used in the
			// calculation.
			this.unidades = unidades.setScale(2, CalculoHelper.FMT_ROUNDING_MODE);
			this.importeUnitario = importeUnitario.setScale(3, CalculoHelper.FMT_ROUNDING_MODE);
			this.importe = importe;
			this.tipoConcepto = tipoConcepto;
			this.importeValoracion = importeValoracion;
		}
	}
}
