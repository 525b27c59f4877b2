/*
 * Registers Jackson mix-in annotations that decide which properties of the domain entities are
 * written to JSON, without annotating the entity classes themselves. Each public configurar method
 * receives the module's SetupContext during setup and maps target classes onto the nested mix-in
 * interfaces. Both expediente variants reuse the two private helpers for the autos and diversos
 * classes. The mix-ins either drop properties by name through @JsonIgnoreProperties or narrow a
 * related entity to the EntidadBasica view through @JsonSerialize(as = ...). Jackson keeps one
 * mix-in per target class, so if a caller runs several of these methods on one context, the last
 * registration for a class decides its output.
 */
package es.selrador.fcpw.plinper.controller.peritaje.helpers.json;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.Module.SetupContext;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import es.selrador.fcpw.nucleo.model.usuario.Usuario;
import es.selrador.fcpw.plinper.model.comun.toponimos.Localidad;
import es.selrador.fcpw.plinper.model.comun.toponimos.LocalidadCP;
import es.selrador.fcpw.plinper.model.comun.toponimos.Municipio;
import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Avance;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Concurrencia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionPerito;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Limite;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Notificacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Recobro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ReparadorImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SubGarantia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversosResumen;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.maestras.asistencia.Asistencia;
import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoProvincia;
import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.asistencia.CategoriaBaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.asistencia.EpigrafeBaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.marca.Marca;
import es.selrador.fcpw.plinper.model.maestras.marca.Modelo;
import es.selrador.fcpw.plinper.model.maestras.marca.ServicioOficial;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.fcpw.plinper.model.maestras.reparador.ReparadorFacturacion;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.model.maestras.taller.TallerFacturacion;
import es.selrador.fcpw.plinper.model.maestras.taller.Tarifa;
import es.selrador.fcpw.plinper.util.model.EntidadBasica;

/**
 * Clase para la configuración de las clases MixIn de Jackson
 * 
 */
public class MixInsComunes {
	
	/* ###################### 
	 * Serialización  
	 * ###################### */	
	
	public static void configurarMixInsComunes(SetupContext ctx) { 	
		//Clases básicas (Provincia, Municipio, Localidad, CP)
		ctx.setMixInAnnotations(EntidadBasica.class, EntidadBasicaMixIn.class);		
		// ProvinciaMixIn keeps nombre and drops id and comunidad; configurarMixInsMaestrasReducido
		// maps Provincia to ProvinciaMiniMixIn, which also drops nombre and provincia.
		ctx.setMixInAnnotations(Provincia.class, ProvinciaMixIn.class);
		ctx.setMixInAnnotations(Municipio.class, MunicipioMixIn.class);
		ctx.setMixInAnnotations(Localidad.class, LocalidadMixIn.class);
		ctx.setMixInAnnotations(LocalidadCP.class, LocalidadCPMixIn.class);
	}
	
	/**
	 * Personal gets the fuller PersonalMixIn here, while configurarMixInsMaestrasReducido maps the
	 * same class to PersonalMiniMixIn, which hides contact data, role flags and the linked
	 * usuario.
	 */
	public static void configurarMixInsControl(SetupContext ctx) { 		
		//Personal - público
		ctx.setMixInAnnotations(Personal.class, PersonalMixIn.class);	
		// @JsonIgnoreProperties applies when reading by default as well as when writing, so
		// password and the other listed Usuario properties are skipped both in output and when
		// JSON is bound back into a Usuario.
		ctx.setMixInAnnotations(Usuario.class, UsuarioMixIn.class);		
	}
	
