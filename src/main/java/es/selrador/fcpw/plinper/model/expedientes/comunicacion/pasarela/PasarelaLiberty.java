/*
 * Signs in to a web portal with form posts, scrapes its list of repair orders for Liberty group
 * companies into Encargo objects, and then enriches a chosen order from its detail page and a
 * downloaded PDF. The URL fields stay null until inicializarURLs reads them from configuration, so
 * it must run before login, and login must run before the fetch methods. Every request goes
 * through the one GabiperNavegador, whose cookies carry the session from login until logout clears
 * them. doObterEncargos hands the result table to parsearEncargos, and doObterDetallesEncargo
 * hands the detail page to parsearDetallesEncargo before passing the PDF to LibertyAutoPDFParser.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.pasarela;

import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.DetallesEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.util.GabiperNavegador;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.util.LoginException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers.LibertyAutoPDFParser;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.service.exception.ParseException;
import es.selrador.util.commons.date.DateUtil;
import es.selrador.util.commons.exceptions.ConnectionException;
import es.selrador.util.commons.net.HttpDestination;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasarelaLiberty extends PasarelaCompanhia {

	private static final boolean DESHABILITAR_CONTIDO_COMPRIMIDO = true;

	private static final Logger LOG = LoggerFactory.getLogger(PasarelaLiberty.class);

	/**
	 * Full list of company names this gateway handles; the constructor gives it to the group
	 * filter along with a three-name subset.
	 */
	protected static String[] COMPANIAS_LIBERTY = new String[] { "LIBERTY", "LIBERTY-TOYOTA", "LIBERTY-BBVA", "GENESIS", "REGAL" };

	private String URL_DETALLE_ENCARGO_I;
	private String URL_DETALLE_ENCARGO_II;
	private String URL_DETALLE_ENCARGO_PDF;
	private String URL_LISTADO_ENCARGOS;
	private String URL_LOGIN;
	private String URL_PAXINA_INICIAL;
	private String URL_SAIR;

	/**
	 * When true, year, kilometres and VIN from the detail page go into the insured's fields and
	 * the opposing owner's name is not read; when false, those values go into the opposing party's
	 * fields and that name is read.
	 */
	private boolean peritarAsegurado = true; //false=peritar contrario

	/**
	 * One navigator per gateway instance, so cookies set by the login requests are sent with every
	 * later list, detail and PDF request.
	 */
	private GabiperNavegador navigator;

	/**
	 * parsearEncargos asks this filter whether to keep each row and whether that row's company
	 * belongs to the group.
	 */
	protected FiltroCompaniasGrupo filtroCompaniasGrupo;

	public PasarelaLiberty() {
		navigator = new GabiperNavegador(true, CHARSET_ISO_8859_1);
		filtroCompaniasGrupo = new FiltroCompaniasGrupo(new String[] { "LIBERTY", "LIBERTY-TOYOTA", "LIBERTY-BBVA" }, COMPANIAS_LIBERTY, true);
	}

	@Override
	protected Logger getLogger() {
		return LOG;
	}

	@Override
	public void inicializarURLs() {
		// Each configuration value is cast to String, so an entry stored with another type fails
		// here with ClassCastException.
		URL_PAXINA_INICIAL = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.LIBERTY_URL_PAXINA_INICIAL);
		URL_LOGIN = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.LIBERTY_URL_LOGIN);
		URL_LISTADO_ENCARGOS = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.LIBERTY_URL_LISTADO_ENCARGOS);
		URL_DETALLE_ENCARGO_I = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.LIBERTY_URL_DETALLE_ENCARGO_I);
		URL_DETALLE_ENCARGO_II = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.LIBERTY_URL_DETALLE_ENCARGO_II);
		URL_DETALLE_ENCARGO_PDF = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.LIBERTY_URL_DETALLE_ENCARGO_PDF);
		URL_SAIR = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.LIBERTY_URL_SAIR);
	}

	@Override
	protected void login(String usuario, String password, String parametro) throws ConnectionException, LoginException {

		LOG.debug("login(). Compañías: {}", filtroCompaniasGrupo.toStringCompaniasPasarela());

		HttpDestination destino;

		try {
			// The initial page is fetched first, so the navigator holds whatever cookies that page
			// sets before the credentials are posted.
			URL destinoURL = new URL(URL_PAXINA_INICIAL);
			destino = new HttpDestination(destinoURL, "GET", null);
			navigator.navigate(destino);

			URL destinoLoginURL = new URL(URL_LOGIN);

			// Credentials are encoded as ISO-8859-1 to match the navigator's charset; for example
			// "ñ" is sent as %F1 rather than as a two-byte UTF-8 sequence.
			String postLoginUsuario = "&usuario=" + URLEncoder.encode(usuario, "ISO-8859-1");
			String postLoginPassword = "&password=" + URLEncoder.encode(password, "ISO-8859-1");

			HttpDestination destinoLogin;
			destinoLogin = new HttpDestination(destinoLoginURL, "POST", "reqCode=executeAction" + postLoginUsuario + postLoginPassword
					+ "&checkFormChange=true&openerForm=&openerInput=&validate=", "application/x-www-form-urlencoded", URL_PAXINA_INICIAL);

			// The response is lowercased so the check below matches the field names whatever their
			// case in the page.
			String respostaLogin = navigator.navigate(destinoLogin).getResponse().toLowerCase();

			//Se a resposta volve pedir os parametros do login, o acceso non foi correcto
			if (respostaLogin.indexOf("name=\"usuario\"") > -1 && respostaLogin.indexOf("name=\"password\"") > -1) {
				// If the response still shows both the user and password inputs, the portal has
				// put the login form up again, so the credentials were rejected.
				throw new LoginException();
			}
		} catch (ConnectionException ce) {
			// Connection failures pass through unchanged, while a bad configured URL or unknown
			// encoding is wrapped as an IO ConnectionException, so callers only deal with
			// ConnectionException and LoginException.
			throw ce;
		} catch (MalformedURLException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		} catch (UnsupportedEncodingException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		}
	}

	@Override
	protected void logout() {

		LOG.debug("logout(). Compañías: {}", filtroCompaniasGrupo.toStringCompaniasPasarela());

		HttpDestination destino;

		try {
			// The logout URL is the configured base with the logoutUsuario request code added as
			// its query.
			URL destinoSairURL = new URL(URL_SAIR + "?reqCode=logoutUsuario");
			destino = new HttpDestination(destinoSairURL, "GET", null);
			navigator.navigate(destino);

		} catch (MalformedURLException e) {

		} catch (ConnectionException e) {
		} finally {
			// Runs even when the logout request fails, so the next login never reuses the previous
			// session's cookies.
			navigator.cleanCookies();
		}
	}

	@Override
	protected List<Encargo> doObterEncargos() throws ConnectionException {

		LOG.debug("doObterEncargos(). Compañías: {}", filtroCompaniasGrupo.toStringCompaniasPasarela());

		HttpDestination destino;
		try {
			// The current local time is split into zero-padded fields for the transaction stamp;
			// for example day 5 with MONTH index 2 gives "05" and "03", and 9:07:03 gives the time
			// "090703".
			Calendar calendario = Calendar.getInstance();

			String postDia = "" + calendario.get(Calendar.DAY_OF_MONTH);
			String postDiaDD = (postDia.length() == 1 ? "0" + postDia : postDia);

			String postMes = "" + (calendario.get(Calendar.MONTH) + 1);
			String postMesMM = (postMes.length() == 1 ? "0" + postMes : postMes);

			String postAno = "" + calendario.get(Calendar.YEAR);
			// Keeps the last two year digits by dropping the first two characters, which assumes a
			// four-digit year.
			String postAnoYY = postAno.substring(2, postAno.length());

			String postHora = "" + calendario.get(Calendar.HOUR_OF_DAY);
			String postHoraHH = (postHora.length() == 1 ? "0" + postHora : postHora);

			String postMinuto = "" + calendario.get(Calendar.MINUTE);
			String postMinutoMM = (postMinuto.length() == 1 ? "0" + postMinuto : postMinuto);

			String postSegundo = "" + calendario.get(Calendar.SECOND);
			String postSegundoSS = (postSegundo.length() == 1 ? "0" + postSegundo : postSegundo);

			// The capturaDatos page is loaded to read the current values of the search form's
			// hidden inputs, which the search post below must echo back.
			URL destinoDatosURL = new URL(URL_LISTADO_ENCARGOS + "?reqCode=capturaDatos");
			destino = new HttpDestination(destinoDatosURL, "GET", URL_LOGIN);
			Document listado = Jsoup.parse(navigator.navigate(destino).getResponse());

			URL destinoListadoURL = new URL(URL_LISTADO_ENCARGOS);
			// first() returns null when an input is missing, for example if the session has
			// expired, and the attr call then throws NullPointerException, which the catch below
			// turns into an IO ConnectionException.
			String postListadoDireccion = "&parametros.direccion=" + listado.select("input[name=parametros.direccion]").first().attr("value");
			String postListadoNumEncargoAvance = "&numEncargoAvanceHidden=" + listado.select("input[name=numEncargoAvanceHidden]").first().attr("value");
			String postListadoOrdenSemaforoAvance = "&ordenSemaforoAvanceHidden="
					+ listado.select("input[name=ordenSemaforoAvanceHidden]").first().attr("value");
			String postListadoFechaAvance = "&fechaAvanceHidden=" + listado.select("input[name=fechaAvanceHidden]").first().attr("value");
			String postListadoNumEncargoRetro = "&numEncargoRetroHidden=" + listado.select("input[name=numEncargoRetroHidden]").first().attr("value");
			String postListadoOrdenSemaforoRetro = "&ordenSemaforoRetroHidden="
					+ listado.select("input[name=ordenSemaforoRetroHidden]").first().attr("value");
			String postListadoFechaRetro = "&fechaRetroHidden=" + listado.select("input[name=fechaRetroHidden]").first().attr("value");
			String postListadoPagina = "&pagina=" + listado.select("input[name=pagina]").first().attr("value");

			String postHiddenEstado = "&hiddenEstado=" + listado.select("input[name=hiddenEstado]").first().attr("value");
			String postHiddenSubEstado = "&hiddenSubEstado=" + listado.select("input[name=hiddenSubEstado]").first().attr("value");

			String postListadoHiddenCodPeritoInterv = "&hiddenCodPeritoInterv="
					+ listado.select("input[name=hiddenCodPeritoInterv]").first().attr("value");
			String postListadoHiddenCodPeritoConect = "&hiddenCodPeritoConect="
					+ listado.select("input[name=hiddenCodPeritoConect]").first().attr("value");
			// Date is sent as DDMMYY and time as HHMMSS, built from the padded parts above.
			String postListadoFechaTransaccion = "&fechaTransaccion=" + postDiaDD + postMesMM + postAnoYY;
			String postListadoHoraTransaccion = "&horaTransaccion=" + postHoraHH + postMinutoMM + postSegundoSS;

			String postListadoProfesionalCompletoSubString = "&profesionalCompletoSubString="
					+ listado.select("input[name=profesionalCompletoSubString]").first().attr("value");

			HttpDestination destinoBuscar;
			// The search post echoes the harvested hidden values, sends estado=T, and leaves every
			// other filter, such as plate, claim number, company and date ranges, empty.
			destinoBuscar = new HttpDestination(destinoListadoURL, "POST", "reqCode=search" + postListadoDireccion + postListadoNumEncargoAvance
					+ postListadoOrdenSemaforoAvance + postListadoFechaAvance + postListadoNumEncargoRetro + postListadoOrdenSemaforoRetro
					+ postListadoFechaRetro + postListadoPagina + postHiddenEstado + postHiddenSubEstado + "&hiddenRefPerito=&hiddenNumSiniestro="
					+ "&hiddenMatricula=&hiddenCompania=&hiddenCodAlerta=&hiddenFechaEncargo=&hiddenFechaEncargoHasta=" + "&hiddenFechaPeritacion=&hiddenFechaPeritacionHasta=&hiddenFechaFinalizacionDesde=&hiddenFechaFinalizacionHasta="
					+ postListadoHiddenCodPeritoInterv + postListadoHiddenCodPeritoConect
					+ "&hiddenCodUsuario=&recarga=true&profGabinete.usuario=" + postListadoFechaTransaccion + postListadoHoraTransaccion
					+ "&estado=T&subEstado=&gabineteFormatFiltro=&refPerito=&numSiniestro="
					+ "&matricula=&compania=&codAlerta=" + postListadoProfesionalCompletoSubString
					+ "&fechaEncargo=&fechaEncargoHasta=&fechaPeritacion=&fechaPeritacionHasta=&gabineteFormat=&checkFormChange=true&openerForm=&openerInput=&validate=",
					"application/x-www-form-urlencoded", URL_PAXINA_INICIAL);
			String listaEncargosHTML = navigator.navigate(destinoBuscar).getResponse();

			return parsearEncargos(listaEncargosHTML);

		} catch (NullPointerException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		} catch (MalformedURLException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		}

	}

	/**
	 * Two requests per order: the HTML detail page fills DetallesEncargo first, then the PDF is
	 * parsed into the same Encargo, which is returned.
	 */
	@Override
	protected Encargo doObterDetallesEncargo(Encargo encargo) throws ConnectionException {

		LOG.debug("doObterDetallesEncargo(). Compañías: {}", filtroCompaniasGrupo.toStringCompaniasPasarela());

		HttpDestination destino;
		try {
			// The order code and claim number are put into the query string just as the getters
			// return them.
			URL destinoDetalle = new URL(URL_DETALLE_ENCARGO_I + "?reqCode=search&numEncargo=" + encargo.getCodigoEncargo() + "&matricula=&vehiculo=&numSiniestro="
					+ encargo.getNumeroSinistro() + "&criticidad=V");
			destino = new HttpDestination(destinoDetalle, "GET", URL_PAXINA_INICIAL);

			String respostaDetalle = navigator.navigate(destino).getResponse();
			encargo = parsearDetallesEncargo(encargo, respostaDetalle);

			// The configured PDF URL is used with "&numEncargo=" added directly, so the configured
			// value must already contain a query string.
			URL destinoPDFURL = new URL(URL_DETALLE_ENCARGO_PDF + "&numEncargo=" + encargo.getCodigoEncargo());
			LOG.debug("Descargando PDF para parseo: {}", destinoPDFURL.toString());
			HttpDestination destinoDescargarPDF = new HttpDestination(destinoPDFURL, "POST", null);
			// try-with-resources closes the download stream whether or not the PDF parser
			// succeeds.
			try (InputStream inputStream = navigator.downloadFile(destinoDescargarPDF)) {

				LibertyAutoPDFParser parser = new LibertyAutoPDFParser();
				parser.parseDetallesFromPDF(inputStream, encargo);
			}

			return encargo;

		} catch (NullPointerException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		} catch (MalformedURLException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		} catch (ParseException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		} catch (IOException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		}
	}

	@Override
	protected void doEnviarAvance(Encargo encargo) throws ConnectionException, UnsupportedOperationException {
		// Sending progress updates is not supported by this gateway; each call throws
		// UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	// FUNCIONS DE PARSEO

	private List<Encargo> parsearEncargos(String html) {

		Encargo encargo;
		List<Encargo> listaEncargos = new ArrayList<Encargo>();

		Document listaEncargosDOM = Jsoup.parse(html);
		// When the page has no #tableContainer, or that element has no children, an empty list is
		// returned with a warning instead of failing.
		Elements tablaEncargosTableContainer = listaEncargosDOM.select("#tableContainer");

		if (tablaEncargosTableContainer.isEmpty()) {
			LOG.warn("PasarelaLiberty: elemento inesperado. Pendente revisar se pode estar baleiro");
			return listaEncargos;
		}

		Element tablaEncargos = tablaEncargosTableContainer.get(0);

		if (tablaEncargos.children().isEmpty()) {
			LOG.warn("PasarelaLiberty: elemento inesperado. Pendente revisar se pode estar baleiro");
			return listaEncargos;
		}

		// idx counts rows from 1, so only the first row (the table's own header) is skipped.
		int idx = 1;
		// Rows are read from the container's first child, and cells are then picked by fixed
		// index: 2 company, 3 checkbox holding the portal id, 5 and 6 dates, 7 vehicle, 8 internal
		// reference, 9 status, 10 expert, 11 and 12 last action.
		for (Element fila : tablaEncargos.child(0).children()) {

			if (idx > 1) { // Saltar cabezalera de la misma tabla

				Elements columnas = fila.children();

				// Saltar filas sen compañía
				if (columnas.get(2).children().size() == 0) continue;

				// Obtener companyia
				String compNombre = null;
				if (columnas.get(2).children().size() > 0) {
					compNombre = columnas.get(2).child(0).html().trim();
				} else {
					compNombre = columnas.get(2).html().trim();
				}

				// The checkbox value in column 3 becomes the order's portal identifier; a row
				// without that checkbox throws NullPointerException, which doObterEncargos reports
				// as a ConnectionException.
				String compIdPasarela = columnas.get(3).select("input[type=checkbox]").first().attr("value").trim();

				// Rows for companies the filter does not process are dropped before any other cell
				// is read.
				if (!filtroCompaniasGrupo.procesarEncargo(compNombre)) continue;

				boolean perteneceGrupo = filtroCompaniasGrupo.perteneceGrupo(compNombre);

				// Group members get a null company name on the order, while any other accepted
				// company keeps its displayed name.
				String compNombreParaEncargo = (perteneceGrupo ? null : compNombre);

				// A date cell that DateUtil cannot parse leaves the date null rather than dropping
				// the row.
				Calendar fechaRecepcion;
				String fechaRecepcionEntrada = columnas.get(5).children().size() > 0 ? columnas.get(5).child(0).html().trim() : columnas.get(5).html().trim();
				try {
					Date fecha = DateUtil.parseDate(fechaRecepcionEntrada);
					fechaRecepcion = Calendar.getInstance();
					fechaRecepcion.setTimeInMillis(fecha.getTime());
				} catch (java.text.ParseException e) {
					fechaRecepcion = null;
				}

				Calendar fechaPeritacion;
				String fechaPeritacionEntrada = columnas.get(6).children().size() > 0 ? columnas.get(6).child(0).html().trim() : columnas.get(6).html().trim();
				try {
					Date fecha = DateUtil.parseDate(fechaPeritacionEntrada);
					fechaPeritacion = Calendar.getInstance();
					fechaPeritacion.setTimeInMillis(fecha.getTime());
				} catch (java.text.ParseException e) {
					fechaPeritacion = null;
				}

				String vehiculo = columnas.get(7).children().size() > 0 ? columnas.get(7).child(0).html() : columnas.get(7).html();
				String referenciaInterna = columnas.get(8).children().size() > 0 ? columnas.get(8).child(0).html() : columnas.get(8).html();

				// Status and last action come from the title attribute of each cell's first child,
				// not from the cell's text.
				String estadoFichaEncargo = columnas.get(9).child(0).attr("title");
				String perito = columnas.get(10).children().size() > 0 ? columnas.get(10).child(0).html() : columnas.get(10).html();
				String ultimaAccion = columnas.get(11).child(0).attr("title");
				// Column 12 is appended only when both it and the action title are non-blank; for
				// example title "A" with a column-12 child titled "B" gives "A (B)".
				if (ultimaAccion.trim().length() > 0 && columnas.get(12).html().trim().length() > 0) {
					ultimaAccion = ultimaAccion + " (" + columnas.get(12).child(0).attr("title") + ")";
				}

				// Every row becomes an AUTOS order of type VALORACION_DANOS, and the vehicle text
				// has HTML stripped by filtrarHTML.
				encargo = new Encargo(null, compIdPasarela, getCompania(), compNombreParaEncargo, null, filtrarHTML(vehiculo), TipoEncargo.AUTOS,
						TipoIntervencion.VALORACION_DANOS, perito, null, fechaRecepcion, fechaPeritacion, null, referenciaInterna, estadoFichaEncargo,
						ultimaAccion, null, null, null);
				listaEncargos.add(encargo);

			}
			idx++;
		}

		LOG.debug("encargos obtidos: {}", listaEncargos.size());
		return listaEncargos;
	}

	private Encargo parsearDetallesEncargo(Encargo encargo, String html) {

		// A DetallesEncargo is created when the order has none, so every setter below has a
		// target; fields whose input is missing keep their previous values.
		if (encargo.getDetallesEncargo() == null) encargo.setDetallesEncargo(new DetallesEncargo());

		Document detalleDOM = Jsoup.parse(html);

		Element elementoNumeroDePoliza = detalleDOM.select("input[name=poliza.clavePolizaSeparada]").first();
		if (elementoNumeroDePoliza != null) {
			encargo.getDetallesEncargo().setNumeroPolizaAsegurado(elementoNumeroDePoliza.attr("value"));
		}

		Element elementoNomeAsegurado = detalleDOM.select("input[name=nombreAsegurado]").first();
		if (elementoNomeAsegurado != null) {
			String nomeAsegurado = filtrarHTML(elementoNomeAsegurado.attr("value"));

			// Se a páxina indica "Cliente VIP", engádese ao nome do asegurado
			String mensaxeClienteVIP = "Cliente VIP";
			// The whole raw HTML is searched for the VIP marker, so a name N becomes "N (Cliente
			// VIP)" wherever the text appears on the page.
			if (html.indexOf(mensaxeClienteVIP) > -1) nomeAsegurado = nomeAsegurado + " (" + mensaxeClienteVIP + ")";
			encargo.getDetallesEncargo().setNomeAsegurado(nomeAsegurado);
		}

		// The peritarAsegurado flag is stored on the details so later code knows which party's
		// vehicle fields were filled.
		encargo.getDetallesEncargo().setPeritarRiesgoAsegurado(peritarAsegurado);

		if (!peritarAsegurado) {
			Element elementoNomeContrario = detalleDOM.select("input[name=nombrePropietarioJS]").first();
			if (elementoNomeContrario != null) {
				encargo.getDetallesEncargo().setNomeContrario(filtrarHTML(elementoNomeContrario.attr("value")));
			}
		}

		// Franquicia do asegurado
		if (detalleDOM.select("table.appColor3").size() >= 3
				&& detalleDOM.select("table.appColor3").get(2).select("span.form_darkbluetextregular").first() != null) {
			encargo.getDetallesEncargo()
					.setFranquiciaAsegurado(filtrarHTML(detalleDOM.select("table.appColor3").get(2).select("span.form_darkbluetextregular").first().html()));
		}

		Element elementoIndiceDeCompromisoDePago = detalleDOM.select("input[name=compromisoPagoAux]").first();
		// Gives a three-state result: "false" sets false, "true" sets true, and any other value,
		// such as an empty string, sets null; a missing input leaves the field unchanged.
		if (elementoIndiceDeCompromisoDePago != null) {
			if (elementoIndiceDeCompromisoDePago.attr("value").equals("false")) {
				encargo.getDetallesEncargo().setCompromisoPago(false);
			} else if (elementoIndiceDeCompromisoDePago.attr("value").equals("true")) {
				encargo.getDetallesEncargo().setCompromisoPago(true);
			} else {
				encargo.getDetallesEncargo().setCompromisoPago(null);
			}
		}

		// The page gives no at-fault data, so the field is always reset to null, replacing any
		// earlier value.
		encargo.getDetallesEncargo().setAseguradoEsCausante(null);

		// 1. Datos del vehículo
		Element elementoDescripcionVehiculo = detalleDOM.select("input[name=version1]").first();
		if (elementoDescripcionVehiculo != null) {
			encargo.setDescricion(filtrarHTML(elementoDescripcionVehiculo.attr("value")));
		}

		Element elementoAnhoPrimeiroAlta = detalleDOM.select("input[name=anioFabricacion]").first();
		if (elementoAnhoPrimeiroAlta != null) {
			// The same input fills either the insured's or the opposing party's field, depending
			// on peritarAsegurado.
			if (peritarAsegurado) {
				encargo.getDetallesEncargo().setDataPrimeiraMatriculacionAsegurado(elementoAnhoPrimeiroAlta.attr("value"));
			} else {
				encargo.getDetallesEncargo().setDataPrimeiraMatriculacionContrario(elementoAnhoPrimeiroAlta.attr("value"));
			}
		}

		Element elementoKilometros = detalleDOM.select("input[name=kilometrosAsString]").first();
		if (elementoKilometros != null) {
			if (peritarAsegurado) {
				encargo.getDetallesEncargo().setKilometrosAsegurado(elementoKilometros.attr("value"));
			} else {
				encargo.getDetallesEncargo().setKilometrosContrario(elementoKilometros.attr("value"));
			}
		}

		Element elementoNumeroBastidor = detalleDOM.select("input[name=VIN]").first();
		if (elementoNumeroBastidor != null) {
			if (peritarAsegurado) {
				encargo.getDetallesEncargo().setNumeroBastidorAsegurado(elementoNumeroBastidor.attr("value"));
			} else {
				encargo.getDetallesEncargo().setNumeroBastidorContrario(elementoNumeroBastidor.attr("value"));
			}
		}

		// Cargamos teléfono do taller
		Element elementoTelefonoTaller = detalleDOM.select("input[name=telefono]").first();
		if (elementoTelefonoTaller != null) {
			// All whitespace is removed from the workshop phone, for example "12 34" becomes
			// "1234".
			encargo.getDetallesEncargo().setTelefonoTaller(elementoTelefonoTaller.attr("value").replaceAll("\\s", ""));
		}

		return encargo;
	}

}
