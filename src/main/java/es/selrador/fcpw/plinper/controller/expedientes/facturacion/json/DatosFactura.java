/*
 * Collects the fiscal and address data printed on an invoice from one of three sources: the firm
 * (gabinete), a client, or an insurance company with its own billing data. Each constructor copies
 * the name, tax id, address codes and payment terms into plain strings. Some gaps are filled with
 * empty strings and others with null, and the choice differs per constructor. The no-argument
 * constructor and the setters let the object be filled field by field instead.
 */
package es.selrador.fcpw.plinper.controller.expedientes.facturacion.json;

import es.selrador.fcpw.plinper.model.comun.DatosFiscales;
import es.selrador.fcpw.plinper.model.comun.Direccion;
import es.selrador.fcpw.plinper.model.comun.ParametrosCobro;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.entorno.cliente.Cliente;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.compania.DatosFacturacionPropiosCompania;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;

public class DatosFactura
{
  /**
   * Only the company constructor overwrites this default, and only when company-specific billing
   * data is given, in which case it may become null.
   */
  private String serieFacturacion = "";
  private String nombre;
  private String cif;
  private String direccion;
  private String codigoPostal;
  private String localidad;
  private String provincia;
  private String municipio;
  private String formaPago;
  private String numeroCuenta;
  /**
   * Set only by the company constructor from the company-specific billing data; otherwise null.
   */
  private Iva ivaDefecto;

  public DatosFactura()
  {
  }

  /**
   * Requires a non-null gabinete, while its address and the payment parameters are optional.
   */
  public DatosFactura(Gabinete gabinete, ParametrosCobro cobro)
  {
    nombre = gabinete.getNome();
    cif = gabinete.getNif();
    Direccion d = gabinete.getDireccion();
    if (d != null) {
      direccion = d.getDireccion();
      codigoPostal = d.getCodigoPostal();
      // A missing locality becomes null, while a missing province or municipality becomes an empty
      // string. When the whole address is missing, localidad is not assigned and stays null.
      if (d.getLocalidad() != null)
        localidad = d.getLocalidad().getCodigo();
      else {
        localidad = null;
      }
      if (d.getProvincia() != null)
        provincia = d.getProvincia().getCodigo();
      else {
        provincia = "";
      }
      if (d.getMunicipio() != null)
        municipio = d.getMunicipio().getCodigo();
      else
        municipio = "";
    }
    else {
      direccion = "";
      codigoPostal = "";
      provincia = "";
      municipio = "";
    }

    // Without payment parameters, formaPago and numeroCuenta stay null; with them, null values are
    // replaced by empty strings.
    if (cobro != null) {
      formaPago = cobro.getFacturaFormaPago();
      if (formaPago == null) formaPago = "";

      numeroCuenta = cobro.getFacturaNumeroCuenta();
      if (numeroCuenta == null) numeroCuenta = "";
    }
  }

  /**
   * Requires a non-null client. Without fiscal data, cif becomes empty but nombre stays null.
   */
  public DatosFactura(Cliente cliente) {
    if (cliente.getDatosFiscales() != null) {
      cif = cliente.getDatosFiscales().getCif();
      nombre = cliente.getDatosFiscales().getRazonSocial();
    } else {
      cif = "";
    }
    // Uses the client's billing address. Here missing parts become null, but a missing address
    // sets all five fields to empty strings.
    Direccion d = cliente.getDireccionFacturacion();
    if (d != null) {
      direccion = d.getDireccion();
      codigoPostal = d.getCodigoPostal();
      if (d.getLocalidad() != null)
        localidad = d.getLocalidad().getCodigo();
      else
        localidad = null;
      if (d.getProvincia() != null)
        provincia = d.getProvincia().getCodigo();
      else
        provincia = null;
      if (d.getMunicipio() != null)
        municipio = d.getMunicipio().getCodigo();
      else
        municipio = null;
    } else {
      direccion = "";
      codigoPostal = "";
      provincia = "";
      municipio = "";
      localidad = "";
    }

    // Same payment handling as the firm constructor, taken from the client's own parameters.
    if (cliente.getParametrosCobro() != null) {
      formaPago = cliente.getParametrosCobro().getFacturaFormaPago();
      if (formaPago == null) formaPago = "";

      numeroCuenta = cliente.getParametrosCobro().getFacturaNumeroCuenta();
      if (numeroCuenta == null) numeroCuenta = ""; 
    }
  }

