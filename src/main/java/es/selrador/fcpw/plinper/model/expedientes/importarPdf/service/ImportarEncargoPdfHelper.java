package es.selrador.fcpw.plinper.model.expedientes.importarPdf.service;

import es.selrador.fcpw.plinper.model.expedientes.comunicacion.encargo.Encargo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Expediente;
import es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers.EncargoPdfParser;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.compania.dao.CompaniaDAO;
import es.selrador.fcpw.plinper.model.maestras.marca.Marca;
import es.selrador.fcpw.plinper.model.maestras.marca.Modelo;
import es.selrador.fcpw.plinper.model.maestras.marca.dao.MarcaDAO;
import es.selrador.fcpw.plinper.model.maestras.marca.dao.ModeloDAO;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;
import es.selrador.fcpw.plinper.model.maestras.taller.dao.TallerDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ImportarEncargoPdfHelper {

	private static final Logger LOG = LoggerFactory.getLogger(ImportarEncargoPdfHelper.class);
	
	@Autowired
	private CompaniaDAO companiaDAO;

	@Autowired
	private MarcaDAO marcaDAO;

	@Autowired
	private ModeloDAO modeloDAO;

	@Autowired
	private TallerDAO tallerDAO;
	
	/**
	 * The workshop is looked up by phone when one is given, and by name only otherwise. Spaces are
	 * removed from the phone first, so "12 34" is searched as "1234".
	 */
	public void refinarEncargo(Long idCompania, Encargo e) {
		
		if (e.getDetallesEncargo() == null)
			return;
		
		Taller t = null;
		String telefonoTaller = e.getDetallesEncargo().getTelefonoTaller();
		
		if (telefonoTaller != null && telefonoTaller.trim().length() > 0) {
			t = tallerDAO.findFavoritoByTelefono(idCompania, 
					telefonoTaller.replaceAll("\\s", "")); // Quitar espacios en el teléfono
		} else if (e.getTaller() != null && e.getTaller().trim().length() > 0) {
			t = tallerDAO.findFavoritoByNome(idCompania, e.getTaller().trim());
		}

		if (t != null) {
			e.getDetallesEncargo().setTallerId(t.getId());
		}

		// The brand id is always set once a brand matches. The model id is set only when a model
		// of that brand also matched.
		if (e.getModelo() != null && !e.getModelo().isEmpty()) {
			Modelo modelo = obterMarcaModelo(e.getModelo());
			
			if (modelo != null) {
				e.getDetallesEncargo().setMarcaIdAsegurado(modelo.getMarca().getId());
				
				// Es opcional que coincida con la marca y el modelo
				if (modelo.getId() != null)
					e.getDetallesEncargo().setModeloIdAsegurado(modelo.getId());
			}
		}
		
		// Detectar marca y modelo contrario, suponiendo que el modelo es una cadena sin errores
		if (e.getDetallesEncargo() != null &&
			e.getDetallesEncargo().getModeloContrario() != null && 
			!e.getDetallesEncargo().getModeloContrario().isEmpty()) {
				
			Modelo modelo = obterMarcaModelo(e.getDetallesEncargo().getModeloContrario());
			
			if (modelo != null) {
					
				e.getDetallesEncargo().setMarcaIdContrario(modelo.getMarca().getId());
				
				// Es opcional que coincida con la marca y el modelo
				if (modelo.getId() != null)
					e.getDetallesEncargo().setModeloIdContrario(modelo.getId());
			}
		}
	}
	
	/**
	 * Builds a new parser on each call, because parsers such as RealeDiversosPDFParser keep
	 * per-parse state in fields. The AUTOS setting is used for AUTOS and the diversos one for
	 * every other ramo. The class must be in the parsers package and implement EncargoPdfParser
	 * with a public no-argument constructor. Any failure is logged and returns null.
	 */
	public EncargoPdfParser recuperarParser(Long idCompania, Expediente.Ramo ramoExpediente) {
		
		try {
			String nomeClase = null;
			Compania c = companiaDAO.get(idCompania);
			
			if (ramoExpediente == Expediente.Ramo.AUTOS) {
				nomeClase = c.getNomeClaseParserPdfAutos();
			} else { 
				nomeClase = c.getNomeClaseParserPdfDiversos();
			}
			
			return (Class.forName("es.selrador.fcpw.plinper.model.expedientes.importarPdf.parsers." + nomeClase)
					.asSubclass(EncargoPdfParser.class)).newInstance();
		
		} catch (Exception e) {
			LOG.warn("error en 'recuperarParser'", e);
			return null;
		}
	}

	/*
	 * Recibe la cadena con marca y modelo y devuelve objetos Marca y Modelo.
	 * Se supone que no contiene errores
	 */
	private Modelo obterMarcaModelo(String marcaModelo) {
		
		// Words are split on whitespace, stripped of leading and trailing non-alphanumerics, and
		// dropped when shorter than two characters. "ABC, Def 1.4 (R)" gives ABC, Def, 1.4.
		final StringTokenizer tokens = new StringTokenizer(marcaModelo);
		List<String> palabras = new ArrayList<String>(tokens.countTokens());
		
		while (tokens.hasMoreElements()){
			String palabra = tokens.nextToken().trim();

			// quitamos azarzas por delante y por detrás
			palabra = palabra.replaceAll("^[^\\p{Alnum}]+", "");
			palabra = palabra.replaceAll("[^\\p{Alnum}]+$", "");

			// descartamos palabras que no son azarzas pero que son cortas
			if (palabra.length() < 2) continue;

			// añadimos la palabra
			palabras.add(palabra);
		}

		// The brand is the longest leading run of words found by name. For A B C it tries "A B C",
		// then "A B", then "A", and the words after the match are left for the model.
		Marca marca = null;
		int primeraPalabraModelo = -1;
		
		// recorremos la lista de palabras de derecha a izq eliminando una palabra hasta que encontramos una marca
		for (int fin = palabras.size() - 1; fin >= 0; fin--) {
			
			// construimos la posible marca
			String posibleMarca = "";
			for (int x = 0; x <= fin; x++) {
				
				// añadimos la palabra
				posibleMarca += palabras.get(x);
				
				// concatenamos un espacio entre palabras, pero no al final
				if (x < fin) posibleMarca += " ";
			}

			// obtemos un candidato a marca
			marca = obterMarca(posibleMarca);
			
			// The longest match wins even if deleted. A deleted brand makes the method return null
			// instead of trying shorter names.
			if (marca != null) {
				primeraPalabraModelo = fin + 1;
				break;
			}
		}
		
		// si no hay marca, no merece la pena buscar el modelo -> salimos.
		if (marca == null || marca.getFechaBorrado() != null) return null;

		// recorremos la lista de palabras de derecha a izq 
		// eliminando una palabra hasta que encontramos un modelo
		Modelo modelo = null;
		// Same longest-first search over the words after the brand. When the brand used every
		// word, the loop does not run.
		for (int x = palabras.size() - 1; x >= primeraPalabraModelo; x--) {
			
			// construimos la posibles modelo
			String posibleModelo = "";
			for (int y = primeraPalabraModelo; y <= x; y++) {
				
				// añadimos la palabra
				posibleModelo += palabras.get(y);
				
				// concatenamos un espacio entre palabras, pero no al final
				if (y < x) posibleModelo += " ";
			}

			// obtemos un candidato a modelo
			modelo = obterModelo(marca, posibleModelo);
			
			if (modelo != null)
				break;
		}
		
		// An unmatched or deleted model yields a Modelo holding only the brand, with a null id
		// that callers check.
		if (modelo == null || modelo.getFechaBorrado() != null) { // nos quedamos solo con la marca
			
			modelo = new Modelo();
			modelo.setMarca(marca);
		}
	
		return modelo;
	}

	private Marca obterMarca(String marca) {

		return marcaDAO.findByNomeMarca(marca);
	}

	private Modelo obterModelo(Marca marca, String modelo) {

		return modeloDAO.findByNomeModelo(modelo, marca);
	}

}
