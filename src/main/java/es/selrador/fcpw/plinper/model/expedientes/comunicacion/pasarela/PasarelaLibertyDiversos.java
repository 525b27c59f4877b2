/*
 * Scrapes work assignments from an insurer's web portal through one cookie-keeping navigator
 * shared by every request. Five portal URLs are read from module configuration in the constructor.
 * login fetches the start page, then posts the credentials as a form. doObterEncargos posts a
 * search form and turns the result table into Encargo objects, keeping only rows whose company
 * passes the group filter. doObterDetallesEncargo posts a detail request stamped with the current
 * date and time and fills the assignment's details from named input fields, while logout ends the
 * session and always clears the cookies.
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
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasarelaLibertyDiversos extends PasarelaCompanhia {
	
	private static final boolean DESHABILITAR_CONTIDO_COMPRIMIDO = true;
	
	private final static Logger LOG = LoggerFactory.getLogger(PasarelaLibertyDiversos.class);
	@Override
	protected Logger getLogger() {return LOG;}
	
	/**
	 * Company names of the group, handed to the group filter together with a one-entry array;
	 * parsearEncargos drops rows whose company cell the filter rejects.
	 */
	protected static String[] COMPANIAS_LIBERTY = {"LIBERTY","GENESIS","REGAL"};
	
	/**
	 * Portal addresses, filled once by the constructor from configuration.
	 */
	private String URL_PAXINA_INICIAL;
	private String URL_LOGIN;
	private String URL_LISTADO_ENCARGOS;
	private String URL_DETALLES_ENCARGO;
	private String URL_SAIR;
	
	/**
	 * The same navigator serves login, listing, detail and logout, so the session cookies set
	 * during login are what authorise the later requests until logout clears them.
	 */
	private GabiperNavegador navigator = new GabiperNavegador(true);

	protected FiltroCompaniasGrupo filtroCompaniasGrupo = new FiltroCompaniasGrupo(new String[] {"LIBERTY"}, COMPANIAS_LIBERTY, true);
	
	/**
	 * Each configuration value is cast to String; a missing value stays null and later makes new
	 * URL fail, which the request methods wrap as a ConnectionException.
	 */
	public PasarelaLibertyDiversos() {
		super();
		URL_PAXINA_INICIAL = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.LIBERTY_DIVERSOS_URL_PAXINA_INICIAL);
		URL_LOGIN = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.LIBERTY_DIVERSOS_URL_LOGIN);
		URL_LISTADO_ENCARGOS = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.LIBERTY_DIVERSOS_URL_LISTADO_ENCARGOS);
		URL_DETALLES_ENCARGO = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.LIBERTY_DIVERSOS_URL_DETALLES_ENCARGO);
		URL_SAIR = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.LIBERTY_DIVERSOS_URL_SAIR);
	}

	/**
	 * Only user and password are sent; the form body carries both URL-encoded after a fixed
	 * reqCode=executeAction prefix.
	 */
	@Override
	protected void login(String user, String password, String password2) throws ConnectionException, LoginException {
		try {
			// Deixamos inicializadas as cookies
			URL url = new URL(URL_PAXINA_INICIAL);
			HttpDestination destination = new HttpDestination(url, "GET", null);
			navigator.navigate(destination);
			
			URL urlLogin = new URL(URL_LOGIN);
			// Encoding keeps credential characters from breaking the form body, e.g. a password
			// "a&b" is sent as "a%26b".
			String user2 = "&usuario=" + URLEncoder.encode(user, "UTF-8");
			String password3 = "&password=" + URLEncoder.encode(password, "UTF-8");
			HttpDestination destinationLogin = null;
			// Every POST in this class passes the start-page URL as its final argument along with
			// the form content type.
			destinationLogin = new HttpDestination(urlLogin, "POST", "reqCode=executeAction"+user2+password3+"&checkFormChange=true&openerForm=&openerInput=&validate=","application/x-www-form-urlencoded",URL_PAXINA_INICIAL);
			String pagCode = navigator.navigate(destinationLogin).getResponse().toLowerCase();
			// The response is lowercased before the check; a login counts as failed only when both
			// the usuario and password field names are still present, meaning the login form came
			// back. If only one appears, the login is taken as successful.
			if((pagCode.indexOf("name=\"usuario\"") > -1 && pagCode.indexOf("name=\"password\"") > -1)) throw new LoginException();
		} catch (ConnectionException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw new ConnectionException(ConnectionException.IO,e);
		} catch (NullPointerException e) {
			throw new ConnectionException(ConnectionException.IO,e);
		} catch (MalformedURLException e) {
			throw new ConnectionException(ConnectionException.IO,e);
		}
	}
	
	@Override
	protected void logout() {
		try{
			// Errors are swallowed so logout never throws, and the finally block clears the
			// cookies even when the logout request fails.
			URL url = new URL(URL_SAIR+"?reqCode=logoutUsuario");
			HttpDestination destination = new HttpDestination(url, "GET", null);
			navigator.navigate(destination);
		}catch(MalformedURLException e){return;
		}catch(ConnectionException e){return;
		}finally{
			navigator.cleanCookies();
		}
	}

	@Override
	protected List<Encargo> doObterEncargos() throws ConnectionException {
		try {
			// The query string says capturaDatos while the body says search; the body asks for
			// page 0 with filtro.estado=T and every other filter empty.
			URL url = new URL(URL_LISTADO_ENCARGOS+"?reqCode=capturaDatos");
			StringBuilder postData = new StringBuilder();
			postData.append("reqCode=search");
			postData.append("&direccion=0");
			postData.append("&pagina=0");
			postData.append("&fechaTransaccion=");
			postData.append("&horaTransaccion=");
			postData.append("&ultimoRegistro.ramo=");
			postData.append("&ultimoRegistro.ordenSemaforo=");
			postData.append("&ultimoRegistro.fecha=");
			postData.append("&ultimoRegistro.numEncargo=");
			postData.append("&primerRegistro.ramo=");
			postData.append("&primerRegistro.ordenSemaforo=");
			postData.append("&primerRegistro.fecha=");
			postData.append("&primerRegistro.numEncargo=");
			postData.append("&agendaSeleccionada.numEncargo=");
			postData.append("&filtro.estado=T");
			postData.append("&filtro.referencia=");
			postData.append("&filtro.numSiniestroAsString=");
			postData.append("&filtro.compania=");
			postData.append("&filtro.codAlerta=");
			postData.append("&filtro.fechaEncargo=");
			postData.append("&filtro.fechaEncargoHasta=");
			postData.append("&filtro.fechaPeritacion=");
			postData.append("&filtro.fechaPeritacionHasta=");
			postData.append("&checkFormChange=true");
			postData.append("&openerForm=");
			postData.append("&openerInput=");
			postData.append("&validate=");
			
			HttpDestination dest = new HttpDestination(url, "POST", postData.toString(),"application/x-www-form-urlencoded",URL_PAXINA_INICIAL);
			// A peticion envíase dúas veces; só se parsea a segunda resposta
			navigator.navigate(dest);
			
			// A NullPointerException raised while parsing the response is wrapped as an IO
			// ConnectionException like the URL error.
			return parsearEncargos(navigator.navigate(dest).getResponse());
		} catch (NullPointerException e) {
			throw new ConnectionException(ConnectionException.IO,e);
		} catch (MalformedURLException e) {
			throw new ConnectionException(ConnectionException.IO,e);
		}
	}
	
	@Override
	protected Encargo doObterDetallesEncargo(Encargo encargo) throws ConnectionException {
		try {
			// componentesFecha returns year, month, day, hour, minute, second in that order; the
			// body needs the date as ddMMyy, so day 5 of month 3 with two-digit year yy becomes
			// 0503yy, and 9:07:03 becomes 090703.
			String[] agora = componentesFecha();
			String anio = agora[0];
			String mes = agora[1];
			String dia = agora[2];
			String hora = agora[3];
			String minuto = agora[4];
			String segundo = agora[5];
			URL url = new URL(URL_DETALLES_ENCARGO);
			String param1 = "&fechaTransaccion="+dia+mes+anio;
			String param2 = "&horaTransaccion="+hora+minuto+segundo;
			// The assignment code is the one parsearEncargos took from the row's irDetalle link,
			// linking this request to the listing.
			String param3 = "&agendaSeleccionada.numEncargo="+encargo.getCodigoEncargo();
			HttpDestination dest = new HttpDestination(url, "POST", "reqCode=mostrarDetalle&direccion=0&pagina=1"+param1+param2+"&ultimoRegistro.ramo=&ultimoRegistro.ordenSemaforo=&ultimoRegistro.fecha=&ultimoRegistro.numEncargo=&primerRegistro.ramo=&primerRegistro.ordenSemaforo=&primerRegistro.fecha=&primerRegistro.numEncargo="+param3+"&filtro.estado=T&filtro.subEstado=&filtro.referencia=&filtro.numSiniestroAsString=&filtro.compania=&filtro.codAlerta=&filtro.fechaEncargo=&filtro.fechaEncargoHasta=&filtro.fechaPeritacion=&filtro.fechaPeritacionHasta=&checkFormChange=true&openerForm=&openerInput=&validate=","application/x-www-form-urlencoded",URL_PAXINA_INICIAL);
			return parsearDetallesEncargo(encargo,navigator.navigate(dest).getResponse());
		} catch (NullPointerException e) {
			throw new ConnectionException(ConnectionException.IO,e);
		} catch (MalformedURLException e) {
			throw new ConnectionException(ConnectionException.IO,e);
		}
	}

	//**********************************************************************//
	// Metodos privados de filtraxe e parseo								//
	//**********************************************************************//
	private List<Encargo> parsearEncargos(String html) {
		// Any of three conditions yields an empty list: the "no pending communications" text, no
		// #tableContainer element, or a container with no children.
		List<Encargo> encargos = new ArrayList<Encargo>();
		Document document = Jsoup.parse(html);
		if (html.toLowerCase().indexOf("no tiene comunicaciones pendientes") > -1) return encargos;
		if(document.select("#tableContainer").size()==0 || document.select("#tableContainer").get(0)==null) return encargos;
		if(document.select("#tableContainer").get(0).children().size()==0) return encargos;
		// The counter skips the first row of the table body, which is treated as the header.
		int it = 1;
		for (Element child : document.select("#tableContainer").get(0).child(0).children()) {
			if (it>1) {
				Elements td = child.children();
				// Rows whose fourth cell has a first child without children are skipped. Rows with
				// fewer than eleven cells throw IndexOutOfBoundsException, which is not caught
				// here.
				if (td.get(3).child(0).children().size() == 0) continue;
				// Each cell's text is taken from its first child element when it has one,
				// otherwise from the cell itself.
				String compania = td.get(2).children().size()>0?td.get(2).child(0).html().trim():td.get(2).html().trim();
				if (!filtroCompaniasGrupo.procesarEncargo(compania)) continue;
				// The assignment code is extracted from cell 1's html using the irDetalle call
				// markers.
				String codEncargo = obterCadeaDelimitada("javascript:irDetalle('", "');", td.get(1).html());
				String fechaEncargo = td.get(4).children().size()>0?td.get(4).child(0).html().trim():td.get(4).html().trim();
				Calendar fecha = null;
				try {
					Date date = DateUtil.parseDate(fechaEncargo);
					fecha = Calendar.getInstance();
					fecha.setTimeInMillis(date.getTime());
				} catch (ParseException e) { fecha=null; }
				String tipo = td.get(5).children().size()>0?td.get(5).child(0).html():td.get(5).html();
				String provincia = td.get(6).children().size()>0?td.get(6).child(0).html():td.get(6).html();
				String marca = td.get(8).children().size()>0?td.get(8).child(0).html():td.get(8).html();
				// Joins the title attributes of the abbr elements in cells 9 and 10 with a space;
				// jsoup returns an empty string when none exists, so the result can be just " ".
				String hora = td.get(9).select("abbr").attr("title") + " " + td.get(10).select("abbr").attr("title");
				// Province and brand are merged into one field as "P (M)"; cell 7 is not read.
				Encargo encargo = new Encargo(null, codEncargo, getCompania(), null, null, filtrarHTML(tipo), TipoEncargo.DIVERSOS, TipoIntervencion.VALORACION_DANOS, provincia+" ("+marca+")", null, fecha, null, null, null, null, null, hora, null, null);
				encargos.add(encargo);
			} it++;
		}
		return encargos;
	}
	private Encargo parsearDetallesEncargo(Encargo encargo, String html) {
		// Details are created only when absent, and each field below is set only if its input
		// exists, so earlier values survive a page lacking that input.
		if (encargo.getDetallesEncargo()==null) encargo.setDetallesEncargo(new DetallesEncargo());
		Document document = Jsoup.parse(html);
		Element poliza = document.select("input[name=siniestro.clavePolizaVO.clavePolizaSeparada]").first();
		if (poliza!=null) encargo.getDetallesEncargo().setNumeroPolizaAsegurado(poliza.attr("value"));
		Element nombreAsegurado = document.select("input[name=siniestro.asegurado.nombre]").first();
		if (nombreAsegurado!=null) {
			String nomeAsegurado = filtrarHTML(nombreAsegurado.attr("value"));
			// The VIP marker is searched in the whole raw page, not in the name field.
			if (html.indexOf("Cliente VIP")>-1) nomeAsegurado+=" (Cliente VIP)";
			encargo.getDetallesEncargo().setNomeAsegurado(nomeAsegurado);
		}
		Element telefono = document.select("input[name=siniestro.asegurado.telefono1]").first();
		if (telefono!=null) encargo.getDetallesEncargo().setTelefonoAsegurado(telefono.attr("value"));
		Element version = document.select("input[name=siniestro.version]").first();
		if (version!=null) encargo.setDescricion(filtrarHTML(version.attr("value")));
		Element tipo = document.select("input[name=siniestro.tipo]").first();
		if (tipo!=null) {
			// A type containing "os propios" in any case means the insured did not cause the loss;
			// any other value, including empty, marks the insured as the cause.
			if (tipo.attr("value").toLowerCase().indexOf("os propios")>-1) encargo.getDetallesEncargo().setAseguradoEsCausante(false);
			else encargo.getDetallesEncargo().setAseguradoEsCausante(true);
		}
		Element direccion = document.select("input[name=direccionAPeritarCompleta]").first();
		if (direccion!=null) {
			String localidadeAseg = direccion.attr("value");
			encargo.getDetallesEncargo().setEnderezoAsegurado(direccion.attr("value"));
			// The postcode is derived from the same full address string stored as the insured's
			// address.
			encargo.getDetallesEncargo().setCpAsegurado(obterCpAsegurado(localidadeAseg));
		}
		return encargo;
	}
	@Override
	protected void doEnviarAvance(Encargo c) throws ConnectionException, UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Builds zero-padded two-digit parts from the current local time; Calendar.MONTH is
	 * zero-based, hence the +1, and the year keeps only the characters after the first two, so a
	 * four-digit year yields its last two digits.
	 */
	private String[] componentesFecha() {
		String[] fecha = new String[6];
		Calendar caneldar = Calendar.getInstance();
		String d = ""+caneldar.get(Calendar.DAY_OF_MONTH);
		d = d.length()==1?"0"+d:d;
		String m = ""+(caneldar.get(Calendar.MONTH)+1);
		m = m.length()==1?"0"+m:m;
		String y = ""+caneldar.get(Calendar.YEAR);
		y = y.substring(2, y.length());
		String h = ""+caneldar.get(Calendar.HOUR_OF_DAY);
		h = h.length()==1?"0"+h:h;
		String mi = ""+caneldar.get(Calendar.MINUTE);
		mi = mi.length()==1?"0"+mi:mi;
		String s = ""+caneldar.get(Calendar.SECOND);
		s = s.length()==1?"0"+s:s;
		fecha[0] = y;
		fecha[1] = m;
		fecha[2] = d;
		fecha[3] = h;
		fecha[4] = mi;
		fecha[5] = s;
		return fecha;
	}

	/**
	 * Left empty because the constructor already loads all URLs from configuration.
	 */
	@Override
	public void inicializarURLs() {}
}
