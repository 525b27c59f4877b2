/*
 * Logs each incoming request's URL, method, time, remote address, headers, content type and full
 * body, then passes it on. The body is first copied into memory by CachingHttpServletRequest, and
 * the wrapper, not the original request, goes down the chain, so later code can still read a body
 * this filter has already consumed.
 */
package es.selrador.fcpw.plinper.controller;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FiltroLogSOAP implements Filter {

    private static final Logger LOG = LoggerFactory.getLogger(FiltroLogSOAP.class);

    @Override
    public void init(FilterConfig fc) throws ServletException {
        LOG.info("Inicializando filtro LOG SOAP");
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // SimpleDateFormat keeps mutable state, so a local instance avoids sharing one between
        // concurrent requests.
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // The cast assumes an HTTP request; any other request type fails here with
        // ClassCastException.
        CachingHttpServletRequest cachedRequest = new CachingHttpServletRequest((HttpServletRequest) request);

        String headers = "";
        Enumeration<String> headerNames = cachedRequest.getHeaderNames();
        while (headerNames.hasMoreElements()) {
            String headerName = headerNames.nextElement();
            // getHeader gives only the first value of a header that appears more than once.
            headers += headerName + "=" + cachedRequest.getHeader(headerName) + "; ";
        }

        LOG.info("============== PETICION SOAP ==============");
        LOG.info("INVOCACION: {}", cachedRequest.getRequestURL());
        LOG.info("METODO: {}", cachedRequest.getMethod());
        LOG.info("DATA: {}", formatter.format(Calendar.getInstance().getTime()));
        LOG.info("ORIXE: {}", cachedRequest.getRemoteAddr());
        LOG.info("HEADERS: {}", headers);
        LOG.info("CONTENT-TYPE: {}", cachedRequest.getContentType());
        // Reading the body here triggers the copy into memory; IOUtils.toString without a charset
        // decodes with the platform default.
        LOG.info("CORPO:\n{}", IOUtils.toString(cachedRequest.getInputStream()));
        LOG.info("============== FIN PETICION SOAP ==============");

        chain.doFilter(cachedRequest, response);
    }

    @Override
    public void destroy() {
    }

    private class CachingHttpServletRequest extends HttpServletRequestWrapper {

        /**
         * Null until the first getInputStream call, then holds the whole body for the rest of the
         * request.
         */
        private ByteArrayOutputStream cachedBytes;

        public CachingHttpServletRequest(HttpServletRequest request) {
            super(request);
        }

        @Override
        public ServletInputStream getInputStream() throws IOException {
            if (cachedBytes == null) {
                cacheInputStream();
            }
            // Each call returns a fresh stream positioned at the first byte, so the body can be
            // read any number of times.
            return new CachedServletInputStream();
        }

        /**
         * InputStreamReader without a charset uses the platform default, not the request's
         * character encoding.
         */
        public BufferedReader getReader() throws IOException {
            return new BufferedReader(new InputStreamReader(getInputStream()));
        }

        private void cacheInputStream() throws IOException {
            cachedBytes = new ByteArrayOutputStream();
            IOUtils.copy(super.getInputStream(), cachedBytes);
        }

        public class CachedServletInputStream extends ServletInputStream {
            /**
             * Takes a copy of the cached bytes when the stream is created; read returns -1 once
             * they are used up.
             */
            private ByteArrayInputStream input = new ByteArrayInputStream(cachedBytes.toByteArray());

            @Override
            public int read() throws IOException {
                return input.read();
            }
        }
    }

}
