/*
 * Embeddable value holding a company name, a tax code and a postal address, all stored in columns
 * with a df_ prefix in the owner's table. The overrides rename every column that Direccion
 * declares, so these values do not use Direccion's default column names. The no-arg constructor
 * starts with an empty Direccion. The copy constructor copies the two strings and deep-copies the
 * address, so the copy shares no place objects with its source.
 */
package es.selrador.fcpw.plinper.model.comun;

import es.selrador.fcpw.plinper.controller.ws.util.ElementoXml;
import es.selrador.fcpw.plinper.controller.ws.util.XmlSerializable;

import java.io.Serializable;

import javax.persistence.AssociationOverride;
import javax.persistence.AssociationOverrides;
import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.persistence.JoinColumn;

/**
 * Datos fiscales: razón social, CIF y dirección.
 */
@XmlSerializable
@Embeddable
public class DatosFiscales implements Serializable {

	/**
	 * Each override name must match a Direccion field name exactly; otherwise that field keeps
	 * Direccion's own join column name (for example codigo_provincia).
	 */
	@AssociationOverrides({
		@AssociationOverride(name = "provincia", joinColumns = @JoinColumn(name = "df_codigo_provincia")),
		@AssociationOverride(name = "municipio", joinColumns = @JoinColumn(name = "df_codigo_municipio")),
		@AssociationOverride(name = "localidad", joinColumns = @JoinColumn(name = "df_codigo_localidad"))
	})
	@AttributeOverrides({
		// Direccion's direccion field has no @Column, so this override is the only place its
		// column is named.
		@AttributeOverride(name = "direccion", column = @Column(name = "df_direccion")),
		@AttributeOverride(name = "codigoPostal", column = @Column(name = "df_codigo_postal"))
	})
	@Embedded
	private Direccion direccion;

	@ElementoXml
	@Column(name = "df_razon_social")
	private String razonSocial;

	@ElementoXml
	@Column(name = "df_cif")
	private String cif;

	/**
	 * getDireccion() is non-null right after this constructor, and its place objects are new blank
	 * instances.
	 */
	public DatosFiscales() {
		this.direccion = new Direccion();
	}

	/**
	 * dfiscales must not be null; if its direccion is null, Direccion(null) still builds a blank
	 * address instead of leaving it null.
	 */
	public DatosFiscales(DatosFiscales dfiscales) {
		this.razonSocial = dfiscales.razonSocial;
		this.cif = dfiscales.cif;
		this.direccion = new Direccion(dfiscales.direccion);
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	public String getCif() {
		return cif;
	}

	public void setCif(String cif) {
		this.cif = cif;
	}

	public Direccion getDireccion() {
		return direccion;
	}

	public void setDireccion(Direccion direccion) {
		this.direccion = direccion;
	}

}
