/*
 * Builds a summary of one intervention as seen by one staff member, mostly to work out in advance
 * what that person may do on it. The main constructors store their inputs and then run
 * initInfoTraslado and initPermisos, in that order. The first finds the transfers that the
 * person's office sent or received, with their access, closure and communication types. The second
 * combines those results with the person's effective permissions, the expedient lock and the
 * intervention state to set the perm flags read through the getters. Helper methods build the sets
 * of experts and staff taking part, and several settable fields carry extra context that callers
 * fill in afterwards.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom;

import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.control.permisos.Permisos;
import es.selrador.fcpw.plinper.model.control.permisosInvitado.PermisosInvitado;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.configuracioninformes.ConfiguracionInformes;
import es.selrador.fcpw.plinper.model.entorno.facturacion.ConfiguracionFacturacion;
import es.selrador.fcpw.plinper.model.entorno.hito.Hito;
import es.selrador.fcpw.plinper.model.entorno.hito.ResultadoHito;
import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionAdministrativo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.IntervencionPerito;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Traslado;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Clase que encapsula el Personal que accede, la Intervencion en la que accede, y el resultado en caso de ser un resultado de hito.
 * Ademas utiliza esta info para extraer mas datos, como:
 * <ul>
 * <li>Si el personal es del gabinete propietario de la intervencion o de otro.</li>
 * <li>Los datos del traslado recibido o enviado y los permisos del personal que accede.</li>
 * </ul>
 *
 */
public class ResumenIntervencion
{
    private Personal personal;
    private Intervencion intervencion;
    private Gabinete trasladoRecibidoDe;
    private Gabinete trasladoEnviadoA;
    private Traslado trasladoRecibido;
    private Traslado trasladoEnviado;
    /**
     * The transfer types start as VER and NO and keep those values unless initInfoTraslado finds a
     * transfer received by the accessing office.
     */
    private Traslado.TipoAcceso trasladoTipoAcceso = Traslado.TipoAcceso.VER;
    private Traslado.TipoCierre trasladoTipoCierre = Traslado.TipoCierre.NO;
    private Traslado.TipoComunicacion trasladoTipoComunicacion = Traslado.TipoComunicacion.NO;
    /**
     * These defaults stay in place on instances built without initPermisos: blocked is true and
     * every other permission flag is false.
     */
    private boolean permBloqueado = true;
    private boolean permAnadirPeritos = false;
    private boolean permPuedeTrasladar = false;
    private boolean permCambiarEstado = false;
    private boolean permModificarIntervencion = false;
    private boolean permCrearAmpliacion = false;
    private boolean permCrearSeguimiento = false;
    private ResultadoHito resultadoHito;
    private AvisosIntervencion avisosIntervencion;
    private List<Hito> hitosCompatibles;
    private EstadoFacturacionIntervencion estadoFacturacion;
    private List<IntervencionAdministrativo> administrativosResponsables;
    private PermisosInvitado permisosInvitado;
    /**
     * Final, so every constructor must assign it; only the constructor that takes it as an
     * argument can set it to true.
     */
    private final boolean usarResolucionOriginalFotos;
    private boolean comunicacionesUrgentes;
    private ConfiguracionInformes configuracionInformes;
    private ConfiguracionFacturacion configuracionFacturacion;

    /**
     * These three flags also have public setters, so a caller can override the values computed in
     * initPermisos.
     */
    private boolean permCrearVisitas = false;
    private boolean permModificarDestinoVisitas = false;
    private boolean permModificarLiquidaciones = false;
    
    public Personal getPersonalAccede()
    {
        return personal;
    }

    public Gabinete getGabineteAccede()
    {
        // Reads through personal, so on instances built by the billing-only constructor, which
        // leaves personal null, this throws NullPointerException.
        return personal.getGabinete();
    }

