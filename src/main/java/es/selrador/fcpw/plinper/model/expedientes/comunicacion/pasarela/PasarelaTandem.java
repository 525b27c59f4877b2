/*
 * Scrapes a WebForms-style web portal to fetch assignments (Encargo) for this gateway. login first
 * GETs the start page to read the __VIEWSTATE and __EVENTVALIDATION hidden fields, then posts the
 * credentials as an asynchronous postback. Every later postback must echo the latest pair of
 * tokens, which are held in viewState and eventValidation and shared by all methods. The calls
 * must run in this order: inicializarURLs, login, then doObterEncargos or doObterDetallesEncargo,
 * and logout last. Listing replies are parsed with jsoup by parsearEncargos, and detail replies by
 * parsearDetallesEncargo, which fills in the Encargo passed to it.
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

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasarelaTandem extends PasarelaCompanhia {

    /**
     * Passed once to the GabiperNavegador constructor, so the same setting applies to every
     * request this gateway makes.
     */
    private static final boolean DESHABILITAR_CONTIDO_COMPRIMIDO = false;

    /** Logger */
    private static final Logger LOG = LoggerFactory.getLogger(PasarelaTandem.class);

    /**
     * One navigator serves all requests, so whatever session it keeps from login carries into the
     * listing and detail calls; logout clears its cookies.
     */
    private GabiperNavegador navigator;

    /**
     * Page-state tokens that each postback body echoes back. login sets them and
     * doObterDetallesEncargo refreshes them. While they are null, URLEncoder.encode throws
     * NullPointerException, which the callers report as ConnectionException.
     */
    private String viewState;
    private String eventValidation;
    @SuppressWarnings("unused")
    private HttpResponse response;

    @SuppressWarnings("unused")
    private String URL_PAXINA_INICIAL;
    @SuppressWarnings("unused")
    private String URL_LOGIN;
    @SuppressWarnings("unused")
    private String URL_LISTADO_ENCARGOS;
    @SuppressWarnings("unused")
    private String URL_DETALLES_ENCARGO;

    @SuppressWarnings("unused")
    private String URL_SAIR;

    @Override
    protected Logger getLogger() {
        return LOG;
    }

    public PasarelaTandem() {
        navigator = new GabiperNavegador(DESHABILITAR_CONTIDO_COMPRIMIDO);
    }

    @Override
    public void inicializarURLs() {
        // Each value is read from the module configuration and cast to String.
        URL_PAXINA_INICIAL = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.TANDEM_URL_PAXINA_INICIAL);
        URL_LOGIN = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.TANDEM_URL_LOGIN);
        URL_LISTADO_ENCARGOS = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.TANDEM_URL_LISTADO_ENCARGOS);
        URL_DETALLES_ENCARGO = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.TANDEM_URL_DETALLES_ENCARGO);
        URL_SAIR = (String) getConfiguracionHelper().getConfiguracionModulos(PlinperConfiguracion.TANDEM_URL_SAIR);
    }

    @Override
    protected void login(String usuario, String contrasinal, String cia)
            throws ConnectionException, LoginException {
        try {
            // Step one is a plain GET of the start page, to obtain fresh tokens before posting the
            // form.
            URL url = new URL(URL_PAXINA_INICIAL);
            HttpDestination destination = new HttpDestination(url, "GET", null);

            response = navigator.navigate(destination);

            // Proceso de login
            Document doc = Jsoup.parse(response.getResponse());
            // first() gives null when the hidden input is absent, so a page without it ends in a
            // NullPointerException, which the catch below reports as ConnectionException.
            viewState = doc.select("input[name=__VIEWSTATE]").first().attr("value");
            eventValidation = doc.select("input[name=__EVENTVALIDATION]").first().attr("value");

            url = new URL(URL_LOGIN);
            String viewStateBody = "&__VIEWSTATE=" + URLEncoder.encode(viewState, "UTF-8");
            String eventValidationBody = "&__EVENTVALIDATION=" + URLEncoder.encode(eventValidation, "UTF-8");
            // Control names are sent already percent-encoded: %24 is '$', so this is
            // ctl00$ContenedorMaster$txtUsuario. Only the values go through URLEncoder.
            String usuarioBody = "&ctl00%24ContenedorMaster%24txtUsuario=" + URLEncoder.encode(usuario, "UTF-8");
            String contrasinalBody = "&ctl00%24ContenedorMaster%24txtContrasena=" + URLEncoder.encode(contrasinal, "UTF-8");

            // The ScriptManager1 field names the update panel and, after %7C ('|'), the control
            // that raised the postback. With __ASYNCPOST=true the server answers with a
            // partial-page reply instead of a full page.
            destination = new HttpDestination(url, "POST",
                    "ctl00%24ContenedorMaster%24ScriptManager1=ctl00%24ContenedorMaster%24upnlPeritacion%7Cctl00%24ContenedorMaster%24btnAceptarUsuario"
                    + "&__LASTFOCUS="
                    + "&__EVENTTARGET="
                    + "&__EVENTARGUMENT="
                    + viewStateBody
                    + eventValidationBody
                    + usuarioBody
                    + contrasinalBody
                    + "&__ASYNCPOST=true"
                    + "&ctl00%24ContenedorMaster%24btnAceptarUsuario=Enviar",
                    "application/x-www-form-urlencoded",
                    URL_PAXINA_INICIAL);

            response = navigator.navigate(destination);

            // Login failure is detected by content: if the reply still holds both the user and the
            // password inputs, the login form was served again. Lower-casing makes the id match
            // case-insensitive, and only one of the two inputs does not count as failure.
            String contido = response.getResponse().toLowerCase();
            if (contido.indexOf("id=\"ctl00_contenedormaster_txtusuario\"") > -1 &&
                    contido.indexOf("id=\"ctl00_contenedormaster_txtcontrasena\"") > -1) {
                throw new LoginException();
            }

            doc = Jsoup.parse(response.getResponse());
            Element elemViewState = doc.select("input[name=__VIEWSTATE]").first();

            // The asynchronous reply is pipe-delimited text, so each new token is cut out between
            // its '__VIEWSTATE|' or '__EVENTVALIDATION|' prefix and the next '|', rather than read
            // from an input element.
            viewState = obterCadeaDelimitada("__VIEWSTATE|", "|", response.getResponse());
            eventValidation = obterCadeaDelimitada("__EVENTVALIDATION|", "|", response.getResponse());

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
        try {
            // Posts the disconnect button to URL_SAIR; unlike the other posts, this body carries
            // no page-state tokens.
            URL url = new URL(URL_SAIR);
            StringBuilder body = new StringBuilder();
            body.append("ctl00%24ContenedorMaster%24btnAceptarSalir=Desconectar");

            HttpDestination destination = new HttpDestination(url, "POST", body.toString(),
                    "application/x-www-form-urlencoded", URL_PAXINA_INICIAL);

            navigator.navigate(destination);
        } catch (MalformedURLException e) {
            // XNORAR
        } catch (ConnectionException e) {
            // XNORAR
        } finally {
            navigator.cleanCookies();
        }
    }

    @Override
    protected List<Encargo> doObterEncargos() throws ConnectionException {
        try {
            URL url = new URL(URL_LISTADO_ENCARGOS);

            // Uses the pair last stored by login or doObterDetallesEncargo; this method does not
            // update them, so repeated calls keep sending the same pair.
            String viewStateBody = "&__VIEWSTATE=" + URLEncoder.encode(viewState, "UTF-8");
            String eventValidationBody = "&__EVENTVALIDATION=" + URLEncoder.encode(eventValidation, "UTF-8");

            // Simulates a search with every filter field empty and ddlEstadoServicio=0, triggered
            // by the btnSeleccion image button. The .x=8 and .y=7 pair is the click position that
            // an image button submits.
            HttpDestination destination = new HttpDestination(url, "POST",
                    "ctl00%24ContenedorMaster%24ScriptManager1=ctl00%24ContenedorMaster%24upnlPeritacion%7Cctl00%24ContenedorMaster%24btnSeleccion"
                    + "&ctl00%24ContenedorMaster%24txtSolicitud="
                    + "&ctl00%24ContenedorMaster%24txtMatricula="
                    + "&ctl00%24ContenedorMaster%24txtExpediente="
                    + "&ctl00%24ContenedorMaster%24ddlEstadoServicio=0"
                    + "&ctl00%24ContenedorMaster%24txtFechaComunicacion="
                    + "&ctl00%24ContenedorMaster%24txtExpedienteAtesa="
                    + "&__LASTFOCUS="
                    + "&__EVENTTARGET="
                    + "&__EVENTARGUMENT="
                    + viewStateBody
                    + eventValidationBody
                    + "&__ASYNCPOST=true"
                    + "&ctl00%24ContenedorMaster%24btnSeleccion.x=8&ctl00%24ContenedorMaster%24btnSeleccion.y=7",
                    "application/x-www-form-urlencoded",
                    URL_PAXINA_INICIAL);

            response = navigator.navigate(destination);

            // Parsed straight from the asynchronous reply. A reply with fewer than three tables
            // yields an empty list rather than an error.
            return parsearEncargos(response.getResponse());

        } catch (NullPointerException e) {
            throw new ConnectionException(ConnectionException.IO, e);

        } catch (MalformedURLException e) {
            throw new ConnectionException(ConnectionException.IO, e);

        } catch (UnsupportedEncodingException e) {
            throw new ConnectionException(ConnectionException.IO, e);
        }
    }

    @Override
    protected void doEnviarAvance(Encargo encargo) throws ConnectionException, UnsupportedOperationException {
        // This gateway does not support sending progress, so every call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    protected Encargo doObterDetallesEncargo(Encargo encargo) throws ConnectionException {
        try {
            // The listing search is repeated first so that the tokens and row positions match the
            // grid the detail event will refer to.
            URL url = new URL(URL_LISTADO_ENCARGOS);

            String viewStateBody = "&__VIEWSTATE=" + URLEncoder.encode(viewState, "UTF-8");
            String eventValidationBody = "&__EVENTVALIDATION=" + URLEncoder.encode(eventValidation, "UTF-8");

            HttpDestination destination = new HttpDestination(url, "POST",
                    "ctl00%24ContenedorMaster%24ScriptManager1=ctl00%24ContenedorMaster%24upnlPeritacion%7Cctl00%24ContenedorMaster%24btnSeleccion"
                    + "&ctl00%24ContenedorMaster%24txtSolicitud="
                    + "&ctl00%24ContenedorMaster%24txtMatricula="
                    + "&ctl00%24ContenedorMaster%24txtExpediente="
                    + "&ctl00%24ContenedorMaster%24ddlEstadoServicio=0"
                    + "&ctl00%24ContenedorMaster%24txtFechaComunicacion="
                    + "&ctl00%24ContenedorMaster%24txtExpedienteAtesa="
                    + "&__LASTFOCUS="
                    + "&__EVENTTARGET="
                    + "&__EVENTARGUMENT="
                    + viewStateBody
                    + eventValidationBody
                    + "&__ASYNCPOST=true"
                    + "&ctl00%24ContenedorMaster%24btnSeleccion.x=8&ctl00%24ContenedorMaster%24btnSeleccion.y=7",
                    "application/x-www-form-urlencoded",
                    URL_PAXINA_INICIAL);

            response = navigator.navigate(destination);

            // Tokens are stored from this reply and reused in the Ver postback below, because that
            // postback acts on the page that holds the grid.
            viewState = obterCadeaDelimitada("__VIEWSTATE|", "|", response.getResponse());
            eventValidation = obterCadeaDelimitada("__EVENTVALIDATION|", "|", response.getResponse());

            List<Encargo> aux = parsearEncargos(response.getResponse());
            // null is returned both here, when the listing is empty, and at the end, when no row
            // carries the requested code.
            if (aux.size() == 0) {
                return null;
            }
            // Percórrense os encargos da listaxe ata atopar o do identificador pedido;
            // a súa posición vai no argumento do evento "Ver" que abre o detalle
            int i = 0;
            for (Encargo enc : aux) {
                // Codes are compared as the 'cell2/cell3' strings built by parsearEncargos. A null
                // code on the requested encargo raises NullPointerException, which is reported as
                // ConnectionException.
                if (encargo.getCodigoEncargo().equals(enc.getCodigoEncargo())) {
                    url = new URL(URL_DETALLES_ENCARGO);
                    // i counts only the rows parsearEncargos kept, which excludes the header and
                    // rows under nine cells. For example, a match on the third kept row gives i =
                    // 2 and sends __EVENTARGUMENT=Ver%242, that is Ver$2.
                    String eventArgument = "&__EVENTARGUMENT=Ver%24" + i;

                    String viewStateBody2 = "&__VIEWSTATE=" + URLEncoder.encode(viewState, "UTF-8");
                    String eventValidationBody2 = "&__EVENTVALIDATION=" + URLEncoder.encode(eventValidation, "UTF-8");

                    // Here the ScriptManager1 value ends at %7C with no control name, and the grid
                    // grwPeritaciones is the event target.
                    destination = new HttpDestination(url, "POST",
                            "ctl00%24ContenedorMaster%24ScriptManager1=ctl00%24ContenedorMaster%24upnlPeritacion%7C"
                            + "&ctl00%24ContenedorMaster%24txtSolicitud="
                            + "&ctl00%24ContenedorMaster%24txtMatricula="
                            + "&ctl00%24ContenedorMaster%24txtExpediente="
                            + "&ctl00%24ContenedorMaster%24ddlEstadoServicio=0"
                            + "&ctl00%24ContenedorMaster%24txtFechaComunicacion="
                            + "&ctl00%24ContenedorMaster%24txtExpedienteAtesa="
                            + "&__EVENTTARGET=ctl00%24ContenedorMaster%24grwPeritaciones"
                            + eventArgument
                            + viewStateBody2
                            + eventValidationBody2
                            + "&__LASTFOCUS="
                            + "&__ASYNCPOST=true&",
                            "application/x-www-form-urlencoded",
                            URL_PAXINA_INICIAL);

                    response = navigator.navigate(destination);

                    // The detail reply is parsed into the caller's own encargo object, which is
                    // filled in and returned.
                    return parsearDetallesEncargo(encargo, response.getResponse());
                }
                i++;
            }

            return null;
        } catch (IOException e) {
            throw new ConnectionException(ConnectionException.IO, e);

        } catch (NullPointerException e) {
            throw new ConnectionException(ConnectionException.IO, e);
        }
    }

    /**
     * Reads the rows of the third table. Fewer than three tables gives an empty
     * list. The first row is skipped as the header, and rows with fewer than 9 cells are
     * ignored.
     */
    private List<Encargo> parsearEncargos(String contido) {
        List<Encargo> encargos = new ArrayList<Encargo>();
        Document doc = Jsoup.parse(contido);
        if (doc.getElementsByTag("table").size() < 3) {
            return new ArrayList<Encargo>();
        }

        String codigoEncargo;
        // The parser wraps the rows in tbody/thead/tfoot, so rows are gathered from those sections.
        Elements filas = new Elements();
        // Index 2 selects the third table in document order. Direct tr children are kept as well,
        // for the case where no section wrapper is present.
        for (Element seccion : doc.getElementsByTag("table").get(2).children()) {
            if ("tr".equals(seccion.tagName())) {
                filas.add(seccion);
            } else if ("thead".equals(seccion.tagName()) || "tbody".equals(seccion.tagName())
                    || "tfoot".equals(seccion.tagName())) {
                filas.addAll(seccion.children());
            }
        }

        Element fila;

        // i counts every gathered row, header included, so i > 1 skips only the first row.
        int i = 0;
        String textoAux = null;
        Calendar dataEncargo;
        for (Iterator<Element> it = filas.iterator(); it.hasNext();) {
            fila = it.next();
            i++;
            Elements columnas = fila.children();
            // More than 8 cells guarantees that index 8, the observations column, exists.
            if (i > 1 && columnas.size() > 8) {
                // The code joins cells 2 and 3 with a slash, so '1234' and '5' give '1234/5'. Cell
                // HTML is used as is, without trimming.
                codigoEncargo = columnas.get(2).html() + "/" + columnas.get(3).html();
                textoAux = columnas.get(4).html().trim();
                dataEncargo = Calendar.getInstance();
                try {
                    // An unparseable date in cell 4 leaves the encargo with a null date instead of
                    // dropping the row.
                    dataEncargo.setTime(DateUtil.parseDate(textoAux));

                } catch (ParseException e) {
                    dataEncargo = null;
                }

                String matricula = columnas.get(5).html();
                // Cell 8 passes through filtrarHTML here and again when the Encargo is built.
                String observaciones = filtrarHTML(columnas.get(8).html());
                try {
                    observaciones = new String(observaciones.getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Nothing to do
                }
                // Every kept row becomes an AUTOS encargo of intervention VALORACION_DANOS for
                // this gateway's company. Only the code, observations, date and matricula come
                // from the row.
                encargos.add(new Encargo(null, codigoEncargo, getCompania(), null, null,
                        null, TipoEncargo.AUTOS, TipoIntervencion.VALORACION_DANOS, filtrarHTML(observaciones), null,
                        dataEncargo, null, null, matricula, null, null, null, null, null));
            }
        }
        return encargos;
    }

    private Encargo parsearDetallesEncargo(Encargo encargo, String contido) {
        // The details holder is created only when absent, so details already set are kept and are
        // overwritten only field by field.
        if (encargo.getDetallesEncargo() == null) {
            encargo.setDetallesEncargo(new DetallesEncargo());
        }

        Document doc = Jsoup.parse(contido);

        // Each label is copied only when its element exists; otherwise the previous value stays.
        // Values are the element's inner HTML, not its plain text.
        if (doc.getElementById("ctl00_ContenedorMaster_lblFranquicia") != null) {
            encargo.getDetallesEncargo().setFranquiciaAsegurado(doc.getElementById("ctl00_ContenedorMaster_lblFranquicia").html());
        }

        if (doc.getElementById("ctl00_ContenedorMaster_lblNombreCliente") != null) {
            encargo.getDetallesEncargo().setNomeAsegurado(doc.getElementById("ctl00_ContenedorMaster_lblNombreCliente").html());
        }

        if (doc.getElementById("ctl00_ContenedorMaster_lblKilometros") != null) {
            encargo.getDetallesEncargo().setKilometrosAsegurado(doc.getElementById("ctl00_ContenedorMaster_lblKilometros").html());
        }

        if (doc.getElementById("ctl00_ContenedorMaster_lblNumeroSiniestroCia") != null) {
            encargo.setNumeroSinistro(doc.getElementById("ctl00_ContenedorMaster_lblNumeroSiniestroCia").html());
        }

        // The vehicle and workshop-phone labels must also be non-blank, so an empty label does not
        // wipe an existing value.
        if (doc.getElementById("ctl00_ContenedorMaster_lblVehiculo") != null
                && doc.getElementById("ctl00_ContenedorMaster_lblVehiculo").html().trim().length() > 0) {
            encargo.setModelo(doc.getElementById("ctl00_ContenedorMaster_lblVehiculo").html());
        }

        if (doc.getElementById("ctl00_ContenedorMaster_lblDatosTaller2") != null) {
            encargo.setTaller(doc.getElementById("ctl00_ContenedorMaster_lblDatosTaller2").html());
        }

        if (doc.getElementById("ctl00_ContenedorMaster_lblTelefonoTaller") != null
                && doc.getElementById("ctl00_ContenedorMaster_lblTelefonoTaller").html().trim().length() > 0) {
            encargo.getDetallesEncargo().setTelefonoTaller(doc.getElementById("ctl00_ContenedorMaster_lblTelefonoTaller").html());
        }

        // Data peritación
        if (doc.getElementById("ctl00_ContenedorMaster_lblFechaEntrada") != null) {
            String str = doc.getElementById("ctl00_ContenedorMaster_lblFechaEntrada").html().trim();
            Calendar cal = Calendar.getInstance();

            try {
                // An unparseable entry date sets dataPeritacion to null and replaces any earlier
                // value, while a missing label leaves it unchanged.
                cal.setTime(DateUtil.parseDate(str));

            } catch (ParseException e) {
                cal = null;
            }
            encargo.setDataPeritacion(cal);
        }

        return encargo;
    }
}
