/*
 * Drives login and logout for MainActivity. login shows LoginDialog, and solicitarLogin sends the
 * credentials and parses RespuestaLogin on the UI thread. It then either logs in directly with the
 * only gabinete or opens SelectorGabineteDialog, which is given this controller. login(String,
 * GabineteUsuario) stores DatosAutenticacion and refreshes the activity. Logout asks for
 * confirmation, calls the server and, through exitoLogout, clears stored credentials and
 * optionally local data. reautenticar validates the stored credentials with the server and, when
 * it answers false, runs the local logout while keeping local data. Work that touches dialogs or
 * the activity after a network reply goes through runOnUiThread.
 */
package es.selrador.gabi.cliente.autenticacion;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.RespuestaTablet;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.login.GabineteUsuario;
import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.login.RespuestaLogin;
import es.selrador.gabi.R;
import es.selrador.gabi.cliente.autenticacion.dialog.LoginDialog;
import es.selrador.gabi.cliente.autenticacion.dialog.SelectorGabineteDialog;
import es.selrador.gabi.cliente.autenticacion.model.DatosAutenticacion;
import es.selrador.gabi.cliente.service.SubidaAdjuntosService;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.layout.main.MainActivity;
import es.selrador.gabi.util.AutenticacionStorage;
import es.selrador.gabi.util.ComunicacionHelper;
import es.selrador.gabi.util.RutasHelper;
import es.selrador.gabi.util.net.AsyncCallbacks;
import es.selrador.gabi.util.net.HttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginController {

	private static final String PARAMETRO_USUARIO = "usuario";

	private static final String PARAMETRO_PASSWORD = "password";

	/**
	 * Every dialog, stored setting and refresh goes through this activity, so the controller must
	 * not outlive it.
	 */
	private MainActivity activity;

	public LoginController(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any fragment already tagged "dialog" is removed first, so the login dialog replaces it
	 * instead of stacking on it. addToBackStack lets Back undo the transaction.
	 */
	public void login() {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		DialogFragment newFragment = LoginDialog.newInstance(this);
		newFragment.show(ft, "dialog");
	}

	/**
	 * The progress dialog shown here is hidden by failure() on network or status errors, and by
	 * procesarLogin when the credentials or the JSON are rejected.
	 */
	public void solicitarLogin(final String login, String password) {
		Map<String, String> params = new HashMap<>();
		params.put(PARAMETRO_USUARIO, login);
		params.put(PARAMETRO_PASSWORD, password);
		activity.getDialogManager().showProgressDialog(activity.getString(R.string.loading_login));
		HttpClient.get2("peritaje/autenticar.htm", params, new Callback() {

			// Posted to the UI thread because it hides and shows dialogs from inside the HTTP
			// callback.
			private void failure() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.getDialogManager().hideProgressDialog();
						activity.getDialogManager().mostrarErrorInternet();
					}
				});
			}

			@Override
			public void onFailure(Request request, IOException e) {
				Log.e("AUTH", "Login", e);
				failure();
			}

			@Override public void onResponse(final Response response) throws IOException {
				if (!response.isSuccessful()) {
					response.body().close();
					failure();
				} else {
					// The body is read fully into a string here, so only the parsing and the UI
					// decisions move to the UI thread.
					procesarLogin(login, response.body().string());
				}
			}
		});
	}

	private void procesarLogin(final String login, final String json) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ObjectMapper mapper = ComunicacionHelper.getJSONMapper();
				try {
					RespuestaLogin respuesta = mapper.readValue(json, RespuestaLogin.class);
					// A rejected login shows the server's own respuesta text as the error message.
					if (!respuesta.getLogin()) {
						activity.getDialogManager().hideProgressDialog();
						Builder dialogo = DialogManager.dialogoError(activity, respuesta.getRespuesta());
						dialogo.create().show();
					} else if (respuesta.getGabinetes().size() == 1) {
						login(login, (GabineteUsuario) respuesta.getGabinetes().get(0));
					} else {
						FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
						Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dialog");
						if (prev != null) {
							ft.remove(prev);
						}
						ft.addToBackStack(null);
						DialogFragment newFragment = SelectorGabineteDialog.newInstance(LoginController.this, login, respuesta.getGabinetes());
						newFragment.show(ft, "dialog");
					}
				} catch (JsonParseException e) {
					activity.getDialogManager().hideProgressDialog();
					Log.e("SYNC", "Error procesando JSON", e);
					Builder dialogo = DialogManager.dialogoError(activity, activity.getString(R.string.ErrorLogin));
					dialogo.create().show();
				} catch (JsonMappingException e) {
					activity.getDialogManager().hideProgressDialog();
					Log.e("SYNC", "Error procesando JSON", e);
					Builder dialogo = DialogManager.dialogoError(activity, activity.getString(R.string.ErrorLogin));
					dialogo.create().show();
				} catch (IOException e) {
					activity.getDialogManager().hideProgressDialog();
					Log.e("SYNC", "Error procesando JSON", e);
					Builder dialogo = DialogManager.dialogoError(activity, activity.getString(R.string.ErrorLogin));
					dialogo.create().show();
				}
			}
		});
	}

	/**
	 * Builds DatosAutenticacion from the chosen gabinete and persists it. The activity state is
	 * refreshed only if saving succeeds.
	 */
	public void login(final String login, final GabineteUsuario gabinete) {
		long autorId = Long.valueOf(gabinete.getPersonalId());
		String nombreVisualizar = gabinete.getNombreMostrar();
		long gabineteId = Long.valueOf(gabinete.getGabineteId());
		String nombreGabinete =  gabinete.getNombre();
		String token = gabinete.getToken();

		DatosAutenticacion datos = new DatosAutenticacion(login, nombreVisualizar, gabineteId, autorId, nombreGabinete, token);

		// When saving succeeds, the activity re-checks authentication, rebuilds its menu, reloads
		// server data and starts the attachment upload service. When saving fails, only an error
		// dialog is shown.
		boolean guardo = AutenticacionStorage.guardarDatos(activity, datos);
		if (guardo) {
			activity.comprobarAutenticacion();
			activity.invalidateOptionsMenu();
			activity.refreshDatosServidor();
			SubidaAdjuntosService.iniciarServicio(activity);
		} else {
			Builder dialogo = DialogManager.dialogoError(activity, activity.getString(R.string.ErrorLogin));
			dialogo.create().show();
		}
	}


	/**
	 * Only the positive button does anything beyond dismissing. It shows the progress dialog
	 * before solicitarLogout, which relies on falloLogout or exitoLogout to hide it.
	 */
	public void logout() {
		Builder dialogoTexto = DialogManager.dialogoTexto(activity, R.string.aviso_logout);
		dialogoTexto.setNegativeButton(activity.getResources().getString(R.string.cancelar),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
					}
				});
		dialogoTexto.setPositiveButton(activity.getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
						activity.getDialogManager().showProgressDialog(activity.getResources().getString(R.string.loading_logout));
						solicitarLogout();
					}
				});

		dialogoTexto.create();
		dialogoTexto.show();
	}

	/**
	 * The outer try catches exceptions thrown synchronously while building the parameters or
	 * starting the request, and routes them to the same error dialog as network failures.
	 */
	private void solicitarLogout() {
		try {
			Map<String, String> map = HttpClient.obtenerParametrosAutenticacion(activity.getDatosAutenticacion());
			HttpClient.get2("peritaje/logout.htm", map, new Callback() {
				@Override
				public void onFailure(Request request, IOException e) {
					Log.e("AUTH", "Logout", e);
					falloLogout();
				}

				@Override public void onResponse(Response response) throws IOException {
					if (!response.isSuccessful()) {
						Log.e("AUTH", "Logout");
						response.body().close();
						// Ha habido algún error, así que mostramos el aviso.
						falloLogout();
					} else {
						// Todo ha ido bien
						Log.d("AUTH", "Logout exitoso");
						// This parses with a fresh ObjectMapper rather than the shared
						// ComunicacionHelper one.
						ObjectMapper mapper = new ObjectMapper();
						try {
							RespuestaTablet respuesta = mapper.readValue(response.body().charStream(),
									RespuestaTablet.class);
							// A confirmed server logout wipes local data (cambioUsuario true) but
							// does not reopen the login dialog (volverAutenticar false).
							if (respuesta.isCompletado()) {
								exitoLogout(true, false);
							} else {
								// No hubo problemas con la comunicación pero la respuesta fue mala. Mostramos diálogo de error.
								falloLogout();
							}
						} catch (Exception e) {
							// No hubo problemas con la comunicación pero la respuesta fue mala (no devolvió una respuesta). Mostramos diálogo de error.
							falloLogout();
						}
					}
				}
			});
		} catch (Exception e1) {
			Log.e("SYNC", "Logout", e1);
			falloLogout();
		}
	}

	/**
	 * cambioUsuario decides whether visits, the environment database and the documents directory
	 * are wiped. The login dialog reopens when cambioUsuario is false, or when both flags are
	 * true. For example, (true, false) from logout wipes data and shows no dialog, while (false,
	 * false) from reautenticar keeps the data and reopens login.
	 */
	public void exitoLogout(final boolean cambioUsuario, final boolean volverAutenticar) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (cambioUsuario) {
					activity.getTabletService().getVisitasDb().clear(activity);
					activity.getTabletService().getEntornoDb().clear();
					RutasHelper.borrarDirectorioDocumentos(activity);
				}

				// Credentials are removed before comprobarAutenticacion, so the activity re-checks
				// against the logged-out state.
				AutenticacionStorage.borrarDatos(activity);
				activity.comprobarAutenticacion();
				activity.invalidateOptionsMenu();
				activity.getDialogManager().hideProgressDialog();
				activity.actualizarLayout(true);
				if (cambioUsuario) {
					if(volverAutenticar) login();
				} else {
					login();
				}
			}
		});
	}

	private void falloLogout() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.getDialogManager().hideProgressDialog();
				activity.getDialogManager().mostrarErrorInternet();
			}
		});
	}


	/**
	 * A network or parse error is reported as failure. A server answer of anything but true is
	 * reported as success(false), after starting a local logout.
	 */
	public void reautenticar(DatosAutenticacion datosAutenticacion, final AsyncCallbacks<Boolean> callbacks) {
		HttpClient.get2("peritaje/reautenticar.htm", HttpClient.obtenerParametrosAutenticacion(datosAutenticacion), new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				Log.e("SYNC", "Error al reautenticar", e);
				callbacks.failure();
			}

			@Override public void onResponse(final Response response) throws IOException {
				if (!response.isSuccessful()) {
					Log.e("SYNC", "Error al validar respuesta de reautenticación");
					response.body().close();
					callbacks.failure();
				} else {
					ObjectMapper jsonMapper = ComunicacionHelper.getJSONMapper();
					try {
						// The body must be a JSON boolean. A null or false value leads to logout.
						Boolean reautenticado = jsonMapper.readValue(response.body().string(), Boolean.class);
						if (reautenticado != null && reautenticado) {
							callbacks.success(true);
						} else {
							// exitoLogout only posts its work to the UI thread, so
							// callbacks.success(false) may run before the credentials are cleared.
							exitoLogout(false, false);
							callbacks.success(false);
						}
					} catch (Exception e) {
						Log.e("SYNC", "Error al validar respuesta de reautenticación.", e);
						callbacks.failure();
					}
				}
			}
		});
	}

}