    /**
     * Matches each transfer of the intervention against the accessing person's office id. A
     * transfer sent by that office fills the sent fields, and a transfer received by it fills the
     * received fields and the three transfer types.
     */
    private void initInfoTraslado()
    {
        long gabineteAccesoId = this.personal.getGabinete().getId();

        // Both checks run on every transfer and are independent. When several transfers match in
        // the same direction, the last one in iteration order overwrites the earlier ones.
        for (Traslado traslado : this.intervencion.getTraslados())
        {
            if (gabineteAccesoId == traslado.getGabineteRealiza().getId())
            {
                this.trasladoEnviado = traslado;
                this.trasladoEnviadoA = traslado.getGabineteRecibe();
            }
            if (gabineteAccesoId == traslado.getGabineteRecibe().getId())
            {
                this.trasladoRecibido = traslado;
                this.trasladoRecibidoDe = traslado.getGabineteRealiza();
                // A null type on the transfer falls back to the same default as the field, so the
                // getters never return null for these three types.
                this.trasladoTipoAcceso = traslado.getTipoAcceso() != null ? traslado.getTipoAcceso() : Traslado.TipoAcceso.VER;
                this.trasladoTipoCierre = traslado.getTipoCierre() != null ? traslado.getTipoCierre() : Traslado.TipoCierre.NO;
                this.trasladoTipoComunicacion = traslado.getTipoComunicacion() != null ? traslado.getTipoComunicacion() : Traslado.TipoComunicacion.NO;
            }
        }
    }

    /**
     * Needs a fully loaded intervention, with its transfers, expedient and state, and a person
     * with an office, because both init methods dereference them without null checks.
     */
    public ResumenIntervencion(Personal personal, Intervencion intervencion, ResultadoHito resultadoHito)
    {
        this.personal = personal;
        this.intervencion = intervencion;
        this.resultadoHito = resultadoHito;
        this.usarResolucionOriginalFotos = false;

        // The order matters: initPermisos reads trasladoTipoAcceso and trasladoRecibido, which
        // only initInfoTraslado sets.
        initInfoTraslado();
        initPermisos();
    }

    /**
     * Construtor con avisos, hitos compatibles, estado de facturacion e administrativos responsables
     */
    public ResumenIntervencion(Personal personal, Intervencion intervencion, 
    			AvisosIntervencion avisosIntervencion, List<Hito> hitosCompatibles, 
    			EstadoFacturacionIntervencion estadoFacturacion, List<IntervencionAdministrativo> administrativosResponsables, 
    			boolean usarResolucionOriginalFotos)
    {
        this.personal = personal;
        this.intervencion = intervencion;
        this.avisosIntervencion = avisosIntervencion;
        this.hitosCompatibles = hitosCompatibles;
        this.estadoFacturacion = estadoFacturacion;
        this.administrativosResponsables = administrativosResponsables;
        this.usarResolucionOriginalFotos = usarResolucionOriginalFotos;

        initInfoTraslado();
        initPermisos();
    }

    /**
     * Construtor especial soio para o servizo web; non calcula traslados nin permisos
     * Baixo ningun concepto utilizar para outros fins
     * 
     */
    public ResumenIntervencion(Personal personal, Intervencion intervencion, boolean foraServizoWeb)
    {
        // Passing true throws IllegalArgumentException. With false, only the two references are
        // stored, so the transfer fields and perm flags keep their defaults (blocked true,
        // everything else false).
        if (foraServizoWeb)
        {
            throw new IllegalArgumentException("Construtor so para servizo web");
        }
        this.personal = personal;
        this.intervencion = intervencion;
        this.usarResolucionOriginalFotos = false;
    }
    
    /**
     * Construtor especial para recuperar a informacion de facturacion da intervencion
     * 
     */
    public ResumenIntervencion(Intervencion intervencion, EstadoFacturacionIntervencion estadoFacturacion)
    {
		// Leaves personal null and computes no permissions, so only the intervention and
		// billing-state getters are usable; isPropietario and the other methods that read personal
		// would throw NullPointerException.
		this.intervencion = intervencion;
        this.estadoFacturacion = estadoFacturacion;
        this.usarResolucionOriginalFotos = false;
	}

    public ResumenIntervencion(Personal personal, Intervencion intervencion)
    {
        // The null literal cannot convert to boolean, so this call resolves to the ResultadoHito
        // constructor and runs the full transfer and permission setup.
        this(personal, intervencion, null);
    }

    public boolean isPropietario()
    {
        // Compares the numeric ids of the person's office and of the office that owns the
        // intervention's expedient; longValue makes this a comparison of values rather than of
        // Long references.
        return (personal.getGabinete().getId().longValue() == this.intervencion.getExpediente().getGabinete().getId().longValue());
    }

    public Intervencion getIntervencion()
    {
        return intervencion;
    }

    public Gabinete getTrasladoRecibidoDe()
    {
        return trasladoRecibidoDe;
    }

    public Gabinete getTrasladoEnviadoA()
    {
        return trasladoEnviadoA;
    }

    public Traslado getTrasladoRecibido()
    {
        return trasladoRecibido;
    }

    public Traslado getTrasladoEnviado()
    {
        return trasladoEnviado;
    }

