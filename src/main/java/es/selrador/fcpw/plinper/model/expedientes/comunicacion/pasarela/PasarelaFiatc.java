/*
 * Logs into the insurer's intranet through a browser object that keeps session cookies, reads the
 * list of pending assignments from the page the login returns, and fetches each assignment's
 * detail page to fill an Encargo and its DetallesEncargo by scraping the HTML with Jsoup.
 * inicializarURLs must run before login, because every request builds its URL from the configured
 * strings it loads. The response field is shared state: login leaves the post-login page in it,
 * doObterEncargos parses that page, and doObterDetallesEncargo overwrites it. Listing must
 * therefore come after login and before any detail fetch. logout ends the session and clears
 * cookies, and sending progress is not supported.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.pasarela;

import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.DetallesEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.util.GabiperNavegador;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.util.LoginException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.util.CalendarHelper;
import es.selrador.util.commons.exceptions.ConnectionException;
import es.selrador.util.commons.net.HttpDestination;
import es.selrador.util.commons.net.HttpResponse;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pasarela para acceder a la plataforma de FIATC.
 *
 */
public class PasarelaFiatc extends PasarelaCompanhia {

	// Indica se se deshabilita o contido comprimido no navegador
	private static final boolean DESHABILITAR_CONTIDO_COMPRIMIDO = false;

	/**
	 * Used for the incident date on the detail page, which has a four-digit year; the listing page
	 * is parsed with the two-digit-year pattern below.
	 */
	private static final String PATTERN_FECHA = "dd/MM/yyyy";
	private static final String PATTERN_FECHA_LISTADO = "dd/MM/yy";

	private static final Logger LOG = LoggerFactory.getLogger(PasarelaFiatc.class);

	/**
	 * Filled only by inicializarURLs from the module configuration; while still null, building a
	 * URL from them fails with MalformedURLException, which the requests report as
	 * ConnectionException.
	 */
	private String URL_PAXINA_INICIAL_I;
	private String URL_PAXINA_INICIAL_II;
	private String URL_LOGIN;
	private String URL_DETALLES_ENCARGO;
	private String URL_SAIR;

	/**
	 * Last page fetched; after login it holds the post-login page, which doObterEncargos parses
	 * without making a request of its own.
	 */
	private HttpResponse response;
	/**
	 * One navigator serves every request, so the cookies set during login carry the session into
	 * the later list and detail requests.
	 */
	private GabiperNavegador navigator = new GabiperNavegador(DESHABILITAR_CONTIDO_COMPRIMIDO, CHARSET_ISO_8859_1);

	@Override
	protected Logger getLogger() {
		return LOG;
	}

