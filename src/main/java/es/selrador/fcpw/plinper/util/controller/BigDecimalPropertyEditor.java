/*
 * Turns form text into a BigDecimal with up to 4 decimals and at most 13 integer digits, and turns
 * a value back into its plain toString text.
 */
package es.selrador.fcpw.plinper.util.controller;

import java.beans.PropertyEditorSupport;
import java.math.BigDecimal;

import org.springframework.util.StringUtils;

/**
 *
 * Permite la encapsulacion de Strings en BigDecimals, limitando el número de decimales
 * y de dígitos permitidos.
 */

public class BigDecimalPropertyEditor extends PropertyEditorSupport {


  @Override
  public String getAsText() {
    return this.getValue()!=null ? ((BigDecimal) this.getValue()).toString() : null;
  }

  @Override
  public void setAsText(String text) throws IllegalArgumentException {
    if(StringUtils.hasText(text)) {
      try {
        BigDecimal num = new BigDecimal(text);

        // Scale is the number of decimals and precision is the total number of digits; "12345.67"
        // gives scale 2 and precision 7.
        int decimales  = num.scale();
        int numero     = num.precision();

        // Each case allows precision minus scale up to 13, so "1234567890123.45" (precision 15,
        // scale 2) passes and one more integer digit fails.
        if ((decimales == 4 && numero > 17) || (decimales == 3 && numero > 16) || (decimales == 2 && numero > 15) ||
            (decimales == 1 && numero > 14) || (decimales == 0 && numero > 13)) {
          throw new IllegalArgumentException ("El importe supera el máximo permitido");
        }else if (decimales > 4 || decimales < 0) {
          throw new IllegalArgumentException ("Solo se permiten 2 o 3 decimales");
        }

        this.setValue(num);
      } catch (Exception e) {
        throw new IllegalArgumentException ("Formato incorrecto", e);
      }
    } else {
      // Null, empty or whitespace-only text clears the value.
      this.setValue(null);
    }
  }

}
