package es.selrador.fcpw.plinper.model.control.tpv.service;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.controller.control.creditos.ImportesCompraTpv;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.creditos.CompraCreditosConfig;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.gabinete.PaqueteIntervenciones;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.control.tpv.OperacionTpv;
import es.selrador.fcpw.plinper.model.control.tpv.OperacionTpv.EstadoOperacionTpv;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Compra de créditos por TPV (Redsys, firma HMAC_SHA256_V1): prepara la petición firmada de una
 * operación PENDIENTE y procesa la notificación del TPV. Los créditos solo se suman al gabinete con
 * una notificación de firma válida que da el pago por bueno (Ds_Response 0000-0099) por el importe
 * de la operación.
 */
@Service
@Transactional
public class CompraCreditosTpvService {

	private static final Logger LOG = LoggerFactory.getLogger(CompraCreditosTpvService.class);

	private static final ObjectMapper JSON = new ObjectMapper();

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private ConfiguracionHelper configuracionHelper;

	private Session sesion() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Importes de una compra según la configuración de compra de créditos: euros por crédito,
	 * IVA redondeado al céntimo.
	 *
	 * @throws IllegalArgumentException si la base no llega a la compra mínima
	 */
	public ImportesCompraTpv calcularImportes(int numeroCreditos) {
		CompraCreditosConfig config = (CompraCreditosConfig) sesion().createQuery("from CompraCreditosConfig c order by c.id")
				.setMaxResults(1).uniqueResult();
		BigDecimal base = config.getEurosCredito().multiply(BigDecimal.valueOf(numeroCreditos)).setScale(2, RoundingMode.HALF_UP);
		if (numeroCreditos <= 0 || base.compareTo(config.getCompraMinima()) < 0) {
			throw new IllegalArgumentException("Compra por debajo del mínimo de " + config.getCompraMinima() + " euros");
		}
		BigDecimal iva = base.multiply(config.getTipoIve()).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
		return new ImportesCompraTpv(base, config.getTipoIve(), iva, base.add(iva));
	}

	/**
	 * Anota la operación PENDIENTE y devuelve los datos firmados que el navegador envía al TPV.
	 */
	public DatosPeticionTpv iniciarCompraCreditos(long personalId, int numeroCreditos, String urlNotificacion) {
		ImportesCompraTpv importes = calcularImportes(numeroCreditos);
		Personal personal = (Personal) sesion().get(Personal.class, personalId);
		OperacionTpv operacion = OperacionTpv.generarNuevaOperacionCompraCreditos(importes.getBaseImponibleCentimos(), importes.getTipoIVA(),
				importes.getImporteIVACentimos(), importes.getTotalCompraCentimos(), numeroCreditos,
				numeroCreditos + " créditos", personal.getGabinete().getNombre(), personal);
		sesion().save(operacion);

		Map<String, String> parametros = new LinkedHashMap<String, String>();
		parametros.put("DS_MERCHANT_AMOUNT", String.valueOf(operacion.getImporteTotalCentimos()));
		parametros.put("DS_MERCHANT_ORDER", operacion.getNumeroPedido());
		parametros.put("DS_MERCHANT_MERCHANTCODE", (String) config(PlinperConfiguracion.REDSYS_MERCHANT_CODE));
		parametros.put("DS_MERCHANT_CURRENCY", (String) config(PlinperConfiguracion.REDSYS_MERCHANT_CURRENCY));
		parametros.put("DS_MERCHANT_TRANSACTIONTYPE", (String) config(PlinperConfiguracion.REDSYS_MERCHANT_TRANSACTION_TYPE));
		parametros.put("DS_MERCHANT_TERMINAL", (String) config(PlinperConfiguracion.REDSYS_MERCHANT_TERMINAL));
		parametros.put("DS_MERCHANT_MERCHANTNAME", (String) config(PlinperConfiguracion.REDSYS_MERCHANT_NAME));
		parametros.put("DS_MERCHANT_MERCHANTURL", urlNotificacion);
		try {
			String codificados = Base64.getEncoder().encodeToString(JSON.writeValueAsBytes(parametros));
			return new DatosPeticionTpv(codificados, Base64.getEncoder().encodeToString(firmar(operacion.getNumeroPedido(), codificados)),
					(String) config(PlinperConfiguracion.REDSYS_VERSION_FIRMA), (String) config(PlinperConfiguracion.REDSYS_PETICION_URL));
		} catch (Exception e) {
			throw new IllegalStateException("No se pudo firmar la petición al TPV", e);
		}
	}

