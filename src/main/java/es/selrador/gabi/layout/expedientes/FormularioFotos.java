/*
 * Shows one visit's photos, drawings and intervention documents, and handles adding and opening
 * them. loadDatos wires the buttons and builds two image grids and the document rows. The camera,
 * drawing and gallery screens are started directly, while the photo picker, the document picker
 * and the document viewer are started for a result and handled by request code in
 * onActivityResult. A document opens from its local cache through FileProvider; if the cache file
 * is missing or empty, it is first downloaded over HTTP into that file. documentoRemotoId is set
 * before each viewer launch and read when the viewer returns, to choose which folder to copy to
 * the backup.
 */
package es.selrador.gabi.layout.expedientes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import es.selrador.fcpw.plinper.model.comun.documento.Documento;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Visita;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.layout.dibujo.DibujoActivity;
import es.selrador.gabi.layout.foto.CameraPreview;
import es.selrador.gabi.layout.foto.GalleryFullscreenActivity;
import es.selrador.gabi.layout.foto.adapters.ImagesBaseAdapter;
import es.selrador.gabi.layout.foto.adapters.TipoImagen;
import es.selrador.gabi.util.Constantes;
import es.selrador.gabi.util.FileUtil;
import es.selrador.gabi.util.ImagenesHelper;
import es.selrador.gabi.util.RutasHelper;
import es.selrador.gabi.util.net.AsyncCallbacks;
import es.selrador.gabi.util.net.HttpClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

import roboguice.inject.InjectView;

public class FormularioFotos extends FormularioFragment {
	/**
	 * Request codes passed to startActivityForResult and compared in onActivityResult to tell the
	 * photo picker, the document picker and the document viewer apart, so the three values must
	 * stay distinct.
	 */
	private static final int RESULT_CODE_ADD_FOTO = 1;
	private static final int RESULT_CODE_ADD_DOCUMENTO = 2;
	private static final int RESULT_CODE_VER_EDITAR_DOCUMENTO = 3;

	@InjectView(R.id.buttonFotos)
	private Button botonSacarFotos;

	@InjectView(R.id.buttonAddFotos)
	private Button botonAddFotos;

	@InjectView(R.id.buttonAddDocumentos)
	private Button botonAddDocumentos;

	@InjectView(R.id.buttonDibujo)
	private Button botonDibujo;

	@InjectView(R.id.gridviewFotos)
	private GridView gridviewFotos;

	@InjectView(R.id.gridviewDibujos)
	private GridView gridviewDibujos;

	@InjectView(R.id.documentosAvisoNoHay)
	private View vDocumentosAvisoNoHay;

	@InjectView(R.id.documentosContenedor)
	private ViewGroup vDocumentosContenedor;

	/**
	 * Both adapters are built in loadDatos, so onResume and the photo branch of onActivityResult
	 * can call notifyDataSetChanged on them only after the view has been created.
	 */
	private ImagesBaseAdapter previewAdapterFotografias;
	private ImagesBaseAdapter previewAdapterDibujos;

	/**
	 * Id del documento abierto (si tiene id se guarda en una subcarpeta propia). Sirve para que al volver a
	 * la aplicacion se sepa de que ruta hay que copiar los ficheros al backup.
	 */
	private Long documentoRemotoId = null;

	/**
	 * Muestra el dialogo de edicion de un documento de la intervencion.
	 */
	private void mostrarDialogoEdicion(final DocumentoIntervencion doc) {
		// Posicion del documento en la lista de la intervencion
		int docPosicion = visita.getIntervencion().getDocumentos().indexOf(doc);
		// The dialog identifies the document by its position in the intervention list, so a
		// document that indexOf cannot find gets no dialog at all.
		if (docPosicion < 0) {
			return;
		}

		// Only the position and the editable field values are handed to the dialog, not the
		// DocumentoIntervencion object itself.
		EditarDocumentoDialog dialog = EditarDocumentoDialog.newInstance(docPosicion, doc.getDescripcion(),
				doc.getObservaciones(), doc.isInterno(), doc.isConfidencial());

		// Muestro el dialogo.
		DialogManager.mostrarDialogoUnico(this.getActivity().getSupportFragmentManager(), "EditarDocumentoDialog",
				dialog);
	}

	/**
	 * Plain factory with no arguments; all data comes from the visit held by the superclass.
	 */
	public static FormularioFotos newInstance() {
		return new FormularioFotos();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.formulario_fotos, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// loadDatos reads the @InjectView fields, so it runs after the super call rather than
		// before it.
		loadDatos();
	}