	/**
	 * Full-detail mappings for master data. Compared with configurarMixInsMaestrasReducido,
	 * Taller, Modelo, Reparador and Cliente keep most of their fields here. Compania already uses
	 * the mini mix-in in both methods, so its fiscal, billing and contact data are dropped either
	 * way.
	 */
	public static void configurarMixInsMaestras(SetupContext ctx) {
		//Companias
		ctx.setMixInAnnotations(Compania.class, CompaniaMiniMixIn.class);	
		// ClienteMixIn only drops gabinete; the reduced variant also strips alias, web, contact,
		// fiscal and billing data.
		ctx.setMixInAnnotations(Cliente.class, ClienteMixIn.class);	
		
		//Gabinetes
		ctx.setMixInAnnotations(Gabinete.class, GabineteMixIn.class);
		// Both gabinete and compania are omitted from ConfiguracionSistemaValoracion, so neither
		// related entity appears, even in basic form.
		ctx.setMixInAnnotations(ConfiguracionSistemaValoracion.class, ConfiguracionSistemaValoracionMixIn.class);	
		
		//Marcas-Modelos 
		ctx.setMixInAnnotations(Marca.class, MarcaMixIn.class);
		// ModeloMixIn keeps marca but writes it through the EntidadBasica view instead of the full
		// Marca.
		ctx.setMixInAnnotations(Modelo.class, ModeloMixIn.class);
		
		//Baremos
		ctx.setMixInAnnotations(CategoriaBaremoReparadores.class, CategoriaBaremoReparadoresMixIn.class);
		// EpigrafeBaremoReparadores omits categoria, and the categoria mix-in above omits hijos
		// and baremoReparadores, so these baremo objects do not write those links.
		ctx.setMixInAnnotations(EpigrafeBaremoReparadores.class, EpigrafeBaremoReparadoresMixIn.class);
		ctx.setMixInAnnotations(BaremoProvincia.class, BaremoProvinciaMixIn.class);
		// BaremoReparadores has no ignored properties; only its asistencia and compania are
		// narrowed to EntidadBasica.
		ctx.setMixInAnnotations(BaremoReparadores.class, BaremoReparadoresMixIn.class);
		
		//Talleres
		ctx.setMixInAnnotations(Taller.class, TallerMixIn.class);
		// Omitting hibernateLazyInitializer lets Jackson write a TallerFacturacion that is a
		// Hibernate proxy, whose proxy-only property has no serializer.
		ctx.setMixInAnnotations(TallerFacturacion.class, TallerFacturacionMixIn.class);
		// Tarifa omits its taller and narrows compania to EntidadBasica.
		ctx.setMixInAnnotations(Tarifa.class, TarifaMixIn.class);
		// ServicioOficial omits taller and writes marca in basic form.
		ctx.setMixInAnnotations(ServicioOficial.class, ServicioOficialMixIn.class);

		//Reparadores
		ctx.setMixInAnnotations(Reparador.class, ReparadorMixIn.class);
		// ReparadorFacturacion omits its reparadores list.
		ctx.setMixInAnnotations(ReparadorFacturacion.class, ReparadorFacturacionMixIn.class);
		
	}
	
		
	/**
	 * Configura la serialización de ciertos entidades para cuando se envía la entidad como 
	 * hijo de otra.
	 */
	public static void configurarMixInsMaestrasReducido(SetupContext ctx) {		
		//Reducidos
		ctx.setMixInAnnotations(Compania.class, CompaniaMiniMixIn.class);	
		// TallerMiniMixIn strips labour rates, address, location, schedule, contact, billing,
		// tarifas and servicios; only unlisted properties remain.
		ctx.setMixInAnnotations(Taller.class, TallerMiniMixIn.class);
		ctx.setMixInAnnotations(Marca.class, MarcaMixIn.class);
		// ModeloMiniMixIn lists marca as ignored, so marca is omitted entirely. The EntidadBasica
		// annotation on its getMarca only takes effect if marca is removed from that list.
		ctx.setMixInAnnotations(Modelo.class, ModeloMiniMixIn.class);
		// ReparadorMiniMixIn drops address, location, schedule, contact, billing data, asistencias
		// and fechaBorrado.
		ctx.setMixInAnnotations(Reparador.class, ReparadorMiniMixIn.class);
		// ClienteMiniMixIn keeps only what its ignore list leaves out, dropping gabinete, alias,
		// web, contact, fiscal and billing data.
		ctx.setMixInAnnotations(Cliente.class, ClienteMiniMixIn.class);
		
		//Baremos
		ctx.setMixInAnnotations(CategoriaBaremoReparadores.class, CategoriaBaremoReparadoresMixIn.class);
		ctx.setMixInAnnotations(EpigrafeBaremoReparadores.class, EpigrafeBaremoReparadoresMixIn.class);
		ctx.setMixInAnnotations(BaremoProvincia.class, BaremoProvinciaMixIn.class);
		ctx.setMixInAnnotations(BaremoReparadores.class, BaremoReparadoresMixIn.class);
		
		//Provincia
		ctx.setMixInAnnotations(Provincia.class, ProvinciaMiniMixIn.class);
	
		//Gabinetes
		ctx.setMixInAnnotations(Gabinete.class, GabineteMixIn.class);	
		// Gabinete and ConfiguracionSistemaValoracion get the same mix-ins as in
		// configurarMixInsMaestras, so they serialize identically in both variants.
		ctx.setMixInAnnotations(ConfiguracionSistemaValoracion.class, ConfiguracionSistemaValoracionMixIn.class);
		
		//Personal
		ctx.setMixInAnnotations(Personal.class, PersonalMiniMixIn.class);
		
		//Baremos
		ctx.setMixInAnnotations(CategoriaBaremoReparadores.class, CategoriaBaremoReparadoresMixIn.class);
		ctx.setMixInAnnotations(EpigrafeBaremoReparadores.class, EpigrafeBaremoReparadoresMixIn.class);
		ctx.setMixInAnnotations(BaremoProvincia.class, BaremoProvinciaMixIn.class);
		ctx.setMixInAnnotations(BaremoReparadores.class, BaremoReparadoresMixIn.class);
	}
	

		
	/**
	 * Configura la serialización de los Expedientes
	 */
	public static void configurarMixInsExpedientes(SetupContext ctx) {		
		//Expediente
		ctx.setMixInAnnotations(Expediente.class, ExpedienteMixIn.class);
		
		//Intervenciones
		ctx.setMixInAnnotations(Intervencion.class, IntervencionMixIn.class);
		// IntervencionPerito and EstadoIntervencion each drop their intervencion property.
		ctx.setMixInAnnotations(IntervencionPerito.class, IntervencionPeritoMixIn.class);
		ctx.setMixInAnnotations(EstadoIntervencion.class, EstadoIntervencionMixIn.class);
		
		// Visitas
		ctx.setMixInAnnotations(Visita.class, VisitaMixIn.class);
		
		//Otros (notificaciones y avances)
		ctx.setMixInAnnotations(Avance.class, AvanceMixIn.class);
		// Notificacion and Avance both drop visita and intervencion.
		ctx.setMixInAnnotations(Notificacion.class, NotificacionMixIn.class);	
		// DocumentoIntervencion also omits repositorio and directorio besides intervencion.
		ctx.setMixInAnnotations(DocumentoIntervencion.class, DocumentoIntervencionMixIn.class);
		
		//Comunes
		configurarMixInsDiversos(ctx);		
		// Implicado drops expediente and writes compania in basic form.
		ctx.setMixInAnnotations(Implicado.class, ImplicadoMixIn.class);
		// Riesgo drops implicado and reparadores; its taller is narrowed to EntidadBasica.
		ctx.setMixInAnnotations(Riesgo.class, RiesgoMixIn.class);
		
		//Autos
		configurarMixInsAutos(ctx);		
	}

