/*
 * Base for the portal gateways. obterEncargos and obterDetallesEncargo fix the call order login,
 * fetch, logout, and each subclass supplies those steps through the abstract methods. Logout runs
 * whether the fetch succeeds or fails: on failure its own errors are swallowed and the first
 * throwable is rethrown, and on success they are only logged. The company, configuration helper
 * and file repository are injected through setters. The helper methods at the end cut and clean
 * text taken from portal pages.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.pasarela;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.model.comun.repositorio.RepositorioFicheros;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.util.LoginException;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.util.Parella;
import es.selrador.util.commons.exceptions.ConnectionException;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringEscapeUtils;
import org.slf4j.Logger;

/**
 * Base das pasarelas de acceso ás webs das compañías.
 */
public abstract class PasarelaCompanhia {
	protected static final Charset CHARSET_ISO_8859_1 = Charset.forName("ISO-8859-1");
	protected static final Charset CHARSET_UTF_8 = Charset.forName("UTF-8");

	protected static final boolean IMPORTAR_TODOS = false;
	
	/**
	 * HTTP method names passed to HttpDestination by the subclasses.
	 */
	protected static final String ENVIO_GET = "GET";
	protected static final String ENVIO_POST = "POST";

	protected static final String CONTENT_TYPE_POST = "application/x-www-form-urlencoded";
	
	protected static final String ENCODING_UTF8 = "UTF-8";
	
	private Compania compania;
	
	private ConfiguracionHelper configuracionHelper;
	
	protected RepositorioFicheros repositorio;
	
	//**************************************************************************************************************
	// Métodos públicos
	//**************************************************************************************************************
	/** obterEncargos() */
	public List<Encargo> obterEncargos(
			String usuario, String clave, String cif)
	throws ConnectionException, LoginException {
		// Starts as an empty list, so a fetch that finds nothing returns an empty list, not null.
		List<Encargo> encargos = new ArrayList<Encargo>();
		
		try {
			//	1. login()
			this.login(usuario, clave, cif);
			
			//	2. doObterEncargos()
			encargos = this.doObterEncargos();
			
		} catch (Throwable e) {
			//	en caso de erro, logout() e relanzar
			try { this.logout(); }
			catch (Exception e1) {}
			// Rethrowing a Throwable compiles because the caught variable is not reassigned, which
			// lets the compiler see only the checked exceptions of the try block. A logout failure
			// never replaces the original error.
			throw e;
		}

		//	3. logout()
		try { this.logout(); }
		catch (Exception e) {
			getLogger().warn("fallo en logout", e);
		}
		return encargos;
	}
	
	/** ObterDetallesEncargo */
	public Encargo obterDetallesEncargo(
			Encargo encargo,
			String usuario, String clave, String cif) throws Exception{
		
		// Same sequence as obterEncargos. The given encargo is filled in by the subclass and
		// returned.
		try {
			//	1. login()
			this.login(usuario, clave, cif);
			
			//	2. doObterDetallesEncargo()
			encargo = this.doObterDetallesEncargo(encargo);
			
		} catch (Throwable e) {
			//	en caso de erro, logout() e relanzar
			try { this.logout(); }
			catch (Exception e1) {}
			throw e;
		}
		
		//	3. logout()
		try { this.logout(); }
		catch (Exception e) {
			getLogger().warn("fallo en logout", e);
		}
		
		return encargo;
	}
	
	/** Pode xerar unha lista de parellas de mapa para incluir na ficha de detalle de encargo.
	 *  OVERRIDABLE por clase filla
	 * */
	public List<Parella<String, String>> fichaEncargoWebCompania(Encargo encargo, HttpServletResponse response, String usuario, String clave, String cif)  throws Exception {
		// The default returns null, so callers must handle null for gateways that do not override
		// it.
		return null;
	}
	
	/** Función overridable para enviar avances de encargos */
	public void enviarAvance(Encargo encargo,String usuario, String clave, String cif) throws Exception{
	}
	
	public abstract void inicializarURLs();
	
	
	//**************************************************************************************************************
	// Métodos protegidos
	//**************************************************************************************************************
	protected abstract Logger getLogger();
	protected abstract void login(String usuario, String clave, String cif)
			throws ConnectionException, LoginException;
	protected abstract void logout();
	protected abstract List<Encargo> doObterEncargos() throws ConnectionException;
	protected abstract Encargo doObterDetallesEncargo (Encargo encargo) throws ConnectionException;
	protected abstract void doEnviarAvance(Encargo encargo) throws ConnectionException, UnsupportedOperationException;
	
	//**************************************************************************************************************
	// Métodos auxiliares
	//**************************************************************************************************************
	protected String obterCadeaDelimitada(String comeza, String remata, String textoTotal) {
		// Cuts the text between the last occurrence of comeza and the next remata. For example,
		// "a='1'; a='2';" with comeza "a='" and remata "';" gives "2". A missing start or end
		// marker, or a null text, throws inside the try and gives null.
		String resultado = null;
		try {
			String resto = textoTotal.substring(textoTotal.lastIndexOf(comeza)).substring(comeza.length());
			resultado = resto.substring(0, resto.indexOf(remata));
		} catch(Exception e) {
		}
		return resultado;
	}	
	
	protected String filtrarHTML(String cadena) {
		// Text between '<' and the next '>' is removed before entities are decoded, e.g.
		// "<b>A&amp;B</b>" becomes "A&B".
		return StringEscapeUtils.unescapeHtml4(cadena.replaceAll("\\<.*?\\>", ""));				
	}
	
	//getters e setters
	public Compania getCompania() {
		return compania;
	}

	public void setCompania(Compania compania) {
		this.compania = compania;
	}
	
	/** Modulo de configuracion en base de datos */
	public ConfiguracionHelper getConfiguracionHelper() {
		return configuracionHelper;
	}

	public void setConfiguracionHelper(ConfiguracionHelper configuracionHelper) {
		this.configuracionHelper = configuracionHelper;
	}

	/**
	 * Returns the first whitespace-separated token that has five characters and parses as an int.
	 * For example, "15001 A Coruña" gives "15001", and null is returned when no token matches.
	 */
	protected String obterCpAsegurado(String localidade)  {
		//busca un token de 5 caracteres que sexa numérico
		StringTokenizer stk = new StringTokenizer(localidade);
		while (stk.hasMoreTokens()) {
			String str = stk.nextToken();
			if (str.trim().length() == 5)
				try { Integer.parseInt(str); return str; }
				catch (NumberFormatException nfe) { }
		}
		
		return null;
	}
	
	/**
	 * Keeps only the characters that Character.isDigit accepts, so "B-15.001" becomes "15001".
	 * Null gives null, and an empty string gives an empty string.
	 */
	protected String soloNumeros(String cadena) {
		int longo;
		if (cadena == null)
			return null;
		else
			longo = cadena.length();

		String str = "";
		if (longo == 0)
			return str;
		for (int i = 0; i < cadena.length(); i++) {
			if (Character.isDigit(cadena.charAt(i))) {
				str += cadena.charAt(i);
			}
		}
		return str;
	}  
	
	public void setRepositorioFicheros(RepositorioFicheros repositorio) {
		this.repositorio = repositorio;
	}
}