	/**
	 * Rebuilds every document row from scratch on each call: it keeps only the documents for which
	 * puedeAcceder allows the current gabinete, clears the container and inflates one row per kept
	 * document. It is called from loadDatos and again after a document is added.
	 */
	public void actualizarDocumentos() {
		long gabineteId = ((VisitasActivity) getActivity()).getDatosAutenticacion().getGabineteId();

		List<DocumentoIntervencion> documentosVisibles = new ArrayList<>();
		if (visita.getIntervencion().getDocumentos() != null) {
			for (DocumentoIntervencion doc : visita.getIntervencion().getDocumentos()) {
				if (doc.puedeAcceder(gabineteId)) {
					documentosVisibles.add(doc);
				}
			}
		}

		// Removing the old rows first keeps repeated calls from stacking duplicate rows.
		vDocumentosContenedor.removeAllViews();

		// A null document list and a list where no document passes the filter both show the
		// empty-list notice and hide the container.
		if (documentosVisibles.isEmpty()) {
			vDocumentosAvisoNoHay.setVisibility(View.VISIBLE);
			vDocumentosContenedor.setVisibility(View.GONE);

		} else {
			vDocumentosAvisoNoHay.setVisibility(View.GONE);
			vDocumentosContenedor.setVisibility(View.VISIBLE);

			LayoutInflater inflater = LayoutInflater.from(getActivity());

			for (final DocumentoIntervencion doc : documentosVisibles) {

				final ViewGroup vDoc = (ViewGroup) inflater.inflate(R.layout.formulario_fotos_documentos_fila,
						vDocumentosContenedor, false);
				final TextView vNombre = (TextView) vDoc.findViewById(R.id.documento_nombre);
				final ImageButton botonAbrir = (ImageButton) vDoc.findViewById(R.id.documento_abrir);
				final TextView vFecha = (TextView) vDoc.findViewById(R.id.documento_fecha);
				final TextView vDesc = (TextView) vDoc.findViewById(R.id.documento_desc);
				final TextView vObserv = (TextView) vDoc.findViewById(R.id.documento_observ);
				final ImageButton botonEditar = (ImageButton) vDoc.findViewById(R.id.documento_editar);
				final ImageButton botonEliminar = (ImageButton) vDoc.findViewById(R.id.documento_eliminar);

				vNombre.setText(doc.getFichero());

				// Every row is freshly inflated, so a missing upload date just leaves the date
				// field at its layout default.
				if (doc.getFechaSubida() != null) {
					vFecha.setText(Constantes.FORMATER_FECHA_TEXTUAL.format(doc.getFechaSubida().getTime()));
				}

				vDesc.setText(doc.getDescripcion());
				vObserv.setText(doc.getObservaciones());

				// vDoc is final so the delete callback below can remove exactly this row later.
				vDocumentosContenedor.addView(vDoc);

				// The open button appears only for documents with a non-blank file name; INVISIBLE
				// rather than GONE keeps its space in the row layout.
				if (StringUtils.isNotBlank(doc.getFichero())) {
					// Apertura
					botonAbrir.setVisibility(View.VISIBLE);
					botonAbrir.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Documents without an id are cached directly in the intervention
							// folder. A document with id 57 and file "a.pdf" is cached as
							// <documentos>/57/a.pdf, and the subfolder is created on first use.
							File ruta = RutasHelper.getRutaDocumentos(getActivity(), visita.getIntervencion().getId());
							// Los documentos con id se guardan en una subcarpeta con su id
							if (doc.getId() != null) {
								ruta = new File(ruta, doc.getId() + "");
								if (!ruta.exists()) {
									ruta.mkdir();
								}
							}
							File newFile = new File(ruta, doc.getFichero());

							// A file that exists but has zero length is treated like a missing one
							// and goes down the download path again.
							if (newFile.exists() && newFile.length() > 0) {
								boolean esInternoOConfidencial = doc.isInterno() || doc.isConfidencial();

								// Set before the viewer starts, so that onActivityResult backs up
								// from this document's folder when the viewer returns.
								documentoRemotoId = doc.getId();
								abrirDocumentoCacheado(newFile, esInternoOConfidencial);

							} else {
								try {
									// Creates an empty placeholder that abrirDocumentoRemoto later
									// fills with the download, or deletes on cancel or failure.
									newFile.createNewFile();

									abrirDocumentoRemoto((VisitasActivity) getActivity(),
											visitasActivity.getDialogManager(), doc, newFile, visita);
								} catch (IOException e) {
									e.printStackTrace();
									Activity activity = getActivity();
									Toast.makeText(activity, activity.getString(R.string.descarga_documento_error),
											Toast.LENGTH_SHORT).show();
								}

							}
						}
					});
				} else {
					botonAbrir.setVisibility(View.INVISIBLE);
				}

