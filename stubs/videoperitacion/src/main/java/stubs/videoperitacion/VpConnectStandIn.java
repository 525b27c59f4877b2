/*
 * Answers each request by its path: get-session-token checks the sid and apikey headers and hands
 * out a random UUID kept in memory, and every other path needs that token after "Bearer " in the
 * authorization header, else 401. Users and conferences sit in maps whose ids count from the map's
 * size, so the first are "u-1" and "c-1". llamada writes a conference's duration and photo, which
 * the duration, media-list and Base64 file operations read back; media are keyed by file name
 * alone. main prints the settings as SQL and hands the folder to xogarLlamadas.
 */
package stubs.videoperitacion;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the VPConnect ext-api as VpConnectHelper calls it: get-session-token (headers sid
 * and apikey), then with "authorization: Bearer token" (else 401): create-user, get-auto-session
 * and get-miscellaneous-session (header userId), get-conference-duration and get-all-media (header
 * conferenceId), get-media-file (header file, answered in Base64). The test plays the call with
 * llamada().
 */
public class VpConnectStandIn extends ServidorJson {

	private final String sid;
	private final String apiKey;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final Map<String, Map<String, Object>> usuarios = new ConcurrentHashMap<>();
	private final Map<String, Map<String, Object>> conferencias = new ConcurrentHashMap<>();
	private final Map<String, byte[]> medios = new ConcurrentHashMap<>();

	public VpConnectStandIn(String sid, String apiKey) throws IOException {
		this(sid, apiKey, 0);
	}

	public VpConnectStandIn(String sid, String apiKey, int porto) throws IOException {
		super(porto);
		this.sid = sid;
		this.apiKey = apiKey;
	}

	public Map<String, Object> getUsuario(String userId) {
		return usuarios.get(userId);
	}

	public Map<String, Object> getConferencia(String conferenceId) {
		return conferencias.get(conferenceId);
	}

	/** A finished call of that length in which one photo was taken. */
	@SuppressWarnings("unchecked")
	public void llamada(String conferenceId, int segundos, String nomeFoto, byte[] foto) {
		Map<String, Object> conferencia = conferencias.get(conferenceId);
		conferencia.put("duration", segundos);
		medios.put(nomeFoto, foto);
		Map<String, Object> medio = new LinkedHashMap<>();
		medio.put("type", "IMAGE");
		medio.put("filename", nomeFoto);
		medio.put("createdAt", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX").format(new Date()));
		((List<Object>) conferencia.get("media")).add(medio);
	}

	/** Runs on its own: PORT SID APIKEY FOLDER (the calls to play, see xogarLlamadas; ids are conferenceIds). */
	public static void main(String[] args) throws Exception {
		VpConnectStandIn vpConnect = new VpConnectStandIn(args[1], args[2], Integer.parseInt(args[0]));
		// the settings that point the project here, with this account as its generic one
		for (String[] axuste : new String[][] { { "VPCONNECT_URL", vpConnect.getUrl() }, { "VPCONNECT_SID", args[1] }, { "VPCONNECT_APIKEY", args[2] } }) {
			System.out.println("insert into control.configuracion_modulos (clave, valor) values ('" + axuste[0] + "', '" + axuste[1]
					+ "') on conflict (clave) do update set valor = excluded.valor;");
		}
		xogarLlamadas(new java.io.File(args[3]), vpConnect.conferencias,
				(id, segundos, foto) -> vpConnect.llamada(id, segundos, foto.getName(), java.nio.file.Files.readAllBytes(foto.toPath())));
	}

	@Override
	protected void atender(HttpExchange intercambio) throws IOException {
		String operacion = intercambio.getRequestURI().getPath().substring(1);
		Map<String, Object> resposta = new HashMap<>();
		if (operacion.equals("ext-api/get-session-token")) {
			if (!sid.equals(cabeceira(intercambio, "sid")) || !apiKey.equals(cabeceira(intercambio, "apikey"))) {
				resposta.put("message", "Invalid credentials");
				responder(intercambio, 403, resposta);
				return;
			}
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			resposta.put("token", token);
			responder(intercambio, 200, resposta);
			return;
		}
		String autorizacion = cabeceira(intercambio, "authorization");
		if (autorizacion == null || !tokens.contains(autorizacion.replaceFirst("^Bearer ", ""))) {
			resposta.put("message", "Unauthorized");
			responder(intercambio, 401, resposta);
			return;
		}
		Map<String, Object> corpo = lerJson(intercambio);
		if (operacion.equals("ext-api/create-user")) {
			String userId = "u-" + (usuarios.size() + 1);
			usuarios.put(userId, corpo);
			resposta.put("userId", userId);
		} else if (operacion.equals("ext-api/get-auto-session") || operacion.equals("ext-api/get-miscellaneous-session")) {
			String userId = cabeceira(intercambio, "userId");
			if (userId == null || !usuarios.containsKey(userId) || corpo.get("expedientNumber") == null) {
				resposta.put("message", "userId and expedientNumber are required");
				responder(intercambio, 400, resposta);
				return;
			}
			String conferenceId = "c-" + (conferencias.size() + 1);
			Map<String, Object> conferencia = new HashMap<>(corpo);
			conferencia.put("userId", userId);
			conferencia.put("auto", operacion.endsWith("auto-session"));
			conferencia.put("media", new ArrayList<Object>());
			conferencias.put(conferenceId, conferencia);
			resposta.put("conferenceId", conferenceId);
			resposta.put("url", getUrl() + "agent/" + conferenceId);
		} else if (operacion.equals("ext-api/get-conference-duration") || operacion.equals("ext-api/get-all-media")) {
			Map<String, Object> conferencia = conferencias.get(String.valueOf(cabeceira(intercambio, "conferenceId")));
			if (conferencia == null) {
				resposta.put("message", "Conference not found");
				responder(intercambio, 400, resposta);
				return;
			}
			if (operacion.endsWith("duration")) {
				resposta.put("duration", conferencia.get("duration"));
			} else {
				resposta.put("allMediaData", conferencia.get("media"));
			}
		} else if (operacion.equals("ext-api/get-media-file")) {
			byte[] medio = medios.get(String.valueOf(cabeceira(intercambio, "file")));
			if (medio == null) {
				resposta.put("message", "File not found");
				responder(intercambio, 400, resposta);
				return;
			}
			resposta.put("data", Base64.getEncoder().encodeToString(medio));
		} else {
			resposta.put("message", "Unknown operation");
			responder(intercambio, 404, resposta);
			return;
		}
		responder(intercambio, 200, resposta);
	}

	private static String cabeceira(HttpExchange intercambio, String nome) {
		return intercambio.getRequestHeaders().getFirst(nome);
	}
}
