/*
 * Logs into an insurer's web portal with plain HTTP requests, pages through its list of
 * assignments and scrapes each assignment's detail pages into Encargo and DetallesEncargo objects.
 * One GabiperNavegador instance carries the session cookies from request to request, so the
 * requests only work in order: inicializarURLs first, then login, then doObterEncargos or
 * doObterDetallesEncargo, then logout. Lists come from HTML tables read by row and cell position.
 * Details come from a chain of pages, where each page supplies tokens for the next request. Each
 * detail page is merged into the same Encargo by parsearDetallesEncargo. Sending progress updates
 * is not supported.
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

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Supplies the portal-specific URLs, login and logout requests and scraping steps for the
 * PasarelaCompanhia contract.
 */
public class PasarelaGroupama extends PasarelaCompanhia {

	private static final boolean DESHABILITAR_CONTIDO_COMPRIMIDO = true;
	private static final Logger LOG = LoggerFactory.getLogger(PasarelaGroupama.class);

	private String URL_PAXINA_INICIAL;
	private String URL_LOGIN;
	private String URL_SAIR;
	private String URL_LISTADO_ENCARGOS_I;
	private String URL_DETALLES_ENCARGO_I;
	private String URL_DETALLES_ENCARGO_II;
	private String URL_DETALLES_ENCARGO_III;
	private String URL_DETALLES_ENCARGO_IV;
	private String URL_DETALLES_ENCARGO_V;
	private String URL_DETALLES_ENCARGO_VI;
	private String URL_DETALLES_ENCARGO_VII;
	private String URL_DETALLES_ENCARGO_VIII;

	/**
	 * Every request goes through this one instance, so cookies set at login keep the session alive
	 * for the listing and detail requests until logout clears them.
	 */
	private GabiperNavegador navigator = new GabiperNavegador(true, CHARSET_ISO_8859_1);
	/**
	 * Set from claveRegIntercambio at the start of login. The detail requests send it as the
	 * perito code, prefixed with a literal plus sign, so details need a prior login on the same
	 * instance.
	 */
	private String cif;
	/**
	 * Hidden form values read from the start page in login and echoed back, URL-encoded, in the
	 * login POST. Only login reads or writes them.
	 */
	private String viewState;
	private String eventValidation;
	
	/**
	 * Sent as selCompanias in every search-form POST. It is protected, so a subclass can assign
	 * another code.
	 */
	protected String codigoCompania = "C517";
	
	@Override
	protected Logger getLogger() {
		return LOG;
	}