    public Traslado.TipoAcceso getTrasladoTipoAcceso()
    {
        return trasladoTipoAcceso;
    }

    public Traslado.TipoCierre getTrasladoTipoCierre()
    {
        return trasladoTipoCierre;
    }

    public Traslado.TipoComunicacion getTrasladoTipoComunicacion()
    {
        return trasladoTipoComunicacion;
    }
    
    public boolean isPermBloqueado()
    {
        return permBloqueado;
    }

    public boolean isPermAnadirPeritos()
    {
        return permAnadirPeritos;
    }

    public boolean isPermPuedeTrasladar()
    {
        return permPuedeTrasladar;
    }

    public boolean isPermCambiarEstado()
    {
        return permCambiarEstado;
    }

    public boolean isPermModificarIntervencion()
    {
        return permModificarIntervencion;
    }

    public boolean isPermCrearAmpliacion()
    {
        return permCrearAmpliacion;
    }

    public boolean isPermCrearSeguimiento()
    {
        return permCrearSeguimiento;
    }
    
    /**
     * Derives every perm flag from the effective permissions, the expedient lock, the intervention
     * state and the transfer fields. A consultor skips the whole inner block, so all edit-related
     * flags stay false for that person.
     */
    private void initPermisos()
    {
        Permisos permisosEfectivos = Permisos.calcularPermisosEfectivos(this.personal);
        EstadoIntervencion estadoIntervencion = this.intervencion.getEstado();
        EstadoIntervencion.Estado estado = estadoIntervencion.getEstado();

        // Every later rule except permCrearVisitas and permCambiarEstado requires this flag to be
        // false.
        this.permBloqueado = this.intervencion.getExpediente().isBloqueado();

        // Soio se crean visitas se o perito non cerrou ou a intervencion esta modificada
        boolean blnNoCrearVisitas = this.intervencion.getEstado().getCierrePerito().equals(EstadoIntervencion.EstadoCierre.CERRADO);
        // Example: if the expert has closed and the state is ABIERTA, the result is false; if the
        // expert has closed and the state is MODIFICADA, it is true; if the expert has not closed,
        // it is true whatever the state.
        this.permCrearVisitas = !blnNoCrearVisitas || (this.intervencion.getEstado().getEstado().equals(EstadoIntervencion.Estado.MODIFICADA));
        
        if (!permisosEfectivos.getConsultor())
        {
           // Editing requires an unlocked expedient, plus either ownership or a received transfer
           // with EDITAR access that is no longer PENDIENTE. EDITAR can only be set together with
           // trasladoRecibido, so the dereference always has a transfer to read.
           this.permModificarIntervencion = !this.permBloqueado && (isPropietario() || (trasladoTipoAcceso == Traslado.TipoAcceso.EDITAR && trasladoRecibido.getEstado() != Traslado.Estado.PENDIENTE));
           if(this.permModificarIntervencion)
           {
              // The base rule is narrowed by role. A person who is neither administrator, holder
              // of expedient permissions nor expert keeps the base result unchanged.
              if(this.personal.getAdministrador() || permisosEfectivos.getExpedientes())
              {
                 // Los que tienen permisos en expedientes (Administradores tambien), solo no podran editar intervenciones cerradas o anuladas.
                 this.permModificarIntervencion = (estado != EstadoIntervencion.Estado.CERRADA && estado != EstadoIntervencion.Estado.ANULADA);
              }
              else if(this.personal.getPerito())
              {
                 // Pendente de cierre do responsable: soio o responsable do perito que cerrou
                 this.permModificarIntervencion = estado == EstadoIntervencion.Estado.ABIERTA;
                // In PENDIENTE_CIERRE_RESPONSABLE, editing goes only to someone whose
                // getResponsableDe list contains the expert who closed, matched by id. With no
                // closing expert recorded, the result is false.
                if (estado == EstadoIntervencion.Estado.PENDIENTE_CIERRE_RESPONSABLE) {
                	Personal peritoCerro = this.intervencion.getEstado().getPeritoCerro();
                	this.permModificarIntervencion = false;
                    if (peritoCerro != null) {
	                    for (Personal p : this.personal.getResponsableDe())
	                    {
	                        if (peritoCerro.getId().equals(p.getId())) {
	                            this.permModificarIntervencion = true;
	                            break;
	                        }
	                    }
                	}
                }
              }
           }

           // Uses the same base rule as permModificarIntervencion, but then only ANULADA blocks,
           // so a CERRADA intervention still allows liquidation changes.
           this.permModificarLiquidaciones = !this.permBloqueado && (isPropietario() || (trasladoTipoAcceso == Traslado.TipoAcceso.EDITAR && trasladoRecibido.getEstado() != Traslado.Estado.PENDIENTE));
           if(this.permModificarLiquidaciones)
           {
              if(this.personal.getAdministrador() || permisosEfectivos.getExpedientes())
              {
                 // Los que tienen permisos en expedientes (Administradores tambien), solo no podran modificar liquidaciones de intervenciones anuladas.
                 this.permModificarLiquidaciones = (estado != EstadoIntervencion.Estado.ANULADA);
              }
              else if(this.personal.getPerito())
              {
                 this.permModificarLiquidaciones = (estado != EstadoIntervencion.Estado.ANULADA);
                // This overrides the line above with the same responsible-person check used for
                // editing, so a responsible person can change liquidations here while other
                // experts cannot.
                if (estado == EstadoIntervencion.Estado.PENDIENTE_CIERRE_RESPONSABLE) {
                	Personal peritoCerro = this.intervencion.getEstado().getPeritoCerro();
                	this.permModificarLiquidaciones = false;
                    if (peritoCerro != null) {
	                    for (Personal p : this.personal.getResponsableDe())
	                    {
	                        if (peritoCerro.getId().equals(p.getId())) {
	                            this.permModificarLiquidaciones = true;
	                            break;
	                        }
	                    }
                	}
                }
              }
           }

           // The chained && stops at the first false term, so getAmpliacionDe is only dereferenced
           // once the earlier conditions all hold.
           this.permCrearAmpliacion = !this.permBloqueado &&
                 (this.personal.getAdministrador() || this.personal.getAdministrativo()) &&
                 isPropietario() &&
                 TipoIntervencion.isTipoValoracion(this.intervencion.getTipo(), new ArrayList<TipoIntervencion>(){{add(TipoIntervencion.SEGUIMIENTO_REPARACION);}}) &&
                 estado == EstadoIntervencion.Estado.CERRADA &&
                 // soio se a intervencion ampliada, se a hai, esta cerrada
                 (this.intervencion.getAmpliacionDe() == null || this.intervencion.getAmpliacionDe().getEstado().getEstado() == EstadoIntervencion.Estado.CERRADA);
           
           // A damage extension counts the extensions of its parent intervention, while any other
           // type counts its own. Example: 8 existing extensions allow one more, and 9 block it.
           if (this.intervencion.getTipo() == TipoIntervencion.AMPLIACION_DANOS) {
        	   this.permCrearAmpliacion = this.permCrearAmpliacion && this.intervencion.getAmpliacionDe().getAmpliaciones().size() < 9;
           }
           else {
        	   this.permCrearAmpliacion = this.permCrearAmpliacion && this.intervencion.getAmpliaciones().size() < 9;
           }
           // soio con permiso de crear expedientes
           this.permCrearAmpliacion = this.permCrearAmpliacion && permisosEfectivos.isExpedientesCrear();

           // The double-brace initialisation creates an anonymous ArrayList subclass that holds
           // both types.
           List<TipoIntervencion> tiposValoracion = new ArrayList<TipoIntervencion>() {{add(TipoIntervencion.AMPLIACION_DANOS); add(TipoIntervencion.SEGUIMIENTO_REPARACION);}};

           // Example: an expedient with 25 interventions still allows one more follow-up, and one
           // with 26 does not.
           this.permCrearSeguimiento = !this.permBloqueado &&
                 (this.personal.getAdministrador() || this.personal.getAdministrativo()) &&
                 isPropietario() &&
                 TipoIntervencion.isTipoValoracion(this.intervencion.getTipo(), tiposValoracion) &&
                 estado == EstadoIntervencion.Estado.CERRADA &&
                 // soio se permiten menos de 26 intervencions por expediente
                 this.intervencion.getExpediente().getIntervenciones().size() < 26;

           // soio con permiso de crear expedientes
           this.permCrearSeguimiento = this.permCrearSeguimiento && permisosEfectivos.isExpedientesCrear();

           // Both variables read the same closing expert; each is compared with the accessing
           // person for its own pending-closure state below.
           Personal peritoCerroAdministrativo = estadoIntervencion.getPeritoCerro();
           Personal peritoCerroResponsable = estadoIntervencion.getPeritoCerro();;

           // Changing state is allowed when editing is allowed, when the person is an
           // administrator or holds expedient permissions, or when the intervention is pending
           // administrative or responsible closure and this person is the expert who closed it.
           // The last case works even on a locked expedient.
           this.permCambiarEstado = this.permModificarIntervencion ||
                 (this.personal.getAdministrador()) ||
                 (permisosEfectivos.getExpedientes()) ||
                 (estado == EstadoIntervencion.Estado.PENDIENTE_CIERRE_ADMINISTRATIVO && peritoCerroAdministrativo != null && peritoCerroAdministrativo.getId().equals(this.personal.getId())) ||
                 (estado == EstadoIntervencion.Estado.PENDIENTE_CIERRE_RESPONSABLE && peritoCerroResponsable != null && peritoCerroResponsable.getId().equals(this.personal.getId()));

           // Adding experts needs an administrator or expedient permissions, a state that is
           // neither CERRADA nor ANULADA, and ownership or EDITAR access on a received transfer.
           this.permAnadirPeritos = !this.permBloqueado &&
                 ((this.personal.getAdministrador()) ||	(permisosEfectivos.getExpedientes())) &&
                 (estado != EstadoIntervencion.Estado.CERRADA && estado != EstadoIntervencion.Estado.ANULADA) &&
                 (isPropietario() ||	(trasladoTipoAcceso == Traslado.TipoAcceso.EDITAR));

            // trasladoEnviado == null means the office has not already sent this intervention, so
            // each office can forward it only once.
            this.permPuedeTrasladar = !this.permBloqueado &&
                 	trasladoEnviado == null &&
                 	(this.personal.getAdministrador() || this.personal.getAdministrativo()) &&
                 	estado != EstadoIntervencion.Estado.CERRADA &&
                 	estado != EstadoIntervencion.Estado.ANULADA &&
                 	(isPropietario() || (trasladoTipoAcceso == Traslado.TipoAcceso.EDITAR));
        }


        // O destino das visitas soio se modifica co perito cerrado e o administrativo aberto ou reaberto
        boolean blnModificarDestinoVisitas = this.intervencion.getEstado().getCierrePerito().equals(EstadoIntervencion.EstadoCierre.CERRADO);
        // The expert must be closed and the administrative closure ABIERTO or REABIERTO. The
        // result is then also tied to permModificarIntervencion, which stays false for consultors.
        blnModificarDestinoVisitas = blnModificarDestinoVisitas &&
        		(this.intervencion.getEstado().getCierreAdministrativo().equals(EstadoIntervencion.EstadoCierre.ABIERTO) ||
        		 this.intervencion.getEstado().getCierreAdministrativo().equals(EstadoIntervencion.EstadoCierre.REABIERTO));
        this.permModificarDestinoVisitas = blnModificarDestinoVisitas && this.permModificarIntervencion;
    }

