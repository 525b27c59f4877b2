/*
 * Maps a row of control.tarifa_funcionalidad giving a credit amount for a TipoFuncionalidad,
 * optionally limited to a desdeUsuarios–hastaUsuarios range and charged according to a TipoCobro.
 * The class only stores the values and does not check that the range is ordered.
 */
package es.selrador.fcpw.plinper.model.control.creditos;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "tarifa_funcionalidad", schema = "control")
public class TarifaFuncionalidad {

	@Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	@Enumerated(EnumType.STRING)
	private TipoFuncionalidad tipo;

	/**
	 * Integer wrappers allow null, so either bound may be absent, and nothing here says whether a
	 * bound is inclusive.
	 */
	@Column(name = "desde_usuarios")
	private Integer desdeUsuarios;
	
	@Column(name = "hasta_usuarios")
	private Integer hastaUsuarios;
	
	/**
	 * Stored by name as FIJO or NUMERO_USUARIOS.
	 */
	@Column(name = "tipo_cobro")
    @Enumerated(EnumType.STRING)
	private TipoCobro tipoCobro;

	/**
	 * Primitive int, so a new instance starts at 0 credits and a null from the column cannot be
	 * loaded.
	 */
	@Column(name = "creditos")
    private int creditos;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public TipoFuncionalidad getTipo() {
		return tipo;
	}

	public void setTipo(TipoFuncionalidad tipo) {
		this.tipo = tipo;
	}

	public Integer getDesdeUsuarios() {
		return desdeUsuarios;
	}

	public void setDesdeUsuarios(Integer desdeUsuarios) {
		this.desdeUsuarios = desdeUsuarios;
	}
	
	public Integer getHastaUsuarios() {
		return hastaUsuarios;
	}

	public void setHastaUsuarios(Integer hastaUsuarios) {
		this.hastaUsuarios = hastaUsuarios;
	}

	public TipoCobro getTipoCobro() {
	    return tipoCobro;
	}

	public void setTipoCobro(TipoCobro tipoCobro) {
	    this.tipoCobro = tipoCobro;
	}

	public int getCreditos() {
		return creditos;
	}

	public void setCreditos(int creditos) {
		this.creditos = creditos;
	}
}
