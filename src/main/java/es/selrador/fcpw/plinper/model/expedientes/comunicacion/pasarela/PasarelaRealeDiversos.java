/*
 * Connects to an ASP.NET WebForms insurance portal to list pending assignments (encargos) and
 * download each one's detail and policy PDFs. Every request goes through the single navigator, so
 * the session cookies from login are reused by the listing and detail calls, and logout clears
 * them. inicializarURLs fills the URL fields that every request method reads. The listing and
 * detail flows first load the hidden form state (__VIEWSTATE0, __VIEWSTATE1..n, __EVENTVALIDATION)
 * from the listing HTML, then send asynchronous postbacks. After each postback they refresh that
 * state from the pipe-delimited response text, so each next post carries the values the server
 * just issued. Listing rows become Encargo objects through parsearEncargos. Detail lookup pages
 * through the same table until a row matches, then stores parte.pdf and poliza.pdf and parses text
 * taken from two column regions of the first PDF.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.pasarela;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.exceptions.InvalidPdfException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.FilteredTextRenderListener;
import com.itextpdf.text.pdf.parser.LocationTextExtractionStrategy;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RegionTextRenderFilter;

import es.selrador.fcpw.plinper.model.comun.documento.service.DocumentoHelper;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenadoUtils;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.util.GabiperNavegador;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.util.LoginException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers.RealeDiversosPDFParser;
import es.selrador.fcpw.util.Parella;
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
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Company gateway built on PasarelaCompanhia, whose template methods (login, logout,
 * doObterEncargos, doObterDetallesEncargo, doEnviarAvance) it implements with form posts and HTML
 * or pipe-delimited text parsing.
 */
public class PasarelaRealeDiversos extends PasarelaCompanhia {

   
   /**
    * Value posted as the IO_EstadosEncargo field in every listing and detail postback, so the
    * server filters the agenda by this state.
    */
   private static final String ESTADO_ENCARGOS = "N";
   
   private static final boolean DESHABILITAR_CONTIDO_COMPRIMIDO = true;
   
   private static final Logger LOG = LoggerFactory.getLogger (PasarelaRealeDiversos.class);
   /**
    * URL fields start null and are filled only by inicializarURLs, which must run before any
    * method that builds a request from them.
    */
   private String URL_PAXINA_INICIAL;   
   private String URL_LOGIN;
   private String URL_LISTADO_ENCARGOS;
   private String URL_SAIR;   
   private String URL_RSS;
   
   private String URL_DETALLES_ENCARGO_I;
   private String URL_DETALLES_ENCARGO_II;

   /**
    * Set by login and by fichaEncargoWebCompania from the plain __VIEWSTATE field; the listing
    * posts send __VIEWSTATE empty and use viewState0 and viewStates instead.
    */
   private String viewState;
   private String viewState0;
   /**
    * Numbered view state pieces in order: element k is posted as __VIEWSTATE(k+1). Both loaders
    * replace the list rather than append to it.
    */
   private List<String> viewStates;
   private String viewStateGenerator;
   private String eventValidation;
   
   /**
    * Page limit shared by both paging loops: the loop stops once the incremented page counter
    * reaches 10, so pages 1 to 9 are requested at most.
    */
   private int MAX_PAGE = 10;
   
   
   /**
    * One navigator per gateway instance, so cookies set during login are sent on the later
    * requests and are cleared in logout.
    */
   private GabiperNavegador navigator = new GabiperNavegador (true, 
                                                              CHARSET_UTF_8);

   public PasarelaRealeDiversos ()
   {
   }

   @Override
   protected Logger getLogger ()
   {
      return LOG;
   }
   
   /**
    * Inicializacion de URLs pasarela Reale diversos
    */
   @Override
   public void inicializarURLs ()
   {  
      // Each URL is read from the module configuration by its key and cast to String; a missing
      // key leaves the field null.
      this.URL_PAXINA_INICIAL = (String)this.getConfiguracionHelper ().getConfiguracionModulos (
            PlinperConfiguracion.REALE_DIVERSOS_URL_PAXINA_INICIAL);
      this.URL_LOGIN = (String)this.getConfiguracionHelper ().getConfiguracionModulos (
            PlinperConfiguracion.REALE_DIVERSOS_URL_LOGIN);
      this.URL_LISTADO_ENCARGOS = (String)this.getConfiguracionHelper ().getConfiguracionModulos (
            PlinperConfiguracion.REALE_DIVERSOS_URL_LISTADO_ENCARGOS);
      this.URL_SAIR = (String)this.getConfiguracionHelper ().getConfiguracionModulos (
            PlinperConfiguracion.REALE_DIVERSOS_URL_SAIR);
      this.URL_DETALLES_ENCARGO_I = (String)this.getConfiguracionHelper ().getConfiguracionModulos (
            PlinperConfiguracion.REALE_DIVERSOS_URL_DETALLES_ENCARGO_I);
      this.URL_DETALLES_ENCARGO_II = (String)this.getConfiguracionHelper ().getConfiguracionModulos (
            PlinperConfiguracion.REALE_DIVERSOS_URL_DETALLES_ENCARGO_II);
      this.URL_RSS = (String)this.getConfiguracionHelper ().getConfiguracionModulos (
            PlinperConfiguracion.REALE_URL_RSS);
   }

