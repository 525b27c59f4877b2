package es.selrador.fcpw.plinper.controller.expedientes.expediente.form;

import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.TipoObjetoPerita;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.Localizacion;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Siniestro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.SeguimientoReparacion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.springframework.util.AutoPopulatingList;

/**
 * Formulario de alta de un expediente con su primera intervención.
 *
 * El modelo nace completo para poder enlazar cualquier campo: cliente nuevo (con datos fiscales,
 * contacto y dirección), siniestro con dirección y localización, asegurado con contacto y riesgo,
 * y una intervención con su valoración de autos, su seguimiento de la reparación y su valoración
 * de diversos. Cada implicado que se enlaza por índice en
 * implicadosForm se registra en los implicados del expediente. Los datos del encargo y de la
 * primera visita que no son del modelo van en campos propios del formulario.
 */
public class ExpedienteNuevoForm {

	private final Expediente model;

	/** Implicados del expediente (la misma lista que model.implicados). */
	private final List<Implicado> implicados = new ArrayList<Implicado>();

	@SuppressWarnings("unchecked")
	private final List<ImplicadoForm> implicadosForm = new AutoPopulatingList<ImplicadoForm>(new ImplicadoFormFactory(this));

	/** Bienes asegurados (diversos); un bien nuevo llega sin tipo. */
	@SuppressWarnings("unchecked")
	private List<Bien> bienes = new AutoPopulatingList<Bien>(new BienFactory(this));

	/** Ids de los administrativos responsables; los no marcados quedan a null. */
	@SuppressWarnings("unchecked")
	private List<Long> administrativosResponsables = new AutoPopulatingList<Long>(new AdministrativoResponsableFactory(this));

	/** Si se dan datos del asegurado. */
	private boolean cubrirAsegurado;

	/** Si se da la ubicación del siniestro. */
	private boolean ubicarSiniestro;

	private TipoObjetoPerita tipoObjetoPerita;

	/** Implicado cuyo riesgo se perita, por posición. */
	private Integer riesgoQueSePerita;

	private String descripcionTipoIntervencion;

	private Calendar fechaEncargo;

	/** Hora del encargo, "HH:mm". */
	private String horaEncargo;

	private Calendar fechaVisita;

	/** Hora de la visita, "HH:mm". */
	private String horaVisita;

	private String obsVisita;

	public ExpedienteNuevoForm() {
		Expediente expediente = new Expediente();

		expediente.setCliente(new Cliente());

		Siniestro siniestro = new Siniestro();
		siniestro.setDireccion(new Direccion());
		siniestro.setLocalizacion(new Localizacion());
		expediente.setSiniestro(siniestro);

		Implicado asegurado = new Implicado();
		ImplicadoForm.completar(asegurado);
		expediente.setAsegurado(asegurado);

		expediente.setImplicados(implicados);

		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		ValoracionAutos valoracionAutos = new ValoracionAutos();
		valoracionAutos.setIntervencion(intervencion);
		intervencion.setValoracionAutos(valoracionAutos);
		SeguimientoReparacion seguimientoReparacion = new SeguimientoReparacion();
		seguimientoReparacion.setIntervencion(intervencion);
		intervencion.setSeguimientoReparacion(seguimientoReparacion);
		ValoracionDiversos valoracionDiversos = new ValoracionDiversos();
		valoracionDiversos.setIntervencion(intervencion);
		intervencion.setValoracionDiversos(valoracionDiversos);
		List<Intervencion> intervenciones = new ArrayList<Intervencion>();
		intervenciones.add(intervencion);
		expediente.setIntervenciones(intervenciones);

		this.model = expediente;
	}

	/** Accesos de ImplicadoFormFactory a la lista de implicados. */
	static List<Implicado> implicadosDe(ExpedienteNuevoForm form) {
		return form.implicados;
	}

	/** Accesos de ImplicadoFormFactory: registra el implicado de un formulario nuevo. */
	static void registrarImplicadoEn(ExpedienteNuevoForm form, Implicado implicado, Expediente expediente, List<Implicado> implicados) {
		form.registrarImplicado(implicado, expediente, implicados);
	}

	private void registrarImplicado(Implicado implicado, Expediente expediente, List<Implicado> implicados) {
		ImplicadoForm.completar(implicado);
		implicado.setExpediente(expediente);
		implicados.add(implicado);
	}

	public Expediente getModel() {
		return model;
	}

	/** La intervención que se crea con el expediente. */
	public Intervencion getIntervencion() {
		return model.getIntervenciones().get(0);
	}

	public List<ImplicadoForm> getImplicadosForm() {
		return implicadosForm;
	}

