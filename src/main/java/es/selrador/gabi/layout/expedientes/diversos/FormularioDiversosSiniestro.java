/*
 * Shows and edits the claim description held in the visit's diverse-damage valuation. onCreateView
 * inflates the layout, and onViewCreated calls loadDatos to copy the model values into the
 * injected widgets. gardarFormulario copies the widget values back into the same model objects.
 * Both paths create and attach an empty DescripcionSiniestro when none exists, so they always work
 * on the instance stored in the valuation. The appraisal date is shown read-only and is never
 * written back.
 */
package es.selrador.gabi.layout.expedientes.diversos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import es.selrador.fcpw.plinper.model.expedientes.expediente.DescripcionSiniestro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioFragment;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.util.picker.FechaSpinner;

import roboguice.inject.InjectView;

/**
 * Fragment que obtiene en la interfaz la descripción del siniestro
 */
public class FormularioDiversosSiniestro extends FormularioFragment {

	/**
	 * The visit id travels in the arguments bundle under the key "BUNDLE_VISITA_ID", so it
	 * survives when Android re-creates the fragment.
	 */
	public static FormularioDiversosSiniestro newInstance(int visitaId) {
		FormularioDiversosSiniestro prot = new FormularioDiversosSiniestro();

		Bundle args = new Bundle();
		args.putInt("BUNDLE_VISITA_ID", visitaId);
		prot.setArguments(args);

		return prot;
	}

	/**
	 * RoboGuice fills these from the inflated layout when the view is created, which is why
	 * loadDatos runs only after super.onViewCreated.
	 */
	@InjectView(R.id.fechaPeritaje) private FechaSpinner fechaPeritaje;
	@InjectView(R.id.inicioReparacion) private FechaSpinner inicioReparacion;
	@InjectView(R.id.finReparacion) private FechaSpinner finReparacion;
	@InjectView(R.id.descripcionDanos) private EditText descripcionDanos;
	@InjectView(R.id.causas) private EditText causas;
	@InjectView(R.id.reclamacion) private EditText reclamacion;
	@InjectView(R.id.reclamacionAsegurado) private EditText reclamacionAsegurado;
	@InjectView(R.id.reclamacionPerjudicado) private EditText reclamacionPerjudicado;
	@InjectView(R.id.danosReales) private EditText danosReales;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        return inflater.inflate(R.layout.formulario_diversos_siniestro, container, false);
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadDatos();
	}

	private void loadDatos() {
		ValoracionDiversos valoracionDiversos = getVisita().getIntervencion().getValoracionDiversos();
		DescripcionSiniestro descripcionSiniestro = valoracionDiversos.getDescripcionSiniestro();
		
		// Attaching a new empty description keeps the model and the form on the same object, so
		// loading from it shows blank fields.
		if (descripcionSiniestro == null) {
			descripcionSiniestro = new DescripcionSiniestro();
			valoracionDiversos.setDescripcionSiniestro(descripcionSiniestro);
		}

		// The appraisal date belongs to the valuation, not to the description, and is disabled
		// because gardarFormulario does not save it.
		fechaPeritaje.setValor(valoracionDiversos.getFechaPeritaje());
		fechaPeritaje.setEnabled(false);
		
		inicioReparacion.setValor(descripcionSiniestro.getInicioReparacion());
		finReparacion.setValor(descripcionSiniestro.getFinReparacion());
		
		FormularioHelper.cubrirTexto(descripcionDanos, descripcionSiniestro.getDescripcion());
		FormularioHelper.cubrirTexto(causas, descripcionSiniestro.getCausas());
		FormularioHelper.cubrirTexto(reclamacion, descripcionSiniestro.getReclamacion());
		FormularioHelper.cubrirTexto(reclamacionAsegurado, descripcionSiniestro.getReclamacionAsegurado());
		FormularioHelper.cubrirTexto(reclamacionPerjudicado, descripcionSiniestro.getReclamacionPerjudicado());
		FormularioHelper.cubrirTexto(danosReales, descripcionSiniestro.getDanosReales());
	}
	
	@Override
	public boolean gardarFormulario() {
		ValoracionDiversos valoracionDiversos = getVisita().getIntervencion().getValoracionDiversos();
		DescripcionSiniestro descripcionSiniestro = valoracionDiversos.getDescripcionSiniestro();
		// Same guard as in loadDatos, so saving works even when the valuation has no description.
		if (descripcionSiniestro == null) {
			descripcionSiniestro = new DescripcionSiniestro();
			valoracionDiversos.setDescripcionSiniestro(descripcionSiniestro);
		}
		
		// Every editable field overwrites its model value, including with empty input.
		descripcionSiniestro.setInicioReparacion(inicioReparacion.getValor());
		descripcionSiniestro.setFinReparacion(finReparacion.getValor());
		descripcionSiniestro.setDescripcion(FormularioHelper.leerTexto(descripcionDanos));
		descripcionSiniestro.setCausas(FormularioHelper.leerTexto(causas));
		descripcionSiniestro.setReclamacion(FormularioHelper.leerTexto(reclamacion));
		descripcionSiniestro.setReclamacionAsegurado(FormularioHelper.leerTexto(reclamacionAsegurado));
		descripcionSiniestro.setReclamacionPerjudicado(FormularioHelper.leerTexto(reclamacionPerjudicado));
		descripcionSiniestro.setDanosReales(FormularioHelper.leerTexto(danosReales));

		// There is no validation, so saving always reports success.
		return true;
	}

}
