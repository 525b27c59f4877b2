package es.selrador.fcpw.plinper.util.model.maestras;

import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Clase con las propiedades editables de una maestra
 * 
 * @param <T>
 *            la clase de la maestra
 */
@SuppressWarnings("serial")
@Embeddable
public class MaestraEditableFlags<T extends Maestra> implements Serializable {

	/**
	 * Set to the current time by every marking method in MaestrasEdicionHelper.
	 */
	@Column(name = "ed_fecha")
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fecha;

	/** Grupo de gestión que ha realizado las modificaciones. En el caso de crear la entidad sera nulo */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ed_gabinete_id")
	private Gabinete gabinete;

	/** Entidad original. Se emplea para poder relacionar la tabla de revisiones, ha y la tabla de entidades original */
	@ManyToOne
	@JoinColumn(name = "ed_original_id")
	private T original;

	/**
	 * Counter of pending modifications, incremented on the original entry when a copy is made from
	 * an entorno. It is a primitive, so it reads 0 when never set.
	 */
	@Column(name = "ed_tiene_modif")
	private int modificaciones;

	/**
	 * Left as null by the entorno marking methods. The admin methods leave it unchanged.
	 */
	@Column(name = "ed_confirmado")
	private Boolean confirmado;

	/**
	 * Gets fecha
	 * 
	 * @return the fecha
	 */
	public Calendar getFecha() {
		return fecha;
	}

	/**
	 * Sets fecha (automático)
	 * 
	 * @param fecha
	 *            the fecha to set
	 */
	public void setFecha(Calendar fecha) {
		this.fecha = fecha;
	}

	/**
	 * Gets gabinete
	 * 
	 * @return the gabinete
	 */
	public Gabinete getGabinete() {
		return gabinete;
	}

	/**
	 * Sets gabinete (automático)
	 * 
	 * @param gabinete
	 *            the gabinete to set
	 */
	public void setGabinete(Gabinete gabinete) {
		this.gabinete = gabinete;
	}

	/**
	 * Gets original
	 * 
	 * @return the original
	 */
	public T getOriginal() {
		return original;
	}

	/**
	 * Sets original (automático)
	 * 
	 * @param original
	 *            the original to set
	 */
	public void setOriginal(T original) {
		this.original = original;
	}

	/**
	 * Gets modificaciones
	 * 
	 * @return the modificaciones
	 */
	public int getModificaciones() {
		return modificaciones;
	}

	/**
	 * Sets modificaciones
	 * 
	 * @param modificaciones
	 *            the modificaciones to set
	 */
	public void setModificaciones(int modificaciones) {
		this.modificaciones = modificaciones;
	}

	/**
	 * Gets confirmado
	 * 
	 * @return the confirmado
	 */
	public Boolean getConfirmado() {
		return confirmado;
	}

	/**
	 * Obtiene el atributo transient que indica si la maestra tiene modificaciones
	 * 
	 * @return la indicición si tiene modificaciones
	 */
	@Transient
	public boolean getTieneModificaciones() {
		// Only positive counts count as having modifications, so 0 or a negative count reads as
		// false.
		return this.modificaciones > 0;
	}

	/**
	 * Sets confirmado (automático)
	 * 
	 * @param confirmado
	 *            the confirmado to set
	 */
	public void setConfirmado(Boolean confirmado) {
		this.confirmado = confirmado;
	}

	/**
	 * Transient que devuelve la fecha de las propiedades en formato time
	 * 
	 * @return la fecha en formato time
	 */
	@Transient
	public Date getFechaTime() {
		// Returns null when no date has been set.
		return (this.fecha != null) ? this.fecha.getTime() : null;
	}

}