	/**
	 * Configura la serialización de los Expedientes para la Tablet
	 */
	public static void configurarMixInsExpedientesTablet(SetupContext ctx) {		

		//Expediente
		ctx.setMixInAnnotations(Expediente.class, ExpedienteMixIn.class);
		
		//Intervenciones
		ctx.setMixInAnnotations(Intervencion.class, IntervencionMiniMixIn.class);
		// From here on the tablet variant registers exactly what configurarMixInsExpedientes does;
		// the only difference is the Intervencion mapping just above, whose mini mix-in
		// additionally drops peritosAsignados.
		ctx.setMixInAnnotations(IntervencionPerito.class, IntervencionPeritoMixIn.class);
		ctx.setMixInAnnotations(EstadoIntervencion.class, EstadoIntervencionMixIn.class);
		
		// Visitas
		ctx.setMixInAnnotations(Visita.class, VisitaMixIn.class);
		
		//Otros (notificaciones y avances)
		ctx.setMixInAnnotations(Avance.class, AvanceMixIn.class);
		ctx.setMixInAnnotations(Notificacion.class, NotificacionMixIn.class);
		ctx.setMixInAnnotations(DocumentoIntervencion.class, DocumentoIntervencionMixIn.class);
		
		//Comunes
		configurarMixInsDiversos(ctx);		
		ctx.setMixInAnnotations(Implicado.class, ImplicadoMixIn.class);
		ctx.setMixInAnnotations(Riesgo.class, RiesgoMixIn.class);
		
		//Autos
		configurarMixInsAutos(ctx);		
	}
	