	/**
	 * Copies each portal address from the module configuration into the URL fields. It has to run
	 * before any request method, because every request builds its URL from these fields. A
	 * configuration value that is not a String fails the cast with ClassCastException.
	 */
	@Override
	public void inicializarURLs() {
		URL_PAXINA_INICIAL 					= (String)getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_URL_PAXINA_INICIAL); 					
		URL_LOGIN 							= (String)getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_URL_LOGIN); 							
		URL_LISTADO_ENCARGOS_I 				= (String)getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_URL_LISTADO_ENCARGOS_I); 			
		URL_DETALLES_ENCARGO_I 				= (String)getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_URL_DETALLES_ENCARGO_I); 		
		URL_DETALLES_ENCARGO_II 			= (String)getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_URL_DETALLES_ENCARGO_II); 		
		URL_DETALLES_ENCARGO_III 			= (String)getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_URL_DETALLES_ENCARGO_III); 	
		URL_DETALLES_ENCARGO_IV 			= (String)getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_URL_DETALLES_ENCARGO_IV); 		
		URL_DETALLES_ENCARGO_V 				= (String)getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_URL_DETALLES_ENCARGO_V); 		
		URL_DETALLES_ENCARGO_VI 			= (String)getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_URL_DETALLES_ENCARGO_VI); 		
		URL_DETALLES_ENCARGO_VII 			= (String)getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_URL_DETALLES_ENCARGO_VII); 	
		URL_DETALLES_ENCARGO_VIII 			= (String)getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_URL_DETALLES_ENCARGO_VIII); 	
		URL_SAIR							= (String)getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_URL_SAIR); 							
		
	}
	
	@Override
	protected void login(String nif, String password, String claveRegIntercambio) throws ConnectionException, LoginException {
		// Stored before any request is made, so cif is set even when the login later fails.
		cif							= claveRegIntercambio;
		
		try{
			URL urlPaxinaInicial 		= new URL(URL_PAXINA_INICIAL);
			HttpDestination httpDestination = new HttpDestination(urlPaxinaInicial, "GET", null);
			// The first GET opens the session and returns either the login form or an intermediate
			// page that carries a __s token.
			HttpResponse httpResponse = navigator.navigate(httpDestination);
			
			Document document = Jsoup.parse(httpResponse.getResponse());
			// When the page has a hidden __s input, its value is posted back to the same address
			// to reach the real login form. Without it, the first response is used as the form
			// page.
			Element sElmenento = document.select("input[name=__s]").first();
			
			if(sElmenento != null){
				String s = sElmenento.attr("value");
				
				URL urlPaxinaInicial2 	 = new URL(URL_PAXINA_INICIAL);
				String parametros = "__s="+s;
				httpDestination = new HttpDestination(urlPaxinaInicial2, "POST", parametros+"", "application/x-www-form-urlencoded", URL_PAXINA_INICIAL);
				httpResponse = navigator.navigate(httpDestination);
			}
			
			// Parses whichever response came last, so both paths end with the page that holds the
			// ASP.NET hidden fields.
			document = Jsoup.parse(httpResponse.getResponse());
			Element elementoViewState = document.select("input[name=__VIEWSTATE]").first();
			// A missing hidden field is sent as an empty string rather than stopping the login.
			viewState 						= elementoViewState != null? elementoViewState.attr("value") : "";
			Element elementoEventValidation = document.select("input[name=__EVENTVALIDATION]").first();
			eventValidation 				= elementoEventValidation != null? elementoEventValidation.attr("value") : "";
				
			URL urlLogin 		= new URL(URL_LOGIN);
			// Imitates a click on the login link button by naming it in __EVENTTARGET, where %24
			// is the URL-encoded '$' of the control name. The user's NIF and password are encoded
			// as UTF-8. The auxiliary password field is sent as a fixed, already encoded literal.
			String parameters 	= 	"__EVENTTARGET=GwcLoginGS%24lnkBtnEntrar&" +		
									"__EVENTARGUMENT="+"&__VIEWSTATE="+URLEncoder.encode(viewState, "UTF-8")+"&__EVENTVALIDATION="+URLEncoder.encode(eventValidation, "UTF-8")+
									"&GwcLoginGS%24GwcCampoIDLNIF="+URLEncoder.encode(nif, "UTF-8")+
									"&GwcLoginGS%24GwcCampoTXTPwdAux="+"Contrase%F1a"+
									"&GwcLoginGS%24GwcCampoTXTPwd="+URLEncoder.encode(password, "UTF-8");
			
			httpDestination = new HttpDestination(urlLogin, "POST", parameters+"", "application/x-www-form-urlencoded", URL_PAXINA_INICIAL);
			httpResponse = navigator.navigate(httpDestination);

			// Lowercased so that the following check for the form's input ids ignores case.
			String respuesta = httpResponse.getResponse().toLowerCase();

			// Se o formulario de acceso segue presente, o login fallou
			if(respuesta.indexOf("id=\"gwclogings_gwccampoidlnif\"") > -1 && respuesta.indexOf("id=\"gwclogings_gwccampotxtpwd\"") > -1)
				throw new LoginException();
			
		}catch(ConnectionException e){
			// Connection failures from the navigator pass through unchanged. The checked URL and
			// encoding errors below are wrapped in an IO ConnectionException, so callers handle a
			// single exception type.
			throw e;
		} catch (MalformedURLException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		} catch (UnsupportedEncodingException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		} 
	}

	@Override
	protected void logout() {
		try{
			URL urlSalir 		= new URL(URL_SAIR);
			HttpDestination httpDestination = new HttpDestination(urlSalir, "GET", null);
			navigator.navigate(httpDestination);
			
		} catch (MalformedURLException e) {
			//does not matter;
		} catch (ConnectionException e) {
			//does not matter;
		}finally{
			navigator.cleanCookies();
		}
	}

	@Override
	protected List<Encargo> doObterEncargos() throws ConnectionException {
		try{
			URL urlLista 	= new URL(URL_LISTADO_ENCARGOS_I);
			HttpDestination httpDestination = new HttpDestination(urlLista, "GET", URL_PAXINA_INICIAL);
			HttpResponse httpResponse = navigator.navigate(httpDestination);
			Document documentListado = Jsoup.parse(httpResponse.getResponse());
			
			Element elIDRegIntercambio = documentListado.select("#txtClaveRegIntercambio").first();
			// A missing registration key is sent as an empty value. The assignment-number element
			// below has no such guard: if it is missing, the resulting NullPointerException is
			// turned into a ConnectionException at the end of the method.
			String IDRegIntercambio = elIDRegIntercambio != null? elIDRegIntercambio.attr("value") : "";

			Element elNumEncargo = documentListado.select("#PnumEncargo").first();
			String numEncargo = elNumEncargo.attr("value");
			
			boolean finDaPaxinacion	=  false;
			List<Encargo> encargos = new ArrayList<Encargo>();
			// Pages are counted from 1. Page 1 is requested with an empty numPagina, and later
			// pages send the number explicitly.
			int paxinaAObter = 1;
			int numPaxinas = 1;
			while(!finDaPaxinacion){
				URL urlEncargos 	= new URL(URL_LISTADO_ENCARGOS_I);
				StringBuilder sb = new StringBuilder();

				if (paxinaAObter > 1)
					sb.append("numPagina="+paxinaAObter);
				else
					sb.append("numPagina=");
				
				// The search criteria are fixed apart from the registration key, the assignment
				// number and the company code. The date placeholders are sent literally, encoded.
				sb	.append("&txtAccion=BUSCACONCRITERIO")
					.append("&txtClaveRegIntercambio="+IDRegIntercambio)
					.append("&strNumEncargo_Seleccionado=")
					.append("&strMatricula_Seleccionado=")
					.append("&strCodCCIA=")
					.append("&txtRecuperacion=N")
					.append("&strPrimeroPaginar=")
					.append("&txtSiguientePagina=")
					.append("&esConsulta=N")
					.append("&strPagOrigen=Encargo")
					.append("&txtPoliza=")
					.append("&txtNif=")
					.append("&txtRamo=")
					.append("&txtRies=")
					.append("&descRamo=")
					.append("&descRies=")
					.append("&Origen=")
					.append("&FACT=")
					.append("&DONDE=")
					.append("&cbofigura=")
					.append("&PnumEncargo="+numEncargo)
					.append("&txtFecPeritacion=")
					.append("&txtFecCierre=")
					.append("&txtPagPadre=ListadoEncargos.asp")
					.append("&strNumSiniestro_Seleccionado=")
					.append("&strNumSiniestro=")
					.append("&NSiniestro=")
					.append("&selCompanias="+codigoCompania)
					.append("&Matricula=")
					.append("&NumSiniestro=")
					.append("&NumEncargo=")
					.append("&FechaDesde=")
					.append("&FechaHasta=")
					.append("&FechaDesdeCierre=dd%2Fmm%2Faaaa")
					.append("&FechaHastaCierre=dd%2Fmm%2Faaaa")
					.append("&selProvincias=S")
					.append("&selEstadoEncargo=00")
					.append("&selMotivoCierre=S")
					.append("&Taller=");

				// The same POST is sent twice, and only the second response is used for counting
				// and parsing.
				httpDestination = new HttpDestination(urlEncargos, "POST", sb.toString(), "application/x-www-form-urlencoded", URL_PAXINA_INICIAL);
				httpResponse = navigator.navigate(httpDestination);
				httpResponse = navigator.navigate(httpDestination);

				// The total page count is the text between "</b> de <b>" and " </b>". For example,
				// "...1</b> de <b>3 </b>" gives "3", so pages 1 and 2 continue, and page 3 sets
				// the end flag because 3 >= 3.
				String pesquisa = "</b> de <b>";
				String restSubStr = " </b>";
				String numPaxinasStr = obterCadeaDelimitada(pesquisa, restSubStr, httpResponse.getResponse());
				
				if(numPaxinasStr != null){
					numPaxinasStr = numPaxinasStr.trim();
					try{
						numPaxinas = Integer.parseInt(numPaxinasStr);
					}catch(Exception e){
						// Unreadable counts fall back to 1, so the loop ends after the current
						// page.
						numPaxinas = 1;
					}
					if(paxinaAObter >= numPaxinas)
						finDaPaxinacion = true;
				}else 
					finDaPaxinacion = true;
				
				// Rows are still added from the page that set the end flag. Only an empty page
				// skips the add, and continue then returns to a loop test that is already false.
				List<Encargo> listaEncargos = parsearEncargos(httpResponse.getResponse());
				if (listaEncargos.size() == 0){
					finDaPaxinacion = true;
					continue;
				}else
					encargos.addAll(listaEncargos);
				
				paxinaAObter++;
			}
			return encargos;
		}catch(NullPointerException e){
			throw new ConnectionException(ConnectionException.IO, e);
		}
		catch (MalformedURLException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		}  
	}

	/**
	 * Percorre as sucesivas páxinas de detalle do encargo e vai completando os seus datos.
	 *
	 * @param encargo
	 * @return
	 * @throws ConnectionException 
	 */
	@Override
	protected Encargo doObterDetallesEncargo(Encargo encargo) throws ConnectionException {
		URL urlLisado;
		try {
			// Sent as claseUsuario in the first details URL.
			String iUIdTipoFigura = "05";
			urlLisado = new URL(URL_LISTADO_ENCARGOS_I);
			
			HttpDestination httpDestination = new HttpDestination(urlLisado, "GET", URL_PAXINA_INICIAL);
			// Reloads the list page only to read the two hidden values that the search form needs.
			// These lookups have no null checks, so a missing element ends up as a
			// ConnectionException.
			Document documentDetallesEncargo 	= Jsoup.parse(navigator.navigate(httpDestination).getResponse(), "UTF-8");
			
			String IDRegIntercambio = documentDetallesEncargo.select("#txtClaveRegIntercambio").first().attr("value");
			String numeroEncargo = documentDetallesEncargo.select("#PnumEncargo").first().attr("value");
	
			//Petición para abrir a páxina de detalles
			urlLisado 			= new URL(URL_LISTADO_ENCARGOS_I);
			// Same search form as page 1 of the listing, with an empty numPagina.
			String parameters 	=	"numPagina="+
									"&txtAccion=BUSCACONCRITERIO"+
									"&txtClaveRegIntercambio="+IDRegIntercambio+
									"&strNumEncargo_Seleccionado="+
									"&strMatricula_Seleccionado="+
									"&strCodCCIA="+
									"&txtRecuperacion=N"+
									"&strPrimeroPaginar="+
									"&txtSiguientePagina="+
									"&esConsulta=N"+
									"&strPagOrigen=Encargo"+
									"&txtPoliza="+
									"&txtNif="+
									"&txtRamo="+
									"&txtRies="+
									"&descRamo="+
									"&descRies="+
									"&Origen="+
									"&FACT="+
									"&DONDE="+
									"&cbofigura="+
									"&PnumEncargo="+numeroEncargo+
									"&txtFecPeritacion="+
									"&txtFecCierre="+
									"&txtPagPadre=ListadoEncargos.asp"+
									"&strNumSiniestro_Seleccionado="+
									"&strNumSiniestro="+
									"&NSiniestro="+
									"&selCompanias="+codigoCompania+
									"&Matricula="+
									"&NumSiniestro="+
									"&NumEncargo="+
									"&FechaDesde="+
									"&FechaHasta="+
									"&FechaDesdeCierre=dd%2Fmm%2Faaaa"+
									"&FechaHastaCierre=dd%2Fmm%2Faaaa"+
									"&selProvincias=S"+
									"&selEstadoEncargo=00"+
									"&selMotivoCierre=S"+
									"&Taller=";
			
			httpDestination = new HttpDestination(urlLisado, "POST", parameters, "application/x-www-form-urlencoded", URL_PAXINA_INICIAL);
			// The POST is sent twice. The permission string is taken from the second response, as
			// the text after "strCadenaPermisosUsuario=" up to the next '&'.
			navigator.navigate(httpDestination);
		
			//Buscamos a cadea de permisos do usuario
			HttpResponse httpResponse = navigator.navigate(httpDestination);
			LOG.debug("--- LECTURA ENCARGOS:"+httpResponse.getResponse());					
			String permiso = obterCadeaDelimitada("strCadenaPermisosUsuario=", "&", httpResponse.getResponse());

			//Petición para obter os detalles
			urlLisado = new URL(URL_DETALLES_ENCARGO_I+"?strNumEncargo_Seleccionado="+encargo.getCodigoEncargo()+"&strCodPerito="+"+"+cif+"&claseUsuario="+iUIdTipoFigura+"&strCadenaPermisosUsuario="+permiso+"&strEsConsulta=N"+"&accion="+"datos"+"&S="+"L");
			httpDestination = new HttpDestination(urlLisado, "GET", URL_LISTADO_ENCARGOS_I);
			httpResponse = navigator.navigate(httpDestination);

			LOG.debug("--- URL_DETALLES_ENCARGO_I:"+httpResponse.getResponse());

			//NEGOCIO: LEEMOS OS DATOS NECESARIOS DA PÁXINA ANTERIOR PARA ABRIR A PÁXINA DE DETALLES:
			//CodPerito		| + CIF
			//NumPagina		|
			//NUM_ENCARGO	| Núm encargo
			//NUMENCARGO	| Núm encargo
			//Reginforme	|
			//bolCabecera	|
			//bolInforme	| False

			//Petición para abrir a páxina 1
			urlLisado 			= new URL(URL_DETALLES_ENCARGO_II+"?desDestino="+"EncargosAutosAgenda");
			parameters 			= 	"NUMENCARGO="+encargo.getCodigoEncargo()+
									"&NUM_ENCARGO="+encargo.getCodigoEncargo()+
									"&reginforme=&codPerito="+"+"+cif+
									"&pagina=&bolCabecera=&bolInforme=False";
			
			httpDestination = new HttpDestination(urlLisado, "POST", parameters, "application/x-www-form-urlencoded", URL_LISTADO_ENCARGOS_I);
			httpResponse = navigator.navigate(httpDestination);
			LOG.debug("--- URL_DETALLES_ENCARGO_II:"+httpResponse.getResponse());

			// The token is the text after "pasarela.aspx?c=" up to the next single quote. It is
			// both the c parameter of the next request and part of the referring address two steps
			// later.
			String parametroDetalles = obterCadeaDelimitada("pasarela.aspx?c=", "'", httpResponse.getResponse());
			LOG.debug("--- PARÁMETRO DETALLES: "+parametroDetalles);
			
			//Peticion Paxina dos
			urlLisado 			= new URL(URL_DETALLES_ENCARGO_III+"?c="+parametroDetalles);
			// Posts a fixed, already URL-encoded destination page together with the same
			// assignment fields through the pasarela address.
			parameters 			=	"DESTPAGE=https%3A%2F%2Fwww.plusultra.es%2FServicios%2FValoradores%2FEncargosAutos%2FAgenda.aspx"+
									"&MOSTRARPORTAL=False"+
									"&bolInforme=False"+
									"&NUMENCARGO="+encargo.getCodigoEncargo()+
									"&NUM_ENCARGO="+encargo.getCodigoEncargo()+
									"&reginforme="+"&codPerito="+"+"+cif+
									"&pagina="+
									"&bolCabecera=";
			httpDestination = new HttpDestination(urlLisado, "POST", parameters, "application/x-www-form-urlencoded", URL_LISTADO_ENCARGOS_I);
			httpResponse = navigator.navigate(httpDestination);

			LOG.debug("--- URL_DETALLES_ENCARGO_III:"+httpResponse.getResponse());
			
			//Petición para abrir a páxina 2
			urlLisado 			= new URL(URL_DETALLES_ENCARGO_IV);
			// The leading '&' lets this be appended straight after "pagina=Agenda". For code 123,
			// the body becomes "pagina=Agenda&NUM_ENCARGO=123".
			parameters 			= 	"&NUM_ENCARGO="+encargo.getCodigoEncargo();
			String referer 		= URL_DETALLES_ENCARGO_III+"?c="+parametroDetalles;
			
			httpDestination = new HttpDestination(urlLisado, "POST", "pagina=Agenda"+parameters, "application/x-www-form-urlencoded", referer);
			httpResponse = navigator.navigate(httpDestination);
			
			LOG.debug("--- IV: " + urlLisado.toString());
					
			// This is the first of five merges into the same Encargo. Each later page only fills
			// or overwrites the fields whose elements it contains.
			encargo = parsearDetallesEncargo(encargo, httpResponse.getResponse());
			LOG.debug("--- URL_DETALLES_ENCARGO_IV:"+httpResponse.getResponse());
			
			//================= PARSEADO DA PRIMEIRA PAXINA ====================================================.
			
			urlLisado 			= new URL(URL_DETALLES_ENCARGO_V+"?pagina=Docu&NUM_ENCARGO="+encargo.getCodigoEncargo());
			httpDestination = new HttpDestination(urlLisado, "GET", URL_PAXINA_INICIAL);
			httpResponse = navigator.navigate(httpDestination);
						
			LOG.debug("--- URL_DETALLES_ENCARGO_V:"+httpResponse.getResponse());

			
			//================= PARSEADO DA SEGUNDA PAXINA ====================================================
			encargo = parsearDetallesEncargo(encargo, httpResponse.getResponse());
			
			urlLisado 			= new URL(URL_DETALLES_ENCARGO_VI+"?pagina=Daños&NUM_ENCARGO="+encargo.getCodigoEncargo());
			httpDestination = new HttpDestination(urlLisado, "GET", URL_PAXINA_INICIAL);
			httpResponse = navigator.navigate(httpDestination);
						
			LOG.debug("--- URL_DETALLES_ENCARGO_VI:"+httpResponse.getResponse());
			
			//================= PARSEADO DA TERCEIRA PAXINA ====================================================
			encargo = parsearDetallesEncargo(encargo, httpResponse.getResponse());
			
			urlLisado 			= new URL(URL_DETALLES_ENCARGO_VII+"?pagina=Pericial&NUM_ENCARGO="+encargo.getCodigoEncargo());
			httpDestination = new HttpDestination(urlLisado, "GET", URL_PAXINA_INICIAL);
			httpResponse = navigator.navigate(httpDestination);
						
			LOG.debug("--- URL_DETALLES_ENCARGO_VII:"+httpResponse.getResponse());			
			//================= PARSEADO DA CUARTA PAXINA ====================================================
			encargo = parsearDetallesEncargo(encargo, httpResponse.getResponse());		
			
			// The workshop code is the text between "&amp;COD_TALLER=" and the next single quote
			// on the expert page. It selects the final page that is requested.
			String COD_TALLER 			= obterCadeaDelimitada("&amp;COD_TALLER=", "'", httpResponse.getResponse());
			urlLisado 			= new URL(URL_DETALLES_ENCARGO_VIII+"?pagina=ninguna&NUM_ENCARGO="+encargo.getCodigoEncargo()+"&COD_TALLER="+COD_TALLER);
			httpDestination = new HttpDestination(urlLisado, "GET", URL_PAXINA_INICIAL);
			httpResponse 	= navigator.navigate(httpDestination);
						
			LOG.debug("--- URL_DETALLES_ENCARGO_VIII:"+httpResponse.getResponse());	
			
			encargo = parsearDetallesEncargo(encargo, httpResponse.getResponse());
	
		}catch(NullPointerException e){
				throw new ConnectionException(ConnectionException.IO, e);
		}catch (MalformedURLException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		}
		// The Encargo passed in is filled in place and returned.
		return encargo;
	}

	/**
	 * Returns an empty list when the page contains "no existe ning" in any case, or when the fifth
	 * table has fewer than 8 rows. Each assignment takes three rows: header row, vehicle row
	 * and one row that is skipped, so header rows are 7, 10, 13 and so on.
	 */
	private List<Encargo> parsearEncargos(String contido) {
		List<Encargo> encargos = new ArrayList<Encargo>();

		// The "no results" text is matched after lowercasing, so letter case on the page does not
		// matter.
		if(contido.toLowerCase().indexOf("no existe ning") > -1)
			return encargos;

		Element elementoTabla							= Jsoup.parse(contido).getElementsByTag("table").get(4);
		// "> * > tr" takes only the rows directly inside the table's own tbody, thead or tfoot, so
		// rows of nested tables are not counted.
		Elements tableChildren 							= elementoTabla.select("> * > tr");

		if(tableChildren.size() < 8){
			return encargos;
		}
		boolean filasAParsear = true;
		int iFila = 7;
		while(filasAParsear){
			// Running past the last row ends the loop instead of throwing.
			Element filaCabeceraTabla = iFila < tableChildren.size() ? tableChildren.get(iFila ) : null;
			
			if(filaCabeceraTabla == null){
				filasAParsear = false;
				continue;
			}
			
			Elements filaCabeceraTablaEntries = filaCabeceraTabla.children();
			// A row with fewer than seven cells is taken as the end of the assignment rows.
			if (filaCabeceraTablaEntries.size() < 7){
				filasAParsear = false;
				continue;
				
			}
			
			// Header-row cells by position: 0 holds the plate, 2 the address, 3 the assignment
			// date and 6 the assignment code, nested two levels down.
			String matricula = filaCabeceraTablaEntries.get(0).html().trim();
			String direccion = filaCabeceraTablaEntries.get(2).html();
			direccion = filtrarHTML(direccion).trim();
			
			String fechaEncargo = filaCabeceraTablaEntries.get(3).html();
			fechaEncargo = fechaEncargo.trim();
			Date parsedDate;
			Calendar data;
			try {
				parsedDate = DateUtil.parseDate(fechaEncargo);
				data = Calendar.getInstance();
				data.setTime(parsedDate);
			} catch (ParseException e1) {
				// A date that DateUtil cannot parse leaves the assignment without a date rather
				// than dropping the row.
				data = null;
			}		
			
			String codigoEncargo 		= filaCabeceraTablaEntries.get(6).child(1).child(0).html();
			
			// A fila seguinte contén os datos do vehículo
			iFila++;
			Element elementFilaDatosModelo 						= tableChildren.get(iFila);
			// The vehicle row nests its cells four levels deep; cells 0 to 4 hold brand, model,
			// plate, assignment type and opposing company.
			Elements tableElementFilaDatosModelo 				= elementFilaDatosModelo.child(0).child(0).child(0).child(0).children(); 
			String marca = filtrarHTML(tableElementFilaDatosModelo.get(0).html()).trim();
			// The ". " separator is added only for a non-empty brand. With brand "M", model "X",
			// plate "P" and type "T", the description is "M. XP. T". With no brand, it is "XP. T".
			if(marca.trim().length() > 0) marca = marca + ". "; 
			String modelo = filtrarHTML(tableElementFilaDatosModelo.get(1).html()).trim();
			String matriculaParseada = filtrarHTML(tableElementFilaDatosModelo.get(2).html()).trim();
			String tipoEncargo = filtrarHTML(tableElementFilaDatosModelo.get(3).html()).trim();
			String descricionVehiculo = marca + modelo + matriculaParseada + ". " + tipoEncargo;
			String companiaContraria =filtrarHTML(tableElementFilaDatosModelo.get(4).html()).trim();
			
			// Every row becomes an AUTOS assignment of type VALORACION_DANOS for this gateway's
			// company. The remaining constructor slots stay null.
			Encargo encargo				= new Encargo(
					null,
					codigoEncargo,
					getCompania(),
					null,
					null,
					filtrarHTML(matricula),
					TipoEncargo.AUTOS,
					TipoIntervencion.VALORACION_DANOS,
					filtrarHTML(direccion),
					null,
					null,
					data,
					null,
					companiaContraria,
					null,
					descricionVehiculo,
					null,
					null,
					null
			);
			encargos.add(encargo);	
			// Together with the earlier increment, this advances three rows: from the header at 7
			// to the next header at 10, skipping the vehicle row and one more row.
			iFila += 2;
		}
		return encargos;
	}
	
	/**
	 * Merges one detail page into the assignment. The DetallesEncargo is created on the first
	 * call, and each field is set only when its element id appears, so one method serves every
	 * page in the chain. The causation flag and the insured's observations are the exception: they
	 * are set on every call, from the assignment's type observations.
	 */
	private Encargo parsearDetallesEncargo(Encargo encargo, String contido) {
		if(encargo.getDetallesEncargo() == null)
			encargo.setDetallesEncargo(new DetallesEncargo());
		
		Document document = Jsoup.parse(contido, "UTF-8");

		Element elMPGeneral_lblDesCompromisoPago = document.getElementById("MPGeneral_lblDesCompromisoPago");
		if(elMPGeneral_lblDesCompromisoPago != null){
			LOG.debug("---"+elMPGeneral_lblDesCompromisoPago.html().toLowerCase().trim());
			
			// The order of the checks matters, because "no aplicable" also contains "no". "No
			// aplicable" gives null, any other text containing "no" gives false, and text without
			// "no" gives true.
			if(elMPGeneral_lblDesCompromisoPago.html().toLowerCase().trim().indexOf("no aplicable") > -1)
				encargo.getDetallesEncargo().setCompromisoPago(null);
			else if(elMPGeneral_lblDesCompromisoPago.html().toLowerCase().trim().indexOf("no") > -1)
				encargo.getDetallesEncargo().setCompromisoPago(false);
			else
				encargo.getDetallesEncargo().setCompromisoPago(true);
		}
		
		Element elMPGeneral_lblPoliza =  document.getElementById("MPGeneral_lblPoliza");
		if(elMPGeneral_lblPoliza != null){
			encargo.getDetallesEncargo().setNumeroPolizaAsegurado(elMPGeneral_lblPoliza.html());
		}		
		
		Element elMPGeneral_ContentPlaceHolder1_GSConsultaExpediente1_divDatGenListaContTbColCabF0C5 = document.getElementById("MPGeneral_ContentPlaceHolder1_GSConsultaExpediente1_divDatGenListaContTbColCabF0C5");
		if(elMPGeneral_ContentPlaceHolder1_GSConsultaExpediente1_divDatGenListaContTbColCabF0C5 != null){
			encargo.getDetallesEncargo().setNomeAsegurado(filtrarHTML(elMPGeneral_ContentPlaceHolder1_GSConsultaExpediente1_divDatGenListaContTbColCabF0C5.html()));
		}			
		
		Element elMPGeneral_ContentPlaceHolder1_GSConsultaExpediente1_divDatGenListaContTbColCabF0C6 = document.getElementById("MPGeneral_ContentPlaceHolder1_GSConsultaExpediente1_divDatGenListaContTbColCabF0C6");
		if(elMPGeneral_ContentPlaceHolder1_GSConsultaExpediente1_divDatGenListaContTbColCabF0C6 != null){
			// Appends the second name part after a space to whatever name is already stored. On a
			// page that has both parts, the first part is therefore stored first.
			encargo.getDetallesEncargo().setNomeAsegurado(encargo.getDetallesEncargo().getNomeAsegurado()+" "+filtrarHTML(elMPGeneral_ContentPlaceHolder1_GSConsultaExpediente1_divDatGenListaContTbColCabF0C6.html()));
		}
		
		Element elMPGeneral_lblDesFranquicia =  document.getElementById("MPGeneral_lblDesFranquicia");
		if(elMPGeneral_lblDesFranquicia != null){
			String franquicia = elMPGeneral_lblDesFranquicia.html();
			
			// When the marker sequence is present, only the trimmed text before it is kept.
			// Otherwise the whole label is filtered and stored.
			if(franquicia.indexOf("&acirc;&sbquo;&not;") > -1)
				encargo.getDetallesEncargo().setFranquiciaAsegurado(filtrarHTML(franquicia.substring(0, franquicia.indexOf("&acirc;&sbquo;&not;")).trim()));
			else
				encargo.getDetallesEncargo().setFranquiciaAsegurado(filtrarHTML(franquicia));
		}	
		
		Element elMPGeneral_lblDesMarca =  document.getElementById("MPGeneral_lblDesMarca");
		if(elMPGeneral_lblDesMarca != null){
			// The brand label is stored as the assignment's model, not as a DetallesEncargo field.
			encargo.setModelo(elMPGeneral_lblDesMarca.html());
		}			
			
		Element elMPGeneral_ContentPlaceHolder1_rptVehiculosPrincipales_ctl00_vehiculoPrincipal_lblAnioMatriculacion =  document.getElementById("MPGeneral_ContentPlaceHolder1_rptVehiculosPrincipales_ctl00_vehiculoPrincipal_lblAnioMatriculacion");
		if(elMPGeneral_ContentPlaceHolder1_rptVehiculosPrincipales_ctl00_vehiculoPrincipal_lblAnioMatriculacion != null){
			encargo.getDetallesEncargo().setDataPrimeiraMatriculacionAsegurado(elMPGeneral_ContentPlaceHolder1_rptVehiculosPrincipales_ctl00_vehiculoPrincipal_lblAnioMatriculacion.html());
			}			
		
		Element elMPGeneral_ContentPlaceHolder1_rptVehiculosPrincipales_ctl00_vehiculoPrincipal_lblNumeroBastidor =  document.getElementById("MPGeneral_ContentPlaceHolder1_rptVehiculosPrincipales_ctl00_vehiculoPrincipal_lblNumeroBastidor");
		if(elMPGeneral_ContentPlaceHolder1_rptVehiculosPrincipales_ctl00_vehiculoPrincipal_lblNumeroBastidor != null){
			encargo.getDetallesEncargo().setNumeroBastidorAsegurado(elMPGeneral_ContentPlaceHolder1_rptVehiculosPrincipales_ctl00_vehiculoPrincipal_lblNumeroBastidor.html());
			}		
		
		// Se non se atopou o bastidor na etiqueta anterior, colléndese do campo de texto
		if (encargo.getDetallesEncargo().getNumeroBastidorAsegurado() == null){
			Element elMPGeneral_ContentPlaceHolder1_txtBastidorVD =  document.getElementById("MPGeneral_ContentPlaceHolder1_txtBastidorVD");
			if(elMPGeneral_ContentPlaceHolder1_txtBastidorVD != null)
				encargo.getDetallesEncargo().setNumeroBastidorAsegurado(elMPGeneral_ContentPlaceHolder1_txtBastidorVD.attr("value"));
		}
			
		
		Element elMPGeneral_ContentPlaceHolder1_rptVehiculosPrincipales_ctl00_vehiculoPrincipal_lblColor =  document.getElementById("MPGeneral_ContentPlaceHolder1_rptVehiculosPrincipales_ctl00_vehiculoPrincipal_lblColor");
		if(elMPGeneral_ContentPlaceHolder1_rptVehiculosPrincipales_ctl00_vehiculoPrincipal_lblColor != null){
			encargo.getDetallesEncargo().setColorAsegurado(elMPGeneral_ContentPlaceHolder1_rptVehiculosPrincipales_ctl00_vehiculoPrincipal_lblColor.html());
			}		
		
		Element elMPGeneral_ContentPlaceHolder1_txtKmsVehiculo =  document.getElementById("MPGeneral_ContentPlaceHolder1_txtKmsVehiculo");
		if(elMPGeneral_ContentPlaceHolder1_txtKmsVehiculo != null){
			// The mileage is read from the input's value attribute, not from its inner HTML.
			encargo.getDetallesEncargo().setKilometrosAsegurado(elMPGeneral_ContentPlaceHolder1_txtKmsVehiculo.attr("value"));
			}	
		
		// O asegurado é causante cando o encargo é sobre o vehículo contrario
		if(encargo.getObservacionsTipoEncargo().toLowerCase().indexOf("culo contrario") > -1)
			encargo.getDetallesEncargo().setAseguradoEsCausante(true);
		else
			encargo.getDetallesEncargo().setAseguradoEsCausante(false);
		encargo.getDetallesEncargo().setObservacionsAsegurado(encargo.getObservacionsTipoEncargo());
		
		Element elMPGeneral_ContentPlaceHolder1_rptVehiculosPrincipales_ctl00_vehiculoPrincipal_DatosVehiculo_otro =  document.getElementById("MPGeneral_ContentPlaceHolder1_rptVehiculosPrincipales_ctl00_vehiculoPrincipal_DatosVehiculo_otro");
		if(elMPGeneral_ContentPlaceHolder1_rptVehiculosPrincipales_ctl00_vehiculoPrincipal_DatosVehiculo_otro != null){
			encargo.setDescricion(filtrarHTML(elMPGeneral_ContentPlaceHolder1_rptVehiculosPrincipales_ctl00_vehiculoPrincipal_DatosVehiculo_otro.html()));
			}	
		
		Element elMPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblPoliza =  document.getElementById("MPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblPoliza");
		if(elMPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblPoliza != null){
			encargo.getDetallesEncargo().setNumeroPolizaContrario(elMPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblPoliza.html());
			}		
		
		Element elMPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblCompania =  document.getElementById("MPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblCompania");
		if(elMPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblCompania != null){
			encargo.getDetallesEncargo().setCompaniaContrario(elMPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblCompania.html());
			}			
					
		Element elMPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblModelo =  document.getElementById("MPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblModelo");
		if(elMPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblModelo != null){
			encargo.getDetallesEncargo().setModeloContrario(elMPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblModelo.html());
			}			
		
		Element elMPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblMatricula =  document.getElementById("MPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblMatricula");
		if(elMPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblMatricula != null){
			encargo.getDetallesEncargo().setMatriculaContrario(elMPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblMatricula.html());
			}	
		
		Element elMPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblColor =  document.getElementById("MPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblColor");
		if(elMPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblColor != null){
			encargo.getDetallesEncargo().setColorContrario(elMPGeneral_ContentPlaceHolder1_rptVehiculosOtros_ctl00_otroVehiculo_lblColor.html());
			}		

		Element elMPGeneral_ContentPlaceHolder1_tx_telefono =  document.getElementById("MPGeneral_ContentPlaceHolder1_tx_telefono");
		if(elMPGeneral_ContentPlaceHolder1_tx_telefono != null){
			// All whitespace is stripped from the workshop phone, so "600 11 22" becomes
			// "6001122".
			encargo.getDetallesEncargo().setTelefonoTaller(elMPGeneral_ContentPlaceHolder1_tx_telefono.attr("value").replaceAll("\\s", ""));
			}		
		
		return encargo;
	}

	@Override
	protected void doEnviarAvance(Encargo encargo) throws ConnectionException, UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}
}
