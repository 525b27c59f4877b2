/*
 * Connects the vehicle-damage valuation screen with the GT Estimate web service. Two button
 * listeners each start a ComunicacionSistemaValoracion task: LANZAR opens the valuation in a
 * browser and IMPORTAR brings it back into the impact. The task makes the web calls in
 * doInBackground with parameters read from EntornoDb and records any failure in flags.
 * onPostExecute then shows one error dialog, or tells ValoracionImpacto that the import finished.
 * An import replaces the impact's damages, updates its amounts, matches its tax against the ivas
 * list and saves the GT PDF report as a new intervention document.
 */
package es.selrador.gabi.cliente.sistemavaloracion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import es.selrador.fcpw.plinper.controller.peritaje.helpers.custom.ParametrosSistemaValoracion;
import es.selrador.fcpw.plinper.model.comunicaciones.ProtocoloComunicacion;
import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DanoAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.DocumentoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.fcpw.plinper.model.sistemavaloracion.SistemaValoracion;
import es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper.ComunicacionGTIBajadaHelper;
import es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper.ComunicacionGTISubidaHelper;
import es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper.ErrorXMLException;
import es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper.IWrapperGTI;
import es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper.ValidacionGTException;
import es.selrador.gabi.R;
import es.selrador.gabi.layout.common.manager.DialogManager;
import es.selrador.gabi.layout.expedientes.VisitasActivity;
import es.selrador.gabi.layout.expedientes.autos.FormularioAutosValoracion;
import es.selrador.gabi.layout.expedientes.autos.ValoracionImpacto;
import es.selrador.gabi.model.db.EntornoDb;
import es.selrador.gabi.util.RutasHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.xml.sax.SAXException;

/**
 * Cliente que se conecta con la herramienta de valoración GT Estimate.
 */
public class ClienteSistemaValoracion {

    /**
     * Log tag shared with TabletWrapperGTI, so the helper's messages and these appear under the
     * same tag.
     */
    public static final String TAG_VALORACION="VALORACION";

    /**
     * Button listener that imports the GT valuation back into the given impact.
     */
    public static class ImportadorClickListener implements android.widget.Button.OnClickListener {
    	
    	private ValoracionImpacto valoracionImpacto;
    	
    	private List<Iva> ivas;
    	
    	private VisitasActivity mainActivity;
    	
    	/**
    	 * References are kept so that each click builds a fresh task, since an AsyncTask instance
    	 * can only be executed once.
    	 */
    	public ImportadorClickListener(ValoracionImpacto valoracionImpacto, List<Iva> ivas, VisitasActivity mainActivity) {
    		this.valoracionImpacto = valoracionImpacto;
    		this.ivas = ivas;
    		this.mainActivity = mainActivity;
    	}

	    // Cuando se cliquea el botón
		@Override
		public void onClick(View v) {
			ComunicacionSistemaValoracion comunicacionSistemaValoracion = 
				new ComunicacionSistemaValoracion(valoracionImpacto, v.getContext(), ComunicacionSistemaValoracion.TareaGTEstimate.IMPORTAR, ivas, mainActivity);
            // No parameters are passed because the task reads everything from its own fields.
            comunicacionSistemaValoracion.execute(new String [0]);
		}
    	
    }
    

    /**
     * Button listener that opens the impact's valuation in GT Estimate, creating it there when
     * needed.
     */
    public static class LanzadorClickListener implements android.widget.Button.OnClickListener {
    	
    	private ValoracionImpacto valoracionImpacto;
    	
    	private List<Iva> ivas;
    	
    	private VisitasActivity mainActivity;
    	
    	public LanzadorClickListener(ValoracionImpacto valoracionImpacto, List<Iva> ivas, VisitasActivity mainActivity) {
    		this.valoracionImpacto = valoracionImpacto;
    		this.ivas = ivas;
    		this.mainActivity = mainActivity;
    	}