   /**
    * Login no xestor de reale diversos.
    * 
    * @param usuario
    * @param contrasinal
    * @param terceiro
    * @throws ConnectionException
    * @throws LoginException
    */
   @Override
   protected void login (String usuario,
                         String contrasinal,
                         String terceiro) throws ConnectionException,
                                                 LoginException
   {
      LOG.info ("Reale diversos: login()");
      
      try
      {  
         // The login page is fetched first because the POST must echo back the hidden ASP.NET
         // fields that the server issued on this page.
         URL url = new URL (this.URL_PAXINA_INICIAL);
         HttpDestination httpDestination = new HttpDestination (url, "GET", null);
         HttpResponse httpResponse = this.navigator.navigate (httpDestination);
         Document doc = Jsoup.parse (httpResponse.getResponse ());
         
         // jsoup first() yields null when no such input exists, so a page without these fields
         // raises NullPointerException here, reported as ConnectionException below.
         viewState = doc.select ("input[name=__VIEWSTATE]").first ().attr ("value");
         eventValidation = doc.select ("input[name=__EVENTVALIDATION]").first ().attr ("value");
         viewStateGenerator = doc.select ("input[name=__VIEWSTATEGENERATOR]").first ().attr ("value");
         
         // The ReturnUrl query is sent already percent-encoded, so it is appended as is.
         URL urlPost = new URL (this.URL_LOGIN + "?ReturnUrl=%2fAIRPER%2fdefault.aspx");
         
         // Form body in application/x-www-form-urlencoded form: hidden values and credentials are
         // URL-encoded as UTF-8, while the control names are already encoded literals.
         // String.valueOf turns a null user or password into the text "null" rather than failing.
         String bFields = "__EVENTTARGET=&__EVENTARGUMENT=&__VIEWSTATE=" + URLEncoder.encode (viewState, "UTF-8");
         bFields += "&__VIEWSTATEGENERATOR=" + URLEncoder.encode (viewStateGenerator, "UTF-8");
         bFields += "&__EVENTVALIDATION=" + URLEncoder.encode (eventValidation, "UTF-8");
         bFields += "&ctl00%24BodyContent%24Login1%24UserName=" + URLEncoder.encode (String.valueOf (usuario), "UTF-8");
         bFields += "&ctl00%24BodyContent%24Login1%24Password=" + URLEncoder.encode (String.valueOf (contrasinal), "UTF-8");
         // Posting the button's name and value is what makes the server run the login button's
         // click handler.
         bFields += "&ctl00%24BodyContent%24Login1%24LoginButton=Aceptar";         

         // The initial page URL is passed as the last argument, apparently as the referring page,
         // matching the page the form came from.
         HttpDestination httpDestinationPost = new HttpDestination (urlPost, "POST", bFields, "application/x-www-form-urlencoded", this.URL_PAXINA_INICIAL);
         HttpResponse httpResponsePost = this.navigator.navigate (httpDestinationPost);
         String html = httpResponsePost.getResponse ();
         
         // A failed login returns the login form again, so the presence of both the user and
         // password input ids (compared lowercase) is taken as rejection.
         if ( html.toLowerCase ().indexOf ("id=\"ctl00_bodycontent_login1_username\"") > -1 &&
              html.toLowerCase ().indexOf ("id=\"ctl00_bodycontent_login1_password\"") > -1 )
            throw new LoginException ();
          
         doc = Jsoup.parse (httpResponsePost.getResponse ());
         // Keeps the view state of the page reached after login.
         viewState = doc.select ("input[name=__VIEWSTATE]").first ().attr ("value");
      }
      catch (NullPointerException nex)
      {
         // Missing form inputs, a bad URL or an unsupported charset are all reported as an I/O
         // connection failure.
         throw new ConnectionException (ConnectionException.IO,
               nex);
      }
      catch (MalformedURLException mex)
      {
         throw new ConnectionException (ConnectionException.IO,
               mex);
      }
      catch (UnsupportedEncodingException uex)
      {
         throw new ConnectionException (ConnectionException.IO,
               uex);
      }
   }

   /**
    * Logout do xestor de reale diversos.
    */
   @Override
   protected void logout ()
   {  
      // Errors while reaching the exit URL are ignored; the finally block still drops the cookies
      // so the next login starts a fresh session.
      LOG.info ("Reale diversos: logout()");
      
      try
      {
         URL url = new URL (this.URL_SAIR);

         HttpDestination httpDestinationGet = new HttpDestination (url, "GET", null);
         HttpResponse httpResponse = this.navigator.navigate (httpDestinationGet);
         
      }
      catch (MalformedURLException mex)
      {         
         
      }
      catch (ConnectionException cex)
      {        
        
      }
      finally
      {
         // Borramos as cookies invalidadas
         this.navigator.cleanCookies ();
      }
   }

