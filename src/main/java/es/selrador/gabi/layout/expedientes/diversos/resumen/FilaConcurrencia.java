/*
 * Manages one editable row describing a concurrent insurance entry (Concurrencia): company and
 * guarantee spinners, insured amounts, share percentage, policy, holder details and a delete
 * button. crearFila inflates the row layout without attaching it, and the constructor finds the
 * widgets and fills them from the Concurrencia. addToContenedor and removeFromContenedor attach
 * and detach the same row view. getConcurrencia copies the current widget values back into the
 * same Concurrencia object and returns it.
 */
package es.selrador.gabi.layout.expedientes.diversos.resumen;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Concurrencia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SubGarantia;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.layout.expedientes.diversos.ValoracionDiversosUIHelper;

import java.math.BigDecimal;
import java.util.List;

public class FilaConcurrencia {

	private ViewGroup contenedor;
	private ViewGroup fila;
	/**
	 * Model object held by reference; getConcurrencia overwrites its fields in place.
	 */
	private Concurrencia concurrencia;

	private Spinner spCia;
	private EditText etContenido;
	private EditText etContinente;
	private EditText etPorcentajeParticipacion;
	private EditText etPoliza;
	private EditText etTitular;
	private EditText etContacto;
	private EditText etCorreo;
	private Spinner spGarantia;
	private ImageButton btBorrar;
	
	/**
	 * Factoría para crear una fila, que luego podrá hacerse visible o no.
	 */
	public static FilaConcurrencia crearFila(ViewGroup contenedor, Concurrencia concurrencia, List<Compania> companias, List<SubGarantia.TipoSub> garantias) {
		// Inflated with attachToRoot false, so the row stays off screen until addToContenedor is
		// called.
		LayoutInflater inflater = LayoutInflater.from(contenedor.getContext());
		// creación del layout en un ViewGroup
		ViewGroup fila = (ViewGroup) inflater.inflate(R.layout.formulario_diversos_resumen_concurrencia, contenedor, false);
		return new FilaConcurrencia(contenedor, fila, concurrencia, companias, garantias);
	}

	/**
	 * Accepts an already inflated row, which must contain every id that setupView looks up, or
	 * those lookups return null.
	 */
	public FilaConcurrencia(ViewGroup contenedor, ViewGroup fila, Concurrencia concurrencia, List<Compania> companias, List<SubGarantia.TipoSub> garantias) {
		this.contenedor = contenedor;
		this.fila = fila;
		this.concurrencia = concurrencia;
		setupView(companias, garantias);
	}
	
	public void addToContenedor() {
		contenedor.addView(fila);
	}

	public void removeFromContenedor() {
		contenedor.removeView(fila);
	}

	/**
	 * Each call rereads every widget and overwrites all nine model fields, so values edited on
	 * screen replace whatever the object held before.
	 */
	public Concurrencia getConcurrencia() {
		concurrencia.setCompania(getCompania());
		concurrencia.setCapitalAseguradoContenido(getContenido());
		concurrencia.setCapitalAseguradoContinente(getContinente());
		concurrencia.setPorcentajeParticipacion(getPorcentajeParticipacion());
		concurrencia.setPoliza(getPoliza());
		concurrencia.setTitularNombre(getTitular());
		concurrencia.setTitularContacto(getContacto());
		concurrencia.setTitularEmail(getCorreo());
		concurrencia.setGarantiaAfectada(getGarantia());
		return concurrencia;
	}
	
	/**
	 * Returns the model id directly, without syncing the widgets first.
	 */
	public Long getId() {
		return concurrencia.getId();
	}

	/**
	 * Lee los campos de la UI para responder con la correspondiente compañía.
	 */
	private Compania getCompania() {
		// The cast relies on the adapter holding Compania items, as filled by
		// cubrirSpinnerCompania; Spinner returns null when nothing is selected.
		return (Compania) spCia.getSelectedItem();
	}
	