	/**
	 * Shared by both expediente variants. Along ValoracionAutos, DanoImpactoAutos and DanoAutos,
	 * each mix-in drops one property (intervencion, valoracion, impacto), so none of these objects
	 * writes the property named in its list.
	 */
	private static void configurarMixInsAutos(SetupContext ctx) {
		ctx.setMixInAnnotations(ValoracionAutos.class, ValoracionAutosMixIn.class);
		ctx.setMixInAnnotations(DanoImpactoAutos.class, DanoImpactoAutosMixIn.class);
		ctx.setMixInAnnotations(DanoAutos.class, DanoAutosMixIn.class);
	}
	
	/**
	 * Shared by both expediente variants. Most diversos children drop valoracion, and the three
	 * summary children drop valoracionDiversosResumen, so none of them writes the owner-side
	 * property its mix-in lists.
	 */
	private static void configurarMixInsDiversos(SetupContext ctx) {
		ctx.setMixInAnnotations(ValoracionDiversos.class, ValoracionDiversosMixIn.class);
		ctx.setMixInAnnotations(DanoImplicado.class, DanoImplicadoMixIn.class);
		ctx.setMixInAnnotations(DanoDiversos.class, DanoDiversosMixIn.class);
		// The target class is SubGarantia, while the interface name uses a lowercase g.
		ctx.setMixInAnnotations(SubGarantia.class, SubgarantiaMixIn.class);
		ctx.setMixInAnnotations(Bien.class, BienMixIn.class);
		ctx.setMixInAnnotations(Limite.class, LimiteMixIn.class);
		// ValoracionDiversosResumen drops valoracion; its Recobro, Concurrencia and
		// ReparadorImplicado entries below each drop valoracionDiversosResumen.
		ctx.setMixInAnnotations(ValoracionDiversosResumen.class, ValoracionDiversosResumenMixIn.class);
		ctx.setMixInAnnotations(Recobro.class, RecobroMixIn.class);
		ctx.setMixInAnnotations(Concurrencia.class, ConcurrenciaMixIn.class);
		ctx.setMixInAnnotations(ReparadorImplicado.class, ReparadorImplicadoMixIn.class);		
	}
	
	/**
	 * Localidad drops id and codigosPostales, so its postal codes are not written.
	 */
	@JsonIgnoreProperties(value = {"id", "codigosPostales"})
	interface LocalidadMixIn {}		

	/**
	 * Municipio only drops id.
	 */
	@JsonIgnoreProperties("id")
	interface MunicipioMixIn {}

	@JsonIgnoreProperties(value = {"id", "comunidad"})
	interface ProvinciaMixIn {}	
	
	interface EntidadBasicaMixIn {
	    @JsonSerialize
	    Long getId();
		@JsonSerialize
		String getNombre();
	}
	
	/**
	 * No annotations, so LocalidadCP keeps its default Jackson properties. Registering it still
	 * replaces any mix-in mapped earlier for that class.
	 */
	interface LocalidadCPMixIn {}


	/**
	 * Drops nombre as well as id, comunidad and provincia, so only Provincia's unlisted properties
	 * remain.
	 */
	@JsonIgnoreProperties(value = { "id", "comunidad", "provincia", "nombre" })
	interface ProvinciaMiniMixIn {}
	
	/* -------------------------
	 * PERSONAL		 
	 * ------------------------- */
	
