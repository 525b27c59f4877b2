/*
 * Checks an intervention before a create request: the VIN must be empty or exactly 17 characters,
 * and each of eight amounts (three labour rates and five discounts) must fit 7 integer and 2
 * decimal digits. validarIntervencion throws ValidacionGTException at the first failing check,
 * using validarLongitud and validarFloat on plain strings.
 */
package es.selrador.fcpw.plinper.model.sistemavaloracion.gti.service.helper;

import es.selrador.fcpw.plinper.model.expedientes.expediente.Intervencion;

public class ComunicacionGTIValidacionHelper {

	/**
	 * Null or empty passes; otherwise only an exact match of maximosCaracteres passes, so with 17
	 * a 16-character value fails.
	 */
	public static boolean validarLongitud(String s, int maximosCaracteres) {
		return s == null || s.length() <= 0 || s.length() == maximosCaracteres;
	}

	/**
	 * Counts characters on each side of the first dot: 12345678 fails with 7 integer digits,
	 * 12.345 fails with 2 decimals and 12.50 passes. A minus sign counts toward the integer part,
	 * and f must not be null because it is dereferenced without a check.
	 */
	public static boolean validarFloat(String f, int enteros, int decimales) {
		try {
			if ((f.indexOf(".") < 0 && f.length() > enteros)
					|| (f.indexOf(".") > 0 && f.substring(0, f.indexOf(".")).length() > enteros)) {
				return false;
			}
			if (f.indexOf(".") > 0 && f.substring(f.indexOf(".") + 1).length() > decimales) {
				return false;
			}
			return true;
		} catch (NumberFormatException nfe) {
			return false;
		}
	}

	public static void validarIntervencion(Intervencion i) throws ValidacionGTException {

		if (!validarLongitud(i.getRiesgo().getBastidor(), 17)) {
			throw new ValidacionGTException();
		}

		// toPlainString avoids exponent notation, so the digits are counted as written.
		if (i.getValoracionAutos().getMoChapaTaller() != null
				&& !validarFloat(i.getValoracionAutos().getMoChapaTaller().toPlainString(), 7, 2)) {
			throw new ValidacionGTException();
		}

		if (i.getValoracionAutos().getMoPinturaTaller() != null
				&& !validarFloat(i.getValoracionAutos().getMoPinturaTaller().toPlainString(), 7, 2)) {
			throw new ValidacionGTException();
		}

		if (i.getValoracionAutos().getMoMecanicaTaller() != null
				&& !validarFloat(i.getValoracionAutos().getMoMecanicaTaller().toPlainString(), 7, 2)) {
			throw new ValidacionGTException();
		}

		if (i.getValoracionAutos().getDtoMaterialNoPinturaTaller() != null
				&& !validarFloat(i.getValoracionAutos().getDtoMaterialNoPinturaTaller().toPlainString(), 7, 2)) {
			throw new ValidacionGTException();
		}

		if (i.getValoracionAutos().getDtoMONoPinturaTaller() != null
				&& !validarFloat(i.getValoracionAutos().getDtoMONoPinturaTaller().toPlainString(), 7, 2)) {
			throw new ValidacionGTException();
		}

		if (i.getValoracionAutos().getDtoMaterialPinturaTaller() != null
				&& !validarFloat(i.getValoracionAutos().getDtoMaterialPinturaTaller().toPlainString(), 7, 2)) {
			throw new ValidacionGTException();
		}

		if (i.getValoracionAutos().getDtoMOPinturaTaller() != null
				&& !validarFloat(i.getValoracionAutos().getDtoMOPinturaTaller().toPlainString(), 7, 2)) {
			throw new ValidacionGTException();
		}

		if (i.getValoracionAutos().getDtoTotalTaller() != null
				&& !validarFloat(i.getValoracionAutos().getDtoTotalTaller().toPlainString(), 7, 2)) {
			throw new ValidacionGTException();
		}
	}

}
