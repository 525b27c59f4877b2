/*
 * Pairs a gabinete id and alias with its count of pending transfers. Its natural order sorts by
 * that count, lowest first, and breaks ties by alias.
 */
package es.selrador.fcpw.plinper.model.expedientes.expediente.service.custom;

/**
 * Esta clase almacena los datos del gabinete de trabajo y su número de traslados pendientes.
 * 
 *
 */
public class GabineteConTrasladosPendientes implements Comparable<GabineteConTrasladosPendientes> {

	private long gabineteId;

	private String alias;
	
	private long trasladosPendientes;

	
	public GabineteConTrasladosPendientes(long gabineteId, String alias, long trasladosPendientes) {
		this.gabineteId = gabineteId;
		this.alias = alias;
		this.trasladosPendientes = trasladosPendientes;
	}

	public long getGabineteId() {
		return gabineteId;
	}

	public String getAlias() {
		return alias;
	}
	
	public long getTrasladosPendientes() {
		return trasladosPendientes;
	}
	
	@Override
	public int compareTo(GabineteConTrasladosPendientes o) {
		// For counts 3 and 5 the result is -2, so the first sorts earlier. The long difference is
		// cast to int before its sign is read.
		int comparar = (int) (this.trasladosPendientes - o.trasladosPendientes);
		if (comparar != 0) {
			return comparar;
		}
		// Reached only on equal counts. The alias of this object must then be non-null.
		return this.alias.compareTo(o.alias);
	}
}