	/**
	 * Procesa la notificación del TPV (Ds_MerchantParameters y Ds_Signature). Con pago aceptado
	 * crea el paquete TPV y suma los créditos; si no, la operación queda RECHAZADA.
	 *
	 * @return el paquete creado, o null si la compra no se concede
	 */
	public PaqueteIntervenciones procesarNotificacion(String parametrosCodificados, String firma) {
		DatosNotificacionTpv datos;
		try {
			JsonNode json = JSON.readTree(Base64.getDecoder().decode(parametrosCodificados));
			datos = new DatosNotificacionTpv(json.path("Ds_Amount").asText(null), json.path("Ds_Order").asText(null),
					json.path("Ds_MerchantCode").asText(null), json.path("Ds_Currency").asText(null),
					json.path("Ds_Response").asText(null), json.path("Ds_AuthorisationCode").asText(null));
		} catch (Exception e) {
			LOG.warn("Notificación de TPV ilegible", e);
			return null;
		}
		if (!datos.isDatosCubiertos()) {
			LOG.warn("Notificación de TPV incompleta para el pedido {}", datos.getNumeroPedido());
			return null;
		}
		OperacionTpv operacion = (OperacionTpv) sesion().createQuery("from OperacionTpv o where o.numeroPedido = :numero")
				.setParameter("numero", datos.getNumeroPedido()).uniqueResult();
		if (operacion == null || operacion.getEstado() != EstadoOperacionTpv.PENDIENTE || !firmaValida(datos.getNumeroPedido(), parametrosCodificados, firma)) {
			LOG.warn("Notificación de TPV rechazada para el pedido {}", datos.getNumeroPedido());
			return null;
		}
		operacion.setCodigoRespuesta(datos.getCodigoRespuesta());
		operacion.setCodigoAutorizacion(datos.getCodigoAutorizacion());
		operacion.setFechaModificacion(Calendar.getInstance());
		boolean pagado = pagoAceptado(datos.getCodigoRespuesta())
				&& datos.getImporteCentimos() == operacion.getImporteTotalCentimos()
				&& datos.getCodigoComercio().equals(config(PlinperConfiguracion.REDSYS_MERCHANT_CODE));
		if (!pagado) {
			operacion.setEstado(EstadoOperacionTpv.RECHAZADA);
			return null;
		}
		operacion.setEstado(EstadoOperacionTpv.ACEPTADA);

		Gabinete gabinete = operacion.getPersonal().getGabinete();
		PaqueteIntervenciones paquete = new PaqueteIntervenciones(gabinete);
		paquete.setTipo(PaqueteIntervenciones.TipoPaquete.TPV);
		paquete.setFecha(Calendar.getInstance());
		paquete.setAno(paquete.getFecha().get(Calendar.YEAR));
		Integer ultimo = (Integer) sesion().createQuery("select max(p.numeroSerie) from PaqueteIntervenciones p where p.tipo = :tipo and p.ano = :ano")
				.setParameter("tipo", PaqueteIntervenciones.TipoPaquete.TPV).setParameter("ano", paquete.getAno()).uniqueResult();
		paquete.setNumeroSerie(ultimo == null ? 1 : ultimo + 1);
		paquete.setNumeroFactura(paquete.getAno() + "-" + paquete.getNumeroSerie());
		paquete.setCantidad(operacion.getNumeroCreditos());
		paquete.setImporteCentimos(operacion.getImporteTotalCentimos());
		paquete.setOperacionTpv(operacion);
		paquete.setInicioMes(gabinete.getContadorInts());
		sesion().save(paquete);
		gabinete.setContadorInts(gabinete.getContadorInts() + operacion.getNumeroCreditos());
		return paquete;
	}

