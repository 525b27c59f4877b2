package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.style;

import com.itextpdf.text.pdf.BaseFont;

import java.io.File;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * A fonte "Arial" que pide EstilosPdf (BaseFont.createFont("Arial", CP1250, EMBEDDED)): ao arrancar
 * o contexto rexístrase baixo ese nome, na caché de fontes de iText, unha copia dunha fonte TrueType
 * da máquina (DejaVu Sans ou Liberation Sans, paquetes fonts-dejavu-core / fonts-liberation). Vai
 * codificada en Identity-H: en Cp1250 perderíanse letras do castelán como a ñ. Sen ningunha destas
 * fontes, EstilosPdf segue coma antes (Helvetica de iText).
 */
@Component
public class FonteArial {

	private static final Logger LOG = LoggerFactory.getLogger(FonteArial.class);

	static final String[] FONTES = { "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf",
			"/usr/share/fonts/truetype/liberation/LiberationSans-Regular.ttf",
			"/usr/share/fonts/truetype/liberation2/LiberationSans-Regular.ttf" };

	@PostConstruct
	public void rexistrar() {
		for (String fonte : FONTES) {
			if (new File(fonte).isFile()) {
				try {
					Rexistro.rexistrar("Arial", BaseFont.CP1250, BaseFont.createFont(fonte, BaseFont.IDENTITY_H, BaseFont.EMBEDDED));
					LOG.info("Fonte Arial dos informes: {}", fonte);
				} catch (Exception e) {
					LOG.warn("Non se puido cargar a fonte " + fonte, e);
				}
				return;
			}
		}
		LOG.warn("Sen fonte TrueType para Arial: os informes levan Helvetica");
	}

	/** Acceso á caché de fontes de BaseFont (protexida), onde createFont busca primeiro. */
	private abstract static class Rexistro extends BaseFont {

		static void rexistrar(String nome, String codificacion, BaseFont fonte) {
			synchronized (fontCache) {
				fontCache.put(nome + "\n" + codificacion + "\n" + BaseFont.EMBEDDED, fonte);
			}
		}
	}

}
