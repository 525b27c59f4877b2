/*
 * Polls an OCR server for the encargos it has extracted from pending PDF imports, turns each one
 * into an Encargo in state IMPORTADO for the gabinete that owns the import, then removes the local
 * pending record and asks the server to discard the handled files. execute reads the pending
 * ImportacionPdfPendiente rows and fetches results for their file names over HTTP GET. It parses
 * the XML reply with dom4j into EncargoProcesado holders, resolves company, workshop, assistance
 * and vehicle model through the injected services, and stores the result. Each failed encargo
 * becomes an internal message with a MotivoErrorImportacion, and names the server has not answered
 * age by one cycle per run until they are dropped.
 */
package es.selrador.fcpw.plinper.util.scheduler.job;

import com.fasterxml.jackson.databind.ObjectMapper;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.nucleo.util.model.Paxinable;
import es.selrador.fcpw.plinper.controller.comun.FormulariosControllerHelper;
import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.fichero.FicheroAlmacenado;
import es.selrador.fcpw.plinper.model.comun.mensajes.service.MensajeInternoService;
import es.selrador.fcpw.plinper.model.configuracion.PlinperConfiguracion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.gabinete.service.exceptions.SuperadoLimiteIntervencionesException;
import es.selrador.fcpw.plinper.model.entorno.asistencia.service.AsistenciaGabineteService;
import es.selrador.fcpw.plinper.model.entorno.taller.service.TallerGabineteService;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.DetallesEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.EstadoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.expedientes.importacionpdf.ImportacionPdfPendiente;
import es.selrador.fcpw.plinper.model.expedientes.importacionpdf.service.ImportacionPdfPendienteService;
import es.selrador.fcpw.plinper.model.maestras.asistencia.Asistencia;
import es.selrador.fcpw.plinper.model.maestras.asistencia.service.AsistenciaService;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.compania.service.CompaniaService;
import es.selrador.fcpw.plinper.model.maestras.marca.Modelo;
import es.selrador.fcpw.plinper.model.maestras.marca.service.MarcaService;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.model.maestras.taller.TallerFacturacion;
import es.selrador.fcpw.plinper.model.maestras.taller.service.TallerService;
import es.selrador.fcpw.util.Parella;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * As a Quartz StatefulJob, runs of the same job detail are not executed concurrently.
 */
public class EncargosOCRJob implements StatefulJob {
	private static final Logger LOG = LoggerFactory.getLogger(EncargosOCRJob.class);
	/**
	 * Limit on how many runs a pending import may go unanswered by the OCR server. A row read with
	 * a cycle count above this value is deleted, so a count of 10 is incremented and the row
	 * waits, while 11 removes it.
	 */
	private static final int CICLOS_MAXIMO = 10;
	/**
	 * Milliseconds passed to setConnectTimeout and setReadTimeout; an expired timeout surfaces as
	 * an IOException.
	 */
	private static final int TIMEOUT = 15000;
	/**
	 * Format of the text stored for the first registration date, produced by getDataTextual from
	 * an already parsed timestamp.
	 */
	private static final String PATRON_DATA_TEXTUAL = "dd/MM/yyyy";
	/**
	 * Every date element in the OCR XML must match this: date, a literal T, time and an ISO 8601
	 * zone offset; anything else parses to null.
	 */
	private static final String PATRON_DATA = "yyyy-MM-dd'T'HH:mm:ssX";

	@Autowired
	private AsistenciaGabineteService asistenciaGabineteService;
	@Autowired
	private AsistenciaService asistenciaService;
	@Autowired
	private CompaniaService companiaService;
	@Autowired
	private ConfiguracionHelper configuracionHelper;
	@Autowired
	private ImportacionPdfPendienteService importacionPdfPendienteService;
	@Autowired
	private MarcaService marcaService;
	@Autowired
	private MensajeInternoService mensajeInternoService;
	@Autowired
	private TallerGabineteService tallerGabineteService;
	@Autowired
	private TallerService tallerService;

