/*
 * Reads motor claim assignments from an insurer's ASP.NET-style web portal by replaying its form
 * posts and scraping the HTML with Jsoup. login loads the start page to capture the hidden
 * __VIEWSTATE and __EVENTVALIDATION values, posts the credentials with them, and keeps the
 * refreshed pair from the reply. doObterEncargos posts that pair to the listing page and turns the
 * GridExcel table rows into Encargo objects, filtered by company group. doObterDetallesEncargo
 * reposts the listing to get a fresh pair, then posts a search form built from the encargo's ids
 * and copies labelled element values into a new DetallesEncargo. The token pair and the
 * navigator's cookies are shared session state, so login must run before the other calls, and
 * logout clears the cookies.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.pasarela;

import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.DetallesEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.util.GabiperNavegador;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.util.LoginException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.util.commons.date.DateUtil;
import es.selrador.util.commons.exceptions.ConnectionException;
import es.selrador.util.commons.net.HttpDestination;
import es.selrador.util.commons.net.HttpResponse;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Módulo de AXA
 */
public class PasarelaAXA extends PasarelaCompanhia {
	
	/**
	 * Fixed to false and used only as the first argument when building the navigator.
	 */
	private static final boolean DESHABILITAR_CONTIDO_COMPRIMIDO = false;

	private static final Logger LOG = LoggerFactory.getLogger(PasarelaAXA.class);
	
	/**
	 * Company codes passed to filtroCompaniasGrupo as its second array; parsearEncargos checks
	 * each row's company against that filter.
	 */
	protected static String [] COMPANIAS_AXA = new String[] { "AXA", "DIRECT" };

	/**
	 * Null until inicializarURLs fills them from module configuration, so it must run before login
	 * or any request method.
	 */
	private String URL_PAXINA_INICIAL;
	private String URL_LOGIN;
	private String URL_LISTADO_ENCARGOS;
	private String URL_DETALLES_ENCARGO;
	private String URL_SAIR;

	/**
	 * Hidden form tokens echoed back in every POST. login sets them and doObterDetallesEncargo
	 * refreshes them, so they must come from the latest page of the same navigator session.
	 */
	private String viewState;
	private String eventValidation;
	
	/**
	 * Single navigator per instance that carries the session cookies from login through the later
	 * requests until logout clears them.
	 */
	private GabiperNavegador navigator = new GabiperNavegador(DESHABILITAR_CONTIDO_COMPRIMIDO, CHARSET_UTF_8);
	
	/**
	 * parsearEncargos asks this filter whether to keep each row and whether the row's company code
	 * must be stored on the Encargo.
	 */
	protected FiltroCompaniasGrupo filtroCompaniasGrupo = new FiltroCompaniasGrupo(new String[] { "AXA" }, COMPANIAS_AXA, true);
	
	@Override
	protected Logger getLogger() {
		return LOG;
	}

