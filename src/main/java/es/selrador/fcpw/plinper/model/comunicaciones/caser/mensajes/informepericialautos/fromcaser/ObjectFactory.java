package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informepericialautos.fromcaser;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the
 * es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.informepericialautos.fromcaser
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * The empty namespace makes every element below unqualified, so incoming XML must use these
	 * exact local names with no namespace prefix. Matching is case-sensitive, so "NifTercero" and
	 * "TotalBasePiezas" must keep their leading capital to match what is received.
	 */
	private final static QName _NumeroimagenesValoracion_QNAME = new QName("",
			"numeroimagenesValoracion");
	private final static QName _TotalBaseManoObra_QNAME = new QName("",
			"totalBaseManoObra");
	private final static QName _PeriAsociada_QNAME = new QName("",
			"periAsociada");
	private final static QName _CodigoAccion_QNAME = new QName("",
			"codigoAccion");
	private final static QName _Moneda_QNAME = new QName("", "moneda");
	private final static QName _ImporteImpuesto_QNAME = new QName("",
			"importeImpuesto");
	private final static QName _NumeroHoras_QNAME = new QName("", "numeroHoras");
	private final static QName _NumPeritaje_QNAME = new QName("", "numPeritaje");
	private final static QName _PiezasConcepto_QNAME = new QName("",
			"piezasConcepto");
	private final static QName _NifTercero_QNAME = new QName("", "NifTercero");
	private final static QName _ImporteMaterial_QNAME = new QName("",
			"importeMaterial");
	private final static QName _SistemaValoracion_QNAME = new QName("",
			"sistemaValoracion");
	private final static QName _NPoliza_QNAME = new QName("", "nPoliza");
	private final static QName _EstadoInforme_QNAME = new QName("",
			"estadoInforme");
	private final static QName _FechaVisita_QNAME = new QName("", "fechaVisita");
	private final static QName _BaseImponible_QNAME = new QName("",
			"baseImponible");
	private final static QName _TotalBaseDescuentos_QNAME = new QName("",
			"totalBaseDescuentos");
	private final static QName _TotalBaseImponible_QNAME = new QName("",
			"totalBaseImponible");
	private final static QName _ValorVenal_QNAME = new QName("", "valorVenal");
	private final static QName _ImporteManoObra_QNAME = new QName("",
			"importeManoObra");
	private final static QName _TotalValoracion_QNAME = new QName("",
			"totalValoracion");
	private final static QName _NumeroLineasPeritaje_QNAME = new QName("",
			"numeroLineasPeritaje");
	private final static QName _Documento_QNAME = new QName("", "documento");
	private final static QName _PorcentajeImpuesto_QNAME = new QName("",
			"porcentajeImpuesto");
	private final static QName _Matricula_QNAME = new QName("", "matricula");
	private final static QName _NombreDoc_QNAME = new QName("", "nombreDoc");
	private final static QName _CodigoSistemaValoracion_QNAME = new QName("",
			"codigoSistemaValoracion");
	private final static QName _TotalBasePiezas_QNAME = new QName("",
			"TotalBasePiezas");
	private final static QName _PerdidaTotal_QNAME = new QName("",
			"perdidaTotal");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for this package.
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link DatosPeritacion }
	 * 
	 */
	public DatosPeritacion createDatosPeritacion() {
		// Each factory method returns a new, empty instance every time, so nothing is shared
		// between calls. @XmlRegistry lets a JAXBContext built for this package find these types
		// through this class.
		return new DatosPeritacion();
	}

	/**
	 * Create an instance of {@link LineasDetallePeritaje }
	 * 
	 */
	public LineasDetallePeritaje createLineasDetallePeritaje() {
		return new LineasDetallePeritaje();
	}

	/**
	 * Create an instance of {@link LineaValoracion }
	 * 
	 */
	public LineaValoracion createLineaValoracion() {
		return new LineaValoracion();
	}

	/**
	 * Create an instance of {@link ImagenesValoracion }
	 * 
	 */
	public ImagenesValoracion createImagenesValoracion() {
		return new ImagenesValoracion();
	}

	/**
	 * Create an instance of {@link ImagenValoracion }
	 * 
	 */
	public ImagenValoracion createImagenValoracion() {
		return new ImagenValoracion();
	}

	/**
	 * Create an instance of {@link DatosReparacion }
	 * 
	 */
	public DatosReparacion createDatosReparacion() {
		return new DatosReparacion();
	}

	/**
	 * Create an instance of {@link DatosEconomicosPeritacion }
	 * 
	 */
	public DatosEconomicosPeritacion createDatosEconomicosPeritacion() {
		return new DatosEconomicosPeritacion();
	}

	/**
	 * Create an instance of {@link DatosGenerales }
	 * 
	 */
	public DatosGenerales createDatosGenerales() {
		return new DatosGenerales();
	}

	/**
	 * Create an instance of {@link InformePericial }
	 * 
	 */
	public InformePericial createInformePericial() {
		return new InformePericial();
	}

	/**
	 * Create an instance of {@link DatosPerito }
	 * 
	 */
	public DatosPerito createDatosPerito() {
		return new DatosPerito();
	}

	/**
	 * Create an instance of {@link DatosPericialAuto }
	 * 
	 */
	public DatosPericialAuto createDatosPericialAuto() {
		return new DatosPericialAuto();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "numeroimagenesValoracion")
	public JAXBElement<BigInteger> createNumeroimagenesValoracion(
			BigInteger value) {
		// Every element factory passes a null scope, which declares the element as global rather
		// than local to one enclosing type. A null value is accepted and yields a JAXBElement
		// whose isNil() is true.
		return new JAXBElement<BigInteger>(_NumeroimagenesValoracion_QNAME,
				BigInteger.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "totalBaseManoObra")
	public JAXBElement<BigDecimal> createTotalBaseManoObra(BigDecimal value) {
		return new JAXBElement<BigDecimal>(_TotalBaseManoObra_QNAME,
				BigDecimal.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "periAsociada")
	public JAXBElement<BigInteger> createPeriAsociada(BigInteger value) {
		return new JAXBElement<BigInteger>(_PeriAsociada_QNAME,
				BigInteger.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "codigoAccion")
	public JAXBElement<BigInteger> createCodigoAccion(BigInteger value) {
		return new JAXBElement<BigInteger>(_CodigoAccion_QNAME,
				BigInteger.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "moneda")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	public JAXBElement<String> createMoneda(String value) {
		// CollapsedStringAdapter trims leading and trailing whitespace and turns internal runs
		// into single spaces. For example, "  EUR  " becomes "EUR". Only moneda, matricula,
		// nombreDoc and codigoSistemaValoracion get this treatment; the other String elements keep
		// whitespace as sent.
		return new JAXBElement<String>(_Moneda_QNAME, String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "importeImpuesto")
	public JAXBElement<BigDecimal> createImporteImpuesto(BigDecimal value) {
		return new JAXBElement<BigDecimal>(_ImporteImpuesto_QNAME,
				BigDecimal.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "numeroHoras")
	public JAXBElement<BigDecimal> createNumeroHoras(BigDecimal value) {
		// numeroHoras is a BigDecimal rather than an integer, so fractional hours such as 1.5 are
		// kept exactly.
		return new JAXBElement<BigDecimal>(_NumeroHoras_QNAME, BigDecimal.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "numPeritaje")
	public JAXBElement<BigInteger> createNumPeritaje(BigInteger value) {
		return new JAXBElement<BigInteger>(_NumPeritaje_QNAME, BigInteger.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "piezasConcepto")
	public JAXBElement<String> createPiezasConcepto(String value) {
		return new JAXBElement<String>(_PiezasConcepto_QNAME, String.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "NifTercero")
	public JAXBElement<String> createNifTercero(String value) {
		return new JAXBElement<String>(_NifTercero_QNAME, String.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "importeMaterial")
	public JAXBElement<BigDecimal> createImporteMaterial(BigDecimal value) {
		return new JAXBElement<BigDecimal>(_ImporteMaterial_QNAME,
				BigDecimal.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "sistemaValoracion")
	public JAXBElement<String> createSistemaValoracion(String value) {
		return new JAXBElement<String>(_SistemaValoracion_QNAME, String.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "nPoliza")
	public JAXBElement<BigInteger> createNPoliza(BigInteger value) {
		// nPoliza is bound as a BigInteger, so leading zeros are not kept. "00123" reads as 123
		// and is written back as "123". Non-numeric text cannot be bound to this element.
		return new JAXBElement<BigInteger>(_NPoliza_QNAME, BigInteger.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "estadoInforme")
	public JAXBElement<String> createEstadoInforme(String value) {
		return new JAXBElement<String>(_EstadoInforme_QNAME, String.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "fechaVisita")
	public JAXBElement<String> createFechaVisita(String value) {
		// fechaVisita is bound as a plain String and is never parsed here, so its date format is
		// whatever the sender writes.
		return new JAXBElement<String>(_FechaVisita_QNAME, String.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "baseImponible")
	public JAXBElement<BigDecimal> createBaseImponible(BigDecimal value) {
		return new JAXBElement<BigDecimal>(_BaseImponible_QNAME,
				BigDecimal.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "totalBaseDescuentos")
	public JAXBElement<BigDecimal> createTotalBaseDescuentos(BigDecimal value) {
		return new JAXBElement<BigDecimal>(_TotalBaseDescuentos_QNAME,
				BigDecimal.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "totalBaseImponible")
	public JAXBElement<BigDecimal> createTotalBaseImponible(BigDecimal value) {
		return new JAXBElement<BigDecimal>(_TotalBaseImponible_QNAME,
				BigDecimal.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "valorVenal")
	public JAXBElement<BigDecimal> createValorVenal(BigDecimal value) {
		return new JAXBElement<BigDecimal>(_ValorVenal_QNAME, BigDecimal.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "importeManoObra")
	public JAXBElement<BigDecimal> createImporteManoObra(BigDecimal value) {
		return new JAXBElement<BigDecimal>(_ImporteManoObra_QNAME,
				BigDecimal.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "totalValoracion")
	public JAXBElement<BigDecimal> createTotalValoracion(BigDecimal value) {
		return new JAXBElement<BigDecimal>(_TotalValoracion_QNAME,
				BigDecimal.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigInteger }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "numeroLineasPeritaje")
	public JAXBElement<BigInteger> createNumeroLineasPeritaje(BigInteger value) {
		return new JAXBElement<BigInteger>(_NumeroLineasPeritaje_QNAME,
				BigInteger.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "documento")
	public JAXBElement<String> createDocumento(String value) {
		return new JAXBElement<String>(_Documento_QNAME, String.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "porcentajeImpuesto")
	public JAXBElement<BigDecimal> createPorcentajeImpuesto(BigDecimal value) {
		// Amounts are BigDecimal, so scale is kept. "21.00" stays 21.00 with scale 2 and is not
		// equal() to 21; compare amounts with compareTo.
		return new JAXBElement<BigDecimal>(_PorcentajeImpuesto_QNAME,
				BigDecimal.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "matricula")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	public JAXBElement<String> createMatricula(String value) {
		// matricula is collapsed like moneda, so spaces inside it shrink to single spaces but are
		// not removed. For example, "1234  ABC" becomes "1234 ABC".
		return new JAXBElement<String>(_Matricula_QNAME, String.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "nombreDoc")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	public JAXBElement<String> createNombreDoc(String value) {
		return new JAXBElement<String>(_NombreDoc_QNAME, String.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "codigoSistemaValoracion")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	public JAXBElement<String> createCodigoSistemaValoracion(String value) {
		return new JAXBElement<String>(_CodigoSistemaValoracion_QNAME,
				String.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "TotalBasePiezas")
	public JAXBElement<BigDecimal> createTotalBasePiezas(BigDecimal value) {
		// The element name here starts with a capital letter, unlike totalBaseManoObra and
		// totalBaseDescuentos, and it must stay that way to match the XML.
		return new JAXBElement<BigDecimal>(_TotalBasePiezas_QNAME,
				BigDecimal.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "perdidaTotal")
	public JAXBElement<String> createPerdidaTotal(String value) {
		// perdidaTotal is a String, not a boolean, so any text the sender uses is passed through
		// unchanged.
		return new JAXBElement<String>(_PerdidaTotal_QNAME, String.class, null,
				value);
	}

}
