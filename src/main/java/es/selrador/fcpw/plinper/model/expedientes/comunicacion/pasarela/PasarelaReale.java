/*
 * Collects an insurance company's work orders (encargos) from its web portal by replaying the
 * portal's form postbacks over one cookie-keeping HTTP session held in navigator. inicializarURLs
 * must run first to load every endpoint from configuration. login then posts the credentials with
 * the login page's hidden fields. doObterEncargos reads the ordinary and new-contract listings
 * page by page, and doObterDetallesEncargo gets one order's details either from a downloaded PDF
 * or from an HTML form. Each postback must send back the hidden fields (__VIEWSTATE0,
 * __VIEWSTATE1..n, __EVENTVALIDATION) taken from the previous reply, so the shared fields holding
 * them are refreshed after each request and the calls depend on that order.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.pasarela;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.LocationTextExtractionStrategy;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.TextExtractionStrategy;

import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.DetallesEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.util.GabiperNavegador;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.util.LoginException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.util.CalendarHelper;
import es.selrador.fcpw.util.Parella;
import es.selrador.util.commons.date.DateUtil;
import es.selrador.util.commons.exceptions.ConnectionException;
import es.selrador.util.commons.net.HttpDestination;
import es.selrador.util.commons.net.HttpResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the PasarelaCompanhia hooks for one portal: login, logout, listing, details and the
 * login-form fields; sending progress is not supported. Session data (cookies and hidden form
 * values) lives in instance fields, so one instance's calls share and overwrite that state.
 */
public class PasarelaReale extends PasarelaCompanhia {

    /**
     * Deshabilitar el contido comprimido.
     */
    private static final boolean DESHABILITAR_CONTIDO_COMPRIMIDO = true;

    /**
     * Fecha patron - 'dd/MM/yy'
     */
    private static final String PATTERN_FECHA = "dd/MM/yy";

    /**
     * Class logger, also returned by getLogger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(PasarelaReale.class);

    /**
     * Endpoint addresses, all filled by inicializarURLs from configuration; every request method
     * builds its URL from them, so they must be set first. URL_RSS is never requested here: it
     * only marks where the PDF token starts inside a details reply.
     */
    private String URL_PAXINA_INICIAL;
    private String URL_LOGIN;
    private String URL_LISTADO_ENCARGOS;
    private String URL_DETALLES_ENCARGO_I;
    private String URL_DETALLES_ENCARGO_II;
    private String URL_LISTADO_NOVA_CONTRATACION;
    private String URL_DETALLES_ENCARGO_NOVA_CONTRATACION_I;
    private String URL_DETALLES_ENCARGO_NOVA_CONTRATACION_II;
    private String URL_SAIR;
    private String URI_COOKIES;
    private String URL_RSS;

    /**
     * Page cap. The loops increment the page number after each request and stop when it equals
     * MAX_PAGE, so with 5 at most pages 1 to 4 are read.
     */
    private int MAX_PAGE = 5;

    /**
     * The one HTTP client for the session. It keeps the cookies that carry the login between
     * requests and logout clears them, so every request must go through this instance.
     */
    private GabiperNavegador navigator = new GabiperNavegador(true, CHARSET_UTF_8);

    /**
     * Hidden form values of the last page read. login fills viewState, eventValidation and
     * viewStateGenerator. The two obterValores... helpers replace viewState0 (a count held as a
     * decimal string), viewStates (the values __VIEWSTATE1..n, in order) and eventValidation, and
     * each listing or details postback echoes them.
     */
    private String viewState;
    private String viewState0;
    private List<String> viewStates;
    private String eventValidation;
    private String viewStateGenerator;

    @Override
    protected Logger getLogger() {
        return LOG;
    }

