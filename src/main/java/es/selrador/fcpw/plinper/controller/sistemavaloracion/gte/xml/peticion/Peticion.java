/*
 * Maps the root peticion element of a request to a Java object. Each of the thirteen child
 * elements is a separate optional field; when a child is absent from the XML, its field stays
 * null. The cliente, clave and codigo_usuario attributes are kept as plain strings. Callers read
 * the request by checking which child getter returns a non-null value; nothing in this class
 * checks whether several children are set at once.
 */
package es.selrador.fcpw.plinper.controller.sistemavaloracion.gte.xml.peticion;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB binds the fields directly rather than the getters and setters. The
 * propOrder list fixes the order of the child elements on output, so every mapped element field
 * must appear in it, or the binding context will fail to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"nueva", "modificar", "eliminar", "consulta", "imprimir", "reportaje", "exportar", "listaValoraciones", "cargosVarios", "gestionUsuarios", "copiasSeguridad", "copia", "acercaDe"})
@XmlRootElement(name = "peticion")
public class Peticion {

    protected Nueva nueva;
    protected Modificar modificar;
    protected Eliminar eliminar;
    protected Consulta consulta;
    protected Imprimir imprimir;
    protected Reportaje reportaje;
    protected Exportar exportar;
    // Fields without an annotation take their element name from the field name, for example nueva;
    // those whose XML names contain underscores are mapped explicitly.
    @XmlElement(name = "lista_valoraciones")
    protected ListaValoraciones listaValoraciones;
    @XmlElement(name = "cargos_varios")
    protected CargosVarios cargosVarios;
    @XmlElement(name = "gestion_usuarios")
    protected GestionUsuarios gestionUsuarios;
    @XmlElement(name = "copias_seguridad")
    protected CopiasSeguridad copiasSeguridad;
    protected Copia copia;
    // Typed as Object, so any content under acerca_de is accepted. It pairs with createAcercaDe in
    // the ObjectFactory.
    @XmlElement(name = "acerca_de")
    protected Object acercaDe;
    // The required flags on cliente and clave are recorded in the binding metadata. Unmarshalling
    // without schema validation does not reject a request that lacks them; the field is simply
    // left null, so callers must check for that themselves.
    @XmlAttribute(required = true)
    protected String cliente;
    @XmlAttribute(required = true)
    protected String clave;
    // Unlike cliente and clave, this attribute is not marked required, and it is null when absent.
    @XmlAttribute(name = "codigo_usuario")
    protected String codigoUsuario;

    public Nueva getNueva() {
        return nueva;
    }

    public void setNueva(Nueva nueva) {
        this.nueva = nueva;
    }

    public Modificar getModificar() {
        return modificar;
    }

    public void setModificar(Modificar modificar) {
        this.modificar = modificar;
    }

    public Eliminar getEliminar() {
        return eliminar;
    }

    public void setEliminar(Eliminar eliminar) {
        this.eliminar = eliminar;
    }

    public Consulta getConsulta() {
        return consulta;
    }

    public void setConsulta(Consulta consulta) {
        this.consulta = consulta;
    }

    public Imprimir getImprimir() {
        return imprimir;
    }

    public void setImprimir(Imprimir imprimir) {
        this.imprimir = imprimir;
    }

    public Reportaje getReportaje() {
        return reportaje;
    }

    public void setReportaje(Reportaje reportaje) {
        this.reportaje = reportaje;
    }

    public Exportar getExportar() {
        return exportar;
    }

    public void setExportar(Exportar exportar) {
        this.exportar = exportar;
    }

    public ListaValoraciones getListaValoraciones() {
        return listaValoraciones;
    }

    public void setListaValoraciones(ListaValoraciones listaValoraciones) {
        this.listaValoraciones = listaValoraciones;
    }

    public CargosVarios getCargosVarios() {
        return cargosVarios;
    }

    public void setCargosVarios(CargosVarios cargosVarios) {
        this.cargosVarios = cargosVarios;
    }

    public GestionUsuarios getGestionUsuarios() {
        return gestionUsuarios;
    }

    public void setGestionUsuarios(GestionUsuarios gestionUsuarios) {
        this.gestionUsuarios = gestionUsuarios;
    }

    public CopiasSeguridad getCopiasSeguridad() {
        return copiasSeguridad;
    }

    public void setCopiasSeguridad(CopiasSeguridad copiasSeguridad) {
        this.copiasSeguridad = copiasSeguridad;
    }

    public Copia getCopia() {
        return copia;
    }

    public void setCopia(Copia copia) {
        this.copia = copia;
    }

    // May hold content of any type, so callers have to check its runtime type before casting.
    public Object getAcercaDe() {
        return acercaDe;
    }

    public void setAcercaDe(Object acercaDe) {
        this.acercaDe = acercaDe;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getCodigoUsuario() {
        return codigoUsuario;
    }

    public void setCodigoUsuario(String value) {
        this.codigoUsuario = value;
    }

}
