/*
 * Fills a spinner with true and false, shown as the app's localized yes and no texts, with an
 * optional blank first entry handled by the parent adapter.
 */
package es.selrador.gabi.util.adapter;

import android.content.Context;

import es.selrador.gabi.R;

public class SpinnerBooleanoAdapter extends ToStringSpinnerAdapter<Boolean> {
	
	/** 
	 * Valores booleanos.
	 */
	private static Boolean[] valoresBooleanos = new Boolean[] {Boolean.TRUE, Boolean.FALSE};
	
	private Context context;
	
	public SpinnerBooleanoAdapter(Context context, boolean valorVacio) {
		// TRUE comes before FALSE, so they sit at positions 0 and 1, or 1 and 2 when the blank
		// entry is on.
		super(valorVacio, valoresBooleanos, context);
		this.context = context;
	}
	
	@Override
	public String toText(Boolean value) {
		if (value == null) 
			return null;
		
		String si = context.getString(R.string.si);
		String no = context.getString(R.string.no);
		return Boolean.TRUE.equals(value) ? si : no;
	}

}
