/*
 * Fills a reused visit list row from a visit loaded through VisitasDb. It clears every field, then
 * writes the risk description and plate, the client or company with the claim code, the
 * intervention type abbreviation, a status icon, an unlock-request note and a padlock button with
 * its listener. The private representacion helpers build the descriptive strings.
 * puedeMostrarseVisita decides whether a visit may be opened and can show a dialog explaining a
 * refusal. All lock state comes from VisitasDb queries keyed by the expediente id.
 */
package es.selrador.gabi.layout.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.marca.Marca;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.model.db.VisitasDb;

import org.apache.commons.lang3.StringUtils;

public class VisitaView {

	/**
	 * The row must already contain views with the ids looked up below. listenerLocked goes to the
	 * padlock when the expediente is not locked and the visit is pending. listenerToUnlock goes to
	 * it when the expediente is locked and someone asked for unlocking. eventoClick is always set
	 * on the whole row.
	 */
	public static void configureView(Context context, View convertView, long visitaId, final View.OnClickListener listenerLocked, final View.OnClickListener listenerToUnlock, final View.OnClickListener eventoClick
			, long usuarioId, final VisitasDb visitasDb) {

		// The visit is read by id, so the row shows the stored state at bind time; its
		// intervention is dereferenced throughout without a null check.
		final Visita visita = visitasDb.getVisitaById(visitaId);
		final Intervencion intervencion = visita.getIntervencion();

		TextView textViewTipoVisita = (TextView) convertView.findViewById(R.id.tipo_visita);
		TextView textViewEncargo = (TextView) convertView.findViewById(R.id.encargo);
		TextView textViewDescripcionVisita = (TextView) convertView.findViewById(R.id.descripcion_visita);
		TextView textViewDescripcionMarcaMatricula = (TextView) convertView.findViewById(R.id.matricula);
		TextView textViewDesbloqueo = (TextView) convertView.findViewById(R.id.desbloqueo);
		ImageView imageViewEstadoEnvio = (ImageView) convertView.findViewById(R.id.imagen_estado);

		// Resetting every field first matters because convertView may be a recycled row: branches
		// below that set nothing would otherwise keep a previous visit's text or icon, for example
		// the plate view for a non-auto risk.
		textViewTipoVisita.setText(null);
		textViewEncargo.setText(null);
		textViewDescripcionVisita.setText(null);
		textViewDescripcionMarcaMatricula.setText(null);
		textViewDescripcionMarcaMatricula.setVisibility(View.GONE);
		textViewDesbloqueo.setText(null);
		textViewDesbloqueo.setVisibility(View.GONE);

		imageViewEstadoEnvio.setImageBitmap(null);
		imageViewEstadoEnvio.setVisibility(View.GONE);

		// With no risk the description stays empty, and the plate is shown only for AUTO risks
		// whose plate is not blank.
		if (visita.getIntervencion().getRiesgo() != null) {
			Riesgo riesgo = visita.getIntervencion().getRiesgo();
			textViewDescripcionVisita.setText(representacionRiesgo(context, riesgo));
			if (riesgo.getTipo() == Riesgo.Tipo.AUTO) {
				if (StringUtils.isNotBlank(riesgo.getMatricula())) {
					textViewDescripcionMarcaMatricula.setText(riesgo.getMatricula());
					textViewDescripcionMarcaMatricula.setVisibility(View.VISIBLE);
				}
				else {
					textViewDescripcionMarcaMatricula.setVisibility(View.GONE);
				}
			}
		}

		textViewEncargo.setText(representacionEncargo(context, intervencion));

		String strTipoVisita;
		// Generic reports use their own stored description; every other type looks up a string
		// resource whose key is built as intervencion_tipo_<enum name>_abbr.
		if (intervencion.getTipo() == TipoIntervencion.INFORME_GENERICO)
			strTipoVisita = intervencion.getOtrasIntervenciones().getDescripcionTipoIntervencion();
		else {
			strTipoVisita = FormularioHelper.getString(context.getResources(),
					"intervencion_tipo_" + intervencion.getTipo().name() + "_abbr");
		}
		// When an auto valuation has a guarantee type, its localized name is appended in
		// parentheses, giving text shaped like "ABBR (guarantee)".
		if (intervencion.getValoracionAutos() != null && intervencion.getValoracionAutos().getTipoGarantia() != null) {
			ValoracionHelper.TipoGarantia tipoGarantia = intervencion.getValoracionAutos().getTipoGarantia();
			strTipoVisita += " (" +  FormularioHelper.getString(context.getResources(), tipoGarantia.name()) + ")";
		}
		textViewTipoVisita.setText(strTipoVisita);

		Bitmap imagenEstadoEnvio = null;

		// Status icons are shown only for visits assigned to the given user; otherwise the bitmap
		// stays null and the icon is hidden.
		if (visita.asignadaA(usuarioId)) {
			if (visita.getEstadoEnvio() != Visita.EstadoEnvio.EN_PROCESO) {
				boolean pendienteEnvio = visita.getEstadoEnvio() == Visita.EstadoEnvio.PENDIENTE_ENVIO;

				// Each of these three states has two icons, chosen by whether the send is still
				// pending; any other state leaves the bitmap null.
				switch (visita.getEstado()) {
				case REALIZADA: {
					imagenEstadoEnvio = BitmapFactory.decodeResource(
							context.getResources(),
							pendienteEnvio ? R.drawable.imagen_realizada_pendiente : R.drawable.imagen_realizada);
					break;
				}
				case FALLIDA: {
					imagenEstadoEnvio = BitmapFactory.decodeResource(
							context.getResources(),
							pendienteEnvio ? R.drawable.imagen_fallida_pendiente : R.drawable.imagen_fallida);
					break;
				}
				case ANULADA: {
					imagenEstadoEnvio = BitmapFactory.decodeResource(
							context.getResources(),
							pendienteEnvio ? R.drawable.imagen_anulada_pendiente : R.drawable.imagen_anulada);
					break;
				}
				default:
					break;
				}
			}
			else {
				// While the send is in process, fictitious visits get their own pending icon.
				if (!visita.getFicticia())
					imagenEstadoEnvio = BitmapFactory.decodeResource(context.getResources(), R.drawable.imagen_pendiente);
				else
					imagenEstadoEnvio = BitmapFactory.decodeResource(context.getResources(), R.drawable.imagen_pendiente_ficticia);
			}
		}

		if (imagenEstadoEnvio != null)
		{
			imageViewEstadoEnvio.setImageBitmap(imagenEstadoEnvio);
			imageViewEstadoEnvio.setVisibility(View.VISIBLE);
		}
		else
			imageViewEstadoEnvio.setVisibility(View.GONE);

		// A non-null result is the person who asked for this expediente to be unlocked, and their
		// display name fills the solicita_desbloqueo format string.
		Personal solicitanteBloqueo = visitasDb.tieneSolicitadoDesbloqueo(usuarioId, visita.getIntervencion().getExpediente().getId());
		if(solicitanteBloqueo != null) {
			textViewDesbloqueo.setText(context.getString(R.string.solicita_desbloqueo ,solicitanteBloqueo.getUsuario().getNombreMostrar() ));
			textViewDesbloqueo.setVisibility(View.VISIBLE);
		}
		else {
			textViewDesbloqueo.setVisibility(View.GONE);
		}
		ImageButton imagenDesbloquear = (ImageButton)convertView.findViewById(R.id.imagen_desbloquear);
		//si no está bloqueado y la visita está pendiente, mostrar candado bloquear
		if(!visitasDb.tieneBloqueado(visita.getIntervencion().getExpediente().getId()) && visita.getEstado() == Visita.Estado.PENDIENTE) {
			imagenDesbloquear.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.imagen_bloqueado));
			imagenDesbloquear.setOnClickListener(listenerLocked);
			imagenDesbloquear.setVisibility(View.VISIBLE);
		}
		//si está bloqueado y alguien solicitó el desbloqueo, mostrar el candado de desbloqueo (solicitado o confirmado)
		else if(visitasDb.tieneBloqueado(visita.getIntervencion().getExpediente().getId()) && solicitanteBloqueo != null) {
			// The icon depends on whether this particular visit is already marked to be unlocked
			// (confirmed) or only requested.
			if(visitasDb.seraDesbloqueado(visita.getId()))
				imagenDesbloquear.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.image_desbloqueo_confirmado));
			else
				imagenDesbloquear.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.image_desbloqueo_solicitado));
			imagenDesbloquear.setOnClickListener(listenerToUnlock);
			imagenDesbloquear.setVisibility(View.VISIBLE);
		}
		else {
			// Covers the remaining cases, for example locked with no request, or not locked while
			// the visit is no longer pending.
			imagenDesbloquear.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(eventoClick);
	}

	/**
	 * A client alias takes precedence over the company name, and the claim code is appended in
	 * parentheses only when not blank. For example, alias "A" with code "123" gives "A (123)";
	 * with no client, company or code the result is empty.
	 */
	private static CharSequence representacionEncargo(Context context, Intervencion intervencion) {
		final StringBuilder sbEncargo = new StringBuilder();
		Cliente cliente = intervencion.getExpediente().getCliente();
		Compania compania = intervencion.getExpediente().getCompania();
		if (cliente != null) {
			sbEncargo.append(cliente.getAlias());
			sbEncargo.append(" ");
		}
		else if (compania != null) {
			sbEncargo.append(compania.getNombre());
			sbEncargo.append(" ");
		}

		if (intervencion.getExpediente().getSiniestro() != null
				&& StringUtils.isNotBlank(intervencion.getExpediente().getSiniestro().getCodigo())) {
			sbEncargo.append("(");
			sbEncargo.append(intervencion.getExpediente().getSiniestro().getCodigo());
			sbEncargo.append(")");
		}
		return sbEncargo.toString();
	}

	/**
	 * Auto risks give brand and model names, else the localized vehicle type, else the modelo_null
	 * string, each followed by a space. For example, brand "B" and model "M" yield "B M ". Other
	 * risks give the localized construction type or the literal "Diversos".
	 */
	private static CharSequence representacionRiesgo(Context context, Riesgo riesgo) {
		final StringBuilder sb = new StringBuilder();
		if (riesgo.getTipo() == Riesgo.Tipo.AUTO) {
			if (riesgo.getModelo() != null) {
				Marca marca = riesgo.getModelo().getMarca();
				if (marca != null) {
					sb.append(marca.getNombre());
					sb.append(' ');
				}
				sb.append(riesgo.getModelo().getNombre());
				sb.append(' ');
			}
			else if (riesgo.getTipoVehiculo() != null) {
				sb.append(FormularioHelper.getString(context, "TipoVehiculo." + riesgo.getTipoVehiculo()));
				sb.append(' ');
			}
			else {
				sb.append(context.getString(R.string.modelo_null));
				sb.append(' ');
			}
		}
		else {
			if (riesgo.getTipoConstruccion() != null) {
				sb.append(FormularioHelper.getString(context.getResources(),
						"TipoConstruccion." + riesgo.getTipoConstruccion().name()));
			}
			else {
				sb.append("Diversos");
			}
		}
		return sb.toString();
	}

	/**
	 * Interactive check: on refusal the context is passed to the DialogManager builders and the
	 * explaining dialog is shown.
	 */
	public static boolean puedeMostrarseVisita(Context context, Visita visita, VisitasDb visitasDb) {
		return puedeMostrarseVisita(context, visita, visitasDb, true);
	}

	/**
	 * The null context is never used here, because mostrarAviso is false and no dialog call runs.
	 */
	public static boolean puedeMostrarseVisitaSinAviso(Visita visita, VisitasDb visitasDb) {
		return puedeMostrarseVisita(null, visita, visitasDb, false);
	}

	/**
	 * A sent visit is refused first, then a visit whose expediente tieneBloqueado reports false;
	 * only a visit passing both checks returns true. Because of this order, a sent visit shows
	 * only the first dialog.
	 */
	private static boolean puedeMostrarseVisita(Context context, Visita visita, VisitasDb visitasDb, boolean mostrarAviso) {
		if(visita.getEstadoEnvio() == Visita.EstadoEnvio.ENVIADA) {
			if (mostrarAviso)
				DialogManager.dialogoVisitaPechada(context).create().show();
			return false;
		}
		if(!visitasDb.tieneBloqueado(visita.getIntervencion().getExpediente().getId())) {
			if (mostrarAviso)
				DialogManager.dialogoVisitaBloqueada(context).create().show();
			return false;
		}
		return true;
	}
}
