/*
 * Holds the criteria of an intervention search and the choice of columns for its results, as a
 * mutable bean read and written through plain getters and setters. The filter fields are
 * identifier or enum lists, amount bounds, Boolean switches and a list of date filters. The
 * display fields are Boolean flags. A few @JsonIgnore helpers derive answers from that state:
 * whether any date filter is usable, which usable date filter matches a date type, whether an
 * amount filter applies, and a localized text describing the amount bounds. Nested enums name
 * grouping, amount, date and transfer options, and nothing is validated when a setter stores a
 * value.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.busqueda;

import com.fasterxml.jackson.annotation.JsonIgnore;

import es.selrador.fcpw.plinper.model.expedientes.expediente.EstadoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SubGarantia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.expedientes.facturacion.EstadoFactura;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;
import es.selrador.fcpw.plinper.model.maestras.marca.TipoVehiculo;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;

public class BusquedaIntervencion {


	// SUBTIPOS DE DATOS (para filtrado)

	private   List<FiltroFecha> filtrosFecha;
	/**
	 * Selects which amount the bounds refer to. isFiltroImporte reports an amount filter only when
	 * this is set together with at least one bound.
	 */
	private   TipoImporte tipoImporte;
	/**
	 * Lower amount bound; null leaves that side open. Nothing checks that it is not above
	 * hastaImporte.
	 */
	private   BigDecimal desdeImporte;
	/**
	 * Upper amount bound; null leaves that side open. getFiltroImporte prints it after the lower
	 * bound when both are present.
	 */
	private   BigDecimal hastaImporte;
	private   Expediente.Ramo ramo;
	/**
	 * The setters of this and the other list fields store the caller's list reference, and the
	 * getters hand the same reference back. The class makes no copy and removes no duplicates or
	 * null elements.
	 */
	private   List<Long> companiasId;
	private   List<Long> clientesId;
	private   List<TipoIntervencion> tiposIntervencion;
	private   List<Long> peritosId;
	private   List<Long> gabinetesId;
	private   List<Long> asistenciasId;
	private   List<Long> reparadores;
	private   List<EstadoIntervencion.EstadoBusquedaEstadisticas> estadosIntervencion;
	/**
	 * As a Boolean wrapper this can hold null as well as true and false. Nothing in this class
	 * gives null a meaning.
	 */
	private   Boolean reabierta;
	private   Boolean minutadasNoLiquidadas;
	private   Boolean minutadasNoCobradas;
	private   List<EstadoFactura> estadosFactura;
	private   List<String> provinciasRiesgo;
	/**
	 * A single risk type, unlike the list filters around it, so only one value can be chosen here.
	 */
	private   Riesgo.Tipo tipoRiesgo;
	private   List<TipoVehiculo> subTiposAuto;
	private   List<Riesgo.TipoConstruccion> subTiposConstruccion;
	private   List<ValoracionHelper.TipoGarantia> tiposGarantiaAutos;
	private   List<SubGarantia.TipoSub> tiposGarantiaDiversos;
	private List<Long> talleresId;
	private Implicado.Tipo implicacionAsegurado;
	private Boolean minutasCero;
	private List<Long> marcasId;
	private List<String> municipiosRiesgo;
	private TipoAgrupacion tipoAgrupacion;
	/**
	 * Jackson joins this field annotation with getId and setId, so the id is neither written to
	 * nor read from JSON. It is set only through setId.
	 */
	@JsonIgnore
	private Long id;
	/**
	 * The flags from fechas to agrupaciones are stored and returned unchanged. Of this group,
	 * toString prints fechas, importes, encargo, trabajo, garantia, riesgo and agrupaciones.
	 */
	private Boolean fechas;
	private Boolean importes;
	private Boolean encargo;
	private Boolean trabajo;
	private Boolean garantia;
	private Boolean riesgo;
	private Boolean condicionantes;
	private Boolean solicitudes;
	private Boolean agrupaciones;
	/**
	 * Primitive boolean, so it starts false and can never be null. Its reader is named
	 * isMostrarInformacionTodasVisitas rather than get..., and Jackson maps that name to the same
	 * property.
	 */
	private boolean mostrarInformacionTodasVisitas;

	// CAMPOS PARA MOSTRAR
	private Boolean responsable;
	private Boolean interviniente;
	private Boolean administrativo;
	private Boolean traslado;
	private Boolean codigo;
	private Boolean codigoIntervencion;
	private Boolean codigoAsistencia;
	private Boolean codigoSiniestro;
	private Boolean codigoEncargo;
	private Boolean importe;
	private Boolean tramo;
	private Boolean importeReserva;
	private Boolean importeValoracion;
	private Boolean importeIndemnizacion;
	private Boolean indemnizacionDetallado;
	private Boolean indemnizacionReparador;
	private Boolean importePiezasRecambios;
	private Boolean dtoPiezasRecambios;
	private Boolean importeManoObra;
	private Boolean dtoManoObra;
	private Boolean importeMaterialesPintura;
	private Boolean dtoMaterialesPintura;
	private Boolean importeManoObraPintura;
	private Boolean dtoManoObraPintura;
	private Boolean importeFranquicia;
	private Boolean tiempo;
	private Boolean fechaPeritacion;
	private Boolean fechaApertura;
	private Boolean fechaCierrePericial;
	private Boolean fechaCierreResponsable;
	private Boolean fechaCierreAdministrativo;
	private Boolean fechaPrimerCierreAdministrativo;
	private Boolean fechaUltimoCierreAdministrativo;
	private Boolean numeroCierresAdministrativos;
	private Boolean fechaAvance;
	private Boolean fechaMinuta;
	private Boolean minutaSinIva;
	private Boolean honorariosMinuta;
	private Boolean complementos;
	private Boolean concurrencia;
	private Boolean multirresolucion;
	private Boolean plus;
	private Boolean presuntoFraude;
	private Boolean recobro;
	private Boolean gastosMinuta;
	private Boolean dietaMinuta;
	private Boolean fortfaitMinuta;
	private Boolean importeFotosMinuta;
	private Boolean importeKmMinuta;
	private Boolean sistemaValoracionMinuta;
	private Boolean visitaFallidaMinuta;
	private Boolean visitaRealizadaMinuta;
	private Boolean videoperitacionFallidaMinuta;
	private Boolean videoperitacionRealizadaMinuta;
	private Boolean liquidacion;
	private Boolean liquidacionSinIva;
	private Boolean honorarios;
	private Boolean gastos;
	private Boolean dieta;
	private Boolean fortfait;
	private Boolean importeFotos;
	private Boolean importeKm;
	private Boolean sistemaValoracion;
	private Boolean visitaFallida;
	private Boolean visitaRealizada;
	private Boolean compania;
	private Boolean intervencion;
	private Boolean estado;
	private Boolean peritar;
	private Boolean minutas;
	private Boolean numeroFactura;

	/**
	 * One of the three TipoTrasladoGabinete values, or null when no value has been set.
	 */
	private TipoTrasladoGabinete tipoTrasladoGabinete;
	/**
	 * Identifiers, stored like the other id lists, with the same shared reference.
	 */
	private List<Long> tipoSolicitudesId;

	/**
	 * These four fields use the ValoracionHelper enum types instead of Boolean. Like every other
	 * reference field, they start as null.
	 */
	private ValoracionHelper.TipoBooleano3 perdidaTotal;
	private ValoracionHelper.TipoBooleano3 fraude;
	private ValoracionHelper.TipoFraude tipoFraude;
	private ValoracionHelper.TipoBooleano3 danosRehusados;
	
	/**
	 * Returns the stored list itself, so changes made through it alter this search.
	 */
	public List<Long> getClientesId() {
		return clientesId;
	}

	public void setClientesId(List<Long> clientesId) {
		this.clientesId = clientesId;
	}

	public Expediente.Ramo getRamo() {
		return ramo;
	}
	
	public void setRamo(Expediente.Ramo ramo) {
		this.ramo = ramo;
	}
	
	public List<FiltroFecha> getFiltrosFecha() {
		return filtrosFecha;
	}
	
	/**
	 * Replaces the whole date filter list. hayFiltrosFechas and getFiltroFechaValidoByTipoFecha
	 * read it through getFiltrosFecha on every call, so they see the new list at once.
	 */
	public void setFiltrosFecha(List<FiltroFecha> filtros) {
		this.filtrosFecha = filtros;
	}
	
	public List<Long> getCompaniasId() {
		return companiasId;
	}
	
	public void setCompaniasId(List<Long> companias) {
		this.companiasId = companias;
	}

	public List<TipoIntervencion> getTiposIntervencion() {
		return tiposIntervencion;
	}

	public void setTiposIntervencion(List<TipoIntervencion> tiposIntervencion) {
		this.tiposIntervencion = tiposIntervencion;
	}

	public List<Long> getPeritosId() {
		return peritosId;
	}

	public void setPeritosId(List<Long> peritos) {
		this.peritosId = peritos;
	}

	public List<Long> getGabinetesId() {
		return gabinetesId;
	}

	public void setGabinetesId(List<Long> gabinetes) {
		this.gabinetesId = gabinetes;
	}

	public List<Long> getAsistenciasId() {
		return asistenciasId;
	}

	public void setAsistenciasId(List<Long> asistencias) {
		this.asistenciasId = asistencias;
	}

	public List<EstadoIntervencion.EstadoBusquedaEstadisticas> getEstadosIntervencion() {
		return estadosIntervencion;
	}

	public void setEstadosIntervencion(List<EstadoIntervencion.EstadoBusquedaEstadisticas> estadosIntervencion) {
		this.estadosIntervencion = estadosIntervencion;
	}

	public List<String> getProvinciasRiesgo() {
		return provinciasRiesgo;
	}

	public void setProvinciasRiesgo(List<String> provinciasRiesgo) {
		this.provinciasRiesgo = provinciasRiesgo;
	}

	public Riesgo.Tipo getTipoRiesgo() {
		return tipoRiesgo;
	}

	public void setTipoRiesgo(Riesgo.Tipo tipoRiesgo) {
		this.tipoRiesgo = tipoRiesgo;
	}

	public List<TipoVehiculo> getSubTiposAuto() {
		return subTiposAuto;
	}

	public void setSubTiposAuto(List<TipoVehiculo> subTiposAuto) {
		this.subTiposAuto = subTiposAuto;
	}

	public List<Riesgo.TipoConstruccion> getSubTiposConstruccion() {
		return subTiposConstruccion;
	}

	public void setSubTiposConstruccion(List<Riesgo.TipoConstruccion> subTiposConstruccion) {
		this.subTiposConstruccion = subTiposConstruccion;
	}

	public List<ValoracionHelper.TipoGarantia> getTiposGarantiaAutos() {
		return tiposGarantiaAutos;
	}

	public void setTiposGarantiaAutos(List<ValoracionHelper.TipoGarantia> tiposGarantiaAutos) {
		this.tiposGarantiaAutos = tiposGarantiaAutos;
	}

	public List<SubGarantia.TipoSub> getTiposGarantiaDiversos() {
		return tiposGarantiaDiversos;
	}

	public void setTiposGarantiaDiversos(List<SubGarantia.TipoSub> tiposGarantiaDiversos) {
		this.tiposGarantiaDiversos = tiposGarantiaDiversos;
	}

	public List<Long> getTalleresId() {
		return talleresId;
	}

	public void setTalleresId(List<Long> talleresId) {
		this.talleresId = talleresId;
	}

	public Boolean getReabierta() {
		return reabierta;
	}
	
	public void setReabierta(Boolean reabierta) {
		this.reabierta = reabierta;
	}
	
	public TipoImporte getTipoImporte() {
		return tipoImporte;
	}
	
	public void setTipoImporte(TipoImporte tipoImporte) {
		this.tipoImporte = tipoImporte;
	}
	
	/**
	 * May return null, in which case getFiltroImporte omits the lower part of its text.
	 */
	public BigDecimal getDesdeImporte() {
		return desdeImporte;
	}
	
	/**
	 * Stores the BigDecimal as given, with no rounding or scale change. getFiltroImporte prints it
	 * with its own toString.
	 */
	public void setDesdeImporte(BigDecimal desdeImporte) {
		this.desdeImporte = desdeImporte;
	}
	
	/**
	 * May return null, in which case getFiltroImporte omits the upper part of its text.
	 */
	public BigDecimal getHastaImporte() {
		return hastaImporte;
	}
	
	public void setHastaImporte(BigDecimal hastaImporte) {
		this.hastaImporte = hastaImporte;
	}

	public Implicado.Tipo getImplicacionAsegurado() {
		return implicacionAsegurado;
	}

	public void setImplicacionAsegurado(Implicado.Tipo implicacionAsegurado) {
		this.implicacionAsegurado = implicacionAsegurado;
	}

	public Boolean getMinutasCero() {
		return minutasCero;
	}

	public void setMinutasCero(Boolean minutasCero) {
		this.minutasCero = minutasCero;
	}

	public TipoAgrupacion getTipoAgrupacion() {
		return tipoAgrupacion;
	}

	public void setTipoAgrupacion(TipoAgrupacion tipoAgrupacion) {
		this.tipoAgrupacion = tipoAgrupacion;
	}

	public List<Long> getMarcasId() {
		return marcasId;
	}

	public void setMarcasId(List<Long> marcasId) {
		this.marcasId = marcasId;
	}

	public List<String> getMunicipiosRiesgo() {
		return municipiosRiesgo;
	}

	public void setMunicipiosRiesgo(List<String> municipiosRiesgo) {
		this.municipiosRiesgo = municipiosRiesgo;
	}

	public Boolean getFechas() {
		return fechas;
	}

	public void setFechas(Boolean fechas) {
		this.fechas = fechas;
	}

	public Boolean getImportes() {
		return importes;
	}

	public void setImportes(Boolean importes) {
		this.importes = importes;
	}

	public Boolean getEncargo() {
		return encargo;
	}

	public void setEncargo(Boolean encargo) {
		this.encargo = encargo;
	}

	public Boolean getTrabajo() {
		return trabajo;
	}

	public void setTrabajo(Boolean trabajo) {
		this.trabajo = trabajo;
	}

	public Boolean getGarantia() {
		return garantia;
	}

	public void setGarantia(Boolean garantia) {
		this.garantia = garantia;
	}

	public Boolean getRiesgo() {
		return riesgo;
	}

	public void setRiesgo(Boolean riesgo) {
		this.riesgo = riesgo;
	}

	public Boolean getCondicionantes() {
		return condicionantes;
	}

	public void setCondicionantes(Boolean condicionantes) {
		this.condicionantes = condicionantes;
	}

	public Boolean getSolicitudes() {
		return solicitudes;
	}

	public void setSolicitudes(Boolean solicitudes) {
		this.solicitudes = solicitudes;
	}

	public Boolean getAgrupaciones() {
		return agrupaciones;
	}
	
	public void setAgrupaciones(Boolean agrupaciones) {
		this.agrupaciones = agrupaciones;
	}

	public List<EstadoFactura> getEstadosFactura() {
		return estadosFactura;
	}

	public void setEstadosFactura(List<EstadoFactura> estadosFactura) {
		this.estadosFactura = estadosFactura;
	}

	public Boolean getMinutadasNoLiquidadas() {
		return minutadasNoLiquidadas;
	}

	public void setMinutadasNoLiquidadas(Boolean minutadasNoLiquidadas) {
		this.minutadasNoLiquidadas = minutadasNoLiquidadas;
	}

	public Boolean getMinutadasNoCobradas() {
		return minutadasNoCobradas;
	}

	public void setMinutadasNoCobradas(Boolean minutadasNoCobradas) {
		this.minutadasNoCobradas = minutadasNoCobradas;
	}

	public ValoracionHelper.TipoBooleano3 getPerdidaTotal() {
		return perdidaTotal;
	}

	public void setPerdidaTotal(ValoracionHelper.TipoBooleano3 perdidaTotal) {
		this.perdidaTotal = perdidaTotal;
	}

	public ValoracionHelper.TipoBooleano3 getFraude() {
		return fraude;
	}

	public void setFraude(ValoracionHelper.TipoBooleano3 fraude) {
		this.fraude = fraude;
	}

	public ValoracionHelper.TipoFraude getTipoFraude() {
		return tipoFraude;
	}

	public void setTipoFraude(ValoracionHelper.TipoFraude tipoFraude) {
		this.tipoFraude = tipoFraude;
	}

	public ValoracionHelper.TipoBooleano3 getDanosRehusados() {
		return danosRehusados;
	}
	
	public void setDanosRehusados(ValoracionHelper.TipoBooleano3 danosRehusados) {
		this.danosRehusados = danosRehusados;
	}

	public Boolean getResponsable() {
		return responsable;
	}
	
	public void setResponsable(Boolean responsable) {
		this.responsable = responsable;
	}
	
	public Boolean getInterviniente() {
		return interviniente;
	}
	
	public void setInterviniente(Boolean interviniente) {
		this.interviniente = interviniente;
	}
	
	public Boolean getAdministrativo() {
		return administrativo;
	}
	
	public void setAdministrativo(Boolean administrativo) {
		this.administrativo = administrativo;
	}
	
	public Boolean getTraslado() {
		return traslado;
	}
	
	public void setTraslado(Boolean traslado) {
		this.traslado = traslado;
	}
	
	public Boolean getCodigo() {
		return codigo;
	}
	
	public void setCodigo(Boolean codigo) {
		this.codigo = codigo;
	}
	
	public Boolean getCodigoIntervencion() {
		return codigoIntervencion;
	}
	
	public void setCodigoIntervencion(Boolean codigoIntervencion) {
		this.codigoIntervencion = codigoIntervencion;
	}
	
	public Boolean getCodigoEncargo() {
		return codigoEncargo;
	}

	public void setCodigoEncargo(Boolean codigoEncargo) {
		this.codigoEncargo = codigoEncargo;
	}
	
	public Boolean getCodigoSiniestro() {
		return codigoSiniestro;
	}
	
	public void setCodigoSiniestro(Boolean codigoSiniestro) {
		this.codigoSiniestro = codigoSiniestro;
	}
	
	public Boolean getCodigoAsistencia() {
		return codigoAsistencia;
	}
	
	public void setCodigoAsistencia(Boolean codigoAsistencia) {
		this.codigoAsistencia = codigoAsistencia;
	}
	
	public Boolean getImporte() {
		return importe;
	}
	
	public void setImporte(Boolean importe) {
		this.importe = importe;
	}
	
	public Boolean getTramo() {
		return tramo;
	}

	public void setTramo(Boolean tramo) {
		this.tramo = tramo;
	}
	
	public Boolean getImporteReserva() {
		return importeReserva;
	}
	
	public void setImporteReserva(Boolean importeReserva) {
		this.importeReserva = importeReserva;
	}
	
	public Boolean getImporteValoracion() {
		return importeValoracion;
	}
	
	public void setImporteValoracion(Boolean importeValoracion) {
		this.importeValoracion = importeValoracion;
	}
	
	public Boolean getImporteIndemnizacion() {
		return importeIndemnizacion;
	}
	
	public void setImporteIndemnizacion(Boolean importeIndemnizacion) {
		this.importeIndemnizacion = importeIndemnizacion;
	}
	
	public Boolean getIndemnizacionDetallado() {
		return indemnizacionDetallado;
	}
	
	public void setIndemnizacionDetallado(Boolean indemnizacionDetallado) {
		this.indemnizacionDetallado = indemnizacionDetallado;
	}
	
	public Boolean getIndemnizacionReparador() {
		return indemnizacionReparador;
	}

	public void setIndemnizacionReparador(Boolean indemnizacionReparador) {
		this.indemnizacionReparador = indemnizacionReparador;
	}
	
	public Boolean getImportePiezasRecambios() {
		return importePiezasRecambios;
	}
	
	public void setImportePiezasRecambios(Boolean importePiezasRecambios) {
		this.importePiezasRecambios = importePiezasRecambios;
	}
	
	public Boolean getDtoPiezasRecambios() {
		return dtoPiezasRecambios;
	}
	
	public void setDtoPiezasRecambios(Boolean dtoPiezasRecambios) {
		this.dtoPiezasRecambios = dtoPiezasRecambios;
	}
	
	public Boolean getImporteManoObra() {
		return importeManoObra;
	}
	
	public void setImporteManoObra(Boolean importeManoObra) {
		this.importeManoObra = importeManoObra;
	}
	
	public Boolean getDtoManoObra() {
		return dtoManoObra;
	}
	
	public void setDtoManoObra(Boolean dtoManoObra) {
		this.dtoManoObra = dtoManoObra;
	}
	
	public Boolean getImporteMaterialesPintura() {
		return importeMaterialesPintura;
	}
	
	public void setImporteMaterialesPintura(Boolean importeMaterialesPintura) {
		this.importeMaterialesPintura = importeMaterialesPintura;
	}
	
	public Boolean getDtoMaterialesPintura() {
		return dtoMaterialesPintura;
	}
	
	public void setDtoMaterialesPintura(Boolean dtoMaterialesPintura) {
		this.dtoMaterialesPintura = dtoMaterialesPintura;
	}
	
	public Boolean getImporteManoObraPintura() {
		return importeManoObraPintura;
	}
	
	public void setImporteManoObraPintura(Boolean importeManoObraPintura) {
		this.importeManoObraPintura = importeManoObraPintura;
	}
	
	public Boolean getDtoManoObraPintura() {
		return dtoManoObraPintura;
	}
	
	public void setDtoManoObraPintura(Boolean dtoManoObraPintura) {
		this.dtoManoObraPintura = dtoManoObraPintura;
	}
	
	public Boolean getImporteFranquicia() {
		return importeFranquicia;
	}
	
	public void setImporteFranquicia(Boolean importeFranquicia) {
		this.importeFranquicia = importeFranquicia;
	}
	
	public Boolean getTiempo() {
		return tiempo;
	}
	
	public void setTiempo(Boolean tiempo) {
		this.tiempo = tiempo;
	}
	
	public Boolean getFechaPeritacion() {
		return fechaPeritacion;
	}
	
	public void setFechaPeritacion(Boolean fechaPeritacion) {
		this.fechaPeritacion = fechaPeritacion;
	}
	
	public Boolean getFechaApertura() {
		return fechaApertura;
	}
	
	public void setFechaApertura(Boolean fechaApertura) {
		this.fechaApertura = fechaApertura;
	}
	
	public Boolean getFechaCierrePericial() {
		return fechaCierrePericial;
	}
	
	public void setFechaCierrePericial(Boolean fechaCierrePericial) {
		this.fechaCierrePericial = fechaCierrePericial;
	}
	
	public Boolean getFechaCierreResponsable() {
		return fechaCierreResponsable;
	}
	
	public void setFechaCierreResponsable(Boolean fechaCierreResponsable) {
		this.fechaCierreResponsable = fechaCierreResponsable;
	}
	
	public Boolean getFechaCierreAdministrativo() {
		return fechaCierreAdministrativo;
	}
	
	public void setFechaCierreAdministrativo(Boolean fechaCierreAdministrativo) {
		this.fechaCierreAdministrativo = fechaCierreAdministrativo;
	}
	
	public Boolean getFechaPrimerCierreAdministrativo() {
		return fechaPrimerCierreAdministrativo;
	}
	
	public void setFechaPrimerCierreAdministrativo(Boolean fechaPrimerCierreAdministrativo) {
		this.fechaPrimerCierreAdministrativo = fechaPrimerCierreAdministrativo;
	}
	
	public Boolean getFechaUltimoCierreAdministrativo() {
		return fechaUltimoCierreAdministrativo;
	}
	
	public void setFechaUltimoCierreAdministrativo(Boolean fechaUltimoCierreAdministrativo) {
		this.fechaUltimoCierreAdministrativo = fechaUltimoCierreAdministrativo;
	}
	
	public Boolean getNumeroCierresAdministrativos() {
		return numeroCierresAdministrativos;
	}
	
	public void setNumeroCierresAdministrativos(Boolean numeroCierresAdministrativos) {
		this.numeroCierresAdministrativos = numeroCierresAdministrativos;
	}
	
	public Boolean getFechaAvance() {
		return fechaAvance;
	}
	
	public void setFechaAvance(Boolean fechaAvance) {
		this.fechaAvance = fechaAvance;
	}
	
	public Boolean getFechaMinuta() {
		return fechaMinuta;
	}
	
	public void setFechaMinuta(Boolean fechaMinuta) {
		this.fechaMinuta = fechaMinuta;
	}
	
	public Boolean getMinutaSinIva() {
		return minutaSinIva;
	}
	
	public void setMinutaSinIva(Boolean minutaSinIva) {
		this.minutaSinIva = minutaSinIva;
	}
	
	public Boolean getHonorariosMinuta() {
		return honorariosMinuta;
	}

	public void setHonorariosMinuta(Boolean honorariosMinuta) {
		this.honorariosMinuta = honorariosMinuta;
	}

	public Boolean getComplementos() {
		return complementos;
	}
	
	public void setComplementos(Boolean complementos) {
		this.complementos = complementos;
	}
	
	public Boolean getConcurrencia() {
		return concurrencia;
	}
	
	public void setConcurrencia(Boolean concurrencia) {
		this.concurrencia = concurrencia;
	}
	
	public Boolean getMultirresolucion() {
		return multirresolucion;
	}
	
	public void setMultirresolucion(Boolean multirresolucion) {
		this.multirresolucion = multirresolucion;
	}

	public Boolean getPlus() {
		return plus;
	}
	
	public void setPlus(Boolean plus) {
		this.plus = plus;
	}
	
	public Boolean getPresuntoFraude() {
		return presuntoFraude;
	}
	
	public void setPresuntoFraude(Boolean presuntoFraude) {
		this.presuntoFraude = presuntoFraude;
	}
	
	public Boolean getRecobro() {
		return recobro;
	}
	
	public void setRecobro(Boolean recobro) {
		this.recobro = recobro;
	}
	
	public Boolean getGastosMinuta() {
		return gastosMinuta;
	}
	
	public void setGastosMinuta(Boolean gastosMinuta) {
		this.gastosMinuta = gastosMinuta;
	}
	
	public Boolean getDietaMinuta() {
		return dietaMinuta;
	}
	
	public void setDietaMinuta(Boolean dietaMinuta) {
		this.dietaMinuta = dietaMinuta;
	}
	
	public Boolean getFortfaitMinuta() {
		return fortfaitMinuta;
	}
	
	public void setFortfaitMinuta(Boolean fortfaitMinuta) {
		this.fortfaitMinuta = fortfaitMinuta;
	}
	
	public Boolean getImporteFotosMinuta() {
		return importeFotosMinuta;
	}
	
	public void setImporteFotosMinuta(Boolean importeFotosMinuta) {
		this.importeFotosMinuta = importeFotosMinuta;
	}
	
	public Boolean getImporteKmMinuta() {
		return importeKmMinuta;
	}
	
	public void setImporteKmMinuta(Boolean importeKmMinuta) {
		this.importeKmMinuta = importeKmMinuta;
	}
	
	public Boolean getSistemaValoracionMinuta() {
		return sistemaValoracionMinuta;
	}
	
	public void setSistemaValoracionMinuta(Boolean sistemaValoracionMinuta) {
		this.sistemaValoracionMinuta = sistemaValoracionMinuta;
	}
	
	public Boolean getVisitaFallidaMinuta() {
		return visitaFallidaMinuta;
	}
	
	public void setVisitaFallidaMinuta(Boolean visitaFallidaMinuta) {
		this.visitaFallidaMinuta = visitaFallidaMinuta;
	}
	
	public Boolean getVisitaRealizadaMinuta() {
		return visitaRealizadaMinuta;
	}

	public void setVisitaRealizadaMinuta(Boolean visitaRealizadaMinuta) {
		this.visitaRealizadaMinuta = visitaRealizadaMinuta;
	}

	public Boolean getVideoperitacionFallidaMinuta() {
		return videoperitacionFallidaMinuta;
	}

	public void setVideoperitacionFallidaMinuta(Boolean videoperitacionFallidaMinuta) {
		this.videoperitacionFallidaMinuta = videoperitacionFallidaMinuta;
	}

	public Boolean getVideoperitacionRealizadaMinuta() {
		return videoperitacionRealizadaMinuta;
	}

	public void setVideoperitacionRealizadaMinuta(Boolean videoperitacionRealizadaMinuta) {
		this.videoperitacionRealizadaMinuta = videoperitacionRealizadaMinuta;
	}

	public Boolean getLiquidacion() {
		return liquidacion;
	}

	public void setLiquidacion(Boolean liquidacion) {
		this.liquidacion = liquidacion;
	}
	
	public Boolean getLiquidacionSinIva() {
		return liquidacionSinIva;
	}
	
	public void setLiquidacionSinIva(Boolean liquidacionSinIva) {
		this.liquidacionSinIva = liquidacionSinIva;
	}
	
	public Boolean getHonorarios() {
		return honorarios;
	}
	
	public void setHonorarios(Boolean honorarios) {
		this.honorarios = honorarios;
	}
	
	public Boolean getGastos() {
		return gastos;
	}
	
	public void setGastos(Boolean gastos) {
		this.gastos = gastos;
	}
	
	public Boolean getDieta() {
		return dieta;
	}
	
	public void setDieta(Boolean dieta) {
		this.dieta = dieta;
	}
	
	public Boolean getFortfait() {
		return fortfait;
	}
	
	public void setFortfait(Boolean fortfait) {
		this.fortfait = fortfait;
	}
	
	public Boolean getImporteFotos() {
		return importeFotos;
	}
	
	public void setImporteFotos(Boolean importeFotos) {
		this.importeFotos = importeFotos;
	}
	
	public Boolean getImporteKm() {
		return importeKm;
	}
	
	public void setImporteKm(Boolean importeKm) {
		this.importeKm = importeKm;
	}
	
	public Boolean getSistemaValoracion() {
		return sistemaValoracion;
	}
	
	public void setSistemaValoracion(Boolean sistemaValoracion) {
		this.sistemaValoracion = sistemaValoracion;
	}
	
	public Boolean getVisitaFallida() {
		return visitaFallida;
	}
	
	public void setVisitaFallida(Boolean visitaFallida) {
		this.visitaFallida = visitaFallida;
	}
	
	public Boolean getVisitaRealizada() {
		return visitaRealizada;
	}
	
	public void setVisitaRealizada(Boolean visitaRealizada) {
		this.visitaRealizada = visitaRealizada;
	}
	
	public Boolean getCompania() {
		return compania;
	}
	
	public void setCompania(Boolean compania) {
		this.compania = compania;
	}
	
	public Boolean getIntervencion() {
		return intervencion;
	}
	
	public void setIntervencion(Boolean intervencion) {
		this.intervencion = intervencion;
	}
	
	public Boolean getEstado() {
		return estado;
	}
	
	public void setEstado(Boolean estado) {
		this.estado = estado;
	}
	
	public Boolean getPeritar() {
		return peritar;
	}
	
	public void setPeritar(Boolean peritar) {
		this.peritar = peritar;
	}

	/**
	 * The only primitive flag, so callers never need a null check here.
	 */
	public boolean isMostrarInformacionTodasVisitas() {
		return mostrarInformacionTodasVisitas;
	}

	public void setMostrarInformacionTodasVisitas(boolean mostrarInformacionTodasVisitas) {
		this.mostrarInformacionTodasVisitas = mostrarInformacionTodasVisitas;
	}

	public Boolean getMinutas() {
		return minutas;
	}

	public void setMinutas(Boolean minutas) {
		this.minutas = minutas;
	}

	public List<Long> getReparadores() {
		return reparadores;
	}

	public void setReparadores(List<Long> reparadores) {
		this.reparadores = reparadores;
	}

	/**
	 * Names the ways results can be grouped. Each constant derives both its label key and its
	 * value from its own name(), so renaming a constant changes both.
	 */
	public enum TipoAgrupacion {
		SIN_AGRUPAR, PERITO, ESTADO, TIPO_INTERVENCION, PROVINCIA, COMPANIA;
		
		/**
		 * Builds the message key by appending the constant name and looks it up through
		 * MessageUtil on every call. For example, PERITO reads
		 * "plinper.expedientes.busquedaintervenciones.campo.agrupacion.PERITO".
		 */
		public String getEtiqueta() {
			return MessageUtil.getValue("plinper.expedientes.busquedaintervenciones.campo.agrupacion." + name());
		}

		/**
		 * Returns name(), the same string TipoAgrupacion.valueOf accepts, so a value returned here
		 * converts back to its constant.
		 */
		public String getValor() {
			return name();
		}
	}

	/**
	 * Selects which of two amounts desdeImporte and hastaImporte bound.
	 */
	public enum TipoImporte {VALORACION, AVANCE}

	/**
	 * getFiltroFechaValidoByTipoFecha compares these constants against FiltroFecha.getTipoFecha().
	 */
	public enum TipoFecha {ENCARGO, PERITACION, APERTURA, CIERRE_PERITO, CIERRE_RESPONSABLE, CIERRE_ADMINISTRATIVO , AVANCE, MINUTA, VISITA}

	/**
	 * Three ways of filtering gabinete transfers, held in tipoTrasladoGabinete.
	 */
	public enum TipoTrasladoGabinete {ENVIADO_RECIBIDO, ENVIADO_A, RECIBIDO_DE}
	
	public TipoTrasladoGabinete getTipoTrasladoGabinete() {
		return tipoTrasladoGabinete;
	}
	
	public void setTipoTrasladoGabinete(TipoTrasladoGabinete tipoTrasladoGabinete) {
		this.tipoTrasladoGabinete = tipoTrasladoGabinete;
	}

	public List<Long> getTipoSolicitudesId() {
		return tipoSolicitudesId;
	}
	
	public void setTipoSolicitudesId(List<Long> tipoSolicitudesId) {
		this.tipoSolicitudesId = tipoSolicitudesId;
	}

	@JsonIgnore
	public boolean hayFiltrosFechas() {
		List<FiltroFecha> filtros = getFiltrosFecha();
		boolean hayFiltrosFechas = false;

		// CollectionUtils.isNotEmpty is false for both null and empty lists, which skips the loop
		// and leaves the result false.
		if ( CollectionUtils.isNotEmpty(filtros) )
			for (FiltroFecha filtro : filtros) {
				if (filtro.isValido()) {
					// One valid filter settles the answer, so the loop stops here instead of
					// checking the rest.
					hayFiltrosFechas = true;
					break;
				}
			}

		return hayFiltrosFechas;
	}

	/**
	 * True exactly when getFiltroFechaValidoByTipoFecha finds a match, so both methods agree on
	 * which filters count.
	 */
	@JsonIgnore
	public boolean hayFiltroFechaValidoByTipoFecha(BusquedaIntervencion.TipoFecha tipoFecha) {
		return getFiltroFechaValidoByTipoFecha(tipoFecha) != null;
	}

	/**
	 * Returns the first filter in list order that is valid and has the requested date type, or
	 * null if none does. Given [APERTURA invalid, APERTURA valid, MINUTA valid] and APERTURA, it
	 * returns the second element. A later valid filter of the same type is never returned.
	 */
	@JsonIgnore
	public FiltroFecha getFiltroFechaValidoByTipoFecha(BusquedaIntervencion.TipoFecha tipoFecha) {
		List<FiltroFecha> filtros = getFiltrosFecha();
		FiltroFecha filtroFecha = null;

		// A null or empty list skips the loop, so the method returns null.
		if ( CollectionUtils.isNotEmpty(filtros) )
			for (FiltroFecha filtro : filtros) {
				// isValido is tested first, and && then skips the type comparison for invalid
				// filters. ObjectUtils.equals treats two nulls as equal, so a null tipoFecha
				// matches the first valid filter whose own type is null.
				if (filtro.isValido() && ObjectUtils.equals(filtro.getTipoFecha(), tipoFecha)) {
					filtroFecha = filtro;
					break;
				}
			}

		return filtroFecha;
	}

	@JsonIgnore
	public boolean isFiltroImporte(){
		return (this.tipoImporte != null && (this.desdeImporte != null || this.hastaImporte != null));
	}

	/**
	 * Builds a readable description of the amount bounds from two message labels and the bound
	 * values. It does not look at tipoImporte. With desde 100 and hasta 500 the text is "<start
	 * label> 100 <end label> 500". With neither bound set it is an empty string.
	 */
	@JsonIgnore
	public String getFiltroImporte(){

		StringBuilder text = new StringBuilder();
		if(this.desdeImporte != null){
			// The start label comes from the key under campo.fecha, and the amount is appended
			// with BigDecimal.toString, which can give scientific notation such as "1E+3" for some
			// scales.
			text.append(MessageUtil.getValue("plinper.expedientes.busquedaintervenciones.campo.fecha.inicio")).append(" ").append(desdeImporte);
		}
		if(this.hastaImporte != null){
			// A space goes before the upper part only when a lower part already precedes it, so a
			// lone upper bound starts the text without a leading space.
			if(text.length() > 0){
				text.append(" ");
			}
			text.append(MessageUtil.getValue("plinper.expedientes.busquedaintervenciones.campo.fecha.fin")).append(" ").append(this.hastaImporte);

		}
		return text.toString();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getNumeroFactura() {
		return numeroFactura;
	}

	public void setNumeroFactura(Boolean numeroFactura) {
		this.numeroFactura = numeroFactura;
	}

	/**
	 * Prints the id, the filter criteria and some section flags, but no column flags. Lists appear
	 * through their own toString, and unset fields appear as "null".
	 */
	@JsonIgnore
	@Override
	public String toString() {
		return "BusquedaIntervencion [id=" + id + ", ramo=" + ramo + ", filtrosFecha=" + filtrosFecha + ", tipoImporte="
				+ tipoImporte + ", desdeImporte=" + desdeImporte + ", hastaImporte=" + hastaImporte + ", companiasId=" + companiasId
				+ ", clientesId=" + clientesId + ", tiposIntervencion=" + tiposIntervencion + ", peritosId=" + peritosId
				+ ", gabinetesId=" + gabinetesId + ", asistenciasId=" + asistenciasId + ", estadosIntervencion=" + estadosIntervencion
				+ ", reabierta=" + reabierta + ", minutadasNoLiquidadas=" + minutadasNoLiquidadas + ", minutadasNoCobradas=" + minutadasNoCobradas
				+ ", provinciasRiesgo=" + provinciasRiesgo + ", tipoRiesgo=" + tipoRiesgo + ", subTiposAuto=" + subTiposAuto
				+ ", subTiposConstruccion=" + subTiposConstruccion + ", tiposGarantiaAutos=" + tiposGarantiaAutos
				+ ", tiposGarantiaDiversos=" + tiposGarantiaDiversos + ", talleresId=" + talleresId + ", implicacionAsegurado="
				+ implicacionAsegurado + ", minutasCero=" + minutasCero + ", marcasId=" + marcasId + ", municipiosRiesgo=" + municipiosRiesgo
				+ ", tipoAgrupacion=" + tipoAgrupacion + ", fechas=" + fechas + ", importes=" + importes + ", encargo=" + encargo + ", trabajo="
				+ trabajo + ", garantia=" + garantia + ", riesgo=" + riesgo + ", agrupaciones=" + agrupaciones + "]";
	}

}
