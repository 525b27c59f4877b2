/*
 * Runs an HTTP/1.1 server on a plain ServerSocket, where one daemon thread accepts each
 * connection, serves it and closes it, so requests are handled one at a time. Each request's
 * headers go into a map with lowercased names, the body is read up to Content-Length, and the
 * SOAPAction header picks the branch. doLogin compares each configured credential with the first
 * element of that local name and issues a UUID session cookie. minimalEvaluate needs no session,
 * and every other action needs a JSESSIONID cookie held in the session set. Errors and exceptions
 * answer a 500 SOAP fault.
 */
package stubs.dat;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the DAT SilverDAT SOAP services as SDHelper calls them (the operation in the
 * SOAPAction header): doLogin (customer and interface partner credentials, answers a session
 * cookie in "Set-Cookie" and its id in sessionID), doLogout, createContract (answers &lt;contract&gt;id), changeDossier
 * (keeps the discounts of a dossier it holds: DOSSIER_VALORADO or one created here), getCalculationResults
 * (a dossier created here has not been valued in SilverDAT yet: fault Server.contractHasNoCalculation; an unknown one:
 * Server.contractNotFound; dossier DOSSIER_VALORADO, one already valued in SilverDAT, answers its
 * calculation), exportDossierToDocument (the document of DOSSIER_VALORADO) and minimalEvaluate (the
 * market values, no session needed). Calls without a live session cookie get a SOAP fault. A
 * plain socket server, so that the header names go out exactly as written.
 */
public class DatStandIn implements AutoCloseable {

	/** A dossier already valued in SilverDAT: a replaced bonnet with its part, 21% VAT. */
	public static final long DOSSIER_VALORADO = 64100000L;

	private static final String CALCULO = "<ns2:DossierId>" + DOSSIER_VALORADO + "</ns2:DossierId>"
			+ "<ns2:Vehicle><ns2:DatECode>010601330080001</ns2:DatECode></ns2:Vehicle>"
			+ "<ns2:RepairCalculation><ns2:RepairParameters/><ns2:RepairWages><ns2:CarBody1>40</ns2:CarBody1><ns2:Mechanic1>45</ns2:Mechanic1>"
			+ "<ns2:Lacquer>42</ns2:Lacquer></ns2:RepairWages><ns2:CalcResultCommon><ns2:LabourPositions><ns2:LabourPosition>"
			+ "<ns2:DATProcessId>101</ns2:DATProcessId><ns2:Description>CAPO S/S</ns2:Description><ns2:Duration>1.5</ns2:Duration>"
			+ "<ns2:RepairType>replace</ns2:RepairType><ns2:ValueTotalCorrected>60</ns2:ValueTotalCorrected><ns2:WageType>car body</ns2:WageType>"
			+ "</ns2:LabourPosition></ns2:LabourPositions><ns2:MaterialPositions><ns2:MaterialPosition><ns2:DATProcessId>101</ns2:DATProcessId>"
			+ "<ns2:Description>CAPO</ns2:Description><ns2:PartNumber>7701-CP</ns2:PartNumber><ns2:ValueTotalCorrected>340</ns2:ValueTotalCorrected>"
			+ "</ns2:MaterialPosition></ns2:MaterialPositions></ns2:CalcResultCommon><ns2:CalculationSummary><ns2:SparePartsCosts>"
			+ "<ns2:TotalSum>340</ns2:TotalSum></ns2:SparePartsCosts><ns2:LabourCosts><ns2:TotalSum>60</ns2:TotalSum></ns2:LabourCosts>"
			+ "<ns2:TotalNetCosts>400</ns2:TotalNetCosts></ns2:CalculationSummary></ns2:RepairCalculation>"
			+ "<ns2:VAT><ns2:VatAtCalculationTime>21</ns2:VatAtCalculationTime></ns2:VAT>";

	private final Map<String, String> credenciais;
	private final Set<String> sesions = ConcurrentHashMap.newKeySet();
	/** The dossiers held, by id (DOSSIER_VALORADO and those created): the values sent with createContract and changeDossier. */
	private final Map<Long, Map<String, String>> dossiers = new ConcurrentHashMap<>();
	private final ServerSocket servidor;
	private int pechadas;
	/** Set when it runs on its own: each request served is printed, one line. */
	private volatile boolean imprimir;

	/** credenciais: customerLogin, customerNumber, customerSignature, interfacePartnerNumber, interfacePartnerSignature. */
	public DatStandIn(Map<String, String> credenciais) throws IOException {
		this(credenciais, 0);
	}

	public DatStandIn(Map<String, String> credenciais, int porto) throws IOException {
		this.credenciais = credenciais;
		dossiers.put(DOSSIER_VALORADO, new LinkedHashMap<String, String>());
		servidor = new ServerSocket(porto, 50, InetAddress.getByName("127.0.0.1"));
		Thread fio = new Thread(() -> {
			while (!servidor.isClosed()) {
				try (Socket socket = servidor.accept()) {
					atender(socket);
				} catch (IOException e) {
					// closed
				}
			}
		}, "dat-stand-in");
		fio.setDaemon(true);
		fio.start();
	}