	/**
	 * The whole run is wrapped in one catch, so no exception reaches Quartz. A failure fetching or
	 * parsing the server reply aborts the run before any pending row is touched, so cycle counts
	 * only advance on runs where the fetch succeeded.
	 */
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		try {
			LOG.info("Comezando EncargosOCRJob");

			// The same base URL serves both the GET query for results and the DELETE request for
			// handled names.
			String urlOCR = (String) configuracionHelper.getConfiguracionModulos(PlinperConfiguracion.WS_OCR);

			// Sen url do OCR non facemos nada
			if (StringUtils.isBlank(urlOCR)) {
				LOG.warn("Non hai URL do OCR, saindo");
				return;
			}

			// Recuperamos os encargos a procesar
			List<ImportacionPdfPendiente> importacions = importacionPdfPendienteService.listarPrimeros(30);
			// The batch size 30 is passed to the service; an empty result ends the run without
			// contacting the OCR server.
			if (importacions.isEmpty()) {
				LOG.info("Non hai encargos pendentes");
				return;
			}

			// Pasamos os da BD a un mapa para procesalos mais comodamente
			Map<String, ImportacionPdfPendiente> pendentes = new HashMap<String, ImportacionPdfPendiente>(importacions.size());
			for (ImportacionPdfPendiente pendente : importacions) {
				pendentes.put(pendente.getNombre(), pendente);
			}

			// Names handled this run, collected so that a single DELETE can ask the server to
			// discard all of them.
			List<String> xaProcesados = new ArrayList<String>(importacions.size());

			// Procesamos os encargos recuperados do OCR
			for (Map.Entry<String, List<EncargoProcesado>> entrada : recuperarEncargos(pendentes.keySet(), urlOCR)
					.entrySet()) {
				// Replies for names outside this batch are skipped. This also happens when an
				// earlier DELETE failed and the server returns a file whose pending row was
				// already deleted.
				ImportacionPdfPendiente pendente = pendentes.get(entrada.getKey());
				if (pendente == null) {
					LOG.info("Recibido encargo do OCR non pendente {}", entrada.getKey());
					continue;
				}
				// One file may yield several encargos. Each is built and stored independently, so
				// a failure in one still lets its siblings be created.
				for (EncargoProcesado ep : entrada.getValue()) {
					try {
						Encargo encargo = lerEncargo(pendente, ep);

						if (encargo == null)
							continue;

						// Creamos o encargo en estado importado
						long id = importacionPdfPendienteService.crearEncargoParaPendiente(pendente, encargo);
						LOG.info("Procesado encargo {} de OCR con nome '{}' para o gabinete {}", id,
								entrada.getKey(), encargo.getGabinete().getId());
					} catch (SuperadoLimiteIntervencionesException e) {
						// Caso no que non hai créditos para un encargo recibido
						LOG.info("Non se crea encargo para o gabinete {} ao non haber creditos",
								pendente.getGabinete().getId());
						// Each failure notifies the personal linked to the pending row, giving the
						// stored file name and a reason code; COMPANIA_DESCONOCIDA and
						// IDENTIFICACION also pass the CIF or the OCR error text.
						mensajeInternoService.avisoImportacionErronea(pendente.getPersonal().getId(),
								pendente.getNombreFichero(),
								MotivoErrorImportacion.CREDITOS);
					} catch (CompaniaInexistenteException e) {
						// Caso no que non hai compañía asociada ao CIF recibido
						LOG.info("Non se reconoce a compania {} para encargo do gabinete {}",
								e.getNombreCompania(), pendente.getGabinete().getId());
						mensajeInternoService.avisoImportacionErronea(pendente.getPersonal().getId(),
								pendente.getNombreFichero(),
								MotivoErrorImportacion.COMPANIA_DESCONOCIDA, e.getNombreCompania());
					} catch (ProcesadoEncargoException e) {
						// Caso no que non se pode identificar o encargo no OCR
						LOG.info("Erro de procesamento en encargo para o gabinete {}",
								pendente.getGabinete().getId());
						mensajeInternoService.avisoImportacionErronea(pendente.getPersonal().getId(),
								pendente.getNombreFichero(),
								MotivoErrorImportacion.IDENTIFICACION, e.getDescripcion());
					} catch (Exception e) {
						// Se se produce algún outro erro para o encargo poñemos estatus erróneo
						LOG.warn("Excepcion lendo datos do encargo {}", pendente.getNombre(), e);
						// Any other exception, including runtime ones from the services, ends up
						// as GENERAL, with the stack trace kept in the log.
						mensajeInternoService.avisoImportacionErronea(pendente.getPersonal().getId(),
								pendente.getNombreFichero(),
								MotivoErrorImportacion.GENERAL);
					}
				}
				// Reached after every encargo of the file, whatever its outcome, so a file is
				// consumed even if all its encargos failed. Removing it from pendentes keeps it
				// out of the cycle handling below.
				xaProcesados.add(entrada.getKey());
				pendentes.remove(entrada.getKey());

				// Eliminamos o pendente e o ficheiro orixinal
				importacionPdfPendienteService.eliminar(pendente.getId());
				try {
					// File deletion errors are only logged, so a leftover file never stops the
					// loop; with no path there is nothing to delete.
					if (pendente.getPathFichero() != null)
						new FicheroAlmacenado(pendente.getRepositorioFicheros(), pendente.getPathFichero()).borrar();
				} catch (Exception e) {
					LOG.error("Erro eliminando ficheiro orixinal dun encargo do OCR", e);
				}
			}

			// Solicitamos borrar os encargos xa procesados
			if (!xaProcesados.isEmpty())
				eliminarEncargos(xaProcesados, urlOCR);

			// An explicit iterator lets expired rows be removed from the map while walking it,
			// leaving only the names still waiting for the summary log.
			for (Iterator<ImportacionPdfPendiente> it = pendentes.values().iterator(); it.hasNext();) {
				ImportacionPdfPendiente pendente = it.next();
				// Example: a row read with ciclos 11 is deleted together with its file, while one
				// read with 10 is incremented to 11 and waits one more run.
				if (pendente.getCiclos() > CICLOS_MAXIMO) {
					importacionPdfPendienteService.eliminar(pendente.getId());
					if (StringUtils.isNotBlank(pendente.getPathFichero()) && StringUtils.isNotBlank(pendente.getPathFichero()))
						new FicheroAlmacenado(pendente.getRepositorioFicheros(), pendente.getPathFichero()).borrar();
					it.remove();
				} else {
					importacionPdfPendienteService.incrementarCiclos(pendente.getId());
				}
			}

			// The names are listed only when there are fewer than 30 of them, which keeps the log
			// line short.
			if (!pendentes.isEmpty()) {
				// Hai encargos que non estan no servidor, poderíase notificar ao
				// usuario
				if (pendentes.size() < 30)
					LOG.info("Encargos pendentes que ainda non estan no servidor {}", pendentes.keySet());
				else
					LOG.info("Encargos pendentes que ainda non estan no servidor (mais de 30)");
			}
		} catch (Exception e) {
			// Errors from the configuration, the pending list, the OCR fetch or row deletion land
			// here; they are logged and the job returns normally.
			LOG.error("Erro no procesamento dos encargos do OCR", e);
		} finally {
			LOG.info("Finalizando EncargosOCRJob");
		}
	}

	/**
	 * Validates one OCR result and completes its Encargo in place. The checks run in order, so an
	 * OCR error text wins over a missing CIF, and both win over an unknown company. Lookups that
	 * can create or favourite workshops and assistances run only after the company has resolved.
	 */
	private Encargo lerEncargo(ImportacionPdfPendiente pendiente, EncargoProcesado ep)
			throws CompaniaInexistenteException, ProcesadoEncargoException {
		Gabinete gabinete = pendiente.getGabinete();

		// Se o encargo o leu o OCR con erros
		if (ep.getDescripcionError() != null)
			throw new ProcesadoEncargoException(ep.getDescripcionError());

		// Se o encargo non ten CIF de compañía executamos a rutina de error
		if (StringUtils.isBlank(ep.getCifCompania()))
			throw new ProcesadoEncargoException("No identificado");

		// The CIF selects candidate companies for this gabinete. When several share it, the text
		// of the companiaCIF element is compared to their names to pick one. Example: two
		// companies with that CIF and companiaCIF equal to one's exact name return that one; no
		// exact match gives null and CompaniaInexistenteException.
		Compania compania = getCompania(ep.getCifCompania(), ep.getEncargo().getDetallesEncargo().getCompaniaCIF(), gabinete.getId());

		// Se non encontramos a compañía para o CIF de asegurado lanzamos erro
		if (compania == null)
			throw new CompaniaInexistenteException(ep.getCifCompania());

		Encargo encargo = ep.getEncargo();
		encargo.setGabinete(gabinete);
		encargo.setEstadoEncargo(EstadoEncargo.IMPORTADO);
		encargo.setCompania(compania);
		// Every imported encargo is flagged to appraise the insured risk, whatever the XML
		// contains.
		encargo.getDetallesEncargo().setPeritarRiesgoAsegurado(true);

		// Recuperamos a compañía do contrario
		Compania companiaContrario = getCompania(ep.getCifCompaniaContrario(), null, gabinete.getId());
		if (companiaContrario != null)
			encargo.getDetallesEncargo().setCompaniaContrario(companiaContrario.getNombre());

		// Precocesamos o taller do encargo
		Long idTaller = procesarTallerEncargo(gabinete.getId(), encargo.getTaller(), ep.getCifTaller(),
				encargo.getDetallesEncargo().getTelefonoTaller(),
				encargo.getDetallesEncargo().getDireccionTaller(),
				encargo.getDetallesEncargo().getCpTaller());

		// Precocesamos o taller do contrario do encargo
		Long idTallerContrario = procesarTallerEncargo(gabinete.getId(), encargo.getTallerContrario(),
				encargo.getDetallesEncargo().getCifTallerContrario(),
				encargo.getDetallesEncargo().getTelefonoTallerContrario(),
				encargo.getDetallesEncargo().getDireccionTallerContrario(),
				encargo.getDetallesEncargo().getCpTallerContrario());

		// Either id may be null when the CIF was blank or did not resolve to a single workshop;
		// the workshop names from the XML stay on the encargo either way.
		encargo.getDetallesEncargo().setTallerId(idTaller);
		encargo.getDetallesEncargo().setTallerContrarioId(idTallerContrario);

		// Preprocesamos a asistencia
		Long idAsistencia = procesarAsistencia(gabinete.getId(), ep.getNombreAsistencia());

		// Null when the OCR gave no assistance name.
		encargo.getDetallesEncargo().setAsistenciaId(idAsistencia);

		// Chequeamos o modelo do asegurado
		if (StringUtils.isNotBlank(encargo.getModelo())) {
			// The lookup text is the joined brand and model string built in procesarEncargo. A
			// match always sets the brand id, and it sets the model id only when the returned
			// Modelo carries one.
			Modelo modelo = marcaService.obterMarcaModelo(encargo.getModelo());
			if (modelo != null) {
				encargo.getDetallesEncargo().setMarcaIdAsegurado(modelo.getMarca().getId());
				if (modelo.getId() != null)
					encargo.getDetallesEncargo().setModeloIdAsegurado(modelo.getId());
			}
		}

		// Repetimos o proceso co modelo do contrario
		if (StringUtils.isNotBlank(encargo.getDetallesEncargo().getModeloContrario())) {
			// The same lookup applied to the opposing vehicle, filling the contrario brand and
			// model ids.
			Modelo modelo = marcaService.obterMarcaModelo(encargo.getDetallesEncargo().getModeloContrario());
			if (modelo != null) {
				encargo.getDetallesEncargo().setMarcaIdContrario(modelo.getMarca().getId());
				if (modelo.getId() != null)
					encargo.getDetallesEncargo().setModeloIdContrario(modelo.getId());
			}
		}

		return encargo;
	}

	/**
	 * Resolves a workshop id from its CIF by searching the gabinete's favourites first, then the
	 * global list, and as a last resort creating a workshop from the OCR name, phone, address and
	 * postcode. A blank CIF returns null even when a name is known. More than one match at either
	 * level also returns null, because no single workshop can be chosen. Only a single global
	 * match is added to the favourites here.
	 */
	private Long procesarTallerEncargo(Long idGabinete, String nombre, String cif, String telefono,
			String direccion, String cp) {
		Taller taller = null;
		Long idTaller = null;

		if (StringUtils.isNotBlank(cif)) {
			// Busca o taller entre os favoritos
			List<Taller> talleres = tallerGabineteService.findFavoritoByCif(idGabinete, cif);

			// Se non o atoupan entre os favoritos, buscano globalmente
			// E se o atopa entre os globais, engadir engadirFavorito=true
			boolean engadirFavorito = false;
			// CollectionUtils.isEmpty treats a null result the same as an empty list.
			if (CollectionUtils.isEmpty(talleres)) {
				talleres = tallerService.findTallerByCif(cif);
				engadirFavorito = true;
			}

			boolean contiene = CollectionUtils.isNotEmpty(talleres);

			// Se non o atopa por cif e ten nombre, creasello
			if (!contiene && StringUtils.isNotBlank(nombre)) {
				// The billing, contact and address objects are created empty first so the setters
				// below can fill them; the name doubles as the fiscal razon social.
				taller = new Taller();
				taller.setTallerFacturacion(new TallerFacturacion());
				taller.setContacto(new Contacto());
				taller.setDireccion(new Direccion());
				taller.getTallerFacturacion().setDatosFiscales(new DatosFiscales());

				taller.setNombre(nombre);

				taller.getContacto().setTelefono(telefono);
				taller.getDireccion().setDireccion(direccion);
				taller.getDireccion().setCodigoPostal(cp);

				taller.getTallerFacturacion().getDatosFiscales().setCif(cif);
				taller.getTallerFacturacion().getDatosFiscales().setRazonSocial(nombre);

				FormulariosControllerHelper.prepararParaSalvar(taller);

				try {
					// A creation failure is logged and leaves taller null, so the encargo is still
					// stored, just without a workshop id.
					tallerService.crearTalleryFacturacionEntorno(taller, idGabinete);
					engadirFavorito = true;
					LOG.info("Creando novo taller favorito {} para gabinete {}", taller.getNombre(), idGabinete);
				} catch (Exception exception) {
					LOG.error("Problema creando taller para encargo de OCR", exception);
					taller = null;
				}
			}

			// Se o atopa, useo e engádeo aos favoritos
			if (contiene && talleres.size() == 1) {
				taller = talleres.get(0);
				if (engadirFavorito)
					tallerGabineteService.anadirFavorito(idGabinete, taller.getId());
			}
		}

		// For a newly created workshop, the id is whatever crearTalleryFacturacionEntorno left on
		// the object.
		if (taller != null)
			idTaller = taller.getId();

		return idTaller;
	}

	/**
	 * Resolves an assistance id by name. It takes the gabinete's favourite first, otherwise the
	 * first global original, and otherwise creates a new assistance with only the name set.
	 * Whenever the result did not come from the favourites it is added to them. A blank name
	 * returns null.
	 */
	private Long procesarAsistencia(Long idGabinete, String nombre) {
		Asistencia asistencia = null;
		Long idAsistencia = null;

		if (StringUtils.isNotBlank(nombre)) {
			// Buscamos a asistencia entre os favoritos
			boolean engadirFavorito = false;
			asistencia = asistenciaGabineteService.findFavoritaByNombre(idGabinete, nombre);
			engadirFavorito = asistencia == null;

			if (engadirFavorito) {
				// Buscamos a asistencia dentro das asistencias dispoñibles globalmente
				// Creándoa e engadíndoa aos favoritos se non a atopamos
				Paxinable<Asistencia> paxinable = new Paxinable<Asistencia>(1);
				// The name is passed as the filter, and only the first element of the returned
				// page is used.
				paxinable = asistenciaService.listarOriginales(paxinable, nombre);
				if (!paxinable.getElementosPaxina().isEmpty())
					asistencia = paxinable.getElementosPaxina().get(0);
			}

			// Reached with a null assistance only when neither search found one; contact, fiscal
			// data and deletion date are explicitly left null.
			if (asistencia == null && StringUtils.isNotBlank(nombre)) {
				asistencia = new Asistencia();
				asistencia.setNombre(nombre);
				asistencia.setContacto(null);
				asistencia.setDatosFiscales(null);
				asistencia.setFechaBorrado(null);

				asistenciaService.crearAsistenciaEntorno(asistencia, idGabinete);
			}

			if (asistencia != null && engadirFavorito)
				asistenciaGabineteService.anadirFavorito(idGabinete, asistencia.getId());
		}

		if (asistencia != null)
			idAsistencia = asistencia.getId();
		return idAsistencia;
	}

	/**
	 * Recupera do servidor OCR os datos dos encargos indicados
	 *
	 * @param nomes Nomes dos ficheiros polos que preguntar
	 * @param urlOCR Url do servidor OCR
	 * @return Mapa co nome do ficheiro e os encargos procesados para el
	 * @throws IOException
	 */
	private static Map<String, List<EncargoProcesado>> recuperarEncargos(Set<String> nomes, String urlOCR) throws IOException {
		Map<String, List<EncargoProcesado>> encargos = new HashMap<String, List<EncargoProcesado>>(nomes.size());

		// try-with-resources closes the stream once the whole document has been read or an error
		// occurs.
		try (InputStream is = recuperarXmlEncargos(nomes, urlOCR);) {
			final SAXParserFactory spf = SAXParserFactory.newInstance();
			// Non se resolven entidades nin DTD externos
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			final SAXParser sp = spf.newSAXParser();
			// SAXReader wraps the configured parser's XMLReader, so dom4j builds the tree with the
			// features set above.
			final SAXReader xmlReader = new SAXReader(sp.getXMLReader());
			xmlReader.setValidation(false);

			Element encargosElement = xmlReader.read(is).getRootElement();
			// Only direct children named encargo under the root are read; other root children are
			// ignored.
			for (Iterator<Element> iterator = encargosElement.elementIterator("encargo"); iterator.hasNext();) {
				try {
					Element encargoRoot = iterator.next();

					Parella<String, EncargoProcesado> parella = procesarEncargo(encargoRoot);

					List<EncargoProcesado> encargo = new ArrayList<EncargoProcesado>();
					if (encargos.containsKey(parella.getPrimeiro()))
						encargo = encargos.get(parella.getPrimeiro());
					encargo.add(parella.getSegundo());

					encargos.put(parella.getPrimeiro(), encargo);
				} catch (Exception e) {
					LOG.error("Problema procesando XML de encargo do OCR", e);
				}
			}
		} catch (IOException e) {
			// An IOException is rethrown unchanged so that it is not wrapped again by the next
			// catch.
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
		return encargos;
	}

	/**
	 * Procesa os datos recuperados do servidor OCR para un encargo concreto
	 *
	 * @param encargoRoot Elemento dom4j co contido do XML do encargo
	 * @return Parella co nome do encargo no primeiro elemento e o encargo no segundo
	 * @throws IOException
	 */
	private static Parella<String, EncargoProcesado> procesarEncargo(Element encargoRoot) throws IOException {
		// Maps each child element of one encargo to a field by its tag name. Trimmed text is used
		// everywhere except the free-text observation fields, which keep their whitespace and line
		// breaks. Tags with no branch, nombreFichero included, are ignored. Numbers or
		// construction types that fail to parse throw and make the caller discard the whole
		// encargo, while unparseable dates just become null.
		Encargo encargo = new Encargo();
		EncargoProcesado ep = new EncargoProcesado(encargo);
		encargo.setDetallesEncargo(new DetallesEncargo());

		// Recuperamos o nome do ficheiro orixinal para o encargo
		String nombre = encargoRoot.elementText("nombreFichero");

		// Collects labelled notes for fields that have no dedicated property.
		StringBuilder observacionsBienes = new StringBuilder();
		// Amounts stay null unless present and different from "0.0", and a null amount yields no
		// Bien.
		BigDecimal continente = null, contenido = null, riscoLocativo = null;
		String marca = null, modelo = null;

		for (Iterator<Element> encargoIt = encargoRoot.elementIterator(); encargoIt.hasNext();) {
			Element valorRoot = encargoIt.next();
			String clave = valorRoot.getName();
			// Both forms are read for every element, but only observacions,
			// observacionsIntervencion and descricionSinistro use the untrimmed text.
			String valorTrim = valorRoot.getTextTrim();
			String valor = valorRoot.getText();

			if ("cifCompania".equals(clave)) {
				ep.setCifCompania(valorTrim);
			} else if ("codigoEncargo".equals(clave)) {
				encargo.setCodigoEncargo(valorTrim);
			} else if ("dataEncargo".equals(clave)) {
				encargo.setDataEncargo(getData(valorTrim));
			} else if ("dataSinistro".equals(clave)) {
				encargo.getDetallesEncargo().setDataSinistro(getData(valorTrim));
			} else if ("numeroSinistro".equals(clave)) {
				encargo.setNumeroSinistro(valorTrim);
			} else if ("dataPeritacion".equals(clave)) {
				encargo.setDataPeritacion(getData(valorTrim));
			} else if ("ramo".equals(clave)) {
				encargo.setTipoEncargo(getRamo(valorTrim));
			} else if ("tipoIntervencion".equals(clave)) {
				encargo.setTipoIntervencion(getTipoIntervencion(valorTrim));
			} else if ("matricula".equals(clave)) {
				encargo.setMatricula(valorTrim);
			} else if ("bastidor".equals(clave)) {
				encargo.getDetallesEncargo().setNumeroBastidorAsegurado(valorTrim);
			} else if ("nomeAsegurado".equals(clave)) {
				encargo.getDetallesEncargo().setNomeAsegurado(valorTrim);
			} else if ("nifAsegurado".equals(clave)) {
				encargo.getDetallesEncargo().setNifAsegurado(valorTrim);
			} else if ("direccionAsegurado".equals(clave)) {
				encargo.getDetallesEncargo().setDireccionAsegurado(valorTrim);
			} else if ("telefonoAsegurado".equals(clave)) {
				encargo.getDetallesEncargo().setTelefonoAsegurado(valorTrim);
			} else if ("emailAsegurado".equals(clave)) {
				encargo.getDetallesEncargo().setEmailAsegurado(valorTrim);
			} else if ("numeroPolizaAsegurado".equals(clave)) {
				encargo.getDetallesEncargo().setNumeroPolizaAsegurado(valorTrim);
			} else if ("tipoPolizaAsegurado".equals(clave)) {
				encargo.getDetallesEncargo().setTipoPolizaAsegurado(valorTrim);
			} else if ("dataInicioPolizaAsegurado".equals(clave)) {
				encargo.getDetallesEncargo().setDataInicioPoliza(getData(valorTrim));
			} else if ("dataVencementoPolizaAsegurado".equals(clave)) {
				encargo.getDetallesEncargo().setDataVencementoPoliza(getData(valorTrim));
			} else if ("aplicarFranquicia".equals(clave)) {
				// BooleanUtils.toBoolean accepts words such as "true", "yes" or "on" in any case;
				// anything else, an empty element included, gives false.
				encargo.getDetallesEncargo().setAplicarFranquicia(BooleanUtils.toBoolean(valorTrim));
			} else if ("franquicia".equals(clave)) {
				encargo.getDetallesEncargo().setFranquiciaAsegurado(valorTrim);
			} else if ("colorAsegurado".equals(clave)) {
				encargo.getDetallesEncargo().setColorAsegurado(valorTrim);
			} else if ("compromisoPago".equals(clave)) {
				encargo.getDetallesEncargo().setCompromisoPago(BooleanUtils.toBoolean(valorTrim));
			} else if ("cifTallerAsegurado".equals(clave)) {
				ep.setCifTaller(valorTrim);
			} else if ("nomeTallerAsegurado".equals(clave)) {
				encargo.setTaller(valorTrim);
			} else if ("garantia".equals(clave)) {
				// Labels outside the known list give a null guarantee type.
				ValoracionHelper.TipoGarantia garantia = getTipoGarantia(valorTrim);
				encargo.getDetallesEncargo().setTipoGarantia(garantia);
			} else if ("telefonoTallerAsegurado".equals(clave)) {
				encargo.getDetallesEncargo().setTelefonoTaller(valorTrim);
			} else if ("direccionTallerAsegurado".equals(clave)) {
				encargo.getDetallesEncargo().setDireccionTaller(valorTrim);
			} else if ("cpTallerAsegurado".equals(clave)) {
				encargo.getDetallesEncargo().setCpTaller(valorTrim);
			} else if ("observacions".equals(clave)) {
				encargo.getDetallesEncargo().setObservacionsAsegurado(valor);
			} else if ("observacionsIntervencion".equals(clave)) {
				encargo.setObservacionsTipoEncargo(valor);
			} else if ("observacionsValoracion".equals(clave)) {
				encargo.getDetallesEncargo().setObservacionsValoracion(valorTrim);
			} else if ("descricionSinistro".equals(clave)) {
				encargo.getDetallesEncargo().setDescricionSinistro(valor);
			} else if ("marcaAsegurado".equals(clave)) {
				marca = valorTrim;
			} else if ("modeloAsegurado".equals(clave)) {
				modelo = valorTrim;
			} else if ("dataMatriculacionAsegurado".equals(clave)) {
				// The date arrives in the same timestamp format as the others and is stored as
				// dd/MM/yyyy text; an unparseable value stores null.
				encargo.getDetallesEncargo().setDataPrimeiraMatriculacionAsegurado(getDataTextual(valorTrim));
			} else if ("asistencia".equals(clave)) {
				ep.setNombreAsistencia(valorTrim);
			} else if ("codigoAsistencia".equals(clave)) {
				encargo.getDetallesEncargo().setCodigoAsistencia(valorTrim);
			} else if ("tipoConstruccion".equals(clave)) {
				// An unknown value throws IllegalArgumentException from valueOf, and the encargo
				// is dropped.
				encargo.getDetallesEncargo().setTipoConstruccion(obtenerTipoConstruccion(valorTrim));
			} else if ("anoDeConstruccion".equals(clave)) {
				encargo.getDetallesEncargo().setAnoDeConstruccion(valorTrim);
			} else if ("superficie".equals(clave)) {
				// Unlike the implicado superficie, there is no blank check here, so an empty
				// element throws NumberFormatException and drops the encargo.
				encargo.getDetallesEncargo().setSuperficie(Float.parseFloat(valorTrim));
			} else if ("direccion".equals(clave)) {
				encargo.getDetallesEncargo().setDireccionSiniestro(valorTrim);
			} else if ("codigoPostal".equals(clave)) {
				encargo.getDetallesEncargo().setCodigoPostalSiniestro(valorTrim);
			} else if ("implicacionAsegurado".equals(clave)) {
				// Values other than PERJUDICADO or CAUSANTE leave aseguradoEsCausante untouched.
				Implicado.Tipo implicacion = getTipoImplicacion(valorTrim);
				if (implicacion == Implicado.Tipo.PERJUDICADO) {
					encargo.getDetallesEncargo().setAseguradoEsCausante(false);
				} else if (implicacion == Implicado.Tipo.CAUSANTE) {
					encargo.getDetallesEncargo().setAseguradoEsCausante(true);
				}
			} else if ("ReclamacionDelAsegurado".equals(clave)) {
				anadirObservacion(observacionsBienes, "Reclamación del asegurado", valorTrim);
			} else if ("ReclamacionDelPerjudicado".equals(clave)) {
				anadirObservacion(observacionsBienes, "Reclamación del perjudicado", valorTrim);
			} else if ("aplicarInfraseguro".equals(clave)) {
				anadirObservacion(observacionsBienes, "Aplicar infraseguro", valorTrim);
			} else if ("contenido".equals(clave)) {
				// The comparison is on the exact text, so "0" or "0.00" still becomes a Bien with
				// a zero limit, and non-numeric text throws and drops the encargo.
				if (!valorTrim.equals("0.0"))
					contenido = new BigDecimal(valorTrim);
			} else if ("continente".equals(clave)) {
				if (!valorTrim.equals("0.0"))
					continente = new BigDecimal(valorTrim);
			} else if ("rc".equals(clave)) {
				if (!valorTrim.equals("0.0"))
					riscoLocativo = new BigDecimal(valorTrim);
			} else if ("descripcionGarantias".equals(clave)) {
				anadirObservacion(observacionsBienes, "Descripción garantías", valorTrim);
			} else if ("reparador".equals(clave)) {
				anadirObservacion(observacionsBienes, "reparador", valorTrim);
			} else if ("presupuestoReparador".equals(clave)) {
				anadirObservacion(observacionsBienes, "Presupuesto del reparador", valorTrim);
			} else if ("companiaCIF".equals(clave)) {
				// Blank values leave the field unset, which later means getCompania cannot choose
				// among several companies by name.
				if (valorTrim != null && StringUtils.isNotBlank(valorTrim))
					encargo.getDetallesEncargo().setCompaniaCIF(valorTrim);
			} else if ("implicados".equals(clave)) {
				Iterator<Element> implicadoIt = valorRoot.elementIterator();
				// Only the first child of implicados is read; any further implicados are ignored.
				if (implicadoIt.hasNext())
					procesarImplicado(encargo, ep, implicadoIt.next());
			} else if ("descripcionError".equals(clave)) {
				ep.setDescripcionError(valorTrim);
			}

		}

		// Engadimos bens con datos por defecto
		encargo.setBienes(crearBienes(continente, contenido, riscoLocativo));
		// Example: intervention text "Revisar" plus one note gives "Revisar\n\n\nReclamación del
		// asegurado:200". With no notes and no text, the field still becomes "\n\n".
		encargo.setObservacionsTipoEncargo(StringUtils.defaultString(encargo.getObservacionsTipoEncargo()) + "\n\n" + observacionsBienes);

		// Example: marca "A" and modelo "B" give "A B" for both modelo and acabado; either one
		// alone is used as it is.
		if (StringUtils.isNotBlank(marca)) {
			if (StringUtils.isNotBlank(modelo))
				marca = marca + " " + modelo;
			encargo.setModelo(marca);
			encargo.getDetallesEncargo().setAcabadoAsegurado(marca);
		} else if (StringUtils.isNotBlank(modelo)) {
			encargo.setModelo(modelo);
			encargo.getDetallesEncargo().setAcabadoAsegurado(modelo);
		}

		return new Parella<String, EncargoProcesado>(nombre, ep);
	}

	/**
	 * Upper-cases the text so case does not matter, maps OTROS to OTRO, and otherwise requires an
	 * exact enum constant name; unknown or empty text throws IllegalArgumentException.
	 */
	private static Riesgo.TipoConstruccion obtenerTipoConstruccion(String valorTrim) {
		Riesgo.TipoConstruccion retorno;
		if ("OTROS".equals(valorTrim.toUpperCase()))
			retorno = Riesgo.TipoConstruccion.OTRO;
		else
			retorno = Riesgo.TipoConstruccion.valueOf(valorTrim.toUpperCase());
		return retorno;
	}

	/**
	 * Appends "\n", the label, ":" and the value, skipping null, blank and "0.0" values. Example:
	 * ("reparador", "X") appends "\nreparador:X".
	 */
	private static void anadirObservacion(StringBuilder observacions, String texto, String valorTrim) {
		if (valorTrim != null && StringUtils.isNotBlank(valorTrim) && !"0.0".equals(valorTrim)) {
			observacions.append("\n");
			observacions.append(texto);
			observacions.append(":");
			observacions.append(valorTrim);
		}
	}

	/**
	 * Crea un JSON cos array de bens a engadir en función dos valores pasados como parámetros
	 *
	 * @return String co JSON serializado
	 * @throws IOException
	 */
	private static String crearBienes(BigDecimal continente, BigDecimal contenido, BigDecimal riscoLocativo)
			throws IOException {
		// Bienes are added in the fixed order contenido, continente, RC, each with only its type
		// and limit, and serialized with a new ObjectMapper.
		List<Bien> bienes = new ArrayList<Bien>();

		if (contenido != null) {
			Bien contenidoBien = new Bien(null, null, Bien.TipoBien.CONTENIDO);
			contenidoBien.setLimite(contenido);
			bienes.add(contenidoBien);
		}

		if (continente != null) {
			Bien continenteBien = new Bien(null, null, Bien.TipoBien.CONTINENTE);
			continenteBien.setLimite(continente);
			bienes.add(continenteBien);
		}

		if (riscoLocativo != null) {
			Bien riscoLocativoBien = new Bien(null, null, Bien.TipoBien.RC);
			riscoLocativoBien.setLimite(riscoLocativo);
			bienes.add(riscoLocativoBien);
		}

		StringWriter json = new StringWriter();
		new ObjectMapper().writeValue(json, bienes);

		return json.toString();
	}

	/**
	 * Procesa os datos do implicado pasados como parámetros para engadilos ao encargo e ao procesado do encargo
	 */
	private static void procesarImplicado(Encargo encargo, EncargoProcesado ep, Element implicado) {
		// Fills the opposing party fields from the single implicado element. Its cifCompania goes
		// to ep for the later company lookup, while the workshop fields stay as text on the
		// encargo for procesarTallerEncargo to resolve in lerEncargo.
		Iterator<Element> implicadoIt = implicado.elementIterator();
		String marca = null, modelo = null;
		while (implicadoIt.hasNext()) {
			Element valorRoot = implicadoIt.next();
			String clave = valorRoot.getName();
			String valorTrim = valorRoot.getTextTrim();

			if ("cifCompania".equals(clave)) {
				ep.setCifCompaniaContrario(valorTrim);
			} else if ("nombre".equals(clave)) {
				encargo.getDetallesEncargo().setNomeContrario(valorTrim);
			} else if ("direccion".equals(clave)) {
				encargo.getDetallesEncargo().setDireccionContrario(valorTrim);
			} else if ("telefono".equals(clave)) {
				encargo.getDetallesEncargo().setTelefonoContrario(valorTrim);
			} else if ("matricula".equals(clave)) {
				encargo.getDetallesEncargo().setMatriculaContrario(valorTrim);
			} else if ("bastidor".equals(clave)) {
				encargo.getDetallesEncargo().setNumeroBastidorContrario(valorTrim);
			} else if ("color".equals(clave)) {
				encargo.getDetallesEncargo().setColorContrario(valorTrim);
			} else if ("marca".equals(clave)) {
				marca = valorTrim;
			} else if ("modelo".equals(clave)) {
				modelo = valorTrim;
			} else if ("observaciones".equals(clave)) {
				encargo.getDetallesEncargo().setObservacionsContrario(valorTrim);
			} else if ("cifTaller".equals(clave)) {
				encargo.getDetallesEncargo().setCifTallerContrario(valorTrim);
			} else if ("cpTaller".equals(clave)) {
				encargo.getDetallesEncargo().setCpTallerContrario(valorTrim);
			} else if ("direccionTaller".equals(clave)) {
				encargo.getDetallesEncargo().setDireccionTallerContrario(valorTrim);
			} else if ("nombreTaller".equals(clave)) {
				encargo.setTallerContrario(valorTrim);
			} else if ("telefonoTaller".equals(clave)) {
				encargo.getDetallesEncargo().setTelefonoTallerContrario(valorTrim);
			} else if ("tipoConstruccion".equals(clave)) {
				// Unlike the numeric fields below, an empty tipoConstruccion is not skipped and
				// throws.
				encargo.getDetallesEncargo().setTipoConstruccionContrario(obtenerTipoConstruccion(valorTrim));
			} else if ("anoConstruccion".equals(clave)) {
				// Blank values are skipped, but non-numeric ones throw NumberFormatException, and
				// the caller then drops the whole encargo.
				if (valorTrim != null && StringUtils.isNotBlank(valorTrim))
					encargo.getDetallesEncargo().setAnoConstruccionContrario(Integer.parseInt(valorTrim));
			} else if ("superficie".equals(clave)) {
				if (valorTrim != null && StringUtils.isNotBlank(valorTrim))
					encargo.getDetallesEncargo().setSuperficieContrario(new BigDecimal(valorTrim));
			}
		}

		// Uses the same joining rule as the insured vehicle and writes the result to
		// modeloContrario, which lerEncargo later looks up.
		if (StringUtils.isNotBlank(marca)) {
			if (StringUtils.isNotBlank(modelo))
				marca = marca + " " + modelo;
			encargo.getDetallesEncargo().setModeloContrario(marca);
			encargo.getDetallesEncargo().setAcabadoContrario(marca);
		} else if (StringUtils.isNotBlank(modelo)) {
			encargo.getDetallesEncargo().setModeloContrario(modelo);
			encargo.getDetallesEncargo().setAcabadoContrario(modelo);
		}
	}

	private static Calendar getData(String valor) {
		return getData(valor, PATRON_DATA);
	}

	/**
	 * Reformats a timestamp as day/month/year text; a null or unparseable value gives null.
	 */
	private static String getDataTextual(String valor) {
		Calendar data = getData(valor);
		if (data != null)
			return new SimpleDateFormat(PATRON_DATA_TEXTUAL).format(data.getTime());
		else
			return null;
	}

	/**
	 * Creates a new SimpleDateFormat on each call. Any parse failure, an empty string included,
	 * prints the stack trace and returns null instead of failing the encargo. The Calendar uses
	 * the default time zone, so the instant is kept but its fields show local time.
	 */
	private static Calendar getData(String valor, String patron) {
		if (valor == null)
			return null;

		try {
			Date fecha = new SimpleDateFormat(patron).parse(valor);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(fecha);
			return calendar;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Only "AUTOS", in any case, gives AUTOS; every other value, an empty one included, becomes
	 * DIVERSOS.
	 */
	private static TipoEncargo getRamo(String ramo) {
		TipoEncargo tipo = TipoEncargo.DIVERSOS;
		if ("AUTOS".equalsIgnoreCase(ramo)) {
			tipo = TipoEncargo.AUTOS;
		}

		return tipo;
	}

	/**
	 * The match ignores case, and any other value returns null.
	 */
	private static Implicado.Tipo getTipoImplicacion(String implicacion) {
		Implicado.Tipo tipo = null;
		if ("PERJUDICADO".equalsIgnoreCase(implicacion)) {
			tipo = Implicado.Tipo.PERJUDICADO;
		} else if ("CAUSANTE".equalsIgnoreCase(implicacion)) {
			tipo = Implicado.Tipo.CAUSANTE;
		}
		return tipo;
	}

	/**
	 * Busca na BD a compañía co CIF especificado
	 * Se hai unha soa compañía co CIF ou se hai varias pero unha cúa nome é igual o especificado en nombreCompañia devólvese ela
	 * Nos outros casos devólvese null
	 */
	private Compania getCompania(String cif, String nombreCompañia, long idGabinete) {
		// A null CIF returns null without a query, but a blank non-null CIF is still passed to the
		// service.
		if (cif == null)
			return null;

		// The search is scoped to the gabinete id. Example: one match is returned directly; three
		// matches plus a name equal to the second one's return the second; zero matches return
		// null.
		List<Compania> companias = companiaService.getCompaniaCif(cif, idGabinete);
		if (companias.size() == 1)
			return companias.iterator().next();
		else if (companias.size() > 1 && nombreCompañia != null && StringUtils.isNotBlank(nombreCompañia)) {
			return obtenerCompania(companias, nombreCompañia);
		}

		return null;
	}

	/**
	 * The comparison is exact and case-sensitive, and the first match in list order wins.
	 */
	private Compania obtenerCompania(List<Compania> companias, String nombreCompañia) {
		for (Compania compania : companias) {
			if (compania.getNombre().equals(nombreCompañia))
				return compania;
		}
		return null;
	}

	/**
	 * Matches exact Spanish labels, accents included. Both "Daños Propios" and "Daños/Propios"
	 * give DANOS_PROPIOS, and any other text gives null.
	 */
	private static ValoracionHelper.TipoGarantia getTipoGarantia(String valor) {
		if ("Actos Vandálicos".equals(valor)) {
			return ValoracionHelper.TipoGarantia.ACTOS_VANDALICOS;
		} else if ("Avería Mecánica".equals(valor)) {
			return ValoracionHelper.TipoGarantia.AVERIA_MECANICA;
		} else if ("Daños Propios".equals(valor)) {
			return ValoracionHelper.TipoGarantia.DANOS_PROPIOS;
		} else if ("Fenómenos de la naturaleza".equals(valor)) {
			return ValoracionHelper.TipoGarantia.FENOMENOS_NATURALEZA;
		} else if ("Incendio".equals(valor)) {
			return ValoracionHelper.TipoGarantia.INCENDIO;
		} else if ("Lunas".equals(valor)) {
			return ValoracionHelper.TipoGarantia.LUNAS;
		} else if ("Pérdida Total".equals(valor)) {
			return ValoracionHelper.TipoGarantia.PERDIDA_TOTAL;
		} else if ("Reclamación de daños".equals(valor)) {
			return ValoracionHelper.TipoGarantia.RECLAMACION_DANOS;
		} else if ("Responsabilidad civil".equals(valor)) {
			return ValoracionHelper.TipoGarantia.RESPONSABILIDAD_CIVIL;
		} else if ("Robo".equals(valor)) {
			return ValoracionHelper.TipoGarantia.ROBO;
		} else if ("Daños/Propios".equals(valor)) {
			return ValoracionHelper.TipoGarantia.DANOS_PROPIOS;
		}

		return null;
	}

	/**
	 * Only the code "24" maps, to NUEVA_CONTRATACION; any other code leaves the type null.
	 */
	private static TipoIntervencion getTipoIntervencion(String string) {
		TipoIntervencion tipo = null;
		switch (string) {
			case "24":
				tipo = TipoIntervencion.NUEVA_CONTRATACION;
				break;
		}
		return tipo;
	}

	/**
	 * Recupera de forma remota os encargos indicados
	 *
	 * @param nomes Nomes dos ficherios
	 * @param urlOCR URL do servidor OCR para acceder
	 * @return Fluxo co XML dos encargos recuperados
	 * @throws IOException
	 */
	private static InputStream recuperarXmlEncargos(Set<String> nomes, String urlOCR) throws IOException {
		// Para cada elemento de entrada en nomes imos ter un parámetro nombre=[valor]
		String paramString = getQueryString(nomes);

		// Engadimos os parametros á URL e recuperamos os datos
		URL url = new URL(urlOCR + "?" + paramString);
		// Sends a plain GET with one nombre parameter per pending name; the caller closes the
		// returned stream. For an HTTP error status getInputStream throws IOException, which
		// aborts the run.
		URLConnection urlc = url.openConnection();
		urlc.setConnectTimeout(TIMEOUT);
		// Both limits are 15 seconds. The DELETE request sets the same limits.
		urlc.setReadTimeout(TIMEOUT);

		return urlc.getInputStream();
	}

	/**
	 * Notifica ao servidor OCR os ficheiros procesados para que os elimine
	 *
	 * @param nomes Nomes dos ficheiros procesados
	 * @param urlOCR Url do servidor OCR para notificar
	 */
	private static void eliminarEncargos(List<String> nomes, String urlOCR) {
		// Sends a DELETE to the same URL with the handled names. Failures are only logged, so the
		// server keeps those files and returns them on later runs, where they are skipped as not
		// pending.
		LOG.info("Solicitando borrar encargos procesados no OCR");
		try {
			String paramString = getQueryString(nomes);
			URL url = new URL(urlOCR + "?" + paramString);
			HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
			urlc.setConnectTimeout(TIMEOUT);
			urlc.setReadTimeout(TIMEOUT);
			urlc.setDoOutput(true);
			urlc.setRequestMethod("DELETE");
			// Opening the input stream sends the request and reads the response status; an error
			// status throws and is logged, and closing the stream releases it.
			urlc.getInputStream().close();
		} catch (Exception e) {
			LOG.error("Erro solicitando borrado de encargos xa procesados", e);
		}
	}

	/**
	 * Builds repeated nombre parameters, each value URL-encoded as UTF-8. Example: names "a b.pdf"
	 * and "c" give "nombre=a+b.pdf&nombre=c", and an empty collection gives an empty string.
	 */
	private static String getQueryString(Collection<String> valores) throws IOException {
		StringBuilder nomesBuilder = new StringBuilder("");
		for (String nombre : valores) {
			if (nomesBuilder.length() > 0)
				nomesBuilder.append("&");
			nomesBuilder.append("nombre=");
			nomesBuilder.append(URLEncoder.encode(nombre, "UTF-8"));
		}
		return nomesBuilder.toString();
	}

	/**
	 * Reason codes passed to the internal message service. CREDITOS covers the intervention limit,
	 * COMPANIA_DESCONOCIDA means no single company matched the CIF, IDENTIFICACION covers OCR
	 * errors or a missing CIF, and GENERAL covers anything else.
	 */
	public enum MotivoErrorImportacion {
		COMPANIA_DESCONOCIDA, IDENTIFICACION, CREDITOS, GENERAL
	}

	/**
	 * Clase auxiliar que amosa o estado do procesamento do encargo polo OCR
	 *
	 */
	private static class EncargoProcesado {
		/**
		 * Holds, beside the Encargo, the values that need database lookups before they can become
		 * encargo fields, together with any error text from the OCR.
		 */
		private String cifCompania;
		private String cifTaller;
		private String cifCompaniaContrario;

		private String nombreAsistencia;

		/**
		 * A non-null value means the OCR server reported a failure for this encargo, and
		 * lerEncargo rejects it before any lookup.
		 */
		private String descripcionError;

		/**
		 * Set once in the constructor; procesarEncargo fills it, and lerEncargo completes and
		 * returns this same object.
		 */
		private Encargo encargo;

		public EncargoProcesado(Encargo encargo) {
			this.encargo = encargo;
		}

		public String getCifCompania() {
			return cifCompania;
		}

		public void setCifCompania(String cifCompania) {
			this.cifCompania = cifCompania;
		}

		public String getCifTaller() {
			return cifTaller;
		}

		public void setCifTaller(String cifTaller) {
			this.cifTaller = cifTaller;
		}

		public String getCifCompaniaContrario() {
			return cifCompaniaContrario;
		}

		public void setCifCompaniaContrario(String cifCompaniaContrario) {
			this.cifCompaniaContrario = cifCompaniaContrario;
		}

		public Encargo getEncargo() {
			return encargo;
		}

		public String getNombreAsistencia() {
			return nombreAsistencia;
		}

		public void setNombreAsistencia(String nombreAsistencia) {
			this.nombreAsistencia = nombreAsistencia;
		}

		public String getDescripcionError() {
			return descripcionError;
		}

		public void setDescripcionError(String descripcionError) {
			this.descripcionError = descripcionError;
		}
	}

	/**
	 * Clase que amosa un erro do procesamento do encargo polo OCR
	 *
	 */
	private static final class ProcesadoEncargoException extends Exception {
		/**
		 * Text sent with the IDENTIFICACION message: the OCR error description, or "No
		 * identificado" when the CIF is missing.
		 */
		private String descripcion;

		public ProcesadoEncargoException(String descripcion) {
			this.descripcion = descripcion;
		}

		public String getDescripcion() {
			return descripcion;
		}
	}

	/**
	 * Clase que indica que non podemos asociar á base de datos unha compañía
	 * co código CIF especificado
	 *
	 */
	private static final class CompaniaInexistenteException extends Exception {
		/**
		 * lerEncargo builds this exception with the CIF read by the OCR, which the
		 * COMPANIA_DESCONOCIDA message then carries.
		 */
		private String nombreCompania;

		public CompaniaInexistenteException(String nombreCompania) {
			this.nombreCompania = nombreCompania;
		}

		public String getNombreCompania() {
			return nombreCompania;
		}
	}
}
