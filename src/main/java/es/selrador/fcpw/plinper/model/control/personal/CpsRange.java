/*
 * Persists one range in control.cps_range, held as two strings, desde and hasta, that belongs to
 * an owner through one of three nullable foreign keys: a ConfiguracionColaborador, a Gabinete or a
 * Personal. Each owner-specific constructor fills only its own key and leaves the other two null.
 * Personal.setCpsRangesString builds these with the Personal constructor and uses the same value
 * for both ends when a single code is given.
 */
package es.selrador.fcpw.plinper.model.control.personal;

import es.selrador.fcpw.plinper.controller.ws.util.XmlSerializable;
import es.selrador.fcpw.plinper.model.control.gabinete.ConfiguracionColaborador;
import es.selrador.fcpw.plinper.model.control.gabinete.Gabinete;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.BatchSize;

@XmlSerializable
@Entity
@Table(name="cps_range", schema="control")
@BatchSize(size = 20)
public class CpsRange implements Serializable {

 private static final long serialVersionUID = 1L;

 @Id @GeneratedValue(strategy=GenerationType.IDENTITY)
 private Long id;

 @ManyToOne(fetch=FetchType.LAZY)
 @JoinColumn(name="colaborador_id")
 private ConfiguracionColaborador colaborador;

 /**
  * Both bounds are free text with no format check here; Personal trims them before they reach the
  * constructor.
  */
 private String desde;

 private String hasta;

 @ManyToOne(fetch=FetchType.LAZY)
 @JoinColumn(name="gabinete_id")
 private Gabinete gabinete;

 @ManyToOne(fetch=FetchType.LAZY)
 @JoinColumn(name="personal_id")
 private Personal personal;


 /**
  * JPA uses this empty constructor; it leaves every owner unset.
  */
 public CpsRange() {
	 
 }
 
 /**
  * Sets only the personal side, which is the mappedBy target of Personal.cpsRanges, so the cascade
  * from Personal writes personal_id.
  */
 public CpsRange(Personal personal, String desde, String hasta) {
	 this.personal = personal;
	 this.desde = desde;
	 this.hasta = hasta;
 }

 public CpsRange(ConfiguracionColaborador colaborador, String desde, String hasta) {
	 this.colaborador = colaborador;
	 this.desde = desde;
	 this.hasta = hasta;
 }
 public CpsRange(Gabinete gabinete, String desde, String hasta) {
	 this.gabinete = gabinete;
	 this.desde = desde;
	 this.hasta = hasta;
 }

 public Long getId() {
  return id;
 }

 public void setId(Long id) {
  this.id = id;
 }

 public String getDesde() {
  return desde;
 }

 public void setDesde(String desde) {
  this.desde = desde;
 }

 public String getHasta() {
  return hasta;
 }

 public void setHasta(String hasta) {
  this.hasta = hasta;
 }

 public Personal getPersonal() {
  return personal;
 }

 public void setPersonal(Personal personal) {
  this.personal = personal;
 }

 public ConfiguracionColaborador getColaborador() {
	 return colaborador;
 }

 public void setColaborador(ConfiguracionColaborador colaborador) {
	 this.colaborador = colaborador;
 }

public Gabinete getGabinete() {
	return gabinete;
}

public void setGabinete(Gabinete gabinete) {
	this.gabinete = gabinete;
}

}
