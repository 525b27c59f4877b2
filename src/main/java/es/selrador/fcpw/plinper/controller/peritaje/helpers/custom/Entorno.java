/*
 * Holds the reference data loaded for one request (lists of Compania, Taller, Marca, Iva,
 * Reparador, BaremoReparadores and ConfiguracionSistemaValoracion) plus one
 * ConfiguracionFacturacion and one ParametrosSistemaValoracion. It does no work of its own. The
 * no-argument constructor leaves every list empty and both single objects null. The eight-argument
 * constructor overwrites everything except baremos.
 */
package es.selrador.fcpw.plinper.controller.peritaje.helpers.custom;

import es.selrador.fcpw.plinper.model.entorno.facturacion.ConfiguracionFacturacion;
import es.selrador.fcpw.plinper.model.entorno.sistemavaloracion.ConfiguracionSistemaValoracion;
import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.fcpw.plinper.model.maestras.marca.Marca;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.fcpw.plinper.model.maestras.taller.Taller;

import java.util.ArrayList;
import java.util.List;

public class Entorno {

	/**
	 * Lists start empty rather than null, so an Entorno built with the no-argument constructor can
	 * be iterated or filled without a null check.
	 */
	private List<Compania> companias = new ArrayList<Compania>();
	private List<Taller> talleres = new ArrayList<Taller>();
	private List<Marca> marcas = new ArrayList<Marca>();
	private List<Iva> impuestos = new ArrayList<Iva>();
	private List<Reparador> reparadores = new ArrayList<Reparador>();
	/**
	 * baremos is not a constructor parameter, so after the eight-argument constructor it is still
	 * this empty list until setBaremos replaces it.
	 */
	private List<BaremoReparadores> baremos = new ArrayList<BaremoReparadores>();
	private List<ConfiguracionSistemaValoracion> configuracionSistemasValoracion = new ArrayList<ConfiguracionSistemaValoracion>();
	private ConfiguracionFacturacion configuracionFacturacion;
	private ParametrosSistemaValoracion parametrosSistemaValoracion;
	
	public Entorno() {}
	
	/**
	 * Keeps each argument reference as given, with no copy or null check; passing null for a list
	 * replaces its empty default, and the matching getter then returns null.
	 */
	public Entorno(List<Compania> companias, List<Taller> talleres,
			List<Marca> marcas, List<Iva> impuestos,
			List<Reparador> reparadores, 
			List<ConfiguracionSistemaValoracion> configuracionSistemasValoracion,
			ConfiguracionFacturacion configuracionFacturacion, 
			ParametrosSistemaValoracion parametrosSistemaValoracion) {
		
		super();
		this.companias = companias;
		this.talleres = talleres;
		this.marcas = marcas;
		this.impuestos = impuestos;
		this.reparadores = reparadores;
		this.configuracionSistemasValoracion = configuracionSistemasValoracion;
		this.configuracionFacturacion = configuracionFacturacion;
		this.parametrosSistemaValoracion = parametrosSistemaValoracion;
	}

	/**
	 * Returns the stored list itself, not a copy, so getCompanias().add(c) changes this Entorno's
	 * contents; every other list getter works the same way.
	 */
	public List<Compania> getCompanias() {
		return companias;
	}

	/**
	 * Setters keep the caller's list by reference, so later changes the caller makes to that list
	 * show through this object.
	 */
	public void setCompanias(List<Compania> companias) {
		this.companias = companias;
	}

	public List<Taller> getTalleres() {
		return talleres;
	}

	public void setTalleres(List<Taller> talleres) {
		this.talleres = talleres;
	}

	public List<Marca> getMarcas() {
		return marcas;
	}

	public void setMarcas(List<Marca> marcas) {
		this.marcas = marcas;
	}

	public List<Iva> getImpuestos() {
		return impuestos;
	}

	public void setImpuestos(List<Iva> impuestos) {
		this.impuestos = impuestos;
	}

	public List<Reparador> getReparadores() {
		return reparadores;
	}

	public void setReparadores(List<Reparador> reparadores) {
		this.reparadores = reparadores;
	}
	
	public List<BaremoReparadores> getBaremos() {
		return baremos;
	}

	public void setBaremos(List<BaremoReparadores> baremos) {
		this.baremos = baremos;
	}

	public List<ConfiguracionSistemaValoracion> getConfiguracionSistemasValoracion() {
		return configuracionSistemasValoracion;
	}

	public void setConfiguracionSistemasValoracion(
			List<ConfiguracionSistemaValoracion> configuracionSistemasValoracion) {
		this.configuracionSistemasValoracion = configuracionSistemasValoracion;
	}

	public ConfiguracionFacturacion getConfiguracionFacturacion() {
		return configuracionFacturacion;
	}

	public void setConfiguracionFacturacion(
			ConfiguracionFacturacion configuracionFacturacion) {
		this.configuracionFacturacion = configuracionFacturacion;
	}

	public ParametrosSistemaValoracion getParametrosSistemaValoracion() {
		return parametrosSistemaValoracion;
	}

	public void setParametrosSistemaValoracion(
			ParametrosSistemaValoracion parametrosSistemaValoracion) {
		this.parametrosSistemaValoracion = parametrosSistemaValoracion;
	}	
}