	public String getUrl(String servizo) {
		return "http://127.0.0.1:" + servidor.getLocalPort() + "/DATXMLServices/" + servizo;
	}

	public Map<Long, Map<String, String>> getDossiers() {
		return dossiers;
	}

	/** Runs on its own: PORT FILE, FILE a properties file of the credentials (the keys above). */
	public static void main(String[] args) throws Exception {
		java.util.Properties credenciais = new java.util.Properties();
		try (java.io.Reader entrada = new java.io.FileReader(args[1])) {
			credenciais.load(entrada);
		}
		Map<String, String> mapa = new HashMap<>();
		for (String clave : credenciais.stringPropertyNames()) {
			mapa.put(clave, credenciais.getProperty(clave));
		}
		DatStandIn dat = new DatStandIn(mapa, Integer.parseInt(args[0]));
		dat.imprimir = true;
		String[][] axustes = { { "DAT_SERVICES_AUTHENTICATION", dat.getUrl("AuthenticationService") },
				{ "DAT_SERVICES_VEHICLE_REPAIR", dat.getUrl("VehicleRepairService") }, { "DAT_SERVICES_DOSSIER", dat.getUrl("DossierService") },
				{ "DAT_SD_ONLINE_SERVICE", dat.getUrl("VehicleValuation") }, { "SDHELPER_PARTNER_NUMBER", mapa.get("interfacePartnerNumber") },
				{ "SDHELPER_PARTNER_SIGNATURE", mapa.get("interfacePartnerSignature") } };
		for (String[] axuste : axustes) {
			System.out.println("insert into control.configuracion_modulos (clave, valor) values ('" + axuste[0] + "', '" + axuste[1]
					+ "') on conflict (clave) do update set valor = excluded.valor;");
		}
		// The accepting thread is a daemon: keep running until stopped
		Thread.currentThread().join();
	}

	/** Sessions closed with doLogout. */
	public int getPechadas() {
		return pechadas;
	}

