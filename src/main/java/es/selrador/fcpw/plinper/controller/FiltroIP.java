/*
 * Servlet filter that lets a request through only when its remote address appears in the allow
 * list read from the ips init parameter. A missing or empty parameter leaves the list empty, which
 * allows every request. Rejected requests are logged and never reach the rest of the chain.
 */
package es.selrador.fcpw.plinper.controller;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FiltroIP implements Filter {

    private static final Logger LOG = LoggerFactory.getLogger(FiltroIP.class);

    /**
     * Filled once in init and only read afterwards; entries are compared as exact strings, so no
     * ranges or masks apply.
     */
    private final List<String> permitidas = new ArrayList<>();

    @Override
    public void init(FilterConfig fc) throws ServletException {
        final String ips = fc.getInitParameter("ips");
        if (ips != null && !ips.isEmpty()) {
            // For ips "a, b " the split gives "a" and " b ", stored trimmed as a and b.
            String parts[] = ips.split(",");
            for (String ip : parts) {
                permitidas.add(ip.trim());
            }
        }
        LOG.info("Inicializando filtro IP: {}", permitidas.toString());
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        final String remota = request.getRemoteAddr();
        if (permitidas.isEmpty() || (remota != null && permitidas.contains(remota.trim()))) {
            chain.doFilter(request, response);
            return;
        }
        LOG.warn("Peticion rexeitada desde IP non permitida: {}", remota);
        // Non-HTTP responses get no status or body, only the log line.
        if (response instanceof HttpServletResponse) {
            ((HttpServletResponse) response).sendError(HttpServletResponse.SC_FORBIDDEN);
        }
    }

    @Override
    public void destroy() {
    }

}
