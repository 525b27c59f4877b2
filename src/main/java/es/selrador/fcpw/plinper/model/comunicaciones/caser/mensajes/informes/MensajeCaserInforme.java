/*
 * Builds the outgoing request that sends expert reports with their documents. generarParaEnviar
 * fills a ServiceEnvioInformePericial with the token, the company, branch, year, file and
 * participant identifiers inherited from MensajeCaser, the report type, and one map entry per
 * DocumentoCaser. getInformacion and getResumen give a readable summary of the same message. The
 * document list and report type come from the constructor and can be replaced through the setters
 * before generating.
 */
package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.MensajeParaCaser;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.CaserWSUtils;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.tocaser.Documentos;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.tocaser.ObjectFactory;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informes.tocaser.ServiceEnvioInformePericial;
import es.selrador.fcpw.plinper.model.comunicaciones.caser.proxy.MensajeCaser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MensajeCaserInforme extends MensajeCaser {

	private List<DocumentoCaser> documentos;
	private String tipoInforme;
	
	public MensajeCaserInforme(List<DocumentoCaser> documentos, String tipoInforme) {
		this.documentos = documentos;
		this.tipoInforme = tipoInforme;
	}
	
	/**
	 * Each call builds a new request object, and documents appear in it in the list's order.
	 */
	@Override
	public MensajeParaCaser generarParaEnviar(String token) {
		ObjectFactory of = new ObjectFactory();
		ServiceEnvioInformePericial serviceEnvioInformePericial = of.createServiceEnvioInformePericial();
		serviceEnvioInformePericial.setToken(token);
		ServiceEnvioInformePericial.InputMap inputMap = of.createServiceEnvioInformePericialInputMap();
		// The input map and each document entry are both marked with the literal type "map".
		inputMap.setType("map");
		inputMap.setIdCompania(CaserWSUtils.createTypeValue(getIdCompania().value()));
		inputMap.setIdRamo(CaserWSUtils.createTypeValue(getIdRamo().value()));
		inputMap.setIdAnnio(CaserWSUtils.createTypeValue(String.valueOf(getAno())));
		inputMap.setIdExpediente(CaserWSUtils.createTypeValue(String.valueOf(getIdexpediente())));
		inputMap.setIdInterviniente(CaserWSUtils.createTypeValue(String.valueOf(getIdinterviniente())));
		inputMap.setTipoInforme(CaserWSUtils.createTypeValue(getTipoInforme()));
		
		// A null list throws NullPointerException here, and an empty list yields a request with no
		// documents; a document with a null tipo throws at the toString call below.
		for(DocumentoCaser docCaser: documentos) {
			Documentos documento = of.createDocumentos();
			documento.setType("map");
			documento.setNombreDocumento(CaserWSUtils.createTypeValue(docCaser.getNombre()));
			documento.setTipoDocumento(CaserWSUtils.createTypeValue(docCaser.getTipo().toString()));
			documento.setDocumento(CaserWSUtils.createTypeValue(docCaser.getData()));
			inputMap.getDocumentos().add(documento);
		}
		serviceEnvioInformePericial.setInputMap(inputMap);
		return serviceEnvioInformePericial;
	}

	public List<DocumentoCaser> getDocumentos() {
		return documentos;
	}
	public void setDocumentos(List<DocumentoCaser> documentos) {
		this.documentos = documentos;
	}
	public String getTipoInforme() {
		return tipoInforme;
	}
	public void setTipoInforme(String tipoInforme) {
		this.tipoInforme = tipoInforme;
	}

	@Override
	public Map<String, String> getInformacion() {
		// LinkedHashMap keeps insertion order; only the "doc_caser" key is added.
		Map<String, String> informacion = new LinkedHashMap<String, String>();
		String docsCaser = "";
		int i = 0;
		for (DocumentoCaser doc : documentos) {
			// The counter skips the separator before the first item, so documents "a.pdf"
			// INFORME_PERICIAL and "b.pdf" FACTURA give "a.pdf (INFORME_PERICIAL), b.pdf
			// (FACTURA)", and an empty list gives "".
			if (i++ > 0) {
				docsCaser += ", ";
			}
			docsCaser += doc.getNombre() +" ("+doc.getTipo().name()+")";
		}
		informacion.put("doc_caser", docsCaser);
		return informacion;
	}

	/**
	 * The summary is the same fixed text whatever tipoInforme holds.
	 */
	@Override
	public String getResumen() {
		return "Informe pericial";
	}

}
