/*
 * Maps table parte_visitas in schema expedientes: one Personal perito's record for a date, with
 * kilometre counter readings and a stored total. The list of Visita objects travels with the
 * instance but is never persisted.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente;

import es.selrador.fcpw.plinper.model.control.personal.Personal;

import java.util.Calendar;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "parte_visitas", schema = "expedientes")
public class ParteVisitas {

	@Column(name = "cuenta_km_fin")
	private String cuentaKmFinal;
	@Column(name = "cuenta_km_ini")
	private String cuentaKmInicial;
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Id
	private Long id;
	/**
	 * Stored as text rather than derived from the two counter fields; nothing here computes or
	 * checks it against them.
	 */
	@Column(name = "km_totales")
	private String kmTotales;
	@Transient
	private List<Visita> visitas;
	@Temporal(TemporalType.TIMESTAMP)
	private Calendar fecha;
	@JoinColumn(name = "perito_id")
	@ManyToOne
	private Personal perito;

	public ParteVisitas() {}

	public ParteVisitas(Calendar fecha, Personal perito) {
		this.fecha = fecha;
		this.perito = perito;
	}

	public List<Visita> getVisitas() {
		return visitas;
	}

	public void setVisitas(List<Visita> visitas) {
		this.visitas = visitas;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Calendar getFecha() {
		return fecha;
	}

	public void setFecha(Calendar fecha) {
		this.fecha = fecha;
	}

	public Personal getPerito() {
		return perito;
	}

	public void setPerito(Personal perito) {
		this.perito = perito;
	}

	public String getKmTotales() {
		return kmTotales;
	}

	public void setKmTotales(String kmTotales) {
		this.kmTotales = kmTotales;
	}

	public String getCuentaKmInicial() {
		return cuentaKmInicial;
	}

	public void setCuentaKmInicial(String cuentaKmInicial) {
		this.cuentaKmInicial = cuentaKmInicial;
	}

	public String getCuentaKmFinal() {
		return cuentaKmFinal;
	}

	public void setCuentaKmFinal(String cuentaKmFinal) {
		this.cuentaKmFinal = cuentaKmFinal;
	}
}
