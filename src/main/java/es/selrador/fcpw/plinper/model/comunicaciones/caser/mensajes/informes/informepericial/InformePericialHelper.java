/*
 * Builds the Caser expert-report message (InformePericial) from an Intervencion, its completed
 * visit and its ValoracionDiversos, filling every section through the generated ObjectFactory in
 * one static pass. generarParaCaser checks its inputs first. It then fills, in order, general
 * data, risk use, claim types, security measures, risk analysis, the liable party, the injured
 * parties, the free-text description, the capital analysis, the damage valuation and the final
 * proposal. The private helpers turn goods into capital names, cut policy and case identifiers
 * down to the segment that is sent, and map a province's baremo zone to a Caser zone code, which
 * is computed once and reused for every damage line.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.informepericial;

import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.CaserWSUtils;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.DocumentoCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.exceptions.ImposibleTransformarModeloException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Concurrencia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DescripcionRiesgoDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoRiesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ProteccionesRobo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Recobro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SubGarantia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoProvincia;
import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoReparadores;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Stateless holder of static conversion methods; the only shared state is the constants below,
 * which are never modified.
 */
public class InformePericialHelper {

	/**
	 * Caser zone codes returned by getZonaBaremo: baremo zone "1" is sent as "2" and baremo zone
	 * "2" as "3", so the numbers are shifted rather than copied.
	 */
	private static final String ZONA_PENINSULA_ALTA = "2";
	private static final String ZONA_PENINSULA_BAJA = "3";

	/**
	 * Matches exactly six non-empty slash-separated segments and captures the sixth. Segments
	 * cannot contain '/', so five or seven segments do not match.
	 */
	private static final Pattern PATRON_POLIZA = Pattern.compile("[^/]+/[^/]+/[^/]+/[^/]+/[^/]+/([^/]+)");