	public List<Bien> getBienes() {
		return bienes;
	}

	public void setBienes(List<Bien> bienes) {
		this.bienes = bienes;
	}

	public List<Long> getAdministrativosResponsables() {
		return administrativosResponsables;
	}

	public void setAdministrativosResponsables(List<Long> administrativosResponsables) {
		this.administrativosResponsables = administrativosResponsables;
	}

	public boolean isCubrirAsegurado() {
		return cubrirAsegurado;
	}

	public void setCubrirAsegurado(boolean cubrirAsegurado) {
		this.cubrirAsegurado = cubrirAsegurado;
	}

	public boolean isUbicarSiniestro() {
		return ubicarSiniestro;
	}

	public void setUbicarSiniestro(boolean ubicarSiniestro) {
		this.ubicarSiniestro = ubicarSiniestro;
	}

	public TipoObjetoPerita getTipoObjetoPerita() {
		return tipoObjetoPerita;
	}

	public void setTipoObjetoPerita(TipoObjetoPerita tipoObjetoPerita) {
		this.tipoObjetoPerita = tipoObjetoPerita;
	}

	public Integer getRiesgoQueSePerita() {
		return riesgoQueSePerita;
	}

	public void setRiesgoQueSePerita(Integer riesgoQueSePerita) {
		this.riesgoQueSePerita = riesgoQueSePerita;
	}

	public String getDescripcionTipoIntervencion() {
		return descripcionTipoIntervencion;
	}

	public void setDescripcionTipoIntervencion(String descripcionTipoIntervencion) {
		this.descripcionTipoIntervencion = descripcionTipoIntervencion;
	}

	public Calendar getFechaEncargo() {
		return fechaEncargo;
	}

	public void setFechaEncargo(Calendar fechaEncargo) {
		this.fechaEncargo = fechaEncargo;
	}

	public String getHoraEncargo() {
		return horaEncargo;
	}

	public void setHoraEncargo(String horaEncargo) {
		this.horaEncargo = horaEncargo;
	}

	public Calendar getFechaVisita() {
		return fechaVisita;
	}

	public void setFechaVisita(Calendar fechaVisita) {
		this.fechaVisita = fechaVisita;
	}

	public String getHoraVisita() {
		return horaVisita;
	}

	public void setHoraVisita(String horaVisita) {
		this.horaVisita = horaVisita;
	}

	public String getObsVisita() {
		return obsVisita;
	}

	public void setObsVisita(String obsVisita) {
		this.obsVisita = obsVisita;
	}

	/**
	 * Supplies missing list entries when a form binds an index not yet present; each one is a new Bien
	 * whose tipo is left null.
	 */
	static class BienFactory
		implements AutoPopulatingList.ElementFactory
	{
		final ExpedienteNuevoForm expedienteNuevoForm;

		BienFactory(ExpedienteNuevoForm expedienteNuevoForm) { this.expedienteNuevoForm = expedienteNuevoForm; }


		public Object createElement(int index)
			throws AutoPopulatingList.ElementInstantiationException
		{
			Bien bien = new Bien();
			bien.setTipo(null);

			return bien;
		}
	}

	/**
	 * Supplies ImplicadoForm entries for an auto-populating list. The requested index is not used.
	 */
	static class ImplicadoFormFactory
		implements AutoPopulatingList.ElementFactory
	{
		final ExpedienteNuevoForm expedienteNuevoForm;

		ImplicadoFormFactory(ExpedienteNuevoForm expedienteNuevoForm) { this.expedienteNuevoForm = expedienteNuevoForm; }


		public Object createElement(int index)
			throws AutoPopulatingList.ElementInstantiationException
		{
			ImplicadoForm form = new ImplicadoForm();

			// Before the entry is returned, its Implicado model, this form's Expediente and the result of
			// implicadosDe are passed to registrarImplicadoEn.
			ExpedienteNuevoForm.registrarImplicadoEn(expedienteNuevoForm, (Implicado)form.getModel(), (Expediente)expedienteNuevoForm.getModel(), ExpedienteNuevoForm.implicadosDe(expedienteNuevoForm));

			return form;
		}
	}

	static class AdministrativoResponsableFactory
		implements AutoPopulatingList.ElementFactory
	{
		final ExpedienteNuevoForm expedienteNuevoForm;

		AdministrativoResponsableFactory(ExpedienteNuevoForm expedienteNuevoForm) { this.expedienteNuevoForm = expedienteNuevoForm; }


		/**
		 * Always returns null, so slots this list grows into stay null until they are set explicitly.
		 */
		public Object createElement(int index)
			throws AutoPopulatingList.ElementInstantiationException
		{
			return null;
		}
	}
}
