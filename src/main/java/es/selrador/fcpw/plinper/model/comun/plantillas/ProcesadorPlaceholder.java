/*
 * Expands template text into HTML by replacing bracketed placeholders such as "[%NOMBRE%default]"
 * with values read by bean-property paths from a ResumenIntervencion or a Personal.
 * sustituirPlaceholders walks the text line by line and drops the lines that $SI/$SINO/$FIN blocks
 * exclude. It hands each kept line to a regex pass that calls obtenerValor for every match. Table
 * placeholders parse their column expressions into Operacion trees, evaluate them per row, then
 * filter, total and sort the rows. They render an HTML table with the EstilosPlaceholder and
 * OpcionesTabla that earlier style and option placeholders in the same text have filled.
 * sustituirPlaceholdersDestinatario reuses the scalar lookup to expand ";"-separated recipient
 * lists.
 */
package es.selrador.fcpw.plinper.model.comun.plantillas;

import es.selrador.fcpw.plinper.model.control.personal.Personal;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Fotografia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Siniestro;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionHelper;
import es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom.ResumenIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.SeguimientoReparacion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.util.MessageUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcesadorPlaceholder {

	private static final Logger LOG = LoggerFactory.getLogger(ProcesadorPlaceholder.class);

	/**
	 * Fallback text returned when a placeholder resolves to null or empty and its key gives no
	 * non-blank default of its own.
	 */
	private static final String VACIO = "...";
	/**
	 * Date pattern used by imprimirValor for Date and Calendar values and by FECHA_ACTUAL.
	 */
	private static final String FORMATO_FECHA = "dd/MM/yyyy";
	/**
	 * Holds only hours and minutes; it is chosen for FECHA_HORA_ACTUAL and for values whose
	 * placeholder parameter is FECHA_HORA.
	 */
	private static final String FORMATO_FECHA_HORA = "HH:mm";

	/**
	 * Group 1 is the bracketed key, e.g. "[%NOMBRE%default]". Group 2 is the optional argument
	 * text right after it: one or more adjacent "{...}" blocks.
	 */
	private static final Pattern PATTERN = Pattern.compile("(\\[%\\w+%[^\\]]*\\])((?:\\{[^\\}]+\\})+)?");
	/**
	 * Captures the inside of each "{...}" block; callers read the first block (column list, image
	 * size) and then the second (headers) in order of appearance.
	 */
	private static final Pattern PATTERN_ARGS = Pattern.compile("\\{([^\\}]+)\\}");
	/**
	 * Splits a column filter such as ">=100" into the operator ">=" and the reference text "100";
	 * the whole filter must match, and blanks between operator and reference are dropped.
	 */
	private static final Pattern PATTERN_FILTRO_FILAS = Pattern.compile("(<|<=|=|>=|>|\\!=)\\s*(.+)");

	/**
	 * A line is a $SI line only if the whole line matches: text without "$" may come before the
	 * marker, group 1 is the condition inside the parentheses, and nothing after it may contain
	 * ")". For "$SI([%FOTO%])" group 1 is "[%FOTO%]".
	 */
	private static final Pattern PATTERN_IF = Pattern.compile("[^$]*\\$SI\\(([^\\)]+)\\)[^\\)]*");
	/**
	 * Whole-line matches for the else and end markers; any other text on such a line is discarded
	 * along with the marker.
	 */
	private static final Pattern PATTERN_ELSE = Pattern.compile("[^$]*\\$SINO[^\\\\)]*");
	private static final Pattern PATTERN_END = Pattern.compile("[^$]*\\$FIN[^\\\\)]*");

	/**
	 * Classification of one template line; only TEXTO lines can reach the output.
	 */
	private enum TipoLinea {
		IF, ELSE, END, TEXTO;
	};

	/**
	 * The only block kind; sustituirPlaceholders keeps null for it while outside any $SI block,
	 * which is what makes a stray $SINO do nothing.
	 */
	private enum TipoControl {
		CONDICIONAL;
	};

	/**
	 * Throws so the class cannot be instantiated even through reflection; every entry point is
	 * static.
	 */
	private ProcesadorPlaceholder() {
		throw new IllegalStateException("Clase non instanciable");
	}

	/**
	 * IF is checked before ELSE and END, so a line that matches more than one of these patterns is
	 * treated as the start of a condition.
	 */
	private static TipoLinea getTipoLinea(String linea) {
		if (PATTERN_IF.matcher(linea).matches()) {
			return TipoLinea.IF;
		} else if (PATTERN_ELSE.matcher(linea).matches()) {
			return TipoLinea.ELSE;
		} else if (PATTERN_END.matcher(linea).matches()) {
			return TipoLinea.END;
		} else {
			return TipoLinea.TEXTO;
		}
	}

	/**
	 * Evaluates the condition as a scalar placeholder with no styles, options or default
	 * substitution, so the block is kept only when the value is non-blank. An unknown placeholder
	 * name gives null and therefore false, as does a line that is not an IF line.
	 */
	private static boolean cumpleCondicion(String linea, ResumenIntervencion intervencion, Personal personal, Locale locale) {
		Matcher matcher = PATTERN_IF.matcher(linea);
		if (matcher.matches()) {
			String valor = obtenerValor(matcher.group(1), null, intervencion, null, null, personal, locale, false);
			return StringUtils.isNotBlank(valor);
		} else {
			return false;
		}
	}

	/**
	 * Rewrites every placeholder match in one line with appendReplacement, quoting the value so
	 * "$" and "\" in data are taken literally. When a lookup throws, appendReplacement is not
	 * called for that match, so the next append or appendTail copies the raw placeholder text into
	 * the output.
	 */
	private static String procesarLineaDeTexto(String linea, ResumenIntervencion intervencion, EstilosPlaceholder estilos, OpcionesTabla opciones, Personal personal, Locale locale) {
		Matcher matcher = getMatcher(linea);
		StringBuffer sb = new StringBuffer(linea.length());

		while (matcher.find()) {
			String clave = matcher.group(1);

			try {
				matcher.appendReplacement(sb, Matcher.quoteReplacement(obtenerValor(clave, matcher.group(2), intervencion, estilos, opciones, personal, locale, true)));
			} catch (Exception e) {
				LOG.debug("Problema transformando variable {}", clave, e);
			}
		}
		matcher.appendTail(sb);

		return sb.toString();
	}

	/**
	 * Runs a small state machine over the lines. A $SI line sets condicionCumplida from its
	 * condition, $SINO inverts it only inside a block, and $FIN resets it so that everything is
	 * kept. Blocks do not nest; a second $SI simply overwrites the state. readLine strips line
	 * terminators and nothing is appended between kept lines, so they are joined directly. The
	 * same EstilosPlaceholder and OpcionesTabla go to every line, so style and option placeholders
	 * affect only tables that appear after them in the text.
	 */
	public static String sustituirPlaceholders(String contenido, ResumenIntervencion intervencion, Personal personal, Locale locale) {
		StringBuilder sb = new StringBuilder(contenido.length());
		EstilosPlaceholder estilos = new EstilosPlaceholder();
		OpcionesTabla opciones = new OpcionesTabla();

		try (BufferedReader bufferedReader = new BufferedReader(new StringReader(contenido))) {
			String linea;
			TipoControl tipoControl = null;
			boolean condicionCumplida = true;
			while ((linea = bufferedReader.readLine()) != null) {
				TipoLinea tipo = getTipoLinea(linea);

				if (tipo == TipoLinea.IF) {
					tipoControl = TipoControl.CONDICIONAL;
					condicionCumplida = cumpleCondicion(linea, intervencion, personal, locale);
					continue;
				}

				if (tipo == TipoLinea.ELSE) {
					if (tipoControl == TipoControl.CONDICIONAL) {
						condicionCumplida = !condicionCumplida;
					}
					continue;
				}

				if (tipo == TipoLinea.END) {
					tipoControl = null;
					condicionCumplida = true;
					continue;
				}

				// Marker lines never get here because each branch above ends in continue; plain
				// lines are emitted only while the current condition holds.
				if (tipo == TipoLinea.TEXTO && condicionCumplida) {
					sb.append(procesarLineaDeTexto(linea, intervencion, estilos, opciones, personal, locale));
				}
			}
		} catch (IOException ex) {
			// On IOException the input is returned unchanged rather than partially expanded.
			LOG.error("Problema transformando texto con placeholders", ex);
			return contenido;
		}
		return sb.toString();
	}

	/**
	 * Expands a ";"-separated recipient list. In each entry only the first placeholder is looked
	 * up, and the entry is replaced entirely by its value, dropping any text around it; entries
	 * without a placeholder are copied. Blank results and failed lookups drop the entry. Every
	 * kept entry is followed by ";", so "[%X%];otro", with X resolving to "v", gives "v;otro;".
	 * Null or empty input gives "".
	 */
	public static String sustituirPlaceholdersDestinatario(String destinatarios, ResumenIntervencion intervencion) {
		String[] aDestinatarios = null;

		if (destinatarios != null && !destinatarios.equals("")) {
			aDestinatarios = destinatarios.split(";");
		}

		if (aDestinatarios == null) {
			return "";
		}

		StringBuilder sbDestinatarios = new StringBuilder();
		for (String destinatario : aDestinatarios) {

			Matcher matcher = getMatcher(destinatario);
			if (matcher.find()) {
				String cadena = matcher.group(1);

				try {
					// The name is the text between the first and the last "%", so a default such
					// as the one in "[%X%def]" is ignored here and no default is ever substituted.
					String placeholderSubstituto = cadena.substring(cadena.indexOf("%") + 1, cadena.lastIndexOf("%"));

					// Personal is null here, so routes rooted at personal resolve to null.
					// imprimirValor HTML-escapes strings, and that escaping is undone so
					// recipients keep characters such as "&".
					String valor = StringEscapeUtils.unescapeHtml4(obtenerValorPlaceholder(placeholderSubstituto, null, intervencion, null));

					if (StringUtils.isNotBlank(valor)) {
						sbDestinatarios.append(valor);
						sbDestinatarios.append(";");
					}
				} catch (Exception e) {
					LOG.debug("Problema transformando variable {}", cadena, e);
				}
			} else {
				sbDestinatarios.append(destinatario);
				sbDestinatarios.append(";");
			}

		}

		return sbDestinatarios.toString();
	}

	/**
	 * Resolves one bracketed key. The key is split on "%": "[%NOMBRE%otro]" gives the name
	 * "NOMBRE" and the default "otro", while "[%NOMBRE%]" leaves only "]", which is stripped to
	 * blank and replaced by VACIO. The name prefix chooses a table, a single value taken from a
	 * table, a style or option setter, or a plain lookup. Any IllegalArgumentException, such as an
	 * unknown Placeholder name or a non-numeric operand, is swallowed and treated as no value;
	 * other exceptions reach the caller.
	 */
	public static String obtenerValor(String clave, String argumentos, ResumenIntervencion intervencion, EstilosPlaceholder estilos, OpcionesTabla opciones, Personal personal, Locale locale, boolean usarValorPorDefecto) {
		String[] aClave = clave.split("%");
		String placeholderSubstituto = aClave[1];
		String valorPorDefecto;
		if (aClave.length == 3) {
			valorPorDefecto = aClave[2];
			if (valorPorDefecto.endsWith("]")) {
				valorPorDefecto = valorPorDefecto.substring(0, valorPorDefecto.length() - 1);
			}
			if (!StringUtils.isNotBlank(valorPorDefecto)) {
				valorPorDefecto = VACIO;
			}
		} else {
			valorPorDefecto = VACIO;
		}

		String valor = null;
		try {
			// Numeric parts of the name are replaced by "X" before the enum lookup, and the
			// indices taken from them select list elements along the placeholder's route.
			if (placeholderSubstituto.startsWith("TABLA_") || placeholderSubstituto.startsWith("REFERENCIA_TABLA_")) {
				VariableConIndices variable = procesarIndicesVariable(placeholderSubstituto);

				if (placeholderSubstituto.startsWith("TABLA_")) {
					valor = obtenerTablaPlaceholder(Placeholder.valueOf(variable.getVariable()), argumentos, intervencion, estilos, opciones, personal, variable.getIndices(), locale);
				} else if (placeholderSubstituto.startsWith("REFERENCIA_TABLA_")) {
					// A REFERENCIA_TABLA_ name maps to the same Placeholder as the TABLA_ name
					// without the prefix, so both forms read the same data and column definitions.
					valor = obtenerReferenciaTablaPlaceholder(Placeholder.valueOf(variable.getVariable().replace("REFERENCIA_", "")), argumentos, intervencion, estilos, personal, variable.getIndices(), locale);
				}
			} else if (placeholderSubstituto.startsWith("ESTILOS_")) {
				if (estilos != null) {
					// Resetting first means each style placeholder replaces, rather than adds to,
					// the styles set by an earlier one.
					estilos.resetear();
					aplicarEstilos(placeholderSubstituto, argumentos, estilos);
				}
				// A single space is non-empty, so a style placeholder vanishes from the output
				// instead of being replaced by the default text.
				valor = " ";
			} else if (placeholderSubstituto.startsWith("OPCIONES_TABLA")) {
				if (opciones != null) {
					// Options are not reset between placeholders; a later TEXTO_TOTAL simply
					// overwrites the earlier value.
					aplicarOpcionesTabla(placeholderSubstituto, argumentos, opciones);
				}
				valor = " ";
			} else {
				valor = obtenerValorPlaceholder(placeholderSubstituto, argumentos, intervencion, personal);
			}
		} catch (IllegalArgumentException iae) {
		}

		// Callers that need a real null, such as condition checks, pass false so that an
		// unresolved key stays null instead of becoming the default.
		if (usarValorPorDefecto) {
			if (valor == null || valor.isEmpty()) {
				return valorPorDefecto;
			} else {
				return valor;
			}
		} else {
			return valor;
		}
	}

	/**
	 * Braces are stripped and entries are split on ",", so "{TEXTO_TOTAL=Suma}" sets the total-row
	 * label to "Suma". Keys are matched ignoring case but are not trimmed. An entry without "="
	 * throws on the array access and is logged and skipped.
	 */
	private static void aplicarOpcionesTabla(String placeholderSubstituto, String argumentos, OpcionesTabla opciones) {
		if (StringUtils.isBlank(argumentos)) {
			return;
		}

		argumentos = argumentos.replace("{", "").replace("}", "");
		String[] aOpciones = argumentos.split(",");
		if (aOpciones.length > 0) {
			try {
				for (String opcion : aOpciones) {
					try {
						String[] opcionYValor = opcion.split("=");
						if ("TEXTO_TOTAL".equalsIgnoreCase(opcionYValor[0])) {
							opciones.setTextoTotal(opcionYValor[1]);
						}
					} catch (Exception e) {
						LOG.warn("Ignorando opcion para taboa '{}'", opcion);
					}
				}
			} catch (Exception ignorarSiPeta) {
			}
		}
	}

	/**
	 * Applies only to names containing "_TABLA". Each "KEY=value" entry sets one table style: enum
	 * values are upper-cased before valueOf, and the letter size must parse as an integer. Entries
	 * that do not split into exactly two parts are ignored. A bad value throws
	 * IllegalArgumentException (NumberFormatException included), which logs that entry and moves
	 * on to the next.
	 */
	private static void aplicarEstilos(String placeholderSubstituto, String argumentos, EstilosPlaceholder estilos) {
		if (StringUtils.isBlank(argumentos)) {
			return;
		}

		if (placeholderSubstituto.contains("_TABLA")) {
			argumentos = argumentos.replace("{", "").replace("}", "");

			String[] aEstilos = argumentos.split(",");
			if (aEstilos.length > 0) {
				try {
					for (String estilo : aEstilos) {
						try {
							String[] estiloYValor = estilo.split("=");
							if (estiloYValor.length == 2) {
								if ("GROSOR_BORDE".equalsIgnoreCase(estiloYValor[0])) {
									estilos.setGrosorTabla(EstilosPlaceholder.Grosor.valueOf(estiloYValor[1].toUpperCase()));
								} else if ("TIPO_BORDE".equalsIgnoreCase(estiloYValor[0])) {
									estilos.setTipoBordeTabla(EstilosPlaceholder.TipoBorde.valueOf(estiloYValor[1].toUpperCase()));
								} else if ("COLOR_BORDE".equalsIgnoreCase(estiloYValor[0])) {
									estilos.setColorBordeTable(EstilosPlaceholder.Color.valueOf(estiloYValor[1].toUpperCase()));
								} else if ("TAMANO_LETRA".equalsIgnoreCase(estiloYValor[0])) {
									estilos.setTamanoLetraTabla(Integer.valueOf(estiloYValor[1].trim()));
								}
							}
						} catch (IllegalArgumentException e) {
							LOG.warn("Ignorando estilo para taboa '{}'", estilo);
						}
					}
				} catch (Exception ignorarSiPeta) {
				}
			}
		}

	}

	/**
	 * Builds an HTML table from the argument blocks. The first block lists the column expressions;
	 * the optional second lists headers, matched to columns by position, each with optional
	 * settings in parentheses. Columns are separated by ",", so operands inside an expression use
	 * ";". Without a second block the column expressions themselves, modifiers included, become
	 * the headers. Missing arguments or columns give null, which falls back to the default text; a
	 * table with no rows gives " ".
	 */
	private static String obtenerTablaPlaceholder(Placeholder placeholder, String argumentos, ResumenIntervencion intervencion, EstilosPlaceholder estilos, OpcionesTabla opciones, Personal personal, List<Integer> indices, Locale locale) {
		if (argumentos == null) { // Non se indicaron columnas
			return null;
		}

		String[] columnas;
		String[] cabeceras = null;
		String[] unidades;
		Integer[] anchos;
		TipoAlineacion[] tipoAlineaciones;
		Matcher matcher = PATTERN_ARGS.matcher(argumentos);
		if (matcher.find()) {
			columnas = matcher.group(1).split(",");
			// Per-column settings arrays are sized to the column count and stay null where a
			// header gives no setting; a null alignment renders as an empty align attribute and a
			// null unit adds nothing.
			unidades = new String[columnas.length];
			tipoAlineaciones = new TipoAlineacion[columnas.length];
			anchos = new Integer[columnas.length];

			if (matcher.find()) {
				String[] acabeceras = matcher.group(1).split(",");
				cabeceras = new String[columnas.length];
				// Asignamos a cada cabecera el nombre e unidade de cada columna
				for (int i = 0; i < acabeceras.length; i++) {
					// Example: "Importe(UNIDAD=&euro;;ALINEAR=DERECHA;ANCHO=80)" gives the header
					// "Importe", the unit "&euro;", right alignment and an 80px width.
					// Unrecognised or unparsable settings are silently ignored.
					if (acabeceras[i].contains("(")) {
						int inicioParentesis = acabeceras[i].indexOf("(");
						cabeceras[i] = acabeceras[i].substring(0, inicioParentesis);

						// Splits on ";" unless the four characters before it are "euro", so an
						// "&euro;" entity in a unit survives. "UNIDAD=&euro;;ANCHO=80" gives
						// "UNIDAD=&euro;" and "ANCHO=80".
						for (String definicionColumna : acabeceras[i].substring(inicioParentesis + 1, acabeceras[i].indexOf(")")).split("(?<!euro);")) {
							if (definicionColumna.contains("UNIDAD=")) {
								unidades[i] = definicionColumna.replace("UNIDAD=", "");
							} else if (definicionColumna.contains("ALINEAR=")) {
								try {
									tipoAlineaciones[i] = TipoAlineacion.valueOf(definicionColumna.replace("ALINEAR=", "").trim().toUpperCase());
								} catch (Exception ignorarSiPeta) {
								}
							} else if (definicionColumna.contains("ANCHO=")) {
								try {
									anchos[i] = Integer.valueOf(definicionColumna.replace("ANCHO=", "").trim());
								} catch (Exception ignorarSiPeta) {
								}
							}
						}
					} else {
						cabeceras[i] = acabeceras[i];
					}
				}
			}
			if (cabeceras == null) {
				cabeceras = Arrays.copyOf(columnas, columnas.length);
			}
		} else {
			columnas = null;
			unidades = null;
			tipoAlineaciones = null;
			anchos = null;
		}

		if (columnas == null || columnas.length == 0) {
			return null;
		}

		DatosTabla datosTabla = xerarDatosTabla(placeholder, columnas, intervencion, personal, indices);
		if (datosTabla != null) {
			// Styles are generated only at this point, so the table uses the styles set by the
			// most recent ESTILOS_ placeholder earlier in the same text.
			estilos.xerarEstilos();
			String atributosTabla = estilos.getAtributosTabla();
			String estilosTabla = estilos.getEstilosTabla();
			String estilosCelda = estilos.getEstilosCeldaTabla();

			StringBuilder sb = new StringBuilder("<table " + atributosTabla + " style='" + estilosTabla + "'>");

			sb.append("<thead>");
			sb.append("<tr>");
			for (int i = 0; i < cabeceras.length; i++) {
				String nombre = cabeceras[i];
				Integer ancho = anchos[i];
				String estilos_celda = estilosCelda;
				// Widths go on header cells only; body cells take just their alignment and the
				// shared cell style.
				if (ancho != null) {
					estilos_celda += "width: " + ancho + "px;";
				}
				sb.append("<th style='" + estilos_celda + "'>");
				sb.append(nombre.trim());
				sb.append("</th>");
			}
			sb.append("</tr>");
			sb.append("</thead>");
			sb.append("<tbody>");

			for (int filas = 0; filas < datosTabla.getFilas().size(); filas++) {
				sb.append("<tr>");
				for (int columna = 0; columna < datosTabla.getFilas().get(filas).length; columna++) {
					String alineacion = getAlineacionCelaTaboa(tipoAlineaciones[columna]);
					Object valor = datosTabla.getFilas().get(filas)[columna];
					// A Separador marks a group key from map-shaped data. Only column 0 writes a
					// cell for it, spanning all columns, and the other columns of that row write
					// nothing.
					if (valor instanceof Separador) {
						if (columna == 0) { // La columna 0 es la descripcion
							String valorStr = imprimirValor(((Separador) valor).getValor());
							if (StringUtils.isBlank(valorStr)) {
								valorStr = "(vacío)";
							}
							sb.append("<td colspan='" + columnas.length + "' align='center' style='" + estilosCelda + " font-weight: bold;'>");
							sb.append(valorStr);
							sb.append("</td>");
						}
					} else {
						valor = datosTabla.getFilas().get(filas)[columna];
						String valorStr = imprimirValor(valor);
						// Units follow only non-blank values, so an empty cell stays empty instead
						// of showing a lone unit.
						if (StringUtils.isNotBlank(valorStr) && (unidades[columna] != null)) {
							valorStr += " " + unidades[columna];
						}
						sb.append("<td align='" + alineacion + "' style='" + estilosCelda + "'>");
						sb.append(valorStr);
						sb.append("</td>");
					}
				}
				sb.append("</tr>");
			}

			// The totals row exists only when at least one totalled column had a numeric cell.
			// Columns without a total are empty cells, except that column 0 shows the TEXTO_TOTAL
			// label when it has no total of its own.
			if (datosTabla.getTotais() != null) {
				sb.append("<tr>");
				for (int i = 0; i < datosTabla.getTotais().length; i++) {
					String alineacion = getAlineacionCelaTaboa(tipoAlineaciones[i]);
					if (datosTabla.getTotais()[i] != null) {
						String totalField = imprimirValor(datosTabla.getTotais()[i]);
						if (StringUtils.isNotBlank(totalField) && (unidades[i] != null)) {
							totalField += " " + unidades[i];
						}
						sb.append("<td align='" + alineacion + "' style='" + estilosCelda + "'>");
						sb.append("<strong>" + totalField + "</strong>");
						sb.append("</td>");
					} else {
						if (i == 0) {
							sb.append("<td style='" + estilosCelda + "'><strong>" + opciones.getTextoTotal() + "</strong></td>");
						} else {
							sb.append("<td style='" + estilosCelda + "'></td>");
						}
					}
				}
				sb.append("</tr>");
			}
			sb.append("</tbody>");
			sb.append("</table>");
			return sb.toString();
		} else {
			return " ";
		}
	}

	/**
	 * Reduces a table definition to one printed value. With one column it returns that column's
	 * total, so "{IMPORTE+}" gives the sum over all rows. With several columns exactly one must be
	 * free of a "[...]" filter, and its cell is returned when filtering leaves exactly one row;
	 * "{NOMBRE[=X],IMPORTE}" gives the IMPORTE of the single row named X. Any other outcome gives
	 * " ". Only the first argument block is read.
	 */
	private static String obtenerReferenciaTablaPlaceholder(Placeholder placeholder, String argumentos, ResumenIntervencion intervencion, EstilosPlaceholder estilos, Personal personal, List<Integer> indices, Locale locale) {
		if (argumentos == null) { // Non se indicaron columnas
			return null;
		}
		String[] columnas;
		Matcher matcher = PATTERN_ARGS.matcher(argumentos);
		if (matcher.find()) {
			columnas = matcher.group(1).split(",");
		} else {
			columnas = null;
		}

		if (columnas == null) {
			return null;
		}

		DatosTabla datosTabla = xerarDatosTabla(placeholder, columnas, intervencion, personal, indices);

		if (columnas.length == 1) {
			if ((datosTabla != null) && (datosTabla.getTotais() != null) && (datosTabla.getTotais().length == 1)) {
				return imprimirValor(datosTabla.getTotais()[0]);
			}
		} else {
			// So se devolve o valor se hai unha unica columna que non sexa filtro
			int posPrimeraOperacionQueNoEhaFiltro = -1;
			// Finds the only non-filter column; a second one sets the position back to -1 and
			// stops the loop, so no value is returned.
			for (int i = 0; i < columnas.length; i++) {
				if (!columnas[i].contains("[")) {
					if (posPrimeraOperacionQueNoEhaFiltro >= 0) {
						posPrimeraOperacionQueNoEhaFiltro = -1;
						break;
					} else {
						posPrimeraOperacionQueNoEhaFiltro = i;
					}
				}
			}
			int posOperacionIdp = posPrimeraOperacionQueNoEhaFiltro;
			if ((posOperacionIdp >= 0) && (datosTabla != null) && (datosTabla.getFilas().size() == 1)) {
				return imprimirValor(datosTabla.getFilas().get(0)[posOperacionIdp]);
			}
		}

		return " ";
	}

	/**
	 * Evaluates the columns for every row of the placeholder's data. Each column text is stripped
	 * of its modifiers and parsed into an Operacion tree, which is then evaluated for each row to
	 * give that cell. Rows that fail any column filter are removed before totals are summed, so
	 * totals cover only the kept rows; sorting comes last. Returns null when the data has no rows.
	 */
	private static DatosTabla xerarDatosTabla(Placeholder placeholder, String[] columnas, ResumenIntervencion intervencion, Personal personal, List<Integer> indices) {

		// A null entry means the column has no total; "+" seeds it with zero.
		BigDecimal[] totais = new BigDecimal[columnas.length];
		Integer posOrdenar = null;
		boolean ordAsc = true;
		FiltroFila[] filtros = new FiltroFila[columnas.length];

		List<Operacion> operaciones = new ArrayList<>(columnas.length);

		for (int i = 0; i < columnas.length; i++) {
			String columna = columnas[i];

			// Column modifiers: "+" adds a total, "*" or "*A" sorts ascending, "*D" sorts
			// descending, and "[op ref]" filters rows on this column's value. The last marked
			// column decides the sort, and any "*D" makes it descending. "SUMA(A;B)+[&gt;=100]" is
			// totalled and keeps only rows whose sum is at least 100.
			if (columna.contains("+")) {
				columna = columna.replace("+", "");
				totais[i] = BigDecimal.ZERO;
			}

			if (columna.contains("*") || columna.contains("*A") || columna.contains("*D")) {
				if (columna.contains("*D")) {
					ordAsc = false;
				}

				columna = columna.replace("*A", "").replace("*D", "").replace("*", "");
				posOrdenar = i;
			}

			if (columna.contains("[")) {
				// Unescaped so that templates stored as HTML can write "&lt;" and "&gt;".
				String filterDefinition = StringEscapeUtils.unescapeXml(columna.substring(columna.indexOf("[") + 1, columna.indexOf("]")));
				columna = columna.replaceAll("\\[.*\\]", "");

				Matcher matcherFiltroFila = PATTERN_FILTRO_FILAS.matcher(filterDefinition);
				if (matcherFiltroFila.matches()) {
					filtros[i] = new FiltroFila(matcherFiltroFila.group(1), matcherFiltroFila.group(2));
				}
			}

			Operacion operacion = procesarOperacion(columna, 0);
			operaciones.add(operacion);
		}

		// At most 300 rows are evaluated; for map-shaped data the cap also counts the separator
		// rows.
		int numeroFilas = Math.min(getFilasTabla(placeholder, intervencion, indices), 300);
		if (numeroFilas > 0) {
			List<Object[]> filas = new ArrayList<>(numeroFilas);
			for (int fila = 0; fila < numeroFilas; fila++) {
				Object[] filaPlaceholder = new Object[columnas.length];
				filas.add(filaPlaceholder);

				for (int columna = 0; columna < operaciones.size(); columna++) {
					Operacion operacion = operaciones.get(columna);
					Object valor = obtenerValor(placeholder, fila, operacion, intervencion, personal, indices);
					filaPlaceholder[columna] = valor;
				}
			}

			// A row is removed at the first filter it fails, with filters checked column by column
			// from left to right.
			for (Iterator<Object[]> iterator = filas.iterator(); iterator.hasNext();) {
				Object[] filaPlaceholder = iterator.next();
				for (int i = 0; i < filtros.length; i++) {
					FiltroFila filtro = filtros[i];
					if (filtro != null) {
						if (!filtro.cumple(filaPlaceholder[i])) {
							iterator.remove();
							break;
						}
					}
				}
			}

			boolean calcularTotais = false;
			// Only Number cells are added; text, nulls and separators are skipped. Example: the
			// values 10, null and 2.5 total 12.5.
			for (int i = 0; i < totais.length; i++) {
				if (totais[i] != null) {
					for (int j = 0; j < filas.size(); j++) {
						Object valor = filas.get(j)[i];
						if (valor instanceof Number) {
							totais[i] = totais[i].add(new BigDecimal(valor.toString()));
							calcularTotais = true;
						}
					}
				}
			}

			// Nulls sort after all values when ascending and before them when descending, since
			// the whole result is negated. Values that are not both Comparable compare as equal
			// and keep their order, because Collections.sort is stable.
			if (posOrdenar != null) {
				final int pos = posOrdenar;
				final boolean ordenarAscendente = ordAsc;
				Collections.sort(filas, new Comparator<Object[]>() {

					@Override
					public int compare(Object[] o1, Object[] o2) {
						Object valor1 = o1[pos];
						Object valor2 = o2[pos];

						int valorRetorno = 0;
						if (valor1 == null && valor2 != null) {
							valorRetorno = 1;
						} else if (valor1 != null && valor2 == null) {
							valorRetorno = -1;
						} else if (valor1 == null && valor2 == null) {
							valorRetorno = 0;
						} else {
							if ((valor1 instanceof Comparable) && (valor2 instanceof Comparable)) {
								valorRetorno = ((Comparable) valor1).compareTo((Comparable) valor2);
							}
						}

						return ordenarAscendente ? valorRetorno : valorRetorno * (-1);

					}

				});
			}

			// Dropping the array when no numeric cell was found tells the renderers to omit the
			// totals row and the single-value total.
			if (!calcularTotais) {
				totais = null;
			}
			return new DatosTabla(filas, totais);
		}

		return null;
	}

	private static String imprimirValor(Object valor) {
		return imprimirValor(valor, null);
	}

	/**
	 * Formats a cell or placeholder value as HTML text. A BigDecimal is rounded up to two
	 * decimals: 12.341 gives "12.35" and -12.341 gives "-12.34". Strings are HTML-escaped and each
	 * line break becomes "<br />". Lists become "<ul>" items formatted recursively, and a Calendar
	 * is formatted as its Date. Any other type falls through to toString without escaping. The
	 * parameter only decides between the date pattern and the hour pattern.
	 */
	private static String imprimirValor(Object valor, ParametroPlaceholder parametro) {
		if (valor == null) {
			return "";
		} else if (valor instanceof BigDecimal) {
			return ((BigDecimal) valor).setScale(2, RoundingMode.CEILING).toPlainString();
		} else if (valor instanceof EnumValue) {
			EnumValue enumValue = (EnumValue) valor;
			// The message key is the prefix followed directly by the constant name, so the prefix
			// "p." with FOO looks up "p.FOO".
			return MessageUtil.getValue(enumValue.getKey() + enumValue.getEnumValue().name());
		} else if (valor instanceof Calendar) {
			return imprimirValor(((Calendar) valor).getTime(), parametro);
		} else if (valor instanceof Date) {
			String formatoFecha = parametro == ParametroPlaceholder.FECHA_HORA ? FORMATO_FECHA_HORA : FORMATO_FECHA;
			SimpleDateFormat sdf = new SimpleDateFormat(formatoFecha);
			return sdf.format((Date) valor);
		} else if (valor instanceof Boolean) {
			return ((Boolean) valor).booleanValue() ? "Sí" : "No";
		} else if (valor instanceof ValoracionHelper.TipoBooleano3) {
			ValoracionHelper.TipoBooleano3 tb5 = (ValoracionHelper.TipoBooleano3) valor;
			if (tb5 == ValoracionHelper.TipoBooleano3.SI) {
				return imprimirValor(true);
			} else if (tb5 == ValoracionHelper.TipoBooleano3.NO) {
				return imprimirValor(false);
			} else {
				return "Posible";
			}
		} else if (valor instanceof List) {
			List<?> list = (List<?>) valor;
			StringBuilder sb = new StringBuilder("<ul>");
			for (Object object : list) {
				sb.append("<li>");
				sb.append(imprimirValor(object));
				sb.append("</li>");
			}
			sb.append("</ul>");
			return sb.toString();
		} else if (valor instanceof String) {
			String valorStr = (String) valor;
			if (StringUtils.isNotBlank(valorStr)) {
				return StringEscapeUtils.escapeHtml4(valorStr).replaceAll("(\r\n|\n\r|\r|\n)", "<br />");
			} else {
				return "";
			}
		} else {
			return valor.toString();
		}
	}

	/**
	 * Folds the operands left to right, starting from the first one, so RESTA(A;B;C) is A-B-C.
	 * Null operands count as zero. A non-number throws IllegalArgumentException, which
	 * obtenerValor turns into the placeholder default. Each operand is rebuilt from its toString,
	 * so Integer, Double and BigDecimal values mix freely. divide is given no rounding, so a zero
	 * divisor or a quotient without an exact decimal form, such as 1/3, throws
	 * ArithmeticException.
	 */
	private static Object operarValores(Operacion.TipoOperacion tipoOperacion, Object... valor) {
		Object total = null;

		for (Object object : valor) {
			if (object == null) {
				object = BigDecimal.ZERO;
			}

			if (!(object instanceof Number)) {
				throw new IllegalArgumentException("Non e un numero");
			}

			if (total == null) {
				total = new BigDecimal(object.toString());
			} else {
				BigDecimal valor1 = (BigDecimal) total;
				BigDecimal valor2 = new BigDecimal(object.toString());

				switch (tipoOperacion) {
				case SUMA:
					total = valor1.add(valor2);
					break;
				case MULTIPLICA:
					total = valor1.multiply(valor2);
					break;
				case DIVIDE:
					total = valor1.divide(valor2);
					break;
				case RESTA:
					total = valor1.subtract(valor2);
					break;
				default:
					throw new IllegalArgumentException("Operacion " + tipoOperacion + " non soportada");
				}
			}
		}

		return total;
	}

	/**
	 * Evaluates one Operacion tree for row pos. Arithmetic nodes evaluate their operands first and
	 * combine them; COLUMNA reads the row's cell; VARIABLE yields the formatted text of a scalar
	 * placeholder, the same for every row; CONSTANTE yields its number. Example: SUMA(IMPORTE;$5)
	 * on a row whose IMPORTE is 10 gives 15.
	 */
	private static Object obtenerValor(Placeholder placeholderTabla, int pos, Operacion operacion, ResumenIntervencion intervencion, Personal personal, List<Integer> indices) {
		switch (operacion.getTipoOperacion()) {
		case SUMA:
		case MULTIPLICA:
		case DIVIDE:
		case RESTA:
			List<Object> valores = new ArrayList<>();
			for (Operacion op : operacion.getOperandos()) {
				Object valor = obtenerValor(placeholderTabla, pos, op, intervencion, personal, indices);
				valores.add(valor);
			}
			return operarValores(operacion.getTipoOperacion(), valores.toArray());
		case COLUMNA:
			return obtenerValorTabla(placeholderTabla, pos, operacion.getColumna(), intervencion, indices);
		case VARIABLE:
			return obtenerValorPlaceholder(operacion.getVariable().name(), null, intervencion, personal);
		case CONSTANTE:
			return operacion.getConstante();
		}
		throw new UnsupportedOperationException("Operacion " + operacion.getTipoOperacion() + " non soportada");
	}

	/**
	 * Counts table rows from the placeholder's route. A list gives its size. A map gives one row
	 * per key, which becomes a group separator, plus one row per element of each list value, so
	 * {A:[x,y], B:[z]} gives 5 rows. Anything else, or no route, gives 0 and therefore no table.
	 */
	private static int getFilasTabla(Placeholder placeholder, ResumenIntervencion intervencion, List<Integer> indices) {
		if (placeholder.getRuta() != null) {
			Object valor = obtenerValorDesdeRuta(intervencion, null, placeholder.getRuta(), null, indices);
			if (valor instanceof List) {
				return ((List<?>) valor).size();
			} else if (valor instanceof Map) {
				int total = 0;
				Map<String, Object> map = (Map<String, Object>) valor;
				for (Object mapValue : map.values()) {
					if (mapValue instanceof List) {
						total += ((List<?>) mapValue).size();
					}
					total++;
				}
				return total;
			}
		}
		return 0;
	}

	/**
	 * Finds a column definition by name, ignoring case; an unknown column yields null and
	 * therefore a null cell.
	 */
	private static ColumnaTablaPlaceholder obtenerColumna(Placeholder placeholder, String columna) {
		if (placeholder.getColumnasTabla() == null) {
			return null;
		}

		for (ColumnaTablaPlaceholder colTablaPlaceholder : placeholder.getColumnasTabla()) {
			if (colTablaPlaceholder.getNombreColumna().equalsIgnoreCase(columna)) {
				return colTablaPlaceholder;
			}
		}

		return null;
	}

	/**
	 * Reads one cell, and the route is resolved again for every cell. For list data, pos indexes
	 * the list directly. For map data, pos walks the entries in iteration order, numbered as in
	 * getFilasTabla: with {A:[x,y], B:[z]}, positions 0 to 4 give Separador(A), x, y, Separador(B)
	 * and z. Enum keys are wrapped for message lookup when the placeholder has an enum prefix. A
	 * null list element gives a null cell.
	 */
	private static Object obtenerValorTabla(Placeholder placeholderTabla, int pos, String valor, ResumenIntervencion intervencion, List<Integer> indices) {
		Object resultado = null;

		ColumnaTablaPlaceholder columna = obtenerColumna(placeholderTabla, valor);

		if (columna == null) {
			return null;
		}

		switch (columna) {
		default:
			if (placeholderTabla.getRuta() != null) {
				Object datos = obtenerValorDesdeRuta(intervencion, null, placeholderTabla.getRuta(), null, indices);
				if (datos instanceof List) {
					Object dato = ((List<?>) datos).get(pos);
					if (dato != null) {
						resultado = obtenerValorColumnaTabla(columna, dato);
					}
				} else if (datos instanceof Map) {
					Map<?, ?> map = (Map<?, ?>) datos;
					for (Map.Entry<?, ?> entrada : map.entrySet()) {
						if (pos == 0) {
							if (placeholderTabla.getPrefijoEnumerado() != null && entrada.getKey() instanceof Enum) {
								Enum entradaEnum = (Enum) entrada.getKey();
								return new Separador(new EnumValue(placeholderTabla.getPrefijoEnumerado(), entradaEnum));
							} else {
								return new Separador(entrada.getKey());
							}
						} else {
							pos--;
						}
						if (entrada.getValue() instanceof List) {
							for (Object object : (List<?>) entrada.getValue()) {
								if (pos == 0 && object != null) {
									return obtenerValorColumnaTabla(columna, object);
								}
								pos--;
							}
						}
					}
				}
			}
		}

		return resultado;
	}

	/**
	 * A column may list several paths, each with its own enum prefix. With one path the raw value
	 * is returned, so numbers stay numeric for totals, filters and sorting. With more, non-null
	 * values are turned into text and joined with "\n", which imprimirValor later turns into "<br
	 * />"; String parts are kept raw here and escaped only at that final print.
	 */
	private static Object obtenerValorColumnaTabla(ColumnaTablaPlaceholder columna, Object objeto) {
		Object resultado = null;
		for (int i = 0; i < columna.getRuta().length; i++) {
			Object valorObtenido = obtenerValorDesdeBase(objeto, columna.getRuta()[i].split("\\."), columna.getPrefijoEnumerado()[i], null);
			if (valorObtenido != null) {
				if (columna.getRuta().length == 1) {
					resultado = valorObtenido;
				} else {
					String strValor = valorObtenido instanceof String ? (String) valorObtenido : imprimirValor(valorObtenido);
					if (strValor != null) {
						resultado = (resultado == null ? "" : resultado + "\n") + strValor;
					}
				}
			}
		}
		return resultado;
	}

	/**
	 * Every "_"-separated part shorter than three characters that parses as an integer becomes "X"
	 * and adds a zero-based index, in order of appearance: "TABLA_FOO_2" gives "TABLA_FOO_X" with
	 * the index 1. Numeric parts of three or more characters stay in the name.
	 */
	private static VariableConIndices procesarIndicesVariable(String clave) {
		List<Integer> indices = new ArrayList<>();
		String[] partes = clave.split("_");
		int i = 0;
		for (String parte : partes) {
			if (parte.length() < 3) {
				try {
					indices.add(Integer.parseInt(parte) - 1);
					partes[i] = "X";
				} catch (Exception e) {
					// Non e un indice
				}
			}
			i++;
		}

		clave = StringUtils.join(partes, "_");
		return new VariableConIndices(clave, indices);
	}

	/**
	 * Returns the HTML text of a scalar placeholder, or null when the normalised name is not a
	 * Placeholder or the value is missing. A few names are built here: the page break, images that
	 * point at the application's own endpoints with size attributes taken from the arguments, the
	 * current date or time, and message lists built from Siniestro and SeguimientoReparacion
	 * flags. All other names read their route with the indices taken from the name and are
	 * formatted according to the placeholder's parameter.
	 */
	private static String obtenerValorPlaceholder(String clave, String argumentos, ResumenIntervencion intervencion, Personal personal) {
		String valor = null;
		VariableConIndices variable = procesarIndicesVariable(clave);

		Placeholder placeholder;

		try {
			placeholder = Placeholder.valueOf(variable.getVariable());
		} catch (IllegalArgumentException iae) {
			return null;
		}

		switch (placeholder) {
		case SALTO_PAGINA: {
			valor = "<div style=\"page-break-before:always\">&nbsp;</div>";
			break;
		}
		case IMAGEN_PRINCIPAL_INTERVENCION:
			Fotografia foto = intervencion.getIntervencion().getFotoDestacada();
			if (foto != null) {
				String atributos = obterAtributosImaxe(argumentos);
				String src = "/expedientes/expediente/verFoto.htm?fotoId=" + foto.getId();
				valor = "<img " + atributos + " src=\"" + src + "\"/>";
			}
			break;
		case FIRMA_PERITO_RESPONSABLE_CIERRE_IMAGEN:
		case FIRMA_PERITO_RESPONSABLE_IMAGEN:

			Personal perito = null;
			if (placeholder.equals(Placeholder.FIRMA_PERITO_RESPONSABLE_IMAGEN)) {
				perito = intervencion.getIntervencion().getPeritoResponsable();
			} else if (placeholder.equals(Placeholder.FIRMA_PERITO_RESPONSABLE_CIERRE_IMAGEN)) {
				perito = intervencion.getIntervencion().getPeritoCierreResponsable();

			}

			if (perito != null && perito.getFicheroFirma() != null) {
				String atributos = obterAtributosImaxe(argumentos);
				String src = "/control/gabinete/propio/personal/configuracion/firma.htm";
				src += "?id=" + perito.getId();
				valor = "<img " + atributos + " src=\"" + src + "\"/>";
			}
			break;
		case FIRMA_GABINETE_IMAGEN:
			if (intervencion.getConfiguracionInformes() != null && intervencion.getConfiguracionInformes().getFicheroFirma() != null) {
				valor = "<img " + obterAtributosImaxe(argumentos) + " src=\"" + "" + "/entorno/configuracion/informes/firma.htm" + "\"/>";
			}
			break;
		case CABECERA_GABINETE_IMAGEN:
			if (intervencion.getConfiguracionInformes() != null && intervencion.getConfiguracionInformes().getFicheroCabecera() != null) {
				valor = "<img " + obterAtributosImaxe(argumentos) + " src=\"" + "" + "/entorno/configuracion/informes/cabecera.htm" + "\"/>";
			}
			break;
		case PIE_GABINETE_IMAGEN:
			if (intervencion.getConfiguracionInformes() != null && intervencion.getConfiguracionInformes().getFicheroPie() != null) {
				valor = "<img " + obterAtributosImaxe(argumentos) + " src=\"" + "" + "/entorno/configuracion/informes/pie.htm" + "\"/>";
			}
			break;
		case FECHA_ACTUAL:
		case FECHA_HORA_ACTUAL:
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(FORMATO_FECHA);
			if (placeholder == Placeholder.FECHA_HORA_ACTUAL) {
				sdf = new SimpleDateFormat(FORMATO_FECHA_HORA);
			}
			valor = sdf.format(c.getTime());
			break;
		case SINIESTRO_AUTOS_CAUSAS:
			Siniestro siniestro = intervencion.getIntervencion().getExpediente().getSiniestro();
			if (siniestro != null) {
				valor = imprimirValor(getCausasSiniestro(siniestro));
			}
			break;
		case SEGUIMIENTO_REPARACION_FASE_REPARACION:
			SeguimientoReparacion seguimientoReparacion = intervencion.getIntervencion().getSeguimientoReparacion();
			if (seguimientoReparacion != null) {
				valor = imprimirValor(getFaseReparacionSeguimiento(seguimientoReparacion));
			}
			break;
		case SEGUIMIENTO_REPARACION_OTRAS_SITUACIONES:
			seguimientoReparacion = intervencion.getIntervencion().getSeguimientoReparacion();
			if (seguimientoReparacion != null) {
				valor = imprimirValor(getOtrasSituacionesSeguimiento(seguimientoReparacion));
			}
			break;
		default:
			if (placeholder.getRuta() != null) {
				Object valorRuta = obtenerValorDesdeRuta(intervencion, personal, placeholder.getRuta(), placeholder.getPrefijoEnumerado(), variable.getIndices());
				valor = imprimirValor(valorRuta, placeholder.getParametro());
			}
		}
		return valor;
	}

	/**
	 * Walks a path from base one segment at a time. On a List value, "$i" takes the next index
	 * from indices and "$n" the literal zero-based index n; an index out of range gives null.
	 * Other segments are read as bean properties with PropertyUtils; a failed read is logged and
	 * gives null, as does any null along the way. A final Enum is wrapped with its prefix so
	 * imprimirValor prints its message. Example: "lineas.$i.importe" with indices [1] reads the
	 * importe of the second element.
	 */
	private static Object obtenerValorDesdeBase(Object base, String[] ruta, String prefijoEnumerado, List<Integer> indices) {
		int posIndice = 0;
		for (int i = 0; i < ruta.length; i++) {
			String campo = ruta[i];
			if (campo.startsWith("$") && base instanceof List) {
				List<?> lista = (List<?>) base;
				int indice = -1;
				if ("$i".equals(campo)) {
					if (indices.size() > posIndice) {
						indice = indices.get(posIndice);
						posIndice++;
					}
				} else {
					indice = Integer.valueOf(campo.substring(1));
				}
				if (indice < 0 || lista.size() < indice + 1) {
					return null;
				}
				base = lista.get(indice);
				continue;
			}

			if (base == null) {
				return null;
			}

			try {
				base = PropertyUtils.getProperty(base, campo);
			} catch (Exception e) {
				LOG.warn("Problema atopando propiedade '{}'", campo, e);
				return null;
			}

			if (base == null) {
				return null;
			}
		}

		if (prefijoEnumerado != null && base instanceof Enum) {
			base = new EnumValue(prefijoEnumerado, (Enum) base);
		}

		return base;
	}

	/**
	 * The first segment picks the root object, ignoring case: "resumenIntervencion" uses the
	 * intervention and "personal" uses the Personal argument; any other root is logged and gives
	 * null. The remaining segments are walked by obtenerValorDesdeBase.
	 */
	private static Object obtenerValorDesdeRuta(ResumenIntervencion intervencion, Personal personal, String ruta, String prefijoEnumerado, List<Integer> indices) {
		Object base;
		String[] aRuta = ruta.split("\\.");
		if ("resumenIntervencion".equalsIgnoreCase(aRuta[0])) {
			base = intervencion;
		} else if ("personal".equalsIgnoreCase(aRuta[0])) {
			base = personal;
		} else {
			LOG.warn("Ruta '{}' para placeholder non atopada", aRuta[0]);
			return null;
		}
		return obtenerValorDesdeBase(base, Arrays.copyOfRange(aRuta, 1, aRuta.length), prefijoEnumerado, indices);
	}

	private static Matcher getMatcher(String contenido) {
		return PATTERN.matcher(contenido);
	}

	/**
	 * Parses a column expression. In "NAME(a;b;...)" the name is upper-cased and looked up in
	 * Operacion.TipoOperacion, and the operands are split on ";" only at parenthesis depth 0 and
	 * parsed recursively. "$12.5" is a constant, "%VAR%" is a scalar placeholder, and any other
	 * text is a column name. "SUMA(IMPORTE;MULTIPLICA(UDS;$2))" gives SUMA over IMPORTE and over a
	 * MULTIPLICA of UDS by 2.
	 */
	private static Operacion procesarOperacion(String valor, int nivel) {
		// Nesting ten levels deep throws IllegalStateException, which is not the
		// IllegalArgumentException that obtenerValor swallows.
		if (nivel >= 10) {
			throw new IllegalStateException("Non se permiten expresions con tanta profundidade");
		}

		valor = valor.trim();
		if (valor.contains("(")) {
			Operacion.TipoOperacion tipoOperacion = Operacion.TipoOperacion.valueOf(valor.substring(0, valor.indexOf('(')).toUpperCase().trim());

			// Arguments run from the first "(" to the last ")", so any text after the closing
			// parenthesis is dropped.
			valor = valor.substring(valor.indexOf('(') + 1, valor.lastIndexOf(')'));

			List<Operacion> operandos = new ArrayList<Operacion>();

			List<String> partes = new ArrayList<String>();
			int i = 0;
			int inicioParte = 0;
			int paren = 0;
			for (i = 0; i < valor.length(); i++) {
				char caracter = valor.charAt(i);
				if (caracter == '(') {
					paren++;
				} else if (caracter == ')') {
					paren--;
				} else if (caracter == ';' && paren == 0) {
					partes.add(valor.substring(inicioParte, i));
					inicioParte = i + 1;
				}
			}
			// Adds the last operand; an empty argument list or a trailing ";" adds none.
			if (i > inicioParte) {
				partes.add(valor.substring(inicioParte, i));
			}

			for (String string : partes) {
				operandos.add(procesarOperacion(string, nivel + 1));
			}

			return new Operacion(tipoOperacion, operandos.toArray(new Operacion[0]));
		} else {
			if (valor.startsWith("$")) {
				return new Operacion(new BigDecimal(valor.substring(1)));
			} else if (valor.startsWith("%")) {
				return new Operacion(Placeholder.valueOf(valor.split("%")[1]));
			} else {
				return new Operacion(valor);
			}
		}
	}

	/**
	 * A null alignment gives "", which renders as an empty align attribute.
	 */
	static private final String getAlineacionCelaTaboa(TipoAlineacion alineacion) {
		if (alineacion == null) {
			return "";
		}
		if (alineacion == TipoAlineacion.IZQUIERDA) {
			return "left";
		} else if (alineacion == TipoAlineacion.CENTRO) {
			return "center";
		} else if (alineacion == TipoAlineacion.DERECHA) {
			return "right";
		} else {
			return "";
		}
	}

	/**
	 * Reads only the first "{...}" block, so "{ANCHO=300,ALTO=200}" gives width="300"
	 * height="200". The value is cut at a fixed offset, so each entry must start with its key and
	 * have no leading blanks.
	 */
	private static String obterAtributosImaxe(String args) {
		String atributos = "";
		if (StringUtils.isNotBlank(args)) {
			Matcher matcherArgs = PATTERN_ARGS.matcher(args);
			if (matcherArgs.find()) {
				String propiedades = matcherArgs.group(1);
				for (String propiedade : propiedades.split(",")) {
					if (propiedade.contains("ANCHO=")) {
						atributos += " width=\"" + propiedade.substring(6) + "\"";
					} else if (propiedade.contains("ALTO=")) {
						atributos += " height=\"" + propiedade.substring(5) + "\"";
					}
				}
			}
		}
		return atributos;
	}

	/**
	 * Collects the message text of each Siniestro flag that is set, in a fixed order;
	 * imprimirValor renders the list as "<ul>" items.
	 */
	private static List<String> getCausasSiniestro(Siniestro siniestro) {
		List<String> causas = new ArrayList<String>();

		if (siniestro.getEstabaParado()) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.estabaParado"));
		}

		if (BooleanUtils.isTrue(siniestro.getSaliaEstacionamiento())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.saliaEstacionamiento"));
		}

		if (BooleanUtils.isTrue(siniestro.getIbaEstacionar())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.ibaEstacionar"));
		}

		if (BooleanUtils.isTrue(siniestro.getSaliaAparcamiento())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.saliaAparcamiento"));
		}

		if (BooleanUtils.isTrue(siniestro.getEntrabaAparcamiento())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.entrabaAparcamiento"));
		}

		if (BooleanUtils.isTrue(siniestro.getDisponiaEntrarSolar())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.disponiaEntrarSolar"));
		}

		if (BooleanUtils.isTrue(siniestro.getEntrabaSolar())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.entrabaSolar"));
		}

		if (BooleanUtils.isTrue(siniestro.getColisionVehiculoDelante())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.colisionVehiculoDelante"));
		}

		if (BooleanUtils.isTrue(siniestro.getCirculabaMismoSentidoCarrilDif())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.circulabaMismoSentidoCarrilDif"));
		}

		if (BooleanUtils.isTrue(siniestro.getCambiabaCarril())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.cambiabaCarril"));
		}

		if (BooleanUtils.isTrue(siniestro.getAdelantaba())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.adelantaba"));
		}

		if (BooleanUtils.isTrue(siniestro.getGirabaDerecha())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.girabaDerecha"));
		}

		if (BooleanUtils.isTrue(siniestro.getGirabaIzquierda())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.girabaIzquierda"));
		}

		if (BooleanUtils.isTrue(siniestro.getDabaMarcaAtras())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.dabaMarcaAtras"));
		}

		if (BooleanUtils.isTrue(siniestro.getInvadiaSentidoInverso())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.invadiaSentidoInverso"));
		}

		if (BooleanUtils.isTrue(siniestro.getVeniaDerechaCruce())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.veniaDerechaCruce"));
		}

		if (BooleanUtils.isTrue(siniestro.getNoRespetaPreferencia())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.noRespetaPreferencia"));
		}

		if (BooleanUtils.isTrue(siniestro.getEntradaPlazaSentidoGiratorio())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.entradaPlazaSentidoGiratorio"));
		}

		if (BooleanUtils.isTrue(siniestro.getCirculabaPlazaSentidoGiratorio())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.campo.siniestro.circulabaPlazaSentidoGiratorio"));
		}

		return causas;
	}

	/**
	 * Turns each vehicle state into its message, building the key from the state's string form;
	 * the order follows getEstadosVehiculo.
	 */
	private static List<String> getFaseReparacionSeguimiento(SeguimientoReparacion seguimientoReparacion) {
		List<String> causas = new ArrayList<String>();
		for (SeguimientoReparacion.EstadoVehiculo estado : seguimientoReparacion.getEstadosVehiculo()) {
			causas.add(MessageUtil.getValue("plinper.expedientes.visita.campo.estadoVehiculo." + estado));
		}
		return causas;
	}

	/**
	 * Builds a message list from the repair follow-up flags, as getCausasSiniestro does;
	 * BooleanUtils.isTrue counts a null flag as not set.
	 */
	private static List<String> getOtrasSituacionesSeguimiento(SeguimientoReparacion seguimientoReparacion) {
		List<String> causas = new ArrayList<String>();
		if (BooleanUtils.isTrue(seguimientoReparacion.getRetiradoSinReparar())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.visita.campo.param.retiradoSinReparar"));
		}

		if (BooleanUtils.isTrue(seguimientoReparacion.getPendienteCompromiso())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.visita.campo.param.pendienteCompromiso"));
		}

		if (BooleanUtils.isTrue(seguimientoReparacion.getPendienteDesmontar())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.visita.campo.param.pendienteDesmontar"));
		}

		if (BooleanUtils.isTrue(seguimientoReparacion.getPendienteAutorizacion())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.visita.campo.param.pendienteAutorizacion"));
		}

		if (BooleanUtils.isTrue(seguimientoReparacion.getPendienteAlbaranes())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.visita.campo.param.pendienteAlbaranes"));
		}

		if (BooleanUtils.isTrue(seguimientoReparacion.getPendientePiezas())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.visita.campo.param.pendientePiezas"));
		}

		if (BooleanUtils.isTrue(seguimientoReparacion.getPendienteVerLuna())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.visita.campo.param.pendienteVerLuna"));
		}

		if (BooleanUtils.isTrue(seguimientoReparacion.getSobrecargaTaller())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.visita.campo.param.sobrecargaTaller"));
		}

		if (BooleanUtils.isTrue(seguimientoReparacion.getPendienteTerminado())) {
			causas.add(MessageUtil.getValue("plinper.expedientes.visita.campo.param.pendienteTerminado"));
		}

		return causas;
	}

	/**
	 * Pairs an enum constant with the message-key prefix it must be printed with; imprimirValor
	 * looks up the prefix plus the constant name.
	 */
	private static final class EnumValue {
		private final String key;
		private final Enum<?> enumValue;

		public EnumValue(String key, Enum<?> enumValue) {
			this.key = key;
			this.enumValue = enumValue;
		}

		public String getKey() {
			return key;
		}

		public Enum<?> getEnumValue() {
			return enumValue;
		}
	}

	/**
	 * Holds the placeholder name with its numeric parts replaced by "X", plus the zero-based
	 * indices those parts held, which "$i" path segments consume in order.
	 */
	private static final class VariableConIndices {
		private final String variable;
		private final List<Integer> indices;

		public VariableConIndices(String variable, List<Integer> indices) {
			this.variable = variable;
			this.indices = indices;
		}

		public String getVariable() {
			return variable;
		}

		public List<Integer> getIndices() {
			return indices;
		}

	}

	/**
	 * Row filter for one column, made of an operator and one or more ";"-separated reference
	 * values. "=" and "!=" test every reference, while ordering operators use only the first one.
	 * A null cell fails every filter. Strings support only "=" and "!=", ignoring case; numbers
	 * compare by value, so 2.50 equals 2.5. Any other type, and any operator that a type does not
	 * support, passes.
	 */
	private static final class FiltroFila {

		public enum TipoFiltrado {
			MAYOR, MAYOR_IGUAL, MENOR, MENOR_IGUAL, IGUAL, DISTINTO;
		}

		private final TipoFiltrado tipoFiltrado;
		private final List<String> referencias = new ArrayList<String>();

		/**
		 * References are trimmed, so the definition "A; B" gives "A" and "B"; an operator outside
		 * the six recognised ones throws IllegalArgumentException.
		 */
		public FiltroFila(String operador, String definicion) {
			String[] aReferencias = definicion.split(";");
			for (String referencia : aReferencias) {
				referencias.add(referencia.trim());
			}
			if (referencias.isEmpty()) {
				throw new IllegalArgumentException("Non se indicaron referencias no filtro");
			}

			if (operador.equals(">")) {
				tipoFiltrado = TipoFiltrado.MAYOR;
			} else if (operador.equals(">=")) {
				tipoFiltrado = TipoFiltrado.MAYOR_IGUAL;
			} else if (operador.equals("<")) {
				tipoFiltrado = TipoFiltrado.MENOR;
			} else if (operador.equals("<=")) {
				tipoFiltrado = TipoFiltrado.MENOR_IGUAL;
			} else if (operador.equals("=")) {
				tipoFiltrado = TipoFiltrado.IGUAL;
			} else if (operador.equals("!=")) {
				tipoFiltrado = TipoFiltrado.DISTINTO;
			} else {
				throw new IllegalArgumentException("Filtro " + operador + " non soportado");
			}
		}

		public boolean cumple(Object valor) {
			if (referencias == null) {
				return true;
			}

			// Os tipos e filtros non soportados non filtran
			boolean cumpleFiltro = true;

			if (valor == null) {
				return false;
			}

			if (valor instanceof String) {
				String valorString = (String) valor;
				if (tipoFiltrado == TipoFiltrado.IGUAL) {
					cumpleFiltro = false;
					for (String referencia : referencias) {
						if (valorString.equalsIgnoreCase(referencia)) {
							cumpleFiltro = true;
							break;
						}
					}
				} else if (tipoFiltrado == TipoFiltrado.DISTINTO) {
					cumpleFiltro = true;
					for (String referencia : referencias) {
						if (valorString.equalsIgnoreCase(referencia)) {
							cumpleFiltro = false;
							break;
						}
					}
				}
			} else if (valor instanceof Number) {
				// Numbers are rebuilt from their text. A non-numeric reference throws
				// NumberFormatException when compared, and obtenerValor treats that as no value,
				// so the whole table falls back to its default.
				BigDecimal valorBigDecimal = new BigDecimal(valor.toString());
				if (tipoFiltrado == TipoFiltrado.IGUAL) {
					cumpleFiltro = false;
					for (String referencia : referencias) {
						if (valorBigDecimal.compareTo(new BigDecimal(referencia)) == 0) {
							cumpleFiltro = true;
							break;
						}
					}
				} else if (tipoFiltrado == TipoFiltrado.DISTINTO) {
					cumpleFiltro = true;
					for (String referencia : referencias) {
						if (valorBigDecimal.compareTo(new BigDecimal(referencia)) == 0) {
							cumpleFiltro = false;
							break;
						}
					}
				} else if (tipoFiltrado == TipoFiltrado.MAYOR) {
					cumpleFiltro = valorBigDecimal.compareTo(new BigDecimal(referencias.iterator().next())) > 0;
				} else if (tipoFiltrado == TipoFiltrado.MAYOR_IGUAL) {
					cumpleFiltro = valorBigDecimal.compareTo(new BigDecimal(referencias.iterator().next())) >= 0;
				} else if (tipoFiltrado == TipoFiltrado.MENOR) {
					cumpleFiltro = valorBigDecimal.compareTo(new BigDecimal(referencias.iterator().next())) < 0;
				} else if (tipoFiltrado == TipoFiltrado.MENOR_IGUAL) {
					cumpleFiltro = valorBigDecimal.compareTo(new BigDecimal(referencias.iterator().next())) <= 0;
				}
			}

			return cumpleFiltro;
		}
	}

	/**
	 * Column alignment read from ALINEAR= in a header after upper-casing; getAlineacionCelaTaboa
	 * maps it to an HTML align value.
	 */
	private static enum TipoAlineacion {
		IZQUIERDA, DERECHA, CENTRO;
	}

}
