/*
 * Holds access flags for a Personal and combines them into effective permissions. Ten flags are
 * persisted in control.permisos; the rest are @Transient and live only in memory, all starting
 * false except expedientesCrear. calcularPermisosEfectivos starts from the person's own flags and
 * ORs in the gabinete's template for each role the person holds. It then marks guests as consultor
 * and applies the account-type restrictions last, so those override anything a role granted. The
 * configurar methods and restart edit flags in place on a template instance.
 */
package es.selrador.fcpw.plinper.model.control.permisos;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;

/**
 * BatchSize lets Hibernate initialise up to 20 pending Permisos instances in a single query
 * instead of one query each.
 */
@Entity
@Table(schema = "control", name = "permisos")
@BatchSize (size=20)
public class Permisos implements Serializable {

	private static final long serialVersionUID = 1L;

	// Assigned by the database on insert, so it is null for instances created with new until they
	// are persisted.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;
	
	// Persisted flags, all starting false; serviciosExternos is the only one given an explicit
	// column name.
	private boolean control = false;
	private boolean entorno = false;
	private boolean expedientes = false;
	private boolean peritaje = false;
	private boolean comunicacion = false;
	private boolean facturacion = false;
	private boolean estadisticas = false;
	private boolean movilidad = false;		
	private boolean consultor = false;
	
	@Column (name="servicios_externos")
	private boolean serviciosExternos = false;
	
	// Not stored, and the only flag that starts true; because or combines it with ||, it stays
	// true through calcularPermisosEfectivos unless aplicarTipoCuentaGabinete clears it.
	@Transient
	private boolean expedientesCrear = true;
	
	// This and the later transient flags are copied by neither copiar nor or, so they are false in
	// every result of calcularPermisosEfectivos.
	@Transient
	private boolean correoElectronico = false;
	
	@Transient
	private boolean autofacturacion = false;
	
	@Transient
	private boolean directorios = false;
	
	@Transient
	private boolean subidaArrastre = false;
	
	@Transient
	private boolean encargoPericial = false;
	@Transient
	private boolean informePlantillas = false;
	
	@Transient
	private boolean moduloFacturacion = false;
	
	@Transient
	private boolean moduloEstadisticas = false;
	
	@Transient
	private boolean cargaTrabajo = false;
	
	@Transient
	private boolean trasladoExpedientes = false;
	
	@Transient
	private boolean gestionDocumental = false;
	
	@Transient
	private boolean honorarios = false;
	
	@Transient
	private boolean entornoLimitado = false;
		
	
	public Permisos() {
		
	}
		
	// Copies the ten persisted flags only; id and every transient flag, including
	// expedientesCrear, keep this instance's values, and permisos must be non-null.
	public void copiar(Permisos permisos) {
		this.control = permisos.control;
		this.entorno = permisos.entorno;
		this.expedientes = permisos.expedientes;
		this.peritaje = permisos.peritaje;
		this.comunicacion = permisos.comunicacion;
		this.facturacion = permisos.facturacion; 
		this.estadisticas = permisos.estadisticas;
		this.movilidad = permisos.movilidad;				
		this.consultor = permisos.consultor;
		this.serviciosExternos = permisos.serviciosExternos;
	}

	/**
	 * Configura los permisos para un cuenta de Administrador.
	 */
	public void configurarAdministrador() {		
		// Overwrites eight flags and leaves consultor and serviciosExternos as they were; since
		// peritaje and movilidad are cleared, running configurarPerito before this on the same
		// template would have its grants undone.
		this.control = true;
		this.entorno = true;
		this.expedientes = true;
		this.peritaje = false;
		this.comunicacion = true;
		this.facturacion = true;
		this.estadisticas = true;
		this.movilidad = false;
	}
	
	/**
	 * Configura los permisos para un cuenta de Perito.
	 */
	public void configurarPerito() {
		// Only sets two flags to true and clears none, so it adds to whatever the template already
		// grants.
		this.peritaje = true;
		this.movilidad = true;
	}
	
	
	/**
	 * Configura los permisos para un cuenta de administrativo.
	 */
	public void configurarAdministrativo() {
		// Additive like configurarPerito: no flag is cleared.
		this.expedientes = true;
		this.entorno = true;
		this.comunicacion = true;
	}
	
	/**
	 * Elimina los permisos persistidos, salvo serviciosExternos.
	 */
	public void restart() {
		this.control = false;
		this.entorno = false;
		this.expedientes = false;
		this.peritaje = false;
		this.comunicacion = false;
		this.facturacion = false;
		this.estadisticas = false;
		this.movilidad = false;		
		this.consultor = false;
	}
	
