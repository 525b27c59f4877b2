package es.selrador.fcpw.plinper.model.maestras.importador;

import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.toponimos.Localidad;
import es.selrador.fcpw.plinper.model.comun.toponimos.Municipio;
import es.selrador.fcpw.plinper.model.comun.toponimos.Provincia;
import es.selrador.fcpw.plinper.model.comun.toponimos.dao.LocalidadCPDAO;
import es.selrador.fcpw.plinper.model.comun.toponimos.dao.LocalidadDAO;
import es.selrador.fcpw.plinper.model.comun.toponimos.dao.MunicipioDAO;
import es.selrador.fcpw.plinper.model.comun.toponimos.service.ToponimosService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.ss.util.NumberToTextConverter;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class ImportadorHelper {

	/**
	 * The trailing space makes each entry match only a whole leading article followed by more
	 * text. "LASARTE" is left alone, while "LA CORUÑA" becomes "CORUÑA, LA".
	 */
	private static  String[] ARTICULOS = { "EL ", "LA ", "LOS ", "LAS " };
	
	@Autowired
	private LocalidadCPDAO localidadCPDAO;
	@Autowired
	private LocalidadDAO localidadDAO;
	@Autowired
	private MunicipioDAO municipioDAO;
	@Autowired
	private ToponimosService toponimosService;
	
	/**
	 * Obtiene la dirección de una entidad a partir de su código postal, localidad, municipio y provincia. Informa, en la colección de errores, de aquellos datos erróneos. 
	 * Si existen errores, rellena cuanta información se ha podido obtener.
	 *
	 * @param codigoPostalEntrada El código postal.
	 * @param nombreLocalidadEntrada El nombre de la localidad.
	 * @param nombreMunicipioEntrada El nombre del municipio.
	 * @param nombreProvinciaEntrada El nombre de la provincia.
	 * @param errores Los errores detectados en los datos de la entidad.
	 * @param nombreEntidad El nombre de la entidad a la que pertenece la dirección.
	 * @param registrarErrores Si se deben registrar los errores detectados.
	 * 
	 * @return Una dirección, posiblemente incompleta.
	 */
	public Direccion getDireccion(String codigoPostalEntrada, String nombreLocalidadEntrada, String nombreMunicipioEntrada, String nombreProvinciaEntrada, Set<String> errores, String nombreEntidad, boolean registrarErrores) {
		
		// Los datos de entrada
		String codigoPostal = StringUtils.trim(codigoPostalEntrada);
		// The localidad name must not be null, because startsWith is called on it before any null
		// check.
		String nombreLocalidad = StringUtils.trim(nombreLocalidadEntrada);
		
		// Colocar la coma y el artículo al final
		for (String articulo:ARTICULOS) {
			if (nombreLocalidad.toUpperCase().startsWith(articulo))
				nombreLocalidad = StringUtils.removeStartIgnoreCase(nombreLocalidad, articulo).concat(", " + StringUtils.trim(articulo));
		}
		
		String nombreMunicipio = StringUtils.trim(nombreMunicipioEntrada);
		String nombreProvincia = StringUtils.trim(nombreProvinciaEntrada);
		
		// El valor absoluto de la distancia de Levenshtein a partir de la que la sustitución no se debe considerar
		int longitud = StringUtils.length(nombreLocalidad)/2;
		
		// Aqui se van recogiendo los errores detectados
		Set<String> erroresLocales = new HashSet<String>();
		
		// La dirección vacía
		Direccion direccion = new Direccion();
		
		
		// Se comienza a formar la dirección identificando la provincia a partir del código postal
		boolean localidadCPValida = false;
		// A province is taken only when the postal code maps to exactly one province. Zero or
		// several provinces fall to the "No existe la provincia" branch.
		List<Provincia> provincias = localidadCPDAO.findAllProvinciasByCp(codigoPostal);
		if(CollectionUtils.isNotEmpty(provincias) && provincias.size() == 1){
			// La provincia
			Provincia provincia = provincias.get(0);
			direccion.setProvincia(provincia);
			
			// Buscar la localidad a partir del código postal
			Localidad localidad = localidadCPDAO.findByNombreAndCodigoPostal(senAcentos(nombreLocalidad), codigoPostal);
			if (localidad == null) {
				// Buscar la localidad de la provincia con mejor algoritmo de cercanía
				List<Localidad> localidades = localidadDAO.findAllByProvincia(provincia.getCodigo());
				// If the province has a single localidad, it is taken whatever name was given.
				if(CollectionUtils.isNotEmpty(localidades) && localidades.size() == 1){
					localidad = localidades.get(0);
				} else if (StringUtils.isNotBlank(nombreLocalidad)) {
					// Si es no hay una coincidencia exacta entonces cogemos la localidad
					// cuya distancia de Levenshtein con respecto al nombre es la menor
					// y está por debajo de la mitad de la longitud del nombre de entrada
					Integer distanciaMinima = null;
					for (Localidad l:localidades) {
						// Both the candidate and the input are stripped of accents and uppercased
						// before comparing.
						int distancia = StringUtils.getLevenshteinDistance(senAcentos(l.getNombre()).toUpperCase(), senAcentos(nombreLocalidad).toUpperCase());
						l.getNombre().equalsIgnoreCase("ARANJASSA (S')");
						// Both comparisons are strict, so the first localidad in list order wins a
						// tie.
						if (distancia < longitud && (distanciaMinima == null || distanciaMinima > distancia)) {
							distanciaMinima = distancia;
							localidad = l;
						}
					}
				}
			}
			direccion.setLocalidad(localidad);
			
			// Buscar el municipio a partir de la localidad o del código postal
			Municipio municipio;
			// Order of preference for the municipio: the found localidad's municipio, then the
			// single municipio for the postal code, then a name match in the province, then the
			// localidad name used as a municipio name.
			if (localidad != null)
				municipio = localidad.getMunicipio();
			else {
				// Buscar el municipio por código postal
				List<Municipio> municipios = municipioDAO.findAllByCodigoPostal(codigoPostal);
				if(CollectionUtils.isNotEmpty(municipios) && municipios.size() == 1){
					municipio = municipios.get(0);
				} else {
					// Buscar el municipio de la provincia por nombre
					municipio = municipioDAO.findByNombreAndProvincia(senAcentos(nombreMunicipio), provincia);
					if (municipio == null)
						// Buscar el municipio de la provincia por el nombre de la localidad
						municipio = municipioDAO.findByNombreAndProvincia(senAcentos(nombreLocalidad), provincia);
				}
			}
			direccion.setMunicipio(municipio);

			if (localidad == null) {
				if (registrarErrores)
					erroresLocales.add("No existe la localidad " + nombreLocalidad + " (" + codigoPostal + ") [nombre entidad: " + nombreEntidad + "]");
			} else if (localidadCPDAO.validarColidoPostal(codigoPostal, localidad)) { 
				direccion.setCodigoPostal(codigoPostal);
				localidadCPValida = true;
			} else {
				if (registrarErrores)
					erroresLocales.add("El código postal " + codigoPostal + " no es válido para la localidad " + nombreLocalidad + " [nombre entidad: " + nombreEntidad + "]");
			}
			
			// Registrar errores de forma acumulada
			if (municipio == null && registrarErrores)
				erroresLocales.add("No existe el municipio " + nombreMunicipio + " (" + codigoPostal + ") [nombre entidad: " + nombreEntidad + "]");
		} else {
			if (registrarErrores)
				erroresLocales.add("No existe la provincia " + nombreProvincia + " (" + codigoPostal + ") [nombre entidad: " + nombreEntidad + "]");
		}
		

		
		// Also reached when no province was found. A postal code with exactly one localidad here
		// overwrites the localidad, municipio and provincia chosen above.
		if(!localidadCPValida){
			// En este caso no es una localidad válida o esa localidad no tiene asignada
			// el mismo código postal y hay que ver que el código postal no supere
			// los 5 caracteres.

			// Registramos el código postal incorrecto
			if(codigoPostal != null){
				// La columna del código postal admite como máximo 5 caracteres
				if (codigoPostal.length()<= 5)
					direccion.setCodigoPostal(codigoPostal);
				else {
					if (registrarErrores)
						erroresLocales.add("El código postal " + codigoPostal + " es mayor a 5 caracteres, no se puede insertar en BD [nombre entidad: " + nombreEntidad + "]");
				}
			}

			// Obtener todas las localidades que tienen ese código postal como el correcto
			List<Localidad> localidadesPorCP = new ArrayList<Localidad>();
			
			// Si hay código postal y hay una sola localidad que tiene ese código postal, entonces
			// se obtienen municipio y provincia a partir de la localidad
			if(codigoPostal != null && !codigoPostal.isEmpty()){
				localidadesPorCP = toponimosService.getLocalidadPorCodigoPostal(codigoPostal);
				if(localidadesPorCP != null && localidadesPorCP.size() == 1){
					Localidad loc = localidadesPorCP.get(0);
					direccion.setLocalidad(loc);
					direccion.setMunicipio(loc.getMunicipio());
					direccion.setProvincia(loc.getMunicipio().getProvincia());
				}
			}
		}
		
		// Errors reach the caller only if the address is still incomplete. When the fallback
		// completes it, earlier errors are dropped. The check uses the trimmed input code, not the
		// address's code.
		if (direccion.getLocalidad() == null || direccion.getLocalidad().getCodigo() == null || 
	    	    direccion.getMunicipio() == null || direccion.getMunicipio().getCodigo() == null || 
	    	    direccion.getProvincia() == null || direccion.getProvincia().getCodigo() == null ||
	    	    StringUtils.isBlank(codigoPostal)
			)
			errores.addAll(erroresLocales);

		
		// Runs last, once every part of the address has been set.
		direccion.consolidar();
		return direccion;
		
	}
	
	/**
	 * Elimina los acentos de la cadena.
	 * @param sin Cadena con acentos.
	 * 
	 * @return Cadena sin acentos.
	 */
	public String senAcentos(String sin) {
		
		if (sin == null)
			return null;
		
		String con = new String(sin);
		
		con = con.replaceAll("à", "a");
		con = con.replaceAll("á", "a");
		con = con.replaceAll("é", "e");
		con = con.replaceAll("í", "i");
		con = con.replaceAll("ó", "o");
		con = con.replaceAll("ú", "u");
		con = con.replaceAll("ũ", "u");
		con = con.replaceAll("À", "A");
		con = con.replaceAll("Á", "A");
		con = con.replaceAll("É", "E");
		con = con.replaceAll("Í", "I");
		con = con.replaceAll("Ó", "O");
		con = con.replaceAll("Ú", "U");
		
		return con;

	}
	
	/**
	 * Reads a cell as text. Numbers are rendered as Excel shows them, so 15001.0 becomes "15001".
	 * Formulas use their cached numeric or string result. Booleans, errors and blanks give null,
	 * and so does an empty string.
	 */
	public String getStringCellValue(XSSFRow row, int ordinal) {
		if (row == null) return null;
		XSSFCell cell = row.getCell(ordinal);
		if (cell == null) return null;
		
		String res = null;
		
		switch (cell.getCellType()) {
		case XSSFCell.CELL_TYPE_NUMERIC: res = NumberToTextConverter.toText(cell.getNumericCellValue()); break;
		case XSSFCell.CELL_TYPE_STRING: res = cell.getStringCellValue(); break;
		case XSSFCell.CELL_TYPE_BOOLEAN: break;
		case XSSFCell.CELL_TYPE_FORMULA: {
			int resultType = cell.getCachedFormulaResultType();
			if (resultType == XSSFCell.CELL_TYPE_NUMERIC) {
				res = NumberToTextConverter.toText(cell.getNumericCellValue()); 
			} else if (resultType == XSSFCell.CELL_TYPE_STRING) {
				res = "" + ((XSSFCell)cell).getRichStringCellValue();
			}
			break;
		}
		default: break;
		}
		return StringUtils.isEmpty(res) ? null : res;
	}
	
	/**
	 * The XSSFCell type constants are the shared Cell codes, so they match HSSF cell types too.
	 */
	public String getStringCellValue(HSSFRow row, int ordinal) {
		if (row == null) return null;
		HSSFCell cell = row.getCell(ordinal);
		if (cell == null) return null;
		String res = null;
		
		switch (cell.getCellType()) {
		case XSSFCell.CELL_TYPE_NUMERIC: res = NumberToTextConverter.toText(cell.getNumericCellValue()); break;
		case XSSFCell.CELL_TYPE_STRING: res = cell.getStringCellValue(); break;
		case XSSFCell.CELL_TYPE_BOOLEAN: break;
		case XSSFCell.CELL_TYPE_FORMULA: res = cell.getCachedFormulaResultType() == XSSFCell.CELL_TYPE_NUMERIC ? NumberToTextConverter.toText(cell.getNumericCellValue()) : (cell.getCachedFormulaResultType() == XSSFCell.CELL_TYPE_STRING ? cell.getStringCellValue() : null); break;
		default: break;
		}
		return StringUtils.isEmpty(res) ? null : res;
	}

}
