package stubs.videoperitacion;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the BDEO REST API as BdeoHelper calls it: POST login (email, password →
 * access_token), intervention (POST create, GET read, PUT change agent, DELETE), POST
 * generate-agent-url; every call but login carries ?access_token= (unknown token → 401). The
 * media of a call are served under media/. The test plays BDEO's side with llamada() and
 * notificacion() (the JSON that BDEO posts to the project's webhook).
 */
public class BdeoStandIn extends ServidorJson {

	private final String email;
	private final String password;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final Map<String, Map<String, Object>> intervencions = new ConcurrentHashMap<>();
	private final Map<String, byte[]> medios = new ConcurrentHashMap<>();

	public BdeoStandIn(String email, String password) throws IOException {
		this(email, password, 0);
	}

	public BdeoStandIn(String email, String password, int porto) throws IOException {
		super(porto);
		this.email = email;
		this.password = password;
	}

	/** The intervention as BDEO keeps it (null if it doesn't exist). */
	public Map<String, Object> getIntervencion(String id) {
		return intervencions.get(id);
	}

	/** A finished call: its length and one photo taken during it. */
	@SuppressWarnings("unchecked")
	public void llamada(String id, int segundos, String nomeFoto, byte[] foto) {
		Map<String, Object> intervencion = intervencions.get(id);
		intervencion.put("callLength", segundos);
		intervencion.put("status", 3);
		medios.put(nomeFoto, foto);
		Map<String, Object> imaxe = new LinkedHashMap<>();
		imaxe.put("id", "img-" + medios.size());
		imaxe.put("created_at", System.currentTimeMillis() / 1000);
		imaxe.put("image", getUrl() + "media/" + nomeFoto);
		((List<Object>) intervencion.get("images")).add(imaxe);
	}

	/** The JSON that BDEO sends to the webhook for the intervention. */
	public String notificacion(String id) throws IOException {
		Map<String, Object> intervencion = intervencions.get(id);
		Map<String, Object> aviso = new LinkedHashMap<>();
		for (String clave : new String[] { "id", "case", "code", "status", "images", "videos" }) {
			aviso.put(clave, intervencion.get(clave));
		}
		return JSON.writeValueAsString(aviso);
	}

	/**
	 * Runs on its own: PORT EMAIL PASSWORD FOLDER. FOLDER/intervenciones.txt, if there, holds
	 * interventions that BDEO already has (lines "id case", as an earlier run created them). A call played
	 * from FOLDER (see xogarLlamadas) also leaves there id.json, the notification that BDEO posts to the
	 * project's webhook.
	 */
	public static void main(String[] args) throws Exception {
		BdeoStandIn bdeo = new BdeoStandIn(args[1], args[2], Integer.parseInt(args[0]));
		java.io.File existentes = new java.io.File(args[3], "intervenciones.txt");
		for (String linha : existentes.exists() ? java.nio.file.Files.readAllLines(existentes.toPath()) : new ArrayList<String>()) {
			String[] partes = linha.trim().split("\\s+");
			if (partes.length == 2) {
				Map<String, Object> intervencion = new HashMap<>();
				intervencion.put("id", partes[0]);
				intervencion.put("case", partes[1]);
				intervencion.put("code", "BD" + (bdeo.intervencions.size() + 1));
				intervencion.put("status", 1);
				intervencion.put("images", new ArrayList<Object>());
				intervencion.put("videos", new ArrayList<Object>());
				bdeo.intervencions.put(partes[0], intervencion);
			}
		}
		// the settings that point the project here, with this account as its generic one
		for (String[] axuste : new String[][] { { "BDEO_URL", bdeo.getUrl() }, { "BDEO_USUARIO", args[1] }, { "BDEO_PASSWORD", args[2] } }) {
			System.out.println("insert into control.configuracion_modulos (clave, valor) values ('" + axuste[0] + "', '" + axuste[1]
					+ "') on conflict (clave) do update set valor = excluded.valor;");
		}
		java.io.File cartafol = new java.io.File(args[3]);
		xogarLlamadas(cartafol, bdeo.intervencions, (id, segundos, foto) -> {
			bdeo.llamada(id, segundos, foto.getName(), java.nio.file.Files.readAllBytes(foto.toPath()));
			java.nio.file.Files.write(new java.io.File(cartafol, id + ".json").toPath(), bdeo.notificacion(id).getBytes("UTF-8"));
		});
	}

	@Override
	protected void atender(HttpExchange intercambio) throws IOException {
		String ruta = intercambio.getRequestURI().getPath().substring(1);
		String metodo = intercambio.getRequestMethod();
		if (ruta.startsWith("media/")) {
			responderBytes(intercambio, medios.get(ruta.substring("media/".length())));
			return;
		}
		Map<String, Object> corpo = lerJson(intercambio);
		if (ruta.equals("login")) {
			if (email.equals(corpo.get("email")) && password.equals(corpo.get("password"))) {
				String token = UUID.randomUUID().toString();
				tokens.add(token);
				Map<String, Object> resposta = new HashMap<>();
				resposta.put("access_token", token);
				responder(intercambio, 200, resposta);
			} else {
				responder(intercambio, 401, erro("Invalid credentials"));
			}
			return;
		}
		String query = intercambio.getRequestURI().getQuery();
		if (query == null || !query.startsWith("access_token=") || !tokens.contains(query.substring("access_token=".length()))) {
			responder(intercambio, 401, erro("Invalid token"));
			return;
		}
		if (ruta.equals("generate-agent-url") && metodo.equals("POST")) {
			Map<String, Object> resposta = new HashMap<>();
			resposta.put("agent_url", getUrl() + "agent/" + corpo.get("user_id"));
			responder(intercambio, 200, resposta);
		} else if (ruta.equals("intervention") && metodo.equals("POST")) {
			if (corpo.get("case") == null || corpo.get("external_agent_id") == null) {
				responder(intercambio, 400, erro("case and external_agent_id are required"));
				return;
			}
			Map<String, Object> intervencion = new HashMap<>(corpo);
			String id = UUID.randomUUID().toString();
			intervencion.put("id", id);
			intervencion.put("code", "BD" + (intervencions.size() + 1));
			intervencion.put("status", 1);
			intervencion.put("images", new ArrayList<Object>());
			intervencion.put("videos", new ArrayList<Object>());
			intervencions.put(id, intervencion);
			responder(intercambio, 200, intervencion);
		} else if (ruta.startsWith("intervention/")) {
			String id = ruta.substring("intervention/".length());
			Map<String, Object> intervencion = intervencions.get(id);
			if (intervencion == null) {
				responder(intercambio, 404, erro("Intervention not found"));
			} else if (metodo.equals("GET")) {
				responder(intercambio, 200, intervencion);
			} else if (metodo.equals("PUT")) {
				intervencion.putAll(corpo);
				responder(intercambio, 200, intervencion);
			} else if (metodo.equals("DELETE")) {
				intervencions.remove(id);
				Map<String, Object> resposta = new HashMap<>();
				resposta.put("deleted", true);
				responder(intercambio, 200, resposta);
			}
		} else {
			responder(intercambio, 404, erro("Unknown operation " + ruta));
		}
	}
}
