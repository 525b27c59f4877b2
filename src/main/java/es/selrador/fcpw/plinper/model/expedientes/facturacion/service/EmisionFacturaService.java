/*
 * Creates and persists billing records in the current Hibernate session, inside a transaction that
 * rolls back on any exception. xerarMinuta and xerarLiquidacion fill a minuta or a perito's
 * liquidation from an honorario through MinutaHelper and LiquidacionHelper, then derive the stored
 * totals from the per-band getters. emitirFactura numbers a Factura per issuing gabinete and year
 * and copies the recipient's fiscal data. It computes lines, taxes and totals either alongside a
 * minuta or from hand-written lines alone. emitirLiquidacionFacturable gathers the liquidations
 * that listarLiquidacionsPendentes returns into one numbered settlement, and once saved as
 * concepts they no longer count as pending.
 */
package es.selrador.fcpw.plinper.model.expedientes.facturacion.service;

import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.facturacion.ConfiguracionFacturacion;
import es.selrador.fcpw.plinper.model.entorno.honorarios.Honorario;
import es.selrador.fcpw.plinper.model.entorno.honorarios.service.EdicionHonorariosService;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Liquidacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.LiquidacionConcepto;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Minuta;
import es.selrador.fcpw.plinper.model.expedientes.expediente.MinutaConcepto;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.HitoHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.LiquidacionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.MinutaHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.MinutaService;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.CalculoHelper;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.EstadoFactura;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.Factura;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.ImpuestoFactura;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.LineaFactura;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.facturacion.custom.Impuesto;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.ImpuestoLiquidacion;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.LiquidacionFacturable;
import es.selrador.fcpw.plinper.model.expedientes.liquidacionfacturable.LiquidacionFacturableConcepto;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Minuta dunha intervención segundo un baremo de honorarios (MinutaHelper) e a factura que se
 * emite dela (FacturacionHelper.crearFactura) ou de conceptos escritos a man; liquidación ao
 * perito (LiquidacionHelper) e a liquidación facturable que xunta as pendentes.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class EmisionFacturaService {

	@Autowired private SessionFactory sessionFactory;
	/**
	 * Supplies existing minutas and each gabinete's billing configuration.
	 */
	@Autowired private MinutaService minutaService;
	/**
	 * Supplies the collaborator configuration between the requester's gabinete and the perito's
	 * gabinete.
	 */
	@Autowired private EdicionHonorariosService edicionHonorariosService;
	/**
	 * Handed to the helpers together with the locale when they build concept texts.
	 */
	@Autowired private MessageSource messageSource;

	/**
	 * Every query, save and delete in this class goes through the session bound to the current
	 * transaction.
	 */
	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Xera (ou volve xerar) a minuta da intervención cos conceptos do honorario; os totais que
	 * MinutaHelper non enche (bases, impostos) quedan coma a suma dos seus tramos.
	 */
	public Minuta xerarMinuta(Intervencion intervencion, Honorario honorario, Personal personal, Locale locale) {
		// The requester's gabinete scopes both the minuta lookup and the billing configuration.
		Long gabineteId = personal.getGabinete().getId();
		// A null result means there is no minuta yet for this intervention in this gabinete, so a
		// new one is built.
		Minuta minuta = minutaService.recuperarMinuta(intervencion.getId(), gabineteId);
		if (minuta == null) {
			minuta = new Minuta();
			minuta.setIntervencion(intervencion);
		} else {
			// On regeneration the old concepts are deleted and the list is emptied, so the new
			// concepts replace them instead of adding to them; baseImponible1 left by the previous
			// run is also reset.
			for (MinutaConcepto concepto : minuta.getConceptos()) {
				sesion().delete(concepto);
			}
			minuta.getConceptos().clear();
			minuta.setBaseImponible1(null);
		}
		// A new Minuta may have no list, and the helper needs one to add concepts to.
		if (minuta.getConceptos() == null) {
			minuta.setConceptos(new ArrayList<MinutaConcepto>());
		}
		minuta.setHonorario(honorario);
		minuta.setFecha(Calendar.getInstance());
		// Os hitos da intervención (se os ten) van no resumo do que se xeran os conceptos
		MinutaHelper.addConceptosSegunHonorario(new ResumenIntervencion(personal, intervencion, HitoHelper.verificarHito(intervencion)), minuta, honorario,
				minutaService.getConfiguracionFacturacion(gabineteId), messageSource, locale);
		// The helper leaves these totals unset. Null bands count as zero, so impuesto1 21.00,
		// impuesto2 null, impuesto3 4.20 and impuesto4 null give totalImpuestos 25.20.
		minuta.setTotalBases(minuta.getTotalBaseImponible());
		minuta.setTotalImpuestos(CalculoHelper.defaultZero(minuta.getTotalImpuesto1()).add(CalculoHelper.defaultZero(minuta.getTotalImpuesto2()))
				.add(CalculoHelper.defaultZero(minuta.getTotalImpuesto3())).add(CalculoHelper.defaultZero(minuta.getTotalImpuesto4())));
		minuta.setImporteTotal(minuta.getTotalSinRetenciones());
		// saveOrUpdate covers both the new minuta and the reused persistent one.
		sesion().saveOrUpdate(minuta);
		return minuta;
	}

	/**
	 * Emite a factura enlazada no formulario: número seguinte do gabinete emisor no ano (co prefixo
	 * da súa configuración de facturación), liñas (as
	 * escritas a man na intervención dada, co IVA escollido polo seu id), impostos e totais.
	 */
	public void emitirFactura(Factura factura, Intervencion intervencion, Minuta minuta) {
		// One instant serves as the numbering year and as the default emission date.
		Calendar agora = Calendar.getInstance();
		int ano = agora.get(Calendar.YEAR);
		// The counter restarts for each issuer and year: it is the highest existing counter plus
		// one, or 1 when there is none. For example, a last counter of 41 this year gives 42.
		Integer ultimo = (Integer) sesion().createQuery("select max(f.contadorNumero) from Factura f where f.gabineteEmisor = :emisor and f.anoNumero = :ano")
				.setParameter("emisor", factura.getGabineteEmisor()).setParameter("ano", ano).uniqueResult();
		ConfiguracionFacturacion configuracion = minutaService.getConfiguracionFacturacion(factura.getGabineteEmisor().getId());
		// The configured prefix is used only when the form gave none; without a configuration the
		// prefix stays null.
		if (factura.getPrefijoNumero() == null && configuracion != null) {
			factura.setPrefijoNumero(configuracion.getPrefijo());
		}
		factura.setAnoNumero(ano);
		factura.setContadorNumero(ultimo == null ? 1 : ultimo + 1);
		// The number is the prefix (empty when null), the formatted year, a slash and the
		// formatted counter; the formatting is done by Factura.
		factura.setNumeroFactura(StringUtils.defaultString(factura.getPrefijoNumero()) + factura.getAnoFacturaFormateado() + "/" + factura.getContadorFacturaFormateado());
		factura.setEstado(EstadoFactura.EMITIDA);
		// Datos fiscais do destinatario no momento da emisión
		DatosFiscales datos = factura.getCompania() != null ? factura.getCompania().getDatosFacturacion()
				: factura.getCliente() != null ? factura.getCliente().getDatosFiscalesParaFacturacion()
				: factura.getGabinete() != null ? factura.getGabinete().getDatosFiscalesParaFacturacion() : null;
		// Recipient precedence is compania, then cliente, then gabinete. With none of them, the
		// name, CIF and address keep the values from the form.
		if (datos != null) {
			factura.setNombre(datos.getRazonSocial());
			factura.setCif(datos.getCif());
			factura.setDireccion(new Direccion(datos.getDireccion()));
		}
		// Os topónimos baleiros (sen código) quedan sen gardar
		Direccion direccion = factura.getDireccion();
		if (direccion.getProvincia() != null && direccion.getProvincia().getCodigo() == null) {
			direccion.setProvincia(null);
		}
		if (direccion.getMunicipio() != null && direccion.getMunicipio().getCodigo() == null) {
			direccion.setMunicipio(null);
		}
		if (direccion.getLocalidad() != null && direccion.getLocalidad().getCodigo() == null) {
			direccion.setLocalidad(null);
		}
		// An emission date given in the form is kept.
		if (factura.getFechaEmision() == null) {
			factura.setFechaEmision(agora);
		}

		List<LineaFactura> lineas = new ArrayList<LineaFactura>();
		BigDecimal bases = BigDecimal.ZERO;
		// Keyed by IVA id in insertion order, so the manual taxes follow the order in which each
		// IVA first appears.
		Map<Long, ImpuestoFactura> impuestosManuais = new LinkedHashMap<Long, ImpuestoFactura>();
		for (LineaFactura linea : factura.getLineasFactura()) {
			// Empty form rows (null or without a base) are dropped and never saved.
			if (linea == null || linea.getBaseImponible() == null) {
				continue;
			}
			linea.setFactura(factura);
			// Every kept line is tied to the given intervention, which may be null.
			linea.setIntervencion(intervencion);
			if (linea.getIva() != null) {
				// The form carries only the IVA id, so it is replaced by the persistent Iva, or
				// cleared when the id is null.
				linea.setIva(linea.getIva().getId() == null ? null : (Iva) sesion().get(Iva.class, linea.getIva().getId()));
			}
			// Only without a minuta are taxes grouped from the lines. For example, lines of 100
			// and 50 at one IVA and 30 at another give two taxes with bases 150 and 30.
			if (minuta == null && linea.getIva() != null) {
				ImpuestoFactura impuesto = impuestosManuais.get(linea.getIva().getId());
				if (impuesto == null) {
					impuesto = new ImpuestoFactura();
					impuesto.setIva(linea.getIva());
					impuesto.setBaseImponible(BigDecimal.ZERO);
					impuestosManuais.put(linea.getIva().getId(), impuesto);
				}
				impuesto.setBaseImponible(impuesto.getBaseImponible().add(linea.getBaseImponible()));
			}
			bases = bases.add(linea.getBaseImponible());
			lineas.add(linea);
		}
		factura.setLineasFactura(lineas);
		// With a minuta, the taxes already on the factura are kept. Without one, they are replaced
		// by the per-IVA groups, and the IRPF base becomes the sum of the line bases.
		if (minuta == null) {
			factura.setImpuestosFactura(new ArrayList<ImpuestoFactura>(impuestosManuais.values()));
			factura.setBaseImponibleIrpf(bases);
		}
		BigDecimal impuestos = BigDecimal.ZERO;
		// Each tax gets its rate from its IVA, and its amount is CalculoHelper.porcentaje of its
		// base (null as zero) with 2 as the precision argument; the amounts add up to the tax
		// total.
		for (ImpuestoFactura impuesto : factura.getImpuestosFactura()) {
			impuesto.setFactura(factura);
			impuesto.setPorcentajeImpuesto(impuesto.getIva().getValor());
			impuesto.setImporteImpuesto(CalculoHelper.porcentaje(CalculoHelper.defaultZero(impuesto.getBaseImponible()), impuesto.getIva().getValor(), 2));
			impuestos = impuestos.add(impuesto.getImporteImpuesto());
		}
		// IRPF comes from the minuta; without one, whatever the form set is kept.
		if (minuta != null) {
			factura.setPorcentajeIrpf(minuta.getPorcentajeIrpf());
			factura.setTotalIrpf(minuta.getTotalIrpf());
		}
		factura.setTotalBaseImponible(bases);
		factura.setTotalImpuestos(impuestos);
		// Total is bases plus taxes minus IRPF, with null IRPF as zero; for example, 180 + 37.80 -
		// 27 = 190.80.
		factura.setImporteTotal(bases.add(impuestos).subtract(CalculoHelper.defaultZero(factura.getTotalIrpf())));
		// The factura is saved first, then each kept line that points to it.
		sesion().save(factura);
		for (LineaFactura linea : lineas) {
			sesion().save(linea);
		}
	}

	/**
	 * Xera a liquidación ao perito da intervención segundo o baremo de honorarios (só as súas
	 * visitas), cos totais de bases e impostos como a suma dos seus tramos e a retención da
	 * configuración de colaborador do gabinete do perito.
	 */
	public Liquidacion xerarLiquidacion(Intervencion intervencion, Honorario honorario, Personal perito, Personal personal, Locale locale) {
		// The billing configuration comes from the requester's gabinete, and the collaborator
		// setup from the pair of requester and perito gabinetes.
		Long gabineteId = personal.getGabinete().getId();
		// A new liquidation is created on every call, unlike xerarMinuta, which reuses an existing
		// minuta.
		Liquidacion liquidacion = new Liquidacion();
		liquidacion.setIntervencion(intervencion);
		liquidacion.setPersonal(perito);
		liquidacion.setHonorario(honorario);
		liquidacion.setFecha(Calendar.getInstance());
		liquidacion.setConceptos(new ArrayList<LiquidacionConcepto>());
		LiquidacionHelper.addConceptosSegunHonorario(new ResumenIntervencion(personal, intervencion, HitoHelper.verificarHito(intervencion)),
				liquidacion, honorario, minutaService.getConfiguracionFacturacion(gabineteId),
				edicionHonorariosService.getConfiguracionColaborador(gabineteId, perito.getGabinete().getId()), messageSource, locale);
		// Totals are derived exactly as in xerarMinuta, with null bands counted as zero.
		liquidacion.setTotalBases(liquidacion.getTotalBaseImponible());
		liquidacion.setTotalImpuestos(CalculoHelper.defaultZero(liquidacion.getTotalImpuesto1()).add(CalculoHelper.defaultZero(liquidacion.getTotalImpuesto2()))
				.add(CalculoHelper.defaultZero(liquidacion.getTotalImpuesto3())).add(CalculoHelper.defaultZero(liquidacion.getTotalImpuesto4())));
		liquidacion.setImporteTotal(liquidacion.getTotalSinRetenciones());
		sesion().save(liquidacion);
		return liquidacion;
	}

	/** Liquidacións do persoal emitidas no gabinete que aínda non van nunha liquidación facturable. */
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<Liquidacion> listarLiquidacionsPendentes(Long gabineteId, Long personalId) {
		// A liquidation is pending while no LiquidacionFacturableConcepto references it; ordering
		// by id keeps the list order stable.
		return sesion().createQuery("from Liquidacion l where l.personal.id = :personal and l.intervencion.expediente.gabinete.id = :gabinete"
				+ " and not exists (from LiquidacionFacturableConcepto c where c.liquidacion = l) order by l.id")
				.setParameter("personal", personalId).setParameter("gabinete", gabineteId).list();
	}

	/**
	 * Emite a liquidación facturable enlazada no formulario: cada concepto é unha liquidación
	 * pendente do persoal (dada polo seu id) coa súa intervención e importes; os totais son a suma,
	 * cun imposto por tipo de IVA das liquidacións, e leva o número de autofactura seguinte do gabinete.
	 */
	public LiquidacionFacturable emitirLiquidacionFacturable(LiquidacionFacturable datos, Long gabineteId, Personal personal) {
		// The form's fields are copied into a new entity, and the form object itself is never
		// saved.
		LiquidacionFacturable liquidacionFacturable = new LiquidacionFacturable();
		liquidacionFacturable.actualizarCamposDesde(datos);
		// The code and the autofactura counter are each the issuer's highest value plus one across
		// all years, starting at 1.
		Integer ultimo = (Integer) sesion().createQuery("select max(l.codigo) from LiquidacionFacturable l where l.emisor.id = :emisor")
				.setParameter("emisor", gabineteId).uniqueResult();
		liquidacionFacturable.setCodigo(ultimo == null ? 1 : ultimo + 1);
		Integer ultimaAutofactura = (Integer) sesion().createQuery("select max(l.contadorNumeroAutofactura) from LiquidacionFacturable l where l.emisor.id = :emisor")
				.setParameter("emisor", gabineteId).uniqueResult();
		liquidacionFacturable.setContadorNumeroAutofactura(ultimaAutofactura == null ? 1 : ultimaAutofactura + 1);
		// load gives a Gabinete reference by id without reading its data first.
		liquidacionFacturable.setEmisor((Gabinete) sesion().load(Gabinete.class, gabineteId));
		liquidacionFacturable.setPersonal(personal);
		liquidacionFacturable.setFechaEnvio(Calendar.getInstance());
		// The payment invoice date is the same instant as the send date.
		liquidacionFacturable.setFechaEmisionFacturaPago(liquidacionFacturable.getFechaEnvio());
		// Only ids pending right now are accepted; concepts pointing to any other liquidation,
		// such as one already in a settlement or belonging to other personal, are skipped.
		List<Long> pendentes = new ArrayList<Long>();
		for (Liquidacion liquidacion : listarLiquidacionsPendentes(gabineteId, personal.getId())) {
			pendentes.add(liquidacion.getId());
		}
		List<LiquidacionFacturableConcepto> conceptos = new ArrayList<LiquidacionFacturableConcepto>();
		BigDecimal bases = BigDecimal.ZERO;
		BigDecimal impuestos = BigDecimal.ZERO;
		BigDecimal irpf = BigDecimal.ZERO;
		Map<Long, ImpuestoLiquidacion> impuestosPorIva = new LinkedHashMap<Long, ImpuestoLiquidacion>();
		for (LiquidacionFacturableConcepto enviado : datos.getConceptos()) {
			if (enviado == null || enviado.getLiquidacion() == null || !pendentes.contains(enviado.getLiquidacion().getId())) {
				continue;
			}
			Liquidacion liquidacion = (Liquidacion) sesion().get(Liquidacion.class, enviado.getLiquidacion().getId());
			LiquidacionFacturableConcepto concepto = new LiquidacionFacturableConcepto();
			concepto.setLiquidacionFacturable(liquidacionFacturable);
			concepto.setLiquidacion(liquidacion);
			concepto.setIntervencion(liquidacion.getIntervencion());
			// A blank description falls back to the intervention's code.
			concepto.setDescripcion(StringUtils.defaultIfBlank(enviado.getDescripcion(), liquidacion.getIntervencion().getCodigoIntervencion()));
			// Amounts come from the stored liquidation, never from the form.
			concepto.setBaseImponible(CalculoHelper.defaultZero(liquidacion.getTotalBases()));
			concepto.setImpuestos(CalculoHelper.defaultZero(liquidacion.getTotalImpuestos()));
			concepto.setTotal(concepto.getBaseImponible().add(concepto.getImpuestos()));
			bases = bases.add(concepto.getBaseImponible());
			impuestos = impuestos.add(concepto.getImpuestos());
			irpf = irpf.add(CalculoHelper.defaultZero(liquidacion.getTotalIrpf()));
			// Overwritten for each concept, so the last accepted liquidation's percentage is the
			// one kept.
			liquidacionFacturable.setPorcentajeIrpf(liquidacion.getPorcentajeIrpf());
			conceptos.add(concepto);
			// Un imposto da liquidación facturable por cada tipo de IVA dos tramos das súas liquidacións
			for (Impuesto tramo : Impuesto.getImpuestos(liquidacion)) {
				// Bands without an IVA add nothing to the grouped taxes.
				if (tramo.getIva() == null) {
					continue;
				}
				ImpuestoLiquidacion impuesto = impuestosPorIva.get(tramo.getIva().getId());
				if (impuesto == null) {
					impuesto = new ImpuestoLiquidacion();
					impuesto.setLiquidacion(liquidacionFacturable);
					impuesto.setIva(tramo.getIva());
					impuesto.setPorcentajeImpuesto(tramo.getIva().getValor());
					impuesto.setBaseImponible(BigDecimal.ZERO);
					impuesto.setImporteImpuesto(BigDecimal.ZERO);
					impuestosPorIva.put(tramo.getIva().getId(), impuesto);
				}
				// Bands with the same IVA accumulate; for example, two liquidations each with base
				// 100 at one IVA give a single tax with base 200.
				impuesto.setBaseImponible(impuesto.getBaseImponible().add(CalculoHelper.defaultZero(tramo.getBaseImponible())));
				impuesto.setImporteImpuesto(impuesto.getImporteImpuesto().add(CalculoHelper.defaultZero(tramo.getImporteImpuesto())));
			}
		}
		liquidacionFacturable.setConceptos(conceptos);
		liquidacionFacturable.setImpuestosLiquidacion(new ArrayList<ImpuestoLiquidacion>(impuestosPorIva.values()));
		liquidacionFacturable.setTotalBaseImponible(bases);
		liquidacionFacturable.setTotalImpuestos(impuestos);
		// The IRPF base is the sum of the concept bases.
		liquidacionFacturable.setBaseImponibleIrpf(bases);
		liquidacionFacturable.setTotalIrpf(irpf);
		// Total is bases plus taxes minus IRPF; with no accepted concepts every total is zero.
		liquidacionFacturable.setImporteTotal(bases.add(impuestos).subtract(irpf));
		sesion().save(liquidacionFacturable);
		return liquidacionFacturable;
	}
}
