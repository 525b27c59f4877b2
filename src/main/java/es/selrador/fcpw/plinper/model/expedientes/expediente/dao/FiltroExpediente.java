/*
 * Holds the criteria for an expediente search as a mutable bean: free text, an enum branch and
 * state, several entity ids, three date ranges and a set of boolean flags, all set through plain
 * getters and setters. clear() resets most of it by first calling clearFilterFields() for the
 * text, enum and id criteria and then resetting the flags, the encargo date range and the personal
 * counter. hayCriteriosBusqueda() reports whether at least one of six specific criteria is
 * present, and isBusquedaDesdeContadoresLimitada() depends only on the sinConcertar flag.
 * toString() renders most fields for logging.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.dao;

import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

public class FiltroExpediente {

	/**
	 * Counts as a search criterion only when it has a non-whitespace character; null, "" and "   "
	 * are all treated as absent by hayCriteriosBusqueda().
	 */
	private String filtroTextual;
	private Expediente.Ramo ramo;
	private Long companiaId;
	private Long clienteId;
	/**
	 * Unlike the other identifiers, this one is a String, and it does not count towards
	 * hayCriteriosBusqueda().
	 */
	private String intervencionId;
	private EstadoIntervencion.EstadoBusqueda estado;
	private Long peritoId;
	private Long peritoResponsableIntervencionId;
    private Long peritoIntervinienteId;
    private Long administrativoResponsableId;
    private Long gabineteRecibeTrasladoId;

	/**
	 * Paired with contadorPersonal; clear() resets both together, to false and null.
	 */
	private boolean usarContadorPersonal;
	
	private Long gabineteRealizaTrasladoId;
	
	/**
	 * Each date criterion is a Desde/Hasta pair of nullable Calendars; only the encargo pair is
	 * reset by clear(), while the cierre and facturacion pairs keep their values.
	 */
	private Calendar fechaEncargoDesde;
	private Calendar fechaEncargoHasta;
	
	private Calendar fechaCierreDesde;
	private Calendar fechaCierreHasta;
	
	private Calendar fechaFacturacionDesde;
	private Calendar fechaFacturacionHasta;
	
	/**
	 * These six flags start false, are all reset to false by clear(), and none of them makes
	 * hayCriteriosBusqueda() return true.
	 */
	private boolean intervencionesRecibidas = false;
	private boolean intervencionesNuevas = false;
	private boolean intervencionesSinConcertar = false;
	private boolean intervencionesFueraDePlazo = false;
	private boolean intervencionesCaducidad24h = false;
    private boolean intervencionesConIncidencias = false;

	private Long contadorPersonal;
	

	// filtros de fecha
	private boolean fechaVisitaPendiente = false;
	
	
	// filtros de búsqueda para tener en cuenta en la búsqueda a los peritos implicados
	// en la intervencion o expediente (no solo el resposable)
	private boolean incluirImplicadosEnBusqueda;
	

	/**
	 * Neither clear() nor clearFilterFields() touches this flag, so once set it survives both
	 * resets.
	 */
	private boolean noUsarBusquedaAlmacenada = false;

	//Getters y setters
	
	public String getFiltroTextual() {
		return filtroTextual;
	}
	public void setFiltroTextual(String filtroTextual) {
		this.filtroTextual = filtroTextual;
	}
	
	public Expediente.Ramo getRamo() {
		return ramo;
	}
	public void setRamo(Expediente.Ramo ramo) {
		this.ramo = ramo;
	}

	public Long getCompaniaId() {
		return this.companiaId;
	}
	public void setCompaniaId (Long companiaId) {
		this.companiaId = companiaId;
	}

	public Long getClienteId() {
		return this.clienteId;
	}
	public void setClienteId (Long clienteId) {
		this.clienteId = clienteId;
	}

	
	public String getIntervencionId() {
		return intervencionId;
	}
	public void setIntervencionId(String intervencionId) {
		this.intervencionId = intervencionId;
	}
	
	public Calendar getFechaEncargoDesde() {
		return fechaEncargoDesde;
	}
	public void setFechaEncargoDesde(Calendar fechaEncargoDesde) {
		this.fechaEncargoDesde = fechaEncargoDesde;
	}

	public Calendar getFechaEncargoHasta() {
		return fechaEncargoHasta;
	}
	public void setFechaEncargoHasta(Calendar fechaEncargoHasta) {
		this.fechaEncargoHasta = fechaEncargoHasta;
	}
	
	
	public Calendar getFechaCierreDesde() {
		return fechaCierreDesde;
	}
	public void setFechaCierreDesde(Calendar fechaCierreDesde) {
		this.fechaCierreDesde = fechaCierreDesde;
	}
	
	public Calendar getFechaCierreHasta() {
		return fechaCierreHasta;
	}
	public void setFechaCierreHasta(Calendar fechaCierreHasta) {
		this.fechaCierreHasta = fechaCierreHasta;
	}
	
	
	public Calendar getFechaFacturacionDesde() {
		return fechaFacturacionDesde;
	}
	public void setFechaFacturacionDesde(Calendar fechaFacturacionDesde) {
		this.fechaFacturacionDesde = fechaFacturacionDesde;
	}

	public Calendar getFechaFacturacionHasta() {
		return fechaFacturacionHasta;
	}
	public void setFechaFacturacionHasta(Calendar fechaFacturacionHasta) {
		this.fechaFacturacionHasta = fechaFacturacionHasta;
	}

	
	
	public EstadoIntervencion.EstadoBusqueda getEstado() {
		return estado;
	}
	public void setEstado(EstadoIntervencion.EstadoBusqueda estado) {
		this.estado = estado;
	}

	public Long getPeritoId() {
		return peritoId;
	}
	public void setPeritoId(Long peritoId) {
		this.peritoId = peritoId;
	}

	public boolean getIntervencionesRecibidas() {
		return intervencionesRecibidas;
	}
	public void setIntervencionesRecibidas(boolean intervencionesRecibidas) {
		this.intervencionesRecibidas = intervencionesRecibidas;
	}
	
	public boolean getIntervencionesNuevas() {
		return intervencionesNuevas;
	}
	public void setIntervencionesNuevas(boolean intervencionesNuevas) {
		this.intervencionesNuevas = intervencionesNuevas;
	}

	public boolean getIntervencionesSinConcertar() {
		return intervencionesSinConcertar;
	}
	public void setIntervencionesSinConcertar(boolean intervencionesSinConcertar) {
		this.intervencionesSinConcertar = intervencionesSinConcertar;
	}
	public boolean getIntervencionesFueraDePlazo() {
		return intervencionesFueraDePlazo;
	}
	public void setIntervencionesFueraDePlazo(boolean intervencionesFueraDePlazo) {
		this.intervencionesFueraDePlazo = intervencionesFueraDePlazo;
	}

	public boolean getIntervencionesCaducidad24h() {
		return intervencionesCaducidad24h;
	}
	public void setIntervencionesCaducidad24h(boolean intervencionesCaducidad24h) {
		this.intervencionesCaducidad24h = intervencionesCaducidad24h;
	}

    public boolean getIntervencionesConIncidencias() {
        return intervencionesConIncidencias;
    }
    public void setIntervencionesConIncidencias(boolean intervencionesConIncidencias) {
        this.intervencionesConIncidencias = intervencionesConIncidencias;
    }

    public Long getPeritoIntervinienteId() {
        return peritoIntervinienteId;
    }
    public void setPeritoIntervinienteId(Long peritoIntervinienteId) {
        this.peritoIntervinienteId = peritoIntervinienteId;
    }

    public Long getAdministrativoResponsableId() {
		return administrativoResponsableId;
	}
	public void setAdministrativoResponsableId(Long administrativoResponsableId) {
		this.administrativoResponsableId = administrativoResponsableId;
	}
	
	public Long getContadorPersonal() {
		return contadorPersonal;
	}
	public void setContadorPersonal(Long contadorPersonal) {
		this.contadorPersonal = contadorPersonal;
	}
	public boolean isUsarContadorPersonal() {
		return usarContadorPersonal;
	}
	public void setUsarContadorPersonal(boolean usarContadorPersonal) {
		this.usarContadorPersonal = usarContadorPersonal;
	}
	
	public Long getPeritoResponsableIntervencionId() {
        return peritoResponsableIntervencionId;
    }
	public void setPeritoResponsableIntervencionId(
            Long peritoResponsableIntervencionId) {
        this.peritoResponsableIntervencionId = peritoResponsableIntervencionId;
    }
	
	
	public Long getGabineteRecibeTrasladoId() {
        return gabineteRecibeTrasladoId;
    }
    public void setGabineteRecibeTrasladoId(Long gabineteRecibeTrasladoId) {
        this.gabineteRecibeTrasladoId = gabineteRecibeTrasladoId;
    }

    public Long getGabineteRealizaTrasladoId() {
    	return gabineteRealizaTrasladoId;
    }
    public void setGabineteRealizaTrasladoId(Long gabineteRealizaTrasladoId) {
    	this.gabineteRealizaTrasladoId = gabineteRealizaTrasladoId;
    }
	public boolean getFechaVisitaPendiente() {
		return fechaVisitaPendiente;
	}
	public void setFechaVisitaPendiente(boolean fechaVisitaPendiente) {
		this.fechaVisitaPendiente = fechaVisitaPendiente;
	}
	
	
	public boolean isIncluirImplicadosEnBusqueda() {
		return incluirImplicadosEnBusqueda;
	}
	public void setIncluirImplicadosEnBusqueda(boolean incluirImplicadosEnBusqueda) {
		this.incluirImplicadosEnBusqueda = incluirImplicadosEnBusqueda;
	}
	
	public boolean isNoUsarBusquedaAlmacenada() {
		return noUsarBusquedaAlmacenada;
	}
	public void setNoUsarBusquedaAlmacenada(boolean noUsarBusquedaAlmacenada) {
		this.noUsarBusquedaAlmacenada = noUsarBusquedaAlmacenada;
	}
	/**
	 * Returns exactly the value of intervencionesSinConcertar; the other intervention flags have
	 * no effect on the result.
	 */
	public boolean isBusquedaDesdeContadoresLimitada() {
		if(intervencionesSinConcertar)
			return true;
		else
			return false;
	}
	
	//Metodos
	
	//inicializa filtros
	public void clear() {
		
		// Nulls the text, enum and id criteria first; the lines below then reset the fields that
		// clearFilterFields() leaves alone.
		clearFilterFields();

		intervencionesRecibidas = false;
		intervencionesNuevas = false;
		intervencionesSinConcertar = false;
		intervencionesFueraDePlazo = false;
		intervencionesCaducidad24h = false;
        intervencionesConIncidencias = false;

		fechaVisitaPendiente = false;
		
		// Only the encargo range is cleared here; the cierre and facturacion ranges and
		// noUsarBusquedaAlmacenada keep their current values.
		fechaEncargoDesde = null;
		fechaEncargoHasta = null;
		
		usarContadorPersonal = false;
		contadorPersonal = null;
		
		incluirImplicadosEnBusqueda = false;
	}

	/**
	 * Nulls only the twelve text, enum and id fields, leaving the boolean flags, every date range
	 * and the personal counter as they are, so callers can drop those criteria while keeping
	 * counter and date settings.
	 */
	public void clearFilterFields() {
        filtroTextual = null;
        ramo = null;
        companiaId = null;
        clienteId = null;
        intervencionId = null;
        estado = null;
        peritoId = null;
        peritoResponsableIntervencionId = null;
        peritoIntervinienteId = null;
        administrativoResponsableId = null;
        gabineteRecibeTrasladoId = null;
        gabineteRealizaTrasladoId = null;
	}
	
	// Retorna True cuando al menos exista un criterio de busqueda
	public boolean hayCriteriosBusqueda() {
		
		// Each check returns as soon as one criterion is found; for example a filtroTextual of "
		// " fails here and falls through to the estado check.
		if(StringUtils.isNotBlank(filtroTextual))
			return true;
		if(estado != null)
			return true;
		if(peritoResponsableIntervencionId != null)
		    return true;
        if(gabineteRecibeTrasladoId != null)
            return true;
        if(clienteId != null)
            return true;
        if(companiaId != null)
            return true;
		
		// ramo, peritoId, intervencionId, peritoIntervinienteId, administrativoResponsableId,
		// gabineteRealizaTrasladoId, the date ranges and the flags are not checked, so a filter
		// with only ramo set returns false.
		return false;
	}
	
	@Override
	public String toString() {
		
		// The string includes neither intervencionesConIncidencias nor noUsarBusquedaAlmacenada,
		// and the Calendar fields appear in Calendar's own toString form rather than as formatted
		// dates.
		return "FiltroExpediente [filtroTextual=" + filtroTextual + ", ramo=" + ramo + ", companiaId=" + companiaId + ", clienteId=" + clienteId
				+ ", intervencionId=" + intervencionId + ", estado=" + estado + ", peritoId=" + peritoId 
				+ ", peritoResponsableIntervencionId=" + peritoResponsableIntervencionId + ", peritoIntervinienteId=" + peritoIntervinienteId
				+ ", administrativoResponsableId=" + administrativoResponsableId 
				+ ", gabineteRecibeTrasladoId=" + gabineteRecibeTrasladoId 
				+ ", gabineteRealizaTrasladoId=" + gabineteRealizaTrasladoId 
				+ ", fechaEncargoDesde=" + fechaEncargoDesde
				+ ", fechaEncargoHasta=" + fechaEncargoHasta + ", fechaCierreDesde=" + fechaCierreDesde
				+ ", fechaCierreHasta=" + fechaCierreHasta + ", fechaFacturacionDesde=" + fechaFacturacionDesde
				+ ", fechaFacturacionHasta=" + fechaFacturacionHasta + ", intervencionesRecibidas="
				+ intervencionesRecibidas + ", intervencionesNuevas=" + intervencionesNuevas + ", intervencionesSinConcertar="
				+ intervencionesSinConcertar + ", intervencionesFueraDePlazo=" + intervencionesFueraDePlazo
				+ ", intervencionesCaducidad24h=" + intervencionesCaducidad24h 
				+ ", fechaVisitaPendiente=" + fechaVisitaPendiente
				+ ", usarContadorPersonal=" + usarContadorPersonal  + ", contadorPersonal=" + contadorPersonal 
				+ ", incluirImplicadosEnBusqueda=" + incluirImplicadosEnBusqueda
				+ "]";
	}
}
