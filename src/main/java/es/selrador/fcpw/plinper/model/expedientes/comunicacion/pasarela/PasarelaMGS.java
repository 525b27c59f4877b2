/*
 * Scrapes an insurer's web portal with one shared GabiperNavegador to log in, list pending
 * assignments, fetch one assignment's details and log out. Each listing or detail call first walks
 * two listing pages to get a session id and then a hidden struts "thread" token, which every later
 * POST must carry. Assignment rows and detail blocks are read from the returned HTML with Jsoup by
 * fixed positions. The insured person's name is then read from a fixed region of the first page of
 * a downloaded PDF with iText. Configured URLs must be loaded by inicializarURLs before any
 * request is made.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.pasarela;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.FilteredTextRenderListener;
import com.itextpdf.text.pdf.parser.LocationTextExtractionStrategy;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RegionTextRenderFilter;
import com.itextpdf.text.pdf.parser.RenderFilter;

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

import java.io.IOException;
import java.io.InputStream;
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

public class PasarelaMGS extends PasarelaCompanhia{

	private static final boolean DESHABILITAR_CONTIDO_COMPRIMIDO = true;
	private static final Logger LOG = LoggerFactory.getLogger(PasarelaMGS.class);
	
	private String URL_PAXINA_INICIAL;
	private String URL_LISTADO_ENCARGOS_I;
	private String URL_LISTADO_ENCARGOS_II;
	private String URL_DETALLES_ENCARGO;
	private String URL_DETALLES_ENCARGO_PDF;
	private String URL_SAIR;
	private String URL_APPT;
	
	/**
	 * Every request in this class goes through this one navigator, and logout clears its cookies.
	 */
	private GabiperNavegador navigator;
	
	public PasarelaMGS(){
		navigator = new GabiperNavegador(true);
	}

	@Override
	protected Logger getLogger(){ return LOG; }
	
	/**
	 * Reads each endpoint from module configuration; until this runs all URL fields are null, so
	 * it must precede login and the fetch methods.
	 */
	@Override
	public void inicializarURLs() {
		URL_PAXINA_INICIAL = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.MGS_URL_PAXINA_INICIAL);
		URL_LISTADO_ENCARGOS_I = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.MGS_URL_LISTADO_ENCARGOS_I);
		URL_LISTADO_ENCARGOS_II = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.MGS_URL_LISTADO_ENCARGOS_II);
		URL_DETALLES_ENCARGO = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.MGS_URL_DETALLES_ENCARGO);
		URL_DETALLES_ENCARGO_PDF = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.MGS_URL_DETALLES_ENCARGO_PDF);
		URL_SAIR = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.MGS_URL_SAIR);
		URL_APPT = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.MGS_URL_APPT);
	}
	
	
	@Override
	protected void login(String usuario, String contrasinal, String opcion) throws ConnectionException, LoginException{
		// The POST target is not configured but taken from the action attribute of the first form
		// on the start page. If the page has no form, the resulting NullPointerException is
		// reported as a ConnectionException.
		try{
			// comprobamos la ruta para el post del login
			URL url = new URL(URL_PAXINA_INICIAL);
			HttpDestination destino = new HttpDestination(url, "GET", null);
			String resposta = navigator.navigate(destino).getResponse();
			Document doc = Jsoup.parse( resposta );
			String urlAccion = doc.select("form").first().attr("action");
			url = new URL( urlAccion );
			//realizamos el post
			String loginParam = "&login=" + URLEncoder.encode(usuario, "UTF-8");
			String passParam =  "&password=" + URLEncoder.encode(contrasinal, "UTF-8");
			destino = new HttpDestination(url, "POST", 
					"redirect=&tipoLogin=ACLAVE"
					+ loginParam
					+ passParam
					+"&INICIAR=Iniciar+sesi%C3%B3n"
					, "application/x-www-form-urlencoded", URL_PAXINA_INICIAL);
			// The response is lowercased so the check below is case-insensitive. If the reply
			// still contains both the login and password inputs, the portal has shown the login
			// form again, which is treated as rejected credentials.
			resposta = navigator.navigate(destino).getResponse().toLowerCase();
			if( resposta.indexOf("name=\"login\"") > -1 && resposta.indexOf("name=\"password\"") > -1 ){
				 throw new LoginException();
			}
		} catch (NullPointerException e) { 
			throw new ConnectionException(ConnectionException.IO, e);
		} catch (MalformedURLException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		} catch (UnsupportedEncodingException e) {
			throw new ConnectionException(ConnectionException.IO, e);
		}
	}
	
	
	@Override
	protected void logout(){
		// Logout failures are ignored, but the finally block still clears the cookies, so the next
		// login starts with an empty cookie store.
		try {
			// se realiza el logout
			URL url = new URL( URL_SAIR );
			HttpDestination destino = new HttpDestination(url, "GET", null );
			navigator.navigate(destino);
		} catch (MalformedURLException e) { // logout no informable
		} catch (ConnectionException e) { 	// logout no informable
		} finally {
			navigator.cleanCookies();
		}
	}

	@Override
	protected List<Encargo> doObterEncargos() throws ConnectionException {
		// The session id and thread token are taken fresh on each call, because the filter POST is
		// only built from them. A missing token input or hidden field throws NullPointerException,
		// which becomes a ConnectionException.
		try {
			// se entra en el listado de encargos
			URL url = new URL(URL_LISTADO_ENCARGOS_I);
			HttpDestination destino = new HttpDestination(url, "GET", null);
			HttpResponse resposta = navigator.navigate(destino);
			String idSesion= obterCadeaDelimitada(URL_APPT, "\"", resposta.getResponse());
			
			// se entra en el listado de encargos
			url = new URL(URL_LISTADO_ENCARGOS_II + "?IDSesion=" + idSesion);
			destino = new HttpDestination(url, "GET", null);
			String doc = navigator.navigate(destino).getResponse();
			String thread = Jsoup.parse( doc ).select("input[name=com.ats.webbeans.struts.thread]").first().attr("value");
			
			// se buscan los encargos
			url = new URL(URL_DETALLES_ENCARGO);
			String threadParam = "com.ats.webbeans.struts.thread=" + thread;
			// Posts the filter action with tipoFiltro=PROF and codEstado=10 and no dates, then
			// hands the resulting HTML to parsearEncargos.
			destino = new HttpDestination(url, "POST", 
					threadParam + 
					"&action=filtrar&filtrado=1&tipoFiltro=PROF&ordpag=&idObjeto=&tipoIntervencion="
							+ "&accionBean.codigoAccion=-1&referer=undefined&numExpediente=&codTipoIntervencion="
							+ "&codCentroTrabajo=&codCriterioEstado=%3D&codEstado=10&tipoFecha=FASG&fechaIni=&fechaFin="
							+ "&idCampoOrdenacion=&idTipoOrdenacion=&paginationAction=&numPagToJump="
					, "application/x-www-form-urlencoded", URL_PAXINA_INICIAL);
			String encargo = navigator.navigate(destino).getResponse();
			return parsearEncargos( encargo ); 
		} catch (NullPointerException e) { throw new ConnectionException(ConnectionException.IO, e); } 
		  catch (MalformedURLException e) { throw new ConnectionException(ConnectionException.IO, e); }
	}

	@Override
	protected Encargo doObterDetallesEncargo(Encargo encargo) throws ConnectionException {
		try{
			// se entra en el listado de encargos
			URL url = new URL(URL_LISTADO_ENCARGOS_I);
			HttpDestination destino = new HttpDestination(url, "GET", null);
			HttpResponse resposta = navigator.navigate(destino);
			String idSesion= obterCadeaDelimitada(URL_APPT, "\"", resposta.getResponse());
			
			// se entra en el listado de encargos
			url = new URL(URL_LISTADO_ENCARGOS_II + "?IDSesion=" + idSesion);
			destino = new HttpDestination(url, "GET", null);
			String doc = navigator.navigate(destino).getResponse();
			String thread = Jsoup.parse( doc ).select("input[name=com.ats.webbeans.struts.thread]").first().attr("value");
			
			// se entran a los detalles
			url = new URL(URL_DETALLES_ENCARGO);
			String threadParam = "com.ats.webbeans.struts.thread=" + thread;
			// The assignment is addressed by its codigoEncargo as idObjeto and its numeroSinistro
			// as numExpediente, both taken from the Encargo produced by parsearEncargos.
			String idObjeto = "&idObjeto=" + encargo.getCodigoEncargo();
			String expediente = "&numExpediente=" +encargo.getNumeroSinistro();
			destino = new HttpDestination(url, "POST", 
					threadParam + 
					"&action=datosIntervencion&filtrado=&tipoFiltro=PROF&ordpag="+idObjeto+"&tipoIntervencion="
							+ "&accionBean.codigoAccion=-1&referer=undefined"+expediente+"&codTipoIntervencion="
							+ "&codCentroTrabajo=&codCriterioEstado=%3D&codEstado=&tipoFecha=FASG&fechaIni=&fechaFin="
							+ "&idCampoOrdenacion=&idTipoOrdenacion=&paginationAction=&numPagToJump="
					, "application/x-www-form-urlencoded", URL_PAXINA_INICIAL);
			resposta = navigator.navigate(destino);
			Encargo encargoParseado = parsearDetallesEncargo(encargo, resposta.getResponse());
			// The PDF request uses the thread token read from the details response rather than the
			// one obtained earlier in this method.
			thread = Jsoup.parse( resposta.getResponse() ).select("input[name=com.ats.webbeans.struts.thread]").first().attr("value");
			
			// se entra al pdf de los detalles del encargo
			url = new URL(URL_DETALLES_ENCARGO_PDF + "?tipo=1&com.ats.webbeans.struts.thread=" + thread);
			destino = new HttpDestination(url, "GET", null);
			
			InputStream contenido = navigator.downloadFile(destino);
			// Reads only text on page 1 inside the band from x=290 to x=1000 and y=710 to y=730, a
			// 20-point-high strip, then removes the "COPIA SIN VALOR" mark. getDetallesEncargo is
			// non-null here because parsearDetallesEncargo creates it when absent.
			String texto = getPDFField(new PdfReader(contenido), 1, "", new Rectangle(290,710,1000,730) );
			encargoParseado.getDetallesEncargo().setNomeAsegurado(texto.replace("COPIA SIN VALOR", ""));
			return encargoParseado;
		} catch (IOException e) { throw new ConnectionException(ConnectionException.IO, e); } 
		  catch (NullPointerException e) { throw new ConnectionException(ConnectionException.IO, e); }
	}
	
	@Override
	protected void doEnviarAvance(Encargo encargo) throws ConnectionException, UnsupportedOperationException {
		// This portal gateway does not support sending progress updates; every call throws.
		throw new UnsupportedOperationException(); 
	}
	
	

	private List<Encargo> parsearEncargos( String html ) {
		// corrección de codificación errónea
		String htmlAux;
		try {
			// Reinterprets the text's characters as Latin-1 bytes and decodes those bytes as
			// UTF-8, which repairs UTF-8 that was read as Latin-1: "Ã³" becomes "ó". If that
			// charset were unavailable the raw HTML is used.
			htmlAux = new String( html.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			htmlAux = html;
		}
		List<Encargo> encargos = new ArrayList<Encargo>();
		Document doc = Jsoup.parse( htmlAux );
		Element tabla = doc.select("table.normal").first(); 
		// With no "table.normal" on the page, the result is an empty list rather than an error.
		if( tabla == null ){
			return encargos;
		}
		// Se obtiene la lista de encargos disponibles
		Elements filas = tabla.select("> * > tr");
		int fila = 0;
		for ( Element elemento : filas ) {
			// Row 0 is skipped as the header, and rows with fewer than ten cells are ignored.
			if( fila > 0 ) {
				Elements celdas = elemento.children();
				if( celdas.size() > 9 ){
					String numero = celdas.get(0).html();
					String ente = celdas.get(1).html();
					String fechaInicio = celdas.get(3).html().trim();
					Calendar fechaVencimiento = null;
					// An unparseable date leaves its Calendar null instead of dropping the row;
					// column 3 feeds fechaVencimiento and column 4 feeds fechaSolicitude.
					try {
						Date d = DateUtil.parseDate(fechaInicio);
						fechaVencimiento = Calendar.getInstance(); 
						fechaVencimiento.setTime(d);
					} catch (ParseException e) {}
					String fechaSeguimiento = celdas.get(4).html().trim();
					Calendar fechaSolicitude = null;
					try {
						Date d = DateUtil.parseDate(fechaSeguimiento);
						fechaSolicitude = Calendar.getInstance(); 
						fechaSolicitude.setTime(d) ;
					} catch (ParseException e) {}
					String descricionCorta = celdas.get(7).html().trim();
					String estado = celdas.get(8).html().trim();
					Elements elementos = celdas.get(9).select("select");
					// The name of the select in column 9 becomes the assignment code that
					// doObterDetallesEncargo later sends as idObjeto.
					String selectName = elementos.first().attr("name");
					// Only rows whose state reads "pendiente aceptar", ignoring case and
					// surrounding spaces, produce an Encargo. A row in state "Aceptado" is parsed
					// but not added.
					if( estado.toLowerCase().trim().equals("pendiente aceptar")){
						Encargo encargo = new Encargo( null, selectName, getCompania(), null, null, filtrarHTML(numero), 
								TipoEncargo.DIVERSOS, TipoIntervencion.VALORACION_DANOS, descricionCorta, null, fechaVencimiento, fechaSolicitude, 
								null, null, null, null, "Ente: " + ente, null, null ); 
						encargos.add( encargo );
					}
				}
			}
			fila++;
		}
		
		return encargos;
	}
	
	private Encargo parsearDetallesEncargo( Encargo encargo, String html ) {
		// Guarantees a DetallesEncargo exists so the setters below and the caller can use it
		// without null checks.
		if( encargo.getDetallesEncargo() == null ) encargo.setDetallesEncargo(new DetallesEncargo());
		Document doc = Jsoup.parse( html, "UTF-8");
		
		// se obtiene el asunto/descripcion del encargo
		if( doc.select("div.grupo_salida").size() > 0 ){
			try{
				String texto = filtrarHTML( doc.select("div.grupo_salida").get(0).child(0).child(2).child(1).html() );
				// Re-decodes the filtered text as UTF-8 from its bytes in the platform default
				// charset; if anything in the try throws, the description is set from the same
				// cell without that step.
				encargo.setDescricion( filtrarHTML( new String(texto.getBytes(), "UTF-8") ) );
			} catch( Exception e ){	
				encargo.setDescricion( filtrarHTML( doc.select("div.grupo_salida").get(0).child(0).child(2).child(1).html() ) );
			}
		}
		// se obtiene la informacion sobre la poliza asociada al encargo
		if( doc.select("div.grupo_salida").size() > 1 ) {
			encargo.getDetallesEncargo().setNumeroPolizaAsegurado(
					doc.select("div.grupo_salida").get(1).child(0).child(0).child(1).html());
		}
		// se obtiene la dirección del asegurado y su código postal
		if( doc.select("div.grupo_salida").size() > 4 ) {
			String lugar = filtrarHTML( doc.select("div.grupo_salida").get(4).child(0).child(0).child(0).child(0).child(1).child(1).html() );
			encargo.getDetallesEncargo().setEnderezoAsegurado(lugar);
			// The postcode is derived from the same address text that is stored as the insured's
			// address.
			encargo.getDetallesEncargo().setCpAsegurado(obterCpAsegurado(lugar));
		}
		// se deja sin indicar si el asegurado es causante
		encargo.getDetallesEncargo().setAseguradoEsCausante(null);
		return encargo;
	}
	
	/**
	 * Keeps only text whose rendering falls inside rect, using the location strategy so fragments
	 * come back in reading order. The result is trimmed, and a null extraction yields an empty
	 * string.
	 */
	private String getPDFField( PdfReader reader, int pagina, String nombre, Rectangle rect ) throws IOException {
		RegionTextRenderFilter filter = new RegionTextRenderFilter(rect); 
		String texto = PdfTextExtractor.getTextFromPage(reader ,pagina, 
				new FilteredTextRenderListener(new LocationTextExtractionStrategy(), new RenderFilter[]{ filter }));
		if(texto!=null){
			return texto.trim();
		}
		return "";
	}
	

}