	@JsonIgnoreProperties(value = { "role", "propiedades", "propiedadesI18n", 
			"personal", "funcionalidades", "grupos", "password", "guardarUltimaBusqueda"})
	interface UsuarioMixIn {}
	
	/**
	 * Evita que lleguen al navegador ciertos campos del Personal que no deben llegar nunca al cliente;
	 * el Gabinete al que pertenece se serializa solo como entidad básica
	 * 
	 */
	@JsonIgnoreProperties(value = { "responsables", "permisos",
				"administrativo", "administrador", "perito", "alta", "bloqueoGabinete",
				"email", "telefono", "color", "usuario", "repositorio",
				"especialidadDiversos", "especialidadEmbarcaciones", "cpsRanges"})
	interface PersonalMiniMixIn {
		// The "as" type must be a supertype of the getter's declared type. Gabinete therefore has
		// to extend EntidadBasica, or Jackson fails when it builds the serializer.
		@JsonSerialize(as = EntidadBasica.class)
		Gabinete getGabinete();
	}
	
	/**
	 * Evita que lleguen al navegador ciertos campos del Personal que no deben llegar nunca al cliente;
	 * el Gabinete al que pertenece se serializa solo como entidad básica
	 * 
	 */
	@JsonIgnoreProperties(value = { "responsables", "permisos",
			"responsables", "responsableDe", "repositorio",
			"especialidadAutos", "especialidadDiversos", "especialidadEmbarcaciones", "cpsRanges"})
	interface PersonalMixIn {
		// Unlike the mini mix-in, this keeps role flags, email, telefono, usuario and
		// especialidadAutos, but drops responsableDe.
		@JsonSerialize(as = EntidadBasica.class)
		Gabinete getGabinete();
	}
	
	/* -------------------------
	 * GABINETES		 
	 * ------------------------- */
		
	@JsonIgnoreProperties(value = { "personal", "administrador", "administrativo", "perito", "superAdmin", 
			"companiasFavoritas", "talleresFavoritos", "asistenciasFavoritas", "reparadoresFavoritos", "gabinetesFavoritos", 
			"configuracionColaboradores", "configuracionCompanias", "propuestasEnviadas", "propuestasRecibidas", "fechaAlta",
			"comentariosPublicos", "especialidadAutos", "especialidadDiversos", "especialidadEmbarcaciones", "cpsRanges"})
	interface GabineteMixIn {}
	
	/**
	 * Used by both master-data variants.
	 */
	@JsonIgnoreProperties(value = { "gabinete", "compania"})
	interface ConfiguracionSistemaValoracionMixIn {}
	
	@JsonIgnoreProperties(value = { "gabinete" })
	interface ConfiguracionSistemaValoracionMixIn2 {
		@JsonSerialize(as = EntidadBasica.class)
		Compania getCompania();
	}
	

	/* -------------------------
	 * COMPANIAS
	 *  
	 * ------------------------- */
	
	@JsonIgnoreProperties(value = { "maestraEditableFlags", "datosFiscales", "datosFacturacion", "contacto",
			"web", "horario", "fechaBorrado", "nomeClasePasarelaAutos",	"nomeClasePasarelaDiversos",
			"nomeClaseParserPdfAutos", "nomeClaseParserPdfDiversos", "fechaBorrado", "habilitada"})
	interface CompaniaMiniMixIn {}
	
	@JsonIgnoreProperties("maestraEditableFlags")
	interface CompaniaMixIn {}
	
	/* -------------------------
	 * CLIENTES	 
	 * ------------------------- */
	
	@JsonIgnoreProperties(value = { "gabinete" })
	interface ClienteMixIn {}
	
	/**
	 * The full ClienteMixIn drops only gabinete; this list also removes alias, web, contact,
	 * fiscal, billing, tipoEntidad and parametrosCobro.
	 */
	@JsonIgnoreProperties(value = { "gabinete" , "alias", "web", "contacto", 
			"datosFiscales", "direccionFacturacion", "tipoEntidad",	"parametrosCobro"})
	interface ClienteMiniMixIn {}
	
	/* -------------------------
	 * MODELO	  
	 * ------------------------- */

