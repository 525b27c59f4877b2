/*
 * Pulls assignment lists and assignment details from the insurer's web portal by replaying a
 * browser session over one GabiperNavegador, so cookies from each request reach the next.
 * inicializarURLs has to run first, because every request is built from the addresses it reads
 * from module configuration. The base class then calls login, one of the two fetch methods and
 * logout, in that order. login keeps usuario and cif and cuts out the inner-window key that the
 * later URLs need. Both fetch methods repeat the same token and emulation requests before
 * querying, then map the returned HTML onto Encargo objects with Jsoup selectors and delimited
 * script fragments.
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

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuración específica de pasarela a Allianz y métodos de acceso a pantallas Web
 */
public class PasarelaAllianz extends PasarelaCompanhia {
	
	private static final Logger LOG = LoggerFactory.getLogger(PasarelaAllianz.class);

	/**
	 * Holds the session cookies from the first login request until logout clears them. Because
	 * this state and codigoVentanaInterna live in instance fields, two overlapping sessions on the
	 * same object would share them.
	 */
	private GabiperNavegador navigator = new GabiperNavegador(false);
	
	/**
	 * Endpoint addresses filled only by inicializarURLs. Until it runs they are null, and any
	 * request built from them ends in a ConnectionException.
	 */
	private String URL_PAXINA_INICIAL;
	private String URL_LOGIN;
	private String URL_POST_LOGIN;
	private String URL_POST_LOGIN_REFERER;
	private String URL_LISTADO_ENCARGOS_I;
	private String URL_LISTADO_ENCARGOS_II;
	private String URL_LISTADO_ENCARGOS_II_REFERER;
	private String URL_DETALLES_ENCARGO;
	private String URL_SAIR;
	
	/**
	 * Key taken from the login response. Both fetch methods put it in the first listing URL and
	 * its referer, so it is only meaningful within the session that set it. If the marker is
	 * missing it stays null, and the URL then carries the text "null".
	 */
	private String codigoVentanaInterna;
	
	//copia dos datos login
	private String usuario;
	/**
	 * usuario and cif are kept from login because the emulation POST in both fetch methods resends
	 * them, and the password is not stored.
	 */
	private String cif;
	
	
	@SuppressWarnings("unused")
	private static final boolean DESHABILITAR_CONTIDO_COMPRIMIDO = false;

	@Override
	protected Logger getLogger() {
		return LOG;
	}
	
