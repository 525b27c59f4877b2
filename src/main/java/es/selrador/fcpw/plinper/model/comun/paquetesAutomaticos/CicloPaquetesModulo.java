/*
 * Persists a cycle date with an end flag in table creacion_paquetes_automaticos and formats that
 * date as text, either as a date string or as a spreadsheet name.
 */
package es.selrador.fcpw.plinper.model.comun.paquetesAutomaticos;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name="creacion_paquetes_automaticos", schema="comun")
public class CicloPaquetesModulo {

	@Id
	@GeneratedValue( strategy = GenerationType.IDENTITY )
	private Long id;
	private Calendar ciclo;

	@Column( name = "fin" )
	private boolean fin;

	/**
	 * Copies the id too and shares the same Calendar instance, so mutating that date object
	 * through the copy also changes the source.
	 */
	public CicloPaquetesModulo(CicloPaquetesModulo mesFactModulo) {
		this.id = mesFactModulo.id;
		this.ciclo = mesFactModulo.ciclo;
		this.fin = mesFactModulo.fin;
	}

	public CicloPaquetesModulo() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Calendar getMes() {
		return ciclo;
	}

	public void setMes(Calendar ciclo) {
		this.ciclo = ciclo;
	}

	public boolean isFin() {
		return fin;
	}

	public void setFin(final boolean fin) {
		this.fin = fin;
	}

	/**
	 * Any value other than the listed cases returns an empty string; the month is shifted by one
	 * because Calendar counts months from zero, so CICLO 2 with month index 2 gives 3/ followed by
	 * the year.
	 */
	public String getFechaCiclo(final int CICLO) {
		String txt = "";
		// Cada caso cae en los siguientes para ir añadiendo las unidades mayores
		switch (CICLO) {
		case 12:
			txt += ciclo.get(Calendar.MINUTE) + "m" + ":";
		case 10:
		case 11:
			txt += ciclo.get(Calendar.HOUR_OF_DAY) + "h" + ":";
		case 5:
			txt += ciclo.get(Calendar.DAY_OF_MONTH) + "/";
		case 2:
			txt += ciclo.get(Calendar.MONTH) + 1 + "/";
		case 1:
			txt += ciclo.get(Calendar.YEAR);
			break;
		}
		return txt;
	}

	/**
	 * Pads the month to two digits and appends the year with no separator, so month index 0
	 * produces a name ending in 01 followed by the year.
	 */
	public String getNombreExcel() {
		String mes = "" + (ciclo.get(Calendar.MONTH) + 1);
		String excelName = "XT50_Facturacion_Modulos_" + (mes.length() < 2 ? "0" + mes : mes) + ciclo.get(Calendar.YEAR);
		return excelName;
	}

}