   /**
    * Obter lista de encargos de Reale.
    * 
    * @return Lista de encargos
    */
   @Override
   protected List<Encargo> doObterEncargos () throws ConnectionException
   {
      // Loads the listing page over GET to obtain the hidden state fields, then collects every
      // page of assignments with async postbacks.
      LOG.debug ("doObterEncargos()");
      List<Encargo> encargos = new ArrayList<Encargo> ();

      try
      {
         // The login URL is passed as the third argument, as login passes the initial page, for
         // the request's origin page.
         URL url = new URL (this.URL_LISTADO_ENCARGOS);
         HttpDestination httpDestinationGet = new HttpDestination (url, "GET", this.URL_LOGIN);
         HttpResponse httpResponseGet = this.navigator.navigate (httpDestinationGet);
         
         /**
          * Obter viewstates e eventvalidation do html
          */
         this.obterValoresViewStatesEventValidationHtml (httpResponseGet);

         /**
          * Obter encargos ordinarios
          */
         encargos.addAll (this.doObterEncargosOrdinarios ());
      }
      catch (MalformedURLException mex)
      {
         throw new ConnectionException (ConnectionException.IO,
               mex);
      }

      
      // Only the URL error is caught here; ConnectionException from the navigator or from the
      // paging helper passes straight to the caller.
      LOG.debug ("encargos obtidos: {}", encargos.size());
      return encargos;
   }
   
   /**
    * Requests listing pages one by one using the hidden state set by the caller, and returns the
    * assignments gathered so far when a page is empty, a request fails, or the page limit is
    * reached.
    */
   private List<Encargo> doObterEncargosOrdinarios ()
         throws ConnectionException
   {
      List<Encargo> encargos = new ArrayList<Encargo> ();

      // Trace: page 1 returns rows, pagina becomes 2; each page with rows adds them and refreshes
      // the state. After page 9, pagina is 10 equal to MAX_PAGE, and the loop ends.
      boolean fin = false;
      int pagina = 1;
      
      while (!fin)
      {
         try
         {

            URL url = new URL (this.URL_LISTADO_ENCARGOS);
   
            StringBuilder postData = new StringBuilder ();
            
            // Later pages are requested as a grid paging event with argument "Page$n", for example
            // "Page$2" URL-encoded.
            if (pagina > 1)
            {
               postData.append ("ctl00%24ctl00%24smMain=ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_PanelAgenda%7Cctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_Agenda");           
               postData.append ("&__EVENTTARGET=ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_Agenda");
               postData.append ("&__EVENTARGUMENT=" + URLEncoder.encode("Page$" + pagina, "UTF-8"));
            }
            else
            {
               // The first page is requested by raising the change event of the assignment-state
               // selector, which together with ESTADO_ENCARGOS loads the filtered agenda.
               postData.append ("ctl00%24ctl00%24smMain=ctl00%24ctl00%24smMain%7Cctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_EstadosEncargo%240");
               postData.append ("&__EVENTTARGET=ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_EstadosEncargo%240");
               postData.append ("&__EVENTARGUMENT=");
            }
   
            // Hidden fields follow: the numbered view state pieces, __VIEWSTATE0 with their count,
            // an empty __VIEWSTATE and the current event validation, all from the last state
            // refresh.
            postData.append ("&__LASTFOCUS=");
   
            /**
             * viewstates
             */
            Iterator<String> ivs = this.viewStates.iterator ();
            // Pieces are numbered from 1 in list order, matching how the loaders read __VIEWSTATE1
            // to __VIEWSTATE(n).
            int i = 1;
            while (ivs.hasNext ())
            {
               postData.append ("&__VIEWSTATE" + i + "="
                     + URLEncoder.encode(ivs.next (), "UTF-8"));
               i++;
            }
   
            // __ASYNCPOST=true asks for a partial-page response, whose pipe-delimited format is
            // what the Javascript state loader parses.
            postData.append ("&__VIEWSTATE0=" + this.viewState0)
                  .append ("&__VIEWSTATE=")
                  .append ("&__EVENTVALIDATION=" + URLEncoder.encode(this.eventValidation, "UTF-8"))
                  .append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_TipoBusqueda=0")
                  .append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_EstadosEncargo="+ESTADO_ENCARGOS)
                  .append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_BuscaSiniestro=")
                  .append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Mensajes1%24IO_TextoNuevoMensaje=")
                  .append ("&__ASYNCPOST=true").append ("&");

            try
            {
               HttpDestination httpDestinationPost = new HttpDestination (
                     url, "POST", postData.toString (), "application/x-www-form-urlencoded", this.URL_LISTADO_ENCARGOS);
               HttpResponse httpResponsePost = this.navigator.navigate (httpDestinationPost);
               
               List<Encargo> listEncargoPaxina = this.parsearEncargos (httpResponsePost.getResponse ());
               
               // An empty page ends paging without refreshing the state, since no more rows exist
               // after it.
               if (listEncargoPaxina.size () == 0)
                  fin = true;
               else
               {
                  // The state must be refreshed before the next page is posted, because each
                  // response carries new view state and event validation values.
                  this.obterValoresViewStatesEventValidationJavascript (httpResponsePost);
                  encargos.addAll (listEncargoPaxina);                  
               }
               
               pagina++;
            }
            catch (ConnectionException cex)
            {
               // A failed page request ends paging quietly; the assignments already collected are
               // still returned.
               break;
            }
            
            // Checked after the increment, so with MAX_PAGE 10 the last page requested is 9.
            if (pagina == this.MAX_PAGE)
               fin = true;
         }
         catch (NullPointerException nex)
         {
            // NullPointerException, for example from a null viewStates or eventValidation before
            // any state load, is reported as an I/O connection failure.
            throw new ConnectionException (ConnectionException.IO,
                  nex);
         }
         catch (MalformedURLException mex)
         {
            throw new ConnectionException (ConnectionException.IO,
                  mex);
         }
         catch (UnsupportedEncodingException uex)
         {
            throw new ConnectionException (ConnectionException.IO,
                  uex);
         }
      }
      
      LOG.debug ("doObterEncargosOrdinarios() - encargos obtidos: {}", encargos.size());
      return encargos;

   }

   
   /**
    * Fetches a fresh login page and returns the name/value pairs of its login form, including the
    * current view state and event validation, so another component can submit the form itself;
    * nothing is posted here.
    */
   @Override
   public List<Parella<String, String>> fichaEncargoWebCompania (Encargo encargo,
                                                                 HttpServletResponse response,
                                                                 String usuario,
                                                                 String contrasinal,
                                                                 String terceiro) throws Exception
   {
      try
      {
         // Unlike login, this GET already carries the ReturnUrl query.
         URL url = new URL (this.URL_PAXINA_INICIAL + "?ReturnUrl=%2fAIRPER%2fdefault.aspx");
         HttpDestination httpDestinationGet = new HttpDestination (url, "GET", null);
         HttpResponse httpResponseGet = this.navigator.navigate (httpDestinationGet);

         /**
          * viewstates
          */
         Document doc = Jsoup.parse (httpResponseGet.getResponse ());
         // Updates the shared viewState and eventValidation fields as well as filling the returned
         // pairs.
         viewState = doc.select ("input[name=__VIEWSTATE]").first ().attr ("value");
         eventValidation = doc.select ("input[name=__EVENTVALIDATION]").first ().attr ("value");
         
         URL urlRef = new URL (this.URL_LOGIN + "?ReturnUrl=%2fAIRPER%2fdefault.aspx");
         
         // Names here use literal '$' characters, unlike the pre-encoded names in login, because
         // the values are not yet form-encoded; order follows the login form post.
         List<Parella<String, String>> bFields = new ArrayList<Parella<String, String>> ();
         bFields.add (new Parella<String, String> ("__EVENTTARGET", ""));
         bFields.add (new Parella<String, String> ("__EVENTARGUMENT", ""));
         bFields.add (new Parella<String, String> ("__VIEWSTATE", viewState));
         bFields.add (new Parella<String, String> ("__EVENTVALIDATION", eventValidation));
         bFields.add (new Parella<String, String> ("ctl00$BodyContent$Login1$UserName", usuario));
         bFields.add (new Parella<String, String> ("ctl00$BodyContent$Login1$Password", contrasinal));
         bFields.add (new Parella<String, String> ("ctl00$BodyContent$Login1$LoginButton", "Aceptar"));
         
         return bFields;
      }
      catch (NullPointerException nex)
      {
         throw new ConnectionException (ConnectionException.IO,
               nex);
      }
      catch (MalformedURLException mex)
      {
         throw new ConnectionException (ConnectionException.IO,
               mex);
      }
   }
   
   
   /**
    * Details are always looked up through the ordinary assignment listing.
    */
   @Override
   protected Encargo doObterDetallesEncargo (Encargo encargo) throws ConnectionException
   {
      LOG.debug ("doObterDetallesEncargo()");
      
      return this.doObterDetallesEncargoOrdinario (encargo);
   }
   
