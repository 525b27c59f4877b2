package es.selrador.gabi.layout.expedientes;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import es.selrador.fcpw.plinper.util.model.EntidadBasica;
import es.selrador.gabi.R;
import es.selrador.gabi.util.adapter.I18nSpinnerAdapter;
import es.selrador.gabi.util.adapter.SpinnerBooleanoAdapter;
import es.selrador.gabi.util.adapter.ToStringSpinnerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers that copy model values into Android views and read them back. The text readers
 * return null for a blank field.
 */
public final class FormularioHelper {

	private static final String TIPO_RECURSO_TEXTO = "string";

	public final static String STRING_BALEIRO = "";

	private static final String FORMATO_FECHA = "dd/MM/yyyy";
	private static final String FORMATO_FECHA_HORA = FORMATO_FECHA + " HH:mm";
	private static final String FORMATO_HORA = "HH:mm";

	public static final DateFormat parser = new SimpleDateFormat(FORMATO_FECHA);
	private static final DateFormat parserHora = new SimpleDateFormat(FORMATO_HORA);

	/**
	 * English symbols fix '.' as the decimal separator whatever the device locale. For example,
	 * 12.5 formats as "12.50" followed by a space and the currency sign.
	 */
	private static final DecimalFormat importesFormat = new DecimalFormat("0.00 \u00a4", DecimalFormatSymbols
			.getInstance(new Locale("en")));
	private static final DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols
			.getInstance(new Locale("en")));
	private static final DecimalFormat decimalFormat4 = new DecimalFormat("0.0000", DecimalFormatSymbols
			.getInstance(new Locale("en")));

	static {
		// Parsing yields BigDecimal, so amounts keep exact decimal digits. The readers cast the
		// parse result to BigDecimal.
		importesFormat.setParseBigDecimal(true);
		importesFormat.setCurrency(Currency.getInstance("EUR"));

		decimalFormat.setParseBigDecimal(true);

		decimalFormat4.setParseBigDecimal(true);
	}

	/**
	 * Clase no instanciable.
	 */
	private FormularioHelper() {

	}

	public static String getString(Context contexto, int identificador) {
		return contexto.getResources().getString(identificador);
	}

	public static String getString(Context contexto, String nomeStrings) {
		Resources recursos = contexto.getResources();
		return getString(recursos, nomeStrings);
	}

	public static String getString(Resources recursos, String nomeStrings) {
		// Looks the name up among the string resources of the es.selrador.gabi package. An id of 0
		// means not found, and the name itself is returned after a warning.
		int id = recursos.getIdentifier(nomeStrings, TIPO_RECURSO_TEXTO, "es.selrador.gabi");
		if (id == 0) {
			Log.w("UTIL", "No se ha encontrado el string para el valor " + nomeStrings);
			return nomeStrings;
		}
		return recursos.getString(id);
	}

	/**
	 * Hace visible o invisible un bloque.
	 *
	 * @param condicion Condicion para hacer visible o oculto.
	 */
	public static void mostrarBloque(Boolean condicion, View resource) {
		// El by default es invisible.
		if (condicion == null || !condicion) {
			resource.setVisibility(View.GONE);
		} else {
			resource.setVisibility(View.VISIBLE);
		}
	}

	public static void cubrirTexto(TextView cont, String txt) {
		cont.setText(txt);
	}

	public static void cubrirTexto(TextView cont, String txt, Context c) {
		// A null view is ignored. Blank text, including whitespace only, shows valor_desconocido
		// instead.
		if (cont != null) {
			if (StringUtils.isNotBlank(txt)) {
				cont.setText(txt);
			} else {
				cont.setText(FormularioHelper.getString(c, R.string.valor_desconocido));
			}
		}
	}

	public static void cubrirTextoForzarMayusculas(TextView cont, String txt) {
		InputFilter[] filters = cont.getFilters();

		// The new array has one slot more than the current filters, for a possible AllCaps. When
		// AllCaps is already present the filters stay as they are, so repeated calls never stack
		// it.
		int longitudFiltros = 1;
		if (filters != null) {
			longitudFiltros += filters.length;
		}
		InputFilter[] filtros = new InputFilter[longitudFiltros];
		boolean isForzarMayusculas = false;

		if (filters != null) {
			for (int pos = 0; pos < filters.length; pos++) {
				filtros[pos] = filters[pos];
				if (filters[pos] instanceof InputFilter.AllCaps) {
					isForzarMayusculas = true;
				}
			}
		}

		if (!isForzarMayusculas) {
			filtros[longitudFiltros - 1] = new InputFilter.AllCaps();
			cont.setFilters(filtros);
		}
		// Set after the filters so the text passes through AllCaps.
		cont.setText(txt);
	}

	/**
	 * Devolve o texto contido sen os espazos nos extremos.
	 */
	public static String leerTexto(TextView txtView) {
		// Whitespace-only text gives null; otherwise the text comes back trimmed.
		String txt = null;
		if (StringUtils.isNotBlank(txtView.getText().toString())) {
			txt = txtView.getText().toString().trim();
		}

		return txt;
	}

	public static BigDecimal leerImporte(TextView txtView) {
		BigDecimal importe = null;
		if (StringUtils.isNotBlank(txtView.getText().toString())) {
			try {
				// Tries the amount pattern first. Text without the currency suffix, such as
				// "12.5", fails there and is parsed as a plain decimal, and text after the number
				// is ignored. Unparseable text gives null.
				importe = (BigDecimal) importesFormat.parse(txtView.getText().toString().trim());
			} catch (ParseException ex) {
				try {
					importe = (BigDecimal) decimalFormat.parse(txtView.getText().toString().trim());
				} catch (ParseException p) {
					// Erro de parsing.
				}
			}
		}
		return importe;
	}

	public static void cubrirImporte(TextView txtView, BigDecimal valor) {
		txtView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		txtView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// null clears the field, so reading it back gives null again.
		if (valor == null) {
			txtView.setText("");
		} else {
			txtView.setText(importesFormat.format(valor));
		}
	}

	public static BigDecimal leerDecimal(TextView txtView) {
		return leerDecimalAux(txtView, false);
	}

	public static BigDecimal leerDecimalExtendido(TextView txtView) {
		return leerDecimalAux(txtView, true);
	}

	private static BigDecimal leerDecimalAux(TextView txtView, boolean extendido) {
		BigDecimal importe = null;
		if (StringUtils.isNotBlank(txtView.getText().toString())) {
			try {
				if (extendido) {
					// Parsing does not round to the pattern's digits, so both variants accept any
					// scale: "1.23456" reads as 1.23456. Only the output differs.
					importe = (BigDecimal) decimalFormat4.parse(txtView.getText().toString().trim());
				} else {
					importe = (BigDecimal) decimalFormat.parse(txtView.getText().toString().trim());
				}

			} catch (ParseException p) {
				// Erro de parsing.
			}
		}
		return importe;
	}

	public static void cubrirDecimal(TextView txtView, BigDecimal valor) {
		cubrirDecimalAux(txtView, valor, false);

	}

	public static void cubrirDecimalExtendido(TextView txtView, BigDecimal valor) {
		cubrirDecimalAux(txtView, valor, true);
	}

	private static void cubrirDecimalAux(TextView txtView, BigDecimal valor, boolean extendido) {
		txtView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		txtView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		if (valor == null) {
			txtView.setText("");
		} else {
			// Rounds half-even: 2.345 shows as "2.34" with two places, and 2.34567 as "2.3457"
			// with four.
			if (extendido) {
				txtView.setText(decimalFormat4.format(valor));
			} else {
				txtView.setText(decimalFormat.format(valor));
			}
		}
	}

	public static void cubrirPorcentaje(TextView txtView, BigDecimal valor) {
		txtView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		txtView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		if (valor == null) {
			txtView.setText("");
		} else {
			// The " %" suffix is ignored when read back with leerDecimal, which stops at the end
			// of the number: "12.50 %" gives 12.50.
			txtView.setText(decimalFormat.format(valor) + " %");
		}
	}

	/**
	 * Devolve o entero contido nun TextView.
	 *
	 * @param txtView TextView.
	 * @return Entero contido no TextView.
	 */
	public static Integer leerEntero(TextView txtView) {
		Integer enteroRecibido = null;
		if (StringUtils.isNotBlank(txtView.getText().toString())) {
			try {
				// Values outside int range, such as "3000000000", are not parsed and give null
				// like any other invalid text.
				enteroRecibido = Integer.parseInt(txtView.getText().toString().trim());
			} catch (NumberFormatException ex) {
				// Erro de formato que non e necesario manexar.
			}
		}
		return enteroRecibido;
	}

	/**
	 * Recibe un enteiro e o coloca no campo.
	 *
	 * @param txtView        TextView.
	 * @param valorParaCubrir Entero a cubrir no TextView.
	 */
	public static void cubrirEntero(TextView txtView, Integer valorParaCubrir) {
		txtView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// The signed flag lets negative integers be typed; the decimal fields above lack it.
		txtView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		if (valorParaCubrir == null) {
			txtView.setText("");
		} else {
			txtView.setText(Integer.toString(valorParaCubrir));
		}
	}

	/**
	 * Cubre o check segun o valor pasado.
	 *
	 * @param resp  Checkbox para cubrir.
	 * @param field Valor do check .
	 */
	public static void cubrirCheck(CheckBox resp, Boolean field) {
		if (field == null) {
			// Por defecto o valor e "False" e se non se trata desmarca-lo.
			resp.setChecked(false);
		} else {
			resp.setChecked(field);
		}
	}

	/**
	 * Cubre un spinner contendo un enumerado.
	 *
	 * @param spinner Spinner para cubrir.
	 * @param es      Valores do enumerado.
	 * @param vacio   Incluir elemento baleiro.
	 * @param field   Valor do enumerado seleccionado.
	 * @param <T>     Tipo do enumerado.
	 */
	public static <T extends Enum<T>> void cubrirSpinner(Spinner spinner, T[] es, boolean vacio, T field) {
		cubrirSpinner(spinner, es, vacio, field, FormularioHelper.STRING_BALEIRO);
	}

	/**
	 * Cubre un spinner contendo un enumerado.
	 *
	 * @param spinner    Spinner para cubrir.
	 * @param es         Valores do enumerado.
	 * @param vacio      Incluir elemento baleiro.
	 * @param field      Valor do enumerado seleccionado.
	 * @param vacioValor Texto do elemento baleiro.
	 * @param <T>        Tipo do enumerado.
	 */
	public static <T extends Enum<T>> void cubrirSpinner(Spinner spinner, T[] es, boolean vacio, T field,
														 String vacioValor) {
		spinner.setAdapter(new I18nSpinnerAdapter<T>(es, spinner.getContext(), android.R.layout.simple_spinner_dropdown_item,
				android.R.id.text1, vacio, vacioValor));
		seleccionarSpinner(spinner, field);
	}

	/**
	 * Selecciona el valor pasado en el spiner recibido.
	 *
	 * @param spinner Spinner para cubrir.
	 * @param field   Valor do enumerado seleccionado.
	 * @param <T>     Tipo do enumerado.
	 */
	public static <T extends Enum<T>> void seleccionarSpinner(Spinner spinner, T field) {
		// Comprobamos se o Enumerado existe no Spinner e en caso afirmativo, o seleccionamos.
		if (field != null) {
			for (int pos = 0; pos < spinner.getAdapter().getCount(); pos++) {
				@SuppressWarnings("unchecked")
				Enum<T> opcion = (Enum<T>) spinner.getAdapter().getItem(pos);
				// Identity comparison is enough for enum constants. The first match is selected,
				// and an absent value leaves the current selection.
				if (opcion != null && field == opcion) {
					spinner.setSelection(pos);
					break;
				}
			}
		}
	}

	/**
	 * Lee un spinner contendo un enumerado.
	 *
	 * @param spinner Spinner para ler.
	 * @return Valor do enumerado, ou null se estaba en branco.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Enum<T>> T leerSpinner(Spinner spinner) {
		Object o = spinner.getSelectedItem();
		if (o == null)
			return null;
		if (o instanceof Enum) {
			return (T) o;
		} else {
			// Only enum items are expected; any other selected object throws
			// IllegalArgumentException.
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Crea o spinner para o dominio "Si / No" pasado e mete o valor como seleccionado, onde Si = True e No = False
	 * e o valor en branco no caso de non existir ningun dos dous.
	 *
	 * @param spinner Spinner para cubrir.
	 * @param valor   Boolean para mostrar no spinner.
	 */
	public static void cubrirSpinnerBooleano(Spinner spinner, Boolean valor) {
		cubrirSpinnerBooleano(spinner, valor, true);
	}

	/**
	 * Crea o spinner para o dominio "Si / No" pasado e mete o valor como seleccionado, onde Si = True e No = False
	 * e o valor en branco no caso de non existir ningun dos dous.
	 *
	 * @param spinner Spinner para cubrir.
	 * @param valor   Boolean para mostrar no spinner.
	 * @param vacio   Permite o valor baleiro
	 */
	public static void cubrirSpinnerBooleano(Spinner spinner, Boolean valor, boolean vacio) {
		SpinnerBooleanoAdapter adaptador = new SpinnerBooleanoAdapter(spinner.getContext(), vacio);
		spinner.setAdapter(adaptador);
		spinner.setSelection(adaptador.getPosition(valor));
	}

	/**
	 * Obten el valor do spinner para o dominio "Si / No" e este devolve o Boolean seleccionado, onde Si = True e No =
	 * False
	 * e devolvera null para o caso en branco.
	 *
	 * @param spinner    Spinner para ler.
	 */
	public static Boolean leerSpinnerBooleano(Spinner spinner) {
		// The cast requires the adapter to hold Boolean items. Returns null when no item is
		// selected.
		return (Boolean) spinner.getSelectedItem();
	}

	/**
	 * Cubre o spinner con o contido pasado utilizando o adaptador recibido.
	 *
	 * @param spinner  Spinner para cubrir.
	 * @param adapter  Adaptador para poñer no spinner.
	 * @param comp     Comparador para determinar cal e o valor do indice do spinner coincidente co valor.
	 * @param campo    Campo para poñer no spinner.
	 */
	public static <T> void cubrirSpinnerTipado(Spinner spinner, ToStringSpinnerAdapter<T> adapter, Comparator<T> comp,
											   T campo) {
		spinner.setAdapter(adapter);

		// Comprobamos se o valor existe no Spinner e en caso afirmativo seleccionarase.
		if (campo != null) {
			for (int pos = 0; pos < spinner.getAdapter().getCount(); pos++) {
				T opcion = (T) spinner.getAdapter().getItem(pos);
				// There is no break, so when several items compare equal the last one stays
				// selected.
				if (comp.compare(opcion, campo) == 0) {
					spinner.setSelection(pos);
				}
			}
		}

	}

	/**
	 * Cubre un spinner contendo un array Tipado
	 *
	 * @param spinner Spinner para cubrir.
	 * @param vacio   Incluir elemento vacio
	 * @param es      Lista
	 * @param field   Valor do array.
	 * @param clase   Clase dos elementos da lista.
	 */
	public static <T extends EntidadBasica> void cubrirSpinnerTipado(Spinner spinner, boolean vacio, List<T> es,
																	 T field, Class<T> clase) {
		spinner.setAdapter(new ToStringSpinnerAdapter<T>(vacio, es, spinner.getContext(), clase) {
			@Override
			public String toText(T basica) {
				return basica.getNombre();
			}
		});
		seleccionarSpinnerTipado(spinner, field);
	}

	/**
	 * Selecciona o valor pasado no spinner recibido.
	 *
	 * @param spinner Spinner para cubrir.
	 * @param field   Valor do array.
	 * @param <T>     Tipo de claseBasica a seleccionar.
	 */
	public static <T extends EntidadBasica> void seleccionarSpinnerTipado(Spinner spinner, T field) {
		// Comprobamos se o Enumerado existe no Spinner e en caso afirmativo, o seleccionamos.
		if (field != null) {
			for (int pos = 0; pos < spinner.getAdapter().getCount(); pos++) {
				EntidadBasica opcion = (EntidadBasica) spinner.getAdapter().getItem(pos);
				// Matches with isIgual. The first match is selected, and an absent value leaves
				// the current selection.
				if (opcion != null && field.isIgual(opcion)) {
					spinner.setSelection(pos);
					break;
				}
			}
		}
	}

	/**
	 * Convirte un {@link Calendar} a un String da forma dd/mm/aaaa.
	 *
	 * @param calendario Calendar para convertir.
	 */
	public static String formatDate(Calendar calendario) {
		if (calendario == null) {
			return null;
		}

		// Android's DateFormat formats the Calendar's own fields, so the Calendar's time zone
		// applies.
		return android.text.format.DateFormat.format(FORMATO_FECHA, calendario).toString();
	}

	/**
	 * Convierte un {@link Calendar} a un String da forma dd/mm/aaaa hh:mm.
	 *
	 * @param calendario Calendar para convertir.
	 */
	public static String formatFechaHora(Calendar calendario) {
		if (calendario == null) {
			return null;
		}

		return android.text.format.DateFormat.format(FORMATO_FECHA_HORA, calendario).toString();
	}

	/**
	 * Convierte un {@link java.util.Calendar} a un String da forma hh:mm.
	 *
	 * @param calendario Calendar para convertir.
	 */
	public static String formatHora(Calendar calendario) {
		if (calendario == null) {
			return null;
		}

		// SimpleDateFormat formats the Date in parserHora's zone, not the Calendar's.
		return parserHora.format(calendario.getTime());
	}

	/**
	 * Pon o contido de un campo no spinner, xestionando nulls.
	 *
	 * @param campo      Valor ao que queremos poñer no spinner.
	 * @param adaptador  Adaptador para ler os posibles valores do spinner.
	 * @param spinner    Spinner.
	 */
	public static void ponerCampoSeleccionadoString(Object campo, Adapter adaptador, Spinner spinner) {
		if (campo == null)
			return;
		final int n = adaptador.getCount();
		for (int i = 0; i < n; i++) {
			// Every adapter item must be a String, because campo is compared through its
			// toString().
			if(((String) adaptador.getItem(i)).equals(campo.toString())) {
				spinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Pon o contido de un campo no spinner, xestionando nulls.
	 *
	 * @param campo   Valor ao que queremos poñer no spinner.
	 * @param spinner Spinner.
	 */
	public static void ponerCampoSeleccionadoXeral(Object campo, Spinner spinner) {
		if (campo == null)
			return;
		Adapter a = spinner.getAdapter();
		final int n = a.getCount();
		for (int i = 0; i < n; i++) {
			// Compared with campo.equals, so campo's type decides what counts as a match.
			if(campo.equals(a.getItem(i))) {
				spinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Convierte un String di forma d/m/yyyy str a un {@link Calendar}.
	 *
	 * @param str Cadea a converter.
	 * @throws ParseException en caso de error.
	 */
	public static Calendar parse(String str) throws ParseException {
		Calendar calendario = Calendar.getInstance(TimeZone.getDefault());
		calendario.clear();
		// parser is a shared public instance, and its zone is reset to the default before every
		// parse. SimpleDateFormat is lenient by default, so an out-of-range day rolls over into
		// the next month.
		parser.setTimeZone(TimeZone.getDefault());
		calendario.setTime(parser.parse(str));
		return calendario;
	}

	/**
	 * Convierte un String na forma hhmm str a un {@link Calendar}.
	 *
	 * @param str Cadea a converter.
	 * @throws ParseException en caso de error.
	 */
	public static Calendar parseHora(String str) throws ParseException {
		Calendar calendario = Calendar.getInstance(TimeZone.getDefault());
		calendario.clear();
		parserHora.setTimeZone(TimeZone.getDefault());
		// With no date in "HH:mm", the result falls on the epoch day at the parsed time. For
		// example, "09:30" gives 09:30 local time.
		calendario.setTime(parserHora.parse(str));
		return calendario;
	}

	public static String getCurrentDate() {
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		String currentDate = FormularioHelper.formatDate(cal).toString();

		return currentDate;
	}

	public static String formatDecimal(BigDecimal valor) {
		if (valor == null) {
			return null;
		}

		return decimalFormat.format(valor);
	}

	public static String formatImporte(BigDecimal valor) {
		if (valor == null) {
			return null;
		}

		return importesFormat.format(valor);
	}

	public static Bitmap getBitmapMaxQuality(ContentResolver cr, Uri uri) throws IOException {
		// 1600 and 1200 reach calculateInSampleSize as reqWidth and reqHeight.
		return getBitmap(cr, uri, 1600, 1200);
	}

	public static final Bitmap getBitmap(ContentResolver cr, Uri uri, int minSideLength, int maxNumOfPixels)
			throws FileNotFoundException, IOException {
		InputStream in = null;

		in = cr.openInputStream(uri);

		/*
		 * Compute the scale value needed to load image with
		 * approximately the input pixel.
		 */
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		options.inSampleSize = calculateInSampleSize(options, minSideLength, maxNumOfPixels);
		options.inJustDecodeBounds = false;
		in = cr.openInputStream(uri);
		Bitmap b;

		// Closed even when decoding throws. BitmapFactory gives null when the data cannot be decoded.
		try {
			b = BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		return b;
	}

	public static Bitmap decodeFileMaxQuality(File f) throws FileNotFoundException {
		return decodeFile(f, 1600, 1200);
	}

	public static Bitmap decodeFile(File f, int minSideLength, int maxNumOfPixels) throws FileNotFoundException {
		/*
		 * Compute the scale value needed to load image with
		 * approximately the input pixel.
		 */
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass reads only the dimensions into o, without allocating pixels. A new stream
		// is opened for the second pass because the first one has been consumed.
		o.inJustDecodeBounds = true;
		InputStream in = new FileInputStream(f);
		try {
			BitmapFactory.decodeStream(in, null, o);
		} finally {
			cerrar(in);
		}
		o.inSampleSize = calculateInSampleSize(o, minSideLength, maxNumOfPixels);
		o.inJustDecodeBounds = false;
		o.inTempStorage = new byte[12 * 1024];
		o.inPurgeable = true;
		o.inInputShareable = true;

		in = new FileInputStream(f);
		try {
			return BitmapFactory.decodeStream(in, null, o);
		} finally {
			cerrar(in);
		}
	}

	private static void cerrar(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			// Non e necesario manexar.
		}
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee final image with both dimensions larger than or equal
			// to the requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	public static void append(StringBuilder b, String string) {
		append(b, string, " ");
	}

	public static void append(StringBuilder b, String string, String sep) {
		// The separator only goes between items: appending "a" then "b" to an empty builder gives
		// "a b". A null string is appended as "null".
		if (b.length() != 0) {
			b.append(sep);
		}

		b.append(string);
	}

	public static void dependenciaCheckbox(final View view, int idCheckbox, final int idCampoDependiente) {
		CheckBox checkbox = (CheckBox) view.findViewById(idCheckbox);
		// Replaces any earlier listener on the checkbox. Visibility changes only on toggling, so
		// the dependent field keeps its current state until the first change.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				view.findViewById(idCampoDependiente).setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});
	}
}
