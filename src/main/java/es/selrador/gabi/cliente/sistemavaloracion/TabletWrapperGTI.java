/*
 * Implements IWrapperGTI for the tablet by sending the GT helpers' debug, warning and error
 * messages to the Android log under TAG_VALORACION.
 */
package es.selrador.gabi.cliente.sistemavaloracion;

import android.util.Log;

import es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper.IWrapperGTI;

import org.apache.http.client.methods.HttpPost;

public class TabletWrapperGTI implements IWrapperGTI {

    @Override
    public void sendDebugLogger(String message) {
    Log.d(ClienteSistemaValoracion.TAG_VALORACION, message);
    }
    @Override
    public void sendWarnLogger(String message) {
        Log.w(ClienteSistemaValoracion.TAG_VALORACION, message);
    }
    @Override
    public void sendErrorLogger(String message, Throwable t) {
        Log.e(ClienteSistemaValoracion.TAG_VALORACION, message, t);
    };
    /**
     * Does nothing here: no connection is released.
     */
    @Override
    public void releaseConnection(HttpPost httpPost) {};
}