	    // Cuando se cliquea el botón
		@Override
		public void onClick(View v) {
            ComunicacionSistemaValoracion comunicacionSistemaValoracion =
            	new ComunicacionSistemaValoracion(valoracionImpacto, v.getContext(), ComunicacionSistemaValoracion.TareaGTEstimate.LANZAR, ivas, mainActivity);
            comunicacionSistemaValoracion.execute(new String [0]);
		}
    	
    }
    
    public static class ComunicacionSistemaValoracion extends AsyncTask<String, Void, Void> {

        // Enumerado con el tipo de tarea a realizar contra el servicio WS del sistema de valoración
        public enum TareaGTEstimate { LANZAR, IMPORTAR }
    	
    	private TareaGTEstimate tarea;
    	
    	/**
    	 * Failure flags are set in doInBackground and read in onPostExecute. When several are set,
    	 * only the first in the order errorMensaje, errorDocumento, errorSistema, error is
    	 * reported.
    	 */
    	private boolean error = false;
    	
    	private boolean errorDocumento = false;
    	
    	private boolean errorSistema = false;
    	
    	private boolean errorMensaje = false;
    	
    	/**
    	 * The user-facing text from an ErrorXMLException, appended to the error dialog.
    	 */
    	private String mensaje = null;
    	
    	private ValoracionImpacto valoracionImpacto;
    	
    	private Context context;
    	
    	private VisitasActivity activity;
    	
    	private List<Iva> ivas;
    	

    	/**
    	 * context is used to start the browser, find the documents folder and show dialogs.
    	 * activity supplies the progress dialog and string resources.
    	 */
    	public ComunicacionSistemaValoracion(ValoracionImpacto valoracionImpacto, Context context, TareaGTEstimate tarea, List<Iva> ivas, VisitasActivity activity) {
    		this.valoracionImpacto = valoracionImpacto;
    		this.context = context;
    		this.tarea = tarea;
    		this.ivas = ivas;
    		this.activity = activity;
    	}
    	