    public EstadoFacturacionIntervencion getEstadoFacturacion()
    {
        return estadoFacturacion;
    }
    
    /**
     * Checks whether the expert id appears among the experts linked to the intervention who belong
     * to the given office.
     */
    public boolean personaParticipa(long peritoId, long gabineteId)
    {
        Set<Long> peritosIds = peritosIntervencionGabinete(gabineteId);

        boolean participa = false;
        for (Long id : peritosIds)
        {
            // id is a Long and peritoId a long, so Java unboxes id and compares the numeric
            // values.
            if (id == peritoId)
            {
                participa = true;
                break;
            }
        }

        return participa;
    }

    /**
     * The HashSet removes duplicates, so a principal expert who is also assigned appears once.
     */
    public Set<Long> peritosIntervencion()
    {
        Set<Long> peritosId = new HashSet<>();
        for (IntervencionPerito ip : this.intervencion.getPeritosAsignados())
        {
            peritosId.add(ip.getPerito().getId());
        }
        
        if (this.intervencion.getExpediente().getPeritoPrincipal() != null)
        {
            peritosId.add(this.intervencion.getExpediente().getPeritoPrincipal().getId());
        }

        return peritosId;
    }

    /**
     * Unlike peritosIntervencion, this method accepts a null assignment list and filters each
     * expert by perteneceGabinete.
     */
    public Set<Long> peritosIntervencionGabinete(long gabineteId)
    {
        Set<Long> peritosId = new HashSet<>();
        if (this.intervencion.getPeritosAsignados() != null)
        {
            for (IntervencionPerito ip : this.intervencion.getPeritosAsignados())
            {
                if (ip.getPerito().perteneceGabinete(gabineteId))
                {
                    peritosId.add(ip.getPerito().getId());
                }
            }
        }

        // The expedient's principal expert is added only when that expert also belongs to the
        // given office.
        if (this.intervencion.getExpediente().getPeritoPrincipal() != null && this.intervencion.getExpediente().getPeritoPrincipal().perteneceGabinete(gabineteId))
        {
            peritosId.add(this.intervencion.getExpediente().getPeritoPrincipal().getId());
        }

        return peritosId;
    }