	@Override
	public void inicializarURLs() {
		URL_PAXINA_INICIAL_I = (String) getConfiguracionHelper()
				.getConfiguracionModulos(PlinperConfiguracion.FIATC_URL_PAXINA_INICIAL_I);
		URL_PAXINA_INICIAL_II = (String) getConfiguracionHelper()
				.getConfiguracionModulos(PlinperConfiguracion.FIATC_URL_PAXINA_INICIAL_II);
		URL_LOGIN = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.FIATC_URL_LOGIN);
		URL_DETALLES_ENCARGO = (String) getConfiguracionHelper()
				.getConfiguracionModulos(PlinperConfiguracion.FIATC_URL_DETALLES_ENCARGO);
		URL_SAIR = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.FIATC_URL_SAIR);
	}

	@Override
	protected void login(String usuario, String contrasinal, String parametro)
			throws ConnectionException, LoginException {

		// Login takes three requests in order: the start page gives a value that completes the
		// second URL, the second page's hidden inputs d and h are read, and both are sent back as
		// scp and sch with the credentials in the POST.
		try {
			// Acceso á páxina inicial da intranet de Fiatc
			URL url = new URL(URL_PAXINA_INICIAL_I);
			HttpDestination destination = new HttpDestination(url, "GET", null);
			response = navigator.navigate(destination);

			// Obtense o valor de EV
			String parametroPaxina = obterCadeaDelimitada(
					"http://fiatc.tgi.fr/EV/", "\",\"", response.getResponse());

			// Acceso á páxina coa información de scp e sch, que son dous parámetros necesarios para o formulario de login
			URL urlPaxinaII = new URL(URL_PAXINA_INICIAL_II + parametroPaxina);
			HttpDestination destinoPaxinaII = new HttpDestination(urlPaxinaII, "GET",
					URL_PAXINA_INICIAL_I);
			response = navigator.navigate(destinoPaxinaII);

			// Obtemos scp e sch
			Document document = Jsoup.parse(response.getResponse());
			// first() returns null when the page lacks the d or h input, so attr throws a
			// NullPointerException, which the catch below turns into a ConnectionException rather
			// than a LoginException.
			Element inputD = document.select("input[name=d]").first();
			Element inputH = document.select("input[name=h]").first();
			String valorD = inputD.attr("value");
			String valorH = inputH.attr("value");

			// Acceso ao formulario de login
			URL urlLogin = new URL(URL_LOGIN);
			String parametroScp = "&scp=" + valorD;
			String parametroSch = "&sch=" + valorH;
			// Credentials are encoded in ISO-8859-1 to match the navigator's charset; for example,
			// a user name José becomes Jos%E9.
			String parametroNom = "&nom=" + URLEncoder.encode(usuario, "ISO-8859-1");
			String parametroMdp = "&mdp=" + URLEncoder.encode(contrasinal, "ISO-8859-1");
			HttpDestination destinoLogin;
			destinoLogin = destinoLogin = new HttpDestination(urlLogin, "POST", "avn=3.0.0&xlg=es" + parametroScp + parametroSch + parametroNom + parametroMdp, "application/x-www-form-urlencoded", URL_PAXINA_INICIAL_I + "?d=" + valorD);
			// The match runs on the lowercased page, so case does not matter. Any page without
			// that text counts as a successful login.
			response = navigator.navigate(destinoLogin);

			// Texto que indica un erro no login
			if (response.getResponse().toLowerCase().indexOf("error : contacte el administrador") > -1) throw new LoginException();

		} catch (NullPointerException e) {
			// A missing element or response surfaces here as a connection failure, not as wrong
			// credentials.
			throw new ConnectionException(ConnectionException.IO, e);
		} catch (MalformedURLException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		} catch (UnsupportedEncodingException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		}
	}

	@Override
	protected void logout() {
		try {
			URL url = new URL(URL_SAIR);
			HttpDestination destination = new HttpDestination(url, "GET", null);
			navigator.navigate(destination);
		} catch (MalformedURLException e) {
		} catch (ConnectionException e) {
		} finally {
			// Runs even when the exit request fails. Both exceptions are swallowed, so logout
			// never throws and the next login starts without stale cookies.
			navigator.cleanCookies();
		}
	}

	@Override
	protected List<Encargo> doObterEncargos() throws ConnectionException {
		LOG.info("doObterEncargos()");
		// Parses whatever page login left in response; calling this after a detail fetch would
		// parse the detail page instead.
		return parsearEncargos(response.getResponse());
	}

	@Override
	protected Encargo doObterDetallesEncargo(Encargo encargo) throws ConnectionException {
		LOG.info("doObterDetallesEncargo()");
		try {
			// The id comes from the listing, where parsearEncargos cut it out of the first cell's
			// link and stored it as webCompaniaId.
			URL url = new URL(URL_DETALLES_ENCARGO + "?iddos=" + encargo.getWebCompaniaId() + "&dosca=t");
			HttpDestination destination = new HttpDestination(url, "GET", URL_PAXINA_INICIAL_I);
			response = navigator.navigate(destination);
			return parsearDetallesEncargo(encargo, response.getResponse());
		} catch (NullPointerException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		} catch (MalformedURLException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		}
	}

	@Override
	protected void doEnviarAvance(Encargo encargo) throws ConnectionException, UnsupportedOperationException {
		// Always throws: this platform accepts no progress updates.
		throw new UnsupportedOperationException();
	}

	/* Métodos auxiliares */

	private List<Encargo> parsearEncargos(String html) {
		List<Encargo> list = new ArrayList<>();

		Calendar calendar = null;
		// Only rows with class dosNonLu become assignments. Cells are read by position: 0 is the
		// link, 2 the date, 3 the description and 4 the policy number.
		for (Element fila : Jsoup.parse(html).select("tr.dosNonLu")) {
			Elements celdas = fila.children();
			String idEncargo = obterCadeaDelimitada(
					"dos_detail.php?iddos=", "');", celdas.get(0).html());
			String textoEnlace = celdas.get(0).select("a").first().html();
			String textoFecha = celdas.get(2).html().trim();
			// calendar is declared outside the loop, so a row with a blank date cell reuses the
			// previous row's date; if the first rows are blank, they get null.
			if (StringUtils.isNotBlank(textoFecha)) calendar = CalendarHelper.parseFecha(textoFecha, PATTERN_FECHA_LISTADO);
			String descricion = celdas.get(3).html().trim() + " (Póliza: " + celdas.get(4).html().trim() + ")";
			String referencia;
			// Name and reference are both the link text with its HTML filtered out.
			String nombre = referencia = filtrarHTML(textoEnlace);

			list.add(new Encargo(null, nombre, getCompania(), null,
					idEncargo, referencia, TipoEncargo.DIVERSOS,
					TipoIntervencion.VALORACION_DANOS, descricion, null, calendar, null, null,
					null, null, null, null, null, null));
		}
		LOG.debug("encargos obtidos: {}", list.size());

		return list;
	}

	/**
	 * Reads the detail table row by row by position and mutates the given encargo, creating its
	 * DetallesEncargo if absent. Phones join the cells of rows 17 and 19 with a space, using an
	 * empty string for any row the table lacks. For example, an 18-row table gives the row-17
	 * phone followed by a space.
	 */
	private Encargo parsearDetallesEncargo(Encargo encargo, String html) {

		if (encargo.getDetallesEncargo() == null)
			encargo.setDetallesEncargo(new DetallesEncargo());
		DetallesEncargo detallesEncargo = encargo.getDetallesEncargo();

		Document document = Jsoup.parse(html);

		// si la tabla tiene 11 filas o menos no se parsea nada
		// y en caso contrario se parsean las filas por su posición
		Element element = document.select("div#conteneur > table").first();

		// A table of 11 rows or fewer is left unparsed, and the encargo is returned with only its
		// DetallesEncargo possibly created.
		if (element.children().size() > 11) {

			encargo.setDescricion(filtrarHTML(element.child(7).child(2).html()));
			detallesEncargo.setNomeAsegurado(filtrarHTML(element.child(9).child(2).html()));
			detallesEncargo.setNumeroPolizaAsegurado(element.child(11).child(4).html());

			String textoFechaSiniestro = filtrarHTML(element.child(5).child(4).html());
			if (StringUtils.isNotBlank(textoFechaSiniestro))
				detallesEncargo.setDataSinistro(CalendarHelper.parseFecha(textoFechaSiniestro, PATTERN_FECHA));


			// Checks the radio buttons in order. If neither is checked, the text says both parties
			// are to be assessed and peritarRiesgoAsegurado keeps its previous value.
			if (document.getElementById("r_sini_typera").hasAttr("checked")) {
				encargo.setDescricion(encargo.getDescricion() + " (Peritar al asegurado)");
				detallesEncargo.setPeritarRiesgoAsegurado(true);
			} else if (document.getElementById("r_sini_typert").hasAttr("checked")) {
				encargo.setDescricion(encargo.getDescricion() + " (Peritar al tercero perjudicado)");
				detallesEncargo.setPeritarRiesgoAsegurado(false);
			} else {
				encargo.setDescricion(encargo.getDescricion() + " (Peritar al asegurado y al tercero perjudicado)");
			}

			//escojer los telefonos de la posición 17 y 19
			detallesEncargo.setTelefonoAsegurado((element.children().size() > 17 && element.child(17).child(4) != null ? element.child(17).child(4).html() : "") + " " + (element.children().size() > 19 && element.child(19).child(2) != null ? element.child(19).child(2).html() : ""));

			//Validar que en la posicion 20 (fila) exista un bloque
			//Validar que la posicion 0 (celda) sea igual a "observaciones"
			if (element.children().size() > 21 && element.child(20).child(0) != null &&
					element.child(20).child(0).html().trim().toLowerCase().equals("observaciones")) {
				// Reached only when a row 21 exists and row 20's first cell reads observaciones,
				// ignoring case and surrounding spaces. Row 21's text is appended after ". " to
				// existing observations, so repeated fetches accumulate it.
				if (detallesEncargo.getObservacionsAsegurado() != null)
					detallesEncargo.setObservacionsAsegurado(detallesEncargo.getObservacionsAsegurado() + ". " + filtrarHTML(element.child(21).child(2).html()));
				else detallesEncargo.setObservacionsAsegurado(filtrarHTML(element.child(21).child(2).html()));
			}

			// The filtered address is kept as it is and also passed to obterCpAsegurado to fill
			// the postal code.
			String direccion = filtrarHTML(element.child(10).child(2).html());
			if (StringUtils.isNotBlank(direccion)) {
				detallesEncargo.setDireccionAsegurado(filtrarHTML(direccion));
				detallesEncargo.setCpAsegurado(obterCpAsegurado(direccion));
			}

			// Row 18 is optional; when it is absent, the read location stays unchanged.
			String ubicacion = element.children().size() > 18 ? filtrarHTML(element.child(18).child(2).html()) : null;
			if (StringUtils.isNotBlank(ubicacion)) detallesEncargo.setUbicacionSiniestroLeida(ubicacion);

			String tipoPoliza = filtrarHTML(element.child(12).child(2).html());
			if (StringUtils.isNotBlank(tipoPoliza)) detallesEncargo.setTipoPolizaAsegurado(tipoPoliza);
		}
		// Returns the same instance it was given, now updated in place.
		return encargo;
	}

}