	/**
	 * Throws before building anything when there is no completed visit, no external id, no
	 * valuation, no responsible expert or no guarantees. Several later steps also call getters
	 * without null checks, so the expert's user, the risk description (with year of construction
	 * and main square metres), the risk state, the fire protections, the claim description and the
	 * valuation summary must all be present. estadoAceptado picks the report state and, when true,
	 * also requires at least one damage.
	 */
	public static InformePericial generarParaCaser(Intervencion intervencion, boolean estadoAceptado) throws ImposibleTransformarModeloException {
		Visita visita = null;
		// The loop does not break, so when several visits are REALIZADA the last one in iteration
		// order supplies the visit date.
		for (Visita v : intervencion.getVisitas()) {
			if (v.getEstado() == Visita.Estado.REALIZADA) visita = v;
		}
		if (visita == null) {
			throw new ImposibleTransformarModeloException("Se requiere alguna visita realizada");
		}
		if (intervencion.getIdExterno() == null) {
			throw new ImposibleTransformarModeloException("La intervención no tiene un id externo asociado para comunicar con Caser");
		}
		if (intervencion.getValoracionDiversos() == null) {
			throw new ImposibleTransformarModeloException("La intervención no tiene una valoración de diversos asociada.");
		}
		if (intervencion.getPeritoResponsable() == null) {
			throw new ImposibleTransformarModeloException("La intervención no tiene asignado un perito responsable.");
		}
		ValoracionDiversos valoracionDiversos = intervencion.getValoracionDiversos();
		if (valoracionDiversos.getSubgarantias().isEmpty()) {
			throw new ImposibleTransformarModeloException("No hay garantías en la intervención");
		}
		Expediente expediente = intervencion.getExpediente();
		ObjectFactory f = new ObjectFactory();
		InformePericial informePericial = f.createInformePericial();
		informePericial.setTIPO(DocumentoCaser.TipoInformeCaser.INFORME_PERICIAL.toString());
		DatosGenerales datosGenerales = f.createDatosGenerales();
		// AMPLIACION_DANOS always sends "4" whatever estadoAceptado says. Otherwise the code is
		// "1" for accepted and "2" for rejected. The empty-damage check below still depends only
		// on estadoAceptado.
		String estado = intervencion.getTipo() == TipoIntervencion.AMPLIACION_DANOS ? "4" : estadoAceptado ? "1" : "2"; // aceptado/rechazado
		if (estadoAceptado && valoracionDiversos.getDanos().isEmpty()) {
			throw new ImposibleTransformarModeloException("No hay daños en la valoración");
		}
		datosGenerales.setEstadoInforme(estado);
		datosGenerales.setFechaVisita(CaserWSUtils.getFormatoFechas(true).format(visita.getFecha().getTime()));
		// Only the last slash-separated segment of the external id is sent as the report number;
		// see getIdExpediente.
		datosGenerales.setNumPeritaje(getIdExpediente(intervencion.getIdExterno()));
		informePericial.setDatosGenerales(datosGenerales);

		String tipoDestinoRiesgo = null;
		String descripcionOtrosDestinos = null;
		// Dwelling types are split by use: habitual use gives "1" and any other use gives "2".
		// Only OTRO carries a free-text activity. Risk types without a case here leave both values
		// null.
		switch (intervencion.getValoracionDiversos().getDescripcionRiesgo().getTipo()) {
			case CASA:
			case ADOSADO:
			case CHALET:
			case PISO:
				tipoDestinoRiesgo =
						intervencion.getValoracionDiversos().getDescripcionRiesgo().getUso() == DescripcionRiesgoDiversos.UsoRiesgo.HABITUAL ? "1" :
								"2";
				break;
			case COMUNIDAD:
				tipoDestinoRiesgo = "3";
				break;
			case COMERCIO:
				tipoDestinoRiesgo = "4";
				break;
			case INDUSTRIA:
				tipoDestinoRiesgo = "5";
				break;
			case OFICINAS:
				tipoDestinoRiesgo = "6";
				break;
			case OTRO:
				tipoDestinoRiesgo = "7";
				descripcionOtrosDestinos = valoracionDiversos.getDescripcionRiesgo().getActividad();
				break;
		}
		DestinoRiesgo destinoRiesgo = f.createDestinoRiesgo();
		destinoRiesgo.setTipoDestinoRiesgo(tipoDestinoRiesgo);
		destinoRiesgo.setDescOtrosDestinoRiesgo(descripcionOtrosDestinos);
		informePericial.setDestinoRiesgo(destinoRiesgo);

		Siniestros siniestros = f.createSiniestros();
		// Tracks the codes already emitted so each claim type appears at most once, even when
		// several guarantees share a category.
		Set<String> tiposSiniestros = new HashSet<>();
		Siniestros.Siniestro siniestroOtros = null;
		for (SubGarantia subgarantia : valoracionDiversos.getSubgarantias()) {
			Siniestros.Siniestro caserSiniestro = f.createSiniestrosSiniestro();
			SubGarantia.TipoSub tipoGarantia = subgarantia.getSubgarantia().getCategoria();
			if (tipoGarantia == SubGarantia.TipoSub.DANOS_POR_AGUA_GARANTIA) {
				caserSiniestro.setTipoSiniestro("1");
			} else if (tipoGarantia == SubGarantia.TipoSub.ROBO_GARANTIA || subgarantia.getSubgarantia() == SubGarantia.TipoSub.ACTOS_VANDALICOS) {
				caserSiniestro.setTipoSiniestro("2");
			} else if (tipoGarantia == SubGarantia.TipoSub.DANOS_ELECTRICOS_GARANTIA) {
				caserSiniestro.setTipoSiniestro("3");
			} else if (subgarantia.getSubgarantia() == SubGarantia.TipoSub.LLUVIA ||
					subgarantia.getSubgarantia() == SubGarantia.TipoSub.NIEVE ||
					subgarantia.getSubgarantia() == SubGarantia.TipoSub.PEDRISCO ||
					subgarantia.getSubgarantia() == SubGarantia.TipoSub.VIENTO) {
				caserSiniestro.setTipoSiniestro("4");
			} else if (tipoGarantia == SubGarantia.TipoSub.INCENDIO) {
				caserSiniestro.setTipoSiniestro("5");
			} else if (tipoGarantia == SubGarantia.TipoSub.RESPONSABILIDAD_CIVIL) {
				caserSiniestro.setTipoSiniestro("6");
			} else {
				// Every unmapped category is folded into one shared "7" entry, joining names with
				// "; ". For example, two unmapped categories A and B give "A; B". continue skips
				// the duplicate check, and the entry is appended after the loop so it is always
				// last.
				if (siniestroOtros == null) {
					siniestroOtros = f.createSiniestrosSiniestro();
					siniestroOtros.setTipoSiniestro("7");
					siniestroOtros.setDescOtrosSiniestro(tipoGarantia.name());
				} else {
					siniestroOtros.setDescOtrosSiniestro(siniestroOtros.getDescOtrosSiniestro() + "; " + tipoGarantia.name());
				}
				continue;
			}
			if (!tiposSiniestros.contains(caserSiniestro.getTipoSiniestro())) {
				siniestros.getSiniestro().add(caserSiniestro);
				tiposSiniestros.add(caserSiniestro.getTipoSiniestro());
			}
		}
		if (siniestroOtros != null) {
			siniestros.getSiniestro().add(siniestroOtros);
		}
		informePericial.setSiniestros(siniestros);

		Seguridad seguridad = f.createSeguridad();
		ProteccionesRobo proteccionesRobo = valoracionDiversos.getProteccionesRobo();
		if (proteccionesRobo != null) {
			// Each protection adds its own code, so several codes can be sent together; armoured
			// and reinforced doors are mutually exclusive because both read the same field.
			if (proteccionesRobo.getPuertasAcceso() == ProteccionesRobo.Puertas.BLINDADAS) {
				seguridad.getMedidasSeguridad().add("1");
			}
			if (proteccionesRobo.getAlarma() == ProteccionesRobo.Alarma.CONECTADA_CENTRAL ||
					proteccionesRobo.getAlarma() == ProteccionesRobo.Alarma.NO_CONECTADA_CENTRAL) {
				seguridad.getMedidasSeguridad().add("2");
			}
			if (proteccionesRobo.getCristales() == ProteccionesRobo.Cristales.BLINDADOS) {
				seguridad.getMedidasSeguridad().add("3");
			}
			if (proteccionesRobo.getPuertasAcceso() == ProteccionesRobo.Puertas.ACORAZADAS) {
				seguridad.getMedidasSeguridad().add("4");
			}
			if (proteccionesRobo.getVigilancia() != null && proteccionesRobo.getVigilancia()) {
				seguridad.getMedidasSeguridad().add("5");
			}
			// Locks and bars count as present whenever the field is non-null, whatever value it
			// holds.
			if (proteccionesRobo.getCierres() != null) {
				seguridad.getMedidasSeguridad().add("6");
			}
			if (proteccionesRobo.getRejas() != null) {
				seguridad.getMedidasSeguridad().add("7");
			}
		}
		// "8" is sent when no measure applies, which includes the case where the valuation has no
		// theft protections at all.
		if (seguridad.getMedidasSeguridad().isEmpty()) {
			seguridad.getMedidasSeguridad().add("8");
		}
		informePericial.setSeguridad(seguridad);

		AnalisisRiesgo analisisRiesgo = f.createAnalisisRiesgo();
		// Four element states are tallied; null states count as neither regular nor bad, the same
		// as BUENO.
		EstadoRiesgo.EstadoElemento[] elementos = new EstadoRiesgo.EstadoElemento[]{valoracionDiversos.getEstadoRiesgo().getTuberias(), valoracionDiversos.getEstadoRiesgo().getTuberiasPrivadas(),
				valoracionDiversos.getEstadoRiesgo().getCubiertas(), valoracionDiversos.getEstadoRiesgo().getEstadoInstalaciones()};
		int regulares = 0;
		int malos = 0;
		for (EstadoRiesgo.EstadoElemento e : elementos) {
			if (e == EstadoRiesgo.EstadoElemento.BUENO) {
				continue;
			} else if (e == EstadoRiesgo.EstadoElemento.REGULAR) {
				regulares++;
			} else if (e == EstadoRiesgo.EstadoElemento.MALO) {
				malos++;
			}
		}
		EstadoRiesgo.GravedadElemento filtraciones = valoracionDiversos.getEstadoRiesgo().getFiltraciones();
		// Leaks feed the same counters: occasional leaks count as regular and endemic leaks as
		// bad.
		if (filtraciones == EstadoRiesgo.GravedadElemento.NO_APRECIABLES) {
			// nada
		} else if (filtraciones == EstadoRiesgo.GravedadElemento.OCASIONALES) {
			regulares++;
		} else if (filtraciones == EstadoRiesgo.GravedadElemento.ENDEMICOS) {
			malos++;
		}
		// Any bad element makes the whole installation "Mala". Otherwise any regular element, or
		// an explicit false for regulation compliance, makes it "Regular". For example, tuberias
		// REGULAR plus ENDEMICOS leaks gives malos=1 and therefore "Mala".
		if (malos > 0) {
			analisisRiesgo.setEstadoInstalaciones("Mala");
		} else if (regulares > 0 || (valoracionDiversos.getEstadoRiesgo().getCumpleNormativa() != null && !valoracionDiversos.getEstadoRiesgo().getCumpleNormativa())) {
			analisisRiesgo.setEstadoInstalaciones("Regular");
		} else {
			analisisRiesgo.setEstadoInstalaciones("Buena");
		}
		// toString is called directly on the year, so a missing year of construction throws here.
		analisisRiesgo.setAntiguedad(valoracionDiversos.getDescripcionRiesgo().getAnioConstruccion().toString());
		BigDecimal metros = valoracionDiversos.getDescripcionRiesgo().getMetrosPrincipal();
		// Annex metres are added only when present, e.g. 80 main plus 15 annex sends 95; a null
		// main area throws on add.
		metros = valoracionDiversos.getDescripcionRiesgo().getMetrosAnexos() != null ?
				metros.add(valoracionDiversos.getDescripcionRiesgo().getMetrosAnexos()) : metros;
		analisisRiesgo.setMetros(metros);
		if (valoracionDiversos.getDescripcionRiesgo().getCoeficienteParticipacion() != null) {
			// Rounded to two decimals half-up, so 12.345 becomes 12.35.
			analisisRiesgo.setCoefParticipacion(valoracionDiversos.getDescripcionRiesgo().getCoeficienteParticipacion().setScale(2, RoundingMode.HALF_UP));
		}
		if (valoracionDiversos.getDescripcionRiesgo().getUbicacion() == DescripcionRiesgoDiversos.UbicacionRiesgo.NUCLEO_URBANO) {
			analisisRiesgo.setUbicacion("Casco Urbano");
		} else if (valoracionDiversos.getDescripcionRiesgo().getUbicacion() == DescripcionRiesgoDiversos.UbicacionRiesgo.ZONA_RURAL) {
			analisisRiesgo.setUbicacion("Rural");
		} else if (valoracionDiversos.getDescripcionRiesgo().getUbicacion() == DescripcionRiesgoDiversos.UbicacionRiesgo.ZONA_DESPOBLADA) {
			analisisRiesgo.setUbicacion("Zona despoblada");
		}
		// Declared here but filled only near the end, from the revision reasons.
		String motivoRevision = "";
		String tipoRiesgo = "";
		// OTRO and any type not listed keep the empty string rather than null.
		switch (valoracionDiversos.getDescripcionRiesgo().getTipo()) {
			case CASA:
			case CHALET:
				tipoRiesgo = "Chalet";
				break;
			case ADOSADO:
				tipoRiesgo = "Adosado";
				break;
			case PISO:
				tipoRiesgo = "Piso";
				break;
			case COMUNIDAD:
				tipoRiesgo = "Comunidad";
				break;
			case COMERCIO:
			case INDUSTRIA:
			case OFICINAS:
				tipoRiesgo = "Local Comercial";
				break;
		}
		analisisRiesgo.setTipoRiesgo(tipoRiesgo);
		informePericial.setAnalisisRiesgo(analisisRiesgo);

		// responsable
		List<Implicado> implicados = new ArrayList<>();
		// The policyholder is examined before the other involved parties, so it wins when both
		// qualify as causing party.
		if (expediente.getAsegurado() != null) implicados.add(expediente.getAsegurado());
		implicados.addAll(expediente.getImplicados());
		Implicado implicadoCausante = null;
		for (Implicado i : implicados) {
			if (i.getTipo() != Implicado.Tipo.CAUSANTE) continue;
			if (i.getGeneraSiniestro() == null) continue;
			// Takes the first CAUSANTE whose generaSiniestro flag is explicitly true; a null flag
			// is skipped, not treated as false.
			if (i.getGeneraSiniestro()) {
				implicadoCausante = i;
				break;
			}
		}
		if (implicadoCausante != null) { // pode non haber recobro
			Recobro recobro = null;
			// The recovery is matched to the causing party by id. Without a match, the
			// assumes-damages and insured-amount fields stay unset while the rest of the
			// liable-party data is still sent.
			for (Recobro r : valoracionDiversos.getValoracionDiversosResumen().getRecobros()) {
				if (r.getImplicado().getId() == implicadoCausante.getId()) {
					recobro = r;
					break;
				}
			}
			Responsable responsable = f.createResponsable();
			responsable.setNombreResponsable(implicadoCausante.getRazonSocial());
			responsable.setNIFResponsable(implicadoCausante.getNif());
			if (implicadoCausante.getContacto() != null && StringUtils.isNotBlank(implicadoCausante.getContacto().getTelefono())) responsable.setTelefonoResponsable(implicadoCausante.getContacto().getTelefono());
			responsable.setDireccionResponsable(implicadoCausante.getDireccion());
			if (implicadoCausante.getCompania() != null) responsable.setAseguradoraResponsable(implicadoCausante.getCompania().getNombre());
			if (StringUtils.isNotEmpty(implicadoCausante.getPoliza())) responsable.setPolizaResponsable(transformarPoliza(implicadoCausante.getPoliza()));
			if (recobro != null) {
				// A null asumeDanos is sent as NO.
				responsable.setAsumeDañosResponsable(recobro.getAsumeDanos() != null && recobro.getAsumeDanos() ? Sino.SI : Sino.NO);
				responsable.setCuantiaAseguradaResponsable(recobro.getCuantiaAsegurada());
			}
			informePericial.setResponsable(responsable);
		}

		// perjudicados
		BigDecimal limiteCobertura = BigDecimal.ZERO;
		BigDecimal limiteCoberturaRc = BigDecimal.ZERO;
		// Goods with a null limit are ignored. RC limits are summed apart from all others, e.g.
		// CONTINENTE 100000 and CONTENIDO 20000 give 120000, while an RC of 300000 gives 300000
		// for third parties.
		for (Bien bien : valoracionDiversos.getBienes()) {
			if (bien.getLimite() == null) continue;
			if (bien.getTipo() == Bien.TipoBien.RC) {
				limiteCoberturaRc = limiteCoberturaRc.add(bien.getLimite());
			} else {
				limiteCobertura = limiteCobertura.add(bien.getLimite());
			}
		}

		List<Implicado> implicadosPerjudicados = new ArrayList<>();
		for (Implicado i : expediente.getImplicados()) {
			if (i.getTipo() == Implicado.Tipo.PERJUDICADO) {
				implicadosPerjudicados.add(i);
			}
		}
		// The policyholder is appended after the other injured parties, so when there are already
		// three it is the one dropped by the cap below.
		if (expediente.getAsegurado() != null && expediente.getAsegurado().getTipo() == Implicado.Tipo.PERJUDICADO) {
			implicadosPerjudicados.add(expediente.getAsegurado());
		}
		Perjudicados perjudicados = f.createPerjudicados();
		for (Implicado implicado : implicadosPerjudicados) {
			if (implicado.getTipo() != Implicado.Tipo.PERJUDICADO) continue;
			Perjudicados.Perjudicado perjudicado = f.createPerjudicadosPerjudicado();
			perjudicado.setNombrePerjudicado(implicado.getRazonSocial());
			perjudicado.setNIFPerjudicado(implicado.getNif());
			if (implicado.getContacto() != null && StringUtils.isNotBlank(implicado.getContacto().getTelefono())) perjudicado.setTelefonoPerjudicado(implicado.getContacto().getTelefono());
			perjudicado.setDomicilioPerjudicado(implicado.getDireccion());
			if (implicado.getCompania() != null) perjudicado.setAseguradoraPerjudicado(implicado.getCompania().getNombre());
			if (StringUtils.isNotBlank(implicado.getPoliza())) perjudicado.setPolizaPerjudicado(transformarPoliza(implicado.getPoliza()));
			if (StringUtils.isNotBlank(implicado.getIban())) perjudicado.setCuentaCorrientePerjudicado(implicado.getIban());
			// Compared by reference: the policyholder gets the summed own-goods limit, and every
			// other injured party gets the RC limit.
			if (implicado == expediente.getAsegurado()) {
				perjudicado.setCuantiaAseguradaPerjudicado(limiteCobertura);
			} else {
				perjudicado.setCuantiaAseguradaPerjudicado(limiteCoberturaRc);
			}
			// At most three injured parties are sent. Any further ones are built, logged to stderr
			// and discarded.
			if (perjudicados.getPerjudicado().size() == 3) {
				System.err.println("Demasiados perjudicados para Caser. No se enviará");
				continue;
			}
			perjudicados.getPerjudicado().add(perjudicado);
		}
		// The section is omitted entirely when no injured party exists.
		if (!perjudicados.getPerjudicado().isEmpty()) {
			informePericial.setPerjudicados(perjudicados);
		}

		StringBuilder descripcion = new StringBuilder();
		// Each non-blank text is added with a label and a "; " separator. trim removes only the
		// final space, so the result ends with ';'. For example, a situation "X" alone gives
		// "Descripción del riesgo: X;".
		if (StringUtils.isNotBlank(valoracionDiversos.getDescripcionRiesgo().getSituacion())) {
			descripcion.append("Descripción del riesgo: ").append(valoracionDiversos.getDescripcionRiesgo().getSituacion()).append("; ");
		}
		if (StringUtils.isNotBlank(valoracionDiversos.getDescripcionRiesgo().getRiesgosColindantes())) {
			descripcion.append("Otros riesgos colidantes: ").append(valoracionDiversos.getDescripcionRiesgo().getRiesgosColindantes()).append("; ");
		}
		if (StringUtils.isNotBlank(valoracionDiversos.getDescripcionRiesgo().getOtrosSiniestros())) {
			descripcion.append("Otros siniestros en la zona: ").append(valoracionDiversos.getDescripcionRiesgo().getOtrosSiniestros()).append("; ");
		}
		if (StringUtils.isNotBlank(valoracionDiversos.getDescripcionRiesgo().getAgravaciones())) {
			descripcion.append("Agravaciones del riesgo: ").append(valoracionDiversos.getDescripcionRiesgo().getAgravaciones()).append("; ");
		}
		if (StringUtils.isNotBlank(valoracionDiversos.getDescripcionRiesgo().getObservaciones())) {
			descripcion.append("Observaciones del riego: ").append(valoracionDiversos.getDescripcionRiesgo().getObservaciones()).append("; ");
		}
		if (StringUtils.isNotBlank(valoracionDiversos.getDescripcionSiniestro().getDescripcion())) {
			descripcion.append("Descripción de los daños: ").append(valoracionDiversos.getDescripcionSiniestro().getDescripcion()).append("; ");
		}
		if (StringUtils.isNotBlank(valoracionDiversos.getDescripcionSiniestro().getCausas())) {
			descripcion.append("Causas y circunstancias: ").append(valoracionDiversos.getDescripcionSiniestro().getCausas()).append("; ");
		}
		if (StringUtils.isNotBlank(valoracionDiversos.getDescripcionSiniestro().getReclamacion())) {
			descripcion.append("Reclamación de daños: ").append(valoracionDiversos.getDescripcionSiniestro().getReclamacion()).append("; ");
		}
		if (StringUtils.isNotBlank(valoracionDiversos.getValoracionDiversosResumen().getMotivoFraude())) {
			descripcion.append("Motivo del fraude: ").append(valoracionDiversos.getValoracionDiversosResumen().getMotivoFraude()).append("; ");
		}
		if (StringUtils.isNotBlank(valoracionDiversos.getValoracionDiversosResumen().getAcuerdoEconomicoObservaciones())) {
			descripcion.append("Acuerdo económico: ").append(valoracionDiversos.getValoracionDiversosResumen().getAcuerdoEconomicoObservaciones()).append("; ");
		}
		if (StringUtils.isNotBlank(valoracionDiversos.getValoracionDiversosResumen().getObservaciones())) {
			descripcion.append("Observaciones finales: ").append(valoracionDiversos.getValoracionDiversosResumen().getObservaciones()).append("; ");
		}
		if (StringUtils.isNotBlank(valoracionDiversos.getValoracionDiversosResumen().getConclusiones())) {
			descripcion.append("Conclusiones: ").append(valoracionDiversos.getValoracionDiversosResumen().getConclusiones()).append("; ");
		}
		if (descripcion.length()>0) {
			informePericial.setDescripcionSiniestro(descripcion.toString().trim());
		} else {
			// A fixed text is sent when every field is blank, so the description is never empty.
			informePericial.setDescripcionSiniestro("Sin descripción disponible");
		}

		AnalisisCapitales analisisCapitales = f.createAnalisisCapitales();
		AnalisisCapitales.Capitales capitales = f.createAnalisisCapitalesCapitales();
		for (Bien bien : valoracionDiversos.getBienes()) {
			// compareTo rather than equals, so limits such as 0.00 are skipped as zero too. The
			// capitals block is attached even when no good qualifies.
			if (bien.getLimite() == null || BigDecimal.ZERO.compareTo(bien.getLimite()) == 0) continue;
			AnalisisCapitales.Capitales.Capital capital = f.createAnalisisCapitalesCapitalesCapital();
			capital.setNombreCapital(getNombreBien(bien));
			capital.setPreexistValorNuevo(bien.getPre());
			capital.setDepreciacionCapital(bien.getDepreciacion());
			capitales.getCapital().add(capital);
		}
		analisisCapitales.setCapitales(capitales);
		List<Concurrencia> concurrencias = valoracionDiversos.getValoracionDiversosResumen().getConcurrencias();
		// The concurrence block is attached only when at least one concurrence exists.
		if (!concurrencias.isEmpty()) {
			AnalisisCapitales.ConcurrenciaCapitales concurrenciaCapitales = f.createAnalisisCapitalesConcurrenciaCapitales();
			int contador = 0;
			for (Concurrencia concurrencia : concurrencias) {
				contador++;
				if (contador > 4) break; // só se envían as 4 primeiras concorrencias
				AnalisisCapitales.ConcurrenciaCapitales.Concurrencia concurrenciaCaser = f.createAnalisisCapitalesConcurrenciaCapitalesConcurrencia();
				if (concurrencia.getCompania() != null) {
					concurrenciaCaser.setCompañiaConcurrencia(concurrencia.getCompania().getNombre());
				}
				if (StringUtils.isNotBlank(concurrencia.getPoliza())) {
					concurrenciaCaser.setPolizaConcurrencia(transformarPoliza(concurrencia.getPoliza()));
				}
				// Content and building capitals are summed with nulls as zero and sent as text,
				// e.g. 50000 and 150000 give "200000".
				BigDecimal totalCapitales = BigDecimal.ZERO;
				if (concurrencia.getCapitalAseguradoContenido() != null) {
					totalCapitales = totalCapitales.add(concurrencia.getCapitalAseguradoContenido());
				}
				if (concurrencia.getCapitalAseguradoContinente() != null) {
					totalCapitales = totalCapitales.add(concurrencia.getCapitalAseguradoContinente());
				}
				concurrenciaCaser.setCapitalesConcurrencia(totalCapitales.toString());
				if (concurrencia.getPorcentajeParticipacion() != null) {
					concurrenciaCaser.setPorcentajeConcurrencia(concurrencia.getPorcentajeParticipacion());
				}
				if (concurrencia.getGarantiaAfectada() != null) {
					concurrenciaCaser.setGarantiaAfectadaConcurrencia(concurrencia.getGarantiaAfectada().name());
				}
				concurrenciaCapitales.getConcurrencia().add(concurrenciaCaser);
			}
			analisisCapitales.setConcurrenciaCapitales(concurrenciaCapitales);
		}
		informePericial.setAnalisisCapitales(analisisCapitales);

		String zonaCaser = null;
		// The zone is resolved once from the risk address's province; a missing risk, address,
		// province or matching baremo zone leaves it null, which disables epigraph codes for every
		// damage.
		if (valoracionDiversos.getBaremo() != null) {
			zonaCaser = getZonaBaremo(intervencion.getRiesgo() == null || intervencion.getRiesgo().getDireccion() == null ? null :
					intervencion.getRiesgo().getDireccion().getProvincia(), valoracionDiversos.getBaremo());
		}
		ValoracionDanhos valoracionDanhos = f.createValoracionDaños();
		boolean conCobertura = false;
		for (DanoImplicado danoImplicado : valoracionDiversos.getDanos()) {
			for (DanoDiversos daño : danoImplicado.getDanosIndemnizables()) {
				ValoracionDanhos.Danho danho = f.createValoracionDañosDaño();
				// A single indemnifiable or repairable damage anywhere marks the whole report as
				// covered; other damage types never do.
				if (daño.getTipoDano() == ValoracionDiversos.TipoDano.INDEMNIZABLE ||
					daño.getTipoDano() == ValoracionDiversos.TipoDano.REPARABLE) {
						conCobertura = true;
				}
				// The policyholder's damages are type "2" when the guarantee is aesthetic and "1"
				// otherwise. Another party's damages are type "3" only for PERJUDICADO; any other
				// party leaves the type unset.
				if (expediente.getAsegurado() != null && expediente.getAsegurado().getId() == danoImplicado.getImplicado().getId()) {
					if (daño.getSubGarantia() != null && daño.getSubGarantia().getCategoria() == SubGarantia.TipoSub.DANOS_ESTETICOS_GARANTIA) {
						danho.setTipoDaño("2");
					} else {
						danho.setTipoDaño("1");
					}
				} else {
					if (danoImplicado.getImplicado().getTipo() == Implicado.Tipo.PERJUDICADO) {
						danho.setTipoDaño("3");
					}
				}
				// caser non permite enviar un reparable sen reparador, mandamos indemnizable en ese caso
				boolean anularImportes;
				// Damage types other than indemnifiable or repairable are still sent, but with a
				// zero total. They are labelled Indemnizable when they have neither repairer nor
				// category, and Reparable otherwise.
				if (daño.getTipoDano() == ValoracionDiversos.TipoDano.INDEMNIZABLE) {
					danho.setReparableIndemnizable("Indemnizable");
					anularImportes = false;
				} else if (daño.getTipoDano() == ValoracionDiversos.TipoDano.REPARABLE) {
					danho.setReparableIndemnizable("Reparable");
					anularImportes = false;
				} else {
					anularImportes = true;
					if (daño.getReparador() == null && !StringUtils.isNotBlank(daño.getCategoria())) {
						danho.setReparableIndemnizable("Indemnizable");
					} else {
						danho.setReparableIndemnizable("Reparable");
					}
				}
				// With a baremo, an operation code and a resolved zone, the damage is sent as
				// epigraph plus zone. Otherwise it is sent as a concept plus unit cost.
				boolean hayEpigrafe = valoracionDiversos.getBaremo() != null && StringUtils.isNotBlank(daño.getCodigoOperacion()) && StringUtils.isNotBlank(zonaCaser);
				if (hayEpigrafe) {
					danho.setEpigrafe(daño.getCodigoOperacion());
					danho.setZona(zonaCaser);
				} else {
					danho.setDescripcionDaño(daño.getConcepto());
					danho.setCosteUnidadDaño(daño.getImporteUnitario());
				}
				danho.setUnidadesDaño(daño.getUnidades()); // as unidades envíanse sempre, haxa epígrafe ou non
				if (!anularImportes) {
					danho.setTotalPropuestaDaño(daño.getTotalValoracion());
				} else {
					danho.setTotalPropuestaDaño(BigDecimal.ZERO);
				}
				if (daño.getPorcentajeDepreciacion() != null) {
					// Any depreciation whose integer part is 100 is sent as a plain 100, so 100.00
					// loses its scale and 100.5 also becomes 100. A missing depreciation is sent
					// as zero.
					if (daño.getPorcentajeDepreciacion().intValue() == 100) {
						danho.setDepreciacionDaño(new BigDecimal("100"));
					} else {
						danho.setDepreciacionDaño(daño.getPorcentajeDepreciacion());
					}
				} else {
					danho.setDepreciacionDaño(BigDecimal.ZERO);
				}
				if (daño.getBien() != null) {
					danho.setCapitalesDaño(getNombreBien(daño.getBien()));
				}
				valoracionDanhos.getDaño().add(danho);
			}
		}
		// The valuation block is omitted when no damages exist, which estadoAceptado true has
		// already excluded.
		if (!valoracionDanhos.getDaño().isEmpty()) {
			informePericial.setValoracionDaños(valoracionDanhos);
		}

		PropuestaFinal propuestaFinal = f.createPropuestaFinal();
		propuestaFinal.setAceptacionCliente(valoracionDiversos.getValoracionDiversosResumen().isAcuerdoEconomico() ? Sino.SI : Sino.NO);
		// Only an explicit SI counts as fraud; any other value, including null, is sent as NO.
		propuestaFinal.setFraude(valoracionDiversos.getValoracionDiversosResumen().getPosibleFraude() == ValoracionHelper.TipoBooleano3.SI ? Sino.SI : Sino.NO);
		// Any recovery at all, even one unrelated to the causing party, marks the claim as
		// recoverable.
		propuestaFinal.setRecobrable(valoracionDiversos.getValoracionDiversosResumen().getRecobros().isEmpty() ? Sino.NO : Sino.SI);
		propuestaFinal.setPrestacionConCobertura(conCobertura ? Sino.SI : Sino.NO);
		propuestaFinal.setSiniestroCubierto(conCobertura ? Sino.SI : Sino.NO);
		// The applied article is sent only for a covered report.
		if (conCobertura && StringUtils.isNotBlank(valoracionDiversos.getValoracionDiversosResumen().getArticuloAplicado())) {
			propuestaFinal.setArticuloAplicado(valoracionDiversos.getValoracionDiversosResumen().getArticuloAplicado());
		}
		// Depreciation and underinsurance amounts are summed with nulls as zero, e.g. 300 and 200
		// give 500. The proportional-rule block is attached only when the sum is non-zero.
		BigDecimal reglaProporcional = BigDecimal.ZERO;
		if (valoracionDiversos.getValoracionDiversosResumen().getImporteDepreciacion() != null) {
			reglaProporcional = reglaProporcional.add(valoracionDiversos.getValoracionDiversosResumen().getImporteDepreciacion());
		}
		if (valoracionDiversos.getValoracionDiversosResumen().getImporteInfraseguro() != null) {
			reglaProporcional = reglaProporcional.add(valoracionDiversos.getValoracionDiversosResumen().getImporteInfraseguro());
		}
		if (reglaProporcional != null && BigDecimal.ZERO.compareTo(reglaProporcional) != 0) {
			PropuestaFinal.ReglaProporcional reglaProporcionalObj = f.createPropuestaFinalReglaProporcional();
			reglaProporcionalObj.setIndemnizarPropiosRegla(reglaProporcional);
			propuestaFinal.setReglaProporcional(reglaProporcionalObj);

		}
		// Three suggestions are weighed; the theft one is null when there are no theft
		// protections, and fire protections must be present.
		ValoracionHelper.TipoSugerencia[] tipos = new ValoracionHelper.TipoSugerencia[]{valoracionDiversos.getEstadoRiesgo().getSugerencia(),
				valoracionDiversos.getProteccionesIncendio().getSugerencia(), proteccionesRobo != null ? proteccionesRobo.getSugerencia() : null};
		int anular = 0;
		int revisar = 0;
		for (ValoracionHelper.TipoSugerencia tipo : tipos) {
			if (tipo == ValoracionHelper.TipoSugerencia.ANULAR) {
				anular++;
			} else if (tipo == ValoracionHelper.TipoSugerencia.REVISAR) {
				revisar++;
			} else {
				tipo = ValoracionHelper.TipoSugerencia.MANTENER;
			}
		}
		PropuestaFinal.Recomendacion recomendacion = f.createPropuestaFinalRecomendacion();
		// ANULAR outranks REVISAR. Nulls and any other value count as Mantener, so a single ANULAR
		// among the three yields "Anular".
		if (anular > 0) {
			recomendacion.setTipoRecomendacion("Anular");
		} else if (revisar > 0) {
			recomendacion.setTipoRecomendacion("Revisar");
		} else {
			recomendacion.setTipoRecomendacion("Mantener");
		}
		// Revision reasons are concatenated with labels in the order state, theft, fire, and the
		// trailing space is trimmed before sending.
		if (StringUtils.isNotBlank(valoracionDiversos.getEstadoRiesgo().getMotivoParaRevision())) {
			motivoRevision = "Motivo revision estado: " + valoracionDiversos.getEstadoRiesgo().getMotivoParaRevision() + "; ";
		}
		if (proteccionesRobo != null && StringUtils.isNotBlank(proteccionesRobo.getMotivoParaRevision()) ) {
			motivoRevision += "Motivo revision prot. robo: " + valoracionDiversos.getProteccionesRobo().getMotivoParaRevision() + "; ";
		}
		if (StringUtils.isNotBlank(valoracionDiversos.getProteccionesIncendio().getMotivoParaRevision())) {
			motivoRevision += "Motivo revision prot. incendio: " + valoracionDiversos.getProteccionesIncendio().getMotivoParaRevision() + "; " ;
		}
		if (!motivoRevision.isEmpty()) {
			recomendacion.setMotivoRecomendacion(motivoRevision.trim());
		}
		propuestaFinal.setRecomendacion(recomendacion);

		// The consortium block is sent only when its flag was answered; a null answer omits it.
		if (valoracionDiversos.getValoracionDiversosResumen().getSiniestroAsumidoConsorcio() != null) {
			PropuestaFinal.SiniestroConsorcio siniestroConsorcio = f.createPropuestaFinalSiniestroConsorcio();
			siniestroConsorcio.setAsumidoConsorcio(valoracionDiversos.getValoracionDiversosResumen().getSiniestroAsumidoConsorcio() ? Sino.SI : Sino.NO);
			siniestroConsorcio.setMotivoConsorcio(valoracionDiversos.getValoracionDiversosResumen().getMotivoSiniestroConsorciable());
			propuestaFinal.setSiniestroConsorcio(siniestroConsorcio);
		}

		PropuestaFinal.DatosPerito datosPerito = f.createPropuestaFinalDatosPerito();
		String perito = intervencion.getPeritoResponsable().getUsuario().getNomeCompleto();
		// Falls back to the expert's display name when the user's full name is blank.
		datosPerito.setPerito(StringUtils.isBlank(perito) ? intervencion.getPeritoResponsable().getNombreMostrar() : perito);
		datosPerito.setDNIPerito(intervencion.getPeritoResponsable().getUsuario().getNif());
		if (StringUtils.isNotBlank(intervencion.getPeritoResponsable().getEstudios())) {
			datosPerito.setTitulacionPerito(intervencion.getPeritoResponsable().getEstudios());

		} else {
			// A default qualification is sent when the expert has no studies recorded.
			datosPerito.setTitulacionPerito("Grado básico o superior");
		}
		propuestaFinal.setDatosPerito(datosPerito);

		informePericial.setPropuestaFinal(propuestaFinal);
		return informePericial;
	}

