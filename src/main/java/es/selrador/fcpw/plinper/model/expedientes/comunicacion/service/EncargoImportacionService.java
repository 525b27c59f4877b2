/*
 * Handles one encargo coming from a company: looking up its details or its record on the company
 * website through a gateway built from the company's class name, storing it as IMPORTADO or
 * REXEITADO, and turning an imported one into an expediente. importar must run before
 * crearExpediente, which refuses any encargo not stored as IMPORTADO, and desfacerImportacion
 * removes that stored row again. Storing goes through gardar, which inserts a fresh row and, for
 * encargos carrying a configuration id, asks EncargoWebHelper to drop it from the list read from
 * the websites. Rollback is declared for every Exception, so checked exceptions such as the
 * duplicate checks also undo the transaction.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.service;

import es.selrador.fcpw.nucleo.util.controller.ConfiguracionHelper;
import es.selrador.fcpw.plinper.controller.expedientes.expediente.form.ExpedienteNuevoForm;
import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.TipoObjetoPerita;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioncompania.ConfiguracionCompania;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.DetallesEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.EstadoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.TipoEncargo;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.dao.EncargoDAO;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.pasarela.PasarelaCompanhia;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.exception.CompaniaDeshabilitadaException;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.exception.EncargoNoEsImportadoException;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.exception.EncargoRexeitadoException;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.exception.EncargoYaImportadoException;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.service.helper.ComunicationHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Siniestro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.ExpedienteService;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers.ParserHelper;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.marca.Modelo;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.util.Parella;

import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Encargos que chegan das compañías (webs ou PDF): detalles e ficha na web da compañía, importación
 * (o encargo queda gardado como IMPORTADO e sae da lista lida das webs) e rexeitamento.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class EncargoImportacionService {

	/**
	 * Prefix for the gateway class names stored on the company; the trailing dot lets a simple
	 * name be appended as it is.
	 */
	private static final String PAQUETE_PASARELAS = PasarelaCompanhia.class.getPackage().getName() + ".";

	@Autowired
	private SessionFactory sessionFactory;

	@Autowired
	private ConfiguracionHelper configuracionHelper;

	@Autowired
	private EncargoDAO encargoDAO;

	@Autowired
	private EncargoWebHelper encargoWebHelper;

	@Autowired
	private ExpedienteService expedienteService;

	/**
	 * Configuración da compañía do gabinete; null se non é dese gabinete.
	 */
	@Transactional(readOnly = true)
	public ConfiguracionCompania getConfiguracion(Long idGabinete, Long idConfiguracion) {
		// Filtering by gabinete id as well means a configuration id belonging to another gabinete
		// yields null instead of that configuration.
		return (ConfiguracionCompania) sessionFactory.getCurrentSession()
				.createQuery("select c from ConfiguracionCompania c join fetch c.compania where c.id = :id and c.gabinete.id = :gabinete")
				.setParameter("id", idConfiguracion).setParameter("gabinete", idGabinete).uniqueResult();
	}

	/**
	 * Entra na web da compañía e completa o encargo cos seus detalles.
	 */
	@Transactional(readOnly = true)
	public Encargo obterDetalles(ConfiguracionCompania configuracion, Encargo encargo) throws Exception {
		// Any type other than AUTOS uses the diversos credentials.
		boolean autos = encargo.getTipoEncargo() == TipoEncargo.AUTOS;
		return pasarela(configuracion, encargo.getTipoEncargo()).obterDetallesEncargo(encargo,
				autos ? configuracion.getUsuarioAutos() : configuracion.getUsuarioDiversos(),
				autos ? configuracion.getContrasinalAutos() : configuracion.getContrasinalDiversos(), configuracion.getCif());
	}

	/**
	 * A ficha do encargo que a pasarela da compañía dá (null se non ten).
	 */
	@Transactional(readOnly = true)
	public List<Parella<String, String>> fichaEncargo(ConfiguracionCompania configuracion, Encargo encargo,
			HttpServletResponse resposta) throws Exception {
		// Same credential choice as obterDetalles; the response is handed to the gateway along
		// with the encargo.
		boolean autos = encargo.getTipoEncargo() == TipoEncargo.AUTOS;
		return pasarela(configuracion, encargo.getTipoEncargo()).fichaEncargoWebCompania(encargo, resposta,
				autos ? configuracion.getUsuarioAutos() : configuracion.getUsuarioDiversos(),
				autos ? configuracion.getContrasinalAutos() : configuracion.getContrasinalDiversos(), configuracion.getCif());
	}

	/**
	 * Picks the class name by type and instantiates it reflectively, which needs a public
	 * no-argument constructor; a missing class surfaces as ClassNotFoundException to the caller.
	 */
	private PasarelaCompanhia pasarela(ConfiguracionCompania configuracion, TipoEncargo tipo) throws Exception {
		Compania compania = configuracion.getCompania();
		String nomeClase = tipo == TipoEncargo.AUTOS ? compania.getNomeClasePasarelaAutos() : compania.getNomeClasePasarelaDiversos();
		PasarelaCompanhia pasarela = Class.forName(PAQUETE_PASARELAS + nomeClase).asSubclass(PasarelaCompanhia.class).newInstance();
		pasarela.setCompania(compania);
		pasarela.setConfiguracionHelper(configuracionHelper);
		pasarela.inicializarURLs();
		return pasarela;
	}

	/**
	 * Garda o encargo como IMPORTADO para o gabinete e quítao da lista lida das webs.
	 */
	public Encargo importar(Long idGabinete, Encargo encargo)
			throws CompaniaDeshabilitadaException, EncargoYaImportadoException, EncargoRexeitadoException {
		// The company is reloaded from the database by id so the enabled check and the stored row
		// use its current state, not the copy inside the encargo.
		Compania compania = (Compania) sessionFactory.getCurrentSession().get(Compania.class, encargo.getCompania().getId());
		if (!compania.getHabilitada()) {
			throw new CompaniaDeshabilitadaException(compania.getId(), compania.getNombre());
		}
		// Runs before the state is changed, so a duplicate import or an already rejected encargo
		// stops here with nothing written.
		comprobarNovo(encargo);
		encargo.setEstadoEncargo(EstadoEncargo.IMPORTADO);
		encargo.setDataImportacion(Calendar.getInstance());
		gardar(idGabinete, compania, encargo);
		return encargo;
	}

	/**
	 * Garda o encargo como REXEITADO e quítao da lista lida das webs.
	 */
	public void rexeitar(Long idGabinete, Encargo encargo) throws EncargoYaImportadoException, EncargoRexeitadoException {
		// Unlike importar, rejecting does not check whether the company is enabled.
		comprobarNovo(encargo);
		encargo.setEstadoEncargo(EstadoEncargo.REXEITADO);
		encargo.setDataRexeitado(Calendar.getInstance());
		gardar(idGabinete, (Compania) sessionFactory.getCurrentSession().get(Compania.class, encargo.getCompania().getId()), encargo);
	}

	/**
	 * Crea o expediente dun encargo gardado como IMPORTADO polo camiño da creación do servizo web XML
	 * (ExpedienteNuevoForm): de compañía, co siniestro, o encargo e os seus detalles nos campos do
	 * formulario que enche ExpedienteParserXml: asegurado, póliza, vehículo, valoración, contrario e
	 * o riesgo que se perita.
	 */
	public Expediente crearExpediente(Long idEncargo, Long idPersonal) throws EncargoNoEsImportadoException {
		// Only an encargo whose stored state is IMPORTADO can become an expediente; an unknown id
		// raises the same exception.
		Encargo encargo = (Encargo) sessionFactory.getCurrentSession().get(Encargo.class, idEncargo);
		if (encargo == null || encargo.getEstadoEncargo() != EstadoEncargo.IMPORTADO) {
			throw new EncargoNoEsImportadoException(idEncargo);
		}
		// The form supplies the expediente with its siniestro, asegurado and intervention already
		// built, which the code below fills in.
		ExpedienteNuevoForm form = new ExpedienteNuevoForm();
		Expediente expediente = form.getModel();
		expediente.setRamo(encargo.getTipoEncargo() == TipoEncargo.AUTOS ? Expediente.Ramo.AUTOS : Expediente.Ramo.DIVERSOS);
		expediente.setEsCompania(true);
		expediente.setCompania(encargo.getCompania());
		expediente.getSiniestro().setCodigo(encargo.getNumeroSinistro());
		Intervencion intervencion = form.getIntervencion();
		// Falls back to VALORACION_DANOS when the encargo brings no intervention type.
		intervencion.setTipo(encargo.getTipoIntervencion() != null ? encargo.getTipoIntervencion() : TipoIntervencion.VALORACION_DANOS);
		intervencion.setCodigoEncargo(encargo.getCodigoEncargo());
		// The observations for the encargo type win; the description is used only when they are
		// blank.
		intervencion.setObservaciones(StringUtils.defaultIfBlank(encargo.getObservacionsTipoEncargo(), encargo.getDescricion()));
		form.setFechaEncargo(encargo.getDataEncargo());
		Implicado asegurado = expediente.getAsegurado();
		Implicado contrario = null;
		// An empty DetallesEncargo stands in when there are none, so the reads below need no null
		// checks on detalles.
		DetallesEncargo detalles = ObjectUtils.defaultIfNull(encargo.getDetallesEncargo(), new DetallesEncargo());
		Siniestro siniestro = expediente.getSiniestro();
		siniestro.setFecha(detalles.getDataSinistro());
		siniestro.setDescripcion(StringUtils.defaultIfBlank(detalles.getDescricionSinistro(), detalles.getCausa()));
		siniestro.getDireccion().setDireccion(StringUtils.defaultIfBlank(detalles.getDireccionSiniestro(), detalles.getUbicacionSiniestroLeida()));
		siniestro.getDireccion().setCodigoPostal(detalles.getCodigoPostalSiniestro());
		// The asegurado is only marked to be covered, with name and phone, when a name came with
		// the encargo; the other asegurado fields below are copied either way.
		if (StringUtils.isNotBlank(detalles.getNomeAsegurado())) {
			form.setCubrirAsegurado(true);
			asegurado.setRazonSocial(detalles.getNomeAsegurado());
			asegurado.getContacto().setTelefono(detalles.getTelefonoAsegurado());
		}
		asegurado.setNif(detalles.getNifAsegurado());
		asegurado.getContacto().setEmail(detalles.getEmailAsegurado());
		asegurado.setDireccion(StringUtils.defaultIfBlank(detalles.getDireccionAsegurado(), detalles.getEnderezoAsegurado()));
		asegurado.setPoliza(detalles.getNumeroPolizaAsegurado());
		asegurado.setTipoPoliza(detalles.getTipoPolizaAsegurado());
		asegurado.setFechaVencimiento(detalles.getDataVencementoPoliza());
		// The asegurado's vehicle uses the plate from the encargo itself, not from detalles.
		vehiculo(asegurado.getRiesgo(), encargo.getMatricula(), detalles.getNumeroBastidorAsegurado(), detalles.getModeloIdAsegurado(),
				detalles.getColorAsegurado(), detalles.getKilometrosAsegurado(), detalles.getDataPrimeiraMatriculacionAsegurado(),
				detalles.getMotorAsegurado(), detalles.getAcabadoAsegurado(), detalles.getTallerId());
		ValoracionAutos valoracion = intervencion.getValoracionAutos();
		valoracion.setTipoGarantia(detalles.getTipoGarantia());
		valoracion.setAplicarFranquicia(detalles.getAplicarFranquicia());
		// Blank text leaves the excess as null instead of being parsed.
		valoracion.setFranquicia(StringUtils.isBlank(detalles.getFranquiciaAsegurado()) ? null : ParserHelper.parseBigDecimal(detalles.getFranquiciaAsegurado()));
		valoracion.setFranquiciaMinima(detalles.getFranquiciaMinAsegurado());
		valoracion.setFranquiciaMaxima(detalles.getFranquiciaMaxAsegurado());
		// A null commitment leaves the valoracion's default; true maps to ACEPTADO and false to
		// NO_ACEPTADO.
		if (detalles.getCompromisoPago() != null) {
			valoracion.setCompromisoPago(detalles.getCompromisoPago() ? ValoracionHelper.TipoAceptacion.ACEPTADO : ValoracionHelper.TipoAceptacion.NO_ACEPTADO);
		}
		// The contrario is only filled in when a name or a plate is present, using the first
		// implicado of the form.
		if (!StringUtils.isAllBlank(detalles.getNomeContrario(), detalles.getMatriculaContrario())) {
			contrario = form.getImplicadosForm().get(0).getModel();
			contrario.setRazonSocial(detalles.getNomeContrario());
			contrario.getContacto().setTelefono(detalles.getTelefonoContrario());
			contrario.setNif(detalles.getNifContrario());
			contrario.setDireccion(StringUtils.defaultIfBlank(detalles.getDireccionContrario(), detalles.getEnderezoContrario()));
			contrario.setPoliza(detalles.getNumeroPolizaContrario());
			// The insurer is looked up by exact name among non-deleted companies without an
			// original, global or belonging to this gabinete, taking the lowest id; no match
			// leaves it null.
			contrario.setCompania((Compania) sessionFactory.getCurrentSession()
					.createQuery("from Compania c where c.fechaBorrado is null and c.nombre = :nombre and c.maestraEditableFlags.original is null"
							+ " and (c.maestraEditableFlags.gabinete is null or c.maestraEditableFlags.gabinete.id = :idGabinete) order by c.id")
					.setString("nombre", detalles.getCompaniaContrario()).setLong("idGabinete", encargo.getGabinete().getId())
					.setMaxResults(1).uniqueResult());
			vehiculo(contrario.getRiesgo(), detalles.getMatriculaContrario(), detalles.getNumeroBastidorContrario(), detalles.getModeloIdContrario(),
					detalles.getColorContrario(), detalles.getKilometrosContrario(), detalles.getDataPrimeiraMatriculacionContrario(),
					detalles.getMotorContrario(), detalles.getAcabadoContrario(), detalles.getTallerContrarioId());
		}
		// O riesgo que se perita (o do contrario se o encargo o pide): de diversos, a construcción no enderezo do
		// siniestro ou do implicado; de autos, o vehículo con matrícula ou sen ela
		boolean peritarContrario = contrario != null && Boolean.FALSE.equals(detalles.getPeritarRiesgoAsegurado());
		Implicado peritado = peritarContrario ? contrario : asegurado;
		if (encargo.getTipoEncargo() != TipoEncargo.AUTOS) {
			// For diversos this replaces whatever type vehiculo set, and the address is taken from
			// the siniestro, or the implicado's when the siniestro has none.
			peritado.getRiesgo().setTipo(Riesgo.Tipo.CONSTRUCCION);
			peritado.getRiesgo().getDireccion().setDireccion(StringUtils.defaultIfBlank(siniestro.getDireccion().getDireccion(), peritado.getDireccion()));
		} else {
			// For autos the type is AUTO even when vehiculo left it null for lack of a plate.
			peritado.getRiesgo().setTipo(Riesgo.Tipo.AUTO);
		}
		if (peritado.getRiesgo().getTipo() != null) {
			form.setTipoObjetoPerita(TipoObjetoPerita.RIESGO);
			// Index 0 points at the asegurado's riesgo and 1 at the contrario's.
			form.setRiesgoQueSePerita(peritarContrario ? 1 : 0);
		}
		// Coverage stays on if it was set from the name, and is also switched on when the
		// asegurado's riesgo got a type, e.g. an autos encargo with an asegurado plate or with the
		// asegurado as the riesgo being peritado.
		form.setCubrirAsegurado(form.isCubrirAsegurado() || asegurado.getRiesgo().getTipo() != null);
		// The author of the expediente is loaded by id and passed with the filled form.
		return expedienteService.crearExpediente(form, (Personal) sessionFactory.getCurrentSession().get(Personal.class, idPersonal));
	}

	/** O vehículo do encargo no riesgo (de autos se ten matrícula) e o taller onde está. */
	private void vehiculo(Riesgo riesgo, String matricula, String bastidor, Long idModelo, String color, String kilometros,
			String primeiraMatriculacion, String motor, String acabado, Long idTaller) {
		// A blank plate leaves the type null, so a riesgo without a plate only gets a type if
		// crearExpediente sets one afterwards.
		riesgo.setTipo(StringUtils.isNotBlank(matricula) ? Riesgo.Tipo.AUTO : null);
		riesgo.setMatricula(matricula);
		riesgo.setBastidor(bastidor);
		// Model and taller are loaded from the database by id, and only when an id is given.
		riesgo.setModelo(idModelo != null ? (Modelo) sessionFactory.getCurrentSession().get(Modelo.class, idModelo) : null);
		riesgo.setColor(color);
		// Kilometres come as text; blank becomes null, otherwise the parsed number.
		riesgo.setKilometros(StringUtils.isBlank(kilometros) ? null : ParserHelper.parseBigDecimal(kilometros));
		riesgo.setFechaMatriculacion(primeiraMatriculacion);
		riesgo.setMotor(motor);
		riesgo.setAcabado(acabado);
		// A known taller sets the riesgo's taller and clears enLugar; without one both are left as
		// they were.
		if (idTaller != null) {
			riesgo.setTaller((Taller) sessionFactory.getCurrentSession().get(Taller.class, idTaller));
			riesgo.setEnLugar(false);
		}
	}

	/**
	 * Desfai unha importación (o expediente non se puido crear): borra o encargo gardado como IMPORTADO.
	 */
	public void desfacerImportacion(Encargo encargo) {
		// Deletes by company, encargo code and claim number, the same key comprobarNovo uses.
		ComunicationHelper.borrarEncargoPersistido(encargoDAO, encargo.getCompania().getId(), encargo.getCodigoEncargo(),
				encargo.getNumeroSinistro());
	}

	/**
	 * Only the most recent stored row for the company, code and claim number is checked, whatever
	 * gabinete it belongs to; a row in any other state lets the encargo through.
	 */
	private void comprobarNovo(Encargo encargo) throws EncargoYaImportadoException, EncargoRexeitadoException {
		Encargo gardado = encargoDAO.findByCodigo(encargo.getCompania().getId(), encargo.getCodigoEncargo(), encargo.getNumeroSinistro());
		if (gardado != null && gardado.getEstadoEncargo() == EstadoEncargo.IMPORTADO) {
			throw new EncargoYaImportadoException(encargo.getCompania().getId(), encargo.getCodigoEncargo(), encargo.getNumeroSinistro());
		}
		if (gardado != null && gardado.getEstadoEncargo() == EstadoEncargo.REXEITADO) {
			throw new EncargoRexeitadoException(encargo.getCompania().getId(), encargo.getCodigoEncargo(), encargo.getNumeroSinistro());
		}
	}

	private void gardar(Long idGabinete, Compania compania, Encargo encargo) {
		// O encargo vén da lista serializada ou da sesión: as súas relacións enlázanse coas da base de datos
		encargo.setId(null);
		encargo.setCompania(compania);
		// load gives a reference to the gabinete by id without needing the full object from the
		// caller.
		encargo.setGabinete((Gabinete) sessionFactory.getCurrentSession().load(Gabinete.class, idGabinete));
		encargo.setRepositorio(null);
		if (encargo.getDetallesEncargo() != null) {
			encargo.getDetallesEncargo().setId(null);
		}
		sessionFactory.getCurrentSession().save(encargo);
		// The configuration id is set by ComunicacionService when reading from the websites;
		// without it nothing is removed from the stored list.
		if (encargo.getConfiguracionCompaniaId() != null) {
			encargoWebHelper.borrarEncargo(idGabinete, encargo.getConfiguracionCompaniaId(), encargo.getTipoEncargo(),
					encargo.getCodigoEncargo(), encargo.getNumeroSinistro());
		}
	}

}