	/**
	 * Calcula los permisos efectivos que tendra el Personal actual aplicando el OR 
	 * logico entre todos lo permisos que esta hereda y sus permisos individuales.
	 */
	public static Permisos calcularPermisosEfectivos(Personal personal) {
		
		/*
		 * Inicializamos los permisos efectivos con los permisos unicos de cada usuario
		 */
		Permisos permisos = or(new Permisos(), personal.getPermisos());
		
		/*
		 * Los roles administrador, administrativo y perito reciben 
		 * los permisos configurados en el gabinete; el invitado es consultor.
		 */
		if (personal.getAdministrador()) {
			// or returns a new object each time, so neither the gabinete templates nor
			// personal.getPermisos() are modified here; getGabinete() must be non-null whenever a
			// role flag is set.
			permisos = or(permisos, personal.getGabinete().getAdministrador());
		}
		
		if (personal.getAdministrativo()) {
			permisos = or(permisos, personal.getGabinete().getAdministrativo());
		}
		
		if (personal.getPerito()) {
			permisos = or(permisos, personal.getGabinete().getPerito());
		}
		
		if (personal.getInvitado()) {
			// This mutation touches only the fresh object built by or, not any stored template.
			permisos.setConsultor(true);
		}
		
		
		/*
		 * Existen restricciones de permisos dependiendo del tipo de cuenta
		 * del gabinete.
		 */
		
		aplicarTipoCuentaGabinete(permisos, personal.getGabinete());
		
		// Example: a perito whose own flags are all false, in a NO_PAGO gabinete whose perito
		// template grants peritaje, movilidad and comunicacion, gets peritaje and movilidad true,
		// comunicacion false and expedientesCrear false.
		return permisos;		
	}
	
	
	/**
	 * Se aplican restricciones de los permisos del personal dependiendo del tipo de cuenta que
	 * tenga el gabinete al que pertenece. 
	 */
	private static void aplicarTipoCuentaGabinete(Permisos permisos, Gabinete gabinete) {
		
		/*
		 * Se aplican modificaciones dependiendo de la tarifa del gabinete.
		 */
		
		switch (gabinete.getTipoCuenta()) {
		// Runs after every grant, so these flags end false whatever the roles gave, while
		// expedientes, peritaje, movilidad, consultor and serviciosExternos keep their computed
		// values; getTipoCuenta() must not be null, as switching on a null enum throws
		// NullPointerException.
		case NO_PAGO:
			/*
			 * No puede crear expedientes y se desactivan control, entorno,
			 * comunicacion, estadisticas y facturacion.
			 */
			permisos.control = false;
			permisos.entorno = false;
			permisos.comunicacion = false;
			permisos.estadisticas = false;
			permisos.facturacion = false;
			// The only place in this class that turns expedientesCrear false, so expedientes may
			// remain true while expedientesCrear is false.
			permisos.expedientesCrear = false;		
			break;
			
		// Every other account type leaves the computed flags unchanged.
		default:
			/*
			 * No se aplica ninguna restriccion.
			 */
			break;
		}
	}
	
	
	/**
	 * Realiza el "OR" logico de los permisos asignados a las dos cuentas.
	 */
	private static Permisos or(Permisos permisos1, Permisos permisos2) {
		
		// A null argument counts as a fresh instance: all flags false except expedientesCrear, so
		// a null still contributes true to that flag.
		if (permisos1 == null) {
			permisos1 = new Permisos();
		}
		
		if (permisos2 == null) {
			permisos2 = new Permisos();
		}
		
		// Builds a new result and never alters either argument; id stays null, and the transient
		// flags other than expedientesCrear are not combined and stay false.
		Permisos permisos = new Permisos();
		permisos.control = permisos1.control || permisos2.control;
		permisos.entorno = permisos1.entorno || permisos2.entorno;
		permisos.expedientes = permisos1.expedientes || permisos2.expedientes;		
		permisos.peritaje = permisos1.peritaje || permisos2.peritaje;
		permisos.comunicacion = permisos1.comunicacion || permisos2.comunicacion;
		permisos.facturacion = permisos1.facturacion || permisos2.facturacion; 
		permisos.estadisticas = permisos1.estadisticas || permisos2.estadisticas;
		permisos.movilidad = permisos1.movilidad || permisos2.movilidad;
		// A fresh Permisos has this true, so the first or in calcularPermisosEfectivos always
		// yields true here.
		permisos.expedientesCrear = permisos1.expedientesCrear || permisos2.expedientesCrear;		
		permisos.consultor = permisos1.consultor || permisos2.consultor;	
		permisos.serviciosExternos = permisos1.serviciosExternos || permisos2.serviciosExternos;
		return permisos;
	}
	
	
	// For computed permissions this reads false only when the NO_PAGO restriction was applied,
	// true otherwise.
	@Transient
	public boolean isExpedientesCrear() {
		return expedientesCrear;
	}


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean getControl() {
		return control;
	}

	public void setControl(boolean control) {
		this.control = control;
	}

	public boolean getEntorno() {
		return entorno;
	}

	public void setEntorno(boolean entorno) {
		this.entorno = entorno;
	}

	public boolean getExpedientes() {
		return expedientes;
	}

	public void setExpedientes(boolean expedientes) {
		this.expedientes = expedientes;
	}

