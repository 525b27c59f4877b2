/*
 * Builds an intervention on an AUTO vehicle risk with one implicado, writes the case data block
 * and then the type-dependent details into one in-memory iText PDF, and reads the text of page 1
 * back to check four values. DatosExpedienteComponente and DetallesComponente write into the same
 * open Document in that order. The Document has to be closed before its bytes are parsed.
 */
package es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory;

import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Implicado;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.OtrasIntervenciones;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoIntervencion;
import es.selrador.fcpw.plinper.model.expedientes.intervencion.informe.factory.detalles.DetallesComponente;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

/**
 * J43: corpo do informe pericial (datos dos implicados e detalles segundo o tipo de intervención),
 * lido de volta do PDF.
 */
public class InformePericialTest {

	@Test
	public void implicadosEDetallesDoTipoDeIntervencion() throws Exception {
		// The same Riesgo is attached to both the implicado and the intervention, so the plate can
		// reach the PDF through either path.
		Riesgo vehiculo = new Riesgo();
		vehiculo.setTipo(Riesgo.Tipo.AUTO);
		vehiculo.setMatricula("1234BCD");
		Implicado implicado = new Implicado();
		implicado.setRazonSocial("Ana Proba");
		implicado.setRiesgo(vehiculo);
		Expediente expediente = new Expediente();
		expediente.setImplicados(Arrays.asList(implicado));
		Intervencion intervencion = new Intervencion();
		intervencion.setExpediente(expediente);
		intervencion.setRiesgo(vehiculo);
		// The type is INFORME_GENERICO, with an OtrasIntervenciones object holding a description
		// and a result. The test expects the details section to print both, and without the object
		// the two setters below would have nothing to fill.
		intervencion.setTipo(TipoIntervencion.INFORME_GENERICO);
		intervencion.setOtrasIntervenciones(new OtrasIntervenciones());
		intervencion.getOtrasIntervenciones().setDescripcionTipoIntervencion("Informe de causas do incendio");
		intervencion.getOtrasIntervenciones().setInformeResultado("Orixe no cadro eléctrico");

		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		Document documento = new Document();
		PdfWriter.getInstance(documento, pdf);
		documento.open();
		DatosExpedienteComponente.generarDatosExpediente(documento, intervencion, null, true);
		new DetallesComponente(intervencion, null, null, null).generarTrozo(documento);
		// close() completes the PDF in the byte stream; parsing pdf before this call would read an
		// unfinished file.
		documento.close();

		PdfReader lido = new PdfReader(pdf.toByteArray());
		// Only page 1 is read, so all four strings must fit on the first page. The failure message
		// carries the whole extracted text, which shows what was actually printed.
		String texto = PdfTextExtractor.getTextFromPage(lido, 1);
		for (String esperado : new String[] { "Ana Proba", "1234BCD", "Informe de causas do incendio", "Orixe no cadro eléctrico" }) {
			assertTrue(esperado + " en\n" + texto, texto.contains(esperado));
		}
	}
}
