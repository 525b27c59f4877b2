package es.selrador.fcpw.nucleo.util;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Imaxes para os PDF.
 */
public class ImageUtil {

	private static final Logger LOG = LoggerFactory.getLogger(ImageUtil.class);

	private static final float CALIDADE_JPEG = 0.85f;

	/**
	 * Imaxe para iText reducida para caber en altoMaximo x anchoMaximo puntos, mantendo a
	 * proporción. A imaxe recalcúlase a ese tamaño en píxeles (un píxel por punto), así o PDF non
	 * leva a foto orixinal enteira; unha imaxe que xa cabe non se amplía.
	 *
	 * @return a imaxe, ou null se os datos non son unha imaxe que se poida ler
	 */
	public static Image generarImagenEscaladaPdf(byte[] datos, float altoMaximo, float anchoMaximo) throws BadElementException {
		if (datos == null || datos.length == 0) {
			return null;
		}
		BufferedImage orixinal = null;
		try {
			orixinal = ImageIO.read(new ByteArrayInputStream(datos));
		} catch (IOException e) {
			LOG.debug("ImageIO non le a imaxe: {}", e.getMessage());
		}
		try {
			if (orixinal == null) {
				// Formatos que só le iText (p.ex. JPEG CMYK): escálase só o tamaño mostrado.
				Image imaxe = Image.getInstance(datos);
				if (imaxe.getWidth() > anchoMaximo || imaxe.getHeight() > altoMaximo) {
					imaxe.scaleToFit(anchoMaximo, altoMaximo);
				}
				return imaxe;
			}
			int ancho = orixinal.getWidth();
			int alto = orixinal.getHeight();
			double factor = Math.min(1d, Math.min(anchoMaximo / ancho, altoMaximo / alto));
			if (factor >= 1d) {
				Image imaxe = Image.getInstance(datos);
				imaxe.scaleAbsolute(ancho, alto);
				return imaxe;
			}
			int anchoFinal = Math.max(1, (int) Math.round(ancho * factor));
			int altoFinal = Math.max(1, (int) Math.round(alto * factor));
			boolean transparencia = orixinal.getColorModel().hasAlpha();
			BufferedImage reducida = reducir(orixinal, anchoFinal, altoFinal, transparencia);
			Image imaxe = Image.getInstance(transparencia ? png(reducida) : jpeg(reducida));
			imaxe.scaleAbsolute(anchoFinal, altoFinal);
			return imaxe;
		} catch (IOException e) {
			LOG.warn("Non se puido xerar a imaxe para o PDF", e);
			return null;
		}
	}

	/** Redución por pasos de como moito a metade, que conserva mellor o detalle ca un só paso. */
	private static BufferedImage reducir(BufferedImage orixinal, int anchoFinal, int altoFinal, boolean transparencia) {
		int tipo = transparencia ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
		BufferedImage actual = orixinal;
		int ancho = orixinal.getWidth();
		int alto = orixinal.getHeight();
		do {
			ancho = Math.max(anchoFinal, ancho / 2);
			alto = Math.max(altoFinal, alto / 2);
			BufferedImage paso = new BufferedImage(ancho, alto, tipo);
			Graphics2D g = paso.createGraphics();
			if (!transparencia) {
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, ancho, alto);
			}
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.drawImage(actual, 0, 0, ancho, alto, null);
			g.dispose();
			actual = paso;
		} while (ancho != anchoFinal || alto != altoFinal);
		return actual;
	}

	private static byte[] png(BufferedImage imaxe) throws IOException {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		ImageIO.write(imaxe, "png", saida);
		return saida.toByteArray();
	}

	private static byte[] jpeg(BufferedImage imaxe) throws IOException {
		Iterator<ImageWriter> escritores = ImageIO.getImageWritersByFormatName("jpeg");
		ImageWriter escritor = escritores.next();
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		ImageOutputStream ios = ImageIO.createImageOutputStream(saida);
		try {
			escritor.setOutput(ios);
			ImageWriteParam parametros = escritor.getDefaultWriteParam();
			parametros.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			parametros.setCompressionQuality(CALIDADE_JPEG);
			escritor.write(null, new IIOImage(imaxe, null, null), parametros);
		} finally {
			escritor.dispose();
			ios.close();
		}
		return saida.toByteArray();
	}
}
