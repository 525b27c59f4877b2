package es.selrador.fcpw.plinper.util;

import es.selrador.fcpw.util.Parella;

import java.util.Comparator;

public class ParellaUtil {

	/**
	 * Enumerado que indica qué miembro de la pareja es el relevante a la hora de ordenar
	 */
	public static enum MiembroRelevante {
		PRIMERO, SEGUNDO
	}

	/**
	 * Implementación de {@link Comparator} que permite ordenar {@link Parella}s
	 * según cualquiera de los dos miembros.
	 */
	public static class ParellaComparator implements Comparator<Parella<String, String>> {
		
		private MiembroRelevante miembro;
		
		public ParellaComparator(MiembroRelevante miembro) {
			this.miembro = miembro;
		}
		
		@Override
		public int compare(Parella<String, String> o1, Parella<String, String> o2) {
			// Uses String.compareTo, so ordering is case-sensitive. A null member, or a null
			// miembro, throws NullPointerException.
			switch (miembro) {
			case PRIMERO:
				
				return o1.getPrimeiro().compareTo(o2.getPrimeiro());
			case SEGUNDO:
				return o1.getSegundo().compareTo(o2.getSegundo());
			}
			return 0;
		}
		
	};

}
