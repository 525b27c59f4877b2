/*
 * Maps one row of entorno.compania_configuracion_entorno, linking a Compania, and optionally a
 * Gabinete, to collection parameters stored inline and to own billing data held on the other side
 * of a one-to-one link. JPA uses field access because @Id sits on a field, so the provider reads
 * the fields directly and the getters and setters serve only other code.
 */
package es.selrador.fcpw.plinper.model.entorno.companiaConfiguracionEntorno;

import es.selrador.fcpw.plinper.model.comun.ParametrosCobro;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.compania.DatosFacturacionPropiosCompania;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

@Entity
@Table(schema = "entorno", name = "compania_configuracion_entorno")
public class CompaniaConfiguracionEntorno {

	/**
	 * Assigned by the database on insert, so it stays null on a new instance until the entity is
	 * persisted and flushed.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne
	@JoinColumn(name = "compania_id")
	private Compania compania;

	/**
	 * Inverse side: the foreign key belongs to the configuracion field of
	 * DatosFacturacionPropiosCompania, so setting only this field does not change the stored link.
	 */
	@OneToOne(mappedBy = "configuracion")
	private DatosFacturacionPropiosCompania datosFacturacionPropiosCompania;

	/**
	 * The columns of ParametrosCobro live in this same table, not in a table of their own.
	 */
	@Embedded
	private ParametrosCobro parametrosCobro;

	/**
	 * La configuración para un gabinete específico, el entorno, tendrá éste campo null. Es para cada gabinete.
	 */
	@ManyToOne
	@JoinColumn(name = "gabinete_id")
	private Gabinete gabinete;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Compania getCompania() {
		return compania;
	}

	public void setCompania(Compania compania) {
		this.compania = compania;
	}

	public DatosFacturacionPropiosCompania getDatosFacturacionPropiosCompania() {
		return datosFacturacionPropiosCompania;
	}

	public void setDatosFacturacionPropiosCompania(
			DatosFacturacionPropiosCompania datosFacturacionPropiosCompania) {
		this.datosFacturacionPropiosCompania = datosFacturacionPropiosCompania;
	}

	public ParametrosCobro getParametrosCobro() {
		return parametrosCobro;
	}

	public void setParametrosCobro(ParametrosCobro parametrosCobro) {
		this.parametrosCobro = parametrosCobro;
	}

	public Gabinete getGabinete() {
		return gabinete;
	}

	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}

}