   /**
    * Finds the assignment's row in the paged listing, downloads and stores its detail PDF and
    * policy PDF, and returns the result of parsing text from the detail PDF; returns null when no
    * matching row is found within the page limit.
    */
   private Encargo doObterDetallesEncargoOrdinario (Encargo encargo) throws ConnectionException{
 
      try
      {
         // A fresh GET of the listing resets the hidden state, so this method does not depend on
         // state left by doObterEncargos.
         URL url = new URL (this.URL_LISTADO_ENCARGOS);
         HttpDestination httpDestinationGet = new HttpDestination (url, "GET", this.URL_LOGIN);
         HttpResponse httpResponseGet = this.navigator.navigate (httpDestinationGet);
         
         /**
          * Obter viewstates e eventvalidation do html
          */
         this.obterValoresViewStatesEventValidationHtml (httpResponseGet);
         
         // Same paging scheme as doObterEncargosOrdinarios: page 1 via the state selector event,
         // later pages via "Page$n", ending at MAX_PAGE.
         boolean fin = false;
         int pagina = 1;
         
         while ( !fin )
         {
            StringBuilder postData = new StringBuilder ();
            
            URL urlItor = new URL (this.URL_LISTADO_ENCARGOS);
            
            postData = new StringBuilder ();
            
            if (pagina > 1)
            {
               postData.append ("ctl00%24ctl00%24smMain=ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_PanelAgenda%7Cctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_Agenda");           
               postData.append ("&__EVENTTARGET=ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_Agenda");
               postData.append ("&__EVENTARGUMENT=" + URLEncoder.encode("Page$" + pagina, "UTF-8"));
            }
            else
            {
               postData.append ("ctl00%24ctl00%24smMain=ctl00%24ctl00%24smMain%7Cctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_EstadosEncargo%240");
               postData.append ("&__EVENTTARGET=ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_EstadosEncargo%240");
               postData.append ("&__EVENTARGUMENT=");
            }
   
            postData.append ("&__LASTFOCUS=");
   
            /**
             * viewstates
             */
            Iterator<String> ivs = this.viewStates.iterator ();
            int i = 1;
            while (ivs.hasNext ())
            {
               postData.append ("&__VIEWSTATE" + i + "="
                     + URLEncoder.encode(ivs.next (), "UTF-8"));
               i++;
            }
   
            postData.append ("&__VIEWSTATE0=" + this.viewState0)
                  .append ("&__VIEWSTATE=")
                  .append ("&__EVENTVALIDATION=" + URLEncoder.encode(this.eventValidation, "UTF-8"))
                  .append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_TipoBusqueda=0")
                  .append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_EstadosEncargo="+ESTADO_ENCARGOS)
                  .append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_BuscaSiniestro=")
                  .append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Mensajes1%24IO_TextoNuevoMensaje=")
                  .append ("&__ASYNCPOST=true").append ("&");
            
            HttpDestination httpDestinationPost2 = new HttpDestination (
                  urlItor, "POST", postData.toString (), "application/x-www-form-urlencoded", this.URL_LISTADO_ENCARGOS);
            HttpResponse httpResponsePost2 = this.navigator.navigate (httpDestinationPost2);
            
            // Returns the row identifier for a row whose code and claim number both match the
            // assignment, or null when this page has none.
            String resposta = parsearTablaNumeroEncargo (encargo, httpResponsePost2.getResponse ());
            
            // On a match, the state is refreshed from this page's response before posting the
            // row's button events, so those posts carry the values that page issued.
            if (resposta != null)
            {
               this.obterValoresViewStatesEventValidationJavascript (httpResponsePost2);
               
               /**
                * Obter detalles de encargo
                */
               URL urlDetallesEncargoI = new URL (this.URL_DETALLES_ENCARGO_I);
               // The "see assignment" button of the matched row is posted as an image button: the
               // row identifier is embedded in the control name, and the .x/.y fields below give
               // click coordinates.
               StringBuilder postData2 = new StringBuilder ();
               postData2.append ("ctl00%24ctl00%24smMain=ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_PanelAgenda%7Cctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_Agenda" + URLEncoder.encode(resposta, "UTF-8") + "%24Ctl_VerEncargo");
               postData2.append ("&__VIEWSTATE=");
               postData2.append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_TipoBusqueda=0");
               postData2.append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_EstadosEncargo="+ESTADO_ENCARGOS);
               postData2.append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_BuscaSiniestro=");
               postData2.append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Mensajes1%24IO_TextoNuevoMensaje=");
               postData2.append ("&__EVENTTARGET=");
               
               // The page's "Page$n" argument is repeated so the click is applied to the grid page
               // where the row was found.
               if (pagina > 1)
                  postData2.append ("&__EVENTARGUMENT=" + URLEncoder.encode("Page$" + pagina, "UTF-8"));
               else
                  postData2.append ("&__EVENTARGUMENT=");
               
               postData2.append ("&__LASTFOCUS=");
               /**
                * viewstates
                */
                ivs = this.viewStates.iterator ();
               i = 1;
               while (ivs.hasNext ())
               {
                  postData2.append ("&__VIEWSTATE" + i + "="
                        + URLEncoder.encode (ivs.next (), "UTF-8"));
                  i++;
               }
               // Here the view state pieces come from the refreshed list, while __VIEWSTATE itself
               // stays empty as in the listing posts.
               postData2.append ("&__VIEWSTATE0=" + this.viewState0)
                        .append ("&__EVENTVALIDATION=" + URLEncoder.encode(this.eventValidation, "UTF-8"))
                        .append ("&__ASYNCPOST=true")
                        .append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_Agenda" + URLEncoder.encode(resposta, "UTF-8") + "%24Ctl_VerEncargo.x=6")
                        .append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_Agenda" + URLEncoder.encode(resposta, "UTF-8") +"%24Ctl_VerEncargo.y=1");
               
               HttpDestination httpDestinationPost4 = new HttpDestination (
                     urlDetallesEncargoI, "POST", postData2.toString (), "application/x-www-form-urlencoded", this.URL_LISTADO_ENCARGOS);
               HttpResponse httpResponsePost4 = this.navigator.navigate (httpDestinationPost4);
               
               /**
                * descargamos los datos del encargo en pdf
                */
               String r = this.obterCadeaDelimitada (this.URL_RSS, "');", httpResponsePost4.getResponse ());
               // The token is appended to detail URL II as parameter t to download the assignment
               // PDF.
               URL urlDetallesEncargoII = new URL (this.URL_DETALLES_ENCARGO_II + "?t=" + r);
               HttpDestination httpDestinationGet2 = new HttpDestination (urlDetallesEncargoII, "GET", null);
               // The downloaded stream is consumed by writing it to storage, which is why the same
               // file is downloaded again below for text extraction.
               InputStream in = this.navigator.downloadFile (httpDestinationGet2);
             
               try
               {
                  // The path, repository and file name are set on the assignment before writing,
                  // so it records where parte.pdf is stored.
                  encargo.setFilePath (DocumentoHelper.getPathCompletoEncargo (encargo));
                  encargo.setRepositorio (repositorio);
                  encargo.setNombreFile ("parte.pdf");
                  FicheroAlmacenadoUtils.escribir (in,
                        new FicheroAlmacenado (repositorio, encargo.getFilePath ()));
               }
               catch (InvalidPdfException eip)
               {
                  LOG.error ("O PDF do encargo de codigo " + encargo.getCodigoEncargo () + " non puido ser descargado.");
               }
                 
               // Second download of the same URL gives a fresh stream for PdfReader.
               InputStream in2 = this.navigator.downloadFile (httpDestinationGet2);
               
               PdfReader reader = new PdfReader(in2);
               PdfReaderContentParser parser = new PdfReaderContentParser(reader);
               String datos = "";
                        
               // Text is extracted page by page from the left region (x 0 to 310, y 0 to 800) of
               // every page, then from the right region (x 310 to 600) of every page, so datos
               // holds all left columns before all right columns, each page's text followed by a
               // newline. For a two-page PDF the order is: left page 1, left page 2, right page 1,
               // right page 2.
               for (int pagenumber = 1; pagenumber <= reader.getNumberOfPages (); pagenumber++) 
               {
                   Rectangle rectangle = new Rectangle (0, 0, 310, 800);
                   RegionTextRenderFilter regionFilter = new RegionTextRenderFilter (rectangle);
                   
                   datos += PdfTextExtractor.getTextFromPage (reader,
                                           pagenumber,
                                           new FilteredTextRenderListener (new LocationTextExtractionStrategy (), regionFilter))+
                                           "\n";
               }
               
               for (int pagenumber = 1; pagenumber <= reader.getNumberOfPages (); pagenumber++) 
               {
                   Rectangle rectangle = new Rectangle (310, 0, 600, 800);
                   RegionTextRenderFilter regionFilter = new RegionTextRenderFilter (rectangle);
                   
                   datos += PdfTextExtractor.getTextFromPage (reader,
                                           pagenumber,
                                           new FilteredTextRenderListener (new LocationTextExtractionStrategy (), regionFilter))+
                                           "\n";
               }  
               // Ahora obtenemos o pdf de poliza.
               URL urlDetallesEncargoIV = new URL (this.URL_DETALLES_ENCARGO_I);
               
               // Same image-button post as above, but for the row's "see policy" button, also sent
               // to detail URL I.
               StringBuilder postData3 = new StringBuilder ();
               postData3.append ("ctl00%24ctl00%24smMain=ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_PanelAgenda%7Cctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_Agenda" + URLEncoder.encode(resposta, "UTF-8") + "%24Ctl_VerPoliza");
               postData3.append ("&__VIEWSTATE=");
               postData3.append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_TipoBusqueda=0");
               postData3.append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_EstadosEncargo="+ESTADO_ENCARGOS);
               postData3.append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24IO_BuscaSiniestro=");
               postData3.append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Mensajes1%24IO_TextoNuevoMensaje=");
               postData3.append ("&__EVENTTARGET=");
               
               i = 1;
               
               if (pagina > 1)
                  postData3.append ("&__EVENTARGUMENT=" + URLEncoder.encode("Page$" + pagina, "UTF-8"));
               else
                  postData3.append ("&__EVENTARGUMENT=");
               
               postData3.append ("&__LASTFOCUS=");
               /**
                * viewstates
                */
                ivs = this.viewStates.iterator ();
               while (ivs.hasNext ())
               {
                  postData3.append ("&__VIEWSTATE" + i + "="
                        + URLEncoder.encode (ivs.next (), "UTF-8"));
                  i++;
               }
               postData3.append ("&__VIEWSTATE0=" + this.viewState0)
                        .append ("&__EVENTVALIDATION=" + URLEncoder.encode(this.eventValidation, "UTF-8"))
                        .append ("&__ASYNCPOST=true")
                        .append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_Agenda" + URLEncoder.encode(resposta, "UTF-8") + "%24Ctl_VerPoliza.x=6")
                        .append ("&ctl00%24ctl00%24BodyContent%24BodyContent%24Agenda1%24Ctl_Agenda" + URLEncoder.encode(resposta, "UTF-8") +"%24Ctl_VerPoliza.y=1");
               
               HttpDestination httpDestinationPost3 = new HttpDestination (
                     urlDetallesEncargoIV, "POST", postData3.toString (), "application/x-www-form-urlencoded", this.URL_LISTADO_ENCARGOS);
               HttpResponse httpResponsePost3 = this.navigator.navigate (httpDestinationPost3);
               
               //Extraemos a url o fichero.
               String cadea2 = this.obterCadeaDelimitada ("|window.open('", "');|", httpResponsePost3.getResponse ());
               
               // The policy download passes the listing URL as its third argument.
               URL urlPoliza = new URL (cadea2);
               HttpDestination httpDestinationPost5 = new HttpDestination (urlPoliza, "GET", this.URL_LISTADO_ENCARGOS);
               in = this.navigator.downloadFile (httpDestinationPost5);
             
               try
               {
                  // The assignment records the policy path and name, then the stream is written to
                  // the same repository.
                  httpDestinationGet2 = new HttpDestination (urlPoliza, "GET", null);
                  encargo.setFilePoliza (DocumentoHelper.getPathCompletoEncargoPoliza (encargo));
                  encargo.setNombrePoliza ("poliza.pdf");
                  
                  FicheroAlmacenadoUtils.escribir (in,
                        new FicheroAlmacenado (repositorio, encargo.getFilePoliza ()));
               }
               catch (InvalidPdfException eip)
               {
                  LOG.error ("O PDF do encargo de codigo " + encargo.getCodigoEncargo () + " non puido ser descargado.");
               }
               
               // Text from the detail PDF, not the policy, is what gets parsed into the returned
               // assignment.
               return new RealeDiversosPDFParser ().parseDetallesEncargo (encargo, datos);
            }
            
            // No match on this page: move to the next page and refresh the state from this page's
            // response before posting again.
            pagina++;
            
            this.obterValoresViewStatesEventValidationJavascript (httpResponsePost2);
            
            // With no match by the time pagina reaches 10, the loop ends and the method returns
            // null.
            if (pagina == this.MAX_PAGE)
               fin = true;
         }
      }
      catch (NullPointerException nex)
      {
         throw new ConnectionException (ConnectionException.IO,
               nex);
      }
      catch (MalformedURLException mex)
      {
         throw new ConnectionException (ConnectionException.IO,
               mex);
      }
      catch (IOException ioex)
      {
         // IOException covers both charset errors from URLEncoder and PDF reading failures, and
         // all become I/O connection failures.
         throw new ConnectionException (ConnectionException.IO,
               ioex);
      }
      
      // Reached only when no listing page up to the limit had a matching row.
      return null;
   }
   
