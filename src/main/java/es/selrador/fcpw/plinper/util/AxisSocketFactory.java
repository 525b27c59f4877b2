/*
 * Axis socket factory that builds its SSL sockets from a TLSv1.2 context and falls back to the
 * inherited setup if that context cannot be built.
 */
package es.selrador.fcpw.plinper.util;

import java.io.IOException;
import java.util.Hashtable;

import javax.net.ssl.SSLContext;

import org.apache.axis.components.net.JSSESocketFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AxisSocketFactory extends JSSESocketFactory {

	private static final Logger LOG = LoggerFactory.getLogger(AxisSocketFactory.class);
	
	public AxisSocketFactory(Hashtable attributes) {
		super(attributes);
	}

    @Override
    protected void initFactory() throws IOException {
        try {
        	LOG.info("Usando TLSv1.2 por defecto para Apache Axis");
            SSLContext ctx = SSLContext.getInstance("TLSv1.2");
            // Null arguments make init use the JSSE default key managers, trust managers and
            // secure random source.
            ctx.init(null, null, null);
            sslFactory = ctx.getSocketFactory();
        } catch (Exception e) {
        	LOG.error("Usando SSLContext por defecto", e);
            // Any failure, such as TLSv1.2 being unavailable, is logged and the parent
            // initialisation sets sslFactory instead.
            super.initFactory();
        }
    }

}
