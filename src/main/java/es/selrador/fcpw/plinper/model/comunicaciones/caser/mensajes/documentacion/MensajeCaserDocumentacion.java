/*
 * Builds the outgoing documentation message from a list of DocumentoCaser and a free-text note.
 * generarParaEnviar combines these with the case identifiers inherited from MensajeCaser into a
 * ServiceEnvioDocumentacion tree, using the tocaser ObjectFactory and CaserWSUtils wrappers.
 * getResumen and getInformacion render the same list as comma-separated text for display. All
 * three methods iterate the list, so it must not be null when they run.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.CaserWSUtils;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.TypeValue;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.tocaser.Documentos;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.tocaser.ObjectFactory;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.tocaser.ServiceEnvioDocumentacion;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.MensajeCaser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

/**
 * Mensaje enviado a Caser con documentación.
 * 
 */
public class MensajeCaserDocumentacion extends MensajeCaser {
    /**
     * The caller's list is stored by reference, so later changes to it show up in every generated
     * message and summary.
     */
    private List<DocumentoCaser> documentos;
    private String textoLibre;

    /**
     * Constructor con todos los datos necesarios para construir el mensaje.
     */
    public MensajeCaserDocumentacion(List<DocumentoCaser> documentos, String textoLibre) {
        this.documentos = documentos;
        this.textoLibre = textoLibre;
    }

    @Override
    public MensajeParaCaser generarParaEnviar(String token) {
        // Mensaje caser
        ObjectFactory of = new ObjectFactory();
        ServiceEnvioDocumentacion msg = of.createServiceEnvioDocumentacion();

        msg.setToken(token);

        // InputMap
        ServiceEnvioDocumentacion.InputMap inputMap = of.createServiceEnvioDocumentacionInputMap();
        // Company and branch are sent through value(), while year, case and party identifiers pass
        // through String.valueOf. All five are therefore labelled "String" in the request.
        inputMap.setIdCompania(CaserWSUtils.createTypeValue(super.getIdCompania().value()));
        inputMap.setIdRamo(CaserWSUtils.createTypeValue(super.getIdRamo().value()));
        inputMap.setIdAnnio(CaserWSUtils.createTypeValue(String.valueOf(super.getAno())));
        inputMap.setIdExpediente(CaserWSUtils.createTypeValue(String.valueOf(super.getIdexpediente())));
        inputMap.setIdInterviniente(CaserWSUtils.createTypeValue(String.valueOf(super.getIdinterviniente())));
        // Campos propios del mensaje
        inputMap.setTextoLibre(CaserWSUtils.createTypeValue(textoLibre));

        // Builds one Documentos map per DocumentoCaser, in list order. An empty list yields an
        // empty Documentos list.
        List<Documentos> arrayOfMaps = new ArrayList<Documentos>();
        for (DocumentoCaser docCaser : documentos) {
            // This local shadows the documentos field, so inside the loop the name refers to the
            // new map entry.
            Documentos documentos = of.createDocumentos();
            documentos.setType("map");

            List<JAXBElement<TypeValue>> tipoDocumentoAndNombreDocumentoAndImporteDocumento // 
            = documentos.getTipoDocumentoAndNombreDocumentoAndImporteDocumento();

            // The entries go into the mixed JAXBElement list in this order: name, then type, then
            // content.
            JAXBElement<TypeValue> nombreDocumento = of.createDocumentosNombreDocumento(CaserWSUtils
                            .createTypeValue(docCaser.getNombre()));
            if (nombreDocumento != null) {
                tipoDocumentoAndNombreDocumentoAndImporteDocumento.add(nombreDocumento);
            }
            // getTipo() must not be null. toString gives the proxy text, for example "INFORME
            // PERICIAL" for INFORME_PERICIAL.
            JAXBElement<TypeValue> tipoDocumento = of.createDocumentosTipoDocumento(CaserWSUtils
                            .createTypeValue(docCaser.getTipo().toString()));
            if (tipoDocumento != null) {
                tipoDocumentoAndNombreDocumentoAndImporteDocumento.add(tipoDocumento);
            }
            // CaserWSUtils Base64-encodes the bytes. A null array sends an empty value.
            JAXBElement<TypeValue> data = of.createDocumentosDocumento(CaserWSUtils.createTypeValue(docCaser.getData()));
            if (data != null) {
                tipoDocumentoAndNombreDocumentoAndImporteDocumento.add(data);
            }

            arrayOfMaps.add(documentos);
        }
        inputMap.setDocumentos(arrayOfMaps);

        msg.setInputMap(inputMap);
        return msg;
    }

    /**
     * @return the documentos
     */
    public List<DocumentoCaser> getDocumentos() {
        return documentos;
    }

    /**
     * @param documentos the documentos to set
     */
    public void setDocumentos(List<DocumentoCaser> documentos) {
        this.documentos = documentos;
    }

    @Override
    public String getResumen() {
        String docs = "";
        int i = 0;
        // The counter adds a separator only before the second and later names, so names "a" and
        // "b" give "a, b" and an empty list gives "".
        for (DocumentoCaser doc : documentos) {
            if (i++ > 0) {
                docs += ", ";
            }
            docs += doc.getNombre();
        }
        return docs;
    }

    @Override
    public Map<String, String> getInformacion() {
        Map<String, String> informacion = new LinkedHashMap<String, String>();
        // Campos propios del mensaje
        String docs = "";
        int i = 0;
        for (DocumentoCaser doc : documentos) {
            if (i++ > 0) {
                docs += ", ";
            }
            // name() yields the constant name, for example INFORME_PERICIAL, not the proxy text
            // used when sending.
            docs += doc.getNombre() + " (" + doc.getTipo().name() + ")";
        }
        // LinkedHashMap keeps the keys in insertion order, doc_caser before texto_libre.
        informacion.put("doc_caser", docs);
        informacion.put("texto_libre", textoLibre);

        return informacion;
    }
}
