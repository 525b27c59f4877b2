/*
 * A JAXB registry for the request message package: each create method returns a fresh, empty
 * instance of one element class for a binding context to populate while unmarshalling a request.
 * The acerca_de element has no class of its own, so createAcercaDe wraps any value in a
 * JAXBElement under that name instead. Its content ends up in the Object-typed acercaDe field of
 * Peticion.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace makes this an unqualified element name, matching the name on Peticion's
     * acercaDe field.
     */
    private final static QName _AcercaDe_QNAME = new QName("", "acerca_de");

    public ObjectFactory() {
    }

    public Imprimir createImprimir() {
        return new Imprimir();
    }

    public Modificar createModificar() {
        return new Modificar();
    }

    public Consulta createConsulta() {
        return new Consulta();
    }

    public Nueva createNueva() {
        return new Nueva();
    }

    public Cerrar createCerrar() {
        return new Cerrar();
    }

    public Reportaje createReportaje() {
        return new Reportaje();
    }

    public Peticion createPeticion() {
        return new Peticion();
    }

    public Eliminar createEliminar() {
        return new Eliminar();
    }

    public CargosVarios createCargosVarios() {
        return new CargosVarios();
    }

    public GestionUsuarios createGestionUsuarios() {
        return new GestionUsuarios();
    }

    public Valoracion createValoracion() {
        return new Valoracion();
    }

    public Copia createCopia() {
        return new Copia();
    }

    public Seguridad createSeguridad() {
        return new Seguridad();
    }

    public Exportar createExportar() {
        return new Exportar();
    }

    public ListaValoraciones createListaValoraciones() {
        return new ListaValoraciones();
    }

    public CopiasSeguridad createCopiasSeguridad() {
        return new CopiasSeguridad();
    }

    /**
     * Declaring the element with an empty namespace and a null scope registers acerca_de globally.
     * The declared type is Object, so the value passed in is carried as is, with no conversion,
     * and it may be any object or null.
     */
    @XmlElementDecl(namespace = "", name = "acerca_de")
    public JAXBElement<Object> createAcercaDe(Object value) {
        return new JAXBElement<Object>(_AcercaDe_QNAME, Object.class, null, value);
    }

}