		@Override
		protected Void doInBackground(String... params) {
			
	    	FormularioAutosValoracion form = valoracionImpacto.getForm();
	    	DanoImpactoAutos impactoActualizado = valoracionImpacto.getImpactoActualizado();
	    	DocumentoIntervencion intervencion;
	    	
	    	// Only GT_ESTIMATE_WEB is handled. Any other valuation system makes no calls and sets
	    	// errorSistema.
	    	if (form.getSistemaValoracion() == SistemaValoracion.GT_ESTIMATE_WEB) {
	    		ParametrosSistemaValoracion parametrosSistemaValoracion = 
                    EntornoDb.getInstance(form.getContext()).findParametrosSistemaValoracion();

	            try {
	            	String codigoGT = impactoActualizado.getDetalleSistemaValoracion().getCodigoGTI();
	            	// Routes the helper's log output to the Android log.
	            	IWrapperGTI wrapperGT = new TabletWrapperGTI();
	            	
                    if (tarea == TareaGTEstimate.LANZAR) {
                    	String urlWebGT = null;
                    	
                    	// With an existing GT code, the valuation is first updated and the URL is
                    	// taken from the reply. A null reply leaves the URL null. A reply the URL
                    	// cannot be extracted from leads to creating a new GT instead.
                    	if (codigoGT != null) {
                            Log.d(TAG_VALORACION, "Lanzando GT para la intervención " + codigoGT);
                            String xml = ComunicacionGTISubidaHelper.actualizar(impactoActualizado, wrapperGT, null,
	            					parametrosSistemaValoracion.getUrlWS(),
	            					parametrosSistemaValoracion.getHostHeader(), parametrosSistemaValoracion.getSoapAction(),
	            					parametrosSistemaValoracion.getGtId(), parametrosSistemaValoracion.getGtPwd());
	            			try {
	            				if (xml != null) {
	            					urlWebGT = ComunicacionGTISubidaHelper.extraerURL(xml);
	            				}
	            			}
	            			catch (ErrorXMLException e) {
	            				// Si no se puede extraer la URL de la respuesta se crea una GT nueva
	            				urlWebGT = crearGT(impactoActualizado, wrapperGT, parametrosSistemaValoracion);
	            			}
                    	}
                    	else {
                            urlWebGT = crearGT(impactoActualizado, wrapperGT, parametrosSistemaValoracion);
                    	}
                    	
                        // Hands the resulting URL to whichever app views it.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlWebGT));
	            		context.startActivity(browserIntent);
                    }
                    else if (tarea == TareaGTEstimate.IMPORTAR) {

                        // This progress dialog is hidden at the end of a successful import or in
                        // either catch block.
                        activity.getDialogManager().showProgressDialog(R.string.valoracion_autos_importando);
	            		//Importacion del impacto y de su desglose
	            		String xml = null;
	            		try {
	            		    xml = ComunicacionGTIBajadaHelper.peticionRecuperarImpacto(impactoActualizado, wrapperGT, 
		            				parametrosSistemaValoracion.getUrlWS(), parametrosSistemaValoracion.getHostHeader(), 
		            				parametrosSistemaValoracion.getSoapAction(), parametrosSistemaValoracion.getGtId(), 
		            				parametrosSistemaValoracion.getGtPwd());
	            		}
	            		catch (Exception ex) {
	            			// Any failure of the request is rewrapped as ErrorXMLException, so it
	            			// is reported through the errorMensaje dialog rather than the generic
	            			// one.
	            			throw new ErrorXMLException(null, ex);
	            		}
	            		
	            		// The reply is checked for a reported error first. A null reply then
	            		// becomes an ErrorXMLException with no message.
	            		ComunicacionGTIBajadaHelper.comprobarError(xml);
	            		if (xml == null) {
	            			throw new ErrorXMLException(null, null);
	            		}
	            		
	            		// The third argument is true only when the intervention's communication
	            		// protocol is CASER.
	            		List<DanoAutos> danos = ComunicacionGTIBajadaHelper.getDanos(
	            		        xml, impactoActualizado, 
	            		        impactoActualizado.getValoracion().getIntervencion().getProtocoloComunicacion() == ProtocoloComunicacion.CASER,
	            		        wrapperGT);
	            		
	            		// Borramos los daños anteriores y reaplicamos los regresados por la valoración
	            		impactoActualizado.getDanos().clear();
	            		// The damages are cleared before this check, so a null list from the
	            		// helper leaves the impact with no damages.
	            		if (danos != null) {
                            impactoActualizado.getDanos().addAll(danos);
	            		}

	            		// Actualizamos los importes del impacto
	            		ComunicacionGTIBajadaHelper.actualizaImpacto(xml, impactoActualizado, wrapperGT);

                        // The matching entry from ivas replaces the impact's current tax. When
                        // nothing matches, the tax is set to null.
                        Iva imp = buscarIva(impactoActualizado);
                        
                        impactoActualizado.getDesgloseImpactoAutos().getImpuestoDetalle().setImpuesto(imp);

                        
	            		// Descargamos el Documento PDF
	            		intervencion = crearDocumento(impactoActualizado, null, wrapperGT, parametrosSistemaValoracion);
	            		
	            		// A missing PDF does not undo the imported damages and amounts. It only
	            		// sets errorDocumento, so the error dialog replaces the onImportarImpacto
	            		// callback.
	            		if (intervencion == null) {
	            			errorDocumento = true;
	            		} else {
	            			impactoActualizado.getValoracion().getIntervencion().getDocumentos().add(intervencion);
	            		}
	                    activity.getDialogManager().hideProgressDialog();
                    }
	            } catch (ErrorXMLException ex) {
                    Log.e(TAG_VALORACION, "Error al comunicarse con GT Estimate " + ex.getMensajeUsuario());
                	activity.getDialogManager().hideProgressDialog();
                    errorMensaje = true;
                    mensaje = ex.getMensajeUsuario(); 
                } catch (Exception ex) {
                    Log.e(TAG_VALORACION, "Error al comunicarse con GT Estimate", ex);
                	activity.getDialogManager().hideProgressDialog();
                    error = true;
                } 
	        } else {
	        	errorSistema = true;
	        }
	        
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Exactly one outcome is shown. A successful LANZAR shows nothing more, because the
			// browser has already been opened.
			if (errorMensaje) {
	            DialogManager.dialogoError(context, "Se ha producido un error en la comunicación con GT: " + mensaje).create().show();
			} else if (errorDocumento) {
	            DialogManager.dialogoError(context, "Se ha producido un error al importar el documento PDF de GT").create().show();
			} else if (errorSistema) {
                DialogManager.dialogoError(context, "El sistema de valoración escogido no está soportado en el tablet.").create().show();
			} else if (error) {
                DialogManager.dialogoError(context, "Se ha producido un error en la comunicación con la herramienta de valoración.").create().show();
			} else if (tarea == TareaGTEstimate.IMPORTAR) {
				valoracionImpacto.onImportarImpacto();
			}
		}