	public boolean getPeritaje() {
		return peritaje;
	}

	public void setPeritaje(boolean peritaje) {
		this.peritaje = peritaje;
	}

	public boolean getComunicacion() {
		return comunicacion;
	}

	public void setComunicacion(boolean comunicacion) {
		this.comunicacion = comunicacion;
	}
	
	public boolean getFacturacion() {
		return facturacion;
	}

	public void setFacturacion(boolean facturacion) {
		this.facturacion = facturacion;
	}

	public boolean getEstadisticas() {
		return estadisticas;
	}

	public void setEstadisticas(boolean estadisticas) {
		this.estadisticas = estadisticas;
	}

	public boolean getMovilidad() {
		return movilidad;
	}

	public void setMovilidad(boolean movilidad) {
		this.movilidad = movilidad;
	}

	public boolean getConsultor() {
		return consultor;
	}

	public void setConsultor(boolean consultor) {
		this.consultor = consultor;
	}
	
	// Persisted in column servicios_externos; copiar and or carry it over like the other stored
	// flags.
	public boolean getServiciosExternos() {
		return serviciosExternos;
	}

	public void setServiciosExternos(boolean serviciosExternos) {
		this.serviciosExternos = serviciosExternos;
	}

	// The transient accessors from here down only hold in-memory values; nothing in this class
	// derives them, and results of or leave them false.
	public boolean isCorreoElectronico() {
		return correoElectronico;
	}

	public void setCorreoElectronico(boolean correoElectronico) {
		this.correoElectronico = correoElectronico;
	}

	public boolean isAutofacturacion() {
		return autofacturacion;
	}


	public void setAutofacturacion(boolean autofacturacion) {
		this.autofacturacion = autofacturacion;
	}
	

	public boolean isDirectorios() {
		return directorios;
	}


	public void setDirectorios(boolean directorios) {
		this.directorios = directorios;
	}
	
	public boolean isSubidaArrastre() {
		return subidaArrastre;
	}

	public void setSubidaArrastre(boolean subidaArrastre) {
		this.subidaArrastre = subidaArrastre;
	}
	
	public boolean isEncargoPericial() {
		return encargoPericial;
	}

	public void setEncargoPericial(boolean encargoPericial) {
		this.encargoPericial = encargoPericial;
	}
	
	public boolean isInformePlantillas() {
		return informePlantillas;
	}

	public void setInformePlantillas(boolean informePlantillas) {
		this.informePlantillas = informePlantillas;
	}

	public boolean isModuloFacturacion() {
		return moduloFacturacion;
	}

	public void setModuloFacturacion(boolean moduloFacturacion) {
		this.moduloFacturacion = moduloFacturacion;
	}

	public boolean isModuloEstadisticas() {
		return moduloEstadisticas;
	}

	public void setModuloEstadisticas(boolean moduloEstadisticas) {
		this.moduloEstadisticas = moduloEstadisticas;
	}

	public boolean isCargaTrabajo() {
		return cargaTrabajo;
	}

	public void setCargaTrabajo(boolean cargaTrabajo) {
		this.cargaTrabajo = cargaTrabajo;
	}

	public boolean isTrasladoExpedientes() {
		return trasladoExpedientes;
	}

	public void setTrasladoExpedientes(boolean trasladoExpedientes) {
		this.trasladoExpedientes = trasladoExpedientes;
	}

	public boolean isGestionDocumental() {
		return gestionDocumental;
	}

	public void setGestionDocumental(boolean gestionDocumental) {
		this.gestionDocumental = gestionDocumental;
	}

	public boolean isHonorarios() {
		return honorarios;
	}

	public void setHonorarios(boolean honorarios) {
		this.honorarios = honorarios;
	}

	public boolean isEntornoLimitado() {
		return entornoLimitado;
	}

	public void setEntornoLimitado(boolean entornoLimitado) {
		this.entornoLimitado = entornoLimitado;
	}

	// Not stored: every instance created with new or through the no-argument constructor starts
	// with true.
	public void setExpedientesCrear(boolean expedientesCrear) {
		this.expedientesCrear = expedientesCrear;
	}

	// Builds a single-line description of the id and a selection of the flags.
	@Override
	public String toString() {
		return "Permisos [id=" + id + ", control=" + control + ", entorno=" + entorno + ", expedientes=" + expedientes
				+ ", peritaje=" + peritaje + ", comunicacion=" + comunicacion + ", facturacion=" + facturacion
				+ ", estadisticas=" + estadisticas + ", movilidad=" + movilidad + ", expedientesCrear="
				+ expedientesCrear + ", serviciosExternos=" + serviciosExternos + ", correoElectronico="
				+ correoElectronico + ", autofacturacion=" + autofacturacion + ", directorios=" + directorios
				+ ", subidaArrastre=" + subidaArrastre + ", encargoPericial=" + encargoPericial + ", informePlantillas="
				+ informePlantillas + "]";
	}

	
	
}
