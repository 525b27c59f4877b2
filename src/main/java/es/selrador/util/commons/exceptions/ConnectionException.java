package es.selrador.util.commons.exceptions;

/**
 * Fallo de conexión cun destino HTTP. O tipo di a causa: sen resposta (IO), destino inalcanzable
 * (UNREACHABLE), servidor ocupado (BUSY) ou código de resposta non esperado (UNKNOW_RESPONSE_CODE).
 */
public class ConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final int IO = 1;
	public static final int UNREACHABLE = 2;
	public static final int BUSY = 3;
	public static final int UNKNOW_RESPONSE_CODE = 4;

	public ConnectionException(int tipo) {
		this(tipo, null);
	}

	public ConnectionException(int tipo, Throwable causa) {
		super(nomeTipo(tipo) + (causa != null ? ": " + causa : ""), causa);
	}

	private static String nomeTipo(int tipo) {
		switch (tipo) {
			case IO: return "IO";
			case UNREACHABLE: return "UNREACHABLE";
			case BUSY: return "BUSY";
			case UNKNOW_RESPONSE_CODE: return "UNKNOW_RESPONSE_CODE";
			default: return "tipo " + tipo;
		}
	}
}