        /**
         * Creates a new valuation in GT using the impact's current code. Returns the URL from the
         * reply, or null when the service returns nothing. The raw reply is written to the debug
         * log.
         */
        private String crearGT(DanoImpactoAutos impactoActualizado, IWrapperGTI wrapperGT,
                               ParametrosSistemaValoracion parametrosSistemaValoracion) throws ValidacionGTException, ErrorXMLException {
            String codigoGT;
            String respuesta;
            String urlWebGT;
            codigoGT = impactoActualizado.getDetalleSistemaValoracion().getCodigoGTI();
            respuesta = ComunicacionGTISubidaHelper.crear(impactoActualizado, wrapperGT, codigoGT, null,
            	parametrosSistemaValoracion.getUrlWS(),
            	parametrosSistemaValoracion.getHostHeader(), parametrosSistemaValoracion.getSoapAction(),
            	parametrosSistemaValoracion.getGtId(), parametrosSistemaValoracion.getGtPwd());

            if (respuesta == null) return null;
            
            wrapperGT.sendDebugLogger(respuesta);
            urlWebGT = ComunicacionGTISubidaHelper.extraerURL(respuesta);
            if (urlWebGT != null) {
                impactoActualizado.getDetalleSistemaValoracion().setCodigoGTI(codigoGT);
            }
            return ComunicacionGTISubidaHelper.extraerURL(respuesta);
        }
        