  /**
   * Company-specific billing data takes priority over the company's general billing data. compania
   * is dereferenced only when datosFacturacionCompania is null, and must then be non-null.
   */
  public DatosFactura(Compania compania, DatosFacturacionPropiosCompania datosFacturacionCompania, ParametrosCobro cobro) {
    if (datosFacturacionCompania != null) {
      DatosFiscales datosFiscales = datosFacturacionCompania.getDatosFiscales();
      if (datosFiscales != null) {
        nombre = datosFiscales.getRazonSocial();
        cif = datosFiscales.getCif();
      }
      // The series and default tax come only from the company-specific data, even when its fiscal
      // data is null.
      serieFacturacion = datosFacturacionCompania.getSerieFacturacion();
      ivaDefecto = datosFacturacionCompania.getImpuesto();
    } else if (compania.getDatosFacturacion() != null) {
      DatosFiscales datosFacturacion = compania.getDatosFacturacion();
      nombre = datosFacturacion.getRazonSocial();
      cif = datosFacturacion.getCif();
    }
    // Unlike the other constructors, this one never leaves nombre and cif null. For example,
    // company-specific data without fiscal data gives nombre "" and cif "".
    if (nombre == null) {
      nombre = "";
    }
    if (cif == null) {
      cif = "";
    }
    // The address follows the same source chosen above, so name and address never mix the two
    // sources.
    Direccion d = null;
    if (datosFacturacionCompania != null) {
      if (datosFacturacionCompania.getDatosFiscales() != null)
        d = datosFacturacionCompania.getDatosFiscales().getDireccion();
    }
    else if (compania.getDatosFacturacion() != null) {
      d = compania.getDatosFacturacion().getDireccion();
    }
    if (d != null) {
      direccion = d.getDireccion();
      codigoPostal = d.getCodigoPostal();
      if (d.getLocalidad() != null)
        localidad = d.getLocalidad().getCodigo();
      else
        localidad = null;
      if (d.getProvincia() != null)
        provincia = d.getProvincia().getCodigo();
      else
        provincia = null;
      if (d.getMunicipio() != null)
        municipio = d.getMunicipio().getCodigo();
      else
        municipio = null;
    } else {
      direccion = "";
      codigoPostal = "";
      provincia = null;
      municipio = null;
      localidad = "";
    }

    if (cobro != null) {
      formaPago = cobro.getFacturaFormaPago();
      if (formaPago == null) formaPago = "";

      numeroCuenta = cobro.getFacturaNumeroCuenta();
      if (numeroCuenta == null) numeroCuenta = "";
    }
  }

  public String getNombre() {
    return nombre;
  }

  public void setNombre(String nombre) {
    this.nombre = nombre;
  }

  public String getCif() {
    return cif;
  }

  public void setCif(String cif) {
    this.cif = cif;
  }

  public String getDireccion() {
    return direccion;
  }

  public void setDireccion(String direccion) {
    this.direccion = direccion;
  }

  public String getCodigoPostal() {
    return codigoPostal;
  }

  public void setCodigoPostal(String codigoPostal) {
    this.codigoPostal = codigoPostal;
  }

  public String getProvincia() {
    return provincia;
  }

  public void setProvincia(String provincia) {
    this.provincia = provincia;
  }

  public String getMunicipio() {
    return municipio;
  }

  public void setMunicipio(String municipio) {
    this.municipio = municipio;
  }

  public String getLocalidad() {
    return localidad;
  }

  public void setLocalidad(String localidad) {
    this.localidad = localidad;
  }

  public String getSerieFacturacion() {
    return serieFacturacion;
  }

  public void setSerieFacturacion(String serieFacturacion) {
    this.serieFacturacion = serieFacturacion;
  }

  public Iva getIvaDefecto() {
    return ivaDefecto;
  }

  public void setIvaDefecto(Iva ivaDefecto) {
    this.ivaDefecto = ivaDefecto;
  }

  public String getFormaPago() {
    return formaPago;
  }

  public void setFormaPago(String formaPago) {
    this.formaPago = formaPago;
  }

  public String getNumeroCuenta() {
    return numeroCuenta;
  }

  public void setNumeroCuenta(String numeroCuenta) {
    this.numeroCuenta = numeroCuenta;
  }
}
