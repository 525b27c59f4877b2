package es.selrador.gabi.layout.expedientes.diversos;

import android.content.Context;
import android.widget.Spinner;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Bien;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SubGarantia;
import es.selrador.fcpw.plinper.model.expedientes.expediente.SubGarantia.TipoSub;
import es.selrador.fcpw.plinper.model.expedientes.expediente.TipoAseguramiento;
import es.selrador.fcpw.plinper.model.maestras.asistencia.BaremoReparadores;
import es.selrador.fcpw.plinper.model.maestras.compania.Compania;
import es.selrador.fcpw.plinper.model.maestras.iva.Iva;
import es.selrador.fcpw.plinper.model.maestras.reparador.Reparador;
import es.selrador.gabi.layout.expedientes.FormularioHelper;
import es.selrador.gabi.util.adapter.ToStringSpinnerAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Clase utilidades para la adaptación de ValoracionDiversos
 */
public class ValoracionDiversosUIHelper {

	/**
	 * Metodo que carga un spinner con la lista de Compania 
	 * 
	 * @param companiaSpinner
	 * @param companiaList
	 * @param valorInicial
	 */
	public static void cubrirSpinnerCompania(Spinner companiaSpinner, List<Compania> companiaList, Compania valorInicial){
		FormularioHelper.cubrirSpinnerTipado(companiaSpinner, true, companiaList, valorInicial,Compania.class);	
	}
	
	/**
	 * Metodo que carga un spinner con la lista de Reparador 
	 * 
	 * @param spinner
	 * @param reparadorList
	 * @param valorInicial
	 */
	public static void cubrirSpinnerReparador(Spinner spinner, List<Reparador> reparadorList, Reparador valorInicial){
		FormularioHelper.cubrirSpinnerTipado(spinner, true, reparadorList, valorInicial,Reparador.class);	
	}
	
	/**
	 * Metodo que carga un spinner con la lista de Impuesto 
	 * 
	 * @param ivaSpinner
	 * @param ivaList
	 * @param valorInicial
	 */
	public static void cubrirSpinnerImpuesto(Spinner ivaSpinner, List<Iva> ivaList, Iva valorInicial){
		FormularioHelper.cubrirSpinnerTipado(ivaSpinner, true, ivaList, valorInicial,Iva.class);	
	}
	
	/**
	 * Metodo que carga un spinner con la lista de Baremos 
	 * 
	 * @param baremoSpinner
	 * @param baremoList
	 * @param valorInicial
	 */
	public static void cubrirSpinnerBaremo(Spinner baremoSpinner, List<BaremoReparadores> baremoList, BaremoReparadores valorInicial) {

		// The adapter gets true where cubrirSpinnerBienes passes addVacio, so this list always
		// offers the empty entry.
		FormularioHelper.cubrirSpinnerTipado(
				baremoSpinner,
				new ToStringSpinnerAdapter<BaremoReparadores>(true,baremoList,baremoSpinner.getContext(),BaremoReparadores.class) {
					public String toText(BaremoReparadores item) {
						// The label is the name, followed by the company name in parentheses or,
						// failing that, the assistance name. Blank names are skipped. For example,
						// "Tarifa" with company "Norte" becomes "Tarifa (Norte)".
						String text = item.getNombre();
						if (item.getCompania() != null && StringUtils.isNotBlank(item.getCompania().getNombre())){
							text = text + " (" + item.getCompania().getNombre() + ")";
						}else if(item.getAsistencia() != null && StringUtils.isNotBlank(item.getAsistencia().getNombre())){
							text = text + " (" + item.getAsistencia().getNombre() + ")";
						}
						
						return text;
					}
				},
				new Comparator<BaremoReparadores>(){
					public int compare(BaremoReparadores object1, BaremoReparadores object2){
						// If either object or its id is null the result is -1, so such an item
						// never matches. Only two equal ids give 0.
						if (object1 == null || object1.getId() == null || object2 == null || object2.getId() == null) return -1;
						return object1.getId().compareTo(object2.getId());
					}
				},
				valorInicial
		);
	}
	
