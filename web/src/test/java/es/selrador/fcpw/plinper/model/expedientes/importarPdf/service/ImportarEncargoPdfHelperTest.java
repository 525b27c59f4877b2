/*
 * Checks PDF order import. The first test chooses the parser by the class name stored on a company
 * for a given line of business. That parser turns a notices listing into one Encargo per notice.
 * refinarEncargo then matches each order against the gabinete's favourite workshop and against the
 * brand and model masters. The two other tests call CaserAutoParser and RealeDiversosPDFParser
 * directly on cases where a line ends at a date or at a label. The pdf helper writes each given
 * string as one paragraph of a temporary file.
 */
package es.selrador.fcpw.plinper.model.expedientes.importarPdf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.selrador.fcpw.plinper.controller.comun.FormulariosControllerHelper;
import es.selrador.fcpw.plinper.model.comun.Contacto;
import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.entorno.taller.service.TallerGabineteService;
import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers.CaserAutoParser;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers.EncargoPdfParser;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers.RealeDiversosPDFParser;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.marca.Marca;
import es.selrador.fcpw.plinper.model.maestras.marca.Modelo;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.model.maestras.taller.TallerFacturacion;
import es.selrador.fcpw.plinper.model.maestras.taller.service.TallerService;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * J36: importación dun PDF de encargos da compañía co parser que ten configurado (Mutua autos),
 * e o afinado co taller favorito do gabinete, a marca e o modelo.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/spring/spring-config-datos.xml")
@Transactional
public class ImportarEncargoPdfHelperTest {

	@Autowired
	private ImportarEncargoPdfHelper importarEncargoPdfHelper;

	@Autowired
	private TallerService tallerService;

	@Autowired
	private TallerGabineteService tallerGabineteService;

	@Autowired
	private SessionFactory sessionFactory;

	@Test
	public void pdfDeAvisosDaUnEncargoPorAvisoAfinado() throws Exception {
		// The brand, the model and the workshop are saved here so that refinarEncargo has records
		// to match against.
		Session sesion = sessionFactory.getCurrentSession();
		Gabinete gabinete = new Gabinete();
		sesion.save(gabinete);
		Compania compania = new Compania();
		compania.setNombre("Mutua Proba");
		// The parser is chosen by this stored class name. recuperarParser finds no parser when the
		// name is missing for the requested line of business, or when no parser has that name.
		compania.setNomeClaseParserPdfAutos("MutuaAutoParser");
		sesion.save(compania);
		Marca marca = new Marca();
		marca.setNombre("Seat");
		sesion.save(marca);
		Modelo modelo = new Modelo();
		modelo.setNombre("Ibiza");
		modelo.setMarca(marca);
		sesion.save(modelo);
		Taller taller = new Taller();
		taller.setNombre("Talleres Proba");
		taller.setContacto(new Contacto());
		taller.getContacto().setTelefono("981 000 000");
		taller.setTallerFacturacion(new TallerFacturacion());
		taller.getTallerFacturacion().setDatosFiscales(new DatosFiscales());
		// The form preparation step runs before the workshop is created through the service. The
		// workshop is then made a favourite of this gabinete, since the refinement searches for a
		// workshop within the gabinete.
		FormulariosControllerHelper.prepararParaSalvar(taller);
		tallerService.crearTalleryFacturacionEntorno(taller, gabinete.getId());
		tallerGabineteService.anadirFavorito(gabinete.getId(), taller.getId());

		// The header gives the date of every notice. Each notice starts with a line holding a
		// code, the workshop, a phone, a plate and an amount, followed by detail lines. The
		// listing ends with the total line.
		File pdf = pdf("LISTADO DE AVISOS", "RELACION DE AVISOS PARA EL DIA 21 DE ABRIL DE 2017",
				"Taller Localización Telefono Matrícula Importe",
				"1234567 TALLERES PROBA 981000000 1234ABC 25",
				"MARCA Y MODELO: SEAT IBIZA 1.4 SEGUNDA MANO: NO",
				"FRANQUICIA: FIXA MIN.: 100 PORCENTAJE: 10% MAX.: 300",
				"SINIESTRO: S-001",
				"POLIZA: P-77",
				"7654321 CHAPA LUGO 982111111 5678DEF 30",
				"MARCA Y MODELO: RENAULT CLIO SEGUNDA MANO: SI",
				"SEN FRANQUICIA",
				"Total avisos: 2");

		EncargoPdfParser parser = importarEncargoPdfHelper.recuperarParser(compania.getId(), Expediente.Ramo.AUTOS);
		List<Encargo> encargos = parser.parseIntervencion(null, pdf);
		assertEquals(2, encargos.size());
		Encargo primeiro = encargos.get(0);
		assertEquals("1234ABC", primeiro.getMatricula());
		assertEquals("S-001", primeiro.getNumeroSinistro());
		assertEquals("P-77", primeiro.getDetallesEncargo().getNumeroPolizaAsegurado());
		// "PORCENTAJE: 10%" and "MAX.: 300" give the excess percentage and maximum. The expected
		// values are BigDecimals with no scale, because BigDecimal.equals compares scale too.
		assertEquals(new BigDecimal("10"), primeiro.getDetallesEncargo().getFranquiciaPorcAsegurado());
		assertEquals(new BigDecimal("300"), primeiro.getDetallesEncargo().getFranquiciaMaxAsegurado());
		// The date comes from "21 DE ABRIL DE 2017" in the header, not from any notice line.
		// Calendar.APRIL is checked because Calendar months start at zero.
		assertEquals(21, primeiro.getDataEncargo().get(Calendar.DAY_OF_MONTH));
		assertEquals(Calendar.APRIL, primeiro.getDataEncargo().get(Calendar.MONTH));
		assertEquals("5678DEF", encargos.get(1).getMatricula());
		// The "SEN FRANQUICIA" line leaves the second order with the excess switched off.
		assertFalse(encargos.get(1).getDetallesEncargo().getAplicarFranquicia());

		// "TALLERES PROBA" on the notice matches the favourite workshop "Talleres Proba", and
		// "SEAT IBIZA 1.4" matches the saved brand and model.
		importarEncargoPdfHelper.refinarEncargo(gabinete.getId(), primeiro);
		assertEquals(taller.getId(), primeiro.getDetallesEncargo().getTallerId());
		assertEquals(marca.getId(), primeiro.getDetallesEncargo().getMarcaIdAsegurado());
		assertEquals(modelo.getId(), primeiro.getDetallesEncargo().getModeloIdAsegurado());
		importarEncargoPdfHelper.refinarEncargo(gabinete.getId(), encargos.get(1));
		// No workshop named "CHAPA LUGO" exists among the gabinete's favourites, so no workshop id
		// is set.
		assertNull(encargos.get(1).getDetallesEncargo().getTallerId());

		// Unha compañía sen parser para diversos (ou cun nome que non existe) non ten parser
		assertNull(importarEncargoPdfHelper.recuperarParser(compania.getId(), Expediente.Ramo.DIVERSOS));
		// The company object is changed only in memory and is not saved again. The test still
		// expects the next lookup to see the new name, which is possible because the object
		// belongs to the same Hibernate session.
		compania.setNomeClaseParserPdfAutos("NonExiste");
		assertNull(importarEncargoPdfHelper.recuperarParser(compania.getId(), Expediente.Ramo.AUTOS));
	}

