package stubs.videoperitacion;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Ubiquos API as UbiquosHelper calls it: addvisit, status (empty "estado" reads
 * the visit, a non-empty one changes it) and requestMultimedia, each with the credentials in
 * "Envio" (Usuario, and Clave = dd-key-MM of today). Answers {"Codigo": 1, "Data": ...}, or
 * another Codigo with "Mensaje". The media are served under media/. The test plays the call
 * with llamada().
 */
public class UbiquosStandIn extends ServidorJson {

	private final String usuario;
	private final String clave;
	private final Map<String, Map<String, Object>> visitas = new ConcurrentHashMap<>();
	private final Map<String, byte[]> medios = new ConcurrentHashMap<>();

	public UbiquosStandIn(String usuario, String clave) throws IOException {
		this(usuario, clave, 0);
	}

	public UbiquosStandIn(String usuario, String clave, int porto) throws IOException {
		super(porto);
		this.usuario = usuario;
		this.clave = clave;
	}

	/** The visit as Ubiquos keeps it (null if it doesn't exist). */
	public Map<String, Object> getVisita(String id) {
		return visitas.get(id);
	}

	/** An effective call in which one photo was taken. */
	@SuppressWarnings("unchecked")
	public void llamada(String id, String nomeFoto, byte[] foto) {
		Map<String, Object> visita = visitas.get(id);
		visita.put("encargoEfectivo", 1);
		medios.put(id + "/" + nomeFoto, foto);
		Map<String, Object> documento = new LinkedHashMap<>();
		documento.put("document_urlRoot", getUrl() + "media/");
		documento.put("document_Folder", id);
		documento.put("document_Name", nomeFoto);
		documento.put("document_format", "IMAGE");
		documento.put("document_TypeDesc", nomeFoto.substring(nomeFoto.lastIndexOf('.') + 1));
		documento.put("document_Gps", "42.88,-8.54");
		((List<Object>) visita.get("documentos")).add(documento);
	}

	/** Runs on its own: PORT USUARIO CLAVE FOLDER (the calls to play, see xogarLlamadas). */
	public static void main(String[] args) throws Exception {
		UbiquosStandIn ubiquos = new UbiquosStandIn(args[1], args[2], Integer.parseInt(args[0]));
		// the settings that point the project here, with this account as its generic one
		for (String[] axuste : new String[][] { { "UBIQUOS_URL", ubiquos.getUrl() }, { "UBIQUOS_USUARIO", args[1] }, { "UBIQUOS_CLAVE", args[2] } }) {
			System.out.println("insert into control.configuracion_modulos (clave, valor) values ('" + axuste[0] + "', '" + axuste[1]
					+ "') on conflict (clave) do update set valor = excluded.valor;");
		}
		xogarLlamadas(new java.io.File(args[3]), ubiquos.visitas,
				(id, segundos, foto) -> ubiquos.llamada(id, foto.getName(), java.nio.file.Files.readAllBytes(foto.toPath())));
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void atender(HttpExchange intercambio) throws IOException {
		String ruta = intercambio.getRequestURI().getPath().substring(1);
		if (ruta.startsWith("media/")) {
			responderBytes(intercambio, medios.get(ruta.substring("media/".length())));
			return;
		}
		Map<String, Object> corpo = lerJson(intercambio);
		Map<String, Object> envio = (Map<String, Object>) corpo.get("Envio");
		String claveDoDia = new SimpleDateFormat("dd-'" + clave.replace("'", "''") + "'-MM").format(new Date());
		if (envio == null || !usuario.equals(envio.get("Usuario")) || !claveDoDia.equals(envio.get("Clave"))) {
			responder(intercambio, 200, mal(3, "Credenciales incorrectas"));
			return;
		}
		Map<String, Object> data = new LinkedHashMap<>();
		if (ruta.equals("addvisit")) {
			Map<String, Object> visita = new HashMap<>((Map<String, Object>) corpo.get("Visita"));
			String id = String.valueOf(1000 + visitas.size());
			visita.put("estado", "Pendiente");
			visita.put("encargoEfectivo", 0);
			visita.put("documentos", new ArrayList<Object>());
			visitas.put(id, visita);
			data.put("identificador", Integer.valueOf(id));
		} else {
			String id = String.valueOf(corpo.get("id"));
			Map<String, Object> visita = visitas.get(id);
			if (visita == null) {
				responder(intercambio, 200, mal(2, "Visita no encontrada"));
				return;
			}
			if (ruta.equals("status")) {
				String estado = (String) corpo.get("estado");
				if (estado != null && !estado.isEmpty()) {
					visita.put("estado", estado);
				}
				data.put("identificador", Integer.valueOf(id));
				data.put("estado", visita.get("estado"));
				data.put("encargoEfectivo", visita.get("encargoEfectivo"));
				data.put("URL", getUrl() + "tecnico/" + id + "?usuario=" + corpo.get("UsuarioTecnico"));
			} else if (ruta.equals("requestMultimedia")) {
				data.put("document", visita.get("documentos"));
			} else {
				responder(intercambio, 404, mal(4, "Operación desconocida " + ruta));
				return;
			}
		}
		Map<String, Object> resposta = new HashMap<>();
		resposta.put("Codigo", 1);
		resposta.put("Data", data);
		responder(intercambio, 200, resposta);
	}

	private static Map<String, Object> mal(int codigo, String mensaxe) {
		Map<String, Object> resposta = new HashMap<>();
		resposta.put("Codigo", codigo);
		resposta.put("Mensaje", mensaxe);
		return resposta;
	}
}
