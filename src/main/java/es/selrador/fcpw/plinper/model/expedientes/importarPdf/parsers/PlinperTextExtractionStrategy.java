package es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers;

import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.LineSegment;
import com.itextpdf.text.pdf.parser.TextExtractionStrategy;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.itextpdf.text.pdf.parser.Vector;

/**
 * Extrae el texto en el orden en que aparece en el contenido de la página, como
 * SimpleTextExtractionStrategy, pero sólo empieza línea nueva cuando la altura del texto cambia
 * más de holguraVertical puntos; los cambios menores (subíndices, bases desplazadas) siguen en la
 * misma línea separados por un espacio si hace falta.
 */
public class PlinperTextExtractionStrategy implements TextExtractionStrategy {

	private final float holguraVertical;

	private final StringBuilder resultado = new StringBuilder();

	private Vector ultimoInicio;
	private Vector ultimoFin;

	public PlinperTextExtractionStrategy(float holguraVertical) {
		this.holguraVertical = holguraVertical;
	}

	@Override
	public void beginTextBlock() {
	}

	@Override
	public void endTextBlock() {
	}

	@Override
	public void renderImage(ImageRenderInfo renderInfo) {
	}

	@Override
	public void renderText(TextRenderInfo renderInfo) {
		String texto = renderInfo.getText();
		if (texto == null || texto.isEmpty()) {
			return;
		}
		LineSegment base = renderInfo.getBaseline();
		Vector inicio = base.getStartPoint();
		Vector fin = base.getEndPoint();

		if (ultimoFin != null) {
			float saltoVertical = Math.abs(inicio.get(Vector.I2) - ultimoInicio.get(Vector.I2));
			if (saltoVertical > holguraVertical) {
				resultado.append('\n');
			} else {
				float hueco = inicio.get(Vector.I1) - ultimoFin.get(Vector.I1);
				boolean yaSeparado = texto.startsWith(" ") || (resultado.length() > 0 && resultado.charAt(resultado.length() - 1) == ' ');
				if (!yaSeparado && hueco > renderInfo.getSingleSpaceWidth() / 2f) {
					resultado.append(' ');
				}
			}
		}
		resultado.append(texto);
		ultimoInicio = inicio;
		ultimoFin = fin;
	}

	@Override
	public String getResultantText() {
		return resultado.toString();
	}
}