	/**
	 * Metodo que carga un spinner con la lista de Bienes 
	 * 
	 * @param bienSpinner
	 * @param bienList
	 * @param valorInicial
	 */
	public static void cubrirSpinnerBienes(Spinner bienSpinner, List<Bien> bienList, boolean addVacio, Bien valorInicial){
		FormularioHelper.cubrirSpinnerTipado(
				bienSpinner, 
				new ToStringSpinnerAdapter<Bien>(
					addVacio, 
					bienList, 
					bienSpinner.getContext(),
					Bien.class) {
					public String toText(Bien item) {
						return item.getNombre();
					}
				},
				new Comparator<Bien>(){
					public int compare(Bien object1, Bien object2){
						if (object1 == null || object1.getId() == null || object2 == null || object2.getId() == null) return -1;
						return object1.getId().compareTo(object2.getId());
					}
				},
				valorInicial);
	}

	/**
	 * Metodo que carga un spinner con la lista de tipos de Garantias 
	 * 
	 * @param spinner
	 * @param subgarantias
	 * @param addVacio si es verdadero, se agrega el valor null
	 * @param valorInicial
	 */
	public static void cubrirSpinnerGarantias(final Spinner spinner, List<TipoSub> subgarantias, boolean addVacio, final TipoSub valorInicial) {
		FormularioHelper.cubrirSpinnerTipado(
				spinner,
				new ToStringSpinnerAdapter<TipoSub>(addVacio, subgarantias, spinner.getContext(), TipoSub.class){
					// The spinner's own context resolves the translated labels, so the spinner
					// parameter is final.
					public String toText(TipoSub item) { return ValoracionDiversosUIHelper.nombreGarantiaCompleto(item, spinner.getContext()); }
				},
				new Comparator<TipoSub>(){
					public int compare(TipoSub object1, TipoSub object2){
						// Enum constants are compared by identity. The result is 0 only for the
						// same constant and -1 for any other pair, so it separates equal from
						// unequal but gives no ordering.
						if (object1 == null || object2 == null || object1 != object2) return -1;
						return 0;
					}
				},
				valorInicial);
	}

	/**
	 * Metodo que dada una lista de SubGarantia obtiene la lista de tipos de Garantias.
	 * 
	 * @param list
	 * @return
	 */
	public static List<TipoSub> subGarantiaListToEnumList(List<SubGarantia> list) {
		// The result keeps the input order, with one entry per SubGarantia, and duplicates and
		// null values are kept as they are. A null list throws NullPointerException.
		List<TipoSub> listGarantia = new ArrayList<TipoSub>();
		for (SubGarantia subGarantia : list) {
			listGarantia.add(subGarantia.getSubgarantia());
		}
		return listGarantia;
	}
	
	/**
	 * Metodo que dado un tipo de garantia obtiene su nombre traducido, precedido del nombre
	 * de su categoria si la tiene, o "" si es null.
	 * 
	 * @param garantia
	 * @param context
	 * @return
	 */
	public static String nombreGarantiaCompleto(TipoSub garantia, Context context) {
		// Null gives "". A type with a category gives "<category label>: <type label>", and
		// without one just "<type label>".
		String nombre = "";
		if(garantia != null) {
			if(garantia.getCategoria() != null) 
				nombre = nombreGarantiaSimple(garantia.getCategoria(), context)+": "; 
			nombre = nombre+nombreGarantiaSimple(garantia, context); 
		}
		return nombre;
	}

	/**
	 * Metodo que dado un valor de tipo de garantia obtiene su valor traducido o "" si no es valido.
	 * El valor se obtiene del recurso de cadena concatenando el nombre simple de la clase de tipo de garantia
	 * y su nombre.
	 * 
	 * @param subgarantia
	 * @param context
	 * @return
	 */
	private static String nombreGarantiaSimple(TipoSub subgarantia, Context context) {
		// The string resource key is the simple class name, a dot and the constant name. For a
		// constant FOO the key is "TipoSub.FOO".
		return subgarantia != null ? FormularioHelper.getString(context, TipoSub.class.getSimpleName()+"."+subgarantia.name()) : "";
	}

	/**
	 * This uses the same key scheme with the prefix "TipoAseguramiento.". Null gives "".
	 */
	public static String nombreTipoAseguramiento(TipoAseguramiento tipoAseguramiento, Context context) {
		return tipoAseguramiento != null ? FormularioHelper.getString(context, TipoAseguramiento.class.getSimpleName()+"."+tipoAseguramiento.name()) : "";
	}
}
