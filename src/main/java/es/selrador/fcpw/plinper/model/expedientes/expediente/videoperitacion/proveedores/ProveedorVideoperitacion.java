/*
 * Contract that each provider integration fulfils for a SesionVideoperitacion, from creating the
 * session through its updates, photo download and duration lookup to deletion and billing figures.
 * getProveedor reports which ProveedorTeleperitacion constant an implementation serves. Remote
 * failures surface as ConexionException, which wraps a cause, or ErroPeticionException, which
 * carries a message.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores;

import es.selrador.fcpw.plinper.controller.expedientes.intervencion.form.ModoVideoperitacion;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.ProveedorTeleperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.SesionVideoperitacion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.comun.ConexionException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.comun.ErroPeticionException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.comun.EstadoIncorrectoException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.proveedores.comun.LlamadaEnCursoException;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service.BloquesTarifa;
import es.selrador.fcpw.plinper.model.expedientes.expediente.videoperitacion.service.DescargaFotografiasVideoperitacion;

import java.util.List;
import java.util.Map;

public interface ProveedorVideoperitacion {
	void crearSesion(final Intervencion intervencion, final SesionVideoperitacion sesion, final ModoVideoperitacion modoVideoperitacion, final Personal usuario) throws ConexionException, ErroPeticionException;
	void descargarFotografias(final SesionVideoperitacion sesionVideoperitacion, final DescargaFotografiasVideoperitacion descarga, final Map<String, Object> resultados) throws ConexionException, ErroPeticionException;
	void cambiarAxente(final SesionVideoperitacion sesionVideoperitacion, final Personal usuario) throws ConexionException, ErroPeticionException;
	/**
	 * The two marking methods are the only ones that declare EstadoIncorrectoException.
	 */
	void marcarCancelada(final SesionVideoperitacion sesionVideoperitacion) throws ConexionException, ErroPeticionException, EstadoIncorrectoException;
	void marcarRematada(final SesionVideoperitacion sesionVideoperitacion) throws ConexionException, ErroPeticionException, EstadoIncorrectoException;
	/**
	 * Only method declaring LlamadaEnCursoException, whose fixed message tells the user to retry
	 * in a few minutes.
	 */
	int getDuracion(final SesionVideoperitacion sesionVideoperitacion) throws ConexionException, ErroPeticionException, LlamadaEnCursoException;
	boolean eliminarSesion(final SesionVideoperitacion sesionVideoperitacion) throws ConexionException, ErroPeticionException;
	String getUrlAxente(final SesionVideoperitacion sesionVideoperitacion, final Personal usuario) throws ConexionException, ErroPeticionException;
	/**
	 * Takes the earlier sessions alongside the current one and, unlike the other operations,
	 * declares no checked exceptions.
	 */
	BloquesTarifa getNumeroBloquesFacturar(final SesionVideoperitacion sesionVideoperitacion, final List<SesionVideoperitacion> sesionesPrevias);
	ProveedorTeleperitacion getProveedor();
	/**
	 * Returns a boxed Boolean, so an implementation may return null as well as true or false.
	 */
	Boolean existenMultimediasParaFacturar(final SesionVideoperitacion sesionVideoperitacion) throws ConexionException, ErroPeticionException;
}