   /**
    * Parsear html recibido en content para obtener los encargos de
    * intervenciones.
    * 
    * @param html
    *           Archivo html
    * @return Lista de encargos de intervenciones.
    */
   private List<Encargo> parsearEncargos (String html)
   {
      // Counts child elements of the agenda table so that the first one is skipped and only later
      // ones are read as rows.
      List<Encargo> listEncargos = new ArrayList<Encargo> ();

      int c = 0;

      /**
       * tabela dos encargos.
       */
      Document doc = Jsoup.parse (html, "UTF-8");
      // Only the first table with class Agenda is read; with none, table is null and the next line
      // throws NullPointerException, which the paging caller reports as ConnectionException.
      Element table = doc.select ("table.Agenda").first ();
      Iterator<Element> itor = table.children ().iterator ();

      /**
       * lista das filas
       */
      while (itor.hasNext ())
      {
         Element tr = itor.next ();

         c++;

         if (c <= 1)
            continue;

         Elements pcs = tr.children ();         

         // Rows with fewer than 11 cells are ignored; the cells used are at indexes 3 to 8.
         if (pcs.size () >= 11)
         {
            Calendar fechaInicioSiniestro;
            Calendar fechaFinSiniestro;

            Date date;

            /**
             * Fecha Inicio
             */
            try
            {
               // An unparseable or missing start date leaves fechaInicioSiniestro null instead of
               // failing the row; the end date below is handled the same way.
               date = DateUtil.parseDate (pcs.get (3).html ().trim ());
               fechaInicioSiniestro = Calendar.getInstance ();
               fechaInicioSiniestro.setTime (date);
            }
            catch (ParseException | NullPointerException e)
            {
               fechaInicioSiniestro = null;
            }

            /**
             * Fecha Fin
             */
            try
            {
               date = DateUtil.parseDate (pcs.get (4).html ().trim ());
               fechaFinSiniestro = Calendar.getInstance ();
               fechaFinSiniestro.setTime (date);
            }
            catch (ParseException | NullPointerException e)
            {
               fechaFinSiniestro = null;
            }
            
            /**
             * Obtenemos el numero de encargo y numero de siniestro.
             */
            
            String encargoCodigo = pcs.get (5).html ();            
            // The claim number is the code up to its last '/', for example "12345/2" gives
            // "12345"; a code without '/' makes lastIndexOf return -1 and substring throw
            // StringIndexOutOfBoundsException.
            String encargoSiniestro = encargoCodigo.substring(0, encargoCodigo.lastIndexOf ("/"));
            
            String lugarSiniestro = pcs.get (6).html ();
            
            String fechaSiniestro = pcs.get (7).html ();
            String asegurado = pcs.get (8).html ();

            // A non-blank insured name is prefixed with " / ", so the combined text is the date
            // cell followed by " / " and the name, or just the date cell when the name is blank.
            if (asegurado.trim ().length () > 0)
               asegurado = " / " + asegurado;
            
            /**
             * Creacion de encargo
             */
            Encargo array = new Encargo (null, encargoCodigo, getCompania (), null, null,
                                         filtrarHTML (encargoSiniestro).trim (),
                                         TipoEncargo.DIVERSOS, TipoIntervencion.VALORACION_DANOS,
                                         filtrarHTML (lugarSiniestro), null,
                                         fechaInicioSiniestro, fechaFinSiniestro,
                                         null, null, null, null,
                                         fechaSiniestro + asegurado, null, null);

            // Each row becomes an assignment of type DIVERSOS with intervention VALORACION_DANOS;
            // the claim number and location go through filtrarHTML.
            listEncargos.add (array);
         }
      }

      return listEncargos;
   }
   