	/** Caser autos: a liña da data do sinistro remata xusto despois da data dd-MM-yy. */
	@Test
	public void caserLeADataDoSinistroSenHora() throws Exception {
		// The claim date line is "03-02-24" with nothing after it, so the parser has to read a
		// dd-MM-yy date with no time attached.
		File pdf = pdf("CASER SEGUROS", "ORDEN DE PERITACION Nº CAS-1", "CON COMPROMISO DE PAGO", "Oficina: Autos", "Perito: Demo",
				"Datos de la póliza", "Ramo: Autos Póliza: 12345678", "Con franquicia de 300 Euros", "Asegurado: Xoan Pereira",
				"Domicilio: Rúa Maior 1 Tel 981123456", "Número de siniestro: SIN-1", "Fecha siniestro: 03-02-24",
				"Fecha encargo: 05-02-24 Fecha peritación: 07-02-24", "Datos del vehículo", "Implicado: asegurado",
				"VEHICULO ASEGURADO Matrícula 1234BCD", "SEAT IBIZA", "Color: blanco", "Taller:", "Talleres Demo", "Rúa do Taller 2",
				"15001 A Coruña", "GARANTIA: Daños propios");

		Encargo encargo = new CaserAutoParser().parseIntervencion(null, pdf).get(0);
		assertEquals(3, encargo.getDetallesEncargo().getDataSinistro().get(Calendar.DAY_OF_MONTH));
		assertEquals("1234BCD", encargo.getMatricula());
	}

	/** Reale diversos: un texto que remata nunha etiqueta sen valor garda os campos lidos. */
	@Test
	public void realeDiversosTextoQueRemataNunhaEtiqueta() throws Exception {
		// The text ends right after the "Nº Siniestro:" label with no value following it. The
		// policy number read before that label must still be kept.
		Encargo encargo = new RealeDiversosPDFParser().parseDetallesEncargo(new Encargo(), "Nº Póliza:\nP-77\nNº Siniestro:");
		assertEquals("P-77", encargo.getDetallesEncargo().getNumeroPolizaAsegurado());
	}

	/**
	 * The temporary file is marked for deletion when the JVM exits, which covers the case where a
	 * test fails before the file is used.
	 */
	private static File pdf(String... linhas) throws Exception {
		File ficheiro = File.createTempFile("avisos", ".pdf");
		ficheiro.deleteOnExit();
		Document documento = new Document();
		try (FileOutputStream saida = new FileOutputStream(ficheiro)) {
			PdfWriter.getInstance(documento, saida);
			documento.open();
			for (String linha : linhas) {
				documento.add(new Paragraph(linha));
			}
			documento.close();
		}
		// A file length above zero shows the document was written and closed before any parser
		// reads it.
		assertTrue(ficheiro.length() > 0);
		return ficheiro;
	}
}