    /*
     * (non-Javadoc)
     * @see es.selrador.fcpw.plinper.model.expedientes.comunicacion.pasarela.PasarelaCompanhia#inicializarURLs()
     */
    @Override
    public void inicializarURLs() {
        // URLs
        URL_PAXINA_INICIAL = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.REALE_URL_PAXINA_INICIAL);
        // Each configuration value is cast to String, so an entry of another type fails here with
        // ClassCastException.
        URL_LOGIN = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.REALE_URL_LOGIN);
        URL_LISTADO_ENCARGOS = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.REALE_URL_LISTADO_ENCARGOS);
        URL_DETALLES_ENCARGO_I = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.REALE_URL_DETALLES_ENCARGO_I);
        URL_DETALLES_ENCARGO_II = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.REALE_URL_DETALLES_ENCARGO_II);
        URL_SAIR = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.REALE_URL_SAIR);
        URL_LISTADO_NOVA_CONTRATACION = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.REALE_URL_LISTADO_NOVA_CONTRATACION);
        URL_DETALLES_ENCARGO_NOVA_CONTRATACION_I = (String) getConfiguracionHelper().getConfiguracionModulos(
                PlinperConfiguracion.REALE_URL_DETALLES_ENCARGO_NOVA_CONTRATACION_I);
        URL_DETALLES_ENCARGO_NOVA_CONTRATACION_II = (String) getConfiguracionHelper().getConfiguracionModulos(
                PlinperConfiguracion.REALE_URL_DETALLES_ENCARGO_NOVA_CONTRATACION_II);
        // URI para obter as cookies
        URI_COOKIES = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.REALE_URI_COOKIES);
        // URL RSS
        URL_RSS = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.REALE_URL_RSS);
    }

    /**
     * Two-step form login: GET the login page to capture its hidden fields, then POST them back
     * with the credentials. Success is judged from the reply. If it still contains both the
     * user-name and the password inputs, the login page came back and LoginException is thrown. A
     * missing element, a malformed URL or an encoding error is rethrown as ConnectionException.
     */
    @Override
    protected void login(String usuario, String password, String codigoLocalizadorOficina) throws ConnectionException, LoginException {

        LOG.debug("login()");

        try {

            // ReturnUrl is already percent-encoded ('%2f' for '/'), so it is appended as it
            // stands.
            URL url = new URL(URL_PAXINA_INICIAL + "?ReturnUrl=%2fAIRPER%2fdefault.aspx");
            HttpDestination destino = new HttpDestination(url, "GET", null);
            HttpResponse response = navigator.navigate(destino);

            Document document = Jsoup.parse(response.getResponse());

            // Viewstate
            Elements elementosViewstate = document.select("input[name=__VIEWSTATE]");
            // jsoup's first() returns null when no input matches; attr on that null throws
            // NullPointerException, which the catch below turns into ConnectionException.
            viewState = elementosViewstate.first().attr("value");

            // Event Validation
            Elements elementosEventValidation = document.select("input[name=__EVENTVALIDATION]");
            eventValidation = elementosEventValidation.first().attr("value");

            // Viewstate generator
            Elements elementosViewStateGenerator = document.select("input[name=__VIEWSTATEGENERATOR]");
            viewStateGenerator = elementosViewStateGenerator.first().attr("value");

            // Each value is URL-encoded as UTF-8. The field names are written already encoded,
            // with '%24' in place of '$'.
            url = new URL(URL_LOGIN + "?ReturnUrl=%2fAIRPER%2fdefault.aspx");
            String encodedViewstate = "&__VIEWSTATE=" + URLEncoder.encode(viewState, "UTF-8");
            String encodedViewstateGenerator = "&__VIEWSTATEGENERATOR=" + URLEncoder.encode(viewStateGenerator, "UTF-8");
            String encodedEventValidation = "&__EVENTVALIDATION=" + URLEncoder.encode(eventValidation, "UTF-8");
            String encodedUsuario = "&ctl00%24BodyContent%24Login1%24UserName=" + URLEncoder.encode(usuario, "UTF-8");
            String encodedPassword = "&ctl00%24BodyContent%24Login1%24Password=" + URLEncoder.encode(password, "UTF-8");

            // Empty __EVENTTARGET and __EVENTARGUMENT, plus the LoginButton field set to
            // 'Aceptar', submit the form as a click on that button.
            destino = new HttpDestination(url, "POST",
                    "__EVENTTARGET=&__EVENTARGUMENT=" + encodedViewstate + encodedViewstateGenerator + encodedEventValidation
                            + encodedUsuario + encodedPassword + "&ctl00%24BodyContent%24Login1%24LoginButton=Aceptar",
                    "application/x-www-form-urlencoded", URL_PAXINA_INICIAL);
            response = navigator.navigate(destino);

            // Chivato para saber se o login foi correcto
            String contido = response.getResponse().toLowerCase();
            // Failure needs both inputs present; a reply that contains only one of them counts as
            // logged in.
            if ((contido.toLowerCase().indexOf("id=\"ctl00_bodycontent_login1_username\"") > -1)
                    && (contido.toLowerCase().indexOf("id=\"ctl00_bodycontent_login1_password\"") > -1))
                throw new LoginException();

            // Viewstate
            document = Jsoup.parse(response.getResponse());
            // The post-login page's __VIEWSTATE replaces the login page's value; a reply without
            // it fails as a ConnectionException.
            elementosViewstate = document.select("input[name=__VIEWSTATE]");
            viewState = elementosViewstate.first().attr("value");

        } catch (NullPointerException e) {
            // A NullPointerException here means an expected element was missing from a reply, and
            // it is reported as a connection problem.
            throw new ConnectionException(ConnectionException.IO, e);

        } catch (MalformedURLException e) {
            throw new ConnectionException(ConnectionException.IO, e);

        } catch (UnsupportedEncodingException e) {
            throw new ConnectionException(ConnectionException.IO, e);
        }

    }

    /**
     * Requests URL_SAIR and ignores a malformed URL or a connection failure, so logout never
     * throws. The finally block clears the cookies in every case, leaving navigator without a
     * session for the next login.
     */
    @Override
    protected void logout() {
        LOG.debug("logout()");

        try {

            URL url = new URL(URL_SAIR);
            HttpDestination destino = new HttpDestination(url, "GET", null);
            navigator.navigate(destino);

        } catch (MalformedURLException e) {
        } catch (ConnectionException e) {

        } finally {

            // Limpar cookies
            navigator.cleanCookies();

        }

    }

    @Override
    protected List<Encargo> doObterEncargos() throws ConnectionException {

        List<Encargo> todosEncargos = new ArrayList<Encargo>();

        LOG.debug("doObterEncargos()");

        try {

            // Ler listado e obter viewstate e event validation
            URL url = new URL(URL_LISTADO_ENCARGOS);
            // A plain GET of the ordinary listing, whose HTML gives the hidden values that the
            // first postback of doObterEncargosOrdinarios needs.
            HttpDestination destino = new HttpDestination(url, "GET", URL_LOGIN);
            HttpResponse response = navigator.navigate(destino);
            // Without this step viewStates would still be null, or would hold another page's
            // values, when the first postback iterates it.
            obterValoresViewStatesEventValidationHtml(response);

            // Ordinary orders come first and new-contract orders follow, each in page order. A
            // connection failure while paging only ends that listing early. A missing element or a
            // bad URL aborts the whole call with ConnectionException.
            todosEncargos.addAll(doObterEncargosOrdinarios());
            todosEncargos.addAll(doObterEncargosNuevaContratacion());

        } catch (MalformedURLException e) {
            throw new ConnectionException(ConnectionException.IO, e);
        }

        LOG.debug("encargos obtidos: {}", todosEncargos.size());

        return todosEncargos;

    }

    /**
     * Obtendo encargos ordinarios (non de nova contratación)
     * @return
     * @throws ConnectionException
     */
    private List<Encargo> doObterEncargosOrdinarios() throws ConnectionException {

        // Pages through the ordinary listing with async postbacks to URL_LISTADO_ENCARGOS. The
        // loop ends on an empty page, on reaching MAX_PAGE, or on a ConnectionException from the
        // request, keeping what it has gathered. A NullPointerException, for example from a reply
        // without the listing table, aborts the method with ConnectionException.
        List<Encargo> encargos = new ArrayList<Encargo>();
        boolean fin = false;
        int pageNumber = 1;

        while (!fin) {

            try {

                // Agora navegar ata listado
                URL url = new URL(URL_LISTADO_ENCARGOS);
                StringBuilder extended = new StringBuilder();

                // Page 1 is a postback from the IO_EstadosEncargo control (item $2). Later pages
                // are postbacks from the Ctl_Agenda grid with argument 'Page$n', which for page 3
                // is sent encoded as 'Page%243'. The smMain value names the panel and the control
                // that triggered the post, joined by '%7C' ('|').
                if (pageNumber > 1) {
                    extended
                            .append("ctl00%24ctl00%24smMain=ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_PanelAgenda%7Cctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_Agenda");
                    extended.append("&__EVENTTARGET=ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_Agenda");
                    extended.append("&__EVENTARGUMENT=" + URLEncoder.encode("Page$" + pageNumber, "UTF-8"));
                } else {
                    extended.append("ctl00%24ctl00%24smMain="
                            + "ctl00%24ctl00%24smMain%7Cctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_EstadosEncargo%242");
                    extended
                            .append("&__EVENTTARGET=ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_EstadosEncargo%242");
                    extended.append("&__EVENTARGUMENT=");
                }
                // Page 1's body differs from later pages only in these first three fields;
                // everything from here on is the same for every page.
                extended.append("&__LASTFOCUS=");

                // Para cada viewstate novo
                int i = 1;
                // The __VIEWSTATE1..n values go in the order they were read, then __VIEWSTATE0
                // with their count and an empty __VIEWSTATE. A count of 2 gives
                // &__VIEWSTATE1=a&__VIEWSTATE2=b&__VIEWSTATE0=2&__VIEWSTATE=.
                for (String viewstate : viewStates) {
                    extended.append("&__VIEWSTATE" + i + "=" + URLEncoder.encode(viewstate, "UTF-8"));
                    i++;
                }
                // viewState0 is sent without encoding, since it holds the digits read as the
                // count.
                extended.append("&__VIEWSTATE0=" + viewState0);
                extended.append("&__VIEWSTATE=");
                extended.append("&__EVENTVALIDATION=" + URLEncoder.encode(eventValidation, "UTF-8"));
                // Current values of the listing's filter inputs: IO_TipoBusqueda 0,
                // IO_EstadosEncargo N, and empty search and message boxes. The same set is sent in
                // doObterDetallesEncargoOrdinario, so the two must change together.
                extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_TipoBusqueda=0");
                extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_EstadosEncargo=N");
                extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_BuscaSiniestro=");
                extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_BuscaMatricula=");
                extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Mensajes1%24IO_TextoNuevoMensaje=");
                // With __ASYNCPOST=true the reply is read as the pipe-delimited form, which is why
                // obterValoresViewStatesEventValidationJavascript reads the next state.
                extended.append("&__ASYNCPOST=true");
                extended.append("&");

                try {
                    HttpDestination destino = new HttpDestination(url, "POST", extended.toString(),
                            "application/x-www-form-urlencoded", URL_LISTADO_ENCARGOS);
                    HttpResponse response = navigator.navigate(destino);

                    // parsear encargos
                    List<Encargo> encargosPagina = parsearEncargos(response.getResponse());
                    // An empty page ends paging without touching the stored hidden fields, so they
                    // still belong to the last non-empty page.
                    if (encargosPagina.size() == 0) {
                        fin = true;
                    } else {

                        // Obter da útlima resposta o viewstate, viewstate0 eeventvalidation
                        obterValoresViewStatesEventValidationJavascript(response);

                        encargos.addAll(encargosPagina);
                    }

                    pageNumber++;
                    // Incremented after every request, so with MAX_PAGE 5 the loop stops after
                    // requesting page 4.
                    if (pageNumber == MAX_PAGE) {
                        fin = true;
                    }

                } catch (ConnectionException e) {
                    // Erro de conexión: rematar a navegación
                    fin = true;
                }

            } catch (NullPointerException e) {
                // Rethrown as ConnectionException; the inner catch does not see it, so the whole
                // listing fails instead of ending early.
                throw new ConnectionException(ConnectionException.IO, e);

            } catch (MalformedURLException e) {
                throw new ConnectionException(ConnectionException.IO, e);

            } catch (UnsupportedEncodingException e) {
                throw new ConnectionException(ConnectionException.IO, e);
            }

        }

        LOG.debug("doObterEncargosOrdinarios() - encargos obtidos: {}", encargos.size());

        return encargos;

    }

    /**
     * Obter encargos de nova contratación
     * @return
     * @throws ConnectionException
     */
    private List<Encargo> doObterEncargosNuevaContratacion() throws ConnectionException {

        // Pages through the new-contract listing. Page 1 is a plain GET whose HTML supplies the
        // hidden fields. Later pages are async postbacks from the AgendaNC1 grid with 'Page$n'.
        // Paging stops on an empty page, at MAX_PAGE or on a connection error, and returns the
        // orders gathered so far.
        List<Encargo> encargos = new ArrayList<Encargo>();
        boolean fin = false;
        int pageNumber = 1;

        while (!fin) {

            try {

                // Agora navegar ata listado
                HttpResponse response;
                if (pageNumber > 1) {

                    URL url = new URL(URL_LISTADO_NOVA_CONTRATACION);

                    StringBuilder extended = new StringBuilder();
                    extended
                            .append("ctl00%24ctl00%24smMain=ctl00%24ctl00%24BodyContent%24BodyContent%24AgendaNC1%24Ctl_PanelAgenda%7Cctl00%24ctl00%24BodyContent%24BodyContent%24AgendaNC1%24Ctl_Agenda");
                    extended.append("&__EVENTTARGET=ctl00%24ctl00%24BodyContent%24BodyContent%24AgendaNC1%24Ctl_Agenda");
                    // For page 2 the argument is 'Page$2', sent as 'Page%242'.
                    extended.append("&__EVENTARGUMENT=" + URLEncoder.encode("Page$" + pageNumber, "UTF-8"));

                    // Para cada viewstate novo
                    int i = 1;
                    for (String viewstate : viewStates) {
                        extended.append("&__VIEWSTATE" + i + "=" + URLEncoder.encode(viewstate, "UTF-8"));
                        i++;
                    }
                    // Unlike the ordinary listing, no filter fields or __LASTFOCUS are sent here.
                    extended.append("&__VIEWSTATE0=" + viewState0);
                    extended.append("&__VIEWSTATE=");
                    extended.append("&__EVENTVALIDATION=" + URLEncoder.encode(eventValidation, "UTF-8"));
                    extended.append("&__ASYNCPOST=true");

                    HttpDestination destino = new HttpDestination(url, "POST", extended.toString(), "application/x-www-form-urlencoded", URL_LISTADO_NOVA_CONTRATACION);
                    response = navigator.navigate(destino);

                } else {

                    URL url = new URL(URL_LISTADO_NOVA_CONTRATACION);
                    // The GET reads the listing afresh, so it does not depend on the state the
                    // ordinary listing left behind.
                    HttpDestination destino = new HttpDestination(url, "GET", URL_LOGIN);
                    response = navigator.navigate(destino);

                }

                // Parsear encargos
                List<Encargo> encargosPagina = parsearEncargosNovaContratacion(response.getResponse());
                if (encargosPagina.size() == 0) {
                    fin = true;
                } else {

                    // Page 1's reply is a full HTML page and later replies are async
                    // pipe-delimited ones, so each is read with the matching helper.
                    if (pageNumber == 1)
                        obterValoresViewStatesEventValidationHtml(response);
                    else
                        obterValoresViewStatesEventValidationJavascript(response);

                    encargos.addAll(encargosPagina);
                }

                pageNumber++;
                if (pageNumber == MAX_PAGE) {
                    fin = true;
                }

            } catch (ConnectionException e) {
                // Erro de conexión: rematar a navegación
                fin = true;

            } catch (NullPointerException e) {
                // Raised when the listing table or a hidden field is missing; it aborts the whole
                // new-contract listing.
                throw new ConnectionException(ConnectionException.IO, e);

            } catch (MalformedURLException e) {
                throw new ConnectionException(ConnectionException.IO, e);

            } catch (UnsupportedEncodingException e) {
                throw new ConnectionException(ConnectionException.IO, e);

            }

        }

        LOG.debug("doObterEncargosNuevaContratacion() - encargos obtidos: {}", encargos.size());

        return encargos;

    }

    /**
     * Builds the login form fields without sending them. It GETs the login page for fresh
     * __VIEWSTATE and __EVENTVALIDATION values and returns them in submission order together with
     * the credentials and the button field. The names are given raw with '$', unlike login, whose
     * body is built already encoded.
     */
    @Override
    public List<Parella<String, String>> fichaEncargoWebCompania(Encargo encargoModelo, HttpServletResponse resposta,
            String usuario, String password, String codigoLocalizadorOficina) throws Exception {

        try {

            URL url = new URL(URL_PAXINA_INICIAL + "?ReturnUrl=%2fAIRPER%2fdefault.aspx");
            HttpDestination destino = new HttpDestination(url, "GET", null);
            HttpResponse response = navigator.navigate(destino);

            Document document = Jsoup.parse(response.getResponse());

            // Viewstate
            Elements elementosViewstate = document.select("input[name=__VIEWSTATE]");
            // This also overwrites the shared viewState and eventValidation fields that other
            // calls read.
            viewState = elementosViewstate.first().attr("value");

            // Event Validation
            Elements elementosEventValidation = document.select("input[name=__EVENTVALIDATION]");
            eventValidation = elementosEventValidation.first().attr("value");

            url = new URL(URL_LOGIN + "?ReturnUrl=%2fAIRPER%2fdefault.aspx");
            List<Parella<String, String>> parametros = new ArrayList<Parella<String, String>>();
            // Empty target and argument, followed by the LoginButton pair set to 'Aceptar', make
            // the submission a click on the login button.
            parametros.add(new Parella<String, String>("__EVENTTARGET", ""));
            parametros.add(new Parella<String, String>("__EVENTARGUMENT", ""));
            parametros.add(new Parella<String, String>("__VIEWSTATE", viewState));
            parametros.add(new Parella<String, String>("__EVENTVALIDATION", eventValidation));
            parametros.add(new Parella<String, String>("ctl00$BodyContent$Login1$UserName", usuario));
            parametros.add(new Parella<String, String>("ctl00$BodyContent$Login1$Password", password));
            parametros.add(new Parella<String, String>("ctl00$BodyContent$Login1$LoginButton", "Aceptar"));

            return parametros;

        } catch (NullPointerException e) {
            // A login page without either hidden input ends up here and is reported as
            // ConnectionException.
            throw new ConnectionException(ConnectionException.IO, e);

        } catch (MalformedURLException e) {
            throw new ConnectionException(ConnectionException.IO, e);
        }

    }

    @Override
    protected Encargo doObterDetallesEncargo(Encargo encargo) throws ConnectionException {

        LOG.debug("doObterDetallesEncargo()");

        // Chooses the details source by intervention type. New-contract orders are read from an
        // HTML form; every other type is read from a PDF found through the ordinary listing.
        if (encargo.getTipoIntervencion().equals(TipoIntervencion.NUEVA_CONTRATACION)) {

            return doObterDetallesEncargoNuevaContratacion(encargo);

        } else {

            return doObterDetallesEncargoOrdinario(encargo);

        }

    }

    /**
     * Obter detalles encargo nova contratación
     * @param encargo
     * @return
     * @throws ConnectionException
     */
    private Encargo doObterDetallesEncargoNuevaContratacion(Encargo encargo) throws ConnectionException {

        // Three requests, in this order. A GET of the new-contract listing refreshes the hidden
        // fields. A POST clicks the Ctl_Peritar image button of grid row ctl02 and its reply is
        // not read. A GET of URL_DETALLES_ENCARGO_NOVA_CONTRATACION_II with k set to the order
        // code returns the page that is parsed.
        try {

            // Ler listado e obter viewstate e event validation
            URL url = new URL(URL_LISTADO_NOVA_CONTRATACION);
            HttpDestination destino = new HttpDestination(url, "GET", URL_LOGIN);
            HttpResponse response = navigator.navigate(destino);
            obterValoresViewStatesEventValidationHtml(response);

            StringBuilder extended = new StringBuilder();

            url = new URL(URL_DETALLES_ENCARGO_NOVA_CONTRATACION_I);

            extended = new StringBuilder();
            // The clicked control name is fixed to row ctl02; the order's own code appears only in
            // the k parameter of the later GET.
            extended.append("ctl00%24ctl00%24smMain=ctl00%24ctl00%24BodyContent%24BodyContent%24AgendaNC1%24Ctl_PanelAgenda%7Cctl00%24ctl00%24BodyContent%24BodyContent%24AgendaNC1%24Ctl_Agenda%24ctl02%24Ctl_Peritar");
            extended.append("&__EVENTTARGET=");
            extended.append("&__EVENTARGUMENT=");

            // Para cada viewstate novo
            int i = 1;
            for (String viewstate : viewStates) {
                extended.append("&__VIEWSTATE" + i + "=" + URLEncoder.encode(viewstate, "UTF-8"));
                i++;
            }
            extended.append("&__VIEWSTATE0=" + viewState0);
            extended.append("&__VIEWSTATE=");
            extended.append("&__EVENTVALIDATION=" + URLEncoder.encode(eventValidation, "UTF-8"));
            extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24AgendaNC1%24IO_BuscaMatricula=");
            extended.append("&__ASYNCPOST=true");
            // An image-button click is submitted as a name.x and name.y coordinate pair, here 3
            // and 6.
            extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24AgendaNC1%24Ctl_Agenda%24ctl02%24Ctl_Peritar.x=3");
            extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24AgendaNC1%24Ctl_Agenda%24ctl02%24Ctl_Peritar.y=6");

            destino = new HttpDestination(url, "POST", extended.toString(), "application/x-www-form-urlencoded",
                    URL_LISTADO_ENCARGOS);
            // The reply is discarded; only the following GET's content is parsed.
            navigator.navigate(destino);

            // The order code is appended without encoding, so it must not contain characters that
            // need URL escaping.
            url = new URL(URL_DETALLES_ENCARGO_NOVA_CONTRATACION_II + "?k=" + encargo.getCodigoEncargo());
            destino = new HttpDestination(url, "GET", URL_LOGIN);
            response = navigator.navigate(destino);

            // Parsear e devolver detalles encargo nova contratación
            return parsearDetallesEncargoNovaContratacion(encargo, response.getResponse());

        } catch (NullPointerException e) {
            // A null order code, a missing hidden input or a null reply all end here as
            // ConnectionException.
            throw new ConnectionException(ConnectionException.IO, e);

        } catch (MalformedURLException e) {
            throw new ConnectionException(ConnectionException.IO, e);

        } catch (IOException e) {
            throw new ConnectionException(ConnectionException.IO, e);
        }

    }

    /**
     * Obter detalles do encargo ordinario
     * @param encargo
     * @return
     * @throws ConnectionException
     */
    private Encargo doObterDetallesEncargoOrdinario(Encargo encargo) throws ConnectionException {

        // Finds the order's row in the ordinary listing, clicks its Ctl_VerEncargo button, takes a
        // token from the reply, downloads the details PDF with that token and parses its text.
        // Returns null when the row is not on pages 1 to 4. Missing elements, bad URLs and I/O
        // errors are rethrown as ConnectionException.
        String tablaNumeroEncargo = null;

        try {
            // Ler listado e obter viewstate e event validation
            URL url = new URL(URL_LISTADO_ENCARGOS);
            HttpDestination destino = new HttpDestination(url, "GET", URL_LOGIN);
            HttpResponse response = navigator.navigate(destino);
            // Fresh hidden fields from the listing HTML for the first page postback.
            obterValoresViewStatesEventValidationHtml(response);

            boolean encargoEncontrado = false;
            int pageNumber = 1;

            // encargoEncontrado also serves as the stop flag when MAX_PAGE is reached, so after
            // the loop tablaNumeroEncargo, not this flag, tells whether the row was found.
            while (!encargoEncontrado) {

                // Crear extended
                StringBuilder extended = new StringBuilder();
                url = new URL(URL_LISTADO_ENCARGOS);
                extended = new StringBuilder();

                // Same page postback as doObterEncargosOrdinarios: a status-control event for page
                // 1 and 'Page$n' on the grid for later pages.
                if (pageNumber > 1) {
                    extended
                            .append("ctl00%24ctl00%24smMain=ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_PanelAgenda%7Cctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_Agenda");
                    extended.append("&__EVENTTARGET=ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_Agenda");
                    extended.append("&__EVENTARGUMENT=" + URLEncoder.encode("Page$" + pageNumber, "UTF-8"));
                } else {
                    extended.append("ctl00%24ctl00%24smMain="
                            + "ctl00%24ctl00%24smMain%7Cctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_EstadosEncargo%242");
                    extended
                            .append("&__EVENTTARGET=ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_EstadosEncargo%242");
                    extended.append("&__EVENTARGUMENT=");
                }
                extended.append("&__LASTFOCUS=");

                // Para cada viewstate novo
                int i = 1;
                for (String viewstate : viewStates) {
                    extended.append("&__VIEWSTATE" + i + "=" + URLEncoder.encode(viewstate, "UTF-8"));
                    i++;
                }
                extended.append("&__VIEWSTATE0=" + viewState0);
                extended.append("&__VIEWSTATE=");
                extended.append("&__EVENTVALIDATION=" + URLEncoder.encode(eventValidation, "UTF-8"));
                extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_TipoBusqueda=0");
                extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_EstadosEncargo=N");
                extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_BuscaSiniestro=");
                extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_BuscaMatricula=");
                extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Mensajes1%24IO_TextoNuevoMensaje=");
                extended.append("&__ASYNCPOST=true");
                extended.append("&");

                destino = new HttpDestination(url, "POST", extended.toString(), "application/x-www-form-urlencoded",
                        URL_LISTADO_ENCARGOS);
                // A ConnectionException here is not caught, so the caller gets it directly.
                response = navigator.navigate(destino);

                // Parsear e buscar codigo numero encargo
                tablaNumeroEncargo = parsearTablaNumeroEncargo(encargo, response.getResponse());
                if (tablaNumeroEncargo != null) {

                    encargoEncontrado = true;
                    // The hidden fields of the page holding the row are kept for the click that
                    // follows.
                    obterValoresViewStatesEventValidationJavascript(response);

                } else {

                    // pageNumber is only advanced on a miss. After a match it is therefore the
                    // page that holds the row, and the click post repeats that page in
                    // __EVENTARGUMENT.
                    pageNumber++;
                    obterValoresViewStatesEventValidationJavascript(response);
                    if (pageNumber == MAX_PAGE) {
                        encargoEncontrado = true;
                    }
                }

            } // while

            if (tablaNumeroEncargo != null) {

                // Crear extended
                StringBuilder extended = new StringBuilder();

                // Click post for the found row. The control name is the grid prefix, then the
                // URL-encoded row segment, then '%24Ctl_VerEncargo' ('$Ctl_VerEncargo'); it
                // appears in smMain and in the .x=8/.y=11 image-click fields.
                url = new URL(URL_DETALLES_ENCARGO_I);
                extended
                        .append("ctl00%24ctl00%24smMain=ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_PanelAgenda%7Cctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_Agenda"
                                + URLEncoder.encode(tablaNumeroEncargo, "UTF-8") + "%24Ctl_VerEncargo");
                extended.append("&__VIEWSTATE=");
                extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_TipoBusqueda=0");
                extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_EstadosEncargo=N");
                extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_BuscaSiniestro=");
                extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_BuscaMatricula=");
                extended.append("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Mensajes1%24IO_TextoNuevoMensaje=");

                extended.append("&__EVENTTARGET=");
                // A row found on page 2 sends 'Page%242'; a row on page 1 sends an empty argument.
                if (pageNumber > 1) {
                    extended.append("&__EVENTARGUMENT=" + URLEncoder.encode("Page$" + pageNumber, "UTF-8"));
                } else {
                    extended.append("&__EVENTARGUMENT=");
                }

                extended.append("&__LASTFOCUS=");
                int i = 1;
                for (String viewstate : viewStates) {
                    extended.append("&__VIEWSTATE" + i + "=" + URLEncoder.encode(viewstate, "UTF-8"));
                    i++;
                }
                extended.append("&__VIEWSTATE0=" + viewState0);

                extended.append("&__EVENTVALIDATION=" + URLEncoder.encode(eventValidation, "UTF-8"));
                extended.append("&__ASYNCPOST=true");
                extended
                        .append("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_Agenda"
                                + URLEncoder.encode(tablaNumeroEncargo, "UTF-8") + "%24Ctl_VerEncargo.x=8");
                extended
                        .append("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_Agenda"
                                + URLEncoder.encode(tablaNumeroEncargo, "UTF-8") + "%24Ctl_VerEncargo.y=11");

                destino = new HttpDestination(url, "POST", extended.toString(), "application/x-www-form-urlencoded",
                        URL_LISTADO_ENCARGOS);
                response = navigator.navigate(destino);

                String contenido = response.getResponse();
                // The reply embeds a script string that starts with the URL_RSS address. The token
                // is the text from there up to the closing "');" and is appended to the PDF URL
                // without encoding.
                String token = this.obterCadeaDelimitada(URL_RSS, "');", contenido);

                // Descargar o PDF cos detalles do encargo
                url = new URL(URL_DETALLES_ENCARGO_II + "?t=" + token);
                destino = new HttpDestination(url, "GET", null);
                // The PDF is downloaded as a stream; the finally block below closes it together
                // with the PDF reader.
                InputStream inputStream = navigator.downloadFile(destino);

                // Obter detalles encargo
                PdfReader reader = null;
                try {
                    reader = new PdfReader(inputStream);
                    PdfReaderContentParser parser = new PdfReaderContentParser(reader);
                    // Text is extracted page by page, with pages numbered from 1.
                    // LocationTextExtractionStrategy orders the text by its position on the page,
                    // and the pages are joined into one string for the line-based parser.
                    String textFromPDF = "";
                    for (i = 1; i <= reader.getNumberOfPages(); i++) {
                        TextExtractionStrategy strategy = parser.processContent(i, new LocationTextExtractionStrategy());
                        textFromPDF += strategy.getResultantText();
                    }

                    return parsearDetallesEncargo(encargo, textFromPDF);
                } finally {
                    if (reader != null) {
                        // Both are closed even when extraction or parsing throws, and they are
                        // closed before the return value leaves the method.
                        reader.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }

            } // numero encargo encontrado

        } catch (NullPointerException e) {
            throw new ConnectionException(ConnectionException.IO, e);

        } catch (MalformedURLException e) {
            throw new ConnectionException(ConnectionException.IO, e);

        } catch (IOException e) {
            throw new ConnectionException(ConnectionException.IO, e);
        }

        // Reached only when the row was not found within MAX_PAGE pages, so callers must handle a
        // null order.
        return null;

    }

    /**
     * Turns one listing reply into orders. Only the first table with class Agenda is read; its
     * first row is a header, and rows with fewer than 11 cells are skipped. Cells used: 2 date, 3
     * code, 4 type text, 5 brand, 6 plate, 7 and 8 description, 10 observations. Every order gets
     * TipoEncargo.AUTOS and TipoIntervencion.VALORACION_DANOS. A reply without the table throws
     * NullPointerException, which the callers rethrow as ConnectionException.
     */
    private List<Encargo> parsearEncargos(String contido) {

        List<Encargo> encargos = new ArrayList<Encargo>();

        // parsear
        Document document = Jsoup.parse(contido, "UTF-8");

        // Obter contido da primeira táboa que é o listado de encargos
        Element elementoTableAgenda = document.select("table.Agenda").first();

        // Para cada fila
        int i = 0;
        // '> * > tr' takes the rows that are grandchildren of the table (rows inside its row
        // groups) and does not descend into nested tables.
        Elements filas = elementoTableAgenda.select("> * > tr");
        for (Element element : filas) {
            // saltar a liña de cabeceira
            if (++i > 1) {
                Elements columnas = element.children();
                if (columnas.size() >= 11) {

                    // === fecha encargo
                    String fechaString = columnas.get(2).html().trim();
                    Calendar dataEncargo;
                    // An unparseable or missing date leaves the order with a null date instead of
                    // dropping the row.
                    try {
                        Date fecha = DateUtil.parseDate(fechaString);
                        dataEncargo = Calendar.getInstance();
                        dataEncargo.setTime(fecha);
                    } catch (ParseException e) {
                        dataEncargo = null;
                    } catch (NullPointerException e) {
                        dataEncargo = null;
                    }

                    // === Obter codigo encargo e numero siniestro
                    String codigoEncargo = columnas.get(3).html();
                    // The claim number is the code up to its last '/': '12345/01' gives '12345'. A
                    // code with no '/' makes lastIndexOf return -1, and substring then throws.
                    String numeroSinistro = codigoEncargo.substring(0, codigoEncargo.lastIndexOf("/"));

                    String tipoEncargoTexto = columnas.get(4).html();
                    String marca = columnas.get(5).html();
                    String matricula = columnas.get(6).html();

                    // descricion
                    String descricion = columnas.get(7).html();
                    // A non-blank cell 8 is appended in parentheses, so 'Bumper' and 'front' give
                    // 'Bumper (front)'.
                    if (columnas.get(8).html().trim().length() > 0)
                        descricion = descricion + " (" + columnas.get(8).html() + ")";

                    try {
                        descricion = new String(descricion.getBytes("UTF-8"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // Non fai nada
                    }

                    // Observaciones
                    String observaciones = columnas.get(10).html().trim();

                    // asignar ao encargo
                    Encargo encargo = new Encargo(null, // Identificador interno (id) a null
                            codigoEncargo, // Código de encargo
                            getCompania(), // Compañía
                            null, // Localizador oficinas
                            null, // equipaxe
                            filtrarHTML(numeroSinistro), // Número de sinistro
                            TipoEncargo.AUTOS, TipoIntervencion.VALORACION_DANOS, filtrarHTML(tipoEncargoTexto), null, null,
                            dataEncargo, null, matricula, marca, filtrarHTML(descricion), filtrarHTML(observaciones), null,
                            null);

                    // The order has no internal id yet; the claim number, type text, description
                    // and observations pass through filtrarHTML, while brand and plate are stored
                    // as raw cell HTML.
                    encargos.add(encargo);

                } // tamanho >= 11
            }
        }

        return encargos;
    }

    /**
     * Looks up the order's row in a listing reply and returns the row's control segment, or null
     * if no row matches. A row matches when cell 3 equals the order code and the part before its
     * last '/' equals the stored claim number. The segment is the text between the Ctl_Agenda
     * control prefix and '$Ctl_Peritar' in the HTML of cell 11, trimmed.
     */
    private String parsearTablaNumeroEncargo(Encargo encargo, String contido) {

        // parsear
        Document document = Jsoup.parse(contido, "UTF-8");

        // Obter contido da primeira táboa que é o listado de encargos
        Element elementoTableAgenda = document.select("table.Agenda").first();

        // Para cada fila
        int i = 0;
        Elements filas = elementoTableAgenda.select("> * > tr");
        for (Element element : filas) {
            // saltar a liña de cabeceira
            if (++i > 1) {
                Elements columnas = element.children();
                if (columnas.size() >= 11) {

                    int j = 3;
                    Element columna = columnas.get(j++);
                    // == Obter codigo encargo e numero siniestro
                    String siniestro = columna.html();
                    String numeroSinistro = siniestro.substring(0, siniestro.lastIndexOf("/"));

                    // Both the full code and its claim-number part must match, so an order whose
                    // claim number was never set cannot match.
                    if (siniestro.equals(encargo.getCodigoEncargo())) {
                        // Comprobar numero siniestro
                        if (numeroSinistro.equals(encargo.getNumeroSinistro())) {

                            // Obter o texto entre 'ctl00$ctl00$BodyContent$BodyContent$Agenda1$Ctl_Agenda' e '$Ctl_Peritar'
                            String idPeritaje = obterCadeaDelimitada("ctl00$ctl00$BodyContent$BodyContent$Agenda1$Ctl_Agenda", // start
                                    "$Ctl_Peritar", // end
                                    columnas.get(11).html()
                                    );

                            // doObterDetallesEncargoOrdinario uses this segment to build the
                            // Ctl_VerEncargo control name.
                            return idPeritaje.trim();

                        }
                    }

                }
            }
        }

        return null;

    }

    /**
     * Parsear encargos de nova contratación
     * @param contido
     * @return
     */
    private List<Encargo> parsearEncargosNovaContratacion(String contido) {

        // Rows need at least 9 cells and a non-blank first cell; the header row and all other rows
        // are skipped. Cells used: 1 date, 2 code, 3 plate, 4 brand, and 5 as description, with a
        // non-blank cell 6 appended in parentheses. The claim number stays null. The type text is
        // the fixed 'Nueva contratación' and the type is TipoIntervencion.NUEVA_CONTRATACION,
        // which later routes detail requests to the HTML form.
        List<Encargo> encargos = new ArrayList<Encargo>();

        // parsear
        Document document = Jsoup.parse(contido, "UTF-8");

        // Obter contido da primeira táboa que é o listado de encargos
        Element elementoTableAgenda = document.select("table.Agenda").first();

        // Para cada fila
        int i = 0;
        Elements filas = elementoTableAgenda.select("> * > tr");
        for (Element element : filas) {
            // saltar a liña de cabeceira
            if (++i > 1) {
                Elements columnas = element.children();
                // A blank first cell marks a filler row, which is not an order.
                if (columnas.size() >= 9 && columnas.get(0).html().trim().length() != 0) {

                    // == fecha encargo
                    String fechaString = columnas.get(1).html().trim();
                    Calendar fechaEncargo;
                    try {
                        Date fecha = DateUtil.parseDate(fechaString);
                        fechaEncargo = Calendar.getInstance();
                        fechaEncargo.setTime(fecha);
                    } catch (ParseException e) {
                        fechaEncargo = null;
                    } catch (NullPointerException e) {
                        fechaEncargo = null;
                    }

                    // === Obter codigo encargo
                    Element columna2 = columnas.get(2);
                    // === matrícula
                    Element columna3 = columnas.get(3);
                    // == marca
                    Element columna4 = columnas.get(4);

                    // === descricion
                    String descricion = columnas.get(5).html();
                    if (columnas.get(6).html().trim().length() > 0)
                        descricion += " (" + columnas.get(6).html() + ")";
                    try {
                        descricion = new String(descricion.getBytes("UTF-8"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // Non fai nada
                    }

                    Encargo encargo = new Encargo(null, // Identificador interno (id) a null
                            columna2.html(), // Código de encargo
                            getCompania(), // Compañía
                            null, // Localizador oficinas
                            null, // equipaxe
                            null, // Número de sinistro
                            TipoEncargo.AUTOS, TipoIntervencion.NUEVA_CONTRATACION, filtrarHTML("Nueva contratación"), null,
                            null, fechaEncargo, null, // Data de acceso
                            columna3.html(), // matrícula
                            columna4.html(), // Marca
                            filtrarHTML(descricion), null, // Observaciones
                            null, // Detalles da mensaxe
                            null);

                    // The orders keep the table order, which is the order in which doObterEncargos
                    // returns them.
                    encargos.add(encargo);

                } // if

            } // if

        } // for

        return encargos;

    }

    /**
     * Fills the order's DetallesEncargo from PDF text, read line by line and matched against fixed
     * labels. Each label is tested on every line on its own, so a line that holds several labels
     * sets several fields. The DAÑOS, DESCRIPCION ACCIDENTE and EXTRAS ASEGURADOS blocks read
     * further lines themselves. On an IOException a warning is logged and the partly filled order
     * is returned.
     */
    private Encargo parsearDetallesEncargo(Encargo encargo, String contido) {

        // The details object is created on first use so the setters below always have a target; an
        // existing one is updated in place.
        if (encargo.getDetallesEncargo() == null) {
            encargo.setDetallesEncargo(new DetallesEncargo());
        }
        DetallesEncargo detallesEncargo = encargo.getDetallesEncargo();

        // parsear
        BufferedReader reader = new BufferedReader(new StringReader(contido));

        try {
            String str;

            // Gathers the damage and accident texts. Whenever it is not blank it is written to the
            // order's description, replacing the listing's text.
            String observaciones = "";

            // parsear linea a linea
            while ((str = reader.readLine()) != null) {

                // Blank lines are skipped before any label test.
                if (str.length() > 0) {

                    // === Compromiso de pago
                    if (str.indexOf("COMPROMISO PAGO:") > -1) {
                        // Takes the text between the label and 'RECLAMACION'. ' NO ' trims to 'no'
                        // and sets false; any other value, 'SI' included, sets true.
                        String compromisoPago = obterCadeaDelimitada("COMPROMISO PAGO:", "RECLAMACION", str);
                        if (compromisoPago != null) {
                            if (compromisoPago.trim().toLowerCase().equals("no")) {
                                detallesEncargo.setCompromisoPago(false);
                            } else {
                                detallesEncargo.setCompromisoPago(true);
                            }
                        }
                    }

                    // === Obter tipo vehículo
                    // == Obter si lle corresponde a un asegurado
                    if (str.indexOf("VEHICULO A PERITAR:") > -1) {
                        // 19 is the length of 'VEHICULO A PERITAR:'. The rest of the line,
                        // lower-cased, marks the insured vehicle when it contains 'asegurado'.
                        String tipoVehiculo = str.substring(str.indexOf("VEHICULO A PERITAR:") + 19).toLowerCase().trim();
                        if (tipoVehiculo.indexOf("asegurado") > -1) {
                            detallesEncargo.setPeritarRiesgoAsegurado(true);
                        } else {
                            detallesEncargo.setPeritarRiesgoAsegurado(false);
                        }
                    }

                    // === Data sinistro
                    if (str.indexOf("FECHA SINIESTRO:") > -1) {
                        String dataSinistro = obterCadeaDelimitada("FECHA SINIESTRO:", "FECHA DECLARACION:", str);
                        if (StringUtils.isNotBlank(dataSinistro)) {
                            // Only the first space-separated token is parsed with PATTERN_FECHA,
                            // so a value of the form 'dd/MM/yy HH:mm' keeps just its date part.
                            String[] dataSinistroComposicion = dataSinistro.trim().split(" ");
                            if (dataSinistroComposicion != null && dataSinistroComposicion.length > 0) {
                                detallesEncargo.setDataSinistro(CalendarHelper.parseFecha(dataSinistroComposicion[0],
                                        PasarelaReale.PATTERN_FECHA));
                            }
                        }
                    }

                    // === Descricion sinistro
                    // Esta sección de texto abarca varias liñas
                    // Obter liña que comeza por 'DAÑOS:'
                    if (str.trim().startsWith("DAÑOS:")) {
                        // 6 is the length of 'DAÑOS:'. The following lines are gathered, joined by
                        // spaces, only when text follows the label on the same line. Gathering
                        // stops at a line starting 'DESCRIPCION ACCIDENTE:' or at the end of the
                        // text, and that stop line stays in str for the next block.
                        String danos = str.trim().substring(str.trim().indexOf("DAÑOS:") + 6).trim();
                        if (danos.length() > 0) {
                            // Ir copiando lineas ate atopar DESCRIPCION ACCIDENTE
                            boolean sair = false;
                            while (!sair) {
                                // Ler liña seguinte
                                str = reader.readLine();
                                if ((str == null) || str.trim().startsWith("DESCRIPCION ACCIDENTE:")) {
                                    sair = true;
                                }

                                // Englover liña en danos
                                if (!sair) {
                                    danos = danos + " " + str;
                                }

                            }

                            // grabar danos
                            observaciones += "\nDAÑOS: " + danos;

                        } // if danos
                    }

                    // Not an else branch, because after the damage block str may already hold this
                    // line. 22 is the length of 'DESCRIPCION ACCIDENTE:'. Continuation lines are
                    // joined until a line starting 'OBSERVACIONES' or the end, and that line then
                    // goes through the label tests below.
                    if (str != null && str.trim().startsWith("DESCRIPCION ACCIDENTE:")) {
                        String descricionSinistro = str.trim().substring(str.trim().indexOf("DESCRIPCION ACCIDENTE:") + 22).trim();
                        if (descricionSinistro.length() > 0) {
                            // Ir copiando lineas ate atopar OBSERVACIONES
                            boolean sair = false;
                            while (!sair) {
                                // Ler liña seguinte
                                str = reader.readLine();
                                if ((str == null) || str.trim().startsWith("OBSERVACIONES")) {
                                    sair = true;
                                }

                                // Englover liña
                                if (!sair) {
                                    descricionSinistro = descricionSinistro + " " + str;
                                }

                            }

                            // grabar descricion de sinistro
                            observaciones += "\nDESCRIPCION ACCIDENTE: " + descricionSinistro;

                        } // if danos
                    }

                    // Gravar texto observacions no encargo
                    if (StringUtils.isNotBlank(observaciones)) {
                        encargo.setDescricion(observaciones);
                    }

                    // Fin do texto mentres se lían as liñas da descrición
                    if (str == null) {
                        // Every label test below calls indexOf on str, so none may run once a
                        // block has read past the last line.
                        break;
                    }

                    // === Número de póliza
                    if (str.indexOf("Nº DE POLIZA:") > -1) {
                        // Takes 'Nº DE POLIZA:' up to 'TIPO'; only a non-blank value is stored,
                        // trimmed.
                        String numeroPoliza = obterCadeaDelimitada("Nº DE POLIZA:", "TIPO", str);
                        if (numeroPoliza != null && numeroPoliza.trim().length() > 0)
                            detallesEncargo.setNumeroPolizaAsegurado(numeroPoliza.trim());
                    }

                    // === Modalidad
                    if (str.indexOf("MODALIDAD:") > -1) {
                        // The modality, untrimmed, becomes the insured's observations. EXTRAS
                        // ASEGURADOS later appends to it after '. '.
                        String modalidadPoliza = obterCadeaDelimitada("MODALIDAD:", "FRANQUICIA", str);
                        if (modalidadPoliza != null && modalidadPoliza.trim().length() > 0)
                            detallesEncargo.setObservacionsAsegurado(modalidadPoliza);
                    }

                    // === Franquicia
                    if (str.indexOf("FRANQUICIA:") > -1) {
                        // 11 is the length of 'FRANQUICIA:'; the rest of the line is the excess.
                        String franquiciaPoliza = str.substring(str.indexOf("FRANQUICIA:") + 11).trim();
                        if (franquiciaPoliza.length() > 0)
                            detallesEncargo.setFranquiciaAsegurado(franquiciaPoliza.trim());
                    }

                    // === Nome asegurado e telefono
                    if ((str.indexOf("NOMBRE:") > -1) && (str.indexOf("TELEFONO:") > -1)) {
                        // A line with both NOMBRE: and TELEFONO: belongs to the insured. The name
                        // lies between the two labels and the phone follows 'TELEFONO:', which is
                        // 9 characters.
                        String nome = obterCadeaDelimitada("NOMBRE:", "TELEFONO", str);
                        String telefono = str.substring(str.indexOf("TELEFONO:") + 9).trim();
                        if (nome != null && nome.trim().length() > 0)
                            detallesEncargo.setNomeAsegurado(nome.trim());
                        if (telefono.trim().length() > 0)
                            detallesEncargo.setTelefonoAsegurado(telefono.trim());
                    }

                    // == Nome do conductor se aínda non hai nome de asegurado
                    if (detallesEncargo.getNomeAsegurado() == null) {
                        // Fallback: the driver's name, after the 17-character 'NOMBRE CONDUCTOR:',
                        // is used only while no insured name is set. A later NOMBRE:/TELEFONO:
                        // line still overwrites it.
                        if (str.indexOf("NOMBRE CONDUCTOR:") > -1) {
                            String nome = str.substring(str.indexOf("NOMBRE CONDUCTOR:") + 17);
                            if (nome != null && nome.trim().length() > 0)
                                detallesEncargo.setNomeAsegurado(nome.trim());
                        }
                    }

                    // === Teléfono taller
                    if ((str.indexOf("TELEFONO:") > -1) && (str.indexOf("CODIGO:") > -1)) {
                        // Pairs of labels tell lines apart: TELEFONO: with CODIGO: is the repair
                        // shop's phone, and TELEFONO: with MARCA: further down is the other
                        // party's.
                        String telefono = obterCadeaDelimitada("TELEFONO:", "CODIGO", str);
                        if (telefono != null && telefono.trim().length() > 0)
                            detallesEncargo.setTelefonoTaller(telefono.trim());
                    }

                    // === Número de bastidor
                    if ((str.indexOf("MATRICULA:") > -1) && (str.indexOf("BASTIDOR:") > -1)) {
                        // Plate and frame number share a line; the frame number is everything
                        // after 'BASTIDOR:', which is 9 characters.
                        String bastidor = str.substring(str.indexOf("BASTIDOR:") + 9).trim();
                        if (bastidor != null && bastidor.trim().length() > 0)
                            detallesEncargo.setNumeroBastidorAsegurado(bastidor.trim());
                    }

                    // === Color
                    if ((str.indexOf("COLOR:") > -1) && (str.indexOf("NOMBRE:") > -1)) {
                        // COLOR: followed by NOMBRE: is the insured vehicle's colour; COLOR: with
                        // DAÑOS: below is the other vehicle's.
                        String color = obterCadeaDelimitada("COLOR:", "NOMBRE", str);
                        if (color != null && color.trim().length() > 0)
                            detallesEncargo.setColorAsegurado(color.trim());
                    }

                    // === Data primeira matriculación
                    if (str.indexOf("AÑO MATRICULACION:") > -1) {
                        // 18 is the length of 'AÑO MATRICULACION:'. The value is stored as text
                        // and not parsed as a date.
                        String dataPrimeiraMatriculacion = str.substring(str.indexOf("AÑO MATRICULACION:") + 18).trim();
                        if (dataPrimeiraMatriculacion.length() > 0)
                            detallesEncargo.setDataPrimeiraMatriculacionAsegurado(dataPrimeiraMatriculacion);
                    }

                    // === Nome do contrario
                    if ((str.indexOf("NOMBRE:") > -1) && (str.indexOf("DIRECCION:") > -1)) {
                        // NOMBRE: paired with DIRECCION: identifies the other party, unlike the
                        // NOMBRE:/TELEFONO: pair used for the insured.
                        String nomeContrario = obterCadeaDelimitada("NOMBRE:", "DIRECCION", str);
                        if (nomeContrario != null && nomeContrario.trim().length() > 0)
                            detallesEncargo.setNomeContrario(nomeContrario.trim());
                    }

                    // === Cor contrario
                    if ((str.indexOf("COLOR:") > -1) && (str.indexOf("DAÑOS:") > -1)) {
                        String color = obterCadeaDelimitada("COLOR:", "DAÑOS", str);
                        if (color != null && color.trim().length() > 0)
                            detallesEncargo.setColorContrario(color.trim());
                    }

                    // == Obtendo modelo
                    String modelo = null;
                    if ((str.indexOf("MODELO:") > -1) && (str.indexOf("MATRICULA:") > -1)) {
                        // For the other vehicle, the model lies between 'MODELO:' and 'MATRICULA',
                        // and the plate follows 'MATRICULA:', which is 10 characters.
                        modelo = obterCadeaDelimitada("MODELO:", "MATRICULA", str);
                        String matricula = str.substring(str.indexOf("MATRICULA:") + 10).trim();
                        if (modelo != null && modelo.trim().length() > 0)
                            detallesEncargo.setModeloContrario(modelo.trim());
                        if (matricula.trim().length() > 0)
                            detallesEncargo.setMatriculaContrario(matricula.trim());
                    }

                    // === Telefono contrario e marca
                    if ((str.indexOf("TELEFONO:") > -1) && (str.indexOf("MARCA:") > -1)) {
                        String telefono = obterCadeaDelimitada("TELEFONO:", "MARCA", str);
                        String marca = str.substring(str.indexOf("MARCA:") + 6).trim();
                        if (telefono != null && telefono.trim().length() > 0)
                            detallesEncargo.setTelefonoContrario(telefono.trim());
                        // The brand after 'MARCA:' (6 characters) is combined with any model read
                        // before: model 'M1' and brand 'B1' give 'B1 M1'. With no model, the brand
                        // alone is stored.
                        if (marca.trim().length() > 0) {
                            // Se non tiña o modelo -> engadir marca
                            if (detallesEncargo.getModeloContrario() == null)
                                detallesEncargo.setModeloContrario(marca);
                            // Se había modelo -> prefixar modelo con marca
                            else
                                detallesEncargo.setModeloContrario(marca + " " + detallesEncargo.getModeloContrario());
                        }
                    }

                    // === Compañia contrario
                    if (str.indexOf("ASEGURADORA:") > -1) {
                        // 12 is the length of 'ASEGURADORA:'; the rest of the line is the other
                        // party's insurer.
                        String aseguradoraContrario = str.substring(str.indexOf("ASEGURADORA:") + 12).trim();
                        if (aseguradoraContrario != null && aseguradoraContrario.length() > 0)
                            detallesEncargo.setCompaniaContrario(aseguradoraContrario.trim());
                    }

                    // Extras asegurados
                    if (str.indexOf("EXTRAS ASEGURADOS:") > -1) {
                        // 18 is the length of 'EXTRAS ASEGURADOS:'. Following lines are appended
                        // with no separator until a line equal to 'vehiculo contrario', ignoring
                        // case and surrounding spaces. The result is added to any existing
                        // observations after '. '.
                        String observacionesAsegurado = str.substring(str.indexOf("EXTRAS ASEGURADOS:") + 18).trim();
                        if (observacionesAsegurado.length() > 0) {
                            // Ir copiando lineas ata atopar 'vehiculo contrario'
                            boolean sair = false;
                            while (!sair) {
                                // Ler liña seguinte
                                str = reader.readLine();
                                // The stop line is consumed here and the outer loop reads the next
                                // line, so that line never goes through the label tests.
                                if ((str == null) || str.trim().toLowerCase().equals("vehiculo contrario")) {
                                    sair = true;
                                }

                                // Engadir liña aos extras
                                if (!sair) {
                                    observacionesAsegurado += str;
                                }

                            }

                            // Gardar observaciones de asegurado
                            if (detallesEncargo.getObservacionsAsegurado() == null) {
                                detallesEncargo.setObservacionsAsegurado(observacionesAsegurado);
                            } else {
                                detallesEncargo.setObservacionsAsegurado(detallesEncargo.getObservacionsAsegurado() + ". " + observacionesAsegurado);
                            }

                        }
                    }

                }
            }

        } catch (IOException e) {
            // An IOException only stops the reading; fields already set stay set and the order is
            // returned.
            LOG.warn("error en 'parsearDetallesEncargo'", e);
        }

        return encargo;

    }

    /**
     * Parse nos detalles de un encargo de nova contratación
     * @param encargo
     * @param contido
     * @return
     */
    private Encargo parsearDetallesEncargoNovaContratacion(Encargo encargo, String contido) {

        // Reads the new-contract detail page by element id. For the contact, phone and
        // handler-notes boxes the value is the span text after its first ':'. 'Label: value' gives
        // ' value' with its leading space kept, and a text without ':' is kept whole, because
        // indexOf returns -1. Frame number, mileage and observations come from trimmed input value
        // attributes. A missing element leaves its field unchanged.
        if (encargo.getDetallesEncargo() == null) {
            encargo.setDetallesEncargo(new DetallesEncargo());
        }
        DetallesEncargo detallesEncargo = encargo.getDetallesEncargo();

        Document document = Jsoup.parse(contido, "UTF-8");

        Element elemento = document.getElementById("ctl00_ctl00_BodyContent_BodyContent_NuevaContratacion1_Ctl_Contacto");
        if (elemento != null) {
            Element span = elemento.select("span.Reale_GlobalBox").first();
            if (span != null) {
                detallesEncargo.setNomeAsegurado(span.text().substring(span.text().indexOf(":") + 1));
            }
        }

        elemento = document.getElementById("ctl00_ctl00_BodyContent_BodyContent_NuevaContratacion1_Ctl_Telefono");
        if (elemento != null) {
            Element span = elemento.select("span.Reale_GlobalBox").first();
            if (span != null) {
                detallesEncargo.setTelefonoAsegurado(span.text().substring(span.text().indexOf(":") + 1));
            }
        }

        elemento = document.getElementById("ctl00_ctl00_BodyContent_BodyContent_NuevaContratacion1_IO_Bastidor");
        if (elemento != null) {
            // An input without a value attribute gives an empty string here, not null.
            detallesEncargo.setNumeroBastidorAsegurado(elemento.attr("value").trim());
        }

        elemento = document.getElementById("ctl00_ctl00_BodyContent_BodyContent_NuevaContratacion1_IO_KilometrosVeh");
        if (elemento != null) {
            detallesEncargo.setKilometrosAsegurado(elemento.attr("value").trim());
        }

        elemento = document.getElementById("ctl00_ctl00_BodyContent_BodyContent_NuevaContratacion1_Ctl_ObsTramitador");
        if (elemento != null) {

            Element span = elemento.select("span.Reale_GlobalBox").first();
            if (span != null) {
                detallesEncargo.setObservacionsAsegurado(span.text().substring(span.text().indexOf(":") + 1));
            }

        }

        elemento = document.getElementById("ctl00_ctl00_BodyContent_BodyContent_NuevaContratacion1_IO_Observaciones");
        if (elemento != null) {

            // The observations input replaces the description taken from the listing.
            encargo.setDescricion(elemento.attr("value").trim());
        }

        // Fixed values for new contracts: the insured vehicle is always the one to assess, and who
        // caused the claim is left unknown.
        detallesEncargo.setPeritarRiesgoAsegurado(true);
        detallesEncargo.setAseguradoEsCausante(null);

        return encargo;
    }

    @Override
    protected void doEnviarAvance(Encargo encargo) throws ConnectionException, UnsupportedOperationException {
        // Sending progress is not available through this portal, so every call throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Obtendo viewstate e event validation que nos manda o html
     * @param response
     */
    private void obterValoresViewStatesEventValidationHtml(HttpResponse response) {

        // Ler listado e obter viewstate
        viewStates = new ArrayList<String>();
        // Reads the hidden inputs of a full HTML page. __VIEWSTATE0 holds how many split values
        // follow, and __VIEWSTATE1..n are read in order, so '3' stores three values. viewStates is
        // replaced, not appended to. A missing input makes first() return null and throws
        // NullPointerException; a non-numeric count throws NumberFormatException.
        Document documento = Jsoup.parse(response.getResponse());
        viewState0 = documento.select("input[name=__VIEWSTATE0]").first().attr("value");

        if (viewState0 != null) {
            int numeroViewstates = Integer.parseInt(viewState0);
            for (int i = 1; i <= numeroViewstates; i++) {
                String viewStateTemp = documento.select("input[name=__VIEWSTATE" + i + "]").first().attr("value");
                viewStates.add(viewStateTemp);
            }
        }
        // eventValidation is read last and replaces whatever login or the previous page stored.
        eventValidation = documento.select("input[name=__EVENTVALIDATION]").first().attr("value");

    }

    /**
     * Obtendo viewstate e event validation que nos manda a resposta asíncrona
     * @param response
     */
    private void obterValoresViewStatesEventValidationJavascript(HttpResponse response) {

        // Same result as the HTML helper, for an async reply in which each field appears as
        // 'name|value|'. The value is the text between 'name|' and the next '|', and each search
        // runs over the whole reply.
        viewStates = new ArrayList<String>();
        viewState0 = obterCadeaDelimitada("__VIEWSTATE0|", "|", response.getResponse());

        if (viewState0 != null) {
            int numeroViewstates = Integer.parseInt(viewState0);
            for (int i = 1; i <= numeroViewstates; i++) {
                // For a count of 2 this looks up '__VIEWSTATE1|' and then '__VIEWSTATE2|', keeping
                // the order the postbacks send them in.
                String viewStateTemp = obterCadeaDelimitada("__VIEWSTATE" + i + "|", "|", response.getResponse());
                viewStates.add(viewStateTemp);
            }
        }

        // The event validation value is taken from the same async reply, so it matches the
        // view-state values just read.
        eventValidation = obterCadeaDelimitada("__EVENTVALIDATION|", "|", response.getResponse());

    }

}