	@JsonIgnoreProperties(value = { "maestraEditableFlags", "marca", "fechaBorrado"})
	interface ModeloMiniMixIn {
		@JsonSerialize(as = EntidadBasica.class)
		Marca getMarca();
	}
	
	/**
	 * Keeps marca, narrowed by the annotation below; drops only the editable flags and
	 * fechaBorrado.
	 */
	@JsonIgnoreProperties(value = { "maestraEditableFlags", "fechaBorrado"})
	interface ModeloMixIn {
		@JsonSerialize(as = EntidadBasica.class)
		Marca getMarca();
	}
	
	/* -------------------------
	 * MARCA	  
	 * ------------------------- */
	
	@JsonIgnoreProperties(value = { "maestraEditableFlags", "web", "fechaBorrado"})
	interface MarcaMixIn {}

	/* -------------------------
	 * BAREMOS 
	 * ------------------------- */
	
	@JsonIgnoreProperties(value = { "hijos", "baremoReparadores"})
	interface CategoriaBaremoReparadoresMixIn {}
	
	/**
	 * EpigrafeBaremoReparadores drops only categoria.
	 */
	@JsonIgnoreProperties(value = { "categoria" })
	interface EpigrafeBaremoReparadoresMixIn {}

	/**
	 * No ignore list; only the two related entities are narrowed to EntidadBasica.
	 */
	interface BaremoReparadoresMixIn {
		@JsonSerialize(as = EntidadBasica.class)
		Asistencia getAsistencia();		
		@JsonSerialize(as = EntidadBasica.class)
		Compania getCompania();
	}	
	
	/**
	 * BaremoProvincia drops its baremo.
	 */
	@JsonIgnoreProperties(value = { "baremo" })
	interface BaremoProvinciaMixIn {}
	
	/* -------------------------
	 * TALLERES 
	 * ------------------------- */
	
	@JsonIgnoreProperties(value = { "maestraEditableFlags", "moChapa", "moPintura", "moMecanica", 
			"direccion", "localizacion", "horario", "contacto", "tallerFacturacion", "tarifas", 
			"servicios", "fechaBorrado"})
	interface TallerMiniMixIn {}
	
	/**
	 * The full Taller mapping hides only maestraEditableFlags, so rates, address, tarifas and
	 * servicios are written.
	 */
	@JsonIgnoreProperties(value = { "maestraEditableFlags"})
	interface TallerMixIn {}
	
	/**
	 * Also drops servicioOficialDe and talleres.
	 */
	@JsonIgnoreProperties(value = { "servicioOficialDe", "talleres", "maestraEditableFlags", 
			"hibernateLazyInitializer"})
	interface TallerFacturacionMixIn {}
	
	
	/**
	 * A Tarifa omits its taller, and its compania is written as EntidadBasica.
	 */
	@JsonIgnoreProperties(value = { "taller" })
	interface TarifaMixIn {
		@JsonSerialize(as = EntidadBasica.class)
		Compania getCompania();
	}
	
	/**
	 * A ServicioOficial omits its taller, and its marca is written as EntidadBasica.
	 */
	@JsonIgnoreProperties(value = { "taller" })
	interface ServicioOficialMixIn {
		@JsonSerialize(as = EntidadBasica.class)
		Marca getMarca();
	}
	
	/* -------------------------
	 * REPARADORES  
	 * ------------------------- */
	
	@JsonIgnoreProperties(value = { "maestraEditableFlags", "direccion", "localizacion", "horario", "contacto"
			, "reparadorFacturacion", "asistencias", "fechaBorrado"})
	interface ReparadorMiniMixIn {}
	
	/**
	 * The full Reparador mapping hides only maestraEditableFlags.
	 */
	@JsonIgnoreProperties(value = { "maestraEditableFlags"})
	interface ReparadorMixIn {}
	
	/**
	 * ReparadorFacturacion omits reparadores.
	 */
	@JsonIgnoreProperties(value = { "reparadores"})
	interface ReparadorFacturacionMixIn {}
	
	
	/* -------------------------
	 * COMUNES	 
	 * ------------------------- */
	
