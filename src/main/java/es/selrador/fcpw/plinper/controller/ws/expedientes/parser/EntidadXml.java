/*
 * Tree node for parsed XML. A node is either a VALOR leaf holding text or an ENTIDAD holding lists
 * of children keyed by element name. The typed getters read a named child whose list holds exactly
 * one VALOR leaf and convert its text. Dates are expected as yyyy-MM-dd and can be reformatted as
 * dd/MM/yyyy. Blank or missing values give null, except in getValorEntidadAsDataApp, which gives
 * an empty string.
 */
package es.selrador.fcpw.plinper.controller.ws.expedientes.parser;

import es.selrador.fcpw.plinper.controller.ws.util.XmlHelper;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class EntidadXml {

	/**
	 * Both formatters are static and shared by every instance. Each use is synchronized on the
	 * formatter because SimpleDateFormat keeps mutable state while parsing and formatting.
	 */
	private static final DateFormat datasXml = new SimpleDateFormat("yyyy-MM-dd");
	private static final DateFormat datasApp = new SimpleDateFormat("dd/MM/yyyy");
	
	public enum TipoEntidadXml{
		VALOR,
		ENTIDAD;
	}
	
	private TipoEntidadXml tipo;
	/**
	 * One list per element name, so repeated elements keep their order. It is null for VALOR
	 * leaves, so the anadir methods must only be called on ENTIDAD nodes.
	 */
	private Map<String, List<EntidadXml>> entidades;
	private String valor;
	

	public EntidadXml(){
		this.tipo = TipoEntidadXml.ENTIDAD;
		this.entidades = new HashMap<String, List<EntidadXml>>();
	}
	
	public EntidadXml(String valor){
		this.tipo = TipoEntidadXml.VALOR;
		this.valor = valor;
		this.entidades = null;
	}
	
	public EntidadXml(Map<String, List<EntidadXml>> entidades){
		this.tipo = TipoEntidadXml.ENTIDAD;
		this.entidades = entidades;
		this.valor = null;
	}
	
	public TipoEntidadXml getTipo() {
		return tipo;
	}

	public void setTipo(TipoEntidadXml tipo) {
		this.tipo = tipo;
	}


	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public Map<String, List<EntidadXml>> getEntidades() {
		return entidades;
	}
	
	public void setEntidades(Map<String, List<EntidadXml>> entidades) {
		this.entidades = entidades;
	}

	/**
	 * Parses this node's own text as yyyy-MM-dd into a Calendar in the default time zone, at the
	 * start of that day. Text in another layout throws ParseException.
	 */
	public Calendar getValorAsCalendar() throws ParseException{
		if (StringUtils.isNotBlank(this.valor)){
			Date data;
			synchronized (datasXml) {
				data = datasXml.parse(this.valor);
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(data);

			return calendar;
		}
		else{
			return null;
		}
		
	}
	
	/**
	 * Converts this node's yyyy-MM-dd text to dd/MM/yyyy. The two locks are taken one after the
	 * other, never nested.
	 */
	public String getDataApp() throws ParseException{
		if (StringUtils.isNotBlank(this.valor)){
			Date dataXml;
			synchronized (datasXml) {
				dataXml = datasXml.parse(this.valor);
			}

			synchronized (datasApp) {
				return datasApp.format(dataXml);
			}
		}
		return null;
	}
	
	/**
	 * Creates the list for a name on first use. Later children with the same name are appended,
	 * not replaced.
	 */
	public void anadirEntidad(String nombre, EntidadXml entidad){
		if (!this.entidades.containsKey(nombre)){
			this.entidades.put(nombre, new ArrayList<EntidadXml>());
		}
		this.entidades.get(nombre).add(entidad);
	}
	
	/**
	 * Stores an element's own text under the empty-string key, where getValorEntidad() reads it
	 * back.
	 */
	public void anadirEntidadValor( EntidadXml entidad){
		if (!this.entidades.containsKey("")){
			this.entidades.put("", new ArrayList<EntidadXml>());
		}
		this.entidades.get("").add(entidad);
	}
	
	/**
	 * Returns the map's own list, not a copy. It returns null for leaves and for absent names.
	 */
	public List<EntidadXml> getEntidad(String nombre){
		
		if (this.tipo.equals(TipoEntidadXml.ENTIDAD) && this.entidades.containsKey(nombre)){
			return this.entidades.get(nombre);	
		}
		return null;
	}
	
	public String getValorEntidad(){
		return getValorEntidad("");
	}
	/**
	 * Yields text only when the name has exactly one child and that child is a VALOR leaf. Two
	 * children with the same name, or one nested entity, give null.
	 */
	public String getValorEntidad(String nombre){
		if (this.tipo.equals(TipoEntidadXml.ENTIDAD) && this.entidades.containsKey(nombre)){
			if (this.entidades.get(nombre).size()==1 && 
				this.entidades.get(nombre).get(0).getTipo().equals(TipoEntidadXml.VALOR)){
				return this.entidades.get(nombre).get(0).getValor();	
			}
			
		}
		return null;
	}
	
	public Calendar getValorEntidadAsCalendar(String nombre) throws ParseException{
		String data = getValorEntidad(nombre);
		if (StringUtils.isNotBlank(data)){
			Date dataXml;
			synchronized (datasXml) {
				dataXml = datasXml.parse(data);
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dataXml);
			
			return calendar;

		}
		return null;
	}

	/**
	 * Unlike the other getters, this one returns an empty string when the value is missing or
	 * blank.
	 */
	public String getValorEntidadAsDataApp(String nombre) throws ParseException{
		String data = getValorEntidad(nombre);
		if (StringUtils.isNotBlank(data)){
			Date dataXml;
			synchronized (datasXml) {
				dataXml = datasXml.parse(data);
			}

			synchronized (datasApp) {
				return datasApp.format(dataXml);
			}
		}
		return "";
	}
	
	/**
	 * The text must be a plain integer without surrounding spaces. Otherwise the Long constructor
	 * throws NumberFormatException, because isNotBlank lets " 5" through.
	 */
	public Long getValorEntidadAsLong(String nombre){
		String valor = getValorEntidad(nombre);
		if (StringUtils.isNotBlank(valor)){
			return new Long(valor);
		}
		return null;
	}
	
	public Integer getValorEntidadAsInteger(String nombre){
		String valor = getValorEntidad(nombre);
		if (StringUtils.isNotBlank(valor)){
			return new Integer(valor);
		}
		return null;
	}
	
	public BigDecimal getValorEntidadAsBigDecimal(String nombre){
		String valor = getValorEntidad(nombre);
		if (StringUtils.isNotBlank(valor)){
			return new BigDecimal(valor);
		}
		return null;
	}
	
	/**
	 * The rules for which texts count as true or false live in XmlHelper.procesarBooleano.
	 */
	public Boolean getValorEntidadAsBoolean(String nombre){
		String valor = getValorEntidad(nombre);
		if (StringUtils.isNotBlank(valor)){
			return XmlHelper.procesarBooleano(valor);
		}
		return null;
	}
	
	/**
	 * Case-sensitive match on the exact constant name. Any other non-blank text throws
	 * IllegalArgumentException.
	 */
	public <T extends Enum<T>> T getValorEntidadAsEnum(Class<T> enumType, String nombre){
		String valor = getValorEntidad(nombre);
		if (StringUtils.isNotBlank(valor)){
			return Enum.valueOf(enumType, valor);
		}
		return null;
	}
	
	public <T extends Enum<T>> T getValorAsEnum(Class<T> enumType){
		if (StringUtils.isNotBlank(this.valor)){
			return Enum.valueOf(enumType, this.valor);
		}
		return null;
	}
	
	/**
	 * Leaf counterpart of getValorEntidadAsLong, reading this node's own text.
	 */
	public Long getValorAsLong(){
		if (StringUtils.isNotBlank(this.valor)){
			return new Long(this.valor);
		}
		return null;
	}
	
}