   /**
    * Scans the same agenda table as parsearEncargos and returns the identifier of the first row
    * whose code and claim number both equal the assignment's, or null when none match.
    */
   private String parsearTablaNumeroEncargo (Encargo encargo, String html)
   {
      int c = 0;
 
      /**
       * tabela dos encargos.
       */
      Document doc = Jsoup.parse (html, "UTF-8");
      Element table = doc.select ("table.Agenda").first ();
      Iterator<Element> itor = table.children ().iterator ();
 
      /**
       * lista das filas
       */
      while (itor.hasNext ())
      {
         Element tr = itor.next ();
 
         c++;
 
         if (c <= 1)
            continue;
 
         Elements pcs = tr.children ();
         
         if (pcs.size () >= 11)
         {            
            /**
             * Obtenemos el numero de encargo y numero de siniestro.
             */
            String encargoCodigo = pcs.get (5).html ();            
            String encargoSiniestro = encargoCodigo.substring(0, encargoCodigo.lastIndexOf ("/"));
            
            // Both values are compared exactly as they appear in the cell, with no HTML filtering
            // or trimming, unlike the values stored by parsearEncargos.
            if (encargoCodigo.equals (encargo.getCodigoEncargo()) && encargoSiniestro.equals (encargo.getNumeroSinistro ()))
            {
               // The identifier is the text in cell 11 between the agenda control prefix and
               // "$Ctl_Peritar"; it is later inserted into the "VerEncargo" and "VerPoliza"
               // control names.
               String numero = this.obterCadeaDelimitada ("ctl00$ctl00$BodyContent$BodyContent$Agenda1$Ctl_Agenda", "$Ctl_Peritar", pcs.get (11).html ());
               return numero.trim (); 
   
            }         
         }
      }
 
      return null;
   }