    public List<IntervencionAdministrativo> getAdministrativosResponsables()
    {
        return administrativosResponsables;
    }

    public Set<Personal> getPersonalIntervencion()
    {
        // Orders by display name, then by id as a tie-breaker. A person with the same id compares
        // as equal, so someone who is both administrative and assigned expert is kept once.
        Comparator<Personal> comparator = new Comparator<Personal>()
        {
            @Override
            public int compare(Personal o1, Personal o2)
            {
                if (o1.getId().equals(o2.getId())) return 0;
                int cmp = o1.getNombreMostrar().compareTo(o2.getNombreMostrar());
                if (cmp != 0) return cmp;
                return o1.getId().compareTo(o2.getId());
            }
        };
        Set<Personal> personal = new TreeSet<>(comparator);

        // Requires administrativosResponsables to be non-null, and only the constructor with
        // avisos sets it; on other instances this loop throws NullPointerException.
        for (IntervencionAdministrativo ia : getAdministrativosResponsables())
        {
            personal.add(ia.getAdministrativo());
        }

        for (IntervencionPerito ip : getIntervencion().getPeritosAsignados())
        {
            personal.add(ip.getPerito());
        }

        return personal;
    }

    public ResultadoHito getResultadoHito()
    {
        return resultadoHito;
    }

