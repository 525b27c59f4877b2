package es.selrador.fcpw.plinper.util.controller;

import es.selrador.fcpw.nucleo.util.controller.Validacion;
import es.selrador.fcpw.util.controller.FormatoErroneoException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.springframework.validation.Errors;

/**
 * Validaciones específicas a de Plinper exceptuando por el momento el marcado de los campos.
 *
 */

public class ValidacionPlinper {

    /**
     * Validación de un NIF/CIF
     *
     * @param errors
     *   Los errores con dónde se almacenan los errores de validación.
     *
     * @param campo
     *   Nombre del campo.
     *
     * @param cif
     *   CIF que deseamos validar
     *
     * @return el NIF/CIF correcto o null en caso de error
     */
    public static String validaCIF(Errors errors, String campo, String cif) {
        // Stays null when cif is empty or invalid.
        String resultado = null;
        try {
            if ( ! Validacion.baleiro(cif) ) {
                // Hyphens are stripped first; the result is whatever Validacion.validarCIF returns
                // for the stripped text.
                resultado = Validacion.validarCIF(cif.replace( "-", "" ));
            }
        } catch (FormatoErroneoException fee) {
            errors.rejectValue(campo, "erro.campo.nifCifIncorrecto");
        }
        return resultado;
    }

    /**
     * Validación de que la fecha de inicio no es posterior a la de fin.
     *
     * @param errors
     *   Los errores con dónde se almacenan los errores de validación.
     *
     * @param campo
     *   Nombre del campo.
     *
     * @param fechaInicio
     *   Fecha de inicio
     *
     * @param fechaFin
     *   Fecha de fin
     *
     */

    public static void validaFechaInicio(Errors errors, String campo, Calendar fechaInicio, Calendar fechaFin) {
        // If either date is missing, nothing is checked. Equal dates are accepted.
        if (fechaFin != null && fechaInicio!= null) {
            if(fechaInicio.after(fechaFin)) {
                errors.rejectValue(campo, "erro.campo.fechaInicioAntesFechaFin");
            }
        }
    }

    /**
     * Validación del formato de un EMail
     *
     * @param errors
     *   Los errores con dónde se almacenan los errores de validación.
     *
     * @param campo
     *   Nombre del campo.
     *
     * @param email
     *   EMail
     *
     */
    public static void validaEmail(Errors errors, String campo, String email) {
        try {
            if ( ! Validacion.baleiro(email)  ){
                Validacion.validarEmail(email);
            }
        } catch (FormatoErroneoException fee) {
            errors.rejectValue(campo, "erro.campo.email");
        }
    }

    /**
     * Returns the account as four space-separated groups when valid, and null when empty or
     * invalid.
     */
    public static String validaCuentaBancaria(Errors errors, String campo, String cccStr) {
        String resultado = null;
        try {
            if ( ! Validacion.baleiro(cccStr)  ) {
                resultado = validarCCC(cccStr);
            }
        } catch (FormatoErroneoException fee) {
            errors.rejectValue(campo, "erro.campo.cuentaBancaria");
        }
        return resultado;
    }

    public static void validaHora(Errors errors, String campo, String horaStr) {
        try {
            if ( ! Validacion.baleiro(horaStr) ) {
                validarFormatoHora(horaStr);
            }
        } catch (FormatoErroneoException fee) {
            errors.rejectValue(campo, "erro.campo.hora.formato");
        }
    }

    public static final void validarFormatoHora(String hora) throws FormatoErroneoException {

        try {
            // Accepts one or two digits per part, so "9:5" and "09:05" both pass this step.
            Pattern exprRegular = Pattern.compile("^\\d{1,2}:\\d{1,2}$");
            boolean formatoOk = exprRegular.matcher(hora).matches();


            if (!formatoOk) {
                throw new FormatoErroneoException();
            } else {
                DateFormat df = new SimpleDateFormat("HH:mm");
                df.setLenient(false);
                // Si HH es superior a 23 o mm superior a 59, petará con una excepcion
                df.parse(hora);
            }
        } catch (Exception e ) {
            // Any failure, including null input, becomes FormatoErroneoException.
            throw new FormatoErroneoException();
        }
    }

