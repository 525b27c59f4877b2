package es.selrador.fcpw.plinper.util.controller;

import javax.servlet.jsp.tagext.TagSupport;

import org.springframework.web.util.HtmlUtils;

/**
 * Contiene una serie de métodos de utilidad para operar con las etiquetas.
 *
 */
@SuppressWarnings("serial")
public class TagUtils extends TagSupport {

  /**
   * Escapa los caracteres HTML de la descripción y convierte los saltos de línea en &lt;br/&gt;.
   *
   * @param descripcion La descripción
   */
  public static String limpiarDescripcion(String descripcion) {
    // Escaping runs first so the inserted br tags are not escaped themselves. A "\r" from "\r\n"
    // is left in place.
    return HtmlUtils.htmlEscape(descripcion).replaceAll("\n", "<br/>");
  }

}