	@JsonIgnoreProperties(value = { "intervencion"})
	interface TrasladoMixIn {		
		@JsonSerialize(as = EntidadBasica.class)
		Gabinete getGabineteRealiza();										
		@JsonSerialize(as = EntidadBasica.class)
		Gabinete getGabineteRecibe();		
	}	
	
	/**
	 * Besides intervencion, the storage-related repositorio and directorio properties are omitted.
	 */
	@JsonIgnoreProperties(value = { "intervencion" , "repositorio", "directorio"})
	interface DocumentoIntervencionMixIn {}
	
	/* -------------------------
	 * IMPLICADOS 
	 * ------------------------- */	

	@JsonIgnoreProperties(value = { "implicado", "reparadores"})
	interface RiesgoMixIn {	
		// Narrowing requires Taller to be a subtype of EntidadBasica.
		@JsonSerialize(as = EntidadBasica.class)
		Taller getTaller();
	}
	
	@JsonIgnoreProperties(value = { "expediente"})
	interface ImplicadoMixIn {		
		// Narrowing requires Compania to be a subtype of EntidadBasica.
		@JsonSerialize(as = EntidadBasica.class)
		Compania getCompania();
	}
	
	/* -------------------------
	 * EXPEDIENTES
	 * ------------------------- */
	
	@JsonIgnoreProperties(value = { "intervenciones" })
	interface ExpedienteMixIn {		
		// Intervenciones are omitted from Expediente output, and gabinete is reduced to its
		// EntidadBasica properties.
		@JsonSerialize(as = EntidadBasica.class)
		Gabinete getGabinete();
	}
	
	//Intervenciones
	
	@JsonIgnoreProperties(value = { "intervencion" })
	interface EstadoIntervencionMixIn {}
	
	/**
	 * IntervencionPerito omits intervencion.
	 */
	@JsonIgnoreProperties(value = { "intervencion" })
	interface IntervencionPeritoMixIn {}
	
	@JsonIgnoreProperties(value = { "intervencion" })
	interface SeguimientoReparacionMixIn {}
	
	@JsonIgnoreProperties(value = { "intervencion", "repositorio" })
	interface OtrasIntervencionesMixIn {}
	
	
	/**
	 * Same list as IntervencionMixIn plus peritosAsignados. When a property is added to one list,
	 * the other usually needs it too unless the tablet output should differ.
	 */
	@JsonIgnoreProperties(value = { 
			"visitas", 
			"ampliaciones", "ampliacionDe", "historicoEstados", "avances",													
			"hitoAplicado", "hitoLimitePrimerContacto", "hitoValorPrimerContacto", "hitoPrimerContacto",
			"hitoFechaPrimeraVisita",
			"hitoLimitePrimeraVisita", "hitoValorPrimeraVisita", "hitoPrimeraVisita", 
			"hitoFechaUltimoAvance", "hitoCumpleTiempoEntreAvances", "hitoLimiteProximoAvance",
			"hitoValorTiempoEntreAvances", "hitoTiempoEntreAvances",
			"hitoLimiteCierre", "hitoValorCierre", "hitoCierre", "hitoTipoCierre",
			"peritosAsignados"
	})
	interface IntervencionMiniMixIn {}	
	
	
	/**
	 * Drops visitas, ampliaciones, ampliacionDe, historicoEstados, avances and every hito property
	 * named here. Visita and Avance still have their own mix-ins for when they are written from
	 * elsewhere.
	 */
	@JsonIgnoreProperties(value = { 
			"visitas", 
			"ampliaciones", "ampliacionDe", "historicoEstados", "avances",													
			"hitoAplicado", "hitoLimitePrimerContacto", "hitoValorPrimerContacto", "hitoPrimerContacto",
			"hitoFechaPrimeraVisita",
			"hitoLimitePrimeraVisita", "hitoValorPrimeraVisita", "hitoPrimeraVisita", 
			"hitoFechaUltimoAvance", "hitoCumpleTiempoEntreAvances", "hitoLimiteProximoAvance",
			"hitoValorTiempoEntreAvances", "hitoTiempoEntreAvances",
			"hitoLimiteCierre", "hitoValorCierre", "hitoCierre", "hitoTipoCierre"			
	})
	interface IntervencionMixIn {}	
	
			
	/**
	 * Notificacion omits intervencion and visita.
	 */
	@JsonIgnoreProperties(value = { "intervencion", "visita" })
	interface NotificacionMixIn {}
	
