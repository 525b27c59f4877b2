/*
 * Mutable holder for the five string values an Entorno carries as its valuation-system parameters.
 * Every field starts null and changes only through its setter, with no validation or default.
 */
package es.selrador.fcpw.plinper.controller.peritaje.helpers.custom;

public class ParametrosSistemaValoracion {

	private String gtId;
	private String gtPwd;
	private String hostHeader;
	private String soapAction;
	private String urlWS;

	public String getUrlWS() {
		return urlWS;
	}

	public void setUrlWS(String urlWS) {
		this.urlWS = urlWS;
	}

	public String getHostHeader() {
		return hostHeader;
	}

	public void setHostHeader(String hostHeader) {
		this.hostHeader = hostHeader;
	}

	public String getSoapAction() {
		return soapAction;
	}

	public void setSoapAction(String soapAction) {
		this.soapAction = soapAction;
	}

	public String getGtId() {
		return gtId;
	}

	public void setGtId(String gtId) {
		this.gtId = gtId;
	}

	public String getGtPwd() {
		return gtPwd;
	}

	public void setGtPwd(String gtPwd) {
		this.gtPwd = gtPwd;
	}
}