	@Override
	public void inicializarURLs() {
		// Each configured value is cast to String, so a value stored under another type throws
		// ClassCastException here instead of failing later.
		URL_PAXINA_INICIAL = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.ALLIANZ_URL_PAXINA_INICIAL);
		URL_LOGIN = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.ALLIANZ_URL_LOGIN);
		URL_POST_LOGIN = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.ALLIANZ_URL_POST_LOGIN);
		URL_POST_LOGIN_REFERER = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.ALLIANZ_URL_POST_LOGIN_REFERER);
		URL_LISTADO_ENCARGOS_I = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.ALLIANZ_URL_LISTADO_ENCARGOS_I);
		URL_LISTADO_ENCARGOS_II = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.ALLIANZ_URL_LISTADO_ENCARGOS_II);
		URL_LISTADO_ENCARGOS_II_REFERER = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.ALLIANZ_URL_LISTADO_ENCARGOS_II_REFERER);
		URL_DETALLES_ENCARGO = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.ALLIANZ_URL_DETALLES_ENCARGO);
		URL_SAIR = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.ALLIANZ_URL_SAIR);
	}
	

	// ********************************************************************************************************************
	// login
	// ********************************************************************************************************************
	@Override
	protected void login(String usuario, String clave, String cif) throws ConnectionException, LoginException {
		//	0. Lectura de datos de login
		this.usuario = usuario;
		this.cif = cif;
		
		
		// The three requests must run in order on the same navigator. The credential POST names
		// the initial page as its referer, and the post-login GET comes after the key has been
		// read.
		try {
			//	1. GET inicial
			URL urlPaxina = new URL(URL_PAXINA_INICIAL);
			HttpDestination destinoInicial = new HttpDestination(urlPaxina, ENVIO_GET, null);
			this.navigator.navigate(destinoInicial);
			
			//	2. POST login
			URL urlLogin = new URL(URL_LOGIN);
			HttpDestination destinoLogin;
			
			// Encoding the credentials keeps characters such as & or = in a password from
			// splitting the form body. URLEncoder.encode throws NullPointerException on a null
			// usuario or clave, which the catch below turns into a ConnectionException.
			String parteUsuario = "&userid="+URLEncoder.encode(usuario, "UTF-8");
			String partePasswd = "&passwd="+URLEncoder.encode(clave, "UTF-8"); 
			
			// The body is a fixed set of client-description fields followed by the encoded user
			// and password. It is sent as a form post with the initial page as referer.
			destinoLogin = new HttpDestination(urlLogin, ENVIO_POST,
					"origen=LOGIN&login="+
					"&technology=WNT&platform=Win64&connection=lan&ie=9%2C0%2C8112%2C16421&mvm=5%2C0%2C5000%2C0&axo=S&cookies=S&js=1%2C3&jws=1%2C6&screen=1366x768x32&patch=0&browrender=5&ip=203.0.113.76"+
					parteUsuario+partePasswd,
					"application/x-www-form-urlencoded",
					URL_PAXINA_INICIAL);
			
			String respostaLogin = this.navigator.navigate(destinoLogin).getResponse();
			// Failure is recognised only by this phrase, matched case-insensitively on the
			// lowercased page. Any other response is treated as a successful login, even if the
			// key below cannot be found.
			if (respostaLogin.toLowerCase().lastIndexOf("se ha producido el siguiente error") > -1) {
				throw new LoginException();
			}
			// Uses the last occurrence of the marker. For example, a response containing
			// ventanaInterna('K7', gives the key K7.
			this.codigoVentanaInterna = this.obterCadeaDelimitada("ventanaInterna('", "',", respostaLogin);
			
			//	3. GET encargos
			URL urlPostLogin = new URL(URL_POST_LOGIN);
			// The referer sent here is the same post-login URL being requested.
			HttpDestination destinoPostLogin = new HttpDestination(urlPostLogin, ENVIO_GET, URL_POST_LOGIN);
			this.navigator.navigate(destinoPostLogin);
			
		} catch (NullPointerException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		} catch (MalformedURLException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		} catch (UnsupportedEncodingException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		}
	}
	
	@Override
	protected void logout() {
		// Errors from the exit request are ignored. The finally block still clears the cookies, so
		// the next login on this object starts without the old session.
		try {
			//	6. GET sair da aplicación
			URL urlSair = new URL(URL_SAIR);
			HttpDestination destinoSair = new HttpDestination(urlSair, ENVIO_GET, null);
			this.navigator.navigate(destinoSair);
		} catch (MalformedURLException | ConnectionException e) {
		} finally {
			this.navigator.cleanCookies();
		}
	}

	
	
	
	// ********************************************************************************************************************
	// obterEncargos()
	// ********************************************************************************************************************
	@Override
	protected List<Encargo> doObterEncargos() throws ConnectionException {
		// Runs steps 4 to 6: reads a token from the first listing page, posts the emulation form
		// with that token, and then requests the search page whose HTML parsearEncargos turns into
		// the list. login must have run in the same session, because the URLs use
		// codigoVentanaInterna and the form uses usuario and cif.
		try {
			//	4. Emulación de usuario. GET listado de encargos I:
			URL urlListadoI = new URL(URL_LISTADO_ENCARGOS_I + "?key="+codigoVentanaInterna+"&id=undefined");
			HttpDestination destinoListadoI = new HttpDestination(urlListadoI, ENVIO_GET, URL_POST_LOGIN_REFERER);
			// Takes the value of the first input named token. If the page has none, first()
			// returns null and attr throws NullPointerException, which is reported as a
			// ConnectionException.
			String token = Jsoup.parse(
					this.navigator.navigate(destinoListadoI).getResponse()
					).select("input[name=token]").first().attr("value");
			
			//	5. Emulación de usuario. POST emulación
			URL urlEmulacion = new URL(URL_LISTADO_ENCARGOS_II+"?accion=inicio&destino=Pa10wi00.jsp&aplicacion=PPA");
			
			// usuario is sent twice, as uid and as userid, and uidEmul is left empty. The token
			// and cif are appended as received.
			String parteUid = "uid="+URLEncoder.encode(usuario, "UTF-8");
			String parteUserid = "&userid="+URLEncoder.encode(usuario, "UTF-8");
			String parteToken = "&token="+token;
			String parteNif = "&nif="+cif;

			
			// Apart from these parts, the form body is fixed text, and its referer is the same
			// listing URL used in step 4.
			HttpDestination destinoEmulacion = new HttpDestination(urlEmulacion, ENVIO_POST,
					parteUid+parteUserid+"&uidEmul="+parteToken+
					"&origen=EP&cod=%2F%2F&codigo=%2F%2F&sucursal=&agente=&colaborador=&perfil=&sucursales=%" +
					"3CSUCURSALES%3E%3CCODIGO%3E%3CSUCURSAL%3E%3C%2FSUCURSAL" +
					"%3E%3CAGENTE%3E%3C%2FAGENTE%3E%3CCOLABORADOR%3E%3C" +
					"%2FCOLABORADOR%3E%3C%2FCODIGO%3E%3C%2FSUCURSALES%3E" +
					"&aplicacion=Peritos_Autos_Allianz&ramo=&subramo=&emision=&puedeEmitir=&operacion=&idioma=es&" +
					"pais=ES&agente7=&sucmed=&codCia=2&nomperf=PERITO"+parteNif+"&mediadorPrincipal=&" +
					"nombreAgente=&nombreSucursal=&app=EP&cuentaAgente=N",
					
					"application/x-www-form-urlencoded",
					URL_LISTADO_ENCARGOS_I + "?key="+codigoVentanaInterna+"&id=undefined");
			this.navigator.navigate(destinoEmulacion);
			
			//	6. GET listado de encargos II 
			URL urlBusqueda = new URL(URL_LISTADO_ENCARGOS_II + "?accion=busquedaEncargos&destino=Pa07wi02.jsp&tipoEncargo=E&accionSecundaria=A");
			// The search asks for a fixed set of assignments through fixed query parameters. Its
			// referer comes from configuration rather than from the previous request.
			HttpDestination destinoBusqueda = new HttpDestination(urlBusqueda, ENVIO_GET, URL_LISTADO_ENCARGOS_II_REFERER);
			
			return this.parsearEncargos(this.navigator.navigate(destinoBusqueda).getResponse());
			
		} catch (NullPointerException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		} catch (MalformedURLException | UnsupportedEncodingException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		}
	}
	

	// ********************************************************************************************************************
	// obterDetallesEncargo()
	// ********************************************************************************************************************
	@Override
	protected Encargo doObterDetallesEncargo(Encargo encargo)
			throws ConnectionException {
		// Repeats the token, emulation and search requests of doObterEncargos without reading the
		// search response. It then posts the summary request for this assignment and fetches the
		// policy, opposing-vehicle and workshop pages. Each of the four responses is passed to
		// parsearDetallesEncargo on the same encargo, so a later page can overwrite a field that
		// an earlier one set.
		try {
			//	4. Emulación de usuario. GET listado de encargos I:
			URL urlListadoI = new URL(URL_LISTADO_ENCARGOS_I + "?key="+codigoVentanaInterna+"&id=undefined");
			HttpDestination destinoListadoI = new HttpDestination(urlListadoI, ENVIO_GET, URL_POST_LOGIN_REFERER);
			String token = Jsoup.parse(
					this.navigator.navigate(destinoListadoI).getResponse()
					).select("input[name=token]").first().attr("value");
			
			//	5. Emulación de usuario. POST emulación
			URL urlEmulacion = new URL(URL_LISTADO_ENCARGOS_II+"?accion=inicio&destino=Pa10wi00.jsp&aplicacion=PPA");
			
			String parteUid = "uid="+URLEncoder.encode(usuario, "UTF-8");
			String parteUserid = "&userid="+URLEncoder.encode(usuario, "UTF-8");
			String parteToken = "&token="+token;
			String parteNif = "&nif="+cif;

			
			HttpDestination destinoEmulacion = new HttpDestination(urlEmulacion, ENVIO_POST,
					parteUid+parteUserid+"&uidEmul="+parteToken+
					"&origen=EP&cod=%2F%2F&codigo=%2F%2F&sucursal=&agente=&colaborador=&perfil=&sucursales=%" +
					"3CSUCURSALES%3E%3CCODIGO%3E%3CSUCURSAL%3E%3C%2FSUCURSAL" +
					"%3E%3CAGENTE%3E%3C%2FAGENTE%3E%3CCOLABORADOR%3E%3C" +
					"%2FCOLABORADOR%3E%3C%2FCODIGO%3E%3C%2FSUCURSALES%3E" +
					"&aplicacion=Peritos_Autos_Allianz&ramo=&subramo=&emision=&puedeEmitir=&operacion=&idioma=es&" +
					"pais=ES&agente7=&sucmed=&codCia=2&nomperf=PERITO"+parteNif+"&mediadorPrincipal=&" +
					"nombreAgente=&nombreSucursal=&app=EP&cuentaAgente=N",
					
					"application/x-www-form-urlencoded",
					URL_LISTADO_ENCARGOS_I + "?key="+codigoVentanaInterna+"&id=undefined");
			navigator.navigate(destinoEmulacion);
			
			//	6. GET listado de encargos II 
			URL urlBusqueda = new URL(URL_LISTADO_ENCARGOS_II + "?accion=busquedaEncargos&destino=Pa07wi02.jsp&tipoEncargo=E&accionSecundaria=A");
			HttpDestination destinoBusqueda = new HttpDestination(urlBusqueda, ENVIO_GET, URL_LISTADO_ENCARGOS_II_REFERER);
			// The search page's response is discarded. Only the request itself is sent before the
			// summary POST.
			navigator.navigate(destinoBusqueda);
			
			//	7. POST resumen de encargo
			URL urlResumen = new URL(URL_DETALLES_ENCARGO);
			
			// The claim number and assignment code are appended without encoding. A null value
			// becomes the text "null" through string concatenation.
			String parteRefstro = "&refstro="+encargo.getNumeroSinistro();
			String parteNumorden = "&numorden="+encargo.getCodigoEncargo();
		
			// Form post with fixed empty paging and filter fields. The initial page is the
			// referer, as it is for the three GETs that follow.
			HttpDestination destinoResumen = new HttpDestination(urlResumen, ENVIO_POST,
					"accion=resumen"+
					parteRefstro+
					parteNumorden+
					"&numpag=&haymas=&accionSecundaria=&tipoEncargo=&nifPerito=&nifPerito_TipoAlter=&destino=Pa09wi01.jsp&chkInformes=1&fechPaginac=&filtro=&filtroSiniestro=&filtroMatricula=",
					"application/x-www-form-urlencoded",
					URL_PAXINA_INICIAL);
			
			encargo = this.parsearDetallesEncargo(encargo,
					this.navigator.navigate(destinoResumen).getResponse()
					);
			
			//coxo os datos para a URL de poliza
			URL urlPoliza = new URL(URL_DETALLES_ENCARGO+"?accion=consultaPoliza&destino=Pa14wi03.jsp");
			HttpDestination destinoPoliza = new HttpDestination(urlPoliza, ENVIO_GET, URL_PAXINA_INICIAL);
			encargo = this.parsearDetallesEncargo(encargo,
					this.navigator.navigate(destinoPoliza).getResponse()
					);
			
			//coxo os datos do vehiculo contrario
			URL urlContrario = new URL(URL_DETALLES_ENCARGO+"?accion=consultaContrario&destino=Pa14wi10.jsp");
			HttpDestination destinoContrario = new HttpDestination(urlContrario, ENVIO_GET, URL_PAXINA_INICIAL);
			encargo = this.parsearDetallesEncargo(encargo,
					this.navigator.navigate(destinoContrario).getResponse()
					);
			

			
			//coxo os datos do taller
			URL urlTaller = new URL(URL_DETALLES_ENCARGO+"?accion=busquedaTaller&destino=Pa13wi01.jsp");
			HttpDestination destinoTaller = new HttpDestination(urlTaller, ENVIO_GET, URL_PAXINA_INICIAL);
			encargo = this.parsearDetallesEncargo(encargo,
					this.navigator.navigate(destinoTaller).getResponse()
					);
			
			return encargo;
			
		} catch (NullPointerException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		} catch (MalformedURLException | UnsupportedEncodingException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		}
		
	}

	// ********************************************************************************************************************
	// parsearEncargos()
	// ********************************************************************************************************************
	private List<Encargo> parsearEncargos(String html) {
		// Reads only the first table with class cssTableList. If there is none, the result is an
		// empty list. Rows are tr elements two levels below the table, and the first one is
		// skipped as the header. Cells 3, 5, 7 and 9 give the date, description, number and state.
		// A row with fewer than ten cells throws IndexOutOfBoundsException, and nothing here
		// catches it.
		Encargo encargo;
		List<Encargo> list = new ArrayList<Encargo>();
		
		Element tabla = Jsoup.parse(html).select("table.cssTableList").first();
		if (tabla != null) {
			int i = 0;
			for (Element fila : tabla.select("> * > tr")) {
				//a primeira fila é a cabeceira
				if (++i == 1)
					continue;
				
				Elements celdas = fila.children();
				celdas.get(1);
				String textoNumero = celdas.get(7).html().trim();
				// Splits the number cell at its first slash. For example, "12345/67" gives
				// numeroSinistro "12345" and textoNumero "67". Without a slash, both hold the
				// whole text.
				String numeroSinistro = (textoNumero.indexOf('/') >= 0) ? textoNumero.substring(0, textoNumero.indexOf('/')) : textoNumero;
				textoNumero = (textoNumero.indexOf('/') >= 0) ? textoNumero.substring(textoNumero.indexOf('/') + 1) : textoNumero;				
				
				// An unparseable date leaves the assignment with a null date instead of skipping
				// the row.
				Calendar instance = Calendar.getInstance();
				try { instance.setTime(DateUtil.parseDate(celdas.get(3).html().trim())); }
				catch (ParseException e) { instance = null; }
				
				String descripcion = celdas.get(5).html().trim();
				String estado = celdas.get(9).html().trim();
				
				// Every row gets this gateway's company, type AUTOS and intervention
				// VALORACION_DANOS. Only textoNumero goes through filtrarHTML, while the other
				// cell texts are kept as returned by html().
				encargo = new Encargo(
						null,
						filtrarHTML(textoNumero),
						this.getCompania(),
						null, //cliente
						null, //asegurado 
						numeroSinistro, 
						TipoEncargo.AUTOS,
						TipoIntervencion.VALORACION_DANOS,
						null, //PRODUCTO
						null, //Poliza
						instance,
						null, //Zona
						null, //Implantacion
						descripcion, //Descripcion
						null,
						estado, //Estado
						null,
						null,
						null);
				
				list.add(encargo);
			}
		}
		return list;
	}
	
	// ********************************************************************************************************************
	// parsearDetallesEncargo()
	// ********************************************************************************************************************	
	private Encargo parsearDetallesEncargo(Encargo encargo, String html) {
		// Called once per page, so the details object is created on the first call and reused on
		// the next ones. Each page fills only the fields whose markers it contains.
		if (encargo.getDetallesEncargo() == null)
			encargo.setDetallesEncargo(new DetallesEncargo());
		
		Document document = Jsoup.parse(html);
		Element elemento;
		String cadena;
		
		//obtemos se o encargo ten compromiso de pago
		elemento = document.select("#Compromisopago").first();
		if (elemento != null) {
			// The comparison ignores case, so "NO" sets false. Any other value, including an empty
			// one, sets true. A missing element leaves the earlier value unchanged.
			if (elemento.attr("value").toLowerCase().equals("no"))
				encargo.getDetallesEncargo().setCompromisoPago(false);
			else
				encargo.getDetallesEncargo().setCompromisoPago(true);
		}
		
		//obtemos o numero de poliza
		cadena = this.obterCadeaDelimitada("document.forms[0].poliza.value='", "';", html);
		if (cadena != null)
			encargo.getDetallesEncargo().setNumeroPolizaAsegurado(cadena);
		
		//obtemos o nomeAsegurado
		cadena = this.obterCadeaDelimitada("document.formulario.givenname2.value='", "';", html);
		if (cadena != null)
			encargo.getDetallesEncargo().setNomeAsegurado(cadena);
		
		//obtemos o telefonoAsegurado
		cadena = this.obterCadeaDelimitada("var telf2='", "';", html);
		if (cadena != null)
			encargo.getDetallesEncargo().setTelefonoAsegurado(cadena);
		
		//aseguradoEsCausante
		encargo.getDetallesEncargo().setAseguradoEsCausante(null);
		
		//obtemos o modelo
		elemento = document.select("input[name=Modelo]").first();
		// The model is stored on the Encargo itself, not on its details. It is overwritten by
		// every page that has an input named Modelo.
		if (elemento != null)
			encargo.setModelo(elemento.attr("value"));
		

		//obtemos o dataPrimeiraMatriculacionAsegurado
		cadena = this.obterCadeaDelimitada("document.formulario.licenseplateeffectivedt.value='", "';", html);
		if (cadena != null)
			encargo.getDetallesEncargo().setDataPrimeiraMatriculacionAsegurado(cadena);
		
		//obtemos o motorAsegurado
		cadena = this.obterCadeaDelimitada("document.formulario.cilindercd.value='", "';", html);
		if (cadena != null)
			encargo.getDetallesEncargo().setMotorAsegurado(cadena);
		
		//colorAsegurado
		encargo.getDetallesEncargo().setColorAsegurado(null);
		
		//datos do vehiculo contrario
		Element tabla = document.select("table.cssTableList").first();
		// Uses the table's second child and requires at least five cells in it. The first four
		// cells are read as plate, make, model and company.
		if (tabla != null && tabla.children().size() > 1) {
			Element fila = tabla.child(1);
			if (fila.children().size() >= 5) {
				String matriculaContrario = fila.child(0).html();
				String marcaContrario = fila.child(1).html();
				String modeloContrario = fila.child(2).html();
				String companiaContrario = fila.child(3).html();
				
				
				encargo.getDetallesEncargo().setMatriculaContrario(matriculaContrario);
				// Make and model are joined with a space. For example, "SEAT" and "Ibiza" give
				// "SEAT Ibiza".
				encargo.getDetallesEncargo().setModeloContrario(marcaContrario+" "+modeloContrario);
				encargo.getDetallesEncargo().setCompaniaContrario(companiaContrario);
				
			}
		}
		
		
		
		//obtemos o telefonoTaller
		elemento = document.select("input[name=telefono1]").first();
		// All whitespace is removed from the phone number. For example, "981 12 34 56" becomes
		// "98112 3456" without spaces, that is "981123456".
		if (elemento != null)
			encargo.getDetallesEncargo().setTelefonoTaller(elemento.attr("value").replaceAll("\\s", ""));
		

		
		return encargo;
	}
	
	
	
	// ********************************************************************************************************************
	// enviarAvance()
	// ********************************************************************************************************************	
	@Override
	protected void doEnviarAvance(Encargo encargo) throws ConnectionException {
		// Always throws, so sending progress updates is not supported through this gateway.
		throw new UnsupportedOperationException();
	}

}
