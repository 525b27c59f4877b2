/*
 * Builds the XML request documents sent to the external valuation system and checks beforehand
 * whether a car valuation or damage record has the data those requests need. The valida* methods
 * return a TestRequestSistemaValoracion carrying a validity flag and, in some cases, message keys.
 * The creaXml* methods each build a Peticion through a private builder and marshal it with
 * creaXML. Every builder starts from peticionBase, which adds client credentials and the
 * configured user code, and then attaches exactly one operation element. Money and percentage
 * fields are turned into comma-decimal strings by formateaNumerico.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml;

import es.selrador.fcpw.plinper.controller.sistemavaloracion.TestRequestSistemaValoracion;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion.Consulta;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion.CopiasSeguridad;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion.Imprimir;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion.Modificar;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion.Nueva;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion.Peticion;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion.Seguridad;
import es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion.Valoracion;
import es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion;
import es.selrador.fcpw.plinper.model.expedientes.expediente.Riesgo;
import es.selrador.fcpw.plinper.model.expedientes.expediente.ValoracionAutos;
import es.selrador.fcpw.plinper.model.expedientes.expediente.autos.DanoImpactoAutos;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GTEXmlPeticionHelper {
	
	/**
	 * Client key and client id are copied into every request by peticionBase.
	 */
	protected static final String CLIENTE_CLAVE = "YOUR_CLIENT_KEY";
	protected static final String CLIENTE_ID = "YOUR_CLIENT_ID";
	private static final Logger LOG = LoggerFactory.getLogger(GTEXmlRespuestaHelper.class);
	
	/**
	 * A new JAXBContext is created on each call from the package of the object's class, so that
	 * package must be resolvable by JAXB, for example through an ObjectFactory. Output is
	 * indented, UTF-8 XML, and marshalling errors propagate as JAXBException.
	 */
	public static String creaXML(Object o) throws JAXBException {
		
		JAXBContext jc = JAXBContext.newInstance( o.getClass().getPackage().getName());
		Marshaller m = jc.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		
		StringWriter writer = new StringWriter();
		m.marshal(o, writer);
		
		return writer.toString();
		
	}
	
	/**
	 * The result starts invalid and stays invalid, with no messages, when the valuation or its
	 * intervention is null. Otherwise it becomes valid. Only a missing configuration or a blank
	 * user code turns it invalid again. A missing plate or missing workshop rates only adds a
	 * warning key.
	 */
	public static TestRequestSistemaValoracion validaConexion(ValoracionAutos valoracionAutos) {
		TestRequestSistemaValoracion result = new TestRequestSistemaValoracion(false);

		if(valoracionAutos != null && valoracionAutos.getIntervencion() != null) {
			result.setValido(true);
			
			if(valoracionAutos.getConfiguracionSistemaValoracion() == null || StringUtils.isBlank(valoracionAutos.getConfiguracionSistemaValoracion().getCodigoUsuarioGTE())) {
				result.addAviso("plinper.expedientes.sistemavaloracion.gte.error.noConfiguracion");
				result.setValido(false);
			}
			
			if(valoracionAutos.getIntervencion().getRiesgo() == null || StringUtils.isBlank(valoracionAutos.getIntervencion().getRiesgo().getMatricula())) {
				result.addAviso("plinper.expedientes.sistemavaloracion.gte.error.riesgoSinMatricula");
			}
			
			if(!tarifasCubiertas(valoracionAutos)) {
				result.addAviso("plinper.expedientes.sistemavaloracion.gte.error.tarifasNoCubiertas");
			}
			
		}
		
		return result;
	}
	
	/**
	 * True only when all three workshop labour rates (bodywork, mechanics, paint) are present.
	 * Their values are not checked.
	 */
	private static boolean tarifasCubiertas(ValoracionAutos va) {
		return va != null && va.getMoChapaTaller() != null && va.getMoMecanicaTaller() != null && va.getMoPinturaTaller() != null;
	}
	
	/**
	 * Always stays valid and only adds a warning, with the damage record's string form as its
	 * argument, when the valuation code is blank. getDetalleSistemaValoracion() must not be null
	 * or the call throws.
	 */
	public static TestRequestSistemaValoracion validaConexionImpacto(DanoImpactoAutos danoImpactoAutos) {
		TestRequestSistemaValoracion result = new TestRequestSistemaValoracion(true);
		
		if(StringUtils.isBlank(danoImpactoAutos.getDetalleSistemaValoracion().getCodigoGTE())) {
			result.addAviso("plinper.expedientes.sistemavaloracion.gte.error.noCodigoGTE", new String[] {String.valueOf(danoImpactoAutos)});
		}
		
		return result;
	}

	/**
	 * Unlike validaConexion, this adds no message keys and only clears the flag. It rejects a
	 * missing plate, a blank code, missing workshop rates, or a company that allows neither
	 * creating nor modifying valuations. A null company skips the permission check. The valuation,
	 * its intervention and its expediente must be non-null.
	 */
	public static TestRequestSistemaValoracion validaCrear(DanoImpactoAutos danoImpactoAutos) {
		TestRequestSistemaValoracion result = new TestRequestSistemaValoracion(true);
		
		if(danoImpactoAutos.getValoracion().getIntervencion().getRiesgo() == null || StringUtils.isBlank(danoImpactoAutos.getValoracion().getIntervencion().getRiesgo().getMatricula())) {
			result.setValido(false);
		}
		
		if(StringUtils.isBlank(danoImpactoAutos.getDetalleSistemaValoracion().getCodigoGTE())) {
			result.setValido(false);
		}
		
		if(!tarifasCubiertas(danoImpactoAutos.getValoracion())) {
			result.setValido(false);
		}
		
		Compania compania = danoImpactoAutos.getValoracion().getIntervencion().getExpediente().getCompania();
		if(compania != null){
			if(!compania.isCrearValoracion() && !compania.isModificarValoracion()) {
				result.setValido(false);
			}
		}
		
		return result;
	}
	
	/**
	 * Only the company's modify permission is checked. A null company leaves the result valid.
	 */
	public static TestRequestSistemaValoracion validaModificar(DanoImpactoAutos danoImpactoAutos) {
		TestRequestSistemaValoracion result = new TestRequestSistemaValoracion(true);
		Compania compania = danoImpactoAutos.getValoracion().getIntervencion().getExpediente().getCompania();
		if(compania != null && !compania.isModificarValoracion()) {
				result.setValido(false);
			}
		return result;
	}
	
	/**
	 * Retrieval needs nothing but a non-blank valuation code.
	 */
	public static TestRequestSistemaValoracion validaRecuperar(DanoImpactoAutos danoImpactoAutos) {
		TestRequestSistemaValoracion result = new TestRequestSistemaValoracion(true);
		
		if(StringUtils.isBlank(danoImpactoAutos.getDetalleSistemaValoracion().getCodigoGTE())) {
			result.setValido(false);
		}
		
		return result;
	}
	
	/**
	 * The builder reads the risk's plate without a null check, so validaCrear should pass first.
	 * peticionBase throws IllegalArgumentException if the valuation has no configuration.
	 */
	public static String creaXmlNueva(DanoImpactoAutos danoImpactoAutos) throws JAXBException {
		Peticion peticion = peticionCrearValoracion(danoImpactoAutos);
		return creaXML(peticion);
	}
	
	public static String creaXmlModificar(DanoImpactoAutos danoImpactoAutos) throws JAXBException {
		Peticion peticion = peticionModificarValoracion(danoImpactoAutos);
		return creaXML(peticion);
	}

	public static String creaXmlRecuperar(DanoImpactoAutos danoImpactoAutos) throws JAXBException {
		Peticion peticion = peticionRecuperarValoracionXML(danoImpactoAutos);
		return creaXML(peticion);
	}
	
	public static String creaXmlRecuperarPDF(DanoImpactoAutos danoImpactoAutos) throws JAXBException {
		Peticion peticion = peticionRecuperarValoracionPDF(danoImpactoAutos);
		return creaXML(peticion);
	}
	
	public static String creaXmlRecuperarGTB(DanoImpactoAutos danoImpactoAutos) throws JAXBException {
		Peticion peticion = peticionRecuperarValoracionGTB(danoImpactoAutos);
		return creaXML(peticion);
	}
	
	/**
	 * Locks the fields listed in camposBloquear and sends code, plate and intervention code as the
	 * reference. The optional data is filled in before the base is created.
	 */
	private static Peticion peticionCrearValoracion(DanoImpactoAutos dia){

		Nueva nueva = new Nueva();
		nueva.setSeguridad( camposBloquear());
		nueva.setCodigo(dia.getDetalleSistemaValoracion().getCodigoGTE());
		ValoracionAutos valoracionAutos = dia.getValoracion();
		nueva.setMatricula(valoracionAutos.getIntervencion().getRiesgo().getMatricula());
		nueva.setReferencia(valoracionAutos.getIntervencion().getCodigoIntervencion());
		completarDatosOpcionesCrear(nueva, valoracionAutos);

				
		Peticion peticion = peticionBase(valoracionAutos);
		peticion.setNueva(nueva);
	  
		return peticion;
	}
	
	/**
	 * Same field mapping as peticionCrearValoracion, but the result goes into a Modificar element.
	 */
	private static Peticion peticionModificarValoracion(DanoImpactoAutos dia){
		Modificar modificar = new Modificar();
		modificar.setSeguridad(camposBloquear() );
		modificar.setCodigo(dia.getDetalleSistemaValoracion().getCodigoGTE());
		ValoracionAutos valoracionAutos = dia.getValoracion();
		modificar.setMatricula(valoracionAutos.getIntervencion().getRiesgo().getMatricula());
		modificar.setReferencia(valoracionAutos.getIntervencion().getCodigoIntervencion());
		completarDatosOpcionesModificar(modificar, valoracionAutos);
		
			
		Peticion peticion = peticionBase(valoracionAutos);
		peticion.setModificar(modificar);
		
		return peticion;
	}
	
	
	

	
	/**
	 * A query needs only the valuation code on top of the base fields.
	 */
	private static Peticion peticionRecuperarValoracionXML(DanoImpactoAutos dia){
		 
	    Consulta consulta = new Consulta();
	    consulta.setCodigo(dia.getDetalleSistemaValoracion().getCodigoGTE());
	    Peticion peticion = peticionBase(dia.getValoracion());
	    peticion.setConsulta(consulta);
	    
	    return peticion;
	}
	
	/**
	 * Asks for the valuation to be printed with destination "interfaz".
	 */
	private static Peticion peticionRecuperarValoracionPDF(DanoImpactoAutos dia){
		Imprimir imprimir = new Imprimir();
		imprimir.setCodigo(dia.getDetalleSistemaValoracion().getCodigoGTE());
		imprimir.setDestino("interfaz");
		
		Peticion peticion = peticionBase(dia.getValoracion());
		peticion.setImprimir(imprimir);
		
		return peticion;
	}
	
	 /**
	  * Requests a backup operation "realizar" for a single valuation. The file path is the code
	  * plus ".gtb", so code "A1" gives "A1.gtb", and a null code gives "null.gtb" through string
	  * concatenation.
	  */
	 private static Peticion peticionRecuperarValoracionGTB(DanoImpactoAutos dia){
		 
		 			 String codigo = dia.getDetalleSistemaValoracion().getCodigoGTE();
		        CopiasSeguridad car = new CopiasSeguridad();
		        car.setOperacion("realizar");
		        car.setRutaGtb(codigo+".gtb");
		        Valoracion cod = new Valoracion();
		        cod.setCodigo(codigo);
		        car.getValoracion().add(cod);
		        
		        Peticion pet = peticionBase(dia.getValoracion());
		        pet.setCopiasSeguridad(car);
		        return pet;
	 }
	 
	/**
	 * Both a null valuation and a valuation without configuration end in IllegalArgumentException,
	 * so every builder needs a configured valuation.
	 */
	private static Peticion peticionBase(ValoracionAutos va){

        ConfiguracionSistemaValoracion cv = va != null ? va.getConfiguracionSistemaValoracion() : null;
		if(cv == null){
			throw new IllegalArgumentException("No existe una configuración para el sistema de valoración!"); 
		}
		
		Peticion peticion = new Peticion();
		peticion.setCliente(GTEXmlPeticionHelper.CLIENTE_ID);
		peticion.setClave(GTEXmlPeticionHelper.CLIENTE_CLAVE);
		peticion.setCodigoUsuario(cv.getCodigoUsuarioGTE());
		
		return peticion;
	}
	
	/**
	 * Sets each listed field flag to "si". The same Seguridad content is used for both create and
	 * modify requests.
	 */
	private static Seguridad camposBloquear(){
		Seguridad s = new Seguridad();
		
		s.setMatricula("si");
		s.setReferencia("si");
		s.setKilometraje("si");
		s.setBastidor("si");
		s.setPrecioMecanica("si") ; 
		s.setPrecioChapa("si");
		s.setPrecioPintura("si");
		s.setFranquiciaFijo("si");
		s.setFranquiciaMinimo("si");
		s.setFranquiciaMaximo("si"); 
		s.setFranquiciaPorcentaje("si");
		s.setDescuentoTotal("si");
		s.setDescuentoPiezas("si"); 
		s.setDescuentoManoObra("si");
		s.setDescuentoPinturaMaterial("si");
		s.setDescuentoPinturaMobra("si");
		s.setDescuentoPinturaMobraMaterial("si");
		
		
		
		return s;
		
	}
	
	/**
	 * The risk must be non-null.
	 */
	private static void completarDatosOpcionesCrear(Nueva nueva, ValoracionAutos valoracionAutos){
		Riesgo riesgo= valoracionAutos.getIntervencion().getRiesgo();
		// Kilometres are truncated to a whole number by toBigInteger, so 12345.9 is sent as 12345.
		if(riesgo.getKilometros() != null)
			nueva.setKilometraje(riesgo.getKilometros().toBigInteger());
		if(StringUtils.isNotBlank(riesgo.getBastidor())){
			nueva.setBastidor(riesgo.getBastidor());
		}
		
		// The deductible is written only when both amount and type are present, and only for FIJO
		// and PORCENTAJE. Any other type leaves every deductible field unset. Example: PORCENTAJE
		// with 10, minimum 150 and no maximum gives porcentaje "10,00", fijo "0,00", minimo
		// "150,00" and maximo "0,00".
		if(valoracionAutos.getFranquicia() != null && valoracionAutos.getTipoFranquicia() != null){
			switch(valoracionAutos.getTipoFranquicia()){
				case FIJO:
					nueva.setFranquiciaFijo(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getFranquicia()));
					nueva.setFranquiciaPorcentaje(GTEXmlPeticionHelper.formateaPorcentaje(BigDecimal.ZERO));
					nueva.setFranquiciaMinimo(GTEXmlPeticionHelper.formateaPorcentaje(BigDecimal.ZERO));
					nueva.setFranquiciaMaximo(GTEXmlPeticionHelper.formateaPorcentaje(BigDecimal.ZERO));
					break;
				case PORCENTAJE:
					nueva.setFranquiciaPorcentaje(GTEXmlPeticionHelper.formateaPorcentaje(valoracionAutos.getFranquicia()));
					nueva.setFranquiciaFijo(GTEXmlPeticionHelper.formateaPrecio(BigDecimal.ZERO));
					nueva.setFranquiciaMinimo(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getFranquiciaMinima() !=null ?valoracionAutos.getFranquiciaMinima() : BigDecimal.ZERO));
					nueva.setFranquiciaMaximo(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getFranquiciaMaxima() !=null ?valoracionAutos.getFranquiciaMaxima() : BigDecimal.ZERO));
					
			}
		}
		// Rates and discounts are always set, and a null value becomes the empty string through
		// formateaNumerico.
		nueva.setPrecioMecanica(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getMoMecanicaTaller()));
		nueva.setPrecioChapa(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getMoChapaTaller()));
		nueva.setPrecioPintura(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getMoPinturaTaller()));
		nueva.setDescuentoTotal(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getDtoTotalTaller()));
		nueva.setDescuentoPiezas(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getDtoMaterialNoPinturaTaller()));
		nueva.setDescuentoManoObra(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getDtoMONoPinturaTaller()));
		nueva.setDescuentoPinturaMaterial(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getDtoMaterialPinturaTaller()));
		nueva.setDescuentoPinturaMobra(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getDtoMOPinturaTaller()));
		}
	

	
	/**
	 * Mirrors completarDatosOpcionesCrear field by field on a Modificar element. Any change to one
	 * mapping has to be repeated in the other.
	 */
	private static void completarDatosOpcionesModificar(Modificar modificar, ValoracionAutos valoracionAutos){
		Riesgo riesgo= valoracionAutos.getIntervencion().getRiesgo();
		if(riesgo.getKilometros() != null)
			modificar.setKilometraje(riesgo.getKilometros().toBigInteger());
		if(StringUtils.isNotBlank(riesgo.getBastidor())){
				modificar.setBastidor(riesgo.getBastidor());
		}
		// Same deductible rules as the create mapping: nothing is written unless amount and type
		// are both present and the type is FIJO or PORCENTAJE.
		if(valoracionAutos.getFranquicia() != null && valoracionAutos.getTipoFranquicia() != null){
			switch(valoracionAutos.getTipoFranquicia()){
				case FIJO:
					modificar.setFranquiciaFijo(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getFranquicia()));
					modificar.setFranquiciaPorcentaje(GTEXmlPeticionHelper.formateaPorcentaje(BigDecimal.ZERO));
					modificar.setFranquiciaMinimo(GTEXmlPeticionHelper.formateaPorcentaje(BigDecimal.ZERO));
					modificar.setFranquiciaMaximo(GTEXmlPeticionHelper.formateaPorcentaje(BigDecimal.ZERO));
					break;
				case PORCENTAJE:
					modificar.setFranquiciaPorcentaje(GTEXmlPeticionHelper.formateaPorcentaje(valoracionAutos.getFranquicia()));
					modificar.setFranquiciaFijo(GTEXmlPeticionHelper.formateaPrecio(BigDecimal.ZERO));
					modificar.setFranquiciaMinimo(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getFranquiciaMinima() !=null ?valoracionAutos.getFranquiciaMinima() : BigDecimal.ZERO));
					modificar.setFranquiciaMaximo(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getFranquiciaMaxima() !=null ?valoracionAutos.getFranquiciaMaxima() : BigDecimal.ZERO));
					
			}
		}
		modificar.setPrecioMecanica(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getMoMecanicaTaller()));
		modificar.setPrecioChapa(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getMoChapaTaller()));
		modificar.setPrecioPintura(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getMoPinturaTaller()));
		modificar.setDescuentoTotal(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getDtoTotalTaller()));
		modificar.setDescuentoPiezas(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getDtoMaterialNoPinturaTaller()));
		modificar.setDescuentoManoObra(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getDtoMONoPinturaTaller()));
		modificar.setDescuentoPinturaMaterial(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getDtoMaterialPinturaTaller()));
		modificar.setDescuentoPinturaMobra(GTEXmlPeticionHelper.formateaPrecio(valoracionAutos.getDtoMOPinturaTaller()));
		}
	
	/**
	 * formateaPrecio and formateaPorcentaje both delegate to formateaNumerico.
	 */
	private static String formateaPrecio(BigDecimal bd){
		return formateaNumerico(5,2,bd);
	}
	private static String formateaPorcentaje(BigDecimal bd){
		return  formateaNumerico(2,2,bd);
	}
	
	/**
	 * The digitos and decimales arguments are not read, so every caller gets the same pattern. Two
	 * decimals rounded half-even, one to five integer digits, no grouping, and a comma separator:
	 * 1234.5 becomes "1234,50". Integer digits above five are dropped from the left, so 123456.789
	 * becomes "23456,79".
	 */
	private static String formateaNumerico(int digitos,int decimales,BigDecimal bd) {
		if ( bd != null ) {
			DecimalFormat format = new DecimalFormat();
			format.setMinimumFractionDigits(2);
			format.setMaximumFractionDigits(2);
			format.setMinimumIntegerDigits(1);
			format.setMaximumIntegerDigits(5);
			format.setGroupingUsed(false);
			
			// The default-locale symbols are used, with only the decimal separator forced to a
			// comma. This keeps the output independent of the server locale's separator.
			DecimalFormatSymbols dfs = new DecimalFormatSymbols();
			dfs.setDecimalSeparator(',');
			format.setDecimalFormatSymbols(dfs);
			try{
				return format.format(bd);
			}catch(Exception e){
				LOG.warn("Error formateando número " + bd.toPlainString(), e);
			}
		}

		// Null input, or a value that failed to format, yields the empty string rather than null.
		return "";
	}
	
}