    public PermisosInvitado getPermisosInvitado()
    {
        return permisosInvitado;
    }

    public void setPermisosInvitado(PermisosInvitado permisosInvitado)
    {
        this.permisosInvitado = permisosInvitado;
    }
    
    public boolean isMostrarAliasBienes()
    {
    	// True only for one particular communication protocol constant; every other protocol, and
    	// null, gives false.
    	return this.getIntervencion().getProtocoloComunicacion() == ProtocoloComunicacion.CASER;    	
    }

	public boolean isUsarResolucionOriginalFotos() {
		return usarResolucionOriginalFotos;
	}

	public boolean isComunicacionesUrgentes()
	{
		return comunicacionesUrgentes;
	}

	public void setComunicacionesUrgentes(boolean comunicacionesUrgentes)
	{
		// Not set by any constructor; it stays false until a caller sets it.
		this.comunicacionesUrgentes = comunicacionesUrgentes;
	}
	
	public ConfiguracionInformes getConfiguracionInformes()
	{
		return configuracionInformes;
	}

	public void setConfiguracionInformes(ConfiguracionInformes configuracionInformes)
	{
		// Like configuracionFacturacion and permisosInvitado, this is only filled by its setter
		// and is null until then.
		this.configuracionInformes = configuracionInformes;
	}

	public void setAvisosIntervencion(AvisosIntervencion avisosIntervencion) {
		this.avisosIntervencion = avisosIntervencion;
	}

	public AvisosIntervencion getAvisosIntervencion() {
		return avisosIntervencion;
	}

	public List<Hito> getHitosCompatibles() {
		return hitosCompatibles;
	}

	public ConfiguracionFacturacion getConfiguracionFacturacion()
	{
		return configuracionFacturacion;
	}

	public void setConfiguracionFacturacion(ConfiguracionFacturacion configuracionFacturacion)
	{
		this.configuracionFacturacion = configuracionFacturacion;
	}

	public boolean isPermCrearVisitas()
	{
		return permCrearVisitas;
	}

	public void setPermCrearVisitas(boolean permCrearVisitas)
	{
		// Replaces the value computed in initPermisos; the constructors do not read it back.
		this.permCrearVisitas = permCrearVisitas;
	}

	public boolean isPermModificarDestinoVisitas()
	{
		return permModificarDestinoVisitas;
	}

	public void setPermModificarDestinoVisitas(boolean permModificarDestinoVisitas)
	{
		this.permModificarDestinoVisitas = permModificarDestinoVisitas;
	}

	/**
	 * Named with get rather than is, unlike the other permission accessors; it returns the flag
	 * computed for liquidation changes.
	 */
	public boolean getPermModificarLiquidaciones()
	{
		return this.permModificarLiquidaciones;
	}
}
