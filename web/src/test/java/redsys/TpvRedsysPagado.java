package redsys;

import es.selrador.fcpw.plinper.model.control.creditos.CompraCreditosConfig;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.hibernate.Session;

/**
 * O TPV substituto que, só nas probas, pode dar o pago por bo (setPagado); fóra das probas o
 * substituto sempre o denega.
 */
public class TpvRedsysPagado extends TpvRedsysStandIn {

	private static final String CLAVE = Base64.getEncoder().encodeToString("clave-de-proba-24-bytes!".getBytes(StandardCharsets.UTF_8));

	private volatile boolean pagado;

	public TpvRedsysPagado(String claveComercioBase64) throws IOException {
		super(claveComercioBase64);
	}

	/**
	 * Un TPV coa clave de comercio das probas ao que se apuntan os axustes REDSYS_* da aplicación, cos
	 * prezos dos créditos (2 € o crédito, compra mínima de 50 €, IVE do 21 %), na sesión dada.
	 */
	public static TpvRedsysPagado configurado(Session sesion) throws IOException {
		TpvRedsysPagado tpv = new TpvRedsysPagado(CLAVE);
		String[][] axustes = { { "REDSYS_PETICION_URL", tpv.getUrl() }, { "REDSYS_VERSION_FIRMA", "HMAC_SHA256_V1" },
				{ "REDSYS_MERCHANT_PASSWORD", CLAVE }, { "REDSYS_MERCHANT_NAME", "Gabinete" }, { "REDSYS_MERCHANT_CODE", "999008881" },
				{ "REDSYS_MERCHANT_TERMINAL", "1" }, { "REDSYS_MERCHANT_CURRENCY", "978" }, { "REDSYS_MERCHANT_TRANSACTION_TYPE", "0" } };
		for (String[] axuste : axustes) {
			sesion.createSQLQuery("delete from control.configuracion_modulos where clave = :clave").setParameter("clave", axuste[0]).executeUpdate();
			sesion.createSQLQuery("insert into control.configuracion_modulos (clave, valor) values (:clave, :valor)")
					.setParameter("clave", axuste[0]).setParameter("valor", axuste[1]).executeUpdate();
		}
		sesion.createQuery("delete from CompraCreditosConfig").executeUpdate();
		CompraCreditosConfig precios = new CompraCreditosConfig();
		precios.setId(1L);
		precios.setEurosCredito(new BigDecimal("2.00"));
		precios.setCompraMinima(new BigDecimal("50"));
		precios.setTipoIve(new BigDecimal("21"));
		sesion.save(precios);
		return tpv;
	}

	public void setPagado(boolean pagado) {
		this.pagado = pagado;
	}

	@Override
	protected boolean pagado() {
		return pagado;
	}
}