	/**
	 * Prefers the alias. Otherwise fixed labels are used for content, building and RC, and
	 * ENTRADA_MANUAL uses its own name. The final return covers any other type by enum name; null
	 * goods return null.
	 */
	private static String getNombreBien(Bien bien) {
		if (bien == null) return null;
		if (StringUtils.isNotBlank(bien.getAlias())) return bien.getAlias();
		switch (bien.getTipo()) {
			case CONTENIDO:
				return "CONTENIDO";
			case CONTINENTE:
				return "CONTINENTE";
			case RC:
				return "R.C.";
			case ENTRADA_MANUAL:
				return bien.getNombre();
		}
		return bien.getTipo().name(); // no debería, pero bueno
	}

	private static String transformarPoliza(String poliza) {
		if (poliza == null) return null;
		// A policy starting with a space is only trimmed and never matched against the pattern.
		if (poliza.startsWith(" ")) {
			return poliza.trim();
		}

		Matcher m = PATRON_POLIZA.matcher(poliza.trim());
		// For a six-segment policy such as "A/B/C/D/E/F", only "F" is sent. Any other shape is
		// returned unchanged and untrimmed.
		return m.matches() ? m.group(1) : poliza;
	}

	private static String getIdExpediente(String idCaser) {
		// Returns the last slash-separated segment, e.g. "X/Y/Z" gives "Z". split drops trailing
		// empty strings, so "X/Y/" gives "Y". Ids without a slash, including blank or null ids,
		// are returned unchanged.
		if (StringUtils.isNotBlank(idCaser) && idCaser.contains("/")) {
			String[] partes = idCaser.split("/");
			return partes[partes.length - 1];
		}
		return idCaser;
	}

	private static String getZonaBaremo(Provincia provincia, BaremoReparadores baremo) {
		if (provincia == null || provincia.getCodigo() == null || baremo == null || baremo.getZonas() == null) return null;
		BaremoProvincia bp = null;
		// Uses the first zone whose province code equals the given one; provinces without a code
		// never match.
		for (BaremoProvincia b : baremo.getZonas()) {
			if (b.getProvincia() != null && provincia.getCodigo().equals(b.getProvincia().getCodigo())) {
				bp = b;
				break;
			}
		}
		if (bp != null) {
			// Only baremo zones "1" and "2" map to a Caser code; any other value, or no matching
			// province, yields null.
			if ("1".equals(bp.getZona())) {
				return ZONA_PENINSULA_ALTA;
			} else if ("2".equals(bp.getZona())) {
				return ZONA_PENINSULA_BAJA;
			}
		}
		return null;
	}

}