	private void atender(Socket socket) throws IOException {
		BufferedReader entrada = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
		String linha = entrada.readLine();
		if (linha == null) {
			return;
		}
		Map<String, String> cabeceiras = new HashMap<>();
		while ((linha = entrada.readLine()) != null && !linha.isEmpty()) {
			int dous = linha.indexOf(':');
			cabeceiras.put(linha.substring(0, dous).trim().toLowerCase(Locale.ROOT), linha.substring(dous + 1).trim());
		}
		char[] corpo = new char[Integer.parseInt(cabeceiras.getOrDefault("content-length", "0"))];
		int lidos = 0;
		while (lidos < corpo.length) {
			int n = entrada.read(corpo, lidos, corpo.length - lidos);
			if (n < 0) {
				break;
			}
			lidos += n;
		}
		String accion = cabeceiras.getOrDefault("soapaction", "").replace("\"", "");
		String cookie = cabeceiras.get("cookie");
		if (imprimir) {
			System.out.println("request " + accion);
		}
		try {
			Document peticion = ler(new String(corpo, 0, lidos));
			if (accion.equals("doLogin")) {
				for (Map.Entry<String, String> credencial : credenciais.entrySet()) {
					if (!credencial.getValue().equals(texto(peticion, credencial.getKey()))) {
						responder(socket, 500, null, fallo("Authentication failed"));
						return;
					}
				}
				String sesion = UUID.randomUUID().toString();
				sesions.add(sesion);
				responder(socket, 200, "JSESSIONID=" + sesion + "; Path=/DATXMLServices; HttpOnly",
						"<ns2:doLoginResponse xmlns:ns2=\"http://sphinx.dat.de/services/Authentication\"><sessionID>" + sesion + "</sessionID></ns2:doLoginResponse>");
				return;
			}
			if (accion.equals("minimalEvaluate")) {
				responder(socket, 200, null, "<ns1:minimalEvaluateResponse xmlns:ns1=\"http://DefaultNamespace\"><minimalEvaluateReturn>"
						+ "&lt;dealerPurchasePriceNet&gt;5200&lt;/dealerPurchasePriceNet&gt;&lt;dealerSalesPriceGross&gt;6900&lt;/dealerSalesPriceGross&gt;"
						+ "</minimalEvaluateReturn></ns1:minimalEvaluateResponse>");
				return;
			}
			String sesion = cookie == null ? null : cookie.replaceFirst("^.*JSESSIONID=([^;]*).*$", "$1");
			if (sesion == null || !sesions.contains(sesion)) {
				responder(socket, 500, null, fallo("Not logged in"));
				return;
			}
			if (accion.equals("doLogout")) {
				sesions.remove(sesion);
				pechadas++;
				responder(socket, 200, null, "<ns2:doLogoutResponse xmlns:ns2=\"http://sphinx.dat.de/services/Authentication\"/>");
			} else if (accion.equals("createContract")) {
				Map<String, String> dossier = new LinkedHashMap<>();
				for (String campo : new String[] { "contractName", "registrationNumber", "vin", "mileageTachometer" }) {
					if (texto(peticion, campo) != null) {
						dossier.put(campo, texto(peticion, campo));
					}
				}
				NodeList salarios = peticion.getElementsByTagName("calculationWage");
				for (int i = 0; i < salarios.getLength(); i++) {
					Element salario = (Element) salarios.item(i);
					dossier.put(salario.getAttribute("type"), salario.getTextContent());
				}
				long id = DOSSIER_VALORADO + dossiers.size();
				dossiers.put(id, dossier);
				responder(socket, 200, null, "<ns3:createContractResponse xmlns:ns3=\"http://sphinx.dat.de/services/VehicleRepairService\">"
						+ "<contract>" + id + "</contract></ns3:createContractResponse>");
			} else if (accion.equals("changeDossier")) {
				Map<String, String> dossier = dossiers.get(Long.valueOf(texto(peticion, "DossierId")));
				if (dossier == null) {
					responder(socket, 500, null, fallo("Unknown dossier"));
					return;
				}
				for (String campo : new String[] { "PartsDiscountPercentage", "LacquerWageDiscountPercentage", "LacquerMaterialDiscountPercentage",
						"RepairWageDiscountPercentage", "CorrectionPercentage" }) {
					dossier.put(campo, texto(peticion, campo));
				}
				responder(socket, 200, null, "<ns3:changeDossierResponse xmlns:ns3=\"http://sphinx.dat.de/services/DossierService\"/>");
			} else if (accion.equals("getCalculationResults")) {
				String contrato = texto(peticion, "contractID");
				if (String.valueOf(DOSSIER_VALORADO).equals(contrato)) {
					responder(socket, 200, null, "<ns3:getCalculationResultsResponse xmlns:ns2=\"http://www.dat.de/vxs\" xmlns:ns3=\"http://sphinx.dat.de/services/VehicleRepairService\">"
							+ "<calculationResult xmlns=\"\"><ns2:Dossier>" + CALCULO + "</ns2:Dossier></calculationResult></ns3:getCalculationResultsResponse>");
					return;
				}
				responder(socket, 500, null, fallo(contrato != null && contrato.matches("\\d+") && dossiers.containsKey(Long.valueOf(contrato))
						? "Server.contractHasNoCalculation" : "Server.contractNotFound"));
			} else if (accion.equals("exportDossierToDocument") && String.valueOf(DOSSIER_VALORADO).equals(texto(peticion, "dossierID"))) {
				responder(socket, 200, null, "<ns3:exportDossierToDocumentResponse xmlns:ns3=\"http://sphinx.dat.de/services/VehicleRepairService\">"
						+ "<exportDocument>JVBERi0xLjQKJSBEQVQgc3RhbmQtaW4KJSVFT0YK</exportDocument></ns3:exportDossierToDocumentResponse>");
			} else {
				responder(socket, 500, null, fallo("Unknown operation " + accion));
			}
		} catch (Exception e) {
			responder(socket, 500, null, fallo(e.toString()));
		}
	}

	private static String texto(Document documento, String nome) {
		NodeList nodos = documento.getElementsByTagNameNS("*", nome);
		return nodos.getLength() == 0 ? null : nodos.item(0).getTextContent().trim();
	}

	private static Document ler(String xml) throws Exception {
		DocumentBuilderFactory factoria = DocumentBuilderFactory.newInstance();
		factoria.setNamespaceAware(true);
		factoria.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factoria.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private static String fallo(String mensaxe) {
		return "<S:Fault><faultcode>S:Server</faultcode><faultstring>" + mensaxe + "</faultstring></S:Fault>";
	}

	private static void responder(Socket socket, int estado, String cookie, String corpo) throws IOException {
		byte[] bytes = ("<?xml version='1.0' encoding='UTF-8'?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
				+ corpo + "</S:Body></S:Envelope>").getBytes(StandardCharsets.UTF_8);
		StringBuilder cabeceira = new StringBuilder("HTTP/1.1 ").append(estado).append(estado == 200 ? " OK" : " Internal Server Error")
				.append("\r\nContent-Type: text/xml; charset=utf-8\r\nConnection: close\r\nContent-Length: ").append(bytes.length).append("\r\n");
		if (cookie != null) {
			cabeceira.append("Set-Cookie: ").append(cookie).append("\r\n");
		}
		OutputStream saida = socket.getOutputStream();
		saida.write(cabeceira.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
		saida.write(bytes);
		saida.flush();
	}

	@Override
	public void close() throws IOException {
		servidor.close();
	}
}
