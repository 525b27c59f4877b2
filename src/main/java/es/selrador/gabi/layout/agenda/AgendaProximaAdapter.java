/*
 * Feeds an expandable list of upcoming agenda entries for one day. Each group is read by day and
 * position from the tablet service's VisitasDb, and each child is a ResumenVisita summary held by
 * that group. Group rows show a workshop name or a generic location label, the address, and a
 * contact line from printContacto. Child rows show the company and claim code, a description that
 * depends on the branch, the plate for car visits, and an abbreviated intervention type looked up
 * through FormularioHelper string keys. Nothing is cached here; every call goes back to the
 * database through the activity.
 */
package es.selrador.gabi.layout.agenda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.expedientes.agenda.service.customs.ResumenVisita;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.layout.expedientes.VisitasProximasActivity;
import es.selrador.gabi.model.custom.EntradaAgendaProxima;
import es.selrador.gabi.model.db.VisitasDb;

import org.apache.commons.lang3.StringUtils;

public class AgendaProximaAdapter extends BaseExpandableListAdapter {

    private int dia;
    private ExpandableListView agendaProxima;
    private VisitasProximasActivity activity;

    public AgendaProximaAdapter(int dia, ExpandableListView agendaProxima, VisitasProximasActivity activity) {
        this.dia = dia;
        this.agendaProxima = agendaProxima;
        this.activity = activity;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children come from the summaries inside the group entry, while getChildrenCount fetches
        // the same day and position again and sizes that list.
        return getGroup(groupPosition).getVisitas().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, and hasStableIds returns false, so the list does not rely on
        // them across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ResumenVisita resumenVisita = (ResumenVisita) getChild(groupPosition, childPosition);

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.visita_proxima_item, parent, false);
        }

        TextView tipoIntervencion = (TextView) convertView.findViewById(R.id.tipo_visita);
        TextView compania = (TextView) convertView.findViewById(R.id.encargo);
        TextView txtDescripcion = (TextView) convertView.findViewById(R.id.descripcion_visita);
        TextView matricula = (TextView) convertView.findViewById(R.id.matricula);

        // The label has the form "Company(claim)". Each blank part is left out, and when both are
        // blank the label is empty.
        String encargo = "";
        if(StringUtils.isNotBlank(resumenVisita.getNombreCompania())) {
            encargo += resumenVisita.getNombreCompania();
        }

        if(StringUtils.isNotBlank(resumenVisita.getCodigoSiniestro())) {
            encargo += "(" + resumenVisita.getCodigoSiniestro() + ")";
        }

        compania.setText(encargo);

        String descripcion = "";
        // The plate is hidden first so a recycled row never keeps one from another visit; only
        // AUTOS makes it visible again.
        matricula.setVisibility(View.GONE);
        // Branches other than AUTOS and DIVERSOS leave the description empty. getRamo must not
        // return null, because switching on a null enum throws NullPointerException.
        switch (resumenVisita.getRamo()) {
            case AUTOS:
                if (StringUtils.isNotBlank(resumenVisita.getMarca())) {
                    descripcion = resumenVisita.getMarca() + " ";
                }

                if (StringUtils.isNotBlank(resumenVisita.getModelo())) {
                    descripcion += resumenVisita.getModelo() + " ";
                }

                // With neither make nor model, a localized placeholder is used. Otherwise the text
                // ends in a trailing space, e.g. "Make Model ".
                if (StringUtils.isBlank(descripcion)) {
                    descripcion = convertView.getContext().getString(R.string.modelo_null);
                }

                if (StringUtils.isNotBlank(resumenVisita.getMatricula())) {
                    matricula.setText(resumenVisita.getMatricula());
                    matricula.setVisibility(View.VISIBLE);
                } else {
                    matricula.setVisibility(View.GONE);
                }

                break;
            case DIVERSOS:
                if (resumenVisita.getTipoConstruccion() != null) {
                    // The resource key is built from the enum constant's name, so every
                    // TipoConstruccion constant needs a matching string.
                    descripcion += FormularioHelper.getString(agendaProxima.getResources(), "TipoConstruccion." + resumenVisita.getTipoConstruccion().name());//(Personalizado para visitas diversos para mostrar el tipo de construcción)
                }
                break;
        }


        txtDescripcion.setText(descripcion);

        // Generic reports show their own description text. Other types use the key
        // intervencion_tipo_<NAME>_abbr, where <NAME> is the enum constant's name.
        tipoIntervencion.setText(resumenVisita.getTipoIntervencion() == TipoIntervencion.INFORME_GENERICO
                ? resumenVisita.getDescripcionTipoIntervencion()
                : FormularioHelper.getString(agendaProxima.getResources(), "intervencion_tipo_" + resumenVisita.getTipoIntervencion().name() + "_abbr"));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The whole entry is loaded just to size its visit list.
        return activity.getTabletService().getVisitasDb().getEntradaAgendaProxima(dia, groupPosition).getVisitas().size();
    }

    @Override
    public EntradaAgendaProxima getGroup(int groupPosition) {
        return activity.getTabletService().getVisitasDb().getEntradaAgendaProxima(dia, groupPosition);
    }

    @Override
    public int getGroupCount() {
        return activity.getTabletService().getVisitasDb().getCountEntradasProximas(dia);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Static helper that fills a visit row from any Context, writing only the plate, the claim
     * code and the abbreviated intervention type. Unlike getChildView, it shows no company and no
     * description, and it always uses the abbreviation key, even for generic reports.
     */
    public static void configureView(Context context, View visitaView, ResumenVisita resumenVisita, long visitaId, VisitasDb visitasDb) {
        TextView tipoIntervencion = (TextView) visitaView.findViewById(R.id.tipo_visita);
        TextView encargo = (TextView) visitaView.findViewById(R.id.encargo);
        TextView matricula = (TextView) visitaView.findViewById(R.id.matricula);

        if (StringUtils.isNotBlank(resumenVisita.getMatricula())) {
            matricula.setText(resumenVisita.getMatricula());
            matricula.setVisibility(View.VISIBLE);
        } else {
            matricula.setVisibility(View.GONE);
        }

        encargo.setText(resumenVisita.getCodigoSiniestro());

        tipoIntervencion.setText(FormularioHelper.getString(context.getResources(), "intervencion_tipo_" + resumenVisita.getTipoIntervencion().name() + "_abbr"));
    }


    /**
     * Formats a contact as "(phone) [email] ", skipping blank parts. A null contact, or one with
     * neither value, gives an empty string.
     */
    private String printContacto(Contacto contacto) {
        String telefonoEMail = "";

        if (contacto != null) {
            if (StringUtils.isNotBlank(contacto.getTelefono())) {
                telefonoEMail = "(" + contacto.getTelefono() + ") ";
            }

            if (StringUtils.isNotBlank(contacto.getEmail())) {
                telefonoEMail += "[" + contacto.getEmail() + "] ";
            }
        }

        return telefonoEMail;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.agenda_proxima_item, parent, false);
        }

        TextView nombre = (TextView) convertView.findViewById(R.id.nombre);
        TextView direccion = (TextView) convertView.findViewById(R.id.direccion);
        TextView contacto = (TextView) convertView.findViewById(R.id.contacto);

        EntradaAgendaProxima visitaTaller = getGroup(groupPosition);

        // Entries that are not workshop visits show the agenda_visita_ubicacion label rather than
        // hiding the name view.
        if ((visitaTaller != null) && (visitaTaller.getTipo() == EntradaAgendaProxima.TipoEntrada.VISITA_TALLER)) {
            nombre.setText(visitaTaller.getNombre());
        } else {
            nombre.setText(R.string.agenda_visita_ubicacion);
        }

        // Shows the text returned by the address's getDireccion, whereas AgendaAdapter calls
        // toString on its address.
        direccion.setText(
                visitaTaller != null && visitaTaller.getDireccion() != null
                        ? visitaTaller.getDireccion().getDireccion()
                        : ""
        );

        contacto.setText(
                visitaTaller != null
                        ? printContacto(visitaTaller.getContacto())
                        : ""
        );

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return (false);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return (true);
    }
}
