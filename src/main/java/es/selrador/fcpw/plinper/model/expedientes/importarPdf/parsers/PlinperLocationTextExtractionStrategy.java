package es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers;

import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.LineSegment;
import com.itextpdf.text.pdf.parser.TextExtractionStrategy;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.itextpdf.text.pdf.parser.Vector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Extrae el texto de una página según su posición, como LocationTextExtractionStrategy, pero
 * pone en la misma línea los trozos cuya altura difiere como mucho en holguraVertical puntos
 * (textos de una misma fila con la base un poco desplazada). Las líneas salen de arriba abajo y
 * cada una de izquierda a derecha.
 */
public class PlinperLocationTextExtractionStrategy implements TextExtractionStrategy {

	private final int holguraVertical;

	private final List<Trozo> trozos = new ArrayList<Trozo>();

	public PlinperLocationTextExtractionStrategy(int holguraVertical) {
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
		trozos.add(new Trozo(texto, base.getStartPoint(), base.getEndPoint(), renderInfo.getSingleSpaceWidth()));
	}

	@Override
	public String getResultantText() {
		return unirLineas(agruparEnLineas(trozos, holguraVertical));
	}

	/**
	 * Agrupa los trozos en líneas: ordenados de arriba abajo, un trozo entra en la línea en curso
	 * si su altura no se separa más de holgura de la del primer trozo de la línea.
	 */
	static List<List<Trozo>> agruparEnLineas(List<Trozo> trozos, float holgura) {
		List<Trozo> ordenados = new ArrayList<Trozo>(trozos);
		Collections.sort(ordenados, new Comparator<Trozo>() {
			@Override
			public int compare(Trozo a, Trozo b) {
				int c = Float.compare(b.y, a.y);
				return c != 0 ? c : Float.compare(a.xInicio, b.xInicio);
			}
		});

		List<List<Trozo>> lineas = new ArrayList<List<Trozo>>();
		List<Trozo> linea = null;
		float yLinea = 0;
		for (Trozo trozo : ordenados) {
			if (linea == null || Math.abs(yLinea - trozo.y) > holgura) {
				linea = new ArrayList<Trozo>();
				lineas.add(linea);
				yLinea = trozo.y;
			}
			linea.add(trozo);
		}
		for (List<Trozo> l : lineas) {
			Collections.sort(l, new Comparator<Trozo>() {
				@Override
				public int compare(Trozo a, Trozo b) {
					return Float.compare(a.xInicio, b.xInicio);
				}
			});
		}
		return lineas;
	}

	static String unirLineas(List<List<Trozo>> lineas) {
		StringBuilder sb = new StringBuilder();
		for (List<Trozo> linea : lineas) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			Trozo anterior = null;
			for (Trozo trozo : linea) {
				if (anterior != null && trozo.separadoDe(anterior)) {
					sb.append(' ');
				}
				sb.append(trozo.texto);
				anterior = trozo;
			}
		}
		return sb.toString();
	}

	/**
	 * Texto de una llamada a renderText con su línea base.
	 */
	static class Trozo {
		final String texto;
		final float xInicio;
		final float xFin;
		final float y;
		final float anchoEspacio;

		Trozo(String texto, Vector inicio, Vector fin, float anchoEspacio) {
			this.texto = texto;
			this.xInicio = inicio.get(Vector.I1);
			this.xFin = fin.get(Vector.I1);
			this.y = inicio.get(Vector.I2);
			this.anchoEspacio = anchoEspacio;
		}

		/**
		 * Hay que separar con un espacio si entre el final del anterior y este queda más de
		 * medio espacio y ninguno de los dos lo trae ya.
		 */
		boolean separadoDe(Trozo anterior) {
			if (texto.startsWith(" ") || anterior.texto.endsWith(" ")) {
				return false;
			}
			return xInicio - anterior.xFin > anchoEspacio / 2f;
		}
	}
}