    /**
     * Valida el CCC de una Cuenta Corriente.
     * @return Devuelve la Cuenta Correcta con entidad, oficina, control y cuenta separados por espacios
     * */
    private static String validarCCC(String cccStr) throws FormatoErroneoException {
        // Requires exactly 20 digits once all whitespace is removed: 4 entity, 4 office, 2 control
        // and 10 account digits.
        if (!(cccStr == null || cccStr.replaceAll("\\s+", "").length() != 20)) {
            String entidad = cccStr.replaceAll("\\s+", "").substring(0, 4);
            String oficina = cccStr.replaceAll("\\s+", "").substring(4, 8);
            String control = cccStr.replaceAll("\\s+", "").substring(8, 10);
            String cuenta = cccStr.replaceAll("\\s+", "").substring(10);
            String controlCorrecto;
            // The first control digit covers "00" plus entity plus office (10 digits). The second
            // covers the 10-digit account.
            try {
                Integer.parseInt(entidad);
                Integer.parseInt(oficina);
                Integer.parseInt(control);
                Long.parseLong(cuenta);
                //calculo el control
                controlCorrecto = obtenerDC("00" + entidad + oficina);
                String controlCuenta = obtenerDC(cuenta);
                // comprobamos el control
                if (controlCorrecto.equalsIgnoreCase(control.substring(0, 1))
                        && controlCuenta.equalsIgnoreCase(control.substring(1, 2))) {
                    return entidad + " " + oficina + " " + control + " " + cuenta;
                }
            } catch (Exception e) {
            }
        }
        // Reached on wrong length, non-digit characters or a control digit mismatch.
        throw new FormatoErroneoException();
    }

    /**
     * Devuelve el dígito de control para el valor de diez dígitos que se
     * pasa como parámetro.
     */
    private static String obtenerDC(String control) {
        // Expects exactly 10 digits. Fewer throws, and extra ones are ignored.
        int[] pesos = {1, 2, 4, 8, 5, 10, 9, 7, 3, 6};
        int dc;
        int res = 0;
        for (int i = 0; i <= 9; i++) {
            res += Integer.parseInt(String.valueOf(control.charAt(i))) * pesos[i];
        }
        // For example, "0000000001" gives res = 6, so dc = 11 - 6 = 5. A remainder of 0 maps to 0
        // and a remainder of 1 maps to 1, which keeps the result a single digit.
        dc = 11 - res % 11;
        if (dc == 11) {
            dc = 0;
        } else if (dc == 10) {
            dc = 1;
        }
        return String.valueOf(dc);
    }
    /**
     * Valida el formato del Código GTI.
     * */
    public static boolean validaCodigoGTI(String codigo) {
    	boolean existe = false;
    	try{
    		// Between 1 and 25 characters from the class. Null input or any error yields false.
    		existe = Pattern.compile("[\\s\\/.A-Za-z0-9-_&&[^ÑñáéíóúäëïöüÄËÏÖÜ]]{1,25}").matcher(codigo).matches();
    	}catch (Exception e) {
		}
    	return existe;
    }

    /**
     * Unlike the other validators, empty or null input is rejected here.
     */
    public static void validaMobil(Errors errors, String campo, String movil) {
        boolean existe = false;
        try {
            // An optional +34, 0034 or 34 prefix, followed by nine digits starting with 6 or 7,
            // with no spaces.
            existe = Pattern.compile("^(\\+34|0034|34)?[67]\\d{8}$").matcher(movil).matches();
        } catch (Exception e) {
        }
        if(!existe) {
            errors.rejectValue(campo, "erro.campo.movil.formato");
        }
    }

}
