/*
 * Scrapes an insurer's web portal through one shared navigator: it opens the start page, posts the
 * login form, reads the list of assignments from an HTML table, fetches each assignment's detail
 * page to fill its DetallesEncargo, and logs out by calling the exit URL and clearing cookies.
 * inicializarURLs must run before any other call, because every request builds its URL from the
 * fields it sets. The navigator keeps the session between calls, so the listing and detail
 * requests only work after a successful login and before logout. Sending progress updates is not
 * supported.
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
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasarelaAMA extends PasarelaCompanhia {

    private static final boolean DESHABILITAR_CONTIDO_COMPRIMIDO = false;
    
    private static final Logger LOG = LoggerFactory.getLogger(PasarelaAMA.class);

    private String URL_DETALLES_ENCARGO;
    private String URL_LISTADO_ENCARGOS;
    private String URL_LOGIN;
    private String URL_PAXINA_INICIAL;
    private String URL_SAIR;
    
    private HttpResponse response;

    /**
     * Shared by login, listing, detail and logout calls, so the session cookies from login carry
     * into the later requests until logout clears them; its ISO-8859-1 charset matches the
     * encoding used for the login form values.
     */
    private GabiperNavegador navigator = new GabiperNavegador(false, CHARSET_ISO_8859_1);
    
    @Override
    protected Logger getLogger() {
        return LOG;
    }
    
    
    @Override
    public void inicializarURLs() {
        // All five URLs come from the module configuration as raw objects cast to String; the
        // request methods append their own query strings to them.
        this.URL_PAXINA_INICIAL  = (String)getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.AMA_URL_PAXINA_INICIAL);
        this.URL_LOGIN           = (String)getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.AMA_URL_LOGIN);
        this.URL_LISTADO_ENCARGOS= (String)getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.AMA_URL_LISTADO_ENCARGOS);
        this.URL_DETALLES_ENCARGO = (String)getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.AMA_URL_DETALLES_ENCARGO);
        this.URL_SAIR            = (String)getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.AMA_URL_SAIR);
    }
    
    
    /**
     * En AMA accédese á páxina inicial antes de lanzar o login.
     */
    @Override
    protected void login(String usuario, String password, String dni) throws ConnectionException, LoginException {
        URL urlInicial;
        HttpDestination destinoInicial;
        URL urlLogin;
        HttpDestination destinoLogin;

        try {
            // amosar a páxina inicial
            urlInicial = new URL(URL_PAXINA_INICIAL);
            // The response to this GET is discarded; only its effect on the navigator's session
            // matters before the login POST is sent.
            destinoInicial = new HttpDestination(urlInicial, "GET", null);
            this.navigator.navigate(destinoInicial);

            
            // enviar login
            urlLogin = new URL(URL_LOGIN + "?pag=1&acc=8");
            String parteUsuario = "user=" + URLEncoder.encode(usuario, "ISO-8859-1");
            String partePass = "&pass=" + URLEncoder.encode(password, "ISO-8859-1");
            String parteDni = "&dni=" + URLEncoder.encode(dni, "ISO-8859-1");
            // usuario, password and dni are form-encoded before going into the form body, so
            // characters such as & or = keep their literal value.
            destinoLogin = new HttpDestination(urlLogin, "POST", parteUsuario + partePass + parteDni + "&Submit=Verificar", "application/x-www-form-urlencoded", URL_PAXINA_INICIAL);
            this.response = this.navigator.navigate(destinoLogin);
            
            // a resposta do login vai na mesma páxina. Si se atopa de novo o <input name="user"> é que non se logou correctamente
            String respuesta = this.response.getResponse().toLowerCase();
            // The response is lowercased, so the check ignores case. Login counts as failed only
            // if both the user and the pass inputs are still on the page; a page with just one of
            // them is taken as a successful login.
            if (respuesta.indexOf("name=\"user\"") > -1 &&
                    respuesta.indexOf("name=\"pass\"") > -1)
                throw new LoginException();
        }
        catch(ConnectionException e) {
            // Rethrown as is, so it is not wrapped a second time; the URL and encoding errors
            // below become ConnectionException.IO.
            throw e;
        } catch (MalformedURLException e) {
            throw new ConnectionException(ConnectionException.IO, e);
        } catch (UnsupportedEncodingException e) {
            throw new ConnectionException(ConnectionException.IO, e);
        }

    }
    
    @Override
    protected void logout() {
        URL urlSalir;
        HttpDestination destinoSalir;
        // Failures of the exit request are ignored, and the finally block clears the cookies
        // anyway, so the next login starts without the old session.
        try {
            urlSalir = new URL(URL_SAIR);
            destinoSalir = new HttpDestination(urlSalir, "GET", null);
            this.navigator.navigate(destinoSalir);
        } catch (MalformedURLException e) {
        } catch (ConnectionException e) {
        } finally {
            this.navigator.cleanCookies();
        }
    }

    
    /**
     * Accedemos a listado de encargos
     */
    @Override
    protected List<Encargo> doObterEncargos() throws ConnectionException {
        URL urlListado;
        HttpDestination destinoListado;

        try {
            urlListado = new URL(URL_LISTADO_ENCARGOS + "?acc=1&pag=1");
            destinoListado = new HttpDestination(urlListado, "GET", null);
            
            // A NullPointerException from the navigation or from reading the response is reported
            // as ConnectionException.IO, so callers only need to handle one exception type.
            return parsearEncargos(this.navigator.navigateAsIgnorant(destinoListado).getResponse());
        } catch (MalformedURLException e) {
            throw new ConnectionException(ConnectionException.IO, e);
        } catch (NullPointerException e) {
            throw new ConnectionException(ConnectionException.IO, e);
        }
    }
 
    
    @Override
    protected Encargo doObterDetallesEncargo(Encargo encargo) throws ConnectionException {
        URL urlDetalles;
        HttpDestination destinoDetalles;
        
        try {
            urlDetalles = new URL(URL_DETALLES_ENCARGO + "?acc=3\u0026trans=\u0026sin=" + encargo.getNumeroSinistro() + "\u0026nin=" + encargo.getCodigoEncargo());
            destinoDetalles = new HttpDestination(urlDetalles, "GET", URL_LOGIN);
        
            return parsearDetallesEncargo(encargo, this.navigator.navigateAsIgnorant(destinoDetalles).getResponse());

        } catch (NullPointerException e) {
            throw new ConnectionException(ConnectionException.IO, e);
        } catch (MalformedURLException e) {
            throw new ConnectionException(ConnectionException.IO, e);
        }
    }



    /**
     * Parsear listado de encargos
     * @param html
     * @return List<Encargo>
     */
    private List<Encargo> parsearEncargos(String html) {
        List<Encargo> list = new ArrayList<Encargo>();
        
        Element tabla, fila;
        Document document = Jsoup.parse(html);

        // Only the first table with class txtH is read. If it is missing or has no children, an
        // empty list is returned instead of failing.
        tabla = document.select("table.txtH").first();
        if (tabla == null || tabla.children().size() == 0)
            return list;

        int i = 0;
        // The "> * > tr" selector takes the rows of the table's direct children, such as its
        // tbody, so rows of tables nested inside cells are skipped. The counter i skips the first
        // row, which is the header.
        for (Iterator<Element> iterator = tabla.select("> * > tr").iterator(); iterator.hasNext(); ) {
            fila = (Element) iterator.next();
            i++;

            // a primeira fila é a cabeceira
            if (i > 1) {
                Elements celdas = fila.children();
                // Expected column layout: cell 1 holds the claim number and cell 2 the
                // description, each inside a child element; cells 3 to 7 hold plate, model, date,
                // place and state; cell 0 is not read. A row with fewer than eight cells throws
                // IndexOutOfBoundsException.
                String numeroSinistro = celdas.get(1).child(0).html();
                String descricion = celdas.get(2).child(0).html();
                String matricula = celdas.get(3).html();
                String modelo = celdas.get(4).html();
                String dataTexto = celdas.get(5).html().trim();
                Calendar data;
                try {
                    // If the date text cannot be parsed, the row is still kept, with a null date.
                    Date date = DateUtil.parseDate(dataTexto);
                    data = Calendar.getInstance();
                    data.setTime(date);
                } catch (ParseException e) {
                    data = null;
                }
                String lugar = celdas.get(6).html().trim();
                String estado = celdas.get(7).html().trim();

                // Encargos recibidos: aquellos con estado "(No visto)".
                if (estado.toLowerCase().trim().equals("(no visto)")) {
                    // Only rows whose state reads "(no visto)" in any case become assignments; for
                    // example "(No Visto) " matches after trimming. They are always created as
                    // AUTOS with TipoIntervencion.VALORACION_DANOS and the gateway's own company.
                    // Description and state go through filtrarHTML.
                    Encargo encargo = new Encargo(null, numeroSinistro, getCompania(), null, null, filtrarHTML(descricion), 
                            TipoEncargo.AUTOS, TipoIntervencion.VALORACION_DANOS, 
                            null, null, null, data, 
                            null, matricula, modelo, lugar, 
                            filtrarHTML(estado), null, null);
                    
                    list.add(encargo);
                }
            }
        }
        LOG.debug("encargos obtidos: {}", list.size());

        return list;
    }


    /**
     * Parsear detalles de un encargo
     * @param encargo
     * @param texto
     * @return Encargo
     */
    private Encargo parsearDetallesEncargo(Encargo encargo, String texto) {
        // The details object is created only if it is missing, so an earlier one is reused and
        // only the fields found on this page are overwritten.
        if (encargo.getDetallesEncargo() == null) {
            encargo.setDetallesEncargo(new DetallesEncargo());
        }
        
        Document document = Jsoup.parse(texto);
        
        
        // At least five tables are needed because index 4 is read below. With fewer, the
        // assignment is returned unchanged.
        if (document.select("div#content table").size() > 4) {
            // 1 -> datos do accidente
            // 2 -> datos do asegurado
            // 4 -> datos adicionais (descripción)
            // 8 -> datos do contrario
            
            Element tabDatos = document.select("div#content table").get(1); 
            Element tabEstrPec = document.select("div#content table").get(2); 
            Element tabAccidente = document.select("div#content table").get(4); 
            Element tabContrario = null; 

            // The opposing party's table is read only when at least nine tables exist; otherwise
            // tabContrario stays null and that section is skipped.
            if (document.select("div#content table").size() > 8) {
                tabContrario = document.select("div#content table").get(8);
            }
            
            // fecha accidente
            String dataTexto = tabDatos.child(3).child(1).html().trim();
            try {
                Date date;
                date = DateUtil.parseDate(dataTexto);
                encargo.getDetallesEncargo().setDataSinistro(Calendar.getInstance());
                encargo.getDetallesEncargo().getDataSinistro().setTime(date);
            } catch (ParseException e) {
                LOG.warn("Error al parsear fecha de accidente: " + dataTexto);
            }
            
            // compromiso pago
            String tipoPago = tabDatos.child(6).child(1).html().trim(); 
            // The compared text includes the trailing "&nbsp;" produced by html(), which trim does
            // not remove. Any other text means no payment commitment.
            if (tipoPago.toLowerCase().equals("informe con compromiso&nbsp;")) {
                encargo.getDetallesEncargo().setCompromisoPago(true);
            } else {
                encargo.getDetallesEncargo().setCompromisoPago(false);
            }
            // telefono taller
            String telefono = tabDatos.child(9).child(1).child(0).html().trim();
            if (telefono.length() > 0) {
                // All whitespace is removed, so "91 123 45 67" is stored as "911234567". An empty
                // cell leaves any earlier phone number in place.
                encargo.getDetallesEncargo().setTelefonoTaller(telefono.replaceAll("\\s", ""));
            }
            
            // --------------- ASEGURADO -----------

            // nome asegurado
            encargo.getDetallesEncargo().setNomeAsegurado(tabEstrPec.child(1).child(1).child(0).html());
            // color
            encargo.getDetallesEncargo().setColorAsegurado(tabEstrPec.child(5).child(1).html());
            // num bastidor
            encargo.getDetallesEncargo().setNumeroBastidorAsegurado(tabEstrPec.child(6).child(1).html());
            // tipo poliza asegurado
            encargo.getDetallesEncargo().setTipoPolizaAsegurado(tabEstrPec.child(7).child(1).html());
            // franquicia asegurado
            encargo.getDetallesEncargo().setFranquiciaAsegurado(filtrarHTML(tabEstrPec.child(8).child(1).html()));
            // causante?
            // Siniestro a Terceros: no&nbsp;
            String causante = tabEstrPec.child(9).child(1).html().trim();
            // Only the exact text "no", with or without a trailing "&nbsp;", marks the insured as
            // not at fault. Anything else, including an empty cell, sets causante to true.
            if (causante.equals("no") || causante.equals("no&nbsp;")) {
                encargo.getDetallesEncargo().setAseguradoEsCausante(false);
            } else {
                encargo.getDetallesEncargo().setAseguradoEsCausante(true);
            }
            
            // ------------  DATOS ADICIONALES --------------
            if (tabAccidente != null && texto.indexOf("DATOS ADICIONALES") > -1) {
                // The description is replaced only when the raw HTML contains "DATOS ADICIONALES",
                // found by a case-sensitive search. The text comes from row 2 of the fifth table
                // and passes through filtrarHTML.
                encargo.setDescricion(filtrarHTML(tabAccidente.child(2).child(0).html()));
            }
            
        
            // --------------- CONTRARIO -------------------
            if (tabContrario != null && texto.indexOf("DATOS DE CONTRARIO") > -1) {
                // nome do terceiro
                encargo.getDetallesEncargo().setNomeContrario(tabContrario.child(1).child(0).child(0).child(1).child(1).child(0).html());
                // matricula
                encargo.getDetallesEncargo().setMatriculaContrario(tabContrario.child(1).child(0).child(0).child(3).child(1).html());
                // modelo
                encargo.getDetallesEncargo().setModeloContrario(tabContrario.child(1).child(0).child(0).child(4).child(1).html());
            }
        }
        // The same instance that was passed in is returned, changed in place.
        return encargo;
    }

    
    


    @Override
    protected void doEnviarAvance(Encargo encargo) throws ConnectionException,  UnsupportedOperationException {
        // Sending progress is not supported by this gateway, so every call throws.
        throw new UnsupportedOperationException();
    }


    
}
