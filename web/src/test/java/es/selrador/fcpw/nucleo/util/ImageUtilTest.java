/*
 * Builds PNG images in memory and checks that scaling for a PDF keeps the aspect ratio and never
 * enlarges an image. It also checks that bytes which are not an image give null.
 */
package es.selrador.fcpw.nucleo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.itextpdf.text.Image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImageUtilTest {

	@Test
	public void reduceAImaxeParaCaberMantendoAProporcion() throws Exception {
		// 800x400 en 100 de alto por 150 de ancho: manda o ancho, queda 150x75
		Image imaxe = ImageUtil.generarImagenEscaladaPdf(png(800, 400), 100, 150);
		// The scale is the smaller of 150/800 = 0.1875 and 100/400 = 0.25. Width therefore
		// decides, and 400 × 0.1875 = 75.
		assertEquals(150f, imaxe.getWidth(), 0.01f);
		assertEquals(75f, imaxe.getHeight(), 0.01f);
		assertEquals(75f, imaxe.getScaledHeight(), 0.01f);

		// unha imaxe que xa cabe non se amplía
		Image pequena = ImageUtil.generarImagenEscaladaPdf(png(40, 20), 100, 150);
		// A 40x20 image already fits inside 150x100, so it keeps its width of 40.
		assertEquals(40f, pequena.getScaledWidth(), 0.01f);

		// Bytes that are not an image return null instead of throwing.
		assertNull(ImageUtil.generarImagenEscaladaPdf("non é unha imaxe".getBytes("UTF-8"), 100, 150));
	}

	/**
	 * Encodes a blank RGB image of the given size as PNG bytes in memory.
	 */
	private static byte[] png(int ancho, int alto) throws Exception {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_RGB), "png", saida);
		return saida.toByteArray();
	}
}