				// The description and observations open their full text in a cancelable dialog
				// when tapped.
				vDesc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogManager.dialogoTexto(FormularioFotos.this.getActivity(), doc.getDescripcion())
								.setCancelable(true).create().show();
					}
				});

				vObserv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogManager.dialogoTexto(FormularioFotos.this.getActivity(), doc.getObservaciones())
								.setCancelable(true).create().show();
					}
				});

				botonEditar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Abro el editor del documento
						mostrarDialogoEdicion(doc);
					}
				});

				// Deleting asks for confirmation first, then hands the work to the activity's
				// borrarDocumento; the model change happens there, not in this fragment.
				botonEliminar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final VisitasActivity activity = (VisitasActivity) FormularioFotos.this.getActivity();

						// Construyo el dialogo con las dos opciones: cancelar o eliminar
						DialogManager.dialogoTextoCancelable(FormularioFotos.this.getActivity(),
								R.string.editar_documento_aviso_borrado)
								.setPositiveButton(activity.getText(R.string.ok), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int which) {
										// The row is removed only on success, and the removal is
										// posted with runOnUiThread so the view change happens on
										// the UI thread whatever thread the callback arrives on.
										// On failure the row stays.
										activity.borrarDocumento(doc, visita, new AsyncCallbacks<Void>() {
											@Override
											public void success(Void pParam) {
												activity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														vDocumentosContenedor.removeView(vDoc);
													}
												});
											}

											@Override
											public void failure() {
											}
										});
									}
								}).create().show();
					}
				});
			}
		}
	}

	/**
	 * Wires the camera, gallery and drawing buttons, builds one adapter per image type over the
	 * same visit and gabinete, opens the fullscreen gallery on a grid tap, then builds the
	 * document list and its add button.
	 */
	private void loadDatos() {
		long gabineteId = ((VisitasActivity) getActivity()).getDatosAutenticacion().getGabineteId();

		/**
		 * Listeners para los botones relacionados con fotografias (con o sin camara) y dibujos
		 */

		// Listener boton para mostrar la preview de la camara para tomar fotografia.
		botonSacarFotos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTakeFotosActivity();
			}
		});

		// Listener boton para mostrar la galeria del terminal para anadir fotografia.
		botonAddFotos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddFoto();
			}
		});

		botonDibujo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDibujoActivity();
			}
		});

		// Creamos el adaptador con las fotografias de la visita
		previewAdapterFotografias = new ImagesBaseAdapter(this.getActivity(), this.getVisita(),
				TipoImagen.FOTOGRAFIAS, gabineteId);
		gridviewFotos.setAdapter(previewAdapterFotografias);

		// Creamos el adaptador con los dibujos de la visita
		previewAdapterDibujos = new ImagesBaseAdapter(this.getActivity(), this.getVisita(), TipoImagen.DIBUJOS,
				gabineteId);
		gridviewDibujos.setAdapter(previewAdapterDibujos);

		gridviewFotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The item id, not the position, is cast to int and used as the gallery's starting
				// index, so the adapter's getItemId decides which image opens first.
				showGaleriaFullscreen((int) id, TipoImagen.FOTOGRAFIAS);
			}
		});

		gridviewDibujos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				showGaleriaFullscreen((int) id, TipoImagen.DIBUJOS);
			}
		});

		/**
		 * Documentos
		 */

		actualizarDocumentos();

		botonAddDocumentos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAddDocumento();
			}
		});
	}

	/**
	 * Abro un documento que ya se ha guardado en cache. Si esta protegido copio antes el fichero a la
	 * carpeta "tmp" como solo lectura y luego pido que lo abra.
	 * 
	 * @param newFile
	 * @param protegido
	 *            si es true se abre una copia de solo lectura para que no se pueda modificar el documento
	 */
	private void abrirDocumentoCacheado(File newFile, boolean protegido) {
		// Obtengo la extension del fichero
		String[] nombre = newFile.getPath().split("\\.");
		// The extension is whatever follows the last dot of the whole path, for example "pdf" for
		// ".../informe.final.pdf".
		String extension = nombre[nombre.length - 1];

		if (protegido) {
			// Si esta protegido se crea una carpeta temporal y se copia el fichero alli
			File muestraFile = newFile.getParentFile();
			// The read-only copy goes into a "tmp" subfolder beside the cached file, and the
			// cached original is left untouched.
			File tmp = new File(muestraFile, "tmp");
			if (!tmp.exists()) {
				tmp.mkdir();
			}

			try {
				File tmpFile = new File(tmp, newFile.getName());
				// An earlier copy is made read-only, so it is deleted before copyFile writes a
				// fresh one.
				if (tmpFile.exists()) {
					FileUtils.deleteQuietly(tmpFile);
				}
				FileUtils.copyFile(newFile, tmpFile);
				// deleteOnExit only removes the copy when the VM exits, so the copy stays while
				// the viewer has it open.
				tmpFile.deleteOnExit();

				// From here on, the URI and the intent refer to the read-only copy instead of the
				// cached file.
				newFile = tmpFile;

				// Seteo el fichero como que no se pueda escribir para que desde el receptor no
				// se modifique
				newFile.setReadOnly();
				newFile.setWritable(false);

			} catch (IOException e) {
				Activity activity = getActivity();
				Toast.makeText(activity, activity.getString(R.string.imposible_abrir_documento), Toast.LENGTH_SHORT)
						.show();

				// No se pudo copiar en tmp, asi que no se abre el documento
				documentoRemotoId = null;
				return;
			}
		}

		// The authority is the package name plus ".provider", and it must match the FileProvider
		// declared for the app, or getUriForFile throws.
		Uri contentUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider",
				newFile);
		getContext().grantUriPermission(getContext().getPackageName() + ".provider", contentUri,
				Intent.FLAG_GRANT_READ_URI_PERMISSION);

		String MimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

		if (extension.equals("eml")) {
			MimeType = "application/eml";
		} else if (MimeType == null) {
			MimeType = "*/*";
		}

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		try {
			Log.i("FOTO", "abriendo documento de tipo " + MimeType);
			intent.setDataAndType(contentUri, MimeType);
			// If no activity accepts the intent, startActivityForResult throws. The catch retries
			// with a chooser, and setData clears the type set above, leaving only the URI.
			startActivityForResult(intent, RESULT_CODE_VER_EDITAR_DOCUMENTO);

		} catch (Exception e) {
			Log.w("FOTO", "tipo de documento no reconocido. Reintentando...");
			intent.setData(contentUri);
			startActivityForResult(Intent.createChooser(intent, "Abrir con:"), RESULT_CODE_VER_EDITAR_DOCUMENTO);
		}

	}

	/**
	 * Abre un dialogo de descarga de un documento que no esta en cache (porque no se ha descargado
	 * anteriormente)
	 */
	public void abrirDocumentoRemoto(final VisitasActivity context, final DialogManager dialogManager,
			final DocumentoIntervencion doc, final File newFile, final Visita visita) {
		// Asks before downloading. Cancel deletes the empty placeholder, and OK shows a progress
		// dialog and requests the document URL with the authentication parameters.
		AlertDialog.Builder builder = DialogManager.dialogoTextoCancelable(context, R.string.documento_descargar_aviso);

		builder.setNegativeButton(context.getText(R.string.cancelar), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				FileUtils.deleteQuietly(newFile);
			}
		});
		builder.setPositiveButton(context.getText(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialogManager.showProgressDialog(R.string.documento_descargar_progress);

				final String urlDocumento = Constantes.documentoRelativeUrl(doc, visita);

				Map<String, String> parametros = HttpClient
						.obtenerParametrosAutenticacion(context.getDatosAutenticacion());
				try {
					// The callbacks may arrive off the UI thread, so every dialog and view step in
					// them is posted through context.runOnUiThread.
					HttpClient.get2(urlDocumento, parametros, new Callback() {
						// Shared failure path: logs the error, hides the progress dialog, shows
						// the connection error and deletes the placeholder, so the next tap starts
						// the download again.
						private void failure(Throwable t) {
							Log.e("FOTO", "error descargando documento (onFailure) " + urlDocumento, t);

							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dialogManager.hideProgressDialog();
									dialogManager.mostrarErrorInternet();
									FileUtils.deleteQuietly(newFile);
								}
							});
						}

						@Override
						public void onFailure(Request request, IOException e) {
							failure(e);
						}

						@Override
						public void onResponse(Response response) throws IOException {
							// For a non-successful status the body is closed and failure gets a
							// null throwable, so only the URL is logged.
							if (!response.isSuccessful()) {
								response.body().close();
								failure(null);
								return;
							}

							try {
								// The whole body is read into memory and overwrites the
								// placeholder file, since append is false.
								FileUtils.writeByteArrayToFile(newFile, response.body().bytes(), false);

							} catch (Exception e) {
								// A partly written file is deleted; otherwise its non-zero length
								// would let the open button treat it as cached.
								FileUtils.deleteQuietly(newFile);
								context.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										dialogManager.hideProgressDialog();
										DialogManager.dialogoError(context, R.string.descarga_documento_error).create()
												.show();
									}
								});
								return;

							}
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										dialogManager.hideProgressDialog();

										boolean esInternoOConfidencial = doc.isInterno() || doc.isConfidencial();

										// The file's lastModified time is stored with its path in
										// the visits database through marcarFechaDescarga.
										long ultimaFecha = newFile.lastModified();
										FormularioFotos.this.getTabletService().getVisitasDb()
												.marcarFechaDescarga(newFile.getPath(), ultimaFecha);

										// After the download the document opens exactly like a
										// cached one, with the same protection rule for internal
										// or confidential documents.
										documentoRemotoId = doc.getId();
										abrirDocumentoCacheado(newFile, esInternoOConfidencial);
									} catch (Exception e) {
										// An error while recording the date or opening the file
										// goes through the same failure path, which also deletes
										// the file that was just downloaded.
										failure(e);
									}
								}
							});
						}
					});
				} catch (Exception e) {
					// This catch handles an exception thrown by get2 itself. It runs in the
					// dialog's click handler, so it can touch the dialogs directly.
					Log.e("FOTO", "error descargando documento (HttpClient.get) " + urlDocumento, e);
					dialogManager.hideProgressDialog();
					dialogManager.mostrarErrorInternet();
					FileUtils.deleteQuietly(newFile);
				}
			}
		}).create().show();
	}

	@Override
	public void onResume() {
		// The camera, drawing and gallery screens are started without a result, so the grids
		// re-read their data whenever the fragment resumes.
		super.onResume();

		// Hacemos un notificado de cambios
		previewAdapterFotografias.notifyDataSetChanged();
		previewAdapterDibujos.notifyDataSetChanged();
	}

	@Override
	public boolean gardarFormulario() {
		// Always returns false. Photos and documents go into the visit's lists as each one is
		// added.
		return false;
	}

	/**
	 * The extra keys are the names GalleryFullscreenActivity reads, and the image type travels as
	 * the enum's name() string.
	 */
	private void showGaleriaFullscreen(int index, TipoImagen tipo) {
		Intent intent = new Intent(getActivity(), GalleryFullscreenActivity.class);
		intent.putExtra("GalleryFullscreenActivity_INITIAL_INDEX_FOTO", index);
		intent.putExtra("GalleryFullscreenActivity_VISITA_ANDROID_ID", getVisita().getId());
		intent.putExtra("GalleryFullscreenActivity_TIPO_IMAGEN", tipo.name());
		startActivity(intent);
	}

	/**
	 * Muestra la pantalla de tomar una nueva fotografia con la camara
	 */
	private void showTakeFotosActivity() {
		Intent intent = new Intent(getActivity(), CameraPreview.class);
		intent.putExtra("CameraPreview_VISITA_ID", getVisita().getId());
		startActivity(intent);
	}

	/**
	 * Muestra la pantalla de dibujo
	 */
	private void showDibujoActivity() {
		Intent intent = new Intent(getActivity(), DibujoActivity.class);
		intent.putExtra("DibujoActivity_VISITA_ID", getVisita().getId());
		startActivity(intent);
	}

	/**
	 * Muestra la galeria para anadir una fotografia
	 */
	private void showAddFoto() {
		// The button stays disabled until the RESULT_CODE_ADD_FOTO branch of onActivityResult
		// enables it again, so a second picker cannot open meanwhile.
		botonAddFotos.setEnabled(false);
		botonAddFotos.setClickable(false);

		// Asks for a local, openable image. Whether the picked content is really an image is
		// checked again from its MIME type in onActivityResult.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(i, RESULT_CODE_ADD_FOTO);
		// Obtengo el result en onActivityResult
	}

	/**
	 * Muestra la galeria para anadir un documento
	 */
	private void showAddDocumento() {
		botonAddDocumentos.setEnabled(false);
		botonAddDocumentos.setClickable(false);

		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		// Any type is offered here. Size and extension are checked after the pick, in the
		// RESULT_CODE_ADD_DOCUMENTO branch.
		i.setType("*/*");
		i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(i, RESULT_CODE_ADD_DOCUMENTO);
		// Obtengo el result en onActivityResult
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The photo is resolved to a path, checked for an image MIME type and decoded. It is then
		// re-encoded as JPEG into the visit's image folder under a timestamp name, added to the
		// visit as a Fotografia, and backed up.
		if (requestCode == RESULT_CODE_ADD_FOTO) {
			boolean error = false;

			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				// getImagePath already falls back to the URI path, so the lookup here only adds a
				// path when both of those give null.
				String picturePath = uri.getPath();
				String selectedImagePath = getImagePath(uri);
				if (selectedImagePath != null) {
					picturePath = selectedImagePath;
				}

				// Solo se aceptan imagenes
				ContentResolver cr = getActivity().getContentResolver();
				String mime = cr.getType(uri);
				// Content whose MIME type is unknown or does not contain "image/" is rejected with
				// the warning toast.
				if (mime != null && mime.contains("image/")) {

					String[] proj = { "_data" };
					Cursor cursor = cr.query(uri, proj, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						int column_index = cursor.getColumnIndex(proj[0]);

						// The "_data" column only fills the path if no earlier source produced
						// one.
						if (picturePath == null) {
							picturePath = cursor.getString(column_index);
						}

						cursor.close();
					}

					// Carpeta local de imagenes de la visita
					File folder = RutasHelper.getRutaImagenes(getActivity(), visita.getId());

					// Nombre
					String date_to_utc = Constantes.FORMATER_FECHA_ARCHIVOS.format((Calendar.getInstance()).getTime());
					// The file is named after the current time formatted by
					// FORMATER_FECHA_ARCHIVOS. An existing file with the same name is deleted, so
					// this pick replaces it.
					String fileName = date_to_utc + ".jpg";
					File thisFile = new File(folder, fileName);
					if (thisFile.exists()) {
						thisFile.delete();
					}

					Bitmap bitmap = null;
					FileOutputStream fos = null;
					try {

						if (picturePath != null) {
							try {
								// Decoding from the file path comes first. If that throws, the
								// image is decoded through the content resolver from the URI, and
								// if both fail the IOException sends the flow to the error branch.
								bitmap = FormularioHelper.decodeFileMaxQuality(new File(picturePath));
							} catch (Exception e) {
								try {
									bitmap = FormularioHelper.getBitmapMaxQuality(getActivity().getContentResolver(),
											uri);
								} catch (Exception e2) {
									throw new IOException(e2);
								}
							}
						}

						fos = new FileOutputStream(thisFile);

						if (bitmap != null) {
							// Quality 65 re-encodes every picked image as a smaller JPEG, whatever
							// its original format.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 65, fos);
						}

						// Creamos fotografia
						Fotografia fotografia = new Fotografia(null, visita, fileName, null, 0L, true,
								Calendar.getInstance(), null, true, false, false);

						// The photo list is created lazily the first time a photo is added.
						if (this.visita.getFotografias() == null) {
							this.visita.setFotografias(new ArrayList<Fotografia>());
						}

						this.visita.getFotografias().add(fotografia);

						// Hacemos un notificado de cambios
						previewAdapterFotografias.notifyDataSetChanged();

						// Toast Ok
						Activity activity = getActivity();
						// The success toast needs a live activity; without one the add still
						// happened but is flagged as an error.
						if (activity != null && !activity.isFinishing()) {
							Toast.makeText(activity, activity.getString(R.string.foto_guardada), Toast.LENGTH_SHORT)
									.show();
						} else {
							error = true;
						}

						// The backup gets the same bitmap under the same file name before the
						// finally block recycles it.
						ImagenesHelper.saveBackup(getActivity(), fileName, bitmap);

					} catch (IOException e) {
						error = true;
						Log.w("FOTO", "imposible copiar imagen para a\u00f1adir a fotograf\u00eda " + e.toString());

					} finally {
						// recycle frees the bitmap's pixel memory. It runs in finally, so it
						// happens on success and on failure alike.
						if (bitmap != null && !bitmap.isRecycled()) {
							// Reciclo el bitmap
							bitmap.recycle();
							bitmap = null;
						}
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								Log.w("FOTO", "imposible copiar imagen para a\u00f1adir a fotograf\u00eda "
										+ e.toString());
							}
						}
						fos = null;
					}

				} else {
					error = true;

					// Toast con error
					Activity activity = getActivity();
					Toast.makeText(activity, activity.getString(R.string.addFotosWarn), Toast.LENGTH_SHORT).show();
				}

			} else {
				Log.w("FOTO", "Error al pedir una imagen para a\u00f1adir a fotografias - requestCode=" + requestCode);
			}

			if (error) {
				// Toast con error
				Activity activity = getActivity();
				Toast.makeText(activity, activity.getString(R.string.addFotosWarn), Toast.LENGTH_SHORT).show();
			}

			// The button is enabled again on every outcome, including a cancelled picker.
			botonAddFotos.setEnabled(true);
			botonAddFotos.setClickable(true);

		} else if (requestCode == RESULT_CODE_ADD_DOCUMENTO) {
			// The three flags choose which warning toast is shown at the end; size takes priority
			// over extension, and both over the generic message.
			boolean error = false;
			boolean errorTamano = false;
			boolean errorExtension = false;
			String extension = null;

			if (resultCode == Activity.RESULT_OK) {
				try {

					// FileUtil.from turns the picked URI into a File, whose name supplies the base
					// name and the extension used below.
					File documentoACopiar = FileUtil.from(getContext(), data.getData());
					String fileName = documentoACopiar.getName();
					extension = FilenameUtils.getExtension(fileName);
					String fileNameSinExt = FilenameUtils.getBaseName(fileName);
					String fileNameConExt = FilenameUtils.getName(fileName);

					// Carpeta local de documentos de la intervencion
					File rutaDocumentos = RutasHelper.getRutaDocumentos(getActivity(),
							visita.getIntervencion().getId());

					// Tamano maximo: 4 MB
					if (documentoACopiar.length() > 4194304L) {
						// 4194304 bytes is 4 × 1024 × 1024, so a file of exactly 4 MB passes and
						// one byte more is rejected.
						error = true;
						errorTamano = true;

					} else if (extensionProhibida(extension)) {
						// The extension is compared without regard to case against every entry of
						// Documento.EXTENSIONS_PROHIBIDAS.
						error = true;
						errorExtension = true;

					} else {
						// Si ya existe un fichero con el mismo nombre le cambio el nombre poniendo
						// nombre-2, nombre-3...
						String nombreDestino = fileNameConExt;
						File ficheroDestino = new File(rutaDocumentos, nombreDestino);
						int i = 2;
						// The counter restarts at 2 on each pick, and the loop stops at the first
						// name not yet present in the folder.
						while (ficheroDestino.exists()) {
							// Si ya existe en la ruta otro fichero con igual nombre formo un nombre
							// sustituyendo el (nombre + ext) por (nombre + "-" + contador + ext)
							// Asi si nombre = "a.txt" ira a.txt, a-2.txt, a-3.txt..
							nombreDestino = fileNameSinExt + "-" + i + "." + extension;
							ficheroDestino = new File(rutaDocumentos, nombreDestino);
							i++;
						}

						// Copiar el fichero
						FileUtils.copyFile(documentoACopiar, ficheroDestino);

						// Creo el objeto documento y lo anado a la intervencion
						DocumentoIntervencion documento = new DocumentoIntervencion();
						documento.setIntervencion(visita.getIntervencion());
						documento.setFichero(nombreDestino);
						documento.setFechaSubida(Calendar.getInstance());

						if (this.visita.getIntervencion().getDocumentos() == null) {
							this.visita.getIntervencion().setDocumentos(new ArrayList<DocumentoIntervencion>());
						}

						this.visita.getIntervencion().getDocumentos().add(documento);

						// Rebuilds the rows so the new document appears at once.
						actualizarDocumentos();

						Activity activity = getActivity();
						if (activity != null && !activity.isFinishing()) {
							Toast.makeText(activity, activity.getString(R.string.documento_guardado), Toast.LENGTH_SHORT)
									.show();
						} else {
							error = true;
							Log.w("FOTO", activity.toString());
						}

						// The backup destination is the intervention code, or "visita_" plus the
						// visit id when there is no code, for example "visita_12".
						String codigoIntervencionODestino = (visita.getIntervencion().getCodigoIntervencion() != null)
								? visita.getIntervencion().getCodigoIntervencion()
								: "visita_" + this.visita.getId();

						byte[] buffer = readFile(ficheroDestino.getAbsolutePath());
						if (buffer != null) {
							// The backup is stored under the picked file's original name, while
							// the local copy and the model use nombreDestino.
							ImagenesHelper.saveBackupDocumento(getActivity(), fileNameConExt, buffer,
									codigoIntervencionODestino);
						}

					}

				} catch (IOException e) {
					error = true;
					Log.w("FOTO", "imposible copiar documento " + e.toString());
				}

			} else {
				Log.w("FOTO", "Error al pedir un documento - requestCode=" + requestCode);
			}

			if (error) {
				// Toast con error
				Activity activity = getActivity();

				// The size message gets "4 MB" as its argument, and the extension message gets the
				// rejected extension.
				if (errorTamano) {
					Toast.makeText(activity,
							activity.getString(R.string.addDocumentosWarnTamano, "4 MB"),
							Toast.LENGTH_SHORT).show();
				} else if (errorExtension) {
					Toast.makeText(activity, activity.getString(R.string.addDocumentosWarnExtension, extension),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, activity.getString(R.string.addDocumentosWarn), Toast.LENGTH_SHORT).show();
				}
			}

			botonAddDocumentos.setEnabled(true);
			botonAddDocumentos.setClickable(true);

		} else if (requestCode == RESULT_CODE_VER_EDITAR_DOCUMENTO) {
			// Both result codes trigger the backup, so it runs whichever of the two the viewer
			// returned.
			if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
				File fotoDir;

				// Si el documento abierto tiene id, sus ficheros estan en la carpeta de ese
				// documento; si no, en la ruta base de documentos.
				if (documentoRemotoId != null) {
					// With an id, the folder is that document's own subfolder; with no id, which
					// covers documents added from this screen, it is the base documents folder.
					fotoDir = RutasHelper.getRutaDocumentoConcreto(getActivity(), visita.getIntervencion().getId(),
							documentoRemotoId);

				} else {
					fotoDir = RutasHelper.getRutaDocumentos(this.getActivity(), this.visita.getIntervencion().getId());
				}

				if (fotoDir.exists() && fotoDir.isDirectory()) {
					// Every regular file in the chosen folder is backed up, not just the one
					// opened. Subfolders, such as "tmp" or the per-id folders under the base
					// folder, are skipped by the isFile check.
					for (File nuevofichero : fotoDir.listFiles()) {
						if (!nuevofichero.isFile()) {
							continue;
						}
						String ruta = nuevofichero.getAbsolutePath();
						String nombreFichero = FilenameUtils.getName(ruta);

						// Copio el documento en el backup
						String codigoIntervencionODestino = (visita.getIntervencion()
								.getCodigoIntervencion() != null) ? visita.getIntervencion().getCodigoIntervencion()
										: "visita_" + this.visita.getId();

						byte[] buffer = readFile(ruta);
						if (buffer != null) {
							ImagenesHelper.saveBackupDocumento(getActivity(), nombreFichero, buffer,
									codigoIntervencionODestino);
						}
					}
				}
			}
		}

	}

	/**
	 * Lee un fichero y lo devuelve en bytes[]
	 * 
	 * @param path
	 * @return
	 */
	private static byte[] readFile(String path) {
		// The whole file is read into memory, sized by length(). Read errors are printed and null
		// is returned.
		File file = new File(path);
		// The buffer is sized from length() cast to int, and the whole file is held in memory at
		// once.
		byte[] buffer = new byte[(int) file.length()];
		BufferedInputStream ios = null;

		try {
			ios = new BufferedInputStream(new FileInputStream(file));
			ios.read(buffer, 0, buffer.length);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;

		} catch (IOException e) {
			e.printStackTrace();
			return null;

		} finally {
			try {
				// Cierro el inputStream para liberar recursos.
				if (ios != null) {
					ios.close();
				}

			} catch (IOException e) {
			}
		}
		return buffer;
	}

	/**
	 * Compruebo si la extension del fichero esta en la lista de extensiones prohibidas
	 * (Documento.EXTENSIONS_PROHIBIDAS)
	 * 
	 * @param extension
	 * @return
	 */
	private static boolean extensionProhibida(String extension) {
		// A file with no extension gives an empty string here, which only matches an empty entry
		// in the list.
		for (String value : Documento.EXTENSIONS_PROHIBIDAS) {
			if (value.equalsIgnoreCase(extension)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Obtengo el path de la imagen para las aplicaciones que sea posible
	 * 
	 * @param uri
	 * @return
	 */
	public String getImagePath(Uri uri) {
		String result = null;
		String[] projection = { "_data" };
		// Only providers that expose the "_data" column can give a filesystem path here.
		Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);

		if (cursor != null) {
			// A missing "_data" column, an empty cursor or a null value falls back to the URI
			// path below.
			int column_index = cursor.getColumnIndex("_data");
			if (column_index >= 0 && cursor.moveToFirst()) {
				result = cursor.getString(column_index);
			}
			cursor.close();
		}

		if (result == null) {
			result = uri.getPath();
		}

		return result;
	}

}
