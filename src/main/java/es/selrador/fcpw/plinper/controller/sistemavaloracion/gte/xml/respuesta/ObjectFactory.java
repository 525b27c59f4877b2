package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.respuesta
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Reportaje }
     *
     */
    public Reportaje createReportaje() {
        // JAXBContext.newInstance, given this package name as a context path, looks up the class
        // named ObjectFactory in it. Renaming or moving this class breaks that lookup. Every
        // create method here returns a fresh, empty object with no attribute or child filled in.
        // The factory holds no state, so one instance can serve any number of calls.
        return new Reportaje();
    }

    /**
     * Create an instance of {@link Fabricante }
     *
     */
    public Fabricante createFabricante() {
        return new Fabricante();
    }

    /**
     * Create an instance of {@link DetalleCargosVarios }
     *
     */
    public DetalleCargosVarios createDetalleCargosVarios() {
        return new DetalleCargosVarios();
    }

    /**
     * Create an instance of {@link HojaDatos }
     *
     */
    public HojaDatos createHojaDatos() {
        return new HojaDatos();
    }

    /**
     * Create an instance of {@link ResumenCargosVarios }
     *
     */
    public ResumenCargosVarios createResumenCargosVarios() {
        return new ResumenCargosVarios();
    }

    /**
     * Create an instance of {@link DetalleIncrementoDecremento }
     *
     */
    public DetalleIncrementoDecremento createDetalleIncrementoDecremento() {
        return new DetalleIncrementoDecremento();
    }

    /**
     * Create an instance of {@link Otros }
     *
     */
    public Otros createOtros() {
        return new Otros();
    }

    /**
     * Create an instance of {@link Varios }
     *
     */
    public Varios createVarios() {
        return new Varios();
    }

    /**
     * Create an instance of {@link Resumen.ComparativaGtePlataformaRecambios.Recambio }
     *
     */
    public Resumen.ComparativaGtePlataformaRecambios.Recambio createResumenComparativaGtePlataformaRecambiosRecambio() {
        // Nested classes are reached through their outer class, and the method name joins every
        // level. Resumen, ComparativaGtePlataformaRecambios and Recambio give
        // createResumenComparativaGtePlataformaRecambiosRecambio. Keep that pattern if the nesting
        // changes, so names stay distinct across the package.
        return new Resumen.ComparativaGtePlataformaRecambios.Recambio();
    }

    /**
     * Create an instance of {@link ResumenAnticPb }
     *
     */
    public ResumenAnticPb createResumenAnticPb() {
        return new ResumenAnticPb();
    }

    /**
     * Create an instance of {@link Manual }
     *
     */
    public Manual createManual() {
        return new Manual();
    }

    /**
     * Create an instance of {@link Matices }
     *
     */
    public Matices createMatices() {
        return new Matices();
    }

    /**
     * Create an instance of {@link ManoObra }
     *
     */
    public ManoObra createManoObra() {
        return new ManoObra();
    }

    /**
     * Create an instance of {@link EquipamientoFabricante }
     *
     */
    public EquipamientoFabricante createEquipamientoFabricante() {
        return new EquipamientoFabricante();
    }

    /**
     * Create an instance of {@link Operacion.CupisAsociadas }
     *
     */
    public Operacion.CupisAsociadas createOperacionCupisAsociadas() {
        // Operacion.CupisAsociadas and its nested NumeroBreve each need their own method. Creating
        // the outer object here does not create any inner one.
        return new Operacion.CupisAsociadas();
    }

    /**
     * Create an instance of {@link CabeceraVin }
     *
     */
    public CabeceraVin createCabeceraVin() {
        return new CabeceraVin();
    }

    /**
     * Create an instance of {@link IdentificacionModelo }
     *
     */
    public IdentificacionModelo createIdentificacionModelo() {
        return new IdentificacionModelo();
    }

    /**
     * Create an instance of {@link CentroZaragoza }
     *
     */
    public CentroZaragoza createCentroZaragoza() {
        return new CentroZaragoza();
    }

    /**
     * Create an instance of {@link Pintura }
     *
     */
    public Pintura createPintura() {
        return new Pintura();
    }

    /**
     * Create an instance of {@link DetallePiezas }
     *
     */
    public DetallePiezas createDetallePiezas() {
        return new DetallePiezas();
    }

    /**
     * Create an instance of {@link ResumenPintura }
     *
     */
    public ResumenPintura createResumenPintura() {
        return new ResumenPintura();
    }

    /**
     * Create an instance of {@link DatosComplementarios }
     *
     */
    public DatosComplementarios createDatosComplementarios() {
        return new DatosComplementarios();
    }

    /**
     * Create an instance of {@link HdOperacion }
     *
     */
    public HdOperacion createHdOperacion() {
        return new HdOperacion();
    }

    /**
     * Create an instance of {@link Cargo }
     *
     */
    public Cargo createCargo() {
        return new Cargo();
    }

    /**
     * Create an instance of {@link Fotografia }
     *
     */
    public Fotografia createFotografia() {
        return new Fotografia();
    }

    /**
     * Create an instance of {@link DetalleVin }
     *
     */
    public DetalleVin createDetalleVin() {
        return new DetalleVin();
    }

    /**
     * Create an instance of {@link DetallePintura }
     *
     */
    public DetallePintura createDetallePintura() {
        return new DetallePintura();
    }

    /**
     * Create an instance of {@link ListaValoraciones.Valoracion }
     *
     */
    public ListaValoraciones.Valoracion createListaValoracionesValoracion() {
        // The outer class name is part of this method name because a top-level Valoracion also
        // exists, with its own createValoracion. Without the prefix there would be two no-argument
        // methods with the same name, and the class would not compile.
        return new ListaValoraciones.Valoracion();
    }

    /**
     * Create an instance of {@link Automatismo }
     *
     */
    public Automatismo createAutomatismo() {
        return new Automatismo();
    }

    /**
     * Create an instance of {@link IncrementoDecremento }
     *
     */
    public IncrementoDecremento createIncrementoDecremento() {
        return new IncrementoDecremento();
    }

    /**
     * Create an instance of {@link Operacion.CupisAsociadas.NumeroBreve }
     *
     */
    public Operacion.CupisAsociadas.NumeroBreve createOperacionCupisAsociadasNumeroBreve() {
        return new Operacion.CupisAsociadas.NumeroBreve();
    }

    /**
     * Create an instance of {@link HdOpcionesValoracion }
     *
     */
    public HdOpcionesValoracion createHdOpcionesValoracion() {
        return new HdOpcionesValoracion();
    }

    /**
     * Create an instance of {@link Resumen.ComparativaGtePlataformaRecambios }
     *
     */
    public Resumen.ComparativaGtePlataformaRecambios createResumenComparativaGtePlataformaRecambios() {
        // The comparison object and its Recambio entries are built by separate methods. A Recambio
        // made through this factory belongs to no comparison until the caller adds it.
        return new Resumen.ComparativaGtePlataformaRecambios();
    }

    /**
     * Create an instance of {@link Plastico }
     *
     */
    public Plastico createPlastico() {
        return new Plastico();
    }

    /**
     * Create an instance of {@link Operacion }
     *
     */
    public Operacion createOperacion() {
        return new Operacion();
    }

    /**
     * Create an instance of {@link ConsultaVin }
     *
     */
    public ConsultaVin createConsultaVin() {
        return new ConsultaVin();
    }

    /**
     * Create an instance of {@link Matiz }
     *
     */
    public Matiz createMatiz() {
        return new Matiz();
    }

    /**
     * Create an instance of {@link OpcionesValoracion }
     *
     */
    public OpcionesValoracion createOpcionesValoracion() {
        return new OpcionesValoracion();
    }

    /**
     * Create an instance of {@link ResumenFinal }
     *
     */
    public ResumenFinal createResumenFinal() {
        return new ResumenFinal();
    }

    /**
     * Create an instance of {@link Valoracion }
     *
     */
    public Valoracion createValoracion() {
        // This is the top-level Valoracion, a different type from ListaValoraciones.Valoracion.
        // Objects of one cannot be passed where the other is expected.
        return new Valoracion();
    }

    /**
     * Create an instance of {@link Aplicabilidad }
     *
     */
    public Aplicabilidad createAplicabilidad() {
        return new Aplicabilidad();
    }

    /**
     * Create an instance of {@link OperacionesCondicionadas }
     *
     */
    public OperacionesCondicionadas createOperacionesCondicionadas() {
        return new OperacionesCondicionadas();
    }

    /**
     * Create an instance of {@link ResumenPiezas }
     *
     */
    public ResumenPiezas createResumenPiezas() {
        return new ResumenPiezas();
    }

    /**
     * Create an instance of {@link AcercaDe }
     *
     */
    public AcercaDe createAcercaDe() {
        return new AcercaDe();
    }

    /**
     * Create an instance of {@link ResumenManoObra }
     *
     */
    public ResumenManoObra createResumenManoObra() {
        return new ResumenManoObra();
    }

    /**
     * Create an instance of {@link Opcion }
     *
     */
    public Opcion createOpcion() {
        return new Opcion();
    }

    /**
     * Create an instance of {@link Resumen }
     *
     */
    public Resumen createResumen() {
        return new Resumen();
    }

    /**
     * Create an instance of {@link OperacionesNoIncluidas }
     *
     */
    public OperacionesNoIncluidas createOperacionesNoIncluidas() {
        return new OperacionesNoIncluidas();
    }

    /**
     * Create an instance of {@link Cabecera }
     *
     */
    public Cabecera createCabecera() {
        return new Cabecera();
    }

    /**
     * Create an instance of {@link Cesvimap }
     *
     */
    public Cesvimap createCesvimap() {
        return new Cesvimap();
    }

    /**
     * Create an instance of {@link Automatismos }
     *
     */
    public Automatismos createAutomatismos() {
        return new Automatismos();
    }

    /**
     * Create an instance of {@link OperacionesIncluidas }
     *
     */
    public OperacionesIncluidas createOperacionesIncluidas() {
        return new OperacionesIncluidas();
    }

    /**
     * Create an instance of {@link DatosAdministrativos }
     *
     */
    public DatosAdministrativos createDatosAdministrativos() {
        return new DatosAdministrativos();
    }

    /**
     * Create an instance of {@link TipoPintura }
     *
     */
    public TipoPintura createTipoPintura() {
        return new TipoPintura();
    }

    /**
     * Create an instance of {@link ListaValoraciones }
     *
     */
    public ListaValoraciones createListaValoraciones() {
        return new ListaValoraciones();
    }

    /**
     * Create an instance of {@link Chapa }
     *
     */
    public Chapa createChapa() {
        return new Chapa();
    }

    /**
     * Create an instance of {@link Aplicabilidades }
     *
     */
    public Aplicabilidades createAplicabilidades() {
        return new Aplicabilidades();
    }

    /**
     * Create an instance of {@link Operaciones }
     *
     */
    public Operaciones createOperaciones() {
        return new Operaciones();
    }

    /**
     * Create an instance of {@link Pieza }
     *
     */
    public Pieza createPieza() {
        // When a bound class is added to this package, add a matching create method here. A
        // context built from the package path only learns the classes reachable from this factory.
        return new Pieza();
    }

}
