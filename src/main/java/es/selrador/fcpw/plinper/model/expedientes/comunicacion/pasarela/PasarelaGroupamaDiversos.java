/*
 * Logs into a web portal, pages through its list of assignments by reposting the listing form, and
 * scrapes each page's HTML rows into Encargo objects. inicializarURLs must run first, because
 * every request builds its URL from the fields it fills, and login must run before the listing and
 * detail calls. All requests go through the single navigator instance. The listing request and
 * parsearEncargos share the primerValor and ultimoValor fields, which carry the first and last
 * codes of one page into the next page request. Null pointers and bad URLs raised while scraping
 * are rethrown as ConnectionException with the IO code.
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
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasarelaGroupamaDiversos extends PasarelaCompanhia {

    private static final boolean DESHABILITAR_CONTIDO_COMPRIMIDO = false;
    
    private static final Logger LOG = LoggerFactory.getLogger(PasarelaGroupamaDiversos.class);

    @Override
    protected Logger getLogger() {

        return LOG;
    }

    /**
     * Endpoint addresses, all null until inicializarURLs reads them from the module configuration;
     * using one earlier makes URL construction fail.
     */
    private String URL_PAXINA_INICIAL;
    private String URL_LOGIN;
    private String URL_LISTADO_ENCARGOS_I;
    private String URL_DETALLES_ENCARGO_I;
    private String URL_DETALLES_ENCARGO_II;
    private String URL_SAIR;

    /**
     * One navigator for every request of a session; logout calls cleanCookies on it whatever the
     * outcome of the exit request.
     */
    private GabiperNavegador navigator = new GabiperNavegador(DESHABILITAR_CONTIDO_COMPRIMIDO);

    /**
     * Hidden form values scraped from responses; primerValor and ultimoValor are reset to empty at
     * the start of each listing run and rewritten by parsearEncargos for every page that has rows.
     */
    private String viewState, eventValidation, primerValor, ultimoValor;

    @Override
    public void inicializarURLs() {

        // Each value is cast to String, so a configuration entry of another type throws
        // ClassCastException here.
        URL_PAXINA_INICIAL = (String) this.getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_DIVERSOS_URL_PAXINA_INICIAL);
        URL_LOGIN = (String) this.getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_DIVERSOS_URL_LOGIN);
        URL_LISTADO_ENCARGOS_I = (String) this.getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_DIVERSOS_URL_LISTADO_ENCARGOS_I);
        URL_DETALLES_ENCARGO_I = (String) this.getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_DIVERSOS_URL_DETALLES_ENCARGO_I);
        URL_DETALLES_ENCARGO_II = (String) this.getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_DIVERSOS_URL_DETALLES_ENCARGO_II);
        URL_SAIR = (String) this.getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.GROUPAMA_DIVERSOS_URL_SAIR);
    }

    @Override
    protected void login(String nif, String contrasinal, String extra) throws ConnectionException, LoginException {

        try {

            Document doc;
            String response = null;
            HttpResponse httpResponse = null;

            // First GET of the start page. If it carries a hidden __s input, that value is posted
            // back to the same page, and the later steps read the page returned by that post.
            HttpDestination destination = new HttpDestination(new URL(URL_PAXINA_INICIAL), "GET", null);
            httpResponse = this.navigator.navigate(destination);

            Element element = Jsoup.parse(httpResponse.getResponse()).select("input[name=__s]").first();
            // With no __s input, first() returns null and the GET response is used directly.
            if (element != null) {

                String __s = element.attr("value");
                destination = new HttpDestination(new URL(URL_PAXINA_INICIAL), "POST", "" + "__s=" + __s, "application/x-www-form-urlencoded", URL_PAXINA_INICIAL);
                httpResponse = this.navigator.navigate(destination);
            }

            // __VIEWSTATE and __EVENTVALIDATION are the ASP.NET WebForms hidden fields that the
            // login postback must echo; if either is missing, first() returns null, and the
            // resulting NullPointerException becomes a ConnectionException.
            doc = Jsoup.parse(httpResponse.getResponse());

            viewState = doc.select("input[name=__VIEWSTATE]").first().attr("value");
            eventValidation = doc.select("input[name=__EVENTVALIDATION]").first().attr("value");

            // The view state values are URL-encoded as UTF-8, while the NIF and password are
            // encoded as ISO-8859-1, so a non-ASCII character in the credentials is sent as a
            // single %XX byte.
            destination = new HttpDestination(new URL(URL_LOGIN), "POST", "__EVENTTARGET=GwcLoginGS%24lnkBtnEntrar&__EVENTARGUMENT=" + "&__VIEWSTATE=" + URLEncoder.encode(viewState, "UTF-8")
                    + "&__EVENTVALIDATION=" + URLEncoder.encode(eventValidation, "UTF-8") + "&GwcLoginGS%24GwcCampoIDLNIF=" + URLEncoder.encode(nif, "ISO-8859-1") + "&GwcLoginGS%24GwcCampoTXTPwdAux=Contrase%F1a"
                    + "&GwcLoginGS%24GwcCampoTXTPwd=" + URLEncoder.encode(contrasinal, "ISO-8859-1"), "application/x-www-form-urlencoded", URL_PAXINA_INICIAL);
            response = this.navigator.navigate(destination).getResponse().toLowerCase();
            // The lowercased page counts as a rejected login only when all three fragments appear;
            // any other page, including an error page, is taken as success without further checks.
            if (response.indexOf("usuario y") > -1 && response.indexOf("o contrase") > -1 && response.indexOf("no v") > -1) {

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
    protected void logout() {

        // Failures of the exit request are ignored so that logout never throws, and the finally
        // block clears cookies even then.
        try {

            HttpDestination destination = new HttpDestination(new URL(URL_SAIR), "GET", null);
            this.navigator.navigate(destination);

        } catch (MalformedURLException | ConnectionException e) {

        } finally {

            navigator.cleanCookies();
        }
    }

    @Override
    protected List<Encargo> doObterEncargos() throws ConnectionException {

        try {

            // nPaxina is sent as botonPulsado: empty for the first page, then "siguiente" for
            // every later page.
            String nPaxina = "";
            HttpResponse httpResponse = null;
            HttpDestination destination = null;

            // Opens the listing page once before the form is posted in the loop below.
            destination = new HttpDestination(new URL(URL_LISTADO_ENCARGOS_I), "GET", URL_PAXINA_INICIAL);
            httpResponse = this.navigator.navigate(destination);

            primerValor = "";
            ultimoValor = "";
            int ultimaPaxina = 0;
            List<Encargo> encargos = new ArrayList<Encargo>();

            String numRegistros = "0";
            int indicePaxina = 1;

            // ultimaPaxina is set to 1 at the top of each pass and reset to 0 only when a page
            // yields rows, so the loop continues until a page has none. Example: rows on pages 1
            // and 2 and none on page 3 means three posts with indicePagina 1, 2 and 3, after which
            // the rows of the first two pages are returned together.
            while (ultimaPaxina == 0) {

                ultimaPaxina = 1;

                destination = new HttpDestination(new URL(URL_LISTADO_ENCARGOS_I), "POST", "hdListar=S&hdGrabar=N&Pagina=&CodCcia=-1&Accion=&srtPaginaOrigenListado=&NumSiniestro_Seleccionado=&NumEncargo_Seleccionado=&txtRamo=&strClaveIntercambio=&ClaveRegIntercambio=&primerVistazo=1" +
                        "&primerValor=" + primerValor + "&ultimoValor=" + ultimoValor + "&botonPulsado=" + nPaxina + "&indicePagina=" + indicePaxina + "&numRegistros=" + numRegistros + "&txtListado=&numPagina=&txtAccion=&ControlBuscar=S&txtNumSiniestro=&txtNumEncargo=&txtFechaDesde=dd%2Fmm%2Fyyyy&txtFechaHasta=dd%2Fmm%2Fyyyy&selEstadoEncargo=00"
                        , "application/x-www-form-urlencoded", URL_PAXINA_INICIAL);
                httpResponse = this.navigator.navigate(destination);

                httpResponse = this.navigator.navigate(destination);

                Document doc = Jsoup.parse(httpResponse.getResponse());
                
                // numRegistros is echoed into the next request; if the #numRegistros input is
                // absent or unreadable, the exception is swallowed and 0 is sent.
                numRegistros = "0";
                try {
                	
                	numRegistros = doc.select("#numRegistros").first().attr("value");
                } catch (Exception e) {}

                // parsearEncargos also updates primerValor and ultimoValor, which the next
                // iteration's form body sends back. An empty page leaves them unchanged.
                List<Encargo> encargosPaxina = parsearEncargos(httpResponse.getResponse());
                if (encargosPaxina == null || encargosPaxina.size() == 0) {

                    break;

                } else {

                    encargos.addAll(encargosPaxina);

                    ultimaPaxina = 0;
                    indicePaxina = indicePaxina + 1;
                    nPaxina = "siguiente";
                }
            }

            return encargos;

        } catch (NullPointerException e) {

            throw new ConnectionException(ConnectionException.IO, e);

        } catch (MalformedURLException e) {

            throw new ConnectionException(ConnectionException.IO, e);
        }
    }

    @Override
    protected Encargo doObterDetallesEncargo(Encargo encargo) throws ConnectionException {

        try {
            HttpResponse httpResponse;
            HttpDestination destination;

            // The first detail post looks the assignment up by claim number and assignment code,
            // which are concatenated into the body without URL encoding. Its response must contain
            // the strClaveIntercambio and strCadenaPermisosUsuario hidden inputs.
            destination = new HttpDestination(new URL(URL_DETALLES_ENCARGO_I), "POST", "hdListar=N&hdGrabar=S&Pagina=&CodCcia=-1&Accion=&srtPaginaOrigenListado=&NumSiniestro_Seleccionado=&NumEncargo_Seleccionado=&txtRamo=&strClaveIntercambio=&ClaveRegIntercambio=&primerVistazo=1" +
                    "&primerValor=&ultimoValor=&botonPulsado=&indicePagina=1&numRegistros=175&txtListado=&numPagina=&txtAccion=&ControlBuscar=" +
                    "&txtNumSiniestro=" + encargo.getNumeroSinistro() + "&txtNumEncargo=" + encargo.getCodigoEncargo() +
                    "&txtFechaDesde=dd%2Fmm%2Fyyyy&txtFechaHasta=dd%2Fmm%2Fyyyy&selEstadoEncargo=-1", "application/x-www-form-urlencoded", URL_LISTADO_ENCARGOS_I);
            httpResponse = this.navigator.navigate(destination);

            Document doc = Jsoup.parse(httpResponse.getResponse());

            // A missing input gives a null from first(), and the resulting NullPointerException
            // becomes a ConnectionException, so the second post is never sent.
            String claveIntercambio = doc.select("input[name=strClaveIntercambio]").first().attr("value");
            String cadenaPermisos = doc.select("input[name=strCadenaPermisosUsuario]").first().attr("value");

            // The second post replays the exchange key and permission string read above, together
            // with the claim number and code, and its response is passed to
            // parsearDetallesEncargo.
            destination = new HttpDestination(new URL(URL_DETALLES_ENCARGO_II), "POST", "PaginaOrigen=%2FServicios%2FPeritos%2FDiversos%2FListadoEncargosDiversos.asp" +
                    "&txtNumEncargo=" + encargo.getCodigoEncargo() + "&txtNumSiniestro=" + encargo.getNumeroSinistro() + "&NumSiniestro_Seleccionado=" + encargo.getNumeroSinistro() + "&NSiniestro=" + encargo.getNumeroSinistro() +
                    "&strClaveIntercambio=" + claveIntercambio + "&srtPaginaOrigenListado=&selPerito=&CodCcia=-1&strCadenaPermisosUsuario=" + cadenaPermisos, "application/x-www-form-urlencoded", URL_LISTADO_ENCARGOS_I);
            httpResponse = this.navigator.navigate(destination);
            
            return parsearDetallesEncargo(encargo, httpResponse.getResponse());

        } catch (NullPointerException e) {

            throw new ConnectionException(ConnectionException.IO, e);

        } catch (MalformedURLException e) {

            throw new ConnectionException(ConnectionException.IO, e);
        }
    }

    @Override
    protected void doEnviarAvance(Encargo encargo) throws ConnectionException, UnsupportedOperationException {

        // Sending progress updates is not supported for this gateway, and every call throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Reads the eighth table of the page, starting at its eighth child row. Each assignment takes
     * two rows: rows 7 and 8 give the first one, rows 9 and 10 the second, and so on. Parsing
     * stops at the end of the table or at the first row with fewer than 8 cells.
     */
    private List<Encargo> parsearEncargos(String response) {

        Element element, fila2;
        Elements elements, columnas, columnas2;
        List<Encargo> encargos = new ArrayList<Encargo>();

        Document doc = Jsoup.parse(response);
        elements = doc.getElementsByTag("table").get(7).select("> * > tr");

        String estadoTexto, descripcionTexto, fechaTexto, commentTexto, codEncargoTexto;
        Encargo encargo;
        Calendar fecha;
        int comezo = 7, fin;
        boolean executar = true;

        // Cada encargo ocupa dúas filas: a dos datos e a seguinte co comentario
        while (executar) {

            fin = comezo + 1;
            executar = false;

            // Checking the index first lets the loop stop cleanly past the table's end instead of
            // throwing.
            element = comezo < elements.size() ? elements.get(comezo) : null;

            if (element != null && element.children().size() >= 8) {

                columnas = element.children();

                // The status is taken from the cell's first child element when it has one,
                // otherwise from the cell's own HTML.
                estadoTexto = columnas.get(1).children().size() > 0 ? columnas.get(1).child(0).html() : columnas.get(1).html();

                descripcionTexto = filtrarHTML(columnas.get(3).html()).trim();
                fechaTexto = columnas.get(4).html().trim();

                // A date that DateUtil cannot parse leaves the assignment with a null date rather
                // than aborting the page.
                try {

                    fecha = Calendar.getInstance();
                    fecha.setTime(DateUtil.parseDate(fechaTexto));
                } catch (ParseException e) {

                    fecha = null;
                }

                // Cell 7 holds the comment as the alt attribute of its first child's first child,
                // and the assignment code as the HTML of its second child's first child.
                commentTexto = columnas.get(7).child(0).child(0).attr("alt");
                codEncargoTexto = columnas.get(7).child(1).child(0).html();

                // primerValor keeps the code of the first row only; ultimoValor is overwritten on
                // every row, so after the page it holds the last code.
                if (comezo == 7) primerValor = codEncargoTexto;
                ultimoValor = codEncargoTexto;

                fin = comezo + 1;
                fila2 = elements.get(fin);

                // The second row of the pair holds a nested table, and the cells of its first row
                // are read.
                columnas2 = fila2.child(0).child(0).child(0).child(0).children();
                // When that first cell has no child elements, its filtered text is placed before
                // the alt comment. For example, cell text "A" and alt "B" give "A. B"; otherwise
                // only the alt text is kept.
                commentTexto = columnas2.get(0).children().size() == 0 ? filtrarHTML(columnas2.get(0).html()).trim() + ". " + commentTexto : commentTexto;

                // Built as a DIVERSOS assignment with damage-valuation intervention, passing the
                // code, company, status, description, date and comment, and null for every other
                // argument.
                encargo = new Encargo(null, codEncargoTexto, this.getCompania(), null, null, filtrarHTML(estadoTexto).trim(), TipoEncargo.DIVERSOS, TipoIntervencion.VALORACION_DANOS,
                        filtrarHTML(descripcionTexto), null, null, fecha, null, null, null, null, commentTexto, null, null);
                encargos.add(encargo);

                executar = true;
                // Moves past both rows of the pair, so the next pass starts two rows further down.
                comezo = fin + 1;
            }
        }

        return encargos;
    }

    private Encargo parsearDetallesEncargo(Encargo encargo, String response) {
        
        // Only ensures the assignment has a DetallesEncargo object; the same instance is returned.
        if (encargo.getDetallesEncargo() == null) encargo.setDetallesEncargo(new DetallesEncargo());

        return encargo;
    }
}