	@Override
	public void inicializarURLs() {
		// Each configured value is cast to String, so a value of another type fails here with
		// ClassCastException.
		URL_PAXINA_INICIAL = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.AXA_URL_PAXINA_INICIAL);
		URL_LOGIN = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.AXA_URL_LOGIN);
		URL_LISTADO_ENCARGOS = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.AXA_URL_LISTADO_ENCARGOS);
		URL_DETALLES_ENCARGO = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.AXA_URL_DETALLES_ENCARGO);
		URL_SAIR = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.AXA_URL_SAIR);
	}
	
	@Override
	protected void login(String usuario, String contrasinal, String webCompaniaId) throws ConnectionException, LoginException {
		LOG.debug("login(). Compañías: {}", filtroCompaniasGrupo.toStringCompaniasPasarela());

		try {
			// obtemos o viewState e o eventValidation
			URL url = new URL(URL_PAXINA_INICIAL);
			HttpDestination destination = new HttpDestination(url, "GET", null);
			HttpResponse httpResponse = navigator.navigate(destination);

			Document doc = Jsoup.parse(httpResponse.getResponse());
			// first() returns null when the start page has no __VIEWSTATE input, so this line then
			// throws NullPointerException, which this method does not catch.
			this.viewState = doc.select("input[name=__VIEWSTATE]").first().attr("value");
			Element elementEventValidation = doc.select("input[name=__EVENTVALIDATION]").first();
			// __EVENTVALIDATION is optional on the start page; an empty string keeps
			// URLEncoder.encode below from receiving null.
			this.eventValidation = elementEventValidation != null ? elementEventValidation.attr("value") : "";

			// facemos o login
			URL urlLogin = new URL(URL_LOGIN);
			// Starts with "&" because it is appended after the empty event fields, giving
			// "__EVENTTARGET=&__EVENTARGUMENT=&__VIEWSTATE=...&btn_Entrar=Entrar+".
			String postData = 
					  "&__VIEWSTATE=" + URLEncoder.encode(viewState, "UTF-8") +
					  "&__EVENTVALIDATION=" + URLEncoder.encode(eventValidation, "UTF-8") +
					  "&user=" + URLEncoder.encode(usuario, "UTF-8") +
					  "&pass=" + URLEncoder.encode(contrasinal, "UTF-8") +
					  "&btn_Entrar=Entrar+";

			destination = new HttpDestination(urlLogin, "POST", 
					"__EVENTTARGET=&__EVENTARGUMENT=" + postData, 
					"application/x-www-form-urlencoded", 
					URL_PAXINA_INICIAL);
			httpResponse = navigator.navigate(destination);
			// Lower-cased so the form markers below match whatever case the page uses.
			String respostaMinuscula = httpResponse.getResponse().toLowerCase();

			// se a resposta volve amosar o formulario de acceso, o login fallou
			if (respostaMinuscula.indexOf("name=\"textbox1\"") > -1 && respostaMinuscula.indexOf("name=\"textbox2\"") > -1) {
				throw new LoginException();
			}
			else {
				// obtemos o viewState e o eventValidation
				doc = Jsoup.parse(httpResponse.getResponse());
				// The post-login page supplies the tokens that doObterEncargos will send. Here
				// __EVENTVALIDATION must be present, or first() yields null and a
				// NullPointerException follows.
				viewState = doc.select("input[name=__VIEWSTATE]").first().attr("value");
				eventValidation = doc.select("input[name=__EVENTVALIDATION]").first().attr("value");
			}
		}
		catch (ConnectionException e) {
			LOG.debug("error login", e);
			throw e;
		}
		catch (MalformedURLException e) {
			LOG.debug("error login", e);
			throw new ConnectionException(ConnectionException.IO, e);
		}
		catch (UnsupportedEncodingException e) {
			LOG.debug("error login", e);
			throw new ConnectionException(ConnectionException.IO, e);
		}
	}
	
	
	@Override
	protected void logout() {
		LOG.debug("logout(). Compañías: {}", filtroCompaniasGrupo.toStringCompaniasPasarela());
		
		try {
			URL url = new URL(URL_SAIR);
			HttpDestination destination = new HttpDestination(url, "GET", null);
			// The response body is ignored; only the request matters.
			navigator.navigate(destination);
		}
		catch (MalformedURLException e) {
			LOG.debug("error logout", e);
		}
		catch (ConnectionException e) {
			LOG.debug("error logout", e);
		}
		finally {
			// Runs in finally so the cookies are cleared even when the logout request fails, and
			// the next login starts without the old session.
			navigator.cleanCookies();			
		}		
	}

	@Override
	protected List<Encargo> doObterEncargos() throws ConnectionException {
		LOG.debug("doObterEncargos(). Compañías: {}", filtroCompaniasGrupo.toStringCompaniasPasarela());
		
		try {
			URL url = new URL(URL_LISTADO_ENCARGOS);
			
			String postData =						
					"__VIEWSTATE=" + URLEncoder.encode(viewState, "UTF-8") + 
					"&__EVENTVALIDATION=" + URLEncoder.encode(eventValidation, "UTF-8") +
					"&Header1%3AbtnGestion=MI+GESTI%C3%93N" +
					"&Smartnavigation1_OffsetY=0" +
					"&Smartnavigation1_OffsetX=0";
				
			// URL_LOGIN goes in the last argument, just as login passes the page it came from.
			HttpDestination destination = new HttpDestination(url, "POST", postData, "application/x-www-form-urlencoded", URL_LOGIN);
			HttpResponse httpResponse = navigator.navigate(destination);
			// The tokens are not refreshed from this reply, so viewState and eventValidation still
			// hold the values stored by login.
			return parsearEncargos(httpResponse.getResponse());
		}
		catch (NullPointerException e) {
			LOG.debug("error doObterEncargos", e);
			throw new ConnectionException(ConnectionException.IO, e);
		}
		catch (MalformedURLException e) {
			LOG.debug("error doObterEncargos", e);
			throw new ConnectionException(ConnectionException.IO, e);
		} catch (UnsupportedEncodingException e) {
			LOG.debug("error doObterEncargos", e);
			throw new ConnectionException(ConnectionException.IO, e);
		}

	}

	@Override
	protected Encargo doObterDetallesEncargo(Encargo encargo) throws ConnectionException {
		LOG.debug("doObterDetallesEncargo(). Compañías: {}", filtroCompaniasGrupo.toStringCompaniasPasarela());
		
		// devolvemos os valores que foran precargados no Encargo (aqueles pasados no parámetro) máis os detalles
		
		try {
			// Repeats the listing POST from doObterEncargos only to read fresh tokens, which the
			// search form below must echo.
			URL url = new URL(URL_LISTADO_ENCARGOS);
			
			String postData = "__VIEWSTATE=" + URLEncoder.encode(viewState, "UTF-8") + 
					          "&__EVENTVALIDATION=" + URLEncoder.encode(eventValidation, "UTF-8") +
					          "&Header1%3AbtnGestion=MI+GESTI%C3%93N" +
					          "&Smartnavigation1_OffsetY=0" +
					          "&Smartnavigation1_OffsetX=0";
			
			HttpDestination httpDestination = new HttpDestination(url, "POST", postData, "application/x-www-form-urlencoded", URL_LOGIN);		
			HttpResponse resultado = navigator.navigate(httpDestination);
			
			Document doc = Jsoup.parse(resultado.getResponse());
			// These tokens replace the stored pair, so any later request uses this page's values
			// and not the ones from login.
			this.viewState = doc.select("input[name=__VIEWSTATE]").first().attr("value");
			this.eventValidation = doc.select("input[name=__EVENTVALIDATION]").first().attr("value");
			
			// Buscador de encargos.. Para acceder á ficha de detalles do encargo
			url = new URL(URL_DETALLES_ENCARGO + "?buscador=3");
			// Most fields are fixed. tb_IdTypeAss, tb_TypesEnc and tb_EstadoValEnc append the
			// encargo's ids with "%23" ('#') and "%7C" ('|') as separators, so webTipoEncargoId
			// "T1" and webCompaniaId "C9" give tb_IdTypeAss=T1%23C9%7C. tb_EstadoEnc and
			// tb_TypesEnc both take idEstado, and these ids are inserted without URL encoding.
			postData = "__EVENTTARGET=&__EVENTARGUMENT=&__LASTFOCUS=" +
			           "&__VIEWSTATE=" + URLEncoder.encode(viewState, "UTF-8") +
			           "&__EVENTVALIDATION=" + URLEncoder.encode(eventValidation, "UTF-8") +
			           "&Header1%3AbtnGestion=MI+GESTI%C3%93N" +
			           "&Smartnavigation1_OffsetY=0" +
			           "&Smartnavigation1_OffsetX=0" +
			           "&NumRegTotal=12&h_ModAmpli=&h_Id_Respuesta=&Smartnavigation1_OffsetY=0&Smartnavigation1_OffsetX=0" +
			           "&tcArbol_mainOpt=tcArbol_1&tcArbol_mainClass=MenuBlanc&tcArbol_secondOpt=tcArbol_2&tcArbol_secondClass=sMenu&tcArbol_tmpClass=&tcArbol_resources=.%2FResources" +
			           "&Hidden1=http%3A%2F%2Fredes.axa.es%3A8010%2F" +
			           "&filtro=" +
			           "&select=" +
			           "&tb_IdTypeAss=" + encargo.getWebTipoEncargoId() + "%23" + encargo.getWebCompaniaId() + "%7C" +
			           "&tb_EstadoEnc=" + encargo.getIdEstado() +
			           "&tb_NumRes=0&tb_UltResol=0%23" +	        
			           "&tb_TypesEnc=" + encargo.getIdEstado() + "%23" + encargo.getWebCompaniaId() + "%7C" +
			           "&tb_EstadoValEnc=VA%23" + encargo.getWebCompaniaId() + "%7C" +		   	         
			           "&cmb_Botones=" +
			           "&dld_orden=-1&ddl_NumReg=50&ddl_Filtro=-1&MaxPaginacion=" +
	                   "&bt_Assignment.x=32&bt_Assignment.y=7";
			
			// Unlike the listing requests, this POST passes null as its last argument.
			httpDestination = new HttpDestination(url, "POST", postData, "application/x-www-form-urlencoded", null);		
			resultado = navigator.navigate(httpDestination);
			
			String datos = resultado.getResponse();
			// A fresh DetallesEncargo replaces any earlier one before parsing. Each of its fields
			// stays unset when the matching element is absent from the page.
			DetallesEncargo detallesEncargo = new DetallesEncargo();						
			encargo.setDetallesEncargo(detallesEncargo);
			
			doc = Jsoup.parse(datos);
			
			// Tri-state reading: "S" in any case gives true, any other non-empty text gives false,
			// and empty text gives null. A missing element leaves the value untouched.
			Element tmp = doc.getElementById("l_ComprPagoValue");
			if (tmp != null) {
				if (tmp.html().equalsIgnoreCase("S"))
					detallesEncargo.setCompromisoPago(true);
				else
					if (tmp.html().length() > 0)
						detallesEncargo.setCompromisoPago(false);
					else
						detallesEncargo.setCompromisoPago(null);
			}
			
			tmp = doc.getElementById("l_FechOcurrValue");
			// parseaFecha copes with both a missing element and an unparseable date by returning
			// null.
			detallesEncargo.setDataSinistro(parseaFecha(tmp));
			
			tmp = doc.getElementById("l_LugarSiniestroValue");
			if (tmp != null)
				detallesEncargo.setUbicacionSiniestroLeida(filtrarHTML(tmp.html()));
					
			tmp = doc.getElementById("l_VersionValue");
			if (tmp != null)
				encargo.setDescricion(filtrarHTML(tmp.html()));

			tmp = doc.getElementById("l_VhAseguradoValue");
			if (tmp != null)
				encargo.setModelo(filtrarHTML(tmp.html()));
			
			tmp = doc.getElementById("l_ConductorPolizaValue");
			if (tmp != null)
				detallesEncargo.setNomeAsegurado(filtrarHTML(tmp.html()));
				
			tmp = doc.getElementById("l_TelTomadorValue");
			if (tmp != null)
				detallesEncargo.setTelefonoAsegurado(soloNumeros(tmp.html()));
			
			tmp = doc.getElementById("l_Fech1MatriculaValue");
			if (tmp != null)
				detallesEncargo.setDataPrimeiraMatriculacionAsegurado(tmp.html());
			
			tmp = doc.getElementById("l_ColorAsegValue");
			if (tmp != null)
				detallesEncargo.setColorAsegurado(filtrarHTML(tmp.html()));
			
			tmp = doc.getElementById("l_DirecTomadorValue");
			if (tmp != null)
				detallesEncargo.setEnderezoAsegurado(tmp.html());
			
			tmp = doc.getElementById("l_CulpaValue");
			if (tmp != null) {
				if (tmp.html().equalsIgnoreCase("S"))
					detallesEncargo.setAseguradoEsCausante(true);
				else
					if (tmp.html().length() > 0)
						detallesEncargo.setAseguradoEsCausante(false);
					else
						detallesEncargo.setAseguradoEsCausante(null);
			}
			
			tmp = doc.getElementById("l_DescripDannosAsegValue");
			if (tmp != null)
				detallesEncargo.setObservacionsAsegurado("Descripción de daños: " + tmp.html());
			
			tmp = doc.getElementById("l_NumPolizaValue");
			if (tmp != null)
				detallesEncargo.setNumeroPolizaAsegurado(tmp.html());
			
			tmp = doc.getElementById("l_ProductoValue");
			if (tmp != null)
				detallesEncargo.setTipoPolizaAsegurado(filtrarHTML(tmp.html()));
			
			tmp = doc.getElementById("l_FechEfectoValue");
			detallesEncargo.setDataInicioPoliza(parseaFecha(tmp));
			
			tmp = doc.getElementById("l_FechVctoValue");
			detallesEncargo.setDataVencementoPoliza(parseaFecha(tmp));
			
			// The ctl00 prefix selects only the first entry of the opposing-vehicles list, so any
			// further vehicles are ignored.
			tmp = doc.getElementById("dlVhContrarios_ctl00_Label26");
			if (tmp != null)
				detallesEncargo.setCompaniaContrario(filtrarHTML(tmp.html()));
						
			tmp = doc.getElementById("dlVhContrarios_ctl00_Label24");
			if (tmp != null)
				detallesEncargo.setNomeContrario(filtrarHTML(tmp.html()));
			
			tmp = doc.getElementById("dlVhContrarios_ctl00_Label29");
			if (tmp != null)				
				detallesEncargo.setTelefonoContrario(soloNumeros(tmp.html()));								
			
			tmp = doc.getElementById("dlVhContrarios_ctl00_Label14");
			if (tmp != null)
				detallesEncargo.setMatriculaContrario(tmp.html());
			
			tmp = doc.getElementById("dlVhContrarios_ctl00_Label16");
			if (tmp != null)
				detallesEncargo.setModeloContrario(filtrarHTML(tmp.html()));		
			
			tmp = doc.getElementById("dlVhContrarios_ctl00_Label18");
			if (tmp != null)
				detallesEncargo.setColorContrario(filtrarHTML(tmp.html()));

			tmp = doc.getElementById("dlVhContrarios_ctl00_Label20");
			if (tmp != null)
				detallesEncargo.setObservacionsContrario("Descripción de daños: " + tmp.html());
			
			tmp = doc.getElementById("l_TipoLugarValue");
			if (tmp != null) {
				// The comparison is exact and case-sensitive. When it matches, l_NombreLugarValue
				// and l_TelefLugarValue must exist, or the NullPointerException is caught below
				// and reported as a ConnectionException.
				if (tmp.html().equals("TALLER")) {
					encargo.setTaller(doc.getElementById("l_NombreLugarValue").html());				
					detallesEncargo.setTelefonoTaller(soloNumeros(doc.getElementById("l_TelefLugarValue").html()));
				}
			}			
						
			// Decides which vehicle is appraised. A label equal to the encargo's matricula or to
			// "ASEGURADO" gives true, and one equal to the opposing plate (read from Label14
			// above, so that step must come first) gives false. For example, "1234ABC" with
			// encargo matricula "1234ABC" yields true, and any other value yields null.
			tmp = doc.getElementById("HeaderAssignment1_lblMatProv");
			if (tmp != null && StringUtils.isNotBlank(tmp.html())) {
				String lblMatProv = tmp.html();
				if (lblMatProv.equals(encargo.getMatricula()) || lblMatProv.equals("ASEGURADO"))
					detallesEncargo.setPeritarRiesgoAsegurado(true);
				else
					if (lblMatProv.equals(detallesEncargo.getMatriculaContrario()))
						detallesEncargo.setPeritarRiesgoAsegurado(false);
					else
						detallesEncargo.setPeritarRiesgoAsegurado(null);
			}			
			
			// The page's observations are appended on a new line. When the encargo had none, the
			// result starts with "\n".
			tmp = doc.getElementById("tb_Observaciones");
			if (tmp != null && StringUtils.isNotBlank(tmp.html())) {
				String obs = encargo.getObservacionsTipoEncargo();				
				if (obs == null) obs = "";
				encargo.setObservacionsTipoEncargo(obs + "\n" + tmp.html());				
			}
			
			// For pre-contract inspections the workshop is cleared, and the place fields overwrite
			// the insured's name, phone and address read above. Here the phone goes through
			// filtrarHTML rather than soloNumeros.
			if (TipoIntervencion.NUEVA_CONTRATACION == encargo.getTipoIntervencion()) {
				encargo.setTaller(null);
				tmp = doc.getElementById("l_NombreLugarValue");
				if (tmp != null)
					detallesEncargo.setNomeAsegurado(filtrarHTML(tmp.html()));				

				tmp = doc.getElementById("l_Telefono1");
				if (tmp != null)
					detallesEncargo.setTelefonoAsegurado(filtrarHTML(tmp.html()));				
				
				tmp = doc.getElementById("l_DireccionLugarVaue");
				if (tmp != null)
					detallesEncargo.setDireccionAsegurado(filtrarHTML(tmp.html()));				
			}

			return encargo;
		}
		catch (NullPointerException e) {
			LOG.debug("error doObterDetallesEncargos", e);
			throw new ConnectionException(ConnectionException.IO, e);
		}
		catch (MalformedURLException e) {
			LOG.debug("error doObterDetallesEncargos", e);
			throw new ConnectionException(ConnectionException.IO, e);
		} catch (UnsupportedEncodingException e) {
			LOG.debug("error doObterDetallesEncargos", e);
			throw new ConnectionException(ConnectionException.IO, e);
		}

	}
	
	@Override
	protected void doEnviarAvance(Encargo encargo) throws ConnectionException, UnsupportedOperationException {
		// This portal offers no progress upload, so every call throws.
		throw new UnsupportedOperationException();
	}	

	private List<Encargo> parsearEncargos(String datos) {
		List<Encargo> encargos = new ArrayList<Encargo>();
		
		Document doc = Jsoup.parse(datos);
		// When the page has no GridExcel table, tabla is null and the loop throws
		// NullPointerException, which doObterEncargos converts into a ConnectionException.
		Element tabla = doc.select("table#GridExcel").first();
		
		// iteramos cada fila
		for (Element element : tabla.select("tr")) {
			
			// Cells are read by fixed position, up to index 30. A row with fewer cells throws
			// IndexOutOfBoundsException, which neither this method nor doObterEncargos catches.
			Elements elements = element.children(); 
			String dato = elements.get(1).html();
			// The header row is recognised by its company cell reading "COMPANIA", compared
			// case-insensitively, and is skipped.
			if ("COMPANIA".equalsIgnoreCase(dato))
				continue;

			String webCompaniaId = dato;
			
			// facemos o filtro cas compañías
			if (! filtroCompaniasGrupo.procesarEncargo(webCompaniaId))
				continue;								
		
			// en caso de pertencer ao grupo non será preciso identificar a compañía
			String compania = null; 
			// compania stays null for group members and holds the row's company code for any other
			// company the filter keeps.
			if (! filtroCompaniasGrupo.perteneceGrupo(webCompaniaId)) {
				compania = webCompaniaId;
			}		
			
			String webEncargoId = elements.get(2).html();
			String idEstado = elements.get(3).html();
			String estado = filtrarHTML(elements.get(4).html());
			String webTipoEncargoId = elements.get(5).html(); 
			String siniestro = elements.get(6).html();			
			
			Calendar entrada = null;
			String dataEntrada = elements.get(7).html();
			// An unparseable entry date leaves entrada null instead of dropping the row, and the
			// expiry date below is handled the same way.
			try {
				Date date = DateUtil.parseDate(dataEntrada);
				entrada = Calendar.getInstance();
				entrada.setTime(date);
			}
			catch(ParseException e) {
				entrada = null;
			}		

			// Trimmed so that surrounding whitespace does not stop the "0" check below from
			// matching.
			String horaEmision = elements.get(8).html().trim();
			String finHora = elements.get(9).html().trim();
			
			String referencia = elements.get(10).html();
			String descripcionEncargo = elements.get(15).html();
			String asegurado = filtrarHTML(elements.get(21).html());
			String matricula = elements.get(26).html();
			
			Calendar dataFin = null;
			String fechaExpiracionEncargo = elements.get(30).html();
			try {
				Date date = DateUtil.parseDate(fechaExpiracionEncargo);
				dataFin = Calendar.getInstance();
				dataFin.setTime(date);
			}
			catch(ParseException e) {				
				dataFin = null;
			}

			// The intervention type is derived from the status text in column 4, not from the type
			// column.
			TipoIntervencion tipoIntervencion = parseaTipoIntervencion(estado);
					
			// só se engaden os encargos con ambas columnas de hora a "0"
			if (horaEmision.equals("0") && finHora.equals("0"))
				encargos.add(new Encargo(null, siniestro, getCompania(), compania, webTipoEncargoId, filtrarHTML(webEncargoId), TipoEncargo.AUTOS, tipoIntervencion, filtrarHTML(estado), idEstado, entrada, dataFin, null, referencia, descripcionEncargo, asegurado, "", matricula, null));
		}
		LOG.debug("encargos obtidos: {}", encargos.size());
		return encargos;
	}		

	/**
	 * Returns null for a missing element or an unparseable date; parse failures are only logged at
	 * debug level.
	 */
	private Calendar parseaFecha(Element tmp) {
		Calendar fecha = null;
		if (tmp!= null)
			try {
				Date date = DateUtil.parseDate(tmp.html());
				fecha = Calendar.getInstance();
				fecha.setTime(date);
			}
			catch (ParseException e) {
				LOG.debug("error parsendo data: {}",tmp.html());
			}
		return fecha;
	}


	/**
	 * Determina o tipo de intervención que hai que efectuar no encargo a partir do texto do encargo AXA que se está a procesar.
	 */
	private TipoIntervencion parseaTipoIntervencion(String tipoEncargo) {
		// A null text becomes empty and falls through to the default. Matching is by substring,
		// with the first test winning, and any unrecognised text maps to VALORACION_DANOS with a
		// warning.
		if (tipoEncargo == null) tipoEncargo = "";
		
		TipoIntervencion tipoIntervencion = null;
		if (tipoEncargo.contains("PERITACIÓN CONVENCIONAL DE VEHÍCULO"))
			tipoIntervencion = TipoIntervencion.VALORACION_DANOS;
		else if (tipoEncargo.contains("VERIFICACIÓN DE VEHÍCULO PREVIA A CONTRATACIÓN"))
			tipoIntervencion = TipoIntervencion.NUEVA_CONTRATACION;
		else {
			LOG.warn("tipo de intervención no reconocido: [{}]. Asumimos Valoración de Daños", tipoEncargo);
			tipoIntervencion = TipoIntervencion.VALORACION_DANOS;
		}
		return tipoIntervencion;
	}

}
