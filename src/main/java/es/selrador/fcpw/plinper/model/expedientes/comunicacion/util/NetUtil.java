/*
 * Static networking and HTTP helpers. They extract the last segment of a servlet context path,
 * pick one address of a local network adapter, read an HTTP connection's response body into a
 * string, and rebuild a request's path and query string relative to its context. The methods share
 * no state beyond the logger and the family constants, so each can be called on its own. Failures
 * are reported as an empty string rather than null by getContextName, getLocalIp and, when no
 * stream is available, readConnectionResponse.
 */
package es.selrador.fcpw.plinper.model.expedientes.comunicacion.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.net.util.IPAddressUtil;

/**
 * Utilidades relativas á rede
 */
public class NetUtil {

    /**
     * Family selectors for getLocalIp: IPV4 or IPV6 keeps only addresses of that family, while
     * DEFAULT, like any other value, applies no filter.
     */
    public static final int IPV4 = 1, IPV6 = 2, DEFAULT = 3;

    private static final Logger LOG = LoggerFactory.getLogger(NetUtil.class);

    /**
     * Returns the last path segment after removing one trailing slash, for example "/app/plinper/"
     * becomes "/app/plinper" and yields "plinper". Null, blank, a value without any slash such as
     * "plinper", and "/" all yield "".
     */
    public static String getContextName(String contextPath) {
        if (contextPath != null && !contextPath.trim().equals("")) {
            // Eliminar unha barra á dereita si a temos
            if (contextPath.charAt(contextPath.length() - 1) == '/')
                contextPath = contextPath.substring(0, contextPath.length() - 1);
        } else
            return "";
        // Atopar dónde comeza o nome do context path
        if (contextPath.lastIndexOf('/') == -1)
            return "";
        try {
            return contextPath.substring(contextPath.lastIndexOf('/') + 1);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * DEFAULT applies no family filter, so both IPv4 and IPv6 addresses compete.
     */
    public static String getLocalIp() {
        return getLocalIp(DEFAULT);
    }

    /**
     * Devolve a dirección IP dun adaptador local, preferindo unha dirección
     * pública, despois unha site-local e por último unha de enlace-local.
     *
     * Con IPV4 ou IPV6 só se consideran as direccións dese tipo; con calquera
     * outro valor considéranse todas.
     */
    public static String getLocalIp(final int order) {

        Enumeration<NetworkInterface> interfacesRede;
        try {
            interfacesRede = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException ex) {
            LOG.warn("error en 'getLocalIp'", ex);
            return "";
        }

        // Older JDKs return null from getNetworkInterfaces when the host has no adapters, hence
        // this check besides the exception.
        if (interfacesRede == null) {
            System.out.println("getLocalIp(): O sistema non ten adaptadores");
            return "";
        }

        // One slot per address class, each keeping the first match in enumeration order; a later
        // address of the same class never replaces it.
        String enderecoMantenDefecto = null, enderecoCicloSiteLocal = null, enderecoCicloEnlaceLocal = null;

        while (interfacesRede.hasMoreElements()) {

            Enumeration<InetAddress> interfacesEnderecosIPv4 = interfacesRede.nextElement().getInetAddresses();
            while (interfacesEnderecosIPv4.hasMoreElements()) {
                InetAddress enderecoIP = interfacesEnderecosIPv4.nextElement();

                boolean skip = false;
                if (order == IPV4) {
                    // The family is decided from the textual form of the host address, not from
                    // the InetAddress subclass.
                    skip = !IPAddressUtil.isIPv4LiteralAddress(enderecoIP.getHostAddress());
                } else if (order == IPV6) {
                    skip = !IPAddressUtil.isIPv6LiteralAddress(enderecoIP.getHostAddress());
                }
                if (skip) {
                    continue;
                }

                if (enderecoIP.isLinkLocalAddress()) {
                    if (enderecoCicloEnlaceLocal == null)
                        enderecoCicloEnlaceLocal = enderecoIP.getHostAddress();
                } else if (enderecoIP.isSiteLocalAddress()) {
                    if (enderecoCicloSiteLocal == null)
                        enderecoCicloSiteLocal = enderecoIP.getHostAddress();
                } else if (!enderecoIP.isAnyLocalAddress() && !enderecoIP.isLoopbackAddress()) {
                    if (!enderecoIP.isMulticastAddress() && enderecoMantenDefecto==null)
                        enderecoMantenDefecto = enderecoIP.getHostAddress();
                }
            }
        }

        // Priority is public, then site-local, then link-local.
        if (enderecoMantenDefecto != null) {
            return enderecoMantenDefecto;
        }

        if (enderecoCicloSiteLocal != null) {
            return enderecoCicloSiteLocal;
        }

        if (enderecoCicloEnlaceLocal != null) {
            return enderecoCicloEnlaceLocal;
        }

        System.out.println("Erro: getLocalIp(): Non se atopou IP.");
        return "";
    }

    /**
     * Retorno a resposta do servidor para unha conexión de saída
     */
    public static String readConnectionResponse(final HttpURLConnection httpConn, Charset charset) throws IOException {

        /*
         * nas respostas de erro lese o fluxo de erro
         */
        InputStream is;
        // getResponseCode sends the request if needed and may throw IOException. Codes of 400 and
        // above read the error stream because getInputStream throws for them.
        if (httpConn.getResponseCode()<400)
            is = httpConn.getInputStream();
        else
            is = httpConn.getErrorStream();

        // getErrorStream can return null, for example when the server sent no body.
        if (is == null)
            return "";

        // A null charset falls back to the platform default encoding.
        BufferedReader brd = new BufferedReader(charset==null ? new InputStreamReader(is) : new InputStreamReader(is, charset));
        String line;

        String salida = "";
        try {
            // readLine strips line terminators and lines are appended with no separator, so a body
            // "a\r\nb" returns "ab". The finally block closes the reader and with it the
            // underlying stream.
            while ((line = brd.readLine()) != null)
                salida += line;
        } finally {
            brd.close();
        }

        return salida;
    }

    public static String getUrlAsStringFromRequest(final HttpServletRequest request) {

        // Strips the context path prefix, so URI "/ctx/exp/ver" under context "/ctx" becomes
        // "/exp/ver".
        String uri = request.getContextPath();
        String resultURL = request.getRequestURI();
        if (resultURL.startsWith(uri))
            resultURL = resultURL.substring(uri.length());

        @SuppressWarnings("unchecked")
        Enumeration<String> params = request.getParameterNames();
        // "?" is added only when at least one parameter exists.
        if (params.hasMoreElements()) {
            resultURL += "?";
        }

        while (params.hasMoreElements()) {
            final String paramName = params.nextElement();
            // getParameter gives only the first value of a multi-valued parameter. Names are
            // appended raw and values URL-encoded, so a=1 and b="x y" give "/exp/ver?a=1&b=x+y",
            // in enumeration order.
            final String paramValue = request.getParameter(paramName);
            try {
                resultURL += paramName + "=" + URLEncoder.encode(paramValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                resultURL += paramName + "=" + paramValue;
            }
            if (params.hasMoreElements()) {
                resultURL += "&";
            }
        }

        return resultURL;
    }

}
