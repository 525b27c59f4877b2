package es.selrador.fcpw.nucleo.util.controller;

import es.selrador.fcpw.util.controller.FormatoErroneoException;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Validacións de datos de formulario: NIF, NIE, CIF e correo electrónico.
 */
public class Validacion {

	/** Letra de control do NIF/NIE: a do resto do número entre 23. */
	private static final String LETRAS_NIF = "TRWAGMYFPDXBNJZSQVHLCKE";
	/** Letra de control do CIF para cada díxito de control 0-9. */
	private static final String LETRAS_CIF = "JABCDEFGHI";
	private static final Pattern NIF = Pattern.compile("\\d{8}[A-Z]");
	/** NIE (X, Y, Z) e NIF especiais (K, L, M): letra, 7 díxitos e letra de control. */
	private static final Pattern NIE = Pattern.compile("[XYZKLM]\\d{7}[A-Z]");
	private static final Pattern CIF = Pattern.compile("[ABCDEFGHJNPQRSUVW]\\d{7}[0-9A-J]");
	private static final Pattern EMAIL = Pattern.compile(
			"^[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
			+ "@([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}$");

	/** Certo se o texto é null ou só ten espazos. */
	public static boolean baleiro(String texto) {
		return texto == null || texto.trim().isEmpty();
	}

	/**
	 * Valida un NIF ou NIE coa súa letra de control.
	 * @return o documento en maiúsculas e sen espazos
	 */
	public static String validarNIFNIE(String documento) throws FormatoErroneoException {
		String doc = normalizar(documento);
		if (NIF.matcher(doc).matches()) {
			if (letraNIF(Integer.parseInt(doc.substring(0, 8))) == doc.charAt(8)) {
				return doc;
			}
		} else if (NIE.matcher(doc).matches()) {
			char inicial = doc.charAt(0);
			// O NIE substitúe X, Y, Z por 0, 1, 2; nos NIF K, L, M a letra non conta.
			int prefixo = inicial == 'Y' ? 1 : inicial == 'Z' ? 2 : 0;
			int numero = Integer.parseInt(prefixo + doc.substring(1, 8));
			if (letraNIF(numero) == doc.charAt(8)) {
				return doc;
			}
		}
		throw new FormatoErroneoException();
	}

	/**
	 * Valida un documento fiscal: NIF, NIE ou CIF.
	 * @return o documento en maiúsculas e sen espazos
	 */
	public static String validarCIF(String documento) throws FormatoErroneoException {
		String doc = normalizar(documento);
		if (!CIF.matcher(doc).matches()) {
			return validarNIFNIE(doc);
		}
		int control = controlCIF(doc.substring(1, 8));
		char letraControl = LETRAS_CIF.charAt(control);
		char dado = doc.charAt(8);
		char entidade = doc.charAt(0);
		boolean soLetra = "KPQRSNW".indexOf(entidade) >= 0;
		boolean soNumero = "ABEH".indexOf(entidade) >= 0;
		boolean correcto;
		if (Character.isDigit(dado)) {
			correcto = !soLetra && dado - '0' == control;
		} else {
			correcto = !soNumero && dado == letraControl;
		}
		if (!correcto) {
			throw new FormatoErroneoException();
		}
		return doc;
	}

	/** Comproba o formato dun enderezo de correo electrónico. */
	public static void validarEmail(String email) throws FormatoErroneoException {
		if (email == null || !EMAIL.matcher(email.trim()).matches()) {
			throw new FormatoErroneoException();
		}
	}

	private static String normalizar(String documento) throws FormatoErroneoException {
		if (baleiro(documento)) {
			throw new FormatoErroneoException();
		}
		return documento.replaceAll("\\s+", "").toUpperCase(Locale.ROOT);
	}

	private static char letraNIF(int numero) {
		return LETRAS_NIF.charAt(numero % 23);
	}

	/**
	 * Díxito de control do CIF sobre os 7 díxitos centrais: as posicións pares (2ª, 4ª, 6ª) súmanse;
	 * as impares dóbranse e súmanse as cifras do dobre; o control é o que falta ata a decena.
	 */
	private static int controlCIF(String digitos) {
		int suma = 0;
		for (int i = 0; i < digitos.length(); i++) {
			int d = digitos.charAt(i) - '0';
			if (i % 2 == 0) {
				int dobre = d * 2;
				suma += dobre / 10 + dobre % 10;
			} else {
				suma += d;
			}
		}
		return (10 - suma % 10) % 10;
	}
}