	private BigDecimal getContenido() {
		return FormularioHelper.leerDecimal(etContenido);
	}
	
	private BigDecimal getContinente() {
		return FormularioHelper.leerDecimal(etContinente);
	}
	
	private BigDecimal getPorcentajeParticipacion() {
		return FormularioHelper.leerDecimal(etPorcentajeParticipacion);
	}
	
	private String getPoliza() {
		return FormularioHelper.leerTexto(etPoliza);
	}
	
	private String getTitular() {
		return FormularioHelper.leerTexto(etTitular);
	}
	
	private String getContacto() {
		return FormularioHelper.leerTexto(etContacto);
	}
	
	private String getCorreo() {
		return FormularioHelper.leerTexto(etCorreo);
	}
	
	private SubGarantia.TipoSub getGarantia() {
		// Same reliance on the adapter contents as getCompania, here with TipoSub items from
		// cubrirSpinnerGarantias.
		return (SubGarantia.TipoSub) spGarantia.getSelectedItem();
	}
	
	/**
	 * Exposed so the owner can attach its own click handling; this class sets none on the button.
	 */
	public ImageButton getCampoBotonBorrar() {
		return btBorrar;
	}
	
	private void setupView(List<Compania> companias, List<SubGarantia.TipoSub> garantias) {

		spCia = (Spinner) fila.findViewById(R.id.concurrencia_cia);
		etContenido = (EditText) fila.findViewById(R.id.capitalAseguradoContenido);
		etContinente = (EditText) fila.findViewById(R.id.capitalAseguradoContinente);
		etPorcentajeParticipacion = (EditText) fila.findViewById(R.id.porcentajeParticipacion);
		etPoliza = (EditText) fila.findViewById(R.id.poliza);
		etTitular = (EditText) fila.findViewById(R.id.titular);
		etContacto = (EditText) fila.findViewById(R.id.contacto);
		etCorreo = (EditText) fila.findViewById(R.id.email);
		spGarantia = (Spinner) fila.findViewById(R.id.concurrencia_garantia);
		btBorrar = (ImageButton) fila.findViewById(R.id.eliminarConcurrencia);
	
		// Moving down goes contenido, continente, porcentaje, póliza, titular, contacto, correo
		// and wraps back to contenido; the spinners are outside this chain.
		etContenido.setNextFocusDownId(etContinente.getId());
		etContinente.setNextFocusDownId(etPorcentajeParticipacion.getId());
		etPorcentajeParticipacion.setNextFocusDownId(etPoliza.getId());
		etPoliza.setNextFocusDownId(etTitular.getId());
		etTitular.setNextFocusDownId(etContacto.getId());
		etContacto.setNextFocusDownId(etCorreo.getId());
		etCorreo.setNextFocusDownId(etContenido.getId());
		
		// Both spinners are filled from the given lists with the model's current value
		// preselected.
		ValoracionDiversosUIHelper.cubrirSpinnerCompania(spCia, companias, concurrencia.getCompania());
		ValoracionDiversosUIHelper.cubrirSpinnerGarantias(spGarantia, garantias, true, concurrencia.getGarantiaAfectada());
		
		FormularioHelper.cubrirDecimal(etContenido, concurrencia.getCapitalAseguradoContenido());
		FormularioHelper.cubrirDecimal(etContinente, concurrencia.getCapitalAseguradoContinente());
		FormularioHelper.cubrirDecimal(etPorcentajeParticipacion, concurrencia.getPorcentajeParticipacion());
		FormularioHelper.cubrirTexto(etPoliza, concurrencia.getPoliza());
		FormularioHelper.cubrirTexto(etTitular, concurrencia.getTitularNombre());
		FormularioHelper.cubrirTexto(etContacto, concurrencia.getTitularContacto());
		FormularioHelper.cubrirTexto(etCorreo, concurrencia.getTitularEmail());

	}

}
