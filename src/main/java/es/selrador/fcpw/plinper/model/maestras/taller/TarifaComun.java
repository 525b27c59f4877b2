/*
 * Lists the getters that Tarifa and TarifaTallerGabinete both implement, letting callers read id,
 * Taller, Compania, name and the nine amounts without knowing which of the two they hold.
 */
package es.selrador.fcpw.plinper.model.maestras.taller;

import es.selrador.fcpw.plinper.model.maestras.compania.Compania;

import java.math.BigDecimal;

public interface TarifaComun {

	Long getId();

	Taller getTaller();

	Compania getCompania();

	String getNombre();

	BigDecimal getDtoTotal();

	BigDecimal getMoChapa();

	BigDecimal getMoMecanica();

	BigDecimal getMoPintura();

	BigDecimal getDtoFranquicia();

	BigDecimal getDtoMaterialNoPintura();

	BigDecimal getDtoMaterialPintura();

	BigDecimal getDtoMONoPintura();

	BigDecimal getDtoMOPintura();


}