	/**
	 * Avance omits visita and intervencion.
	 */
	@JsonIgnoreProperties(value = { "visita", "intervencion" })
	interface AvanceMixIn {}
	
	/**
	 * Visita drops clearVisita, repositorio and sesionVideoperitacion, and its taller is narrowed
	 * to EntidadBasica.
	 */
	@JsonIgnoreProperties(value = { "clearVisita", "repositorio", "sesionVideoperitacion" })
	interface VisitaMixIn {
		@JsonSerialize(as = EntidadBasica.class)
		Taller getTaller();
	}
	
	/* -------------------------
	 * AUTOS
	 * ------------------------- */
	
	@JsonIgnoreProperties(value = { "intervencion" })
	interface ValoracionAutosMixIn {}
	
	/**
	 * DanoImpactoAutos omits valoracion.
	 */
	@JsonIgnoreProperties(value = { "valoracion" })
	interface DanoImpactoAutosMixIn {}
	
	/**
	 * DanoAutos omits impacto.
	 */
	@JsonIgnoreProperties(value = { "impacto" })
	interface DanoAutosMixIn {}
	
	
	/* -------------------------
	 * DIVERSOS
	 * ------------------------- */
	 	
	@JsonIgnoreProperties(value = { "intervencion" })
	interface ValoracionDiversosMixIn {}
	
	/**
	 * DanoImplicado omits valoracion.
	 */
	@JsonIgnoreProperties(value = { "valoracion" })
	interface DanoImplicadoMixIn {}
	
	/**
	 * DanoDiversos omits danoImplicado.
	 */
	@JsonIgnoreProperties(value = { "danoImplicado" })
	interface DanoDiversosMixIn {}
	
	/**
	 * SubGarantia omits valoracion.
	 */
	@JsonIgnoreProperties(value = { "valoracion" })
	interface SubgarantiaMixIn {}
	
	/**
	 * Bien omits valoracion.
	 */
	@JsonIgnoreProperties(value = { "valoracion" })
	interface BienMixIn {}
	
	/**
	 * Limite omits valoracion.
	 */
	@JsonIgnoreProperties(value = { "valoracion" })
	interface LimiteMixIn {}
	
	/**
	 * ValoracionDiversosResumen omits valoracion.
	 */
	@JsonIgnoreProperties(value = { "valoracion" })
	interface ValoracionDiversosResumenMixIn {}
	
	/**
	 * Recobro omits valoracionDiversosResumen.
	 */
	@JsonIgnoreProperties(value = { "valoracionDiversosResumen" })
	interface RecobroMixIn {}
	
	/**
	 * Concurrencia omits valoracionDiversosResumen.
	 */
	@JsonIgnoreProperties(value = { "valoracionDiversosResumen" })
	interface ConcurrenciaMixIn {}

	/**
	 * ReparadorImplicado omits valoracionDiversosResumen, like Recobro and Concurrencia.
	 */
	@JsonIgnoreProperties(value = { "valoracionDiversosResumen" })
	interface ReparadorImplicadoMixIn {}
	

	/* -------------------------
	 * FOTOGRAFIAS	 
	 * ----------------------------------------------------------------- */
	
	@JsonIgnoreProperties(value = { "repositorio" })	
	interface FotografiaMixIn {
		@JsonIgnore
		String getDirectorio(String perito);		
		@JsonIgnore
		String getPath(String foto);		
		@JsonIgnore
	    String getPath();		
		
		@JsonSerialize(as = EntidadBasica.class)
	    Visita getVisita();
	}
	
	
	/* -------------------------
	 * CONFIGURACIÓN FACTURACIÓN 
	 * ------------------------- */	
	
	@JsonIgnoreProperties(value = { "gabinete", "repositorio" })
	interface ConfiguracionFacturacionMixIn {}		
	
}