	/** La configuración de compra de créditos (la primera fila, como calcularImportes). */
	public CompraCreditosConfig obtenerConfiguracion() {
		return (CompraCreditosConfig) sesion().createQuery("from CompraCreditosConfig c order by c.id").setMaxResults(1).uniqueResult();
	}

	/** Créditos disponibles del gabinete. */
	public int obtenerCreditos(long gabineteId) {
		return ((Gabinete) sesion().get(Gabinete.class, gabineteId)).getContadorInts();
	}

	/** Operaciones de TPV del personal del gabinete, la más reciente primero. */
	@SuppressWarnings("unchecked")
	public List<OperacionTpv> listarOperaciones(long gabineteId) {
		return sesion().createQuery("from OperacionTpv o where o.personal.gabinete.id = :gabinete order by o.id desc")
				.setParameter("gabinete", gabineteId).list();
	}

	/** Paquetes comprados por TPV del gabinete, el más reciente primero. */
	@SuppressWarnings("unchecked")
	public List<PaqueteIntervenciones> listarPaquetesTpv(long gabineteId) {
		return sesion().createQuery("from PaqueteIntervenciones p where p.gabinete.id = :gabinete and p.tipo = :tipo order by p.id desc")
				.setParameter("gabinete", gabineteId).setParameter("tipo", PaqueteIntervenciones.TipoPaquete.TPV).list();
	}

	/**
	 * Paquete pagado por TPV del gabinete, con lo que su ticket lee ya cargado; null si no es del
	 * gabinete o no tiene una operación aceptada.
	 */
	public PaqueteIntervenciones obtenerPaqueteTpv(long gabineteId, long paqueteId) {
		PaqueteIntervenciones paquete = (PaqueteIntervenciones) sesion().get(PaqueteIntervenciones.class, paqueteId);
		if (paquete == null || paquete.getGabinete() == null || paquete.getGabinete().getId() != gabineteId || paquete.getOperacionTpv() == null
				|| paquete.getOperacionTpv().getEstado() != EstadoOperacionTpv.ACEPTADA) {
			return null;
		}
		Hibernate.initialize(paquete.getOperacionTpv());
		if (paquete.getGabinete().getDireccion() != null) {
			Hibernate.initialize(paquete.getGabinete().getDireccion().getProvincia());
		}
		return paquete;
	}

	/** Redsys: de 0000 a 0099, transacción autorizada. */
	private static boolean pagoAceptado(String codigoRespuesta) {
		try {
			int codigo = Integer.parseInt(codigoRespuesta.trim());
			return codigo >= 0 && codigo <= 99;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private boolean firmaValida(String numeroPedido, String parametrosCodificados, String firma) {
		if (firma == null) {
			return false;
		}
		try {
			// La notificación llega en Base64 para URL
			byte[] recibida = Base64.getUrlDecoder().decode(firma.replace('+', '-').replace('/', '_'));
			return MessageDigest.isEqual(firmar(numeroPedido, parametrosCodificados), recibida);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}

	/** HMAC_SHA256_V1: clave = 3DES (CBC, IV cero, relleno de ceros) del pedido con la clave del comercio. */
	private byte[] firmar(String numeroPedido, String parametrosCodificados) throws GeneralSecurityException {
		byte[] claveComercio = Base64.getDecoder().decode((String) config(PlinperConfiguracion.REDSYS_MERCHANT_PASSWORD));
		Cipher des3 = Cipher.getInstance("DESede/CBC/NoPadding");
		des3.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(claveComercio, "DESede"), new IvParameterSpec(new byte[8]));
		byte[] pedido = numeroPedido.getBytes(StandardCharsets.UTF_8);
		byte[] claveOperacion = des3.doFinal(Arrays.copyOf(pedido, (pedido.length + 7) / 8 * 8));
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(claveOperacion, "HmacSHA256"));
		return mac.doFinal(parametrosCodificados.getBytes(StandardCharsets.UTF_8));
	}

	private Object config(PlinperConfiguracion clave) {
		return configuracionHelper.getConfiguracionModulos(clave);
	}

}
