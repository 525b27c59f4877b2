/*
 * Replaces markers such as [#V12#], [#A12#] and [#N12#] in a text with HTML anchors to the
 * verVisita, verAvance and verNotificacion pages under pathBase, passing the marker's digits as
 * the id parameter.
 */
package es.selrador.fcpw.plinper.view;

public final class XTCodeTag {
	
	private static String getUrl(String pathBase, String tail) {
		return pathBase + tail;
	}
	
	private static String makeLink(String url) {
		return
				"<a target=\"blank\" href=\"" + url + "\">Enlace</a>";
	}

	/**
	 * Example: with pathBase "/app", "ver [#V12#]" becomes "ver <a target="blank"
	 * href="/app/expedientes/expediente/verVisita.htm?visitaId=12">Enlace</a>", since $1 is the
	 * captured digits; a null str throws.
	 */
	public static String xtCode(String str, String pathBase) {
		return str
			.replaceAll("\\[#V(\\d+)#\\]",
				makeLink(getUrl(pathBase, "/expedientes/expediente/verVisita.htm") + "?visitaId=$1"))
					  .replaceAll("\\[#A(\\d+)#\\]",
					makeLink(getUrl(pathBase, "/expedientes/expediente/verAvance.htm") + "?avanceId=$1"))
					  .replaceAll("\\[#N(\\d+)#\\]",
					makeLink(getUrl(pathBase, "/expedientes/expediente/verNotificacion.htm") + "?notificacionId=$1"));
	}
}