        /**
         * Downloads the estimate report as a PDF into the intervention's documents folder. Returns
         * a new DocumentoIntervencion naming the file, or null when the service returns nothing.
         * The caller passes null for personal.
         */
        private DocumentoIntervencion crearDocumento(DanoImpactoAutos impactoActualizado, Personal personal, IWrapperGTI wrapperGT,
                ParametrosSistemaValoracion parametrosSistemaValoracion) throws UnsupportedEncodingException, SAXException, IOException,
            ParserConfigurationException {
                String observaciones = activity.getString(R.string.valoracion_autos_imforme_obs);
                String descripcion = activity.getString(R.string.valoracion_autos_imforme_desc);

                DocumentoIntervencion documento = new DocumentoIntervencion();
                documento.setIntervencion(impactoActualizado.getValoracion().getIntervencion());
                documento.setDescripcion(descripcion);
                documento.setObservaciones(observaciones);
                documento.setPersonal(personal);
                documento.setFechaSubida(Calendar.getInstance());
                
                // Cargamos el documento GTEstimate  PDF
                File rutaDocumentos = RutasHelper.getRutaDocumentos(context, impactoActualizado.getValoracion().getIntervencion().getId());
                String codigoGT = impactoActualizado.getDetalleSistemaValoracion().getCodigoGTI();
                String nombreDocumento = codigoGT + ".pdf";
                File fichero = new File(rutaDocumentos, nombreDocumento);
                // Avoids overwriting earlier imports. For code ABC, if ABC.pdf exists it tries
                // ABC-2.pdf, then ABC-3.pdf, and so on until a name is free.
                for (int ii = 2; fichero.exists(); ii++) {
                	nombreDocumento = codigoGT + "-" + ii + ".pdf";
                	fichero = new File(rutaDocumentos, nombreDocumento);
                }
                
                // The import date is set before the request, so it stays set even when the
                // download returns null.
                impactoActualizado.getDetalleSistemaValoracion().setFechaImportacion(Calendar.getInstance());
                // The SOAP request starts from a template carrying the authentication data. Its
                // placeholders are then filled: empty request info, the GT code, the report
                // operation and the estimate report type.
                String sPeticionSOAP = ComunicacionGTISubidaHelper.rellenarContenidoAutenticacion(impactoActualizado.getValoracion().getConfiguracionSistemaValoracion(), 
                	parametrosSistemaValoracion.getGtId(), parametrosSistemaValoracion.getGtPwd());
                sPeticionSOAP = sPeticionSOAP.replace("__TOKEN__REQUEST__INFO__", "");
                sPeticionSOAP = sPeticionSOAP.replace("__TOKEN__CODIGO_VALORACION__", impactoActualizado.getDetalleSistemaValoracion().getCodigoGTI());
                sPeticionSOAP = sPeticionSOAP.replace("__TOKEN__OPERACION__", "report");
                sPeticionSOAP = sPeticionSOAP.replace("__TOKEN__REPORT_TYPE__", "<reportType value=\"estimate\"/>");

                String respuesta = ComunicacionGTISubidaHelper.peticionSOAP(sPeticionSOAP, wrapperGT, parametrosSistemaValoracion.getUrlWS(), 
                	parametrosSistemaValoracion.getHostHeader(), parametrosSistemaValoracion.getSoapAction());
                if (respuesta == null) return null;
                
                wrapperGT.sendDebugLogger(respuesta);
                // The reply carries the PDF as Base64. The decoded bytes are copied into the
                // chosen file.
                String base64PDF = ComunicacionGTIBajadaHelper.getPDF(respuesta);
                byte[] arrayBytePDF = Base64.decode(base64PDF, Base64.DEFAULT);
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(arrayBytePDF);
                // The finally block closes the output stream even when the copy fails. The
                // exception still propagates to doInBackground.
                FileOutputStream fileOutputStream = new FileOutputStream(fichero);
                try {
                    IOUtils.copy(byteArrayInputStream, fileOutputStream);
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
                byteArrayInputStream.close();
                // Only the file name is stored. The folder follows from the intervention id.
                documento.setFichero(nombreDocumento);
                return documento;
    }
    
    /**
     * Finds the entry of ivas for the impact's current tax: first by both rate and type, then by
     * rate alone, then by type alone. Returns null when nothing matches. Rates are compared by
     * value, so 21 and 21.00 match.
     */
    private Iva buscarIva(DanoImpactoAutos impactoActualizado) {
        // Reads the impact's current tax type and rate. The tax object must be present, because
        // the chain is dereferenced without checks.
        String tipoIVA = impactoActualizado.getDesgloseImpactoAutos().getImpuestoDetalle().getImpuesto().getTipo();
        BigDecimal valorIVA = impactoActualizado.getDesgloseImpactoAutos().getImpuestoDetalle().getImpuesto().getValor();

        Iva imp = null;
        // Example: the impact has rate 21 and type "general", and ivas holds (21, "reducido") and
        // (10, "general"). The first pass finds nothing and the second picks (21, "reducido"). A
        // null rate skips the first two passes, leaving only the type match.
        for (Iva iva : ivas) {
        	if (valorIVA != null && iva.getValor().compareTo(valorIVA) == 0 && iva.getTipo().equals(tipoIVA) ) {
        		imp = iva;
        		break;
        	}
        }
        if (imp == null) {
            for (Iva iva : ivas) {
            	if (valorIVA != null && iva.getValor().compareTo(valorIVA) == 0) {
            		imp = iva;
            		break;
            	}
            }
        }
        if (imp == null) {
	        for (Iva iva : ivas) {
	        	if (iva.getTipo().equals(tipoIVA)) {
	        		imp = iva;
	        		break;
	        	}
	        }
        }
		return imp;
    }
    
    }
}
