/*
 * Builds the damages form of a miscellaneous-claim valuation, with a rate table (baremo) spinner
 * and one ValoracionImplicado block per party's damage. When the view is created, loadDatos fills
 * in any missing lists and summary on the ValoracionDiversos, loads the baremo choices, works out
 * the zone and adds one block for each damage. The fragment passes itself into each block and
 * shares the selected baremo and its zone through getBaremoSeleccionado and getZonaBaremo.
 * gardarFormulario writes the damages of the blocks still present back into the valuation.
 * getNextIdDano hands out negative temporary ids, and keeps its counter in the fragment arguments.
 */
package es.selrador.gabi.layout.expedientes.diversos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoImplicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionDiversosResumen;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.helper.ValoracionDiversosHelper;
import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoProvincia;
import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioFragment;
import es.selrador.gabi.layout.expedientes.VisitasActivity;
import es.selrador.gabi.layout.expedientes.diversos.danos.ValoracionImplicado;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import roboguice.inject.InjectView;

public class FormularioDiversosDanos extends FormularioFragment implements
		ValoracionImplicado.ValoracionImplicadoListener {

	private static final String		BUNDLE_NEXT_ID_DANO	= "BUNDLE_NEXT_ID_DANO";

	@InjectView(R.id.danos_baremo)
	private Spinner					spBaremo;
	@InjectView(R.id.implicadoSinProvincia)
	private View					avisoImplicadoSinProvincia;
	@InjectView(R.id.contedorImplicados)
	private ViewGroup				contedorImplicados;

	/**
	 * Holds the blocks in creation order. onValoracionImplicadoEliminar removes entries, and
	 * gardarFormulario saves only the blocks left here.
	 */
	private List<ValoracionImplicado>	bloquesImplicado	= new ArrayList<ValoracionImplicado>();

	/**
	 * Zone used with the selected baremo. It starts at 1, and actualizarZonaBaremo resets it to 1
	 * before each lookup.
	 */
	private int								zonaBaremo		= 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.formulario_diversos_danos, container, false);
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadDatos();
	}

	// /////////////////////////////////////////////////////////////////
	// Carga de datos
	private void loadDatos() {
		Intervencion intervencion = getVisita().getIntervencion();
		Expediente expediente = intervencion.getExpediente();

		ValoracionDiversos valoracionDiversos = intervencion.getValoracionDiversos();

		// Null lists are replaced with empty ones and written back, so later code can iterate them
		// without null checks.
		List bienes = valoracionDiversos.getBienes() != null ? valoracionDiversos.getBienes() : new ArrayList<>();
		List subgarantias = valoracionDiversos.getSubgarantias() != null ? valoracionDiversos.getSubgarantias() : new ArrayList<>();
		List limites = valoracionDiversos.getLimites() != null ? valoracionDiversos.getLimites() : new ArrayList<>();

		valoracionDiversos.setBienes(bienes);
		valoracionDiversos.setSubgarantias(subgarantias);
		valoracionDiversos.setLimites(limites);

		ValoracionDiversosResumen valoracionDiversosResumen = valoracionDiversos.getValoracionDiversosResumen();

		valoracionDiversos.setValoracionDiversosResumen( valoracionDiversosResumen == null ? new ValoracionDiversosResumen() : valoracionDiversosResumen );
		valoracionDiversos.setIntervencion(intervencion);
		// The loop below iterates the list returned here, so each block is built from the helper's
		// damage list.
		valoracionDiversos.setDanos(ValoracionDiversosHelper.inicializaDanosImplicados(valoracionDiversos));

		// Baremos para el combo e inicialización de la informacion de los mismos
		List<BaremoReparadores> baremos = findBaremosPosibles(valoracionDiversos, expediente);
		// A stored baremo that is no longer active would not be among the choices, so it is put
		// first to keep the saved selection showable.
		if ( valoracionDiversos.getBaremo() != null && !valoracionDiversos.getBaremo().getEstaActivo())
			// Añadir el baremo en el caso de que sea un baremo que estaba y ya no lo esta
			baremos.add(0, valoracionDiversos.getBaremo());

		ValoracionDiversosUIHelper.cubrirSpinnerBaremo(spBaremo, baremos, valoracionDiversos.getBaremo());
		// Both callbacks recompute the zone, so it follows every change of selection, including
		// the loss of one.
		spBaremo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				actualizarZonaBaremo();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				actualizarZonaBaremo();
			}
		});
		// Spinner selection callbacks arrive after layout, not during this call. Computing the
		// zone here means it is ready before the blocks below are created.
		actualizarZonaBaremo();

		// Crear los bloques de valoración a partir de los daños de los implicados
		Implicado asegurado = intervencion.getExpediente().getAsegurado();
		boolean esAsegurado;
		for (DanoImplicado danoImplicado : valoracionDiversos.getDanos()) {

			// Without an insured party, no damage is marked as the insured's.
			esAsegurado = (asegurado == null) ? false : asegurado.getId().equals(danoImplicado.getImplicado().getId());
			danoImplicado.setValoracion( valoracionDiversos );

			// Inicializar la información de contacto en los implicados
			if ( danoImplicado.getImplicado().getContacto() == null )
				danoImplicado.getImplicado().setContacto(new Contacto());
			// Crear el bloque de valoración del implicado y añadirlo al formulario
			addBloqueValoracionImplicado( danoImplicado, esAsegurado );
		}
	}

	/**
	 * Only shows the missing-province warning when a baremo is selected but the risk address has
	 * no province. Example: with a baremo selected and no address, the zone stays 1 and the
	 * warning is visible.
	 */
	private void actualizarZonaBaremo() {
		zonaBaremo = 1;
		BaremoReparadores baremo = getBaremoSeleccionado();
		if ( baremo != null) {
			Intervencion intervencion = this.visita.getIntervencion();
			Provincia provincia = intervencion.getRiesgo().getDireccion() != null ? intervencion.getRiesgo().getDireccion().getProvincia() : null;
			if ( provincia != null) {

				// Provinces are matched by code, and entries with a blank zone are skipped.
				for (BaremoProvincia bp : baremo.getZonas()) {
					if ( bp.getProvincia().getCodigo().equals(provincia.getCodigo())
							&& !StringUtils.isBlank(bp.getZona()) ) {
						// Non-numeric zone text throws NumberFormatException. Only the first
						// province match with a zone counts. With no match the default zone is
						// used.
						zonaBaremo = Integer.parseInt(bp.getZona());
						break;
					}
				}

				avisoImplicadoSinProvincia.setVisibility(View.GONE);
			} else {
				avisoImplicadoSinProvincia.setVisibility(View.VISIBLE);
			}
		} else {
			avisoImplicadoSinProvincia.setVisibility(View.GONE);
		}
	}


	// Recuperar los baremos posibles de la DB
	private List<BaremoReparadores> findBaremosPosibles(ValoracionDiversos valoracionDiversos, Expediente expediente) {
		return this.visitasActivity.getTabletService().getEntornoDb().findBaremosPosibles(valoracionDiversos, expediente);
	}


	// Métodos para añadir dinamicamente los bloques de información de cada uno de los implicados
	private void addBloqueValoracionImplicado( DanoImplicado danoImplicado, boolean esAsegurado) {

		// The repairer list is read from the database again for each block added.
		List<Reparador> reparadores = this.visitasActivity.getTabletService().getEntornoDb().findAllReparadores();

		ValoracionImplicado bloque = ValoracionImplicado.crearBloque(this, this.contedorImplicados, danoImplicado, esAsegurado, this.getFragmentManager(), this, reparadores);
		bloque.addToContenedor();

		this.bloquesImplicado.add(bloque);
	}

	// Guardar los datos del formulario en la valoración
	@Override
	public boolean gardarFormulario() {
		Intervencion intervencion =  this.getVisita().getIntervencion();

		ValoracionDiversos valoracionDiversos = intervencion.getValoracionDiversos();
		valoracionDiversos.setIntervencion(intervencion);
		valoracionDiversos.setBaremo(getBaremoSeleccionado());

		List<DanoImplicado> danosImplicados = new ArrayList<DanoImplicado>();
		// A removed block is no longer in bloquesImplicado, so its damage is left out of the saved
		// list.
		for (ValoracionImplicado bloque : bloquesImplicado)
			danosImplicados.add(bloque.getDanoImplicado());
		valoracionDiversos.setDanos(danosImplicados);

		// The result is true whenever validation returns without throwing.
		ValoracionDiversosHelper.validarValoracion( valoracionDiversos );

		return true;
	}

	@Override
	public void onValoracionImplicadoEliminar(ValoracionImplicado valoracionImplicado) {
		this.bloquesImplicado.remove(valoracionImplicado);
	}

	@Override
	public BaremoReparadores getBaremoSeleccionado() {
		// El combo de baremos se puede no haber pintado
		return this.spBaremo== null ? null 	: (BaremoReparadores) this.spBaremo.getSelectedItem();
	}

	@Override
	public int getZonaBaremo() {
		return this.zonaBaremo;
	}

	@Override
	public VisitasActivity getVisitasActivity() {
		return this.visitasActivity;
	}

	// Generación de los id's temporales para las entidades
	public long getNextIdDano(Long idActual) {
		// Needs non-null fragment arguments. Example: the first null call returns -1 and stores
		// -2, and the next returns -2. With idActual -5 and a stored -2, -6 is stored and -5 is
		// returned. A non-negative idActual comes back unchanged and leaves the counter as it was.
		Bundle args = getArguments();

		long nextIdDano = args.getLong(BUNDLE_NEXT_ID_DANO);
		// getLong gives 0 when the key is absent, so 0 means no id has been issued yet.
		if ( nextIdDano==0) nextIdDano = -1;

		if (idActual==null) {
			// The post-decrement returns the current value and keeps the next lower one for the
			// following call.
			idActual = nextIdDano-- ;
		} else if (idActual<0 && nextIdDano>=idActual) {
			// An existing negative id at or below the counter moves the counter past it, so no
			// later id repeats it.
			nextIdDano = idActual - 1;
		}
		// Dejo en el bundle el siguiente id temporal a utilizar
		args.putLong(BUNDLE_NEXT_ID_DANO, nextIdDano);
		return idActual;
	}

}
