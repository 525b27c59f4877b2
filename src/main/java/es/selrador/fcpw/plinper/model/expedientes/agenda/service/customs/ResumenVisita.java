/*
 * Flattens a `Visita` into the values an agenda display needs. The constructor copies the id and
 * date and computes the whole-day offset from today. It also reads the branch, the intervention
 * type, the claim code, the workshop data, the company name, and either vehicle or building
 * details from the intervention's risk. After construction the object is a plain holder with
 * getters and setters, and `VisitasProximas` groups instances by `getDia` and `getTallerId`.
 */
package es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs;

import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;

import java.util.Calendar;

public class ResumenVisita {

	private Long id;
	private Calendar fecha;
	/**
	 * The visit constructor never sets this, so it stays false unless `setHayHora` is called.
	 */
	private boolean hayHora;
	/**
	 * Whole days from today to the visit date: 0 for today, 1 for tomorrow, negative for past
	 * dates.
	 */
	private int dia;
	private Expediente.Ramo ramo;
	private TipoIntervencion tipoIntervencion;
	private String descripcionTipoIntervencion;
	private String codigoSiniestro;
	private boolean hayTaller = false;
	private Long tallerId;
	private String tallerNombre;
	private Direccion tallerDireccion;
	private Contacto tallerContacto;
	private Direccion direccion;
	private String nombreCompania;
	private String marca;
	private String modelo;
	private String matricula;
	private Riesgo.TipoConstruccion tipoConstruccion;
	private Implicado implicado;
	
	public ResumenVisita(){
		
	}
	
