package es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.documentacion.tocaser;

import es.selrador.fcpw.plinper.model.comunicaciones.caser.mensajes.commonws.TypeValue;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _DocumentosIdReparadorBdi_QNAME = new QName("", "idReparadorBdi");
    private final static QName _DocumentosImporteDocumento_QNAME = new QName("", "importeDocumento");
    private final static QName _DocumentosNombreDocumento_QNAME = new QName("", "nombreDocumento");
    private final static QName _DocumentosDescripcion_QNAME = new QName("", "descripcion");
    private final static QName _DocumentosDocumento_QNAME = new QName("", "documento");
    private final static QName _DocumentosTipoDocumento_QNAME = new QName("", "tipoDocumento");
    private final static QName _DocumentosIdDocumento_QNAME = new QName("", "idDocumento");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for this package.
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Documentos }
     * 
     */
    public Documentos createDocumentos() {
        return new Documentos();
    }

    /**
     * Create an instance of {@link ServiceEnvioDocumentacion }
     * 
     */
    public ServiceEnvioDocumentacion createServiceEnvioDocumentacion() {
        return new ServiceEnvioDocumentacion();
    }

    /**
     * Create an instance of {@link ServiceEnvioDocumentacion.InputMap }
     * 
     */
    public ServiceEnvioDocumentacion.InputMap createServiceEnvioDocumentacionInputMap() {
        return new ServiceEnvioDocumentacion.InputMap();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TypeValue }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "idReparadorBdi", scope = Documentos.class)
    public JAXBElement<TypeValue> createDocumentosIdReparadorBdi(TypeValue value) {
        return new JAXBElement<TypeValue>(_DocumentosIdReparadorBdi_QNAME, TypeValue.class, Documentos.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TypeValue }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "importeDocumento", scope = Documentos.class)
    public JAXBElement<TypeValue> createDocumentosImporteDocumento(TypeValue value) {
        return new JAXBElement<TypeValue>(_DocumentosImporteDocumento_QNAME, TypeValue.class, Documentos.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TypeValue }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "nombreDocumento", scope = Documentos.class)
    public JAXBElement<TypeValue> createDocumentosNombreDocumento(TypeValue value) {
        return new JAXBElement<TypeValue>(_DocumentosNombreDocumento_QNAME, TypeValue.class, Documentos.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TypeValue }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "descripcion", scope = Documentos.class)
    public JAXBElement<TypeValue> createDocumentosDescripcion(TypeValue value) {
        return new JAXBElement<TypeValue>(_DocumentosDescripcion_QNAME, TypeValue.class, Documentos.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TypeValue }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "documento", scope = Documentos.class)
    public JAXBElement<TypeValue> createDocumentosDocumento(TypeValue value) {
        return new JAXBElement<TypeValue>(_DocumentosDocumento_QNAME, TypeValue.class, Documentos.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TypeValue }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "tipoDocumento", scope = Documentos.class)
    public JAXBElement<TypeValue> createDocumentosTipoDocumento(TypeValue value) {
        return new JAXBElement<TypeValue>(_DocumentosTipoDocumento_QNAME, TypeValue.class, Documentos.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TypeValue }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "idDocumento", scope = Documentos.class)
    public JAXBElement<TypeValue> createDocumentosIdDocumento(TypeValue value) {
        return new JAXBElement<TypeValue>(_DocumentosIdDocumento_QNAME, TypeValue.class, Documentos.class, value);
    }

}