   /**
    * Sending progress is not available for this gateway: the method always throws
    * UnsupportedOperationException.
    */
   @Override
   protected void doEnviarAvance (Encargo encargo) throws ConnectionException,
         UnsupportedOperationException
   {
      throw new UnsupportedOperationException ();
   }
   
   /**
    * Loads hidden state from a full HTML page: __VIEWSTATE0 gives the piece count n, then
    * __VIEWSTATE1 to __VIEWSTATE(n) fill viewStates, then __EVENTVALIDATION. Example: __VIEWSTATE0
    * = "3" reads three pieces, later posted as __VIEWSTATE1, 2 and 3.
    */
   private void obterValoresViewStatesEventValidationHtml (HttpResponse httpResponseGet)
   {
      // The list is replaced first, so pieces from an earlier page are never posted with the new
      // count.
      this.viewStates = new ArrayList<String> ();
      
      Document doc = Jsoup.parse (httpResponseGet.getResponse ());
      
      int max  = 0;
      
      // A missing input makes first() return null and this line throw NullPointerException; a
      // non-numeric value makes parseInt throw NumberFormatException, which callers do not catch.
      this.viewState0 = doc.select ("input[name=__VIEWSTATE0]").first ().attr ("value");
      
      if (viewState0 != null)
         max = Integer.parseInt (this.viewState0);
      
      
      
      // The loop runs from 1 to n inclusive; a count of 0 leaves viewStates empty.
      for (int i = 1; i <= max; i++)
      {
         String valor = doc.select ("input[name=__VIEWSTATE" + i + "]").first ().attr ("value");
         viewStates.add (valor);
      }
      
      this.eventValidation = doc.select ("input[name=__EVENTVALIDATION]").first ().attr ("value");
   }

   
   /**
    * Same state refresh as the HTML variant, but reading from an async postback response, where
    * each hidden field appears as its name, a '|', its value and a closing '|'.
    */
   private void obterValoresViewStatesEventValidationJavascript (HttpResponse response){
      
      this.viewStates = new ArrayList<String> ();
      
      int max =0;
      
      // The value between "__VIEWSTATE0|" and the next '|' is the piece count; each numbered piece
      // is read the same way below.
      this.viewState0 = this.obterCadeaDelimitada ("__VIEWSTATE0|", "|", response.getResponse ());
      
      if (viewState0 != null)
         max = Integer.parseInt (this.viewState0);
      
      for (int i = 1; i <= max; i++)
      {
         String valor = this.obterCadeaDelimitada ("__VIEWSTATE" + i + "|", "|", response.getResponse ());
         viewStates.add (valor);
      }
      
      // Event validation is refreshed too, since each post must send the value issued by the
      // previous response.
      this.eventValidation = this.obterCadeaDelimitada ("__EVENTVALIDATION|", "|", response.getResponse ());
 
      
   }
}