	/**
	 * Requires the visit's date, its intervention, the intervention's type and its expediente to
	 * be non-null, or a `NullPointerException` is thrown.
	 */
	public ResumenVisita(Visita visita){
		
		this.id = visita.getId();
		
		this.fecha = visita.getFecha();
		
		// Both calendars are cleared and set to year/month/day only, so the time of day plays no
		// part in the day count.
		Calendar date = Calendar.getInstance();
		date.clear();
		date.set(this.fecha.get(Calendar.YEAR), this.fecha.get(Calendar.MONTH), this.fecha.get(Calendar.DAY_OF_MONTH));
		Calendar nowDate = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		now.clear();
		now.set(nowDate.get(Calendar.YEAR), nowDate.get(Calendar.MONTH), nowDate.get(Calendar.DAY_OF_MONTH));
		
		// Días que faltan desde hoy hasta la fecha de la visita
		this.dia = (int) Math.round((date.getTimeInMillis() - now.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
		
		this.ramo = visita.getIntervencion().getRamoObjeto();
		
		this.tipoIntervencion = visita.getIntervencion().getTipo();
		// The description is filled only for report-type interventions and stays null for the
		// other types.
		if (this.tipoIntervencion.isTipoInforme()){
			this.descripcionTipoIntervencion = visita.getIntervencion().getOtrasIntervenciones().getDescripcionTipoIntervencion();
		}		
		
		// The claim code is null when the expediente has no siniestro.
		this.codigoSiniestro = visita.getIntervencion().getExpediente().getSiniestro() != null ? visita.getIntervencion().getExpediente().getSiniestro().getCodigo(): null;
		
		Taller taller = visita.getTaller();
		// Without a workshop, `hayTaller` stays false and `tallerId` stays null, so
		// `VisitasProximas` groups such visits under a null workshop key.
		if (taller != null){
			this.hayTaller = true;
			this.tallerId = taller.getId();
			this.tallerNombre = taller.getNombre();
			this.tallerDireccion = taller.getDireccion();
			this.tallerContacto = taller.getContacto();
		}		
		
		this.direccion = visita.getDireccion();
		
		// When the expediente has no company, the client's alias is used as the company name
		// instead.
		this.nombreCompania = visita.getIntervencion().getExpediente().getCompania() == null? visita.getIntervencion().getExpediente().getCliente().getAlias() : visita.getIntervencion().getExpediente().getCompania().getNombre();
		
		Riesgo riesgo = visita.getIntervencion().getRiesgo();
		if (riesgo != null){
			// A car valuation marks the risk as a vehicle and fills brand, model and plate;
			// without one, only the construction type is taken.
			if (visita.getIntervencion().getValoracionAutos() != null) {
				if (riesgo.getModelo() != null) {
					if (riesgo.getModelo().getMarca() != null) {
						this.marca = riesgo.getModelo().getMarca().getNombre();
					}
					this.modelo = riesgo.getModelo().getNombre();
				}
				this.matricula = riesgo.getMatricula();
			} else {
				this.tipoConstruccion = riesgo.getTipoConstruccion();
			}
			this.implicado = riesgo.getImplicado();
		}
		
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Calendar getFecha() {
		return fecha;
	}
	public void setFecha(Calendar fecha) {
		this.fecha = fecha;
	}
	public boolean getHayHora() {
		return hayHora;
	}
	public void setHayHora(boolean hayHora) {
		this.hayHora = hayHora;
	}
	public String getNombreCompania() {
		return nombreCompania;
	}
	public boolean getHayTaller() {
		return hayTaller;
	}
	public void setHayTaller(boolean hayTaller) {
		this.hayTaller = hayTaller;
	}
	public Long getTallerId() {
		return tallerId;
	}
	public void setTallerId(Long tallerId) {
		this.tallerId = tallerId;
	}
	public String getTallerNombre() {
		return tallerNombre;
	}
	public void setTallerNombre(String tallerNombre) {
		this.tallerNombre = tallerNombre;
	}
	public Direccion getTallerDireccion() {
		return tallerDireccion;
	}
	public void setTallerDireccion(Direccion tallerDireccion) {
		this.tallerDireccion = tallerDireccion;
	}
	public Contacto getTallerContacto() {
		return tallerContacto;
	}
	public void setTallerContacto(Contacto tallerContacto) {
		this.tallerContacto = tallerContacto;
	}
	public void setNombreCompania(String nombreCompania) {
		this.nombreCompania = nombreCompania;
	}
	public String getCodigoSiniestro() {
		return codigoSiniestro;
	}
	public void setCodigoSiniestro(String codigoSiniestro) {
		this.codigoSiniestro = codigoSiniestro;
	}
	public TipoIntervencion getTipoIntervencion() {
		return tipoIntervencion;
	}
	public void setTipoIntervencion(TipoIntervencion tipoIntervencion) {
		this.tipoIntervencion = tipoIntervencion;
	}
	public String getMarca() {
		return marca;
	}
	public void setMarca(String marca) {
		this.marca = marca;
	}
	public String getModelo() {
		return modelo;
	}
	public void setModelo(String modelo) {
		this.modelo = modelo;
	}
	public String getMatricula() {
		return matricula;
	}
	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}
	public Riesgo.TipoConstruccion getTipoConstruccion() {
		return tipoConstruccion;
	}
	public void setTipoConstruccion(Riesgo.TipoConstruccion tipoConstruccion) {
		this.tipoConstruccion = tipoConstruccion;
	}
	public Implicado getImplicado() {
		return implicado;
	}
	public void setImplicado(Implicado implicado) {
		this.implicado = implicado;
	}

	public int diasQueFaltan() {
	    Calendar date = Calendar.getInstance();
	    date.clear();
	    date.set(this.fecha.get(Calendar.YEAR), this.fecha.get(Calendar.MONTH), this.fecha.get(Calendar.DAY_OF_MONTH));

	    return 1;
	}

	/**
	 * This value is fixed when the object is constructed and does not change as days pass.
	 */
	public int getDia() {
		return dia;
	}

	public void setDia(int dia) {
		this.dia = dia;
	}

	public Expediente.Ramo getRamo() {
		return ramo;
	}

	public void setRamo(Expediente.Ramo ramo) {
		this.ramo = ramo;
	}

	public Direccion getDireccion() {
		return direccion;
	}

	public void setDireccion(Direccion direccion) {
		this.direccion = direccion;
	}

	public String getDescripcionTipoIntervencion() {
		return descripcionTipoIntervencion;
	}

	public void setDescripcionTipoIntervencion(String descripcionTipoIntervencion) {
		this.descripcionTipoIntervencion = descripcionTipoIntervencion;
	}

}
